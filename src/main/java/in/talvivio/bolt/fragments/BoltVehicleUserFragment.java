/*
 * Shows the user's vehicles as a list filtered by state (all, active, inactive or offline), by the
 * branches stored in the session and by a search string, with a count for each state and a panel
 * that swaps the list for a branch tree. Every list is built by getDeviceList from a Realm query
 * driven by SessionManager values, then bound to a freshly created adapter. EventBus events from
 * socket updates, device loads and ignition-time loads trigger recounts and refreshes while the
 * fragment is registered, from onViewCreated or onStart until onStop. Selection state lives in
 * SessionManager. The static BoltMainActivity.shouldClearMap flag is raised whenever the set of
 * shown vehicles changes.
 */
package in.talvivio.bolt.fragments;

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
import in.talvivio.bolt.adapters.BoltAddEditVehiclesAdapter;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.branchView.MyHolder;
import in.talvivio.bolt.branchView.SelectableHeaderHolder;
import in.talvivio.bolt.eventBus.LastIgnitionTimeEvent;
import in.talvivio.bolt.eventBus.SetUpMapEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pull-to-refresh starts a device reload, and the adapter reports selection changes back through
 * selectionUpdated.
 */
public class BoltVehicleUserFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, VehicleSelectedDelegate {
    private Context mContext;
    private SessionManager mSessionManager;
    private BoltAddEditVehiclesAdapter mAdapter;
    /**
     * Bound to the thread that constructs the fragment; setCurrentFragment posts panel switches
     * through it.
     */
    private final Handler handler = new Handler();
    /**
     * Only the most recently posted panel switch is kept here, so onStop can cancel that one.
     */
    private Runnable runPager;
    /**
     * The list currently bound to the adapter, which may be a search-filtered subset. The
     * single-tracker socket path matches changed ids against it, so its positions must match the
     * adapter's rows.
     */
    private RealmList<DevicesRealm> deviceList;

