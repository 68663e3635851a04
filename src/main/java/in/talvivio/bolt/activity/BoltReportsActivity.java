/*
 * Shows a report screen where the user picks a report type, a vehicle (or, for daily reports, all
 * vehicles) and a day or day range, then fetches stop, trip, daily summary, daily distance or
 * reachability reports over Retrofit and shows them in one of four RecyclerViews. The choices live
 * in fields such as reportType, deviceId, isSelectAll, isKmReport and mSelectedDateRange, while
 * the chosen date bounds are saved through SessionManager, and the request methods read them back
 * from there. onClickGetReports checks the vehicle, the date and the connectivity flag, then
 * getReportsByType dispatches by reportType; the request callbacks dismiss the shared progress
 * dialog and replace the list and its adapter. A chain of handler runnables can fetch marker
 * details from BoltMarkerFirebaseHandler one day and one device at a time. EventBus events and a
 * connectivity receiver, registered in onStart and released in onStop, update the internet flag,
 * the branch-filtered vehicle list and the report rows.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.OneDayDecorator;
import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltNewStopReportAdapter;
import in.talvivio.bolt.adapters.BoltNewSummaryReportAdapter;
import in.talvivio.bolt.adapters.BoltSummaryReportAdapter;
import in.talvivio.bolt.adapters.NewBoltReachabilityReportAdapter;
import in.talvivio.bolt.adapters.NewBoltTripReportAdapter;
import in.talvivio.bolt.adapters.SelectReportAdapter;
import in.talvivio.bolt.boltPojos.BoltDeviceDistancePojo;
import in.talvivio.bolt.boltPojos.BoltDistanceNestedPojo;
import in.talvivio.bolt.boltPojos.BoltNewStopReportPojo;
import in.talvivio.bolt.boltPojos.BoltNewSummaryReportPojo;
import in.talvivio.bolt.boltPojos.BoltStopReportPojo;
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;
import in.talvivio.bolt.boltPojos.DistancePojo;
import in.talvivio.bolt.boltPojos.DistanceReportPojo;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.boltPojos.NewBoltTripReportPojo;
import in.talvivio.bolt.boltPojos.NewReachabilityReportPojo;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.branchView.MyHolder;
import in.talvivio.bolt.branchView.SelectableHeaderHolder;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.ReportAddressUpdateEvent;
import in.talvivio.bolt.eventBus.ShowVehicleListEvent;
import in.talvivio.bolt.eventBus.UpdateDeviceListEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.BoltMarkerFirebaseHandler;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.interfaces.GetAddressReverseDelegate;
import in.talvivio.bolt.interfaces.MarkerFetchedDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.interfaces.SummaryHandlingDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltReportsActivity extends AppCompatActivity implements SearchItemSelectedDelegate, OnDateSelectedListener, OnRangeSelectedListener, GetAddressReverseDelegate {
    /**
     * Created without a looper argument, so it posts to the thread that builds the activity, the
     * main thread; setCurrentFragment posts its panel switch here.
     */
    private final Handler handler = new Handler();
    ArrayList<String> trackerNameList;
    ArrayAdapter<String> vehicleAdapter;
    List<BoltSummaryReportPojo> summaryReportPojoList;
    List<BoltNewSummaryReportPojo> newSummaryReportPojos;
    BoltSummaryReportAdapter boltSummaryReportAdapter;
    BoltNewSummaryReportAdapter newSummaryReportAdapter;
    List<NewBoltTripReportPojo> newtripReportPojoList;
    NewBoltTripReportAdapter NewboltTripReportAdapter;
    BoltNewStopReportAdapter boltStopReportAdapter;
    List<NewReachabilityReportPojo> newreachabilityReportList;
    NewBoltReachabilityReportAdapter newboltReachabilityReportAdapter;
    /**
     * Report options read when a fetch starts and passed to the summary adapters: isKmReport picks
     * the daily distance request over the daily summary one, and isSelectAll makes a daily request
     * cover every listed vehicle. Both start as false.
     */
    boolean isKmReport, isSelectAll;
    @BindView(R.id.layout_restReport)
    LinearLayout reportRest;
    @BindView(R.id.text_searchedItemReports)
    TextView searchedVehicle;
    @BindView(R.id.text_deselectAllUsersReports)
    TextView mDeselectAllUsers;
    @BindView(R.id.text_reportTrips)
    TextView mTripText;
    @BindView(R.id.list_tripReportList)
    RecyclerView mTripReportList;
    @BindView(R.id.list_stopReportList)
    RecyclerView mStopReportList;
    @BindView(R.id.list_summaryReportList)
    RecyclerView mSummaryReportRecycler;
    @BindView(R.id.listReachabilityReport)
    RecyclerView listReachabilityReportRecycler;
    @BindView(R.id.txtReportType)
    TextView txtReportType;
    @BindView(R.id.text_reportSummary)
    TextView mSummaryText;
    @BindView(R.id.text_reportStops)
    TextView mStoptext;
    @BindView(R.id.text_pickDate)
    TextView mSelectedDate;
    @BindView(R.id.text_selectedUserReport)
    TextView mViewUserList;
    @BindView(R.id.img_userListReport)
    ImageView mViewVehicleImage;
    @BindView(R.id.layout_userSelectionLayoutReport)
    LinearLayout mUserSelectionLayout;
    @BindView(R.id.viewpager_userReport)
    LinearLayout mUserPager;
    @BindView(R.id.layout_scrollViewReport)
    NestedScrollView scrollView;
    @BindView(R.id.layout_mainReports)
    LinearLayout layout_mainReports;
    @BindView(R.id.layout_branchesReport)
    LinearLayout branchLayout;
    @BindView(R.id.cb_selectAllVehicles)
    CheckBox cb_selectAllVehicles;
    @BindView(R.id.layout_dailyReportExtras)
    LinearLayout layout_dailyReportExtras;
    @BindView(R.id.cb_kmReport)
    CheckBox cb_kmReport;
    @BindView(R.id.layout_otherReports)
    LinearLayout layout_otherReports;
    /**
     * Per-device daily distance rows for the DAILY KM report. updateDistanceList and
     * handleDistanceSummaryReport assign new lists to this field instead of refilling it, so an
     * adapter keeps whichever list it was given when it was built.
     */
    List<DistanceReportPojo> distanceReportPojoList;
    /**
     * Rows of the stop report; getNewStopReports refills this list in place and then builds a new
     * stop adapter over it.
     */
    List<BoltNewStopReportPojo> boltStopReportPojoList;
    /**
     * Vehicles the user may report on, reloaded by updatevehicleSpinner from local storage and
     * filtered by the selected branches; while it is empty, onClickGetReports refuses to fetch and
     * the vehicle picker does not open.
     */
    private ArrayList<TrackerData> allTrackerDetails;
    private NetworkReceiver networkReceiver;
    private ProgressDialog progressDialog;
    private SessionManager mSessionManager;
    private Runnable runPager;
    /**
     * Device id of the chosen vehicle as text; "0" means none, and onClickGetReports refuses to
     * fetch while it is "0", empty or null.
     */
    private String deviceId = "0";
    /**
     * Current report kind, read by getReportsByType and by the marker loop. onCreate leaves it at
     * 1, so the trip tab and trip list start selected.
     */
    private int reportType = 1;
    private Dialog dialog;
    /**
     * Moved back two months in onCreate; that moment becomes the earliest day the date picker
     * allows.
     */
    private Calendar calendar = Calendar.getInstance();
    private String selectedVehicleName = "";
    /**
     * dateFrom and dateTo keep the converted bounds and showdateFrom and showdateTo the yyyy-MM-dd
     * texts shown in the date label; the requests themselves read the bounds saved in
     * SessionManager.
     */
    private String dateFrom = "", dateTo = "", showdateFrom = "", showdateTo = "";
    /**
     * True once the calendar reports a pick while the dialog is open; the confirm button falls
     * back to today only while it is false.
     */
    private boolean isDateSelected = false;
    /**
     * Index of the next day in mSelectedDateRange for markerRunnable; set back to 0 when a date
     * dialog opens, when a single day is picked and when a marker fetch starts.
     */
    private int dateCounter = 0;
    /**
     * Device whose markers markerRunnable is fetching; taken from deviceId for one vehicle or from
     * deviceIdList entries by allDeviceRunnable.
     */
    private String selectedDeviceId = "0";
    /**
     * Index of the next deviceIdList entry that allDeviceRunnable hands to markerRunnable; it
     * starts at 0 and is only ever increased.
     */
    private int deviceCounter = 0;
    private Snackbar snackbar;
    /**
     * Marker details collected by the marker loop and given to the trip and summary adapters.
     * getFetchedMarkerDetails swaps in a new list, so only adapters built after that call see the
     * newly collected markers.
     */
    private ArrayList<MarkerFirebasePojo> markerList;
    /**
     * Device ids appended by the all-vehicles branch of getReportsByType and walked through by
     * allDeviceRunnable.
     */
    private ArrayList<String> deviceIdList;
    /**
     * Report type names offered by the type dialog; onResult compares the picked name against
     * these exact texts to set reportType and isKmReport.
     */
    private List<String> models;
    private String selectedModel = "";

    /**
     * Binds the views, gives the report lists their layout and empty adapters, loads the default
     * vehicle, styles the trip tab as active and sets up the branch and other-reports sections.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_reports);
        // Must run before the first bound view is used, such as txtReportType further down; until
        // then the bound fields are null.
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(BoltReportsActivity.this);
        markerList = new ArrayList<>();
        deviceIdList = new ArrayList<>();

        // Entries appear in the type dialog in this order; TRIPS is preselected to match the
        // starting reportType of 1.
        models = new ArrayList<>();
        models.add("STOPS");
        models.add("TRIPS");
        models.add("DAILY");
        models.add("DAILY KM");
        models.add("REACHABILITY");
        selectedModel = "TRIPS";
        txtReportType.setText("TRIPS");

        // Each list is laid out in reverse adapter order and stacked from the end; the same setup
        // repeats for trips, daily summaries and reachability.
        LinearLayoutManager stopLayoutManager = new LinearLayoutManager(BoltReportsActivity.this);
        stopLayoutManager.setReverseLayout(true);
        stopLayoutManager.setStackFromEnd(true);
        mStopReportList.setLayoutManager(stopLayoutManager);

        LinearLayoutManager tripLayoutManager = new LinearLayoutManager(BoltReportsActivity.this);
        tripLayoutManager.setReverseLayout(true);
        tripLayoutManager.setStackFromEnd(true);
        mTripReportList.setLayoutManager(tripLayoutManager);

        LinearLayoutManager summaryLayoutManager = new LinearLayoutManager(BoltReportsActivity.this);
        summaryLayoutManager.setReverseLayout(true);
        summaryLayoutManager.setStackFromEnd(true);
        mSummaryReportRecycler.setLayoutManager(summaryLayoutManager);

        LinearLayoutManager reachabilityLayoutManager = new LinearLayoutManager(BoltReportsActivity.this);
        reachabilityLayoutManager.setReverseLayout(true);
        reachabilityLayoutManager.setStackFromEnd(true);
        listReachabilityReportRecycler.setLayoutManager(reachabilityLayoutManager);

        // Nested scrolling is turned off so the surrounding NestedScrollView scrolls the page
        // instead of each list scrolling on its own.
        mTripReportList.setNestedScrollingEnabled(false);
        mStopReportList.setNestedScrollingEnabled(false);
        mSummaryReportRecycler.setNestedScrollingEnabled(false);
        listReachabilityReportRecycler.setNestedScrollingEnabled(false);

        // One dialog shared by all requests; the user cannot cancel it, so the request callbacks
        // must dismiss it, each guarded by isDestroyed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        distanceReportPojoList = new ArrayList<>();
        summaryReportPojoList = new ArrayList<>();
        newSummaryReportPojos = new ArrayList<>();
        newtripReportPojoList = new ArrayList<>();
        boltStopReportPojoList = new ArrayList<>();
        newreachabilityReportList = new ArrayList<>();
        // Adapters start over the empty lists so the views have one before the first report; the
        // reachability list gets its adapter only when a reachability report arrives.
        newSummaryReportAdapter = new BoltNewSummaryReportAdapter(BoltReportsActivity.this, newSummaryReportPojos, isSelectAll, distanceReportPojoList, isKmReport, markerList);
        mSummaryReportRecycler.setAdapter(newSummaryReportAdapter);
        NewboltTripReportAdapter = new NewBoltTripReportAdapter(BoltReportsActivity.this, newtripReportPojoList, markerList);
        mTripReportList.setAdapter(NewboltTripReportAdapter);
        boltStopReportAdapter = new BoltNewStopReportAdapter(BoltReportsActivity.this, boltStopReportPojoList);
        mStopReportList.setAdapter(boltStopReportAdapter);
        // Makes the first available vehicle the default selection, if there is one.
        updatevehicleSpinner();
        mStopReportList.setNestedScrollingEnabled(false);
        // Shifts the stored calendar back two months, for example from 15 March to 15 January,
        // which sets the earliest day the picker allows.
        calendar.add(Calendar.MONTH, -2);

        // reportType is still 1 here, so this block always styles the trip tab as selected and
        // shows only the trip list.
        if (reportType == 1) {
            scrollView.smoothScrollTo(0, 0);
            mSummaryText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
            mSummaryText.setTextColor(getResources().getColor(R.color.lightGreen));
            mTripText.setBackgroundColor(getResources().getColor(R.color.lightGreen));
            mTripText.setTextColor(Color.parseColor("#FFFFFF"));
            mStoptext.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
            mStoptext.setTextColor(getResources().getColor(R.color.lightGreen));
            mStopReportList.setVisibility(View.GONE);
            mTripReportList.setVisibility(View.VISIBLE);
            mSummaryReportRecycler.setVisibility(View.GONE);
            listReachabilityReportRecycler.setVisibility(View.GONE);
        }
        // Shows or hides the branch selector depending on whether the session holds super-user
        // ids.
        uiHandlingForBranches();
        // Placeholder runnable; setCurrentFragment replaces it with a new one each time it is
        // called.
        runPager = new Runnable() {
            @Override
            public void run() {
                setCurrentFragment("add_Vehicle_Main");
            }
        };
        // The other-reports entry is shown only when the shared helper accepts this build's app
        // name.
        if (BoltCommonMethods.shouldShowOtherReports(getResources().getString(R.string.app_name))) {
            layout_otherReports.setVisibility(View.VISIBLE);
        } else {
            layout_otherReports.setVisibility(View.GONE);
        }
    }

    /**
     * Opens OtherReportActivity with a login URL that carries the session token and a redirect
     * path to the report page.
     */
    @OnClick(R.id.layout_otherReports)
    void onClickOtherReports() {
        // Drops the first seven characters of the stored bearer token; the stored text must be at
        // least seven characters long, or substring throws.
        String token = mSessionManager.getBearerToken().substring(7);
        // The URL is the white-label base from resources, then the login path whose query holds
        // the redirect path and the shortened token.
        String url = getResources().getString(R.string.whitelabel_url) + "auth/login?url=/app/report&token=" + token;
        Intent intent = new Intent(BoltReportsActivity.this, OtherReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("other_report_url", url);
        startActivity(intent);
    }

    /**
     * Rebuilds the vehicle list for the current branch selection and makes its first vehicle the
     * current one. With branches selected, only trackers whose device ids belong to those branch
     * users are loaded; otherwise every stored tracker is. For example, trackers A (id 12) and B
     * (id 15) select A and set deviceId to "12"; an empty list clears the label and resets
     * deviceId to "0".
     */
    private void updatevehicleSpinner() {
        trackerNameList = new ArrayList<>();
        allTrackerDetails = new ArrayList<>();
        if (mSessionManager.getSelectedBranchList().size() != 0) {
            mViewUserList.setText(mSessionManager.getSelectedBranchesUserNameString());
            allTrackerDetails = RealmManager.getInstance().getBranchFilteredTrackerList(mSessionManager.getDeviceIdListAgainstUsernameList());
        } else {
            mViewUserList.setText(getString(R.string.text_users));
            allTrackerDetails = RealmManager.getInstance().getAllData();
        }
        if (allTrackerDetails.size() > 0) {
            selectedVehicleName = allTrackerDetails.get(0).getName();
            searchedVehicle.setText(selectedVehicleName);
            deviceId = String.valueOf(allTrackerDetails.get(0).getDeviceid());
        } else {
            searchedVehicle.setText("");
            deviceId = "0";
        }
    }

    /**
     * Without super-user ids the branch area and arrow are hidden and the user label is disabled
     * and shows the add/view vehicle text; otherwise the label is enabled, the arrow shown and the
     * branch tree built.
     */
    private void uiHandlingForBranches() {
        if (mSessionManager.getIdsAgainstSuperUsers().size() <= 0) {
            branchLayout.setVisibility(View.GONE);
            mViewVehicleImage.setVisibility(View.GONE);
            mViewUserList.setEnabled(false);
            mViewUserList.setText(getString(R.string.text_add_view_vehicle));
        } else {
            mViewUserList.setEnabled(true);
            mViewVehicleImage.setVisibility(View.VISIBLE);
            updateBranchUI();
        }
    }

    /**
     * Rebuilds the branch tree in the user panel. Only the first top-level sub-user, listed under
     * id "0", becomes the root entry, and it starts checked when the saved branch list contains
     * its user name. With no sub-users the panel is left empty, since its old views are removed
     * first.
     */
    private void updateBranchUI() {
        mUserPager.removeAllViewsInLayout();
        TreeNode root = TreeNode.root();
        ArrayList<SubUserPojo> parentList = mSessionManager.getSubUserListFromId("0");
        if (!parentList.isEmpty()) {
            ArrayList<String> selectedBranch = mSessionManager.getSelectedBranchList();
            TreeNode parent = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_back, parentList.get(0).getUserName(), parentList.get(0).getSubUserId(), selectedBranch.contains(parentList.get(0).getUserName())))
                    .setViewHolder(new SelectableHeaderHolder(BoltReportsActivity.this));
            if (root.getChildren().size() > 0) {
                for (int i = root.getChildren().size() - 1; i >= 0; i--) {
                    root.deleteChild(root.getChildren().get(i));
                }
            }
            root.addChild(parent);
            AndroidTreeView tree = new AndroidTreeView(BoltReportsActivity.this, root);
            tree.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            mUserPager.addView(tree.getView());
        }
    }

    /**
     * Asks for confirmation, then saves an empty branch list, reloads the full vehicle list,
     * toggles the vehicle/user panel and rebuilds the tree so no branch shows as checked.
     */
    @OnClick(R.id.text_deselectAllUsersReports)
    void onClickDeselectAllUsers() {
        new AlertDialog.Builder(BoltReportsActivity.this).setCancelable(true).setTitle("Deselect all branches").setMessage(getString(R.string.alert_are_you_sure)).setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The selection is stored as a JSON array, so an empty selection is saved as an
                // empty array.
                mSessionManager.saveSelectedBranchList(new Gson().toJson(new ArrayList<String>()));
                mViewUserList.setText(getString(R.string.text_users));
                updatevehicleSpinner();
                // onClickUserListReport toggles by the arrow's rotation: if the user panel is open
                // (rotation -90) this call returns to the vehicle panel.
                onClickUserListReport();
                updateBranchUI();
            }
        }).setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Shows the dialog for select vehicle for report
     */
    @OnClick(R.id.text_searchedItemReports)
    void onClickSelectVehicle() {
        if (allTrackerDetails.size() > 0) {//if at least one vehicle is there in home screen
            // The boolean passed to the search dialog is true only for the daily report type;
            // onItemSelected treats a null selection as all vehicles.
            if (reportType == 2) {
                BoltCommonMethods.showSearchVehcleDialog(BoltReportsActivity.this, true, allTrackerDetails, BoltReportsActivity.this);
            } else {
                BoltCommonMethods.showSearchVehcleDialog(BoltReportsActivity.this, false, allTrackerDetails, BoltReportsActivity.this);
            }
        }
    }

    @OnClick(R.id.img_goBack)
    void onClickGoBack() {
        onBackPressed();
    }

    @OnClick(R.id.text_pickDate)
    void onClickPickDate() {
        showDatePickerDialog();
    }

    /**
     * Switches to the stop report: re-enables the vehicle label, hides the daily extras, styles
     * the stop tab as active and shows only the stop list. isSelectAll is cleared, as
     * getNewStopReports sends only deviceId.
     */
    @OnClick(R.id.text_reportStops)
    void onClickStop() {
        searchedVehicle.setEnabled(true);
        searchedVehicle.setAlpha(1f);
        layout_dailyReportExtras.setVisibility(View.GONE);
        scrollView.smoothScrollTo(0, 0);
        mStoptext.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
        mStoptext.setTextColor(Color.parseColor("#FFFFFF"));
        mTripText.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTripText.setTextColor(getResources().getColor(R.color.lightGreen));
        mSummaryText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        mSummaryText.setTextColor(getResources().getColor(R.color.lightGreen));
        mStopReportList.setVisibility(View.VISIBLE);
        mTripReportList.setVisibility(View.GONE);
        mSummaryReportRecycler.setVisibility(View.GONE);
        listReachabilityReportRecycler.setVisibility(View.GONE);
        isSelectAll = false;
        reportType = 0;
    }

    /**
     * Switches to the trip report in the same way as onClickStop, styling the trip tab and showing
     * only the trip list; isSelectAll is cleared, as the trip request sends only deviceId.
     */
    @OnClick(R.id.text_reportTrips)
    void onClickTrip() {
        searchedVehicle.setEnabled(true);
        searchedVehicle.setAlpha(1f);
        layout_dailyReportExtras.setVisibility(View.GONE);
        scrollView.smoothScrollTo(0, 0);
        mSummaryText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        mSummaryText.setTextColor(getResources().getColor(R.color.lightGreen));
        mTripText.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        mTripText.setTextColor(Color.parseColor("#FFFFFF"));
        mStoptext.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        mStoptext.setTextColor(getResources().getColor(R.color.lightGreen));
        mStopReportList.setVisibility(View.GONE);
        mTripReportList.setVisibility(View.VISIBLE);
        mSummaryReportRecycler.setVisibility(View.GONE);
        listReachabilityReportRecycler.setVisibility(View.GONE);
        isSelectAll = false;
        reportType = 1;
    }

    /**
     * Shows only the reachability list and sets type 3; unlike the other tab handlers it leaves
     * the tab styling, the daily extras, the vehicle label and isSelectAll as they are.
     */
    @OnClick(R.id.text_reportReachability)
    public void onClickReachability(){
        mStopReportList.setVisibility(View.GONE);
        mTripReportList.setVisibility(View.GONE);
        mSummaryReportRecycler.setVisibility(View.GONE);
        listReachabilityReportRecycler.setVisibility(View.VISIBLE);
        scrollView.smoothScrollTo(0, 0);
        reportType = 3;
    }


    /**
     * Shows the daily extras and the summary list with type 2. isSelectAll is left unchanged, so
     * an all-vehicles choice made earlier still applies to the next daily request.
     */
    @OnClick(R.id.text_reportSummary)
    void onClickSummary() {
        layout_dailyReportExtras.setVisibility(View.VISIBLE);
        scrollView.smoothScrollTo(0, 0);
        mSummaryText.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
        mSummaryText.setTextColor(Color.parseColor("#FFFFFF"));
        mTripText.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTripText.setTextColor(getResources().getColor(R.color.lightGreen));
        mStoptext.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        mStoptext.setTextColor(getResources().getColor(R.color.lightGreen));
        mStopReportList.setVisibility(View.GONE);
        mTripReportList.setVisibility(View.GONE);
        mSummaryReportRecycler.setVisibility(View.VISIBLE);
        listReachabilityReportRecycler.setVisibility(View.GONE);
        reportType = 2;
    }

    /**
     * Checks in order: any vehicles loaded, a date confirmed (the date label no longer shows its
     * placeholder text), a real device id, and the connectivity flag kept by onEvent; only when
     * all pass does it fetch. Each failed check shows its own toast.
     */
    @OnClick(R.id.text_getReport)
    void onClickGetReports() {
        if (allTrackerDetails.size() == 0) {
            Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_please_select_vehicle), Toast.LENGTH_SHORT).show();
        } else if (!mSelectedDate.getText().toString().trim().equals(getString(R.string.text_select_date))) {
            if (deviceId == null || deviceId.isEmpty() || deviceId.equals("0")) {
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_please_select_vehicle), Toast.LENGTH_SHORT).show();
            } else if (mSessionManager.isInternetAvailable()) {
                getReportsByType();
            } else {
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_please_check_internet_conn), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_please_select_date), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The arrow's rotation tells which panel is open: 0 means the vehicle panel, so the tap opens
     * the user list; any other angle returns to the vehicle panel.
     */
    @OnClick(R.id.img_userListReport)
    void onClickUserListReport() {
        if (mViewVehicleImage.getRotation() == 0f) {
            updateUiForUserList();
            setCurrentFragment("user_List");
        } else {
            updateUiForVehicleList();
            setCurrentFragment("add_Vehicle_Main");
        }
    }

    /**
     * Always opens the user list, whichever panel is showing.
     */
    @OnClick(R.id.text_selectedUserReport)
    void onClickSelectedUserReport() {
        updateUiForUserList();
        setCurrentFragment("user_List");
    }

    /**
     * Opens the range calendar dialog. The current range is remembered and replaced by an empty
     * list, so a confirm without any pick falls back to today and a cancel without any pick
     * restores the old days. Picks arrive through onDateSelected and onRangeSelected, which update
     * the saved bounds and the date label.
     */
    private void showDatePickerDialog() {
        isDateSelected = false;
        final List<CalendarDay> previousRange = mSelectedDateRange;
        mSelectedDateRange = new ArrayList<>();
        dateCounter = 0;
        dialog = new Dialog(BoltReportsActivity.this);
        // The transparent background and missing title let the dialog layout draw its own frame;
        // requestWindowFeature runs before setContentView, as Android requires.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_date);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Runs on back key or outside tap; the confirm button dismisses the dialog, which does not
        // trigger this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // closing without any pick keeps the days of the last confirmed range
                if (mSelectedDateRange.isEmpty() && previousRange != null)
                    mSelectedDateRange = previousRange;
            }
        });
        dialog.show();
        MaterialCalendarView materialCalendar = dialog.findViewById(R.id.calendarView);
        // The time picker part of the shared dialog layout is hidden, so only whole days are
        // chosen.
        dialog.findViewById(R.id.layout_timePicker).setVisibility(View.GONE);
        dialog.findViewById(R.id.text_confirmDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDateSelected) {
                    // nothing picked: fall back to today
                    dateFrom = BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy-MM-dd", false);
                    // Start bound: today at local midnight, saved through convertDate with its
                    // last argument true.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    mSessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDate(cal.getTime().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
                    dateTo = BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy-MM-dd", false);
                    // The same calendar is pushed to 23:59:59.999 of today for the end bound, so
                    // the request covers the whole day.
                    cal.set(Calendar.HOUR_OF_DAY, 23);
                    cal.set(Calendar.MINUTE, 59);
                    cal.set(Calendar.SECOND, 59);
                    cal.set(Calendar.MILLISECOND, 999);
                    mSessionManager.saveSelectedDateTo(BoltCommonMethods.convertDate(cal.getTime().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
                    // Today becomes the only day of the range, so the per-day padding and the
                    // marker loop have one entry.
                    mSelectedDateRange.add(CalendarDay.today());
                    mSelectedDate.setText(dateFrom + " - " + dateTo);
                }
                dialog.dismiss();
            }
        });
        // Days before the two-month mark set in onCreate and after the present moment cannot be
        // picked.
        materialCalendar.state().edit()
                .setMinimumDate(calendar.getTime())
                .setMaximumDate(Calendar.getInstance().getTime())
                .commit();
        materialCalendar.setSelectionColor(getResources().getColor(R.color.lightGreen));
        materialCalendar.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);//date range is enabled using this
        materialCalendar.addDecorator(new OneDayDecorator());
        // Range picks are delivered to onRangeSelected and single taps to onDateSelected.
        materialCalendar.setOnRangeSelectedListener(this);
        materialCalendar.setOnDateChangedListener(this);
    }

    /**
     * Shows the progress dialog and starts the request that matches reportType; any value other
     * than 0 to 3 falls back to the stop report.
     */
    private void getReportsByType() {
        progressDialog.show();
        // type 0= stop, 1= trip, 2= summary, 3 = reachability
        switch (reportType) {
            case 0:
                getNewStopReports();
                break;
            case 1:
                getTripReportsNew();
                break;
            case 2:
                // Comma-joined device ids for the all-vehicles case; stays empty for a single
                // vehicle.
                String deviceList = "";
                if (isSelectAll) {
                    // all-device reports are not available for today
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // Reformats the saved end bound as yyyy-MM-dd; parse reads only the
                        // leading date part of the longer saved text. A parse failure is printed
                        // and the request continues.
                        String toDate = sdf.format(sdf.parse(mSessionManager.getSelectedDateTo()));
                        // matches takes a regular expression, but yyyy-MM-dd text holds only
                        // digits and hyphens, so this works as an equality test with today's date.
                        if (toDate.matches(sdf.format(Calendar.getInstance().getTime()))) {
                            // An end date of today stops the all-vehicles request: the progress
                            // dialog is closed and an alert shown instead.
                            if (progressDialog.isShowing() && !isDestroyed())
                                progressDialog.dismiss();
                            //show alert
                            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(BoltReportsActivity.this);
                            alertDialog.setCancelable(false)
                                    .setMessage("Reports for All devices not available for live reports.")
                                    .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            final androidx.appcompat.app.AlertDialog alert = alertDialog.create();
                            alert.show();
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Builds the joined text, for trackers 12, 15 and 20 giving "12,15,20", and
                    // appends each id to deviceIdList for the marker loop.
                    for (int i = 0; i < allTrackerDetails.size(); i++) {
                        deviceIdList.add(String.valueOf(allTrackerDetails.get(i).getDeviceid()));
                        deviceList = deviceList + allTrackerDetails.get(i).getDeviceid();
                        if (i != allTrackerDetails.size() - 1)
                            deviceList = deviceList + ",";
                    }
                    // The dialog is closed here and shown again by whichever request starts below.
                    progressDialog.dismiss();
                } else {
                    isSelectAll = false;
                }
                // isKmReport, set by the DAILY KM choice, picks the distance request, otherwise
                // the summary request; each gets the joined list for all vehicles or the single
                // deviceId.
                if (isKmReport) {
                    if (isSelectAll) {
                        dailyKm(deviceList);
                    } else {
                        dailyKm(deviceId);
                    }

                } else {
                    if (isSelectAll) {
                        getNewSummaryReports(deviceList);
                    } else {
                        getNewSummaryReports(deviceId);
                    }
                }
                break;
            case 3:
                getReachabilityReportsNew();
                break;
            default:
                getNewStopReports();
                break;
        }


    }

    /**
     * Requests the reachability report for deviceId between the saved bounds with the bearer
     * token. On HTTP 200 it replaces the rows and installs a new adapter; any other code shows a
     * "No data" toast and a network failure a retry toast.
     */
    private void getReachabilityReportsNew() {
        if (!progressDialog.isShowing())
            progressDialog.show();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(45, TimeUnit.SECONDS);
        OkHttpClient client = okhttpClientBuilder.build();
        String base = "https://" + "api.fleet-reports.example" + "/api/v1/auth/";

        Retrofit retrofit = new Retrofit.Builder().baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // Arguments go in the order token, device id, saved start bound, saved end bound.
        Call<ResponseModel<List<NewReachabilityReportPojo>>> call = request.getReachabilityReportsNew(mSessionManager.getBearerToken(), deviceId, mSessionManager.getSelectedDateFrom(), mSessionManager.getSelectedDateTo());
        call.enqueue(new retrofit2.Callback<ResponseModel<List<NewReachabilityReportPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<NewReachabilityReportPojo>>> call, Response<ResponseModel<List<NewReachabilityReportPojo>>> response) {

                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
                if (response.code() == 200) {
                    newreachabilityReportList.clear();
                    // Rows are cleared before adding so repeated requests do not stack up; a new
                    // adapter is created for each result.
                    newreachabilityReportList.addAll(response.body().getData());
                    newboltReachabilityReportAdapter = new NewBoltReachabilityReportAdapter(BoltReportsActivity.this, newreachabilityReportList);
                    listReachabilityReportRecycler.setAdapter(newboltReachabilityReportAdapter);
                    // An empty list with HTTP 200 still gets the new, empty adapter, plus a toast.
                    if (newreachabilityReportList.size() == 0) {
                        Toast.makeText(BoltReportsActivity.this, "No report for selected date", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(BoltReportsActivity.this, "No data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<NewReachabilityReportPojo>>> call, Throwable t) {
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
                Toast.makeText(BoltReportsActivity.this, "Request failed. Please try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Stop request authenticated with HTTP Basic credentials built from the stored user name and
     * password instead of the bearer token; a network failure clears the stop rows.
     */
    private void getStopReports() {
        if (!progressDialog.isShowing())
            progressDialog.show();
        String authToken = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        Retrofit2Client.getInstance().getExploreService().getStopReports(authToken, deviceId, mSessionManager.getSelectedDateFrom(), mSessionManager.getSelectedDateTo()).enqueue(new retrofit2.Callback<ResponseModel<List<BoltStopReportPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltStopReportPojo>>> call, Response<ResponseModel<List<BoltStopReportPojo>>> response) {
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltStopReportPojo>>> call, Throwable t) {
                boltStopReportPojoList.clear();
            }
        });
    }

    /**
     * Sorts the given list in place by position id, largest first, then refreshes the stop
     * adapter; ids 5, 9, 7 become 9, 7, 5.
     */
    private void sortStopReport(List<BoltStopReportPojo> reportList) {
        Collections.sort(reportList, new Comparator<BoltStopReportPojo>() {
            @Override
            public int compare(BoltStopReportPojo o1, BoltStopReportPojo o2) {
                return Long.valueOf(o2.getPositionId()).compareTo(Long.valueOf(o1.getPositionId()));
            }
        });
        boltStopReportAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the trip report for deviceId with the bearer token. A non-empty 200 result replaces
     * the rows and gets a new adapter that also holds markerList; an empty result, a 204 and other
     * codes leave an empty list with a toast, and a network failure only shows a toast.
     */
    private void getTripReportsNew() {
        if (!progressDialog.isShowing())
            progressDialog.show();
        String base = "https://" + "api.fleet-reports.example" + "/api/v1/auth/";

        Retrofit retrofit = new Retrofit.Builder().baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // Arguments go as token, device id, the text "[]", the fixed value -330, then the saved
        // end bound before the saved start bound.
        Call<ResponseModel<List<NewBoltTripReportPojo>>> call = request.getTripReportsNew(mSessionManager.getBearerToken(), deviceId, "[]", -330,
                mSessionManager.getSelectedDateTo(), mSessionManager.getSelectedDateFrom());
        call.enqueue(new retrofit2.Callback<ResponseModel<List<NewBoltTripReportPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<NewBoltTripReportPojo>>> call, Response<ResponseModel<List<NewBoltTripReportPojo>>> response) {
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
                // A 200 with an empty or null body is handled like a 204: the rows are cleared
                // and "no report" is shown.
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getData().size() > 0) {
                        newtripReportPojoList.clear();
                        newtripReportPojoList.addAll(response.body().getData());
                        // A new adapter is built over the same list with the current markerList.
                        NewboltTripReportAdapter = new NewBoltTripReportAdapter(BoltReportsActivity.this, newtripReportPojoList, markerList);
                        mTripReportList.setAdapter(NewboltTripReportAdapter);
                        // A short "success" toast confirms a non-empty result.
                        Toast.makeText(BoltReportsActivity.this, "success", Toast.LENGTH_SHORT).show();
                    } else {
                        newtripReportPojoList.clear();
                        // markerList is cleared, the adapter refreshed over the empty list, and
                        // the snackbar and queued marker runs are removed.
                        markerList.clear();
                        sortTripReport(newtripReportPojoList);
                        handleMarkerHandlerStop();
                        Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 204) {
                    newtripReportPojoList.clear();
                    markerList.clear();
                    sortTripReport(newtripReportPojoList);
                    handleMarkerHandlerStop();
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();

                } else {
                    newtripReportPojoList.clear();
                    markerList.clear();
                    sortTripReport(newtripReportPojoList);
                    handleMarkerHandlerStop();
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();


                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<NewBoltTripReportPojo>>> call, Throwable t) {
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Refreshes the trip adapter only; the list keeps the order in which the server sent it.
     */
    private void sortTripReport(List<NewBoltTripReportPojo> reportList) {
        NewboltTripReportAdapter.notifyDataSetChanged();
    }

    /**
     * Daily summary request using HTTP Basic credentials and the shared Retrofit client. A
     * non-empty 200 result clears the distance rows, replaces the summary rows, installs a new
     * adapter and starts the marker fetch; 204, other codes and failures reset the summary views
     * through summaryRequestFailureHandling.
     */
    private void getSummaryReports(String deviceIds) {
        if (!progressDialog.isShowing())
            progressDialog.show();
        String authToken = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        Retrofit2Client.getInstance().getExploreService().getSummaryReports(authToken, deviceIds, mSessionManager.getSelectedDateFrom(), mSessionManager.getSelectedDateTo()).enqueue(new retrofit2.Callback<ResponseModel<List<BoltSummaryReportPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltSummaryReportPojo>>> call, Response<ResponseModel<List<BoltSummaryReportPojo>>> response) {
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getData().size() > 0) {
                        distanceReportPojoList.clear();
                        summaryReportPojoList.clear();
                        summaryReportPojoList.addAll(response.body().getData());
                        boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList, isSelectAll, distanceReportPojoList, isKmReport, markerList);
                        mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
                        // Marker fetching starts only after the rows are shown, walking
                        // mSelectedDateRange day by day.
                        getFetchedMarkerDetails();

                    }
                } else if (response.code() == 204) {
                    summaryRequestFailureHandling();
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();

                } else {
                    summaryRequestFailureHandling();
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltSummaryReportPojo>>> call, Throwable t) {
                summaryRequestFailureHandling();
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds one summary entry per selected day, in selection order, and hands the list to the
     * delegate. Each day takes the first report whose end time falls on the same day of the month;
     * days without one get a placeholder with zero values and "N/A" addresses. For example, days 4
     * to 6 with a report ending on day 5 give [placeholder, report, placeholder].
     */
    private void handleSummaryReportList(List<BoltSummaryReportPojo> list, SummaryHandlingDelegate delegate) {
        List<BoltSummaryReportPojo> boltSummaryReportPojos = new ArrayList<>();

        for (CalendarDay day : mSelectedDateRange) {
            long requiredStamp = day.getDate().getTime();
            Calendar calendarSelected = Calendar.getInstance();
            calendarSelected.setTimeInMillis(requiredStamp);
            BoltSummaryReportPojo item = null;
            int isAvailable = 0;
            int deviceid = 0;
            String deviceName = "";
            // deviceid and deviceName are overwritten for every report scanned, so a placeholder
            // takes them from the last report checked, or 0 and "" when the list is empty.
            for (BoltSummaryReportPojo summaryReportPojo : list) {
                long endAvailableTimeStamp;
                if (BoltCommonMethods.isValidFormat(summaryReportPojo.getEndTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
                    endAvailableTimeStamp = BoltCommonMethods.getUnix(summaryReportPojo.getEndTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                else
                    endAvailableTimeStamp = BoltCommonMethods.getUnix(summaryReportPojo.getEndTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                Calendar calendarend = Calendar.getInstance();
                calendarend.setTimeInMillis(endAvailableTimeStamp);
                deviceid = summaryReportPojo.getDeviceId();
                deviceName = summaryReportPojo.getDeviceName();
                // Only the day of the month is compared here; month and year are not.
                if (calendarSelected.get(Calendar.DAY_OF_MONTH) == calendarend.get(Calendar.DAY_OF_MONTH)) {
                    isAvailable = 1;
                    item = summaryReportPojo;
                    break;
                }
            }
            if (isAvailable == 0) {
                // no report for this day: add an empty placeholder entry
                BoltSummaryReportPojo summaryReportPojo = new BoltSummaryReportPojo();
                summaryReportPojo.setDeviceId(deviceid);
                summaryReportPojo.setDeviceName(deviceName);
                // The manually-generated flag is set on placeholder rows only.
                summaryReportPojo.setManuallyGenerated(true);
                summaryReportPojo.setStartLat("0");
                summaryReportPojo.setStartLon("0");
                summaryReportPojo.setEndLat("0");
                summaryReportPojo.setEndLon("0");
                summaryReportPojo.setStartAddress("N/A");
                summaryReportPojo.setEndAddress("N/A");
                summaryReportPojo.setAverageSpeed(0.0);
                summaryReportPojo.setDistance(0.0);
                summaryReportPojo.setMaxSpeed(0.0);
                summaryReportPojo.setSpentFuel(0.0);
                summaryReportPojo.setEngineHours(0);
                // Start and end times are the day's converted stamp followed by " 00:00:00" and "
                // 23:59:59".
                summaryReportPojo.setStartTime(BoltCommonMethods.convertDate(requiredStamp, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false) + " 00:00:00");
                summaryReportPojo.setEndTime(BoltCommonMethods.convertDate(requiredStamp, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false) + " 23:59:59");
                item = summaryReportPojo;
            }
            boltSummaryReportPojos.add(item);
        }
        delegate.deviceSummaryUpdated(boltSummaryReportPojos);

    }

    /**
     * Empties the summary, distance and marker lists, stops marker fetching and hides its
     * snackbar, then installs fresh adapters. Both adapters are set on the same list, so the
     * new-style summary adapter, set last, is the one displayed.
     */
    private void summaryRequestFailureHandling() {
        distanceReportPojoList.clear();
        summaryReportPojoList.clear();
        newSummaryReportPojos.clear();
        markerList.clear();
        handleMarkerHandlerStop();
        boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList, isSelectAll, distanceReportPojoList, isKmReport, markerList);
        mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
        newSummaryReportAdapter = new BoltNewSummaryReportAdapter(BoltReportsActivity.this, newSummaryReportPojos, isSelectAll, distanceReportPojoList, isKmReport, markerList);
        mSummaryReportRecycler.setAdapter(newSummaryReportAdapter);
    }

    /**
     * Does not call super; instead starts BoltMainActivity in a new task with a fragmentFlag of
     * "bolt_tools" and showProgress false.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(BoltReportsActivity.this, BoltMainActivity.class);
        in.putExtra("fragmentFlag", "bolt_tools");
        in.putExtra("showProgress", false);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    /**
     * Registers for EventBus events and connectivity broadcasts each time the screen becomes
     * visible; onStop undoes both, so the two methods must stay paired. The page is also scrolled
     * back to the top.
     */
    @Override
    protected void onStart() {
        super.onStart();
        scrollView.smoothScrollTo(0, 0);
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        // The receiver is created fresh here and kept in a field so onStop can unregister the same
        // instance.
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Unregisters what onStart registered and calls clearFirebaseListeners on the marker handler.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        clearFirebaseListeners();
    }

    /**
     * Stores connectivity changes in SessionManager; onClickGetReports reads that flag before any
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        if (status.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    /**
     * Branch selection changed: shows the new user name, reloads the vehicle list with its first
     * vehicle selected and updates the deselect-all button. Skipped once the activity is
     * destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(UpdateDeviceListEvent event) {
        if (!isDestroyed()) {
            mViewUserList.setText(event.getUserName());
            updatevehicleSpinner();
            showHideDeselectAllButton();
        }
    }

    /**
     * Returns to the vehicle panel when the event carries SHOW_VEHICLE_LIST; other values are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVehicleList(ShowVehicleListEvent event) {
        if (event.getEvent() == MyConstants.SHOW_VEHICLE_LIST)
            setCurrentFragment("add_Vehicle_Main");
    }

    /**
     * Applies report rows delivered by an event. Summary rows get a new summary adapter with the
     * distance rows cleared; stop rows are sorted by position id and the stop adapter refreshed.
     * Other event values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressUpdatedEvent(ReportAddressUpdateEvent event) {
        switch (event.getEvent()) {
            case MyConstants.SUMMARY_TYPE_REPORT_EVENT:
                distanceReportPojoList.clear();
                boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, event.getSummaryReportList(), isSelectAll, distanceReportPojoList, isKmReport, markerList);
                mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
                break;
            case MyConstants.STOP_TYPE_REPORT_EVENT:
                sortStopReport(event.getStopReportList());
                break;
        }
    }

    /**
     * Called by the vehicle search dialog. A tracker selects that single vehicle; null means all
     * vehicles, which sets isSelectAll, changes the label and ticks the select-all box while
     * deviceId keeps its last value. Every report list and the markers are then cleared, and the
     * summary, stop and trip lists get new empty adapters so rows from the previous vehicle
     * disappear.
     */
    @Override
    public void onItemSelected(TrackerData trackerData) {
        if (trackerData != null) {//if an item is selected
            isSelectAll = false;
            deviceId = String.valueOf(trackerData.getDeviceid());
            selectedVehicleName = trackerData.getName();
            searchedVehicle.setText(selectedVehicleName);
        } else {//if all items selected
            isSelectAll = true;
            searchedVehicle.setText("All Vehicles Selected");
            cb_selectAllVehicles.setChecked(true);
        }
        distanceReportPojoList.clear();
        summaryReportPojoList.clear();
        newtripReportPojoList.clear();
        boltStopReportPojoList.clear();
        newreachabilityReportList.clear();
        markerList.clear();
        boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList, isSelectAll, distanceReportPojoList, isKmReport, markerList);
        mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
        boltStopReportAdapter = new BoltNewStopReportAdapter(BoltReportsActivity.this, boltStopReportPojoList);
        mStopReportList.setAdapter(boltStopReportAdapter);
        NewboltTripReportAdapter = new NewBoltTripReportAdapter(BoltReportsActivity.this, newtripReportPojoList, markerList);
        mTripReportList.setAdapter(NewboltTripReportAdapter);
    }

    /**
     * Turns the arrow back to 0 degrees over 150 ms, the angle onClickUserListReport reads as the
     * vehicle panel.
     */
    private void updateUiForVehicleList() {
        mViewVehicleImage.animate().rotation(0).setDuration(150);
    }

    /**
     * Turns the arrow to -90 degrees over 150 ms, which marks the user panel as open.
     */
    private void updateUiForUserList() {
        mViewVehicleImage.animate().rotation(-90).setDuration(150);
    }

    /**
     * Switches between the report panel and the user selection panel. The work is wrapped in a new
     * runnable and posted to the main handler, so it runs after the current event finishes;
     * "add_Vehicle_Main" shows the report panel and any other text shows the user panel.
     */
    private void setCurrentFragment(String show) {
        runPager = new Runnable() {
            @Override
            public void run() {
                if (show.equals("add_Vehicle_Main")) {
                    reportRest.setVisibility(View.VISIBLE);
                    mUserSelectionLayout.setVisibility(View.GONE);
                    updateUiForVehicleList();
                } else {
                    reportRest.setVisibility(View.GONE);
                    mUserSelectionLayout.setVisibility(View.VISIBLE);
                    updateUiForUserList();
                    // Deselect-all is shown only when some branch is selected.
                    showHideDeselectAllButton();
                }
            }
        };
        handler.post(runPager);
    }

    /**
     * Handles a single tapped day. Selecting it sets both bounds to that day, the start at the
     * day's own time and the end at 23:59:59.999, saves them to SessionManager, updates the label
     * and makes that day the only entry of the range. Deselecting only clears isDateSelected,
     * leaving the saved bounds and the range as they were.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (selected) {
            isDateSelected = true;

            // cal holds the end of the chosen day, so a pick of the 10th yields an end bound of
            // the 10th at 23:59:59.999.
            Calendar cal = Calendar.getInstance();
            cal.setTime(date.getDate());
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            // dateFrom and dateTo get the same converted start time; only the saved end bound uses
            // cal.
            dateFrom = BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false);
            showdateFrom = BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd", false);
            mSessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
            dateTo = BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false);
            showdateTo = BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd", false);
            mSessionManager.saveSelectedDateTo(BoltCommonMethods.convertDate(cal.getTime().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
            mSelectedDate.setText(showdateFrom + " - " + showdateTo);
            // A fresh list replaces the stored range, so a list stored earlier by onRangeSelected
            // is not modified.
            mSelectedDateRange = new ArrayList<>();
            dateCounter = 0;
            mSelectedDateRange.add(date);
        } else {
            isDateSelected = false;

        }

    }

    /**
     * Days chosen in the date dialog, in calendar order. It is null until the dialog first opens
     * and is read by the marker loop and by the per-day padding of distance and summary rows.
     */
    private List<CalendarDay> mSelectedDateRange;

    /**
     * Handles a range pick: the whole list becomes the selected range, the start bound is the
     * first day's own time and the end bound the last day at 23:59:59.999. For example, the 3rd to
     * the 5th gives three days, a start on the 3rd and an end on the 5th at 23:59:59.999.
     */
    @Override
    public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
        // The calendar's list is stored as given, not copied.
        mSelectedDateRange = dates;
        isDateSelected = true;

        Calendar cal = Calendar.getInstance();
        cal.setTime(dates.get(dates.size() - 1).getDate());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        dateFrom = BoltCommonMethods.convertDate(dates.get(0).getDate().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false);
        showdateFrom = BoltCommonMethods.convertDate(dates.get(0).getDate().getTime(), "yyyy-MM-dd", false);
        mSessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDate(dates.get(0).getDate().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
        dateTo = BoltCommonMethods.convertDate(cal.getTime().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false);
        showdateTo = BoltCommonMethods.convertDate(cal.getTime().getTime(), "yyyy-MM-dd", false);
        mSessionManager.saveSelectedDateTo(BoltCommonMethods.convertDate(cal.getTime().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
        mSelectedDate.setText(showdateFrom + " - " + showdateTo);

    }

    /**
     * Deselect-all is visible only while at least one branch is selected.
     */
    private void showHideDeselectAllButton() {
        if (mSessionManager.getSelectedBranchList().size() > 0) {
            mDeselectAllUsers.setVisibility(View.VISIBLE);
        } else {
            mDeselectAllUsers.setVisibility(View.GONE);
        }
    }

    /**
     * Starts fetching marker details for the selected days in the background and shows the
     * snackbar. markerList is replaced by a new empty list and the day counter reset; with all
     * vehicles the device loop runs first, otherwise the single deviceId is used.
     */
    private void getFetchedMarkerDetails() {
        markerList = new ArrayList<>();
        dateCounter = 0;
        showSnackbar();

        if (isSelectAll) {
            // A zero delay still posts, so the first run happens after the current callback
            // returns.
            allDeviceHandler.postDelayed(allDeviceRunnable, 0);
        } else {
            selectedDeviceId = String.valueOf(deviceId);
            markerHandler.postDelayed(markerRunnable, 0);
        }

    }

    /**
     * Main-thread handler for markerRunnable; handleMarkerHandlerStop removes its queued posts.
     */
    Handler markerHandler = new Handler();
    // fetches markers one selected day at a time, waiting 3 seconds per day
    Runnable markerRunnable = new Runnable() {
        @Override
        public void run() {
            // One run handles one day: it asks for that day's markers for selectedDeviceId,
            // appends each result to markerList and schedules the next run, so three selected days
            // take about nine seconds.
            if (dateCounter < mSelectedDateRange.size()) {
                CalendarDay date = mSelectedDateRange.get(dateCounter);
                dateCounter++;
                // Days are sent to the marker handler as dd-MM-yyyy text.
                String selectedDate = BoltCommonMethods.convertDate(date.getDate().getTime(), "dd-MM-yyyy", false);
                BoltMarkerFirebaseHandler.getInstance(BoltReportsActivity.this).getMarkerDetails(selectedDeviceId, selectedDate, new MarkerFetchedDelegate() {
                    @Override
                    public void onMarkerFetched(MarkerFirebasePojo item) {
                        markerList.add(item);
                    }
                });
                // The timer ticks every second but only onFinish acts; after three seconds the
                // listeners are cleared and the next day is posted.
                long millisInFuture = TimeUnit.SECONDS.toMillis(3);
                new CountDownTimer(millisInFuture, 1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        clearFirebaseListeners();
                        markerHandler.postDelayed(markerRunnable, 0);
                    }
                }.start();
            } else {
                // All days are done. With all vehicles, control goes back to allDeviceRunnable for
                // the next device.
                if (isSelectAll) {
                    markerHandler.removeCallbacks(markerRunnable);
                    allDeviceHandler.postDelayed(allDeviceRunnable, 0);
                } else {
                    // For one vehicle, the list of the current type gets a new adapter so the
                    // collected markers show, then the snackbar is hidden and queued runs removed;
                    // types other than 1 and 2 only stop.
                    switch (reportType) {
                        case 1:
                            if (newtripReportPojoList == null)
                                newtripReportPojoList = new ArrayList<>();
                            NewboltTripReportAdapter = new NewBoltTripReportAdapter(BoltReportsActivity.this, newtripReportPojoList, markerList);
                            mTripReportList.setAdapter(NewboltTripReportAdapter);
                            break;
                        case 2:
                            if (summaryReportPojoList == null)
                                summaryReportPojoList = new ArrayList<>();
                            boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList, isSelectAll, distanceReportPojoList, isKmReport, markerList);
                            mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
                            newSummaryReportAdapter = new BoltNewSummaryReportAdapter(BoltReportsActivity.this, newSummaryReportPojos, isSelectAll, distanceReportPojoList, isKmReport, markerList);
                            mSummaryReportRecycler.setAdapter(newSummaryReportAdapter);
                            break;
                    }
                    handleMarkerHandlerStop();
                }
            }
        }
    };
    /**
     * Main-thread handler for allDeviceRunnable.
     */
    private Handler allDeviceHandler = new Handler();
    // runs the marker fetch for each device in turn
    private Runnable allDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run takes the next device id and starts the day loop for it; markerRunnable
            // posts this runnable again when its days are done. After the last device, a summary
            // adapter with the collected markers is installed and the snackbar hidden.
            if (deviceCounter < deviceIdList.size()) {
                selectedDeviceId = deviceIdList.get(deviceCounter);
                deviceCounter++;
                markerHandler.postDelayed(markerRunnable, 0);
            } else {
                allDeviceHandler.removeCallbacks(allDeviceRunnable);
                if (summaryReportPojoList == null)
                    summaryReportPojoList = new ArrayList<>();
                boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList, isSelectAll, distanceReportPojoList, isKmReport, markerList);
                mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);
                hideSnackbar();
            }
        }
    };

    /**
     * Removes the marker handler's listener and clears its instance; called after each day's wait
     * and in onStop.
     */
    private void clearFirebaseListeners() {
        BoltMarkerFirebaseHandler.getInstance(BoltReportsActivity.this).removeListener();
        BoltMarkerFirebaseHandler.getInstance(BoltReportsActivity.this).clearInstance();
    }

    /**
     * Hides the snackbar and drops any queued markerRunnable post.
     */
    private void handleMarkerHandlerStop() {
        hideSnackbar();
        markerHandler.removeCallbacks(markerRunnable);
    }

    /**
     * Indefinite snackbar shown while markers load; its X action dismisses it, and the same field
     * is what hideSnackbar checks.
     */
    private void showSnackbar() {
        snackbar = Snackbar.make(layout_mainReports, "Fetching media info in background.", BaseTransientBottomBar.LENGTH_INDEFINITE);
        snackbar.setAction("X", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.parseColor("#FFFFFF"));
        snackbar.show();
    }

    /**
     * Does nothing when no snackbar has been made or it is already hidden.
     */
    private void hideSnackbar() {
        if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();
    }

    /**
     * Opens the report type dialog with the fixed names in models; the pick comes back through
     * onResult.
     */
    @OnClick(R.id.layout_reportType)
    public void selectReportType() {
        showSearchVehicleModelDialog(BoltReportsActivity.this, models, this::onResult);
    }

    /**
     * Shows a dialog listing the given strings with an empty filter; the chosen one goes to
     * selectModel and the dialog closes. Being static, it needs only a Context.
     */
    public static void showSearchVehicleModelDialog( Context context, List<String> allTrackerDetails, GetAddressReverseDelegate selectModel) {
        final Dialog searchDialog = new Dialog(context);
        searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        searchDialog.setContentView(R.layout.select_report_type_dialog);
        searchDialog.setCanceledOnTouchOutside(true);
        searchDialog.setCancelable(true);

        RecyclerView listSearchDialog = searchDialog.findViewById(R.id.list_searchDialog);
        listSearchDialog.setLayoutManager(new LinearLayoutManager(context));
        updateModelListAdapter(context, listSearchDialog, "", allTrackerDetails, selectModel, searchDialog);
        searchDialog.show();

    }

    /**
     * Fills the dialog list, filtering by a case-insensitive substring when the trimmed query is
     * not empty; for example, "daily" keeps "DAILY" and "DAILY KM". A pick calls the delegate
     * first and then dismisses the dialog.
     */
    private static void updateModelListAdapter(Context context,RecyclerView list,String query,List<String> assets,GetAddressReverseDelegate delegate, Dialog searchDialog) {
        List<String> filteredList = new ArrayList<>();
        if (!query.trim().equals("")) {
            for (String item : assets) {
                if (item.toLowerCase().contains(query.trim().toLowerCase())) {
                    filteredList.add(item);
                }
            }
            assets = filteredList;
        }

        list.setAdapter(new SelectReportAdapter(context, assets, new GetAddressReverseDelegate() {
            @Override
            public void onResult(String item) {
                delegate.onResult(item);
                searchDialog.dismiss();
            }
        }));
    }

    /**
     * Applies a picked report type. matches compares the whole string, so "DAILY" does not match
     * "DAILY KM". STOPS, TRIPS and REACHABILITY restore the single vehicle label and clear
     * isSelectAll; the two daily choices keep isSelectAll and only set isKmReport. An unknown name
     * changes the label text only.
     */
    @Override
    public void onResult(String result) {
        selectedModel = result;
        txtReportType.setText(result);

        if (selectedModel.matches("STOPS")) {
            mStopReportList.setVisibility(View.VISIBLE);
            mTripReportList.setVisibility(View.GONE);
            mSummaryReportRecycler.setVisibility(View.GONE);
            listReachabilityReportRecycler.setVisibility(View.GONE);
            searchedVehicle.setText(selectedVehicleName);
            isSelectAll = false;
            reportType = 0;
        } else if (selectedModel.matches("TRIPS")) {
            mStopReportList.setVisibility(View.GONE);
            mTripReportList.setVisibility(View.VISIBLE);
            mSummaryReportRecycler.setVisibility(View.GONE);
            listReachabilityReportRecycler.setVisibility(View.GONE);
            searchedVehicle.setText(selectedVehicleName);
            isSelectAll = false;
            reportType = 1;
        } else if (selectedModel.matches("DAILY")) {
            mStopReportList.setVisibility(View.GONE);
            mTripReportList.setVisibility(View.GONE);
            mSummaryReportRecycler.setVisibility(View.VISIBLE);
            listReachabilityReportRecycler.setVisibility(View.GONE);
            reportType = 2;
            isKmReport = false;
        } else if (selectedModel.matches("DAILY KM")) {
            mStopReportList.setVisibility(View.GONE);
            mTripReportList.setVisibility(View.GONE);
            mSummaryReportRecycler.setVisibility(View.VISIBLE);
            listReachabilityReportRecycler.setVisibility(View.GONE);
            reportType = 2;
            isKmReport = true;
        }else if (selectedModel.matches("REACHABILITY")) {
                mStopReportList.setVisibility(View.GONE);
                mTripReportList.setVisibility(View.GONE);
                mSummaryReportRecycler.setVisibility(View.GONE);
                listReachabilityReportRecycler.setVisibility(View.VISIBLE);
                searchedVehicle.setText(selectedVehicleName);
                isSelectAll = false;
                reportType = 3;
        }
    }

    /**
     * Shows the progress dialog only when it exists, is hidden and the activity is alive.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed())
            progressDialog.show();
    }

    /**
     * Dismisses the progress dialog only when it exists, is showing and the activity is alive.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed())
            progressDialog.dismiss();
    }

    /**
     * Requests the stop report for deviceId between the saved bounds with the bearer token. A 200
     * with data replaces the rows and installs a new stop adapter; a 200 without data, a 204 and
     * other codes clear the rows and show a toast; a network failure only shows a toast.
     */
    public void getNewStopReports() {
        if (!progressDialog.isShowing())
            progressDialog.show();
        // This request uses its own client with BASIC logging and 45-second connect and read
        // timeouts.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(45, TimeUnit.SECONDS);
        OkHttpClient client = okhttpClientBuilder.build();
        String base = "https://" + "api.fleet-reports.example" + "/api/v1/auth/";

        Retrofit retrofit = new Retrofit.Builder().baseUrl(base).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // Arguments go as token, saved start, saved end, device id, the fixed value -330, then the
        // text "[]".
        Call<ResponseModel<List<BoltNewStopReportPojo>>> call = request.getNewStopReports(mSessionManager.getBearerToken(), mSessionManager.getSelectedDateFrom(), mSessionManager.getSelectedDateTo(), deviceId, -330,
                "[]");
        call.enqueue(new retrofit2.Callback<ResponseModel<List<BoltNewStopReportPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltNewStopReportPojo>>> call, Response<ResponseModel<List<BoltNewStopReportPojo>>> response) {
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();


                if (response.code() == 200) {
                    if (response.body() != null && response.body().getData() != null) {
                        boltStopReportPojoList.clear();
                        boltStopReportPojoList.addAll(response.body().getData());
                        boltStopReportAdapter = new BoltNewStopReportAdapter(BoltReportsActivity.this, boltStopReportPojoList);
                        mStopReportList.setAdapter(boltStopReportAdapter);
                    } else {
                        boltStopReportPojoList.clear();
                        Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 204) {
                    boltStopReportPojoList.clear();
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();

                } else {
                    boltStopReportPojoList.clear();
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltNewStopReportPojo>>> call, Throwable t) {
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Sorts the given list in place by type, largest first, then refreshes the stop adapter; types
     * 1, 3, 2 become 3, 2, 1.
     */
    private void sortNewStopReport(List<BoltNewStopReportPojo> reportList) {
        Collections.sort(reportList, new Comparator<BoltNewStopReportPojo>() {
            @Override
            public int compare(BoltNewStopReportPojo o1, BoltNewStopReportPojo o2) {
                return Long.valueOf(o2.getType()).compareTo(Long.valueOf(o1.getType()));
            }
        });
        boltStopReportAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the new daily summary for one id or a comma-joined list. A non-empty 200 result
     * clears the distance rows, replaces the summary rows and installs a new adapter carrying the
     * current isSelectAll and isKmReport; every other outcome resets the summary views and shows a
     * toast.
     */
    public void getNewSummaryReports(String deviceIds) {
        if (!progressDialog.isShowing())
            progressDialog.show();
        String base = "https://" + "api.fleet-reports.example" + "/api/v1/auth/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        // Same argument order as the stop request: token, saved start, saved end, ids, -330, "[]".
        Call<ResponseModel<List<BoltNewSummaryReportPojo>>> call = request.getNewSummaryReport(mSessionManager.getBearerToken(), mSessionManager.getSelectedDateFrom(), mSessionManager.getSelectedDateTo(), deviceIds, -330,
                "[]");

        call.enqueue(new retrofit2.Callback<ResponseModel<List<BoltNewSummaryReportPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltNewSummaryReportPojo>>> call, Response<ResponseModel<List<BoltNewSummaryReportPojo>>> response) {
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
                if (response.code() == 200) {
                    // A 200 with an empty list is handled like a 204.
                    if (response.body() != null && response.body().getData().size() > 0) {
                        distanceReportPojoList.clear();
                        newSummaryReportPojos.clear();
                        newSummaryReportPojos.addAll(response.body().getData());
                        newSummaryReportAdapter = new BoltNewSummaryReportAdapter(BoltReportsActivity.this, newSummaryReportPojos, isSelectAll, distanceReportPojoList, isKmReport, markerList);
                        mSummaryReportRecycler.setAdapter(newSummaryReportAdapter);

                    } else {
                        summaryRequestFailureHandling();
                        Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 204) {
                    summaryRequestFailureHandling();
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_no_report_for_selected_date), Toast.LENGTH_SHORT).show();

                } else {
                    summaryRequestFailureHandling();
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltNewSummaryReportPojo>>> call, Throwable t) {
                summaryRequestFailureHandling();
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Requests per-day distances for one id or a comma-joined list. On HTTP 200 the progress
     * dialog stays up and the data goes to updateDistanceList, which dismisses it after padding;
     * other codes and failures dismiss it and show a retry toast.
     */
    private void dailyKm(String deviceIds) {
        if (!progressDialog.isShowing())
            progressDialog.show();
        String base = "https://" + "api.fleet-reports.example" + "/api/v1/auth/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<ResponseModel<List<BoltDeviceDistancePojo>>> call = request.getMonthlyDistanceReport(mSessionManager.getBearerToken(), mSessionManager.getSelectedDateFrom(), mSessionManager.getSelectedDateTo(), deviceIds, -330,
                "[]");
        call.enqueue(new retrofit2.Callback<ResponseModel<List<BoltDeviceDistancePojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltDeviceDistancePojo>>> call, Response<ResponseModel<List<BoltDeviceDistancePojo>>> response) {
                if (response.code() == 200) {
                    updateDistanceList(response.body().getData());
                } else {
                    if (progressDialog.isShowing() && !isDestroyed())
                        progressDialog.dismiss();
                    Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltDeviceDistancePojo>>> call, Throwable t) {
                if (progressDialog.isShowing() && !isDestroyed())
                    progressDialog.dismiss();
                Toast.makeText(BoltReportsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Turns the distance response into one DistanceReportPojo per device and then pads the days.
     * Summary rows are cleared, and a new list replaces distanceReportPojoList rather than
     * refilling the old one.
     */
    private void updateDistanceList(List<BoltDeviceDistancePojo> data) {
        summaryReportPojoList.clear();
        distanceReportPojoList = new ArrayList<>();
        for (BoltDeviceDistancePojo pojo : data) {
            DistanceReportPojo item = new DistanceReportPojo();
            item.setDeviceId(String.valueOf(pojo.getDeviceId()));
            // Device names come from the locally stored tracker with the same id; the id is
            // narrowed to int for that lookup.
            item.setDeviceName(RealmManager.getInstance().getParticularDeviceResponse((int) pojo.getDeviceId()).getName());
            ArrayList<DistancePojo> list = new ArrayList<>();
            // Each nested entry is wrapped in a DistancePojo, keeping the server's order.
            for (BoltDistanceNestedPojo distanceNestedPojo : pojo.getNested()) {
                list.add(new DistancePojo(distanceNestedPojo));
            }
            item.setDeviceDistanceList(list);
            distanceReportPojoList.add(item);
        }

        // Padding reads mSelectedDateRange, so it has to still be the range the request was made
        // for.
        handleDistanceSummaryReport();
    }

    /**
     * Pads each device to one distance entry per selected day, in selection order, and uses "0"
     * for missing days. Days are matched by year and day of year after parsing "MMM dd,yyyy". For example,
     * selected days 1 to 3 with data only for day 2 give [0, day 2, 0].
     */
    private void handleDistanceSummaryReport() {

        List<DistanceReportPojo> distanceReportPojos = new ArrayList<>();
        for (DistanceReportPojo reportPojo : distanceReportPojoList) {
            ArrayList<DistancePojo> distancePojoPojos = new ArrayList<>();
            ArrayList<DistancePojo> deviceDistanceList = reportPojo.getDeviceDistanceList();
            for (CalendarDay day : mSelectedDateRange) {
                long requiredStamp = day.getDate().getTime();
                Calendar calendarSelected = Calendar.getInstance();
                calendarSelected.setTimeInMillis(requiredStamp);
                DistancePojo item = null;
                int isAvailable = 0;
                for (DistancePojo distancePojo : deviceDistanceList) {
                    // Dates in this response are parsed with the "MMM dd,yyyy" pattern before
                    // being compared.
                    long endAvailableTimeStamp = BoltCommonMethods.getUnix(distancePojo.getDate(), "MMM dd,yyyy");
                    Calendar calendarend = Calendar.getInstance();
                    calendarend.setTimeInMillis(endAvailableTimeStamp);
                    if (calendarSelected.get(Calendar.YEAR) == calendarend.get(Calendar.YEAR)
                            && calendarSelected.get(Calendar.DAY_OF_YEAR) == calendarend.get(Calendar.DAY_OF_YEAR)) {
                        isAvailable = 1;
                        item = distancePojo;
                        break;
                    }
                }
                if (isAvailable == 0) {
                    // no distance for this day: add a zero entry
                    item = new DistancePojo();
                    item.setDate(BoltCommonMethods.convertDate(requiredStamp, "MMM dd,yyyy", false));
                    item.setDistance("0");
                }
                distancePojoPojos.add(item);
            }
            // Each device's list is replaced by the padded one, so every device ends with exactly
            // as many entries as there are selected days.
            reportPojo.setDeviceDistanceList(distancePojoPojos);
            distanceReportPojos.add(reportPojo);
        }

        // The dialog left open by dailyKm is closed only here, after padding.
        if (progressDialog.isShowing() && !isDestroyed())
            progressDialog.dismiss();
        distanceReportPojoList = distanceReportPojos;
        // The summary list passed here was emptied in updateDistanceList; the adapter gets the
        // padded distance rows and isKmReport.
        boltSummaryReportAdapter = new BoltSummaryReportAdapter(BoltReportsActivity.this, summaryReportPojoList, isSelectAll, distanceReportPojoList, isKmReport, markerList);
        mSummaryReportRecycler.setAdapter(boltSummaryReportAdapter);

    }

}
