/*
 * Shows tracker entries as rows that display a vehicle name, and turns a tap on a row into a saved
 * device id plus a jump to the load/unload screen. The adapter holds the caller's list reference
 * as given, and every count and bind reads from that same list. Rows are inflated from one layout,
 * and each holder binds its two views through ButterKnife when it is built. The click handler is
 * set again on every bind, so it always refers to the entry now shown in that row.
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
import in.talvivio.bolt.activity.BoltLoadUnloadActivity;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

public class BoltLoadUnloadVehicleListAdapter extends RecyclerView.Adapter<BoltLoadUnloadVehicleListAdapter.ItemViewHolder> {


    private Context mContext;
    private SessionManager mSessionManager;
    private ArrayList<TrackerData> trackerList;

    public BoltLoadUnloadVehicleListAdapter(Context mContext,ArrayList<TrackerData> trackerList) {
        this.mContext = mContext;
        // Fetched once here and reused by every row's click handler.
        mSessionManager = SessionManager.getInstance(mContext);
        this.trackerList = trackerList;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_row_vehicle_streaming,parent,false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Final so the click listener keeps the entry for this row. A null entry clears the name
        // text from the previous binding on a recycled view.
        final TrackerData devicesResponse = trackerList.get(position);

        if (devicesResponse != null) {
            holder.vehicleNameText.setText(devicesResponse.getName());
        } else {
            holder.vehicleNameText.setText("");
        }
        holder.vehicleNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (devicesResponse != null) {
                    // The id is saved before the activity starts, so it is already in the session
                    // when the new screen opens.
                    mSessionManager.saveLoadingDeviceId(devicesResponse.getDeviceid());
                    Intent intent = new Intent(mContext, BoltLoadUnloadActivity.class);
                    // mContext can be any Context, and starting an activity from a non-Activity
                    // context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    // A null entry has no device id to save, so the tap only shows a short notice
                    // and nothing opens.
                    Toast.makeText(mContext, mContext.getString(R.string.toast_device_data_unavailable), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list passed to the constructor fails here on the first count.
        return trackerList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_vehicleSubscriptionName)
        LinearLayout vehicleNameLayout;
        @BindView(R.id.text_subscriptionVehicleName)
        TextView vehicleNameText;


        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills both @BindView fields from the row view; a missing id fails at this point,
            // when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }
}
