/*
 * Lists vehicles by name and opens BoltFastagActivity for the vehicle tapped. Before starting the
 * activity, the tap stores that vehicle's id in SessionManager as the selected device. The intent
 * carries no extras, so the session value is the only device information passed on. Null entries
 * in the list produce an empty name and a toast instead of navigation.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltFastagActivity;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

public class BoltFastagVehicleAdapter extends RecyclerView.Adapter<BoltFastagVehicleAdapter.ItemViewHolder> {
    private Context mContext;
    /**
     * Kept by reference; entries may be null, and each row reads its entry again on every bind.
     */
    private ArrayList<DevicesResponse> trackerList;
    private SessionManager mSessionManager;

    public BoltFastagVehicleAdapter(Context context, ArrayList<DevicesResponse> trackerList) {
        mContext = context;
        mSessionManager = SessionManager.getInstance(context);
        this.trackerList = trackerList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_vehicle_subscription, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        DevicesResponse trackerData = this.trackerList.get(position);
        // Null entries are allowed. The name view is cleared, and a tap shows a toast
        // instead of navigating.
        if (trackerData != null) {
            holder.vehicleNameText.setText(trackerData.getName());
        } else {
            holder.vehicleNameText.setText("");
        }
        // A new listener on each bind captures this row's entry and replaces the one from the
        // holder's previous row.
        holder.vehicleNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != trackerData) {
                    // The id is saved before startActivity, so the session already holds it when
                    // the activity is launched.
                    mSessionManager.setSelectedDeviceId(trackerData.getId());
                    Intent intentFastagActivity = new Intent(mContext, BoltFastagActivity.class);
                    // NEW_TASK lets startActivity work even when mContext is not an Activity, for
                    // example an application context.
                    intentFastagActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intentFastagActivity);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_device_data_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return trackerList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_subscriptionVehicleName)
        TextView vehicleNameText;
        @BindView(R.id.layout_vehicleSubscriptionName)
        LinearLayout vehicleNameLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
