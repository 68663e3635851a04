/*
 * Shows the tracked vehicles as a list with per-status counters and a search box, plus a branch
 * tree for users who have sub-users, all read from the local database through RealmManager and
 * SessionManager. The selected status, branch list and device selection live in SessionManager, so
 * every refresh goes through getDeviceList, then filter when search text exists, then
 * updateVehicleListAdapter. EventBus events from socket updates, device-list reloads and
 * ignition-time fetches refresh the counters and the list. Receiving them needs the registration
 * done in onViewCreated or onStart and ends at onStop. Pull-to-refresh refetches devices and then
 * reloads addresses for the rows currently shown.
 */
package in.talvivio.bolt.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.BoltTrackerInfoActivity;
import in.talvivio.bolt.adapters.BoltVehicleListAdapter;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.branchView.MyHolder;
import in.talvivio.bolt.branchView.SelectableHeaderHolder;
import in.talvivio.bolt.eventBus.LastIgnitionTimeEvent;
import in.talvivio.bolt.eventBus.ShowVehicleListEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.UpdateDeviceListEvent;
import in.talvivio.bolt.eventBus.UpdateVehicleListEvent;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.DeviceTaskDelegate;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegateAll;
import in.talvivio.bolt.interfaces.VehicleSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetAddressForVehicleList;
import in.talvivio.bolt.networks.GetAddressForVehicleListAll;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UpdateIgnitionTimeTask;
import in.talvivio.bolt.realmModels.DevicesRealm;

import io.realm.RealmList;

import java.util.ArrayList;

import me.aflak.bluetooth.utils.ThreadHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is also the VehicleSelectedDelegate handed to each new adapter, so selection
 * changes in a row come back through selectionUpdated.
 */
public class BoltVehicleListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VehicleSelectedDelegate {

    /**
     * Set in onAttach; every Realm, session and dialog call below relies on it, so nothing here
     * may run before attach.
     */
    private Context mContext;

    @BindView(R.id.list_vehicles)
    RecyclerView mVehicleList;

    @BindView(R.id.text_numActiveVehicle)
    TextView noOfActiveVehicles;

    @BindView(R.id.text_numInactiveVehicle)
    TextView noOfInactiveVehicles;

    @BindView(R.id.text_numOfflineVehicle)
    TextView noOfOfflineVehicles;

    @BindView(R.id.text_numDeactivatedVehicle)
    TextView text_numDeactivatedVehicle;

    @BindView(R.id.img_vehicleListMain)
    ImageView mViewVehicleImage;

    @BindView(R.id.text_userListMain)
    TextView mViewUserList;

    /**
     * Single shared session store. It holds the selected vehicle state (1 all, 2 active, 3
     * inactive, 4 offline, 5 deactivated, going by the click mapping), the selected branches and
     * the selected device ids.
     */
    private SessionManager mSessionManager;

    /**
     * Null until the first updateVehicleListAdapter call. A fresh adapter replaces it on every
     * list rebuild, so notifyDataSetChanged only ever refreshes the latest one.
     */
    private BoltVehicleListAdapter mAdapter;

    @BindView(R.id.edt_searchVehicle)
    EditText searchEditText;

    @BindView(R.id.layout_activeVehicle)
    LinearLayout activeLayout;

    @BindView(R.id.layout_offlineVehicle)
    LinearLayout offlineLayout;

    @BindView(R.id.layout_inactiveVehicle)
    LinearLayout inactiveLayout;

    @BindView(R.id.layout_deactivatedVehicle)
    LinearLayout layout_deactivatedVehicle;

    @BindView(R.id.text_viewAllVehicles)
    TextView text_viewAllVehicles;

    @BindView(R.id.img_addVehicle)
    AppCompatImageView mAddVehicleImage;

