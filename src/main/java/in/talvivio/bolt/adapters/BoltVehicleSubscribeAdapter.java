/*
 * Shows one row per device in the list with the device name, and on tap records that device as
 * selected in the session before opening the vehicle info screen. The adapter keeps a reference to
 * the list instead of a copy, so its size and contents at bind time decide what is drawn. A null
 * entry is shown with an empty name, and tapping it shows a toast instead of opening the screen.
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
import in.talvivio.bolt.activity.BoltVehicleInfoActivity;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

public class BoltVehicleSubscribeAdapter extends RecyclerView.Adapter<BoltVehicleSubscribeAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Must be non-null, since the row count and every bind read it. Null elements are allowed and
     * are handled per row.
     */
    private ArrayList<DevicesResponse> trackerList;
    private SessionManager mSessionManager;

    public BoltVehicleSubscribeAdapter(Context context, ArrayList<DevicesResponse> trackerData) {
        mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
        trackerList = trackerData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_vehicle_subscription, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BoltVehicleSubscribeAdapter.ItemViewHolder holder, int position) {
        // Captured as final so the click listener below acts on the device bound here. The
        // listener is replaced on every bind, so a recycled row never keeps an earlier row's
        // device.
        final DevicesResponse trackerData = trackerList.get(position);
        if (trackerData != null) {
            holder.vehicleNameText.setText(trackerData.getName());
        } else {
            holder.vehicleNameText.setText("");
        }
        holder.vehicleNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackerData != null) {
                    // The chosen id is passed through the session, not the intent, which carries
                    // no extras.
                    mSessionManager.setSelectedDeviceId(trackerData.getId());
                    Intent intent = new Intent(mContext, BoltVehicleInfoActivity.class);
                    // NEW_TASK lets startActivity work when the stored context is not an Activity,
                    // such as an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext,
                            mContext.getString(R.string.toast_device_data_unavailable),
                            Toast.LENGTH_SHORT).show();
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

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
