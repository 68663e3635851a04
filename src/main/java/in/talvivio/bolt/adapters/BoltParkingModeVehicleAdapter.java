/*
 * Shows one row for each tracked vehicle, with a parking-mode toggle and a link to that vehicle's
 * extra parking settings, and sends toggle changes to the server. Row state comes from
 * RealmManager: the saved parking status sets the switch and the row colour, and the scheduler
 * status picks the icon. A tap on the switch passes through an internet check, then an optional
 * confirm dialog when ignition is on, then checkAndSendRequest, which chooses PATCH or POST.
 * Success reloads parking data and then notifies the delegate and EventBus, while any failure or
 * refusal undoes the toggle through resetParkingSwitch. One progress dialog is shared by all
 * requests.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.ParkingModeAdditionalSettings;
import in.talvivio.bolt.boltPojos.ParkingModeResponsePojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.ParkingModeEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.APIRequestDelegate;
import in.talvivio.bolt.interfaces.ParkingModeDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetParkingDevicesDataAsync;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BoltParkingModeVehicleAdapter extends RecyclerView.Adapter<BoltParkingModeVehicleAdapter.ViewHolder> {

    /**
     * Held by reference, and read directly by getItemCount and onBindViewHolder, so changes to it
     * appear only after the caller notifies the adapter.
     */
    private ArrayList<TrackerData> trackerList;
    /**
     * Used for resources, dialogs, toasts and starting activities; showProgress and hideProgress
     * cast it to Activity, so it must be one.
     */
    private Context mContext;
    private SessionManager mSessionManager;
    /**
     * A single non-cancelable dialog reused for every request; while it shows, the back key cannot
     * dismiss it.
     */
    private ProgressDialog pd;
    /**
     * Called only after a change succeeds on the server and the following parking data reload also
     * succeeds.
     */
    private ParkingModeDelegate delegate;

    public BoltParkingModeVehicleAdapter(Context context, ArrayList<TrackerData> data, ParkingModeDelegate delegate) {

        mContext = context;
        trackerList = data;
        mSessionManager = SessionManager.getInstance(mContext);
        this.delegate = delegate;
        pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage(this.mContext.getString(R.string.progress_please_wait_));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false, so RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        View listItem = LayoutInflater.from(mContext).inflate(R.layout.new_item_parking_mode, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        //setting vehicle name
        final TrackerData trackerData = trackerList.get(position);
        holder.vehicleName.setText(trackerData.getName());

        //setting vehicle parking switch status
        if (RealmManager.getInstance().getDeviceParkingStatus(trackerData.getDeviceid())) {
            holder.parkingSwitch.setChecked(true);
            if(mContext.getResources().getString(R.string.app_name).equals("myTVS Disha")){
                holder.rowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightGreen));
            }else {
                holder.rowLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

        } else {
            holder.parkingSwitch.setChecked(false);
            if(mContext.getResources().getString(R.string.app_name).equals("myTVS Disha")){
                holder.rowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightBlack));
            }else {
                holder.rowLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
            }
        }

        //setting Parking mode scheduler status
        if (RealmManager.getInstance().getDeviceParkingSchedulerStatus(trackerData.getDeviceid())){
            holder.img_parkingAdditionalSettings.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_parking_scheduler_green));
        }else{
            holder.img_parkingAdditionalSettings.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_parking_scheduler));

        }

        //set double check when ignition is on
        holder.parkingSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mSessionManager.isInternetAvailable()) {
                    // getTimeUnix is read as milliseconds and the difference as seconds, so 86400
                    // is 24 hours. For example, a last update 90,000,000 ms ago gives 90000 s,
                    // which is over the limit, so the request goes out without the ignition check.
                    long deferenceInLastUpdate = (System.currentTimeMillis() - trackerData.getTimeUnix()) / 1000;

                    //check if last update is more than 24 hours, if yes send data to api else check ignition status
                    if (deferenceInLastUpdate >= 86400)
                        checkAndSendRequest(holder, trackerData);
                    else {
                        //check if ignition is on and parking mode btn is on
                        if (trackerData.isIgnition() && holder.parkingSwitch.isChecked()) {
                            //show pop-up to confirm if parking mode needs to be on
                            showPopUpToConfirmParkingMode(holder, trackerData);
                        } else
                            checkAndSendRequest(holder, trackerData);
                    }
                }else {
                    // With no connection the toggle is undone at once, so the switch keeps showing
                    // the saved state.
                    resetParkingSwitch(holder);
                    Toast.makeText(mContext, mContext.getString(R.string.snackbar_msg_no_internet), Toast.LENGTH_SHORT).show();
                }

            }
        });


        holder.img_parkingAdditionalSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen receives only the device id, under the key deviceId.
                Intent intent = new Intent(mContext, ParkingModeAdditionalSettings .class);
                intent.putExtra("deviceId", trackerData.getDeviceid());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The payload carries the switch's current, already-toggled state. A Realm record for the
     * device means the server already has one, so it is updated with PATCH by that record's id;
     * otherwise a new one is created with POST.
     */
    private void checkAndSendRequest(ViewHolder holder, TrackerData deviceData) {

        //create hash map to send with request
        HashMap<String, Object> data = new HashMap<>();
        data.put("device_id", deviceData.getDeviceid());
        data.put("parking_mode", holder.parkingSwitch.isChecked());

        //check if parking data for selected device is available in realm or not
        ParkingModeResponsePojo pojo = RealmManager.getInstance().getDeviceParkingData(deviceData.getDeviceid());

        //if object is not null i.e. data is available then send patch request else send post request
        if (pojo != null)
            patchParkingMode(data, pojo, holder);
        else
            postParkingMode(data, holder);
    }

    /**
     * show pop-up alert to confirm parking mode when user enable parking but ignition is on
     */
    private void showPopUpToConfirmParkingMode(ViewHolder holder, TrackerData deviceData) {
        // The dialog cannot be dismissed without a choice: Yes sends the request, and No reverts
        // the toggle.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(mContext.getString(R.string.text_parking_mode));
        builder.setMessage(mContext.getString(R.string.alert_msg_ignition_on_parking_mode));
        builder.setPositiveButton(mContext.getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                checkAndSendRequest(holder, deviceData);
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                resetParkingSwitch(holder);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the progress dialog, then creates the device's parking record. Failure hides the
     * progress, reverts the switch and shows a retry toast; success hands off to
     * handleParkingSuccess, which hides the progress later.
     */
    private void postParkingMode(HashMap<String, Object> data, ViewHolder holder) {

        showProgress();
        RcRequestManager.getInstance().postParkingMode(mSessionManager.getBearerToken(), data, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<String>() {
            @Override
            public void onSuccess(String success) {
                handleParkingSuccess(holder);
            }

            @Override
            public void onFailure(int errorCode) {
                hideProgress();
                resetParkingSwitch(holder);
                Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTokenRefresh(String token) {
                // A refresh reply containing unauthorized_user logs the user out. Otherwise the
                // new token is saved and the same request is sent again with this same callback,
                // so later refreshes are handled the same way while the progress dialog stays up.
                if (token.contains("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    mSessionManager.saveBearerToken(token);
                    RcRequestManager.getInstance().postParkingMode(mSessionManager.getBearerToken(), data, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });
    }

    /**
     * Same flow as postParkingMode, but updates the existing server record named by pojo.getId()
     * instead of creating one.
     */
    private void patchParkingMode(HashMap<String, Object> data, ParkingModeResponsePojo pojo, ViewHolder holder) {

        showProgress();
        RcRequestManager.getInstance().patchParkingMode(mSessionManager.getBearerToken(), pojo.getId(), data, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<String>() {
            @Override
            public void onSuccess(String success) {
               handleParkingSuccess(holder);
            }

            @Override
            public void onFailure(int errorCode) {
                hideProgress();
                resetParkingSwitch(holder);
                Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTokenRefresh(String token) {
                if (token.contains("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    mSessionManager.saveBearerToken(token);
                    RcRequestManager.getInstance().patchParkingMode(mSessionManager.getBearerToken(), pojo.getId(), data, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });
    }

    /**
     * After the server accepts the change, reloads device parking data on the thread-pool
     * executor. Only when that reload succeeds does it hide the progress, recolour the row to
     * match the switch, call the delegate and post a ParkingModeEvent. A reload failure reverts
     * the switch and shows a retry toast.
     */
    private void handleParkingSuccess(ViewHolder holder){
        new GetParkingDevicesDataAsync(mContext, new APIRequestDelegate() {
            @Override
            public void success() {
                hideProgress();
                if(holder.parkingSwitch.isChecked()){
                    if(mContext.getResources().getString(R.string.app_name).equals("myTVS Disha")){
                        holder.rowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightGreen));
                    }else {
                        holder.rowLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                }else {
                    if(mContext.getResources().getString(R.string.app_name).equals("myTVS Disha")){
                        holder.rowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightBlack));
                    }else {
                        holder.rowLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
                    }
                }
                delegate.parkingModeUpdated();
                EventBus.getDefault().post(new ParkingModeEvent(MyConstants.PARKING_MODE_EVENT));
            }

            @Override
            public void failure() {
                hideProgress();
                resetParkingSwitch(holder);
                Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showProgress() {

        // Skips showing when the dialog is already visible or the Activity is destroyed; the cast
        // throws ClassCastException if the context is not an Activity.
        if (pd != null && !pd.isShowing() && !((Activity) mContext).isDestroyed()) {
            pd.show();
        }
    }

    private void hideProgress() {
        // Dismisses only a visible dialog, and not once the Activity is destroyed.
        if (pd != null && pd.isShowing() && !((Activity) mContext).isDestroyed()) {
            pd.dismiss();
        }
    }

    /**
     * Sets the switch to the opposite of its current state, with the matching row colour. Since it
     * runs after a tap has already flipped the switch, this returns the row to its state before
     * the tap.
     */
    private void resetParkingSwitch(ViewHolder holder) {
        if (holder.parkingSwitch.isChecked()){
            holder.parkingSwitch.setChecked(false);
            if(mContext.getResources().getString(R.string.app_name).equals("myTVS Disha")){
                holder.rowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightBlack));
            }else {
                holder.rowLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
            }
        } else {
            holder.parkingSwitch.setChecked(true);
            if(mContext.getResources().getString(R.string.app_name).equals("myTVS Disha")){
                holder.rowLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightGreen));
            }else {
                holder.rowLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return trackerList.size();
    }

    /**
     * Its fields are filled from the row layout during construction through ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_parkingVehicleName)
        TextView vehicleName;
        @BindView(R.id.toggle_parkingVehicleSwitch)
        ToggleButton parkingSwitch;
        @BindView(R.id.img_parkingAdditionalSettings)
        ImageView img_parkingAdditionalSettings;
        @BindView(R.id.layout_parkingModeRow)
        LinearLayout rowLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
