/*
 * Shows a fleet summary screen with vehicle counts by state, total distance, geofence inside and
 * outside counts and a pie chart. All of these are read from RealmManager for the branches and
 * devices selected in SessionManager. onCreate binds views, builds an optional branch tree and
 * fills the numbers once. getNoOfVehicles runs again whenever an UpdateDeviceListEvent or
 * SocketToTracker event arrives on the main thread. onStart registers with EventBus and fires
 * GetDevicesTask, whose callback starts a 30-second loop of GetDevicePositionCombinedTask on
 * timerHandler; onStop unregisters and removes the pending run.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.branchView.MyHolder;
import in.talvivio.bolt.branchView.SelectableHeaderHolder;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.UpdateDeviceListEvent;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicePositionCombinedTask;
import in.talvivio.bolt.networks.GetDevicesTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.aflak.bluetooth.utils.ThreadHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardActivity extends AppCompatActivity {


    @BindView(R.id.layout_heirarchy_name)
    LinearLayout layout_heirarchy_name;

    @BindView(R.id.txt_heirarchy_name)
    AppCompatTextView txt_heirarchy_name;

    @BindView(R.id.txt_total_distance)
    AppCompatTextView txt_total_distance;

    @BindView(R.id.txt_total_idle_vehicles)
    AppCompatTextView txt_total_idle_vehicles;

    @BindView(R.id.txt_total_vehicles)
    AppCompatTextView txt_total_vehicles;


    @BindView(R.id.txt_inactive_vehicles_24_hrs)
    AppCompatTextView txt_inactive_vehicles_24_hrs;


    @BindView(R.id.txt_inside_geofence)
    AppCompatTextView txt_inside_geofence;


    @BindView(R.id.txt_outside_geofence)
    AppCompatTextView txt_outside_geofence;

    @BindView(R.id.img_heirarchy)
    AppCompatImageView img_heirarchy;

    @BindView(R.id.layout_heirarchy)
    LinearLayout layout_heirarchy;

    @BindView(R.id.layout_details)
    LinearLayout layout_details;

    @BindView(R.id.txt_inactive_vehicles_10_mins)
    AppCompatTextView txt_inactive_vehicles_10_mins;

    @BindView(R.id.txt_ignition_on)
    AppCompatTextView txt_ignition_on;

    @BindView(R.id.txt_ignition_off)
    AppCompatTextView txt_ignition_off;

    @BindView(R.id.animatedPieView)
    AnimatedPieView mAnimatedPieView;

    @BindView(R.id.ic_close_dashboard)
    AppCompatImageView ic_close_dashboard;

    /**
     * Shared session singleton holding the selected branches and device ids that every query in
     * getNoOfVehicles filters by.
     */
    private SessionManager mSessionManager;

    @OnClick(R.id.ic_close_dashboard)
    public void closeDashboard(){
        // Opens the main screen with FLAG_ACTIVITY_NEW_TASK; finish is not called here, so this
        // activity stays on the back stack.
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The main screen is started first, and super.onBackPressed then finishes this activity.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);
        // With no ids against super users, the hierarchy picker is turned off: the arrow icon is
        // hidden and the label is disabled.
        if(mSessionManager.getIdsAgainstSuperUsers().size() <= 0){
            img_heirarchy.setVisibility(View.GONE);
            txt_heirarchy_name.setEnabled(false);
        }
        else{
            txt_heirarchy_name.setEnabled(true);
            img_heirarchy.setVisibility(View.VISIBLE);
            TreeNode root = TreeNode.root();
            // Only the first sub-user under id "0" becomes a tree node. Its last constructor
            // argument is whether that user name is already in the selected-branch list.
            ArrayList<SubUserPojo> subUserPojoArrayList = mSessionManager.getSubUserListFromId("0");
            if(!subUserPojoArrayList.isEmpty()){
                ArrayList<String> selectedBranches = mSessionManager.getSelectedBranchList();
                TreeNode parent = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_next_arrow, subUserPojoArrayList.get(0).getUserName(), subUserPojoArrayList.get(0).getSubUserId() , selectedBranches.contains(subUserPojoArrayList.get(0).getUserName()))).setViewHolder(new SelectableHeaderHolder(this));
                if(root.getChildren().size() > 0){
                    for (int i = root.getChildren().size()-1; i >= 0; i--) {
                        root.deleteChild(root.getChildren().get(i));
                    }
                }
                root.addChild(parent);
                AndroidTreeView androidTreeView = new AndroidTreeView(this, root);
                layout_heirarchy.addView(androidTreeView.getView());
            }
        }
        // The label shows the generic users text when nothing is selected, otherwise the names
        // string that SessionManager builds for the selection.
        if(mSessionManager.getSelectedBranchList().size() == 0){
            txt_heirarchy_name.setText(getString(R.string.text_users));
        }
        else{
            txt_heirarchy_name.setText(mSessionManager.getSelectedBranchesUserNameString());
        }


        getNoOfVehicles();
    }

    @OnClick(R.id.layout_heirarchy_name)
    void onClickVehicleList() {
        // Toggles between the details panel and the branch tree, so exactly one of the two is
        // visible after each click.
        if(layout_details.getVisibility() == View.VISIBLE){
            layout_details.setVisibility(View.GONE);
            layout_heirarchy.setVisibility(View.VISIBLE);
        }
        else{
            layout_details.setVisibility(View.VISIBLE);
            layout_heirarchy.setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(UpdateDeviceListEvent event) {
        getNoOfVehicles();
        // An empty user name in the event falls back to the generic users text.
        if(event.getUserName().isEmpty()){
            txt_heirarchy_name.setText(getString(R.string.text_users));
        }else{
            txt_heirarchy_name.setText(event.getUserName());
        }
    }

    /**
     * Recomputes every figure on screen from Realm for the current selection and redraws the pie.
     * The returned list is read by position: 0 is inactive for 10 minutes, 1 ignition on, 2
     * ignition off, 3 inactive for 24 hours and 4 idle. It must hold at least five entries.
     */
    private void getNoOfVehicles() {
        ArrayList<String> usernamesSelected = mSessionManager.getSelectedBranchList();
        ArrayList<String> deviceIdList = mSessionManager.getDeviceIdListAgainstUsernameList();
        ArrayList<Integer> no = RealmManager.getInstance().getDashboardData(usernamesSelected,deviceIdList,true);
        int totalIgnitionOn = no.get(1);
        int totalIgnitionOff = no.get(2);
        int inactiveVehicles24Hrs = no.get(3);
        int idleVehicleCount = no.get(4);
        int inactive10MinutesVehicles = no.get(0);
        // The total sums positions 0 to 3 and leaves out the idle count. For example, on 5, off 3,
        // inactive 24 h 2 and inactive 10 min 1 give a total of 11.
        int noOfTotalVehicles = totalIgnitionOn + totalIgnitionOff + inactiveVehicles24Hrs + inactive10MinutesVehicles;
        txt_total_vehicles.setText(String.valueOf(noOfTotalVehicles));

        txt_inactive_vehicles_24_hrs.setText(String.valueOf(inactiveVehicles24Hrs));
        txt_total_idle_vehicles.setText(String.valueOf(idleVehicleCount));

        txt_inactive_vehicles_10_mins.setText(String.valueOf(inactive10MinutesVehicles));
        txt_ignition_on.setText(String.valueOf(totalIgnitionOn));
        txt_ignition_off.setText(String.valueOf(totalIgnitionOff));
        double totalDistance = RealmManager.getInstance().getTotalDistance(usernamesSelected,deviceIdList);
        // The pattern keeps at most one decimal and appends a literal " km", so 12.34 shows as
        // "12.3 km".
        txt_total_distance.setText(new DecimalFormat("##.# km").format(totalDistance));

        long vehiclesInsideGeofence = RealmManager.getInstance().getVehiclesInsideGeofence(usernamesSelected, deviceIdList);
        txt_inside_geofence.setText(String.valueOf(vehiclesInsideGeofence));
        // Outside is derived rather than queried: with 11 in total and 4 inside, 7 is shown.
        txt_outside_geofence.setText(String.valueOf(noOfTotalVehicles - vehiclesInsideGeofence));
        // The pie has three slices: inactive 10 minutes, ignition on and ignition off. The 24-hour
        // inactive and idle counts appear only as text.
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        SimplePieInfo inactiveTenMins = new SimplePieInfo();
        inactiveTenMins.setColor(getResources().getColor(R.color.color_inactive));
        inactiveTenMins.setValue(inactive10MinutesVehicles);
        SimplePieInfo ignitionOnInfo = new SimplePieInfo();
        ignitionOnInfo.setColor(getResources().getColor(R.color.lightGreen));
        ignitionOnInfo.setValue(totalIgnitionOn);
        SimplePieInfo ignitionOffInfo = new SimplePieInfo();
        ignitionOffInfo.setColor(getResources().getColor(R.color.default_red));
        ignitionOffInfo.setValue(totalIgnitionOff);
        config.startAngle(0.9224089f)// set start angle
                .addData(inactiveTenMins).addData(ignitionOnInfo).
                addData(ignitionOffInfo).
                drawText(false).
                duration(1200).
                textSize(26).
                strokeWidth(30).
                animaPie(false).
                focusAlphaType(16).textGravity(32);
        // A fresh config carrying the latest values is built on every refresh and applied before
        // start draws the chart.
        mAnimatedPieView.applyConfig(config);
        mAnimatedPieView.start();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketToTracker tracker) {
        getNoOfVehicles();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Runs on every start, so returning to the screen fetches the device list again and
        // restarts polling.
        getDeviceDataRequest();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Stops the polling loop; without this the runnable would keep reposting itself every 30
        // seconds while the activity is in the background.
        timerHandler.removeCallbacks(timerRunnable);
    }

    private void getDeviceDataRequest() {
        // Without internet nothing is fetched, and polling does not start until a later onStart
        // finds a connection.
        if (mSessionManager.isInternetAvailable()) {
            GetDevicesTask getDeviceTask = new GetDevicesTask(this, isSuccess -> {
                ThreadHelper.run(true, DashboardActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // The task may finish after onStop, and this check keeps a stopped
                        // activity from restarting the poll. The callback runs whatever isSuccess
                        // is. Removing pending runs before posting keeps a single loop even when
                        // onStart has run more than once.
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            timerHandler.removeCallbacks(timerRunnable);
                            timerHandler.postDelayed(timerRunnable, 0);
                        }
                    }
                });
            }, false, false);
            getDeviceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to the
     * main thread's looper.
     */
    Handler timerHandler = new Handler();
    // Polls device positions every 30 seconds until the activity stops
    Runnable timerRunnable = new Runnable() {
        public void run() {
            try {
                GetDevicePositionCombinedTask getDevicePositionCombinedTask = new GetDevicePositionCombinedTask(DashboardActivity.this, null);
                getDevicePositionCombinedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Rescheduling sits in finally, so a failure creating or starting the task still
                // keeps the 30-second cycle going. Only removeCallbacks ends it.
                timerHandler.postDelayed(timerRunnable, TimeUnit.SECONDS.toMillis(30));
            }

        }
    };
}