    @BindView(R.id.swipe_refreshVehicleList)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.layout_userSelectionLayout)
    LinearLayout mUserSelectionLayout;

    @BindView(R.id.vewpager_vehicleAndUserMain)
    LinearLayout mViewpager;

    @BindView(R.id.viewpager_userMain)
    LinearLayout mUserPager;

    @BindView(R.id.text_deselectAllUsers)
    TextView mDeselectAllUsers;

    @BindView(R.id.text_labelSelectedVehicles)
    TextView selectedVehiclesCount;

    /**
     * Created at field init, so it posts to the looper of the thread that builds the fragment;
     * setCurrentFragment queues its view switches here.
     */
    private final Handler handler = new Handler();

    /**
     * Kept as a field only so onStop can remove a switch that is still queued.
     */
    private Runnable runPager;

    /**
     * The exact list the current adapter shows, in display order. The socket handler matches
     * changed ids against it and passes the index to the address task.
     */
    private RealmList<DevicesRealm> deviceList;

    public BoltVehicleListFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Fetched here rather than in onCreateView because onViewCreated and the event handlers
        // all need the session before any view work.
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_vehicle_user_main, container, false);
        ButterKnife.bind(this, view);
        // Clears any spinner state left by a recreated view before the listener is attached.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Must run after ButterKnife.bind because it touches the bound selected-count label.
        updateSelectedVehiclesCount();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVehicleList.setLayoutManager(new LinearLayoutManager(mContext));
        // The list's size does not depend on its contents, and up to 20 off-screen rows are cached
        // to keep scrolling over large fleets cheap.
        mVehicleList.setHasFixedSize(true);
        mVehicleList.setItemViewCacheSize(20);
        mVehicleList.setDrawingCacheEnabled(true);
        mVehicleList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // First registration happens here, before onStart. onStart checks isRegistered because
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);

        deviceList = getDeviceList(mSessionManager.getVehicleStateSelected());

        mViewUserList.setText(mSessionManager.getName());

        // For builds whose app name differs from one specific value, the branch toggle is shown
        // only when the session has super-user ids. With none, the arrow is hidden and the user
        // label is disabled so it cannot open the branch tree.
        if (!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
            if (mSessionManager.getIdsAgainstSuperUsers().size() <= 0) {
                mViewVehicleImage.setVisibility(View.GONE);
                mViewUserList.setEnabled(false);
            } else {
                mViewUserList.setEnabled(true);
                mViewVehicleImage.setVisibility(View.VISIBLE);
                updateBranchUI();
            }
        }


        // One build variant hides the deactivated counter entirely; getNoOfVehicles passes false
        // to getDashboardData for the same variant.
        if (getResources().getString(R.string.app_name).equals("TrackNow Live")) {
            layout_deactivatedVehicle.setVisibility(View.GONE);
        }


        // Opens on the vehicle list view, which also turns the arrow to -90 degrees.
        // onClickVehicleList later reads that angle to know which view is showing.
        setCurrentFragment("add_Vehicle_Main");

    }

    // adds user breadcrumb information in the nodes.
    private void updateBranchUI() {
        // Clears any earlier tree so repeated calls, such as after deselect-all, do not stack
        // trees in the pager.
        mUserPager.removeAllViewsInLayout();

        TreeNode root = TreeNode.root();
        // Only the first sub-user under id "0" becomes the top node. Its checked flag is true when
        // that user's name is already in the saved branch list.
        ArrayList<SubUserPojo> subUserList = mSessionManager.getSubUserListFromId("0");


        if (!subUserList.isEmpty()) {
            ArrayList<String> selectedBranches = mSessionManager.getSelectedBranchList();
            TreeNode parent = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_back, subUserList.get(0).getUserName(), subUserList.get(0).getSubUserId(), selectedBranches.contains(subUserList.get(0).getUserName()))).setViewHolder(new SelectableHeaderHolder(getActivity()));
            // check if previous child added.
            if (root.getChildren().size() > 0) {
                for (int i = root.getChildren().size() - 1; i >= 0; i--) {
                    root.deleteChild(root.getChildren().get(i));
                }
            }
            root.addChild(parent);

            // The tree view is rebuilt from the new root each time and styled with the custom
            // container style before it is added.
            AndroidTreeView treeView = new AndroidTreeView(getActivity(), root);
            treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            mUserPager.addView(treeView.getView());
        }

    }

    @OnClick(R.id.img_vehicleListMain)
    void onClickVehicleList() {
        // A rotation of -90 means the vehicle list is showing (set by updateUiForVehicleList), so
        // the click switches to the user tree. Any other angle switches back to vehicles.
        if (mViewVehicleImage.getRotation() == -90) {
            updateUiForUserList();
            setCurrentFragment("user_List");
        } else {
            updateUiForVehicleList();
            setCurrentFragment("add_Vehicle_Main");
        }
    }

    @OnClick(R.id.text_userListMain)
    void onClickUserList() {
        updateUiForUserList();
        setCurrentFragment("user_List");
    }

    @OnClick(R.id.text_deselectAllUsers)
    void onClickDeselectAllUsers() {
        // After confirmation the branch list is saved as an empty JSON array, which also resets
        // the counters, the label and the rows to the unfiltered fleet. The search text is
        // reapplied if present.
        new AlertDialog.Builder(mContext).setCancelable(true).setTitle("Deselect all branches").setMessage(getString(R.string.alert_are_you_sure)).setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Static flag on BoltMainActivity, raised whenever the set of vehicles in view
                // changes.
                BoltMainActivity.shouldClearMap = true;
                mSessionManager.saveSelectedBranchList(new Gson().toJson(new ArrayList<SubUserPojo>()));
                getNoOfVehicles();
                handleIndicatorViews();
                mViewUserList.setText(mSessionManager.getName());
                if (!searchEditText.getText().toString().trim().equals("")) {
                    filterList(searchEditText.getText().toString().trim());
                } else {
                    updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
                }
                // Rebuilt so the top node drops its checked mark, then onClickVehicleList toggles
                // the view based on the arrow's current angle.
                updateBranchUI();
                onClickVehicleList();
            }
        }).setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @OnTextChanged(value = R.id.edt_searchVehicle, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        // Runs on every keystroke, and also when onStart clears the box with setText("").
        filterList(s);
    }

    private void filterList(CharSequence text) {

        // Old row views are removed before the adapter is replaced with the filtered result.
        mVehicleList.removeAllViewsInLayout();
        // Filtering always starts from a fresh database read for the current state, so clearing
        // the text brings back the full list.
        RealmList<DevicesRealm> realmList = getDeviceList(mSessionManager.getVehicleStateSelected());

        updateVehicleListAdapter(filter(text, realmList));
    }

    /**
     * Picking a status drops any multi-selection first. The counter label hides because the saved
     * id list is now empty.
     */
    @OnClick({R.id.layout_activeVehicle, R.id.layout_inactiveVehicle, R.id.layout_offlineVehicle, R.id.layout_deactivatedVehicle})
    public void handleIndicatorClicks(View view) {
        BoltMainActivity.shouldClearMap = true;


        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(new ArrayList<Integer>()));
        mSessionManager.setIsMultipleSelectionAllowed(false);
        updateSelectedVehiclesCount();
        // Layout-to-state mapping: active 2, inactive 3, offline 4, deactivated 5. Any other id
        // leaves the saved state unchanged.
        if (view.getId() == R.id.layout_activeVehicle) {
            mSessionManager.setVehicleStateSelected(2);
        } else if (view.getId() == R.id.layout_inactiveVehicle) {
            mSessionManager.setVehicleStateSelected(3);
        } else if (view.getId() == R.id.layout_offlineVehicle) {
            mSessionManager.setVehicleStateSelected(4);
        } else if (view.getId() == R.id.layout_deactivatedVehicle) {
            mSessionManager.setVehicleStateSelected(5);
        }

        // This reload ignores the search text, so the list shows the whole status group even while
        // the box still holds a query.
        updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
        handleIndicatorViews();

    }

    @OnClick(R.id.text_viewAllVehicles)
    void onClickViewAll() {
        // The map is flagged for clearing unless nothing was selected and state 1 was already
        // active. In that one case the view is unchanged.
        if (mSessionManager.getSelectedDeviceIdList().size() == 0) {
            if (mSessionManager.getVehicleStateSelected() != 1) {
                BoltMainActivity.shouldClearMap = true;
            }
        } else {
            BoltMainActivity.shouldClearMap = true;
        }

        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(new ArrayList<Integer>()));
        mSessionManager.setIsMultipleSelectionAllowed(false);
        updateSelectedVehiclesCount();
        // State 1 is the "all vehicles" state. handleIndicatorViews shows all three indicators at
        // full opacity for it.
        mSessionManager.setVehicleStateSelected(1);

        updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
        handleIndicatorViews();
    }

    @OnClick(R.id.img_addVehicle)
    void onClickAddVehicle() {
        Intent intent = new Intent(mContext, BoltTrackerInfoActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateVehicleListEvent event) {
        // Skipped while hidden, and skipped entirely at 50 or more devices; in that case the
        // socket handler's throttled refresh updates the list instead.
        if (isVisible()) {
            if (mSessionManager.getDeviceCount() < 50) {
                if (event.getEvent() == MyConstants.UPDATE_VEHICLE_LIST) {
                    Log.d("devices:-", "UpdateVehicleListEvent");
                    getNoOfVehicles();
                    handleIndicatorViews();
                    // Trimmed search text decides between re-filtering and a plain reload. The
                    // same pattern recurs in the handlers below so the search stays applied after
                    // updates.
                    if (!searchEditText.getText().toString().trim().equals("")) {
                        filterList(searchEditText.getText().toString().trim());
                    } else {
                        updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(UpdateDeviceListEvent event) {
        // Runs on a branch or device-list change. Counters and the list are recomputed from the
        // new branch selection in the session.
        if (isVisible()) {

            getNoOfVehicles();
            handleIndicatorViews();
            // An empty user name in the event falls back to the session's own name for the label.
            if (event.getUserName().isEmpty()) {
                mViewUserList.setText(mSessionManager.getName());
            } else {
                mViewUserList.setText(event.getUserName());
            }

            BoltMainActivity.shouldClearMap = true;

            if (!searchEditText.getText().toString().trim().equals("")) {
                filterList(searchEditText.getText().toString().trim());
            } else {
                updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
            }

            // The deselect-all button is shown only while at least one branch is saved.
            showHideDeselectAllButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVehicleList(ShowVehicleListEvent event) {
        if (event.getEvent() == MyConstants.SHOW_VEHICLE_LIST)
            setCurrentFragment("add_Vehicle_Main");

    }


    @Override
    public void onStart() {
        super.onStart();
        // Guards against the registration already made in onViewCreated on first start. After a
        // stop/start cycle this is the one that re-registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Clearing the text fires onTextChanged, and updateVehicleList then rebuilds from the
        // database anyway.
        searchEditText.setText("");

        // load vehicles from the local database
        updateVehicleList();

        // hide keyboard if visible
        new BoltCommonMethods(mContext).hideKeyboard();

        // Ignition times are fetched only for fleets under 100 devices. The task's result arrives
        // later as a LastIgnitionTimeEvent.
        if (mSessionManager.getDeviceCount() < 100) {
            // get ignition time of devices from the server;
            new UpdateIgnitionTimeTask(mContext, mSessionManager.getUserId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this no events reach the fragment until onStart. The queued view switch is dropped
        // so it cannot touch views after stop.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacks(runPager);
    }

    private void updateVehicleList() {
        Log.d("devices:-", "updateList");
        getNoOfVehicles();
        handleIndicatorViews();
        // Label rule: with no super-user ids, or with ids but no branch chosen, show the user's
        // own name; otherwise show the selected branch names.
        if (mSessionManager.getIdsAgainstSuperUsers().size() <= 0) {
            mViewUserList.setText(mSessionManager.getName());
        } else {
            if (mSessionManager.getSelectedBranchList().size() == 0) {
                mViewUserList.setText(mSessionManager.getName());
            } else {
                mViewUserList.setText(mSessionManager.getSelectedBranchesUserNameString());
            }
        }
        // The field is reassigned here and again inside updateVehicleListAdapter, so both stay the
        // same list.
        deviceList = getDeviceList(mSessionManager.getVehicleStateSelected());
        updateVehicleListAdapter(deviceList);
    }

    private void updateUiForVehicleList() {
        mViewVehicleImage.animate().rotation(-90).setDuration(150);
    }

    private void updateUiForUserList() {
        mViewVehicleImage.animate().rotation(0).setDuration(150);

    }

    /**
     * Every call builds a new adapter instead of swapping data, and stores the list in the field
     * the socket handler indexes by position.
     */
    private void updateVehicleListAdapter(RealmList<DevicesRealm> deviceList) {

        this.deviceList = deviceList;
        mAdapter = new BoltVehicleListAdapter(mContext, this.deviceList, this);
        mVehicleList.setAdapter(mAdapter);
    }

    /**
     * Case-insensitive substring match on the device name, keeping database order and skipping
     * null entries. Empty text keeps every device, since any string contains "". Example: "truck"
     * keeps "My Truck 1" and drops "Van 2".
     */
    private RealmList<DevicesRealm> filter(CharSequence text, RealmList<DevicesRealm> locations) {
        RealmList<DevicesRealm> devices = new RealmList<>();


        for (int i = 0; i < locations.size(); i++) {
            if (locations.get(i) != null) {
                if (locations.get(i).getName().toLowerCase().contains(text.toString().toLowerCase())) {
                    devices.add(locations.get(i));
                }
            }
        }

        return devices;
    }

    // Implement UI changes based on the selected option in device status.
    private void handleIndicatorViews() {
        // The selected state gets full opacity and the others 0.4. State 5 dims all three, and any
        // other value (such as 1) shows all three at full opacity. The deactivated layout's
        // opacity is never changed here.
        if (mSessionManager.getVehicleStateSelected() == 2) {
            mSessionManager.setVehicleStateSelected(2);
            activeLayout.setAlpha(1f);
            offlineLayout.setAlpha(0.4f);
            inactiveLayout.setAlpha(0.4f);
        } else if (mSessionManager.getVehicleStateSelected() == 3) {
            mSessionManager.setVehicleStateSelected(3);
            activeLayout.setAlpha(0.4f);
            offlineLayout.setAlpha(0.4f);
            inactiveLayout.setAlpha(1f);
        } else if (mSessionManager.getVehicleStateSelected() == 4) {
            mSessionManager.setVehicleStateSelected(4);
            activeLayout.setAlpha(0.4f);
            offlineLayout.setAlpha(1f);
            inactiveLayout.setAlpha(0.4f);
        } else if (mSessionManager.getVehicleStateSelected() == 5) {
            mSessionManager.setVehicleStateSelected(5);
            activeLayout.setAlpha(0.4f);
            offlineLayout.setAlpha(0.4f);
            inactiveLayout.setAlpha(0.4f);
        } else {
            activeLayout.setAlpha(1f);
            offlineLayout.setAlpha(1f);
            inactiveLayout.setAlpha(1f);
        }
    }

    // Get No of devices in each category from db
    private void getNoOfVehicles() {
        // Counts come from getDashboardData for the selected branches and their device ids. The
        // boolean passed depends on the build's app name.
        int numOfActiveVehicles = 0, numOfOfflineVehicles = 0, numOfInactiveVehicles = 0, numOfDeactivatedVehicles = 0, numOfDeviceslowBatVehicles = 0;

        ArrayList<String> usernameList = mSessionManager.getSelectedBranchList();
        ArrayList<String> branchDeviceIds = mSessionManager.getDeviceIdListAgainstUsernameList();
        ArrayList<Integer> data;
        if (getResources().getString(R.string.app_name).equals("TrackNow Live")) {
            data = RealmManager.getInstance().getDashboardData(usernameList, branchDeviceIds, false);
        } else {
            data = RealmManager.getInstance().getDashboardData(usernameList, branchDeviceIds, true);
        }


        // Index layout of the returned list: 0 deactivated, 1 active, 2 inactive, 3 offline, 4 low
        // battery.
        numOfActiveVehicles = data.get(1);
        numOfInactiveVehicles = data.get(2);
        numOfOfflineVehicles = data.get(3);
        numOfDeviceslowBatVehicles = data.get(4);
        numOfDeactivatedVehicles = data.get(0);

        Log.d("Active devices:-", numOfActiveVehicles + "");
        Log.d("Inactive devices:-", numOfInactiveVehicles + "");
        Log.d("Offline devices:-", numOfOfflineVehicles + "");
        Log.d("Inactive for 10 mins:-", numOfDeactivatedVehicles + "");

        noOfActiveVehicles.setText(String.valueOf(numOfActiveVehicles));
        noOfInactiveVehicles.setText(String.valueOf(numOfInactiveVehicles));
        noOfOfflineVehicles.setText(String.valueOf(numOfOfflineVehicles));
        text_numDeactivatedVehicle.setText("" + numOfDeactivatedVehicles);
        // The total sums four groups and leaves out index 4. Example: 5 active, 2 inactive, 3
        // offline, 1 deactivated gives "View all vehicles (11)".
        text_viewAllVehicles.setText("View all vehicles (" + (numOfActiveVehicles + numOfInactiveVehicles + numOfOfflineVehicles + numOfDeactivatedVehicles) + ")");

    }

    /**
     * "add_Vehicle_Main" shows the vehicle pager and turns the arrow to -90. Any other string
     * shows the branch tree and turns it to 0. The switch is posted rather than run at once, so it
     * happens after the current main-thread work.
     */
    private void setCurrentFragment(String show) {
        runPager = new Runnable() {
            @Override
            public void run() {
                if (show.equals("add_Vehicle_Main")) {
                    mViewpager.setVisibility(View.VISIBLE);
                    mUserSelectionLayout.setVisibility(View.GONE);
                    updateUiForVehicleList();
                } else {
                    mViewpager.setVisibility(View.GONE);
                    mUserSelectionLayout.setVisibility(View.VISIBLE);
                    showHideDeselectAllButton();
                    updateUiForUserList();
                }
            }
        };
        handler.post(runPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VehicleListUpdateEvent event) {
        if (isVisible()) {
            if (event.getEvent() == MyConstants.UPDATE_VEHICLE_LIST_EVENT) {
                // A false result means the background list update failed: the spinner stops and a
                // slow-network toast is shown. On success the current adapter only redraws from
                // its existing list.
                if (!event.isListUpdated()) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    Toast.makeText(mContext, getString(R.string.toast_vehicle_list_update_failure_bcoz_slow_net), Toast.LENGTH_SHORT).show();
                } else {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    // Receive tracker updates from the socket
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketToTracker event) {
        // Unlike the other handlers this checks isDetached instead of isVisible, so it also runs
        // while the fragment is attached but hidden.
        if (!isDetached()) {
            // if devices are less , map and address updates immediately
            if (event.getUpdateType() == 2) {
                // Small fleets (under 50) refresh counters at once and geocode only the first
                // changed id. The address task gets the row index so its callback can redraw the
                // list.
                if (mSessionManager.getDeviceCount() < 50) {
                    Log.d("devices:-", "UpdateDeviceListEvent");
                    getNoOfVehicles();
                    handleIndicatorViews();


                    // update adapter with new Location details
                    for (int i = 0; i < deviceList.size(); i++) {
                        // Only the first changed id is compared, so a socket batch with several
                        // ids updates one row's address here.
                        if (deviceList.get(i).getId() == event.getChangedIds().get(0)) {
                            if (event.isPositionUpdate()) {
                                if (Geocoder.isPresent())
                                    new GetAddressForVehicleList(mContext, RealmManager.getInstance().getTrackerByDeviceId(deviceList.get(i).getId()), i, new VehicleListAddressDelegate() {
                                        @Override
                                        public void getResult(int position) {
                                            if (mAdapter != null && !isDetached() && isVisible()) {
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                            }

                        }
                    }
                } else {
                    // update list at most once a minute if there are 50 or more devices
                    if (((System.currentTimeMillis() - mSessionManager.getLastMapUpdateTimeInMillis()) / 1000) > 60) {
                        mSessionManager.saveLastMapUpdateTimeInMillis(System.currentTimeMillis());
                        Log.d("devices:-", "Socket Update:- " + BoltCommonMethods.convertDate(System.currentTimeMillis(), "HH:mm:ss", false));

                        getNoOfVehicles();
                        handleIndicatorViews();

                        if (!searchEditText.getText().toString().trim().equals("")) {
                            filterList(searchEditText.getText().toString().trim());
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (event.getUpdateType() == 1) {
                // Update type 1 geocodes every changed id in one serial task. When it finishes,
                // the list is refreshed and any running pull-to-refresh spinner stops with a
                // success toast.
                if (Geocoder.isPresent()) {
                    new GetAddressForVehicleListAll(mContext, event.getChangedIds(), new VehicleListAddressDelegateAll() {
                        @Override
                        public void getResult() {
                            // The callback runs after the task, by which time the fragment may be
                            // gone, so the state is checked again.
                            if (!isDetached() && isVisible()) {
                                if (!searchEditText.getText().toString().trim().equals("")) {
                                    filterList(searchEditText.getText().toString().trim());
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }

                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(mContext, getString(R.string.toast_vehicle_list_updated), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }

            }

        }
    }

    /**
     * Without a thread mode EventBus delivers on the thread that posted the event, unlike the MAIN
     * subscribers above.
     */
    @Subscribe
    public void onLastIgnitionEvent(LastIgnitionTimeEvent event) {
        if (isVisible()) {
            if (event.getEvent() == MyConstants.LAST_IGNITION_TIME_EVENT) {
                if (!searchEditText.getText().toString().trim().equals("")) {
                    filterList(searchEditText.getText().toString().trim());
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onRefresh() {
        // Three outcomes: offline stops the spinner and shows a toast; a device task already
        // running just stops the spinner; otherwise a fresh device fetch starts.
        if (mSessionManager.isInternetAvailable()) {
            if (!mSessionManager.isDeviceTaskRunning()) {
                new GetDevicesTask(mContext, new DeviceTaskDelegate() {
                    @Override
                    public void shouldShowLoader(boolean show) {
                        // The delegate may be called after the fragment has left its activity; in
                        // that case nothing is scheduled.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        ThreadHelper.run(true, activity, new Runnable() {
                            @Override
                            public void run() {
                                // Ids come from the rows shown at this moment, including any
                                // search filter or status group. Only those get their addresses
                                // reloaded.
                                ArrayList<Integer> deviceIdList = new ArrayList<>();
                                for (DevicesRealm d : deviceList) {
                                    deviceIdList.add(d.getId());
                                }
                                new GetAddressForVehicleListAll(mContext, deviceIdList, () -> {
                                    if (!isDetached() && isVisible()) {

                                        if (!searchEditText.getText().toString().trim().equals("")) {
                                            filterList(searchEditText.getText().toString().trim());
                                        } else {
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        // The spinner stops only here, after addresses arrive, and
                                        // only if the fragment is still attached and visible at
                                        // that point.
                                        if (mSwipeRefreshLayout.isRefreshing()) {
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            Toast.makeText(mContext, getString(R.string.toast_vehicle_list_updated), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            }
                        });

                    }
                }, false, true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            } else {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        } else {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads devices for the given state, restricted to the saved branches and their device ids and
     * sorted by the session's sort type. A null result becomes an empty list so callers can
     * iterate without checks.
     */
    private RealmList<DevicesRealm> getDeviceList(int type) {
        ArrayList<String> usernameList = mSessionManager.getSelectedBranchList();
        ArrayList<String> branchDeviceIds = mSessionManager.getDeviceIdListAgainstUsernameList();

        RealmList<DevicesRealm> realmList = RealmManager.getInstance().getFilteredDevicesFromVehicleState(type, usernameList, branchDeviceIds, mSessionManager.getVehicleListSortType());

        ArrayList<Integer> selectedDevices = mSessionManager.getSelectedDeviceIdList();

        if (realmList == null) {
            realmList = new RealmList<>();
        }

        // with multiple selection, selected devices are listed first
        if (mSessionManager.isMultipleSelectionAllowed() && realmList.size() > 1 && selectedDevices.size() > 1) {

            RealmList<DevicesRealm> selected = new RealmList<>();
            RealmList<DevicesRealm> unselected = new RealmList<>();

            for (DevicesRealm d : realmList) {
                if (selectedDevices.contains(d.getId())) {
                    selected.add(d);
                } else {
                    unselected.add(d);
                }
            }

            // A new list is built instead of reordering the query result in place.
            realmList = new RealmList<>();
            realmList.addAll(selected);
            realmList.addAll(unselected);
        }

        return realmList;
    }

    @Override
    public void selectionUpdated() {
        updateSelectedVehiclesCount();
    }

    private void updateSelectedVehiclesCount() {
        // The label appears only in multiple-selection mode with a non-empty selection. Example:
        // three saved ids show "3 selected".
        if (mSessionManager.isMultipleSelectionAllowed() && mSessionManager.getSelectedDeviceIdList().size() > 0) {
            selectedVehiclesCount.setVisibility(View.VISIBLE);
            selectedVehiclesCount.setText(mSessionManager.getSelectedDeviceIdList().size() + " selected");
        } else {
            selectedVehiclesCount.setVisibility(View.GONE);
        }
    }

    private void showHideDeselectAllButton() {
        // Tied to the saved branch list, so it hides again once deselect-all saves an empty list.
        if (mSessionManager.getSelectedBranchList().size() > 0) {
            mDeselectAllUsers.setVisibility(View.VISIBLE);
        } else {
            mDeselectAllUsers.setVisibility(View.GONE);
        }
    }
}
