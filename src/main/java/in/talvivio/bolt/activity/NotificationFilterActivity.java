/*
 * Shows a fixed list of fourteen notification type labels in a RecyclerView, then asks the server
 * for the user's notification filter flags, sending the session's bearer token. On a 200 reply the
 * flags are copied into a map keyed by server field name and saved through SessionManager, and the
 * adapter is set again over the same labels. Any other reply, or a failed call, only shows a
 * toast. A non-cancelable progress dialog covers the request, and every callback path dismisses
 * it. Back, from the key or the header icon, closes this screen and starts
 * BoltAppSettingsActivity.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltNotificaitonFilterAdapter;
import in.talvivio.bolt.boltPojos.BoltNotificationStatus;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Activity that display the list of notification filter.
 */
public class NotificationFilterActivity extends AppCompatActivity {

    // Butter knife view binding.
    @BindView(R.id.img_headerDefault)
    AppCompatImageView  mHeaderImage;
    @BindView(R.id.text_headerDefault)
    TextView            mHeaderText;
    @BindView(R.id.list_notificationFilter)
    RecyclerView mNotificationTypeRecycler;

    // List used to hold types of notifications.
    ArrayList<String> arrayList;

    // Notification filter pojo class.
    BoltNotificationStatus boltNotificationStatus;

    // Progress dialog to show loading.
    private ProgressDialog progressDialog;

    // Session manager object.
    private SessionManager mSessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Setting the UI layout.
        setContentView(R.layout.activity_notification_filter);

        //Binding the view using ButterKnife library.
        ButterKnife.bind(this);

        //creating progress dialog object.
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the request runs; only hideProgress
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));

        //getting the session manger object.
        mSessionManager = SessionManager.getInstance(this);

        //List to hold the types of notifications filters.
        arrayList   = new ArrayList<>();

        //Adding some items to list.
        arrayList.add("Ignition On");
        // The order of these adds is the row order on screen, and this same list object is handed
        // to both adapters.
        arrayList.add("Ignition Off");
        arrayList.add("Geo-fence Enter");
        arrayList.add("Geo-fence Exit");
        arrayList.add("Device Over-speed");
        arrayList.add("Low Battery");
        arrayList.add("Power-Cut");
        arrayList.add("Power Restored");
        arrayList.add("Vibration");
        arrayList.add("SOS");
        arrayList.add("SHOCK");
        arrayList.add("Ac/Door On");
        arrayList.add("Ac/Door Off");
        arrayList.add("Tow");

        mNotificationTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
        // An adapter is set right away so the list appears before the server replies; it is
        // replaced once the fetched state is stored.
        mNotificationTypeRecycler.setAdapter(new BoltNotificaitonFilterAdapter(this, arrayList));

        mHeaderText.setText(getString(R.string.text_notification_filter));
        mHeaderImage.setImageResource(R.drawable.ic_notification_black);

        // Called last, after the views, dialog and session manager exist, since the request and
        // its callback use all of them.
        newGetNotificationFilterList();
    }


    /**
     * @Method Invoked when the user clicks on the back icon.
     */
    @OnClick(R.id.img_goBackDefault)
    void onClickGoBack() {
        // Routes through onBackPressed so the header icon and the back key behave the same.
        onBackPressed();
    }

    /**
     * @Method Overridden method for on backpressed
     */
    @Override
    public void onBackPressed() {
        finish();
        //starting the bolt setting activity.
        Intent intent   = new Intent(this, BoltAppSettingsActivity.class);
        // super is not called: this screen finishes itself above, and back always starts the
        // settings screen as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }




    /**
     * Fetches the notification filter state from the server and saves it in the session.
     */

    private void newGetNotificationFilterList() {
        // Shown before the call is queued; showProgress does nothing if the dialog is already up
        // or the activity is destroyed.
        showProgress();
        // A new Retrofit instance is built on each call, with Gson turning the JSON reply into a
        // BoltNotificationStatus.
        Retrofit retroFit   =
                new Retrofit.Builder()
                        .baseUrl("https://api.tracking.example/api/v1/auth/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
        RequestInterface requestInterface   = retroFit.create(RequestInterface.class);

        // The bearer token is read from the session when the call is made and passed to the
        // request.
        Call<BoltNotificationStatus> call   = requestInterface.getNotificationStatus(mSessionManager.getBearerToken());
        // enqueue returns at once. Retrofit on Android runs these callbacks on the main thread,
        // which is why they can touch views and show toasts directly.
        call.enqueue(new Callback<BoltNotificationStatus>() {
            @Override
            public void onResponse(Call<BoltNotificationStatus> call, Response<BoltNotificationStatus> response) {
                // Only status 200 counts as success. Any other code, such as 401 or 500, goes to
                // the toast branch and leaves the saved state unchanged.
                if(response.code() == 200) {
                    hideProgress();

                    // Each key is the server field name and each value is that field's flag, so
                    // the session gets one Boolean for every getter copied below.
                    HashMap<String, Boolean> filterMap  = new HashMap<>();
                    filterMap.put("notify_geofenceEnter", response.body().isNotify_geofenceEnter());
                    filterMap.put("notify_geofenceExit", response.body().isNotify_geofenceExit());
                    filterMap.put("notify_ignitionOff", response.body().isNotify_ignitionOff());
                    filterMap.put("notify_ignitionOn", response.body().isNotify_ignitionOn());
                    filterMap.put("notify_lowBattery", response.body().isNotify_lowBattery());
                    filterMap.put("notify_overspeed", response.body().isNotify_overspeed());
                    filterMap.put("notify_powerCut", response.body().isNotify_powerCut());
                    filterMap.put("notify_powerOff", response.body().isNotify_powerOff());
                    filterMap.put("notify_powerOn", response.body().isNotify_powerOn());
                    filterMap.put("notify_shock", response.body().isNotify_shock());
                    filterMap.put("notify_sos", response.body().isNotify_sos());
                    filterMap.put("notify_tampering", response.body().isNotify_tampering());
                    filterMap.put("notify_tow", response.body().isNotify_tow());
                    filterMap.put("notify_vibration", response.body().isNotify_vibration());
                    filterMap.put("notify_powerRestored", response.body().isNotify_powerRestored());

                    //saving the notification filter status.
                    mSessionManager.saveNotificationFilterState(filterMap);

                    // Set only after saveNotificationFilterState, so the rows are bound again once
                    // the fetched flags are in the session.
                    mNotificationTypeRecycler.setAdapter(new BoltNotificaitonFilterAdapter(NotificationFilterActivity.this, arrayList));
                }
                else {
                    hideProgress();
                    Toast.makeText(NotificationFilterActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BoltNotificationStatus> call, Throwable t) {
                // Reached when no HTTP reply arrived or the body could not be converted; the saved
                // state is left as it was.
                hideProgress();
                Toast.makeText(NotificationFilterActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * @Method to show progress.
     */
    private void showProgress() {
        // isDestroyed keeps the dialog from being shown on an activity whose window is already
        // gone.
        if(progressDialog != null && !progressDialog.isShowing() && !isDestroyed())
            progressDialog.show();
    }
    /**
     * @Method to hide progress.
     */
    private void hideProgress() {
        // The same guards let a callback that arrives after the screen was destroyed skip the
        // dismiss.
        if(progressDialog != null && progressDialog.isShowing() && !isDestroyed())
            progressDialog.dismiss();
    }
}
