/*
 * Shows one row per TrackerData in the list it is given, each row holding only the vehicle's name.
 * Each binding attaches a click listener that passes the row's vehicle to the delegate. The
 * adapter keeps the caller's list as passed, so the row count and contents follow whatever that
 * list holds when RecyclerView asks.
 */
package in.talvivio.bolt.searchableSpinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;

import java.util.List;

/**
 * Lists vehicles by name in the vehicle search dialog. Tapping a row hands that vehicle to the
 * delegate.
 */
public class BoltSearchableVehicleAdapter extends RecyclerView.Adapter<BoltSearchableVehicleAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Kept as passed, not copied; getItemCount and onBindViewHolder read it directly, so a null
     * list throws as soon as RecyclerView asks for the count.
     */
    private List<TrackerData> trackerList;
    private ItemSelectedDelegate delegate;

    public BoltSearchableVehicleAdapter(Context context, List<TrackerData> list, ItemSelectedDelegate delegate) {
        mContext = context;
        this.trackerList = list;
        this.delegate = delegate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's own size params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listener is replaced on every bind and captures the vehicle for this position, so a
        // recycled row reports the vehicle it now shows, not the one it was created for.
        final TrackerData trackerData = trackerList.get(position);
        holder.itemName.setText(trackerData.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onItemSelected(trackerData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return trackerList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, not on every bind.
            itemName = itemView.findViewById(R.id.text_searchItemName);
        }
    }
}
