/*
 * Lists watch events from three parallel arrays, one row per image, and reports taps on the first
 * three rows to a delegate together with a mode string. Each row takes its icon, title and status
 * from the same index of the three arrays. The name and type arrays must therefore be at least as
 * long as the image array.
 */
package in.talvivio.bolt.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;

public class BoltWatchBottomSheetAdapter extends RecyclerView.Adapter<BoltWatchBottomSheetAdapter.ListViewHolder> {

    private int[] images_list;
    private String[] events_name;
    private String[] events_type;
    /**
     * Receives the taps. It must be non-null whenever any of rows 0 to 2 can be tapped.
     */
    private WatchItemClickedDelegate delegate;

    public BoltWatchBottomSheetAdapter(int[] images_list, String[] events_name, String[] events_type, WatchItemClickedDelegate delegate) {
        this.images_list = images_list;
        this.events_name = events_name;
        this.events_type = events_type;
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bottom_sheet_watch, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, final int position) {
        holder.img_event.setImageResource(images_list[position]);
        holder.event_type.setText(events_name[position]);
        holder.event_status.setText(events_type[position]);

        // Only rows 0, 1 and 2 react to taps. Every other row has its listener cleared, because
        // holders are reused and a recycled holder would otherwise keep the listener of an earlier
        // row.
        if (position == 0 || position == 1 || position == 2) {
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row 0 sends an empty string, row 1 sends "PEDO" and row 2 sends "SLEEP". The
                    // position is fixed when the row is bound.
                    if (position == 0) {
                        delegate.itemClicked(position, "");
                    } else if (position == 2) {
                        delegate.itemClicked(position, "SLEEP");
                    } else {
                        delegate.itemClicked(position, "PEDO");
                    }
                }
            });
        } else {
            holder.mainLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows only the image array.
        return images_list.length;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_event)
        AppCompatImageView img_event;
        @BindView(R.id.event_type)
        TextView event_type;
        @BindView(R.id.event_status)
        TextView event_status;
        @BindView(R.id.layout_watchSheetItemMain)
        LinearLayout mainLayout;

        ListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
