/*
 * Shows a fleet dashboard with vehicle counts per state, three donut charts, total distance,
 * counts inside and outside geofences, and a paged carousel of per-vehicle distance cards. Counts,
 * distances and geofence data are read from RealmManager, and a monthly distance report fetched
 * through RcRequestManager is saved there before the cards are rebuilt. While the activity is
 * started it listens on EventBus and runs GetDevicesTask, whose completion starts a loop that
 * launches GetDevicePositionCombinedTask every 30 seconds. Each SocketToTracker event recounts the
 * tiles. Tapping a tile stores a vehicle state code in SessionManager and opens BoltMainActivity.
 */
package in.talvivio.bolt.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltShowGeofenceVehicleAdapter;
import in.talvivio.bolt.adapters.DashboardDistanceAdapter;
import in.talvivio.bolt.boltPojos.BoltDeviceDistancePojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDevicePositionCombinedTask;
import in.talvivio.bolt.networks.GetDevicesTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.aflak.bluetooth.utils.ThreadHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltDashboardActivity extends AppCompatActivity {

    @BindView(R.id.text_searchVehicleDashboard)
    TextView text_searchVehicleDashboard;
    @BindView(R.id.list_distanceDashboard)
    RecyclerView distanceRecycler;
    @BindView(R.id.img_prevVehicle)
    AppCompatImageView img_prevVehicle;
    @BindView(R.id.img_nextVehicle)
    AppCompatImageView img_nextVehicle;
    @BindView(R.id.pieView_inactive10Mins)
    AnimatedPieView pieView_inactive10Mins;
    @BindView(R.id.pieView_ignitionOn)
    AnimatedPieView pieView_ignitionOn;
    @BindView(R.id.pieView_ignitionOff)
    AnimatedPieView pieView_ignitionOff;
    @BindView(R.id.txt_inactive_vehicles_10_mins)
    TextView txt_inactive_vehicles_10_mins;
    @BindView(R.id.txt_ignition_on)
    TextView txt_ignition_on;
    @BindView(R.id.txt_ignition_off)
    TextView txt_ignition_off;
    @BindView(R.id.ic_close_dashboard)
    AppCompatImageView ic_close_dashboard;
    @BindView(R.id.txt_total_distance)
    TextView txt_total_distance;
    @BindView(R.id.txt_inside_geofence)
    TextView txt_inside_geofence;
    @BindView(R.id.txt_outside_geofence)
    TextView txt_outside_geofence;
    @BindView(R.id.txt_total_idle_vehicles)
    TextView txt_total_idle_vehicles;
    @BindView(R.id.txt_inactive_vehicles_24_hrs)
    TextView txt_inactive_vehicles_24_hrs;
    @BindView(R.id.txt_total_vehicles)
    TextView txt_total_vehicles;

    /**
     * Vehicles loaded from RealmManager. It supplies the device ids for the distance request and
     * the list for the search dialog, and it is reloaded on the first position update when
     * launched with FIRST_TIME.
     */
    private ArrayList<TrackerData> trackerList;
    private SessionManager mSessionManager;
    /**
     * The "SOURCE" extra, passed back as fragmentFlag when leaving through onBackPressed.
     */
    private String source;
    private ProgressDialog progressDialog;

    /**
     * Counts behind the charts last drawn. Because they start at 0, the first recount with any
     * nonzero count draws the charts; if every count is zero the charts stay undrawn until one
     * changes.
     */
    private long prevTotalCount = 0;
    private long prevIdleCount = 0;
    private long prevIgnitionOnCount = 0;
    private long prevIgnitionOffCount = 0;

    /**
     * isFirstTime defers the initial loading until the first position update event and is then
     * cleared. isMainFirstTime keeps the launch value so onBackPressed can hand it back unchanged.
     */
    private boolean isFirstTime = false;
    private boolean isMainFirstTime = false;
    /**
     * Set in onStart and cleared in onStop; checked when GetDevicesTask completes so the polling
     * loop is not restarted after the activity has stopped.
     */
    private boolean isStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_dashboard);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait));

        // The tracker list is read before the intent flags so that both the offline and online
        // paths below have cards to show.
        trackerList = RealmManager.getInstance().getAllData();
        isFirstTime = getIntent().getBooleanExtra("FIRST_TIME", false);
        source = getIntent().getStringExtra("SOURCE");
        isMainFirstTime = getIntent().getBooleanExtra("FIRST_TIME", false);

        // The horizontal layout with PagerSnapHelper makes the carousel settle on one card at a
        // time, so the first visible position read by getCurrentItem is the card on screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        distanceRecycler.setLayoutManager(layoutManager);
        distanceRecycler.setHasFixedSize(true);
        distanceRecycler.setItemViewCacheSize(20);
        distanceRecycler.setDrawingCacheEnabled(true);
        distanceRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(distanceRecycler);

        // Arrow visibility is recomputed only when scrolling settles, so swipes and the smooth
        // scrolls started by the arrows both end with arrows that match the final card.
        distanceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:  // The RecyclerView is not currently scrolling.
                        handleIconVisibility();
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mSessionManager = SessionManager.getInstance(this);

        // Without FIRST_TIME, data loads at once. Offline, the cards are built from whatever
        // distance is already stored; online, the fetch rebuilds them on success. Counts load in
        // both cases. With FIRST_TIME, onEvent does this work later.
        if (!isFirstTime) {
            if (mSessionManager.isInternetAvailable()) {
                getDistance();
            } else {
                updateAdapter(trackerList);
            }
            getNoOfVehicles();
        }
    }

    /**
     * Maps the tapped tile to a state code stored in SessionManager: 4 for offline 24 hours, 2 for
     * ignition on, 3 for ignition off, 6 for inactive 10 minutes, 1 for all vehicles. It first
     * clears the saved device selection to an empty JSON array, turns off multiple selection and
     * sets shouldClearMap, then opens the main screen.
     */
    @OnClick({R.id.layout_ignitionOnDash, R.id.layout_ignitionOffDash, R.id.layout_totalVehicles, R.id.layout_offline24Hrs,R.id.txt_ignition_on, R.id.txt_ignition_off, R.id.layout_inactive_10_mins, R.id.txt_inactive_vehicles_10_mins})
    void onClickInactiveVehicles(View view) {
        BoltMainActivity.shouldClearMap = true;
        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(new ArrayList<>()));
        mSessionManager.setIsMultipleSelectionAllowed(false);

        if (view.getId() == R.id.layout_offline24Hrs) {
            mSessionManager.setVehicleStateSelected(4);
        } else if (view.getId() == R.id.layout_ignitionOnDash || view.getId() == R.id.txt_ignition_on) {
            mSessionManager.setVehicleStateSelected(2);
        } else if (view.getId() == R.id.layout_ignitionOffDash || view.getId() == R.id.txt_ignition_off) {
            mSessionManager.setVehicleStateSelected(3);
        } else if (view.getId() == R.id.layout_inactive_10_mins || view.getId() == R.id.txt_inactive_vehicles_10_mins) {
            mSessionManager.setVehicleStateSelected(6);
        } else if (view.getId() == R.id.layout_totalVehicles) {
            mSessionManager.setVehicleStateSelected(1);
        }

        moveToMainActivity();
    }

    /**
     * Starts BoltMainActivity in a new task with fragmentFlag "add_vehicle" and showDashboard
     * true; this activity is not finished here.
     */
    private void moveToMainActivity() {
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("showProgress", false);
        intent.putExtra("fragmentFlag", "add_vehicle");
        intent.putExtra("showDashboard", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * findFirstVisibleItemPosition returns NO_POSITION (-1) when there are no cards, so an empty
     * carousel reports no previous card.
     */
    public boolean hasPreview() {
        return getCurrentItem() > 0;
    }

    /**
     * False when no adapter is set. With three cards it is true at positions 0 and 1 and false at
     * 2.
     */
    public boolean hasNext() {
        RecyclerView.Adapter adapter = distanceRecycler.getAdapter();
        return adapter != null && getCurrentItem() < adapter.getItemCount() - 1;
    }

    /**
     * Steps back one card with a smooth scroll; at the first card nothing happens.
     */
    public void preview() {
        int position = getCurrentItem();
        if (position > 0) setCurrentItem(position - 1, true);
    }

    /**
     * Steps forward one card. The bounds are checked again here, so a call at the last card or
     * with no adapter does nothing.
     */
    public void next() {
        RecyclerView.Adapter adapter = distanceRecycler.getAdapter();
        if (adapter == null) return;

        int position = getCurrentItem();
        if (position < adapter.getItemCount() - 1) setCurrentItem(position + 1, true);
    }

    /**
     * The cast depends on the LinearLayoutManager set in onCreate; requireNonNull throws if no
     * layout manager is attached.
     */
    private int getCurrentItem() {
        return ((LinearLayoutManager) Objects.requireNonNull(distanceRecycler.getLayoutManager()))
                .findFirstVisibleItemPosition();
    }

    private void setCurrentItem(int item, boolean smoothScroll) {
        if (smoothScroll) {
            distanceRecycler.smoothScrollToPosition(item);
        } else distanceRecycler.scrollToPosition(item);
    }

    /**
     * The range runs from the 1st of this month, at the current time of day because Calendar.set
     * keeps the other fields, up to now. Early in the month the start moves to 8 days before now
     * instead; for example, on the 3rd the range begins late in the previous month rather than on
     * the 1st.
     */
    private void getDistance() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar cal1 = Calendar.getInstance();

        long nowLong = System.currentTimeMillis();

        long timestampFrom = calendar.getTime().getTime();

        String date_from = BoltCommonMethods.convertDate(timestampFrom, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false);
        String date_to = BoltCommonMethods.convertDate(nowLong, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false);

        // cal1 is a separate instance because calendar has already been moved to day 1, so the
        // real day of the month must come from an untouched Calendar.
        int day = cal1.get(Calendar.DAY_OF_MONTH);

        if (day < 7) {
            date_from = BoltCommonMethods.convertDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false);
        }
        getDistanceAllVehicles(date_from, date_to);
    }

    /**
     * Picking a vehicle shows only its card. trackerList itself is not changed, so clearing the
     * search restores every card.
     */
    @OnClick(R.id.text_searchVehicleDashboard)
    void onClickSearch() {
        BoltCommonMethods.showSearchVehcleDialog(this, false, trackerList, new SearchItemSelectedDelegate() {
            @Override
            public void onItemSelected(TrackerData td) {
                text_searchVehicleDashboard.setText(td.getName());
                ArrayList<TrackerData> arrayList = new ArrayList<>();
                arrayList.add(td);
                updateAdapter(arrayList);
            }
        });
    }

    @OnClick(R.id.img_clear_searchText)
    void onClickClearSearch() {
        text_searchVehicleDashboard.setText("");
        text_searchVehicleDashboard.setHint(getString(R.string.xml_hint_search_vehicle));
        updateAdapter(trackerList);
    }

    /**
     * A new adapter starts at the first card, so the previous arrow is hidden and the next arrow
     * shows only with more than one card; a one-item list hides both arrows.
     */
    private void updateAdapter(ArrayList<TrackerData> list) {
        distanceRecycler.setAdapter(new DashboardDistanceAdapter(this, list));
        img_prevVehicle.setVisibility(View.GONE);
        img_nextVehicle.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The arrows are recomputed at once, but the smooth scroll has not finished yet, so the
     * position read here is still the old one; the scroll-idle listener corrects the arrows when
     * the scroll stops.
     */
    @OnClick(R.id.img_prevVehicle)
    void onClickPrevVehicle() {
        if (hasPreview()) {
            preview();
        }
        handleIconVisibility();
    }

    @OnClick(R.id.img_nextVehicle)
    void onClickNextVehicle() {
        if (hasNext()) {
            next();
        }
        handleIconVisibility();
    }

    /**
     * Shows each arrow only when a card exists in that direction; at both ends of a one-card list
     * both arrows are hidden.
     */
    private void handleIconVisibility() {
        if (hasPreview()) {
            img_prevVehicle.setVisibility(View.VISIBLE);
        } else {
            img_prevVehicle.setVisibility(View.GONE);
        }
        if (hasNext()) {
            img_nextVehicle.setVisibility(View.VISIBLE);
        } else {
            img_nextVehicle.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ic_close_dashboard)
    public void closeDashboard() {
        onBackPressed();
    }

    /**
     * Does not call super. It reopens BoltMainActivity in a new task with the launch FIRST_TIME
     * value and the original source as fragmentFlag, and leaves this activity unfinished.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("showProgress", false);
        intent.putExtra("FIRST_TIME", isMainFirstTime);
        intent.putExtra("fragmentFlag", source);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Counts come from getStateCount, keyed by the selected tree view id or, when that is empty,
     * by the user id. Keys 0 to 4 hold ignition on, ignition off, idle, offline 24 hours and
     * total. A missing key makes the unboxing into long throw NullPointerException.
     */
    private void getNoOfVehicles() {
        HashMap<Integer, Long> map;
        if (!mSessionManager.getselectedtreeviewid().isEmpty()) {
            map = RealmManager.getInstance().getStateCount(mSessionManager.getselectedtreeviewid());
        } else {
            map = RealmManager.getInstance().getStateCount(mSessionManager.getUserId());
        }

        long ignitionOnCount = map.get(0);
        long ignitionOffCount = map.get(1);
        long idleCount = map.get(2);
        long offline24HCount = map.get(3);
        long totalCount = map.get(4);

        ArrayList<String> selectedTreeViewId = mSessionManager.getSelectedBranchList();
        ArrayList<String> deviceIdList = mSessionManager.getDeviceIdListAgainstUsernameList();

        txt_total_vehicles.setText(String.valueOf(totalCount));
        txt_inactive_vehicles_24_hrs.setText(String.valueOf(offline24HCount));
        txt_total_idle_vehicles.setText(String.valueOf(idleCount));
        // Single digits are padded to two characters: 7 becomes "07", while 12 stays "12".
        if (idleCount < 10) {
            txt_inactive_vehicles_10_mins.setText("0" + idleCount);
        } else {
            txt_inactive_vehicles_10_mins.setText(String.valueOf(idleCount));
        }

        if (ignitionOnCount < 10) {
            txt_ignition_on.setText("0" + ignitionOnCount);
        } else {
            txt_ignition_on.setText(String.valueOf(ignitionOnCount));
        }

        if (ignitionOffCount < 10) {
            txt_ignition_off.setText("0" + ignitionOffCount);
        } else {
            txt_ignition_off.setText(String.valueOf(ignitionOffCount));
        }

        // The pattern adds a literal " km" suffix and keeps at most one decimal, so 12.34 shows as
        // "12.3 km" and 5.0 shows as "5 km".
        double totalDistance = RealmManager.getInstance().getTotalDistance(selectedTreeViewId, deviceIdList);
        txt_total_distance.setText(new DecimalFormat("##.# km").format(totalDistance));

        long vehiclesInsideGeofence = RealmManager.getInstance().getVehiclesInsideGeofence(selectedTreeViewId, deviceIdList);
        txt_inside_geofence.setText(String.valueOf(vehiclesInsideGeofence));
        // Outside is derived by subtraction: 20 vehicles with 14 inside gives 6 outside.
        txt_outside_geofence.setText(String.valueOf(totalCount - vehiclesInsideGeofence));

        // Charts are redrawn only when a count differs from the last draw, so the 30-second
        // refreshes and repeated events do not restart the animation on unchanged data.
        if (isCountChanged(totalCount, ignitionOnCount, ignitionOffCount, idleCount)) {
            prevTotalCount = totalCount;
            prevIgnitionOnCount = ignitionOnCount;
            prevIgnitionOffCount = ignitionOffCount;
            prevIdleCount = idleCount;
            // draw graph
            createChart(totalCount, idleCount, ignitionOnCount, ignitionOffCount);
        }
    }

    /**
     * Compares the new counts with those of the last draw and returns true as soon as any of the
     * four differs.
     */
    private boolean isCountChanged(long totalCount, long ignitionOnCount, long ignitionOffCount, long idleCount) {
        boolean isDataChagned = false;
        //check data chaged or not
        if (prevTotalCount != totalCount) {
            isDataChagned = true;
        } else if (prevIgnitionOnCount != ignitionOnCount) {
            isDataChagned = true;
        } else if (prevIgnitionOffCount != ignitionOffCount) {
            isDataChagned = true;
        } else if (prevIdleCount != idleCount) {
            isDataChagned = true;
        }
        return isDataChagned;
    }

    /**
     * Builds three two-slice donuts. Each has its own count in colour and the rest of the total in
     * grey; for example, 20 vehicles with 5 idle gives slices of 5 and 15. A count larger than the
     * total would make the grey slice negative.
     */
    private void createChart(long totalCount, long idleCount, long ignitionOnCount, long ignitionOffCount) {
        AnimatedPieViewConfig item = new AnimatedPieViewConfig();
        AnimatedPieViewConfig itemIgnOn = new AnimatedPieViewConfig();
        AnimatedPieViewConfig itemIgnOff = new AnimatedPieViewConfig();

        SimplePieInfo simplePieInfo = new SimplePieInfo();
        simplePieInfo.setColor(Color.parseColor("#c9ac00"));
        simplePieInfo.setValue(idleCount);

        SimplePieInfo simplePieInfo1 = new SimplePieInfo();
        simplePieInfo1.setColor(Color.parseColor("#5b5b5b"));
        simplePieInfo1.setValue((totalCount - idleCount));

        SimplePieInfo simplePieInfoIgnOn = new SimplePieInfo();
        simplePieInfoIgnOn.setColor(Color.parseColor("#30AE9F"));
        simplePieInfoIgnOn.setValue(ignitionOnCount);

        SimplePieInfo simplePieInfo1IgnOn = new SimplePieInfo();
        simplePieInfo1IgnOn.setColor(Color.parseColor("#5b5b5b"));
        simplePieInfo1IgnOn.setValue((totalCount - ignitionOnCount));

        SimplePieInfo simplePieInfoIgnOff = new SimplePieInfo();
        simplePieInfoIgnOff.setColor(getResources().getColor(R.color.default_red));
        simplePieInfoIgnOff.setValue(ignitionOffCount);

        SimplePieInfo simplePieInfo1IgnOff = new SimplePieInfo();
        simplePieInfo1IgnOff.setColor(Color.parseColor("#5b5b5b"));
        simplePieInfo1IgnOff.setValue((totalCount - ignitionOffCount));

        // All three charts share the same start angle, ring width and settings, and text drawing
        // is turned off, so only the slice proportions are visible.
        item.startAngle(0.9224089F)
                .addData(simplePieInfo)
                .addData(simplePieInfo1)
                .drawText(false)
                .duration(1200)
                .textSize(26)
                .strokeWidth(30)
                .animaPie(false)
                .focusAlphaType(16)
                .textGravity(32);


        pieView_inactive10Mins.applyConfig(item);
        pieView_inactive10Mins.start();


        itemIgnOn.startAngle(0.9224089F)
                .addData(simplePieInfoIgnOn)
                .addData(simplePieInfo1IgnOn)
                .drawText(false)
                .duration(1200)
                .textSize(26)
                .strokeWidth(30)
                .animaPie(false)
                .focusAlphaType(16)
                .textGravity(32);


        pieView_ignitionOn.applyConfig(itemIgnOn);
        pieView_ignitionOn.start();


        itemIgnOff.startAngle(0.9224089F)
                .addData(simplePieInfoIgnOff)
                .addData(simplePieInfo1IgnOff)
                .drawText(false)
                .duration(1200)
                .textSize(26)
                .strokeWidth(30)
                .animaPie(false)
                .focusAlphaType(16)
                .textGravity(32);

        pieView_ignitionOff.applyConfig(itemIgnOff);
        pieView_ignitionOff.start();

    }

    /**
     * Delivered on the main thread. While the activity waits for first data, the first event
     * flagged as a position update reloads trackerList and starts the distance fetch once, with no
     * connectivity check; the counts are refreshed on every event, including earlier ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketToTracker trackerData) {
        if (isFirstTime) {
            if (trackerData.isPositionUpdate()) {
                trackerList = RealmManager.getInstance().getAllData();
                isFirstTime = false;
                getDistance();
            }
        }
        getNoOfVehicles();
    }

    /**
     * The isRegistered check avoids registering twice. Each start issues a new device request,
     * which in turn restarts polling.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isStarted = true;
        getDeviceDataRequest();
    }

    /**
     * Unregisters from EventBus and removes the pending tick, which stops the polling loop. A
     * device request that completes later sees isStarted false and does not post again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        isStarted = false;
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Runs only when online. When the task completes, any pending tick is removed before a new one
     * is posted with no delay, so repeated starts keep a single loop and the first poll runs
     * immediately.
     */
    private void getDeviceDataRequest() {
        if (mSessionManager.isInternetAvailable()) {
            new GetDevicesTask(this, result -> ThreadHelper.run(true, BoltDashboardActivity.this, new Runnable() {
                @Override
                public void run() {
                    timerHandler.removeCallbacks(timerRunnable);
                    if (isStarted) {
                        timerHandler.postDelayed(timerRunnable, 0);
                    }
                }
            }), false, false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        }
    }

    /**
     * The handler is created with the activity and bound to the looper of the thread that
     * constructs it, which is the thread where timerRunnable later runs.
     */
    Handler timerHandler = new Handler();
    /**
     * Launches a position task and reschedules itself 30 seconds later in finally, so an exception
     * while starting the task does not end the loop; only onStop or getDeviceDataRequest remove
     * it.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                new GetDevicePositionCombinedTask(BoltDashboardActivity.this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                timerHandler.postDelayed(timerRunnable, TimeUnit.SECONDS.toMillis(30));
            }
        }
    };

    /**
     * Guarded so the dialog is not shown twice or shown after the activity is destroyed.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    /**
     * Same guards as showProgress, so a late callback after destruction does not touch the dialog.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    /**
     * With no device ids, no request is made and no progress dialog appears. On success the report
     * is saved to Realm and the cards are rebuilt from trackerList. A 204 failure gets a "no data"
     * toast and any other code gets a generic one.
     */
    private void getDistanceAllVehicles(String date_from, String date_to) {
        String deviceStr = getDeviceIdString();

        if (deviceStr.isEmpty()) return;

        showProgress();

        RcRequestManager.getInstance().getMonthlyDistanceReport(mSessionManager.getBearerToken(), date_from, date_to, deviceStr, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<List<BoltDeviceDistancePojo>>() {
            @Override
            public void onSuccess(List<BoltDeviceDistancePojo> deviceReportList) {
                RealmManager.getInstance().saveDistanceData(deviceReportList);
                hideProgress();
                updateAdapter(trackerList);
            }

            @Override
            public void onFailure(int errorCode) {
                hideProgress();
                if (errorCode == 204) {
                    Toast.makeText(BoltDashboardActivity.this, "No data for monthly & weekly distance.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BoltDashboardActivity.this, "Unable to fetch monthly & weekly distance.", Toast.LENGTH_SHORT).show();
                }
            }

            // A token containing "unauthorized_user" logs the user out. Otherwise the new token is
            // saved and the same request is repeated with this same callback, so a successful
            // retry reaches onSuccess and another refresh retries again.
            @Override
            public void onTokenRefresh(String newBearerToken) {
                if (newBearerToken.contains("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltDashboardActivity.this);
                } else {
                    mSessionManager.saveBearerToken(newBearerToken);
                    RcRequestManager.getInstance().getMonthlyDistanceReport(mSessionManager.getBearerToken(), date_from, date_to, deviceStr, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });
    }

    /**
     * Joins device ids with commas and no spaces: ids 11, 12 and 13 give "11,12,13", and an empty
     * list gives "", which stops the distance request.
     */
    private String getDeviceIdString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < trackerList.size(); i++) {
            if (i == 0) {
                stringBuilder.append(trackerList.get(i).getDeviceid());
            } else {
                stringBuilder.append(",").append(trackerList.get(i).getDeviceid());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Both geofence tiles share this handler, and the view id chooses between the inside and
     * outside lists.
     */
    @OnClick({R.id.layout_insideGeofence, R.id.layout_outsideGeofence})
    void onClickGeofence(View v) {
        showGeofenceVehicles(v.getId() == R.id.layout_insideGeofence);
    }

    /**
     * requestWindowFeature is called before setContentView, the order the platform requires.
     * Vehicle names come from RealmManager filtered by the selected branches and the device ids
     * for the user list, and the title and list follow isInside.
     */
    private void showGeofenceVehicles(boolean isInside) {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_vehicle_list);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TextView text_title = dialog.findViewById(R.id.text_titleVehicleList);
        if (isInside) {
            text_title.setText("Inside geofence");
        } else {
            text_title.setText("Outside geofence");
        }

        RecyclerView rv = dialog.findViewById(R.id.list_vehicleList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<String> selectedTreeViewId = mSessionManager.getSelectedBranchList();
        ArrayList<String> deviceIdList = mSessionManager.getDeviceIdListAgainstUsernameList();
        ArrayList<String> list;
        if (isInside) {
            list = RealmManager.getInstance().getInsideGeofenceVehicleNames(selectedTreeViewId, deviceIdList);
        } else {
            list = RealmManager.getInstance().getOutsideGeofenceVehicleNames(selectedTreeViewId, deviceIdList);
        }
        rv.setAdapter(new BoltShowGeofenceVehicleAdapter(this, list));

        View button = dialog.findViewById(R.id.btn_dismissGeofenceVehicles);
        button.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }
}