    @BindView(R.id.text_numInactiveVehicle)
    TextView noOfInactiveVehicles;
    @BindView(R.id.text_numActiveVehicle)
    TextView noOfActiveVehicles;
    @BindView(R.id.text_numOfflineVehicle)
    TextView noOfOfflineVehicles;
    @BindView(R.id.text_viewAllVehicles)
    TextView text_viewAllVehicles;
    @BindView(R.id.img_addVehicle)
    AppCompatImageView mAddVehicleImage;
    @BindView(R.id.list_vehicles)
    RecyclerView mVehicleList;
    @BindView(R.id.swipe_refreshVehicleList)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.layout_activeVehicle)
    LinearLayout activeLayout;
    @BindView(R.id.layout_offlineVehicle)
    LinearLayout offlineLayout;
    @BindView(R.id.layout_inactiveVehicle)
    LinearLayout inactiveLayout;
    @BindView(R.id.edt_searchVehicle)
    EditText searchEditText;
    @BindView(R.id.text_userListMain)
    TextView mViewUserList;
    @BindView(R.id.img_vehicleListMain)
    ImageView mViewVehicleImage;
    @BindView(R.id.vewpager_vehicleAndUserMain)
    LinearLayout mViewpager;
    @BindView(R.id.layout_userSelectionLayout)
    LinearLayout mUserSelectionLayout;
    @BindView(R.id.viewpager_userMain)
    LinearLayout mUserPager;
    @BindView(R.id.text_deselectAllUsers)
    TextView mDeselectAllUsers;
    @BindView(R.id.text_labelSelectedVehicles)
    TextView selectedVehiclesCount;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Set here because onCreateView reads the login type and onViewCreated reads the stored
        // state, both before any other setup.
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_vehicle_user_main, container, false);
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The add-vehicle button depends on the build's app name. For one name only the "admin"
        // login type sees it, for another it is always hidden, and every other build keeps the
        // layout's default visibility.
        if (getString(R.string.app_name).equals("TrackNow Live")){
            if (mSessionManager.getLoginType().equals("admin")){
                mAddVehicleImage.setVisibility(View.VISIBLE);
            }
            else {
                mAddVehicleImage.setVisibility(View.GONE);
            }
        }
        if (getString(R.string.app_name).equals("e track go")){
            mAddVehicleImage.setVisibility(View.GONE);
        }
        // Syncs the "n selected" label with the stored multiple-selection state before any list is
        // bound.
        updateSelecetedVehiclesCount();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mVehicleList.setLayoutManager(new LinearLayoutManager(mContext));
        mVehicleList.setHasFixedSize(true);
        mVehicleList.setItemViewCacheSize(20);
        mVehicleList.setDrawingCacheEnabled(true);
        mVehicleList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Registering here lets events reach the fragment before onStart. onStart checks
        // isRegistered first, because EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        // This list is not bound yet; onStart's updateVehicleList binds the adapter.
        deviceList = getDeviceList(mSessionManager.getVehicleStateSelected());
        mViewUserList.setText(mSessionManager.getName());
        // With no ids against super users the branch arrow is hidden and the name label disabled,
        // so the branch tree is never built from here.
        if (mSessionManager.getIdsAgainstSuperUsers().size() <= 0) {
            mViewVehicleImage.setVisibility(View.GONE);
            mViewUserList.setEnabled(false);
        } else {
            mViewUserList.setEnabled(true);
            mViewVehicleImage.setVisibility(View.VISIBLE);
            updateBranchUI();
        }
        // The vehicle panel is always shown first.
        setCurrentFragment("add_Vehicle_Main");
    }

    /**
     * Rebuilds the branch tree from scratch: it empties the pager, makes a new root and adds one
     * child for the first sub-user under id "0". That child starts checked when its user name is
     * in the stored selected-branch list. If there are no sub-users it returns early and the pager
     * stays empty.
     */
    private void updateBranchUI() {
        mUserPager.removeAllViewsInLayout();
        TreeNode root = TreeNode.root();
        TreeNode rootTreeNode = null;
        ArrayList<SubUserPojo> subUserList = mSessionManager.getSubUserListFromId("0");
        if (!subUserList.isEmpty()) {
            ArrayList<String> selectedBranchList = mSessionManager.getSelectedBranchList();
            rootTreeNode = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_back,
                    subUserList.get(0).getUserName(), subUserList.get(0).getSubUserId(),
                    selectedBranchList.contains(subUserList.get(0).getUserName())))
                    .setViewHolder(new SelectableHeaderHolder(getContext()));
            if (root.getChildren().size() > 0) {
                // Deleting from the last index down means no removal shifts a child that has not
                // been visited yet.
                for (int i = (root.getChildren().size() - 1); i >= 0; i--) {
                    root.deleteChild(root.getChildren().get(i));
                }
            }
        } else {
            return;
        }
        root.addChild(rootTreeNode);

        // The tree view is created only after the child is attached, so the child is part of the
        // view it renders.
        AndroidTreeView tView = new AndroidTreeView(getContext(), root);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);

        mUserPager.addView(tView.getView());

    }

    @OnClick(R.id.img_vehicleListMain)
    void onClickVehicleList() {
        // A rotation of -90 is set only by updateUiForVehicleList, so it means the vehicle panel
        // is showing and a click opens the user list. Any other rotation, including an angle
        // caught mid-animation, switches back to the vehicles.
        if (mViewVehicleImage.getRotation() == -90f) {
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
        // After confirmation this clears the stored branches, recounts, resets the label to the
        // user's own name and reapplies the search or state list. It then rebuilds the tree and
        // calls onClickVehicleList. The user list is showing, so the arrow sits at 0 and that call
        // returns to the vehicle panel.
        new AlertDialog.Builder(mContext)
                .setCancelable(true).setTitle("Deselect all branches")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes),
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Tells the main activity to clear its map, because the set of shown
                            // vehicles has changed.
                            BoltMainActivity.shouldClearMap = true;
                            mSessionManager.saveSelectedBranchList(new Gson()
                                    .toJson(new ArrayList<String>()));
                            getNoOfVehicles();
                            handleIndicatorViews();
                            mViewUserList.setText(mSessionManager.getName());
                            // The search text is trimmed, so text made only of spaces counts as no
                            // search and the full state list is shown.
                            if (!searchEditText.getText().toString().trim().equals("")) {
                                filterList(searchEditText.getText().toString().trim());
                            } else {
                                updateVehicleListAdapter(getDeviceList(
                                        mSessionManager.getVehicleStateSelected()));
                            }
                            updateBranchUI();
                            onClickVehicleList();
                        })

                .setNegativeButton(getString(R.string.alert_btn_no),
                        (dialog, which) -> dialog.dismiss()).create().show();
    }

    @OnTextChanged(value = R.id.edt_searchVehicle,
            callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        filterList(s);
    }

    private void filterList(CharSequence s) {
        // Existing row views are dropped before a new adapter is attached for the filtered list.
        mVehicleList.removeAllViewsInLayout();
        // The search always narrows the current state's list, never the list of all devices
        // regardless of state.
        RealmList<DevicesRealm> filteredList = filter(s,
                getDeviceList(mSessionManager.getVehicleStateSelected()));
        updateVehicleListAdapter(filteredList);
    }

    @OnClick({R.id.layout_activeVehicle, R.id.layout_inactiveVehicle, R.id.layout_offlineVehicle})
    public void handleIndicatorClicks(View view) {
        BoltMainActivity.shouldClearMap = true;
        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(new ArrayList<Integer>()));
        mSessionManager.setIsMultipleSelectionAllowed(false);
        updateSelecetedVehiclesCount();
        if (view.getId() == R.id.layout_activeVehicle) {
            mSessionManager.setVehicleStateSelected(2);
        } else if (view.getId() == R.id.layout_inactiveVehicle) {
            mSessionManager.setVehicleStateSelected(3);
        } else if (view.getId() == R.id.layout_offlineVehicle) {
            mSessionManager.setVehicleStateSelected(4);
        }
        updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
        handleIndicatorViews();
        // String.matches takes a regular expression, but this plain name has no special
        // characters, so it acts as an exact comparison. Every other build asks the map to set
        // itself up again.
        if (!getResources().getString(R.string.app_name).matches("TrackNow Live")) {
            EventBus.getDefault().post(new SetUpMapEvent(MyConstants.SET_UP_MAP_IF_NEEDED));
        }
    }

    @OnClick(R.id.text_viewAllVehicles)
    void onClickViewAll() {
        if (mSessionManager.getSelectedDeviceIdList().size() == 0) {
            if (mSessionManager.getVehicleStateSelected() != 1) {
                BoltMainActivity.shouldClearMap = true;
            }
        } else {
            BoltMainActivity.shouldClearMap = true;
        }
        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(new ArrayList<Integer>()));
        mSessionManager.setIsMultipleSelectionAllowed(false);
        updateSelecetedVehiclesCount();
        mSessionManager.setVehicleStateSelected(1);
        updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
        handleIndicatorViews();
        if (!getResources().getString(R.string.app_name).matches("TrackNow Live")) {
            EventBus.getDefault().post(new SetUpMapEvent(MyConstants.SET_UP_MAP_IF_NEEDED));
        }
    }

    @OnClick(R.id.img_addVehicle)
    void onClickAddVehicle() {
        startActivity(new Intent(mContext, BoltTrackerInfoActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateVehicleListEvent event) {
        // Ignored while hidden or when the account has 50 or more devices. Larger fleets are
        // refreshed by the throttled branch of the socket handler.
        if (isVisible() && mSessionManager.getDeviceCount() < 50) {
            if (event.getEvent() == MyConstants.UPDATE_VEHICLE_LIST) {
                Log.d("devices:-","UpdateVehicleListEvent");
                getNoOfVehicles();
                handleIndicatorViews();
                if (!searchEditText.getText().toString().trim().equals("")) {
                    filterList(searchEditText.getText().toString().trim());
                } else {
                    updateVehicleListAdapter(getDeviceList(mSessionManager.getVehicleStateSelected()));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(UpdateDeviceListEvent event) {
        if (isVisible()){
            Log.d("devices:-","UpdateDeviceListEvent");
            getNoOfVehicles();
            handleIndicatorViews();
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
            showHideDeselectAllButton();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVehicleList(ShowVehicleListEvent event) {
        // Only switches panels; the list itself is not reloaded here.
        if (event.getEvent() == MyConstants.SHOW_VEHICLE_LIST) {
            setCurrentFragment("add_Vehicle_Main");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Emptying the field triggers onTextChanged, and updateVehicleList then rebinds the state
        // list anyway.
        searchEditText.setText("");
        updateVehicleList();
        new BoltCommonMethods(mContext).hideKeyboard();
        // The ignition-time task starts only for fewer than 100 devices. It runs on the thread
        // pool so it doesn't wait behind the serial address lookups.
        if (mSessionManager.getDeviceCount() < 100) {
            new UpdateIgnitionTimeTask(mContext, mSessionManager.getUserId()).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onStop() {
        // No events arrive while stopped; onStart registers again and reloads the list to catch
        // up.
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels a panel switch that is still pending, so it can't run against a stopped
        // fragment.
        handler.removeCallbacks(runPager);
    }

    private void updateVehicleList() {
        Log.d("devices:-", "updateList");
        getNoOfVehicles();
        handleIndicatorViews();
        if (mSessionManager.getIdsAgainstSuperUsers().size() <= 0) {
            mViewUserList.setText(mSessionManager.getName());
        } else {
            // With branches selected, the label lists their user names; with none, it falls back
            // to the user's own name.
            if (mSessionManager.getSelectedBranchList().size() == 0) {
                mViewUserList.setText(mSessionManager.getName());
            } else {
                mViewUserList.setText(mSessionManager.getSelectedBranchesUserNameString());
            }
        }
        deviceList = getDeviceList(mSessionManager.getVehicleStateSelected());
        updateVehicleListAdapter(deviceList);
    }

    private void updateUiForVehicleList() {
        // The -90 angle marks the vehicle panel, and onClickVehicleList reads it back.
        mViewVehicleImage.animate().rotation(-90f).setDuration(150);
    }

    private void updateUiForUserList() {
        mViewVehicleImage.animate().rotation(0f).setDuration(150);
    }

    private void updateVehicleListAdapter(RealmList<DevicesRealm> updatedList) {
        // A new adapter is made for every update instead of changing the old one's data. It is
        // given this fragment as its selection delegate, and deviceList is kept in step with what
        // it shows.
        deviceList = updatedList;
        mAdapter = new BoltAddEditVehiclesAdapter(mContext, deviceList, this);
        mVehicleList.setAdapter(mAdapter);
    }

    /**
     * Keeps the devices whose name contains the query, ignoring case, in their original order, and
     * skips null entries. An empty query keeps every device, since every string contains "". For
     * example, "ab" matches "Cab 1".
     */
    private RealmList<DevicesRealm> filter(CharSequence s,
                                           RealmList<DevicesRealm> devicesRealms) {
        RealmList<DevicesRealm> filteredList = new RealmList<>();
        for (int i = 0; i < devicesRealms.size(); i++) {
            if (devicesRealms.get(i) != null) {
                if (devicesRealms.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                    filteredList.add(devicesRealms.get(i));
                }
            }
        }
        return filteredList;
    }

    private void handleIndicatorViews() {
        // The selected state's indicator is drawn fully opaque and the other two at 0.4. State 1,
        // or any unknown value, shows all three fully opaque.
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
        } else {
            activeLayout.setAlpha(1f);
            offlineLayout.setAlpha(1f);
            inactiveLayout.setAlpha(1f);
        }
    }

    private void getNoOfVehicles() {
        // Each count runs its own filtered query, so the counts respect the branch selection and
        // sorting but not the search text.
        int activeDevices = getDeviceList(2).size();
        int inactiveDevices = getDeviceList(3).size();
        int offlineDevices = getDeviceList(4).size();

        Log.d("Active devices:-", activeDevices + "");
        Log.d("Inactive devices:-", inactiveDevices + "");
        Log.d("Offline devices:-", offlineDevices + "");

        noOfActiveVehicles.setText(String.valueOf(activeDevices));
        noOfInactiveVehicles.setText(String.valueOf(inactiveDevices));
        noOfOfflineVehicles.setText(String.valueOf(offlineDevices));
        // The total is the sum of the three counts: 5 active, 2 inactive and 3 offline gives "View
        // all vehicles (10)". Devices in any other state are not counted.
        text_viewAllVehicles.setText("View all vehicles (" +
                (activeDevices + inactiveDevices + offlineDevices) + ")");
    }

    private void setCurrentFragment(final String show) {
        // Each call replaces the stored Runnable, so onStop can cancel only the latest switch.
        // Posting runs the switch on the handler's thread after the current work finishes, rather
        // than during the click or the view setup.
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
                    // The user panel refreshes the deselect button and rebuilds the tree each time
                    // it opens, so it reflects the latest stored branches.
                    showHideDeselectAllButton();
                    updateBranchUI();
                    updateUiForUserList();
                }
            }
        };
        handler.post(runPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VehicleListUpdateEvent event) {
        // Handles only the failed-update case: it stops any refresh spinner and reports slow
        // network. A successful update is ignored here.
        if (isVisible()
                && event.getEvent() == MyConstants.UPDATE_VEHICLE_LIST_EVENT && !event.isListUpdated()) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(mContext, getString(R.string.toast_vehicle_list_update_failure_bcoz_slow_net),
                    Toast.LENGTH_SHORT).show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketToTracker socketToTracker) {
        // Update type 2 is one tracker changing and type 1 is a batch of changed ids; any other
        // type does nothing.
        if (!isDetached()) {
            if (socketToTracker.getUpdateType() == 2) {
                // Small fleets are refreshed right away, but only the first changed id is looked
                // at. A row is updated only for a position change and when a Geocoder exists;
                // otherwise only the counts and indicators refresh.
                if (mSessionManager.getDeviceCount() < 50){
                    Log.d("devices:-","UpdateDeviceListEvent");
                    getNoOfVehicles();
                    handleIndicatorViews();
                    for (int position = 0; position < deviceList.size(); position++) {
                        if (deviceList.get(position).getId() == socketToTracker.getChangedIds().get(0)) {
                            if (socketToTracker.isPositionUpdate()) {
                                if (Geocoder.isPresent()) {
                                    // The address is looked up for that tracker and, on success,
                                    // only its row is redrawn. The callback checks the adapter and
                                    // the fragment's state again because it can arrive after the
                                    // fragment is hidden or detached.
                                    GetAddressForVehicleList getAddressForVehicleList =
                                            new GetAddressForVehicleList(mContext,
                                                    RealmManager.getInstance().
                                                            getTrackerByDeviceId(deviceList.get(position).getId())
                                                    , position, new VehicleListAddressDelegate() {
                                                @Override
                                                public void getResult(int position) {
                                                    if (mAdapter != null && !isDetached() && isVisible()) {
                                                        mAdapter.notifyItemChanged(position);
                                                    }
                                                }
                                            });
                                    // The serial executor runs address lookups one at a time, in
                                    // the order they were queued.
                                    getAddressForVehicleList.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                                }
                            }
                        }
                    }
                }
                else {
                    // Large fleets refresh the list at most once a minute
                    long timeDifference = (System.currentTimeMillis() -
                            mSessionManager.getLastMapUpdateTimeInMillis()) / 1000;
                    // timeDifference is in whole seconds. A last update 90,000 ms ago gives 90 >
                    // 60, so the list refreshes and the time is saved. Exactly 60 seconds does not
                    // refresh yet.
                    if (timeDifference > 60) {
                        mSessionManager.saveLastMapUpdateTimeInMillis(System.currentTimeMillis());
                        Log.d("devices:-", "Socket Update:- " +
                                BoltCommonMethods.convertDate(System.currentTimeMillis(),
                                        "HH:mm:ss", false));
                        getNoOfVehicles();
                        handleIndicatorViews();
                        if (!searchEditText.getText().toString().trim().equals("")) {
                            filterList(searchEditText.getText().toString().trim());
                        } else {
                            // Without a search this redraws the existing adapter in place instead
                            // of querying Realm again.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (socketToTracker.getUpdateType() == 1) {
                // The batch path fetches addresses for all changed ids and then refreshes the
                // list. Without a Geocoder nothing happens, and a running refresh spinner is not
                // stopped here.
                if (Geocoder.isPresent()) {
                    GetAddressForVehicleListAll getAddressForVehicleListAll =
                            new GetAddressForVehicleListAll(mContext, socketToTracker.getChangedIds(),
                                    new VehicleListAddressDelegateAll() {
                                        @Override
                                        public void getResult() {
                                            if (!isDetached() && isVisible()) {
                                                if (!searchEditText.getText().toString().trim().equals("")) {
                                                    filterList(searchEditText.getText().toString().trim());
                                                } else {
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                                // The success toast shows only when the update ends
                                                // a pull-to-refresh the user started.
                                                if (mSwipeRefreshLayout.isRefreshing()) {
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                    Toast.makeText(mContext, getString(R.string.toast_vehicle_list_updated),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    });
                    getAddressForVehicleListAll.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread. It updates views
     * and the adapter, and it runs only while the fragment is visible.
     */
    @Subscribe
    public void onLastIgnitionEvent(LastIgnitionTimeEvent lastIgnitionTimeEvent) {
        if (isVisible() && lastIgnitionTimeEvent.getEvent() == MyConstants.LAST_IGNITION_TIME_EVENT) {
            if (!searchEditText.getText().toString().trim().equals("")) {
                filterList(searchEditText.getText().toString().trim());
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A new device load starts only with internet and no load already running. Within this
        // class the spinner it leaves running is stopped only by the failure
        // VehicleListUpdateEvent or by the batch socket callback.
        if (mSessionManager.isInternetAvailable()) {
            if (!mSessionManager.isDeviceTaskRunning()) {
                new GetDevicesTask(mContext, new DeviceTaskDelegate() {
                    @Override
                    public void shouldShowLoader(boolean shouldShowLoader) {

                    }
                }, false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // A load is already running, so the gesture only dismisses the spinner.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        } else {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the list for one state from the stored branches, the device ids against user names
     * and the sort type. A null query result becomes an empty list, so callers can always call
     * size().
     */
    private RealmList<DevicesRealm> getDeviceList(int vehicleStateSelected) {
        ArrayList<String> selectedBranchList = mSessionManager.getSelectedBranchList();
        ArrayList<String> deviceIdListAgainstUsernameList =
                mSessionManager.getDeviceIdListAgainstUsernameList();
        RealmList<DevicesRealm> devicesRealmList =
                RealmManager.getInstance().getFilteredDevicesFromVehicleState(vehicleStateSelected,
                        selectedBranchList, deviceIdListAgainstUsernameList,
                        mSessionManager.getVehicleListSortType());
        ArrayList<Integer> selectedDevicesId = mSessionManager.getSelectedDeviceIdList();
        if (devicesRealmList == null) {
            devicesRealmList = new RealmList<>();
        }
        // With multiple selection, selected devices are listed first
        if (mSessionManager.isMultipleSelectionAllowed() && devicesRealmList.size() > 1
                && selectedDevicesId.size() > 1) {
            RealmList<DevicesRealm> selectedDevices = new RealmList<>();
            RealmList<DevicesRealm> unselectedDevices = new RealmList<>();
            for (DevicesRealm devicesRealm : devicesRealmList) {
                if (selectedDevicesId.contains(devicesRealm.getId())) {
                    selectedDevices.add(devicesRealm);
                } else {
                    unselectedDevices.add(devicesRealm);
                }
            }
            devicesRealmList = new RealmList<>();
            devicesRealmList.addAll(selectedDevices);
            devicesRealmList.addAll(unselectedDevices);
        }
        return devicesRealmList;
    }

    @Override
    public void selectionUpdated() {
        updateSelecetedVehiclesCount();
    }

    private void updateSelecetedVehiclesCount() {
        // The label shows only when multi-select is on and at least one device is selected; with
        // three ids it reads "3 selected".
        if (mSessionManager.isMultipleSelectionAllowed() &&
                mSessionManager.getSelectedDeviceIdList().size() > 0) {
            selectedVehiclesCount.setVisibility(View.VISIBLE);
            selectedVehiclesCount.setText(mSessionManager.getSelectedDeviceIdList().size() + " selected");
        } else {
            selectedVehiclesCount.setVisibility(View.GONE);
        }
    }

    private void showHideDeselectAllButton() {
        // "Deselect all" is offered only when at least one branch is stored as selected.
        if (mSessionManager.getSelectedBranchList().size() > 0) {
            mDeselectAllUsers.setVisibility(View.VISIBLE);
        } else {
            mDeselectAllUsers.setVisibility(View.GONE);
        }
    }
}
