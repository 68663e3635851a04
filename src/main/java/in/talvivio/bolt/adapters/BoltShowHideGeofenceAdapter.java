/*
 * Lists geofences, each with a name and a toggle whose state mirrors whether its id is in the
 * activated id list kept by SessionManager. Binding reads that list to set the toggle. A click
 * reads the list again, adds or removes this id, saves the list back and then calls
 * delegate.updateGeofenceList() so the caller can redraw. The stored list in SessionManager is the
 * shared state, and the adapter keeps no copy of it between calls.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltGeofenceRealmPojo;
import in.talvivio.bolt.interfaces.BoltGeofenceDelegate;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

/**
 * Lists the stored geofences, each with a switch showing whether it is among the activated (shown)
 * geofences. A switch adds or removes the id in the stored list and tells the delegate.
 */
public class BoltShowHideGeofenceAdapter extends RecyclerView.Adapter<BoltShowHideGeofenceAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<BoltGeofenceRealmPojo> geofenceList;
    private BoltGeofenceDelegate delegate;
    private SessionManager mSessionManager;

    public BoltShowHideGeofenceAdapter(Context context, ArrayList<BoltGeofenceRealmPojo> geofenceList, BoltGeofenceDelegate delegate) {
        mContext = context;
        this.geofenceList = geofenceList;
        this.delegate = delegate;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_available_geofence, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BoltGeofenceRealmPojo geofence = geofenceList.get(position);
        holder.geofenceName.setText(geofence.getName());
        // The checked state is recomputed from the stored list on every bind, so a recycled row
        // does not keep the toggle state of another geofence.
        holder.geofenceSwitch.setChecked(mSessionManager.getActivatedGeofenceIdList().contains(geofence.getId()));
        // Each bind replaces the listener with one that captures this row's geofence, so a
        // recycled view acts for its current item.
        holder.geofenceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> activatedIdList = mSessionManager.getActivatedGeofenceIdList();
                // By the time onClick runs, the ToggleButton has already flipped, so isChecked()
                // gives the new state the user chose.
                if (holder.geofenceSwitch.isChecked()) {
                    // Adding only when the id is absent keeps each id in the list once, so a
                    // single remove later clears it.
                    if (!activatedIdList.contains(geofence.getId())) activatedIdList.add(geofence.getId());
                } else {
                    // Integer.valueOf makes this remove(Object), which removes by value; passing
                    // the bare int would call remove(int index) instead.
                    activatedIdList.remove(Integer.valueOf(geofence.getId()));
                }
                mSessionManager.saveActivatedGeofenceIdList(activatedIdList);
                // The list is saved before the delegate is told, so the delegate sees the updated
                // ids.
                delegate.updateGeofenceList();
            }
        });
    }

    @Override
    public int getItemCount() {
        return geofenceList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView geofenceName;
        ToggleButton geofenceSwitch;

        ViewHolder(View itemView) {
            super(itemView);
            geofenceName = itemView.findViewById(R.id.text_availableGeoText);
            geofenceSwitch = itemView.findViewById(R.id.img_availableGeoSwitch);
        }
    }
}
