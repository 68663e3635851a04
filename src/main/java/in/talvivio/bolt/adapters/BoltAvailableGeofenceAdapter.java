/*
 * Lists the stored geofences as rows, each with a toggle showing whether that geofence is linked
 * to the session's selected device, and lets the user link or unlink it. A tap opens a
 * confirmation dialog, then linkUnlinkGeofence sends the request and follows the returned task
 * through TaskStatusChecker, and on success refreshList fetches the device's geofences again and
 * redraws. deviceGeofenceList is the shared state: checkGeofence reads it to set each toggle, the
 * click handlers read its size for the per-device limit, and refreshList replaces it. While
 * attached to a RecyclerView, a local broadcast receiver on "TASK_STATUS" can also trigger a
 * refresh, and one progress dialog spans the request and the refresh.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltNewTaskIdPojo;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.TaskStatusChecker;
import in.talvivio.bolt.boltPojos.TaskStatusDelegate;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.GeofenceRealm;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BoltAvailableGeofenceAdapter extends RecyclerView.Adapter<BoltAvailableGeofenceAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Realm results that set the row count and order; row n binds the nth GeofenceRealm.
     */
    private RealmResults<GeofenceRealm> geofenceList;
    /**
     * Geofences currently linked to the device, matched to rows by id; it must be non-null because
     * checkGeofence and both click handlers call size() on it.
     */
    private List<GeofenceResponse> deviceGeofenceList;
    private SessionManager mSessionManager;
    /**
     * One non-cancelable dialog shared by the link request and the refresh, opened and closed
     * through showProgress and hideProgress.
     */
    private ProgressDialog pd;

    /**
     * mContext must be an Activity, because showProgress and hideProgress cast it to one.
     */
    public BoltAvailableGeofenceAdapter(Context mContext, RealmResults<GeofenceRealm> geofenceRealm, List<GeofenceResponse> deviceGeofenceList) {
        this.mContext = mContext;
        this.geofenceList = geofenceRealm;
        this.deviceGeofenceList = new ArrayList<>();
        this.deviceGeofenceList = deviceGeofenceList;
        mSessionManager = SessionManager.getInstance(mContext);

        pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage(mContext.getString(R.string.progress_please_wait_));
    }

    /**
     * Expects a "message" extra, and also a "status" extra when the message is not TASK_FAILED,
     * since both are read with matches and would throw if absent. On status "success" the progress
     * dialog stays up until refreshList ends it.
     */
    private BroadcastReceiver taskBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d("MESSAGE", message);

            if (message.matches("TASK_FAILED")) {
                hideProgress();
                Toast.makeText(context, "Some error occurred. Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                String status = intent.getStringExtra("status");
                if (status.matches("success")) {
                    refreshList(mSessionManager.getSelectedDeviceId());
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    hideProgress();
                }
            }
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Paired with the unregister in onDetachedFromRecyclerView, so the receiver only listens
        // while the adapter is attached.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(taskBroadcast,
                new IntentFilter("TASK_STATUS"));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(taskBroadcast);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_available_geofence, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GeofenceRealm mGeofence = geofenceList.get(position);

        // Runs on every bind so a recycled holder loses the previous row's checked state and
        // background.
        checkGeofence(holder, mGeofence);

        holder.geofenceName.setText(mGeofence.getName());

        // A null type hides the icon. Matching ignores case, so "PolyLine" becomes "polyline" and
        // gets the polyline icon, and unknown types fall back to the circle icon.
        if (mGeofence.getType() != null) {
            holder.geofenceType.setVisibility(View.VISIBLE);
            switch (mGeofence.getType().toLowerCase()) {
                case "polygon":
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_polygon);
                    break;

                case "polyline":
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_polyline);
                    break;

                case "circle":
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_circle);
                    break;

                default :
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_circle);
                    break;
            }
        } else {
            holder.geofenceType.setVisibility(View.GONE);
        }

        // A ToggleButton flips its checked state before onClick runs, so isChecked here is the
        // state the user is asking for: checked means link. With five geofences already linked, 5
        // < 5 fails, so the toggle is reset and the request is refused.
        holder.geofenceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.geofenceSwitch.isChecked()) {

                    if(deviceGeofenceList.size() < 5) {
                        showDialogForGeofence(holder, mContext.getString(R.string.alert_title_add_geofence), holder.geofenceSwitch.isChecked(), mGeofence.getId(), mSessionManager.getSelectedDeviceId(), mGeofence);
                    } else {
                        holder.geofenceSwitch.setChecked(false);
                        Toast.makeText(mContext, "Only five geofences can be linked per device." , Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showDialogForGeofence(holder, mContext.getString(R.string.alert_title_remove_geofence), holder.geofenceSwitch.isChecked(), mGeofence.getId(), mSessionManager.getSelectedDeviceId(), mGeofence);
                }
            }
        });

        // In this app tapping the whole row asks to flip the current link state
        if(mContext.getResources().getString(R.string.app_name).equals("myTVS Disha")){
            // Unlike the switch, a row tap leaves the toggle unchanged, so the current state is
            // negated to get the requested one, and this path allows only two linked geofences (a
            // size of 2 is refused).
            holder.layout_vehicleGeofence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!holder.geofenceSwitch.isChecked()) {

                        if(deviceGeofenceList.size() < 2) {
                            showDialogForGeofence(holder, mContext.getString(R.string.alert_title_add_geofence), !holder.geofenceSwitch.isChecked(), mGeofence.getId(), mSessionManager.getSelectedDeviceId(), mGeofence);
                        } else {
                            holder.geofenceSwitch.setChecked(false);
                            Toast.makeText(mContext, mContext.getString(R.string.toast_only_two_geofence_per_device), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showDialogForGeofence(holder, mContext.getString(R.string.alert_title_remove_geofence), !holder.geofenceSwitch.isChecked(), mGeofence.getId(), mSessionManager.getSelectedDeviceId(), mGeofence);
                    }
                }
            });
        }
    }

    /**
     * Collects the ids of the linked geofences and checks the row's id against them. A match sets
     * the toggle on with an app-specific background, and no match or an empty list sets it off
     * with a white background.
     */
    private void checkGeofence(ViewHolder holder, GeofenceRealm mGeofence) {
        ArrayList<Integer> geofenceIdUtility = new ArrayList<>();
        if (deviceGeofenceList.size() > 0) {

            for (int i = 0; i < deviceGeofenceList.size(); i++) {
                geofenceIdUtility.add(deviceGeofenceList.get(i).getId());
            }

            if (geofenceIdUtility.contains(mGeofence.getId())) {
                holder.geofenceSwitch.setChecked(true);
                if(mContext.getString(R.string.app_name).equals("MAXXLINK")){
                    holder.layout_vehicleGeofence.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                else if(mContext.getString(R.string.app_name).equals("gro fleet")){
                    holder.layout_vehicleGeofence.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                else {
                    holder.layout_vehicleGeofence.setBackgroundColor(Color.parseColor("#002972"));
                }

            } else {
                holder.geofenceSwitch.setChecked(false);
                if(mContext.getString(R.string.app_name).equals("MAXXLINK")){
                    holder.layout_vehicleGeofence.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                else if(mContext.getString(R.string.app_name).equals("gro fleet")){
                    holder.layout_vehicleGeofence.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                else {
                    holder.layout_vehicleGeofence.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            }

        } else {
            holder.geofenceSwitch.setChecked(false);
            if(mContext.getString(R.string.app_name).equals("MAXXLINK")){
                holder.layout_vehicleGeofence.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            else if(mContext.getString(R.string.app_name).equals("gro fleet")){
                holder.layout_vehicleGeofence.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            else {
                holder.layout_vehicleGeofence.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * The dialog is non-cancelable, so the user must pick Yes or No before the toggle state is
     * settled.
     */
    private void showDialogForGeofence(ViewHolder holder, String title, boolean adding, int geofenceId, int deviceId, GeofenceRealm mGeofence) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(mContext.getString(R.string.alert_are_you_sure));
        builder.setPositiveButton(mContext.getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Must come before linkUnlinkGeofence, which reads the "link" value from this
                // toggle. This step also sets the toggle on the row-tap path, where no click has
                // flipped it yet.
                holder.geofenceSwitch.setChecked(adding);
                linkUnlinkGeofence(holder, geofenceId, deviceId);
            }
        });

        builder.setNegativeButton(mContext.getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restores the toggle from deviceGeofenceList, undoing the flip that the switch
                // click made before the dialog opened.
                checkGeofence(holder, mGeofence);
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends device_id, geofence_id and link in insertion order, where link is the toggle's
     * confirmed state. A successful reply only carries a task id, and the outcome arrives later
     * through the TaskStatusChecker delegate.
     */
    private void linkUnlinkGeofence(ViewHolder holder, int geofenceId, int deviceId) {
        showProgress();
        LinkedHashMap<String, Object> linkUnlinkMap = new LinkedHashMap<>();
        linkUnlinkMap.put("device_id", deviceId);
        linkUnlinkMap.put("geofence_id", geofenceId);
        linkUnlinkMap.put("link", holder.geofenceSwitch.isChecked());

        RcRequestManager.getInstance().linkUnlinkGeofence(mSessionManager.getBearerToken(), linkUnlinkMap, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<BoltNewTaskIdPojo>() {
            @Override
            public void onSuccess(BoltNewTaskIdPojo result) {
                new TaskStatusChecker(mContext, result.getTask_id(), new TaskStatusDelegate() {
                    @Override
                    public void taskStatus(String status, String message) {
                        // On TASK_FAILED or an unrecognised status only a toast follows, and the
                        // toggle keeps the requested state until the next rebind. Only "success"
                        // triggers refreshList.
                        pd.dismiss();

                        if (message.matches("TASK_FAILED")) {
                            pd.dismiss();
                            Toast.makeText(mContext, "Some error occurred. Please try again later", Toast.LENGTH_SHORT).show();

                        } else if (status.matches("success")) {
                            pd.dismiss();
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            refreshList(deviceId);

                        } else {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).checkTask();
            }

            @Override
            public void onFailure(int statusCode) {
                hideProgress();
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                // Flips the toggle back to the state it had before the confirmed change, since no
                // link state was changed.
                holder.geofenceSwitch.toggle();
            }

            @Override
            public void onTokenRefresh(String token) {
                // A refreshed token containing "unauthorized_user" ends the session. Any other
                // token is saved and the same request is resent with this callback, so each
                // further refresh retries again.
                if (token.contains("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    mSessionManager.saveBearerToken(token);
                    RcRequestManager.getInstance().linkUnlinkGeofence(mSessionManager.getBearerToken(), linkUnlinkMap, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });
    }

    /**
     * Loads the linked geofences for the user and device. A null or empty result becomes a new
     * empty list, so later size() checks still work. notifyDataSetChanged then rebinds every row
     * so checkGeofence recomputes each toggle. On failure the old list is kept.
     */
    private void refreshList(int selectedDeviceId) {
        RcRequestManager.getInstance().getDeviceGeofence(mSessionManager.getBearerToken(), mSessionManager.getUserId(), String.valueOf(selectedDeviceId), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<List<GeofenceResponse>>() {
            @Override
            public void onSuccess(List<GeofenceResponse> result) {
                hideProgress();
                if (result != null && result.size() > 0) {
                    deviceGeofenceList = result;
                } else {
                    deviceGeofenceList = new ArrayList<>();
                }
                Toast.makeText(mContext, "Geofence updated successfully.", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode) {
                hideProgress();
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTokenRefresh(String token) {
                if (token.contains("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    mSessionManager.saveBearerToken(token);
                    RcRequestManager.getInstance().getDeviceGeofence(mSessionManager.getBearerToken(), mSessionManager.getUserId(), String.valueOf(selectedDeviceId), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return geofenceList.size();
    }

    /**
     * Fields stay package-private so the view-binding class can assign and clear them.
     * ButterKnife.bind fills them in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_availableGeoText)
        TextView geofenceName;

        @BindView(R.id.img_availbaleGeoType)
        ImageView geofenceType;

        @BindView(R.id.img_availableGeoSwitch)
        ToggleButton geofenceSwitch;

        @BindView(R.id.layout_vehicleGeofence)
        LinearLayout layout_vehicleGeofence;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * The isShowing check avoids showing the dialog twice, and the destroyed check skips showing
     * it on an Activity that is already torn down.
     */
    private void showProgress() {
        if (pd != null && !pd.isShowing()) {
            if (!((Activity) mContext).isDestroyed())
                pd.show();
        }
    }

    /**
     * Mirrors showProgress: it only dismisses a dialog that is showing and whose Activity is still
     * alive.
     */
    private void hideProgress() {
        if (pd != null && pd.isShowing()) {
            if (!((Activity) mContext).isDestroyed())
                pd.dismiss();
        }
    }
}
