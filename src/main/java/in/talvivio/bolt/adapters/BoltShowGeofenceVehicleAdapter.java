/*
 * Shows a list of vehicle name strings in a RecyclerView, one row per string, each inflated from
 * the search-row layout; the adapter reads the caller's list directly on every bind and count.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;

import java.util.ArrayList;

/**
 * Lists vehicle names, one plain row each (the vehicles inside or outside a geofence, or the
 * vehicles of an alert template).
 */
public class BoltShowGeofenceVehicleAdapter extends RecyclerView.Adapter<BoltShowGeofenceVehicleAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes appear only after it notifies the
     * adapter.
     */
    private ArrayList<String> vehicleNames;

    public BoltShowGeofenceVehicleAdapter(Context context, ArrayList<String> vehicleNames) {
        mContext = context;
        this.vehicleNames = vehicleNames;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so get() stays in range while the list size
        // matches what was last reported.
        holder.itemName.setText(vehicleNames.get(position));
    }

    @Override
    public int getItemCount() {
        return vehicleNames.size();
    }

    /**
     * Looks up the text view once per created row, so later binds do not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;

        ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.text_searchItemName);
        }
    }
}
