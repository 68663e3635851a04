/*
 * Shows a list of streaming devices loaded from RealmManager, filtered by a search box, and sends
 * the user back to BoltMainActivity on back navigation. On every resume, if the session still
 * holds a nonzero selected device id, it sends stop-stream commands for that device through
 * SendStreamCommandTask while a modal progress dialog is shown. For devices with the "boltcam"
 * protocol, channel "2" is stopped first and then channel "1". Other devices stop the camera
 * channel stored in the session. The selected id is reset to 0 only after the last command
 * succeeds, so a failed stop is tried again on the next resume.
 */
package in.talvivio.bolt.activity.livestreaming;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.adapters.BoltStreamingVehicleListAdapter;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.SendCommandDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SendStreamCommandTask;

import java.util.ArrayList;
import java.util.HashMap;

public class BoltStreamVehicleListActivity  extends AppCompatActivity {

    @BindView(R.id.list_vehicleStreamList)
    RecyclerView mVehicleList;

    private SessionManager mSessionManager;

    private ProgressDialog progressDialog;
    /**
     * An empty string means no filter, and the whole list is shown.
     */
    private String searchIndex = "";
    /**
     * Loaded once in onCreate; each search filters this in-memory list and does not query Realm
     * again.
     */
    ArrayList<TrackerData> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.new_activity_streaming_vehicle_list);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the user waits until a request callback or the
        // offline branch hides it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));

        arrayList = RealmManager.getInstance().getStreamingDeviceArrayList();

        mVehicleList.setLayoutManager(new LinearLayoutManager(this));

        // Fills the list before any text is typed, using the empty searchIndex.
        setUpVehicleList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A selected id of 0 means no stream is active, so nothing is sent.
        if(mSessionManager.getSelectedDeviceId()!=0){ //Stop the currently running streaming.
            showProgress();
            TrackerData mTrackerData = RealmManager.getInstance().getTrackerByDeviceId(mSessionManager.getSelectedDeviceId());
            // Boltcam devices start with channel "2"; requestSuccess then continues with channel
            // "1".
            if(mTrackerData.getProtocol()!=null && mTrackerData.getProtocol().equalsIgnoreCase("boltcam")) 
                smsSendRequest(mTrackerData,"2");
            else
                smsSendRequest(mTrackerData,mSessionManager.getSelectedStreamingCamera());
        }
    }

    @OnTextChanged(value = R.id.edt_searchStreamVehicleList, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        // Every change to the text rebuilds the adapter from the full list.
        searchIndex = s.toString();
        setUpVehicleList();
    }

    @OnClick(R.id.img_goBackStreamVehicleList)
    void onClickGoBackStreamList(){
        goToMainActivity();
    }

    @Override
    public void onBackPressed() {
        goToMainActivity();
    }

    /**
     * Builds the visible list by case-insensitive substring match on the device name; for example,
     * the search "car" keeps "My Car 2" and drops "Truck".
     */
    private void setUpVehicleList(){ //For search functionality (query from list)
        ArrayList<TrackerData> mList = new ArrayList<>();
        // With no search text, the adapter gets the loaded list itself, not a copy.
        if(searchIndex.equals("")) mList = arrayList;
        else
            for(TrackerData tracker: arrayList)
                if(tracker.getName().toLowerCase().contains(searchIndex.toLowerCase()))
                    mList.add(tracker);
        // A new adapter is created on every call instead of updating the old one.
        BoltStreamingVehicleListAdapter adapter = new BoltStreamingVehicleListAdapter(this,mList);
        mVehicleList.setAdapter(adapter);
    }

    private void goToMainActivity(){
        // The extras fragmentFlag="bolt_tools" and showProgress=false are passed to the main
        // activity; this activity is not finished here.
        Intent i = new Intent(BoltStreamVehicleListActivity.this, BoltMainActivity.class);
        i.putExtra("fragmentFlag", "bolt_tools");
        i.putExtra("showProgress", false);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    /**
     * Sends one stop command for one channel when the network is available; on success it may call
     * itself again for the second boltcam channel.
     */
    private void smsSendRequest(final TrackerData trackerData, final String channel) {
        if (mSessionManager.isInternetAvailable()) {
            HashMap<String, Object> dataToSend = BoltCommonMethods.getStreamDataToSend(trackerData,channel,2);
            new SendStreamCommandTask(this, dataToSend, new SendCommandDelegate() {
                @Override
                public void requestSuccess() {
                    // Trace for a boltcam device: the first call uses channel "2", and on success
                    // the code calls itself with "1". When that call succeeds, channel is "1", so
                    // the else branch hides the progress and clears the selection. The dialog
                    // stays up across both requests.
                    if(trackerData.getProtocol()!=null && trackerData.getProtocol().equalsIgnoreCase("boltcam") && channel.equalsIgnoreCase("2")) smsSendRequest(trackerData,"1");
                    else {
                        hideProgress();
                        Log.d("TAG", "streamingStopped");
                        // Clearing the id stops later resumes from sending the stop commands
                        // again.
                        mSessionManager.setSelectedDeviceId(0);
                    }
                }

                @Override
                public void requestFailure(int status) {
                    hideProgress();
                    // A 401 status logs the user out; any other failure shows a toast. In both
                    // cases the selected id is kept, so the next onResume retries.
                    if (status == 401) {
                        BoltCommonMethods.logoutUnauthorizedUser(BoltStreamVehicleListActivity.this);
                    } else {
                        Toast.makeText(BoltStreamVehicleListActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        } else {
            // Offline, no command is sent and the selection stays, so the stop is tried again on
            // the next resume.
            hideProgress();
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void showProgress() {
        // The checks keep the dialog from being shown twice or on a destroyed activity.
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Dismisses only a dialog that is showing on a live activity, so repeated calls from
        // several callbacks do nothing.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

}
