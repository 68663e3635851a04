/*
 * Fills a bottom-sheet list of event rows from three parallel arrays that share an index: icon,
 * name and status text. Row count comes from images_list, so events_name and events_type need at
 * least as many entries or binding throws. The row at position 11 is blanked, and for the
 * "Watchdog GPS" app name a "parking" entry is relabelled "Watch mode" with its own icon.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;

public class BoltBottomSheetAdapter extends RecyclerView.Adapter<BoltBottomSheetAdapter.ListViewHolder> {

    int[] images_list;
    String[] events_name;
    String[] events_type;
    private Context mContext;

    public BoltBottomSheetAdapter(int[] images_list, String[] events_name, String[] events_type, Context mContext) {
        this.images_list = images_list;
        this.events_name = events_name;
        this.events_type = events_type;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_sheet, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        // INVISIBLE keeps the row's height while hiding its content. The else branch sets each
        // view visible again because a recycled holder may come from position 11.
        if (position == 11) {
            holder.img_event.setVisibility(View.INVISIBLE);
            holder.event_status.setVisibility(View.INVISIBLE);
            holder.event_type.setVisibility(View.INVISIBLE);
        } else {

            holder.img_event.setVisibility(View.VISIBLE);
            holder.event_status.setVisibility(View.VISIBLE);
            holder.event_type.setVisibility(View.VISIBLE);

            holder.img_event.setImageResource(images_list[position]);
            holder.event_type.setText(events_name[position]);

            // For example, a name of "Parking" in that app shows "Watch mode" and the watch-mode
            // icon, while the status text still comes from events_type.
            if(events_name[position].equalsIgnoreCase("parking") && mContext.getString(R.string.app_name).equals("Watchdog GPS")){
                holder.event_type.setText("Watch mode");
                holder.img_event.setImageResource(R.drawable.ic_watchdog_mode_unselected);
            }

            holder.event_status.setText(events_type[position]);

        }

    }

    @Override
    public int getItemCount() {
        // Only images_list sets the count, so shorter name or status arrays fail at bind time, not
        // here.
        return images_list.length;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.event_type)
        TextView event_type;
        @BindView(R.id.img_event)
        AppCompatImageView img_event;
        @BindView(R.id.event_status)
        TextView event_status;

        ListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
