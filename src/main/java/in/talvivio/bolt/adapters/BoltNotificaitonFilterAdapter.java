/*
 * Shows a list of notification filter names, each with an on/off toggle, and sends a toggle change
 * to the server once the user confirms it. Binding maps each shown name to a preference key and
 * sets the toggle from the key-to-boolean map kept by SessionManager. A tap flips the toggle and
 * opens a Yes/No dialog. Yes posts that one key with the toggle's new state and, on HTTP 200,
 * writes it into the stored map; No, any other status or a failed call flip the toggle back. The
 * toggle itself carries the value that is sent and saved, and a non-cancelable progress dialog is
 * shown while the request runs.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltNotificationStatus;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltNotificaitonFilterAdapter extends RecyclerView.Adapter<BoltNotificaitonFilterAdapter.ListViewHolder> {
    private SessionManager mSessionManager;
    private ArrayList<String> dates;
    private Context mContext;
    private ArrayList<String> arrayList;
    /**
     * One dialog per adapter, shared by all rows. It is non-cancelable so the back key cannot
     * dismiss it while a request is running.
     */
    private ProgressDialog progressDialog;
    Response<BoltNotificationStatus> boltNotificationStatus;

    /**
     * The context must be an Activity: showProgress and hideProgress cast it to check whether it
     * was destroyed.
     */
    public BoltNotificaitonFilterAdapter(Context context, ArrayList<String> arrayList) {
        mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
        this.arrayList = arrayList;
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getString(R.string.progress_please_wait_));
    }

    public BoltNotificaitonFilterAdapter(Response<BoltNotificationStatus> boltNotificationStatus) {
        this.boltNotificationStatus = boltNotificationStatus;

    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout's parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_filter, parent, false);
        return new ListViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {

        String name = arrayList.get(position);
        // Computing the key also sets the toggle from stored state, showing off when no state
        // map exists. The lambda below captures this row's key.
        String notiId = updateSwitchIcon(name,holder);
        holder.type.setText(name);

        // Each bind sets a new listener, replacing the one a recycled holder had, so the name and
        // key captured here belong to the row now shown.
        holder.toggleState.setOnClickListener(v ->{
            showAlert(name,holder,notiId);
        });

    }

    // Maps the displayed filter name to its preference key and sets the toggle from the stored state
    private String updateSwitchIcon(String name, ListViewHolder holder) {

        // Null when no filter state has been saved yet.
        HashMap<String,Boolean> map = mSessionManager.getNotificationFilterState();
        // Names missing from the switch keep this empty key, and the toggle then shows off.
        String notiId="";
        {
            switch (name){
                case "SOS":
                    notiId = "notify_sos";
                    break;
                case "SHOCK":
                    notiId = "notify_shock";
                    break;
                case "Vibration":
                    notiId = "notify_vibration";
                    break;
                case "Ignition On":
                    notiId = "notify_ignitionOn";
                    break;
                case "Low Battery":
                    notiId = "notify_lowBattery";
                    break;
                case "Ignition Off":
                    notiId = "notify_ignitionOff";
                    break;
                case "Device Over-speed":
                    notiId = "notify_overspeed";
                    break;
                case "Ac/Door Off":
                    notiId = "notify_powerOff";
                    break;
                case "Ac/Door On":
                    notiId = "notify_powerOn";
                    break;
                case "Geo-fence Enter":
                    notiId = "notify_geofenceEnter";
                    break;
                case "Geo-fence Exit":
                    notiId = "notify_geofenceExit";
                    break;
                case "Tow":
                    notiId = "notify_tow";
                    break;
                case "Power-Cut":
                    notiId = "notify_powerCut";
                    break;
                case "Power Restored":
                    notiId = "notify_powerRestored";
                    break;
            }

            // Shows on only if the key has a stored true value. With stored {notify_sos=true},
            // "SOS" shows on and "Tow" shows off.
            boolean isOn = map != null && map.containsKey(notiId) && map.get(notiId);
            holder.toggleState.setChecked(isOn);
        }
        // Empty when the name is not mapped.
        return notiId;
    }

    private void showAlert(String name, ListViewHolder holder, String notiId) {
        String message;
        // ToggleButton flips its checked state before click listeners run, so isChecked here is
        // already the state the user asked for: a tap that checks the toggle asks to turn alerts
        // ON.
        if(holder.toggleState.isChecked())
             message = "Turn ON " + name + " notification alerts" +".\n\n"+ mContext.getString(R.string.alert_are_you_sure);
        else
            message = "Turn OFF " + name + " notification alerts" +".\n\n"+ mContext.getString(R.string.alert_are_you_sure);

        // The dialog is not cancelable, so it ends only through Yes or No, and one of
        // postNotificationState or resetToggle runs for the tap.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(name)
                .setMessage(message)
                .setPositiveButton(mContext.getString(R.string.alert_btn_yes), (dialog, which) -> {
                    dialog.dismiss();
                    postNotificationState(holder,notiId);
                })
                .setNegativeButton(mContext.getString(R.string.alert_btn_no), (dialog, which) -> {
                    dialog.dismiss();
                    resetToggle(holder);
                })
                .create()
                .show();
    }

    /**
     * type is the preference key from updateSwitchIcon. The body is a one-entry map from that key
     * to the toggle's state, e.g. {notify_sos=true}, sent with the session's bearer token.
     */
    private void postNotificationState(ListViewHolder holder, String type) {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put(type,holder.toggleState.isChecked());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.tracker.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseModel> call = requestInterface.postNotificationStatus(mSessionManager.getBearerToken(),params);
        // enqueue runs the request off the main thread; on Android, Retrofit delivers these
        // callbacks on the main thread, so they can touch views and show toasts.
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // reverts the toggle.
                if (response.code()== 200){
                    hideProgress();
                    Toast.makeText(mContext, "Updated successfully", Toast.LENGTH_SHORT).show();
                    // Reads the stored map again instead of using the one seen at bind time, so
                    // keys saved by other rows meanwhile are kept. A null map starts a new one.
                    HashMap<String, Boolean> updatedMap = mSessionManager.getNotificationFilterState();
                    HashMap<String, Boolean> map;
                    if (updatedMap==null)
                        map = new HashMap<>();
                    else
                        map = updatedMap;
                    boolean played = holder.toggleState.isChecked();
                    map.put(type, played);
                    mSessionManager.saveNotificationFilterState(map);
                }else {
                    hideProgress();
                    Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    // Flips the toggle back to the state it had before the tap.
                    holder.toggleState.toggle();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideProgress();
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                holder.toggleState.toggle();
            }
        });
    }
    /**
     * Inverts the current state, undoing the flip the tap made.
     */
    private void resetToggle(ListViewHolder holder) {
        holder.toggleState.setChecked(!holder.toggleState.isChecked());
    }

    private void showProgress() {
        // Skips showing when the dialog is already shown or the Activity is destroyed, since
        // showing a dialog on a destroyed Activity fails.
        if (progressDialog !=null && !progressDialog.isShowing() && !((Activity) mContext).isDestroyed()){
            progressDialog.show();
        }
    }
    private void hideProgress() {
        // Same checks as showProgress: it dismisses only a shown dialog and only while the
        // Activity is alive.
        if (progressDialog !=null && progressDialog.isShowing() && !((Activity) mContext).isDestroyed()){
            progressDialog.dismiss();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds one row's label and toggle; ButterKnife.bind fills the two annotated fields from the
     * row view.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_notificationFilterType)
        TextView type;
        @BindView(R.id.toggle_notificationFilterState)
        ToggleButton toggleState;


        ListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
