/*
 * Shows the account's tracked vehicles in a searchable, pull-to-refresh list, with counters for
 * active, inactive, offline and deactivated vehicles and a branch tree for picking sub-users. The
 * selected state, branches, devices and sort order are kept in SessionManager. updateAllDevices
 * loads devices from the Realm store into devicesResponses, filterListByState narrows that into
 * visibleDevicesResponse, and filterList narrows further by the search text before a new adapter
 * is set. EventBus events from network tasks and the socket trigger recounts and list rebuilds.
 * Subscription starts in onViewCreated, is dropped in onStop and is restored in onStart.
 */
package in.talvivio.bolt.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import in.talvivio.bolt.adapters.VehicleListAdapter;
import in.talvivio.bolt.boltPojos.DevicesResponse;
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
import in.talvivio.bolt.managers.DeviceRealmManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetAddressForVehicleList;
import in.talvivio.bolt.networks.GetAddressForVehicleListAll;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UpdateIgnitionTimeTask;

import io.realm.Sort;

import java.util.ArrayList;

import me.aflak.bluetooth.utils.ThreadHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewVehicleListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VehicleSelectedDelegate {

    /**
     * Set in onAttach; nearly every method reads its selections and counts from here, so no view
     * callback may run before onAttach.
     */
    private SessionManager mSessionManager;
    Context mContext;
    @BindView(R.id.viewpager_userMain)
    LinearLayout mUserPager;

    @BindView(R.id.text_userListMain)
    TextView mViewUserList;

    @BindView(R.id.img_vehicleListMain)
    ImageView mViewVehicleImage;

    @BindView(R.id.vewpager_vehicleAndUserMain)
    LinearLayout mViewpager;

    @BindView(R.id.layout_userSelectionLayout)
    LinearLayout mUserSelectionLayout;
    @BindView(R.id.text_deselectAllUsers)
    TextView mDeselectAllUsers;


    @BindView(R.id.edt_searchVehicle)
    EditText searchEditText;

    @BindView(R.id.list_vehicles)
    RecyclerView mVehicleList;

    @BindView(R.id.swipe_refreshVehicleList)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.img_addVehicle)
    AppCompatImageView mAddVehicleImage;

    @BindView(R.id.text_numActiveVehicle)
    TextView noOfActiveVehicles;

    @BindView(R.id.text_numInactiveVehicle)
    TextView noOfInactiveVehicles;

    @BindView(R.id.text_numOfflineVehicle)
    TextView noOfOfflineVehicles;

    @BindView(R.id.layout_activeVehicle)
    LinearLayout activeLayout;

    @BindView(R.id.layout_inactiveVehicle)
    LinearLayout inactiveLayout;

    @BindView(R.id.layout_offlineVehicle)
    LinearLayout offlineLayout;

    @BindView(R.id.layout_deactivatedVehicle)
    LinearLayout deactivatedLayout;

    @BindView(R.id.text_labelSelectedVehicles)
    TextView selectedVehiclesCount;

    @BindView(R.id.text_numDeactivatedVehicle)
    TextView text_numDeactivatedVehicle;

    @BindView(R.id.text_viewAllVehicles)
    TextView text_viewAllVehicles;


    /**
     * Holds the last Runnable posted by setCurrentFragment, so onStop can remove it if it has not
     * run yet.
     */
    private Runnable runPager;
    /**
     * A no-argument Handler, bound to the looper of the thread that constructs the fragment;
     * runPager is posted here.
     */
    private final Handler handler = new Handler();
    private VehicleListAdapter mAdapter;
    /**
     * devicesResponses holds the devices of the selected branches in the chosen sort order.
     * visibleDevicesResponse is either that same list object (state 1) or a state-filtered list
     * from DeviceRealmManager. Search results are built as a temporary list and are never stored
     * in either field.
     */
    ArrayList<DevicesResponse> devicesResponses , visibleDevicesResponse;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Shared SessionManager instance, so selections saved here are seen by other screens that
        // use it.
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_vehicle_user_main, container, false);
        // Binds every @BindView field and wires the @OnClick and @OnTextChanged methods; it must
        // run before mSwipeRefreshLayout or any other bound view is touched below.
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Shows or hides the "N selected" label from the selection already stored in the session.
        updateSelecetedVehiclesCount();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVehicleList.setLayoutManager(new LinearLayoutManager(mContext));
        mVehicleList.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound, so scrolling back over them skips rebinding.
        mVehicleList.setItemViewCacheSize(20);
        mVehicleList.setDrawingCacheEnabled(true);
        mVehicleList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Registered here, and onStart registers only when the fragment is not already subscribed,
        // because EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        // Starts as an empty list; filterListByState below replaces it with the list for the
        // selected state.
        visibleDevicesResponse = new ArrayList<>();
        // Order matters: devicesResponses must be loaded before filterListByState, because state 1
        // points visibleDevicesResponse at this same list.
        devicesResponses = updateAllDevices();
        filterListByState();
        updateVehicleListAdapter(visibleDevicesResponse);

        mViewUserList.setText(mSessionManager.getName());
        // With no IDs against super users there is no branch tree to open, so the arrow is hidden
        // and the name label stops taking taps.
        if (mSessionManager.getIdsAgainstSuperUsers().size() <= 0) {
            mViewVehicleImage.setVisibility(View.GONE);
            mViewUserList.setEnabled(false);
        } else {
            mViewUserList.setEnabled(true);
            mViewVehicleImage.setVisibility(View.VISIBLE);
            updateBranchUI();
        }
        // setCurrentFragment posts its work, so the panel switch happens on a later pass of the
        // handler's looper, not during this call.
        setCurrentFragment("add_Vehicle_Main");

        // For one specific app-name resource value the deactivated counter is hidden entirely.
        if(getResources().getString(R.string.app_name).equals("TrackNow Live")) {
            deactivatedLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the branch tree from scratch. It clears the container, makes a new root and adds
     * one top node for the first sub-user returned for id "0". That node is marked selected when
     * its user name is in the saved branch list, and it is drawn by SelectableHeaderHolder. If the
     * sub-user list is empty, the container is left empty.
     */
    private void updateBranchUI() {
        mUserPager.removeAllViewsInLayout();
        TreeNode root = TreeNode.root();
        ArrayList<SubUserPojo> subUserPojos = mSessionManager.getSubUserListFromId("0");
        if (!subUserPojos.isEmpty()) {
            ArrayList<String> branchNames = mSessionManager.getSelectedBranchList();
            TreeNode node = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_back, subUserPojos.get(0).getUserName(), subUserPojos.get(0).getSubUserId(), branchNames.contains(subUserPojos.get(0).getUserName()))).setViewHolder(new SelectableHeaderHolder(getActivity()));
            if (root.getChildren().size() > 0) {
                for (int size = root.getChildren().size() - 1; size >= 0; size--) {
                    root.deleteChild(root.getChildren().get(size));
                }
            }
            root.addChild(node);
            AndroidTreeView androidTreeView = new AndroidTreeView(getActivity(), root);
            androidTreeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            mUserPager.addView(androidTreeView.getView());
        }

    }

    /**
     * A rotation of -90 is what updateUiForVehicleList sets, so it means the vehicle panel is
     * showing and a tap switches to the user list. Any other value, including one caught
     * mid-animation, switches back to the vehicle list.
     */
    @OnClick(R.id.img_vehicleListMain)
    void onClickVehicleList() {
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
        // Asks for confirmation first; only the positive button changes any state, and cancelling
        // or "no" leaves the branch selection as it was.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("Deselect all branches")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Raises BoltMainActivity's static shouldClearMap flag before the
                        // selection changes, as every handler here that alters which vehicles are
                        // shown does.
                        BoltMainActivity.shouldClearMap = true;
                        // Saves an empty JSON array as the branch list. The counts, label, tree
                        // and device list below are all recomputed from this saved value, so it
                        // must be written first.
                        mSessionManager.saveSelectedBranchList(new Gson().toJson(new ArrayList<>()));
                        getNoOfVehicles();
                        handleIndicatorViews();
                        mViewUserList.setText(mSessionManager.getName());
                        updateBranchUI();
                        // onClickVehicleList toggles by arrow rotation. Once the user panel has
                        // been opened through setCurrentFragment, the arrow rests at 0, so this
                        // call leads back to the vehicle list.
                        onClickVehicleList();
                        devicesResponses = updateAllDevices();
                        filterListByState();
                        // Reapplies any search text, so the rebuilt list keeps the user's filter.
                        if (searchEditText.getText().toString().trim().isEmpty())
                            updateVehicleListAdapter(visibleDevicesResponse);
                        else
                            filterList(searchEditText.getText().toString().trim());
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        alertDialog.show();
    }

    /**
     * Fires on every keystroke. It also fires when onStart clears the box with setText(""), which
     * rebuilds the adapter with the whole visible list.
     */
    @OnTextChanged(value = R.id.edt_searchVehicle, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        filterList(s.toString());
    }

    /**
     * Case-insensitive substring match on the device name, run only over visibleDevicesResponse,
     * so a search stays inside the selected state. For example, "tr" keeps "Truck 7" and "Tractor"
     * but drops "Van". An empty filter keeps every device. onTextChanged passes untrimmed text, so
     * a trailing space becomes part of the match.
     */
    void filterList(String filter) {
        // Drops the current row views before a new adapter is swapped in.
        mVehicleList.removeAllViewsInLayout();
        final ArrayList<DevicesResponse> temp = new ArrayList<>();
        for (DevicesResponse deviceData : visibleDevicesResponse) {
            if (deviceData.getName().toLowerCase().contains(filter.toLowerCase())) {
                temp.add(deviceData);
            }
        }
        updateVehicleListAdapter(temp);
    }

    @OnClick({R.id.layout_activeVehicle, R.id.layout_inactiveVehicle, R.id.layout_offlineVehicle, R.id.layout_deactivatedVehicle})
    public void handleIndicatorClicks(View view) {
        BoltMainActivity.shouldClearMap = true;
        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(new ArrayList<>()));
        mSessionManager.setIsMultipleSelectionAllowed(false);
        // Runs after the selection is cleared, so the "N selected" label is hidden.
        updateSelecetedVehiclesCount();

        // State codes are 2 active, 3 inactive, 4 offline and 6 deactivated, as in
        // VehicleListFragment and DeviceRealmManager. onClickViewAll uses 1 for all vehicles.
        if (view.getId() == R.id.layout_activeVehicle) {
            mSessionManager.setVehicleStateSelected(2);
        }else if (view.getId() == R.id.layout_inactiveVehicle) {
            mSessionManager.setVehicleStateSelected(3);
        }else if (view.getId() == R.id.layout_offlineVehicle) {
            mSessionManager.setVehicleStateSelected(4);
        }else if(view.getId() == R.id.layout_deactivatedVehicle){
            mSessionManager.setVehicleStateSelected(6);
        }

        // Must follow setVehicleStateSelected, because filterListByState reads the state code from
        // the session.
        filterListByState();

        if (searchEditText.getText().toString().trim().isEmpty())
            updateVehicleListAdapter(visibleDevicesResponse);
        else
            filterList(searchEditText.getText().toString().trim());
        // Highlights the tapped counter and dims the others.
        handleIndicatorViews();
    }

    @OnClick(R.id.text_viewAllVehicles)
    void onClickViewAll() {
        if(mSessionManager.getSelectedDeviceIdList().size()==0) {
            if(mSessionManager.getVehicleStateSelected() != 1) {
                BoltMainActivity.shouldClearMap = true;
            }
        }
        else
            BoltMainActivity.shouldClearMap = true;
        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(new ArrayList<>()));
        mSessionManager.setIsMultipleSelectionAllowed(false);
        updateSelecetedVehiclesCount();
        mSessionManager.setVehicleStateSelected(1);
        filterListByState();
        if (searchEditText.getText().toString().trim().isEmpty())
            updateVehicleListAdapter(visibleDevicesResponse);
        else
            filterList(searchEditText.getText().toString().trim());
        handleIndicatorViews();
    }

    /**
     * State 1 aliases devicesResponses, which is the same list object with its branch filter and
     * sort order. Any other code asks DeviceRealmManager for that state, passing no branch or sort
     * arguments. Call it after every reload of devicesResponses, or state 1 keeps pointing at the
     * old list.
     */
    final void filterListByState(){

        if (mSessionManager.getVehicleStateSelected() == 1) {
            visibleDevicesResponse = devicesResponses;
        } else {
            visibleDevicesResponse = DeviceRealmManager.getInstance().getAllDevicesByState(mSessionManager.getVehicleStateSelected());
        }
    }

    @OnClick(R.id.img_addVehicle)
    void onClickAddVehicle() {
        // Opens BoltTrackerInfoActivity; nothing here waits for a result, and the list is
        // refreshed again through onStart on return.
        startActivity(new Intent(mContext, BoltTrackerInfoActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateVehicleListEvent event) {
        if (isVisible())
            if (mSessionManager.getDeviceCount() < 100) {
                if (event.getEvent() == MyConstants.UPDATE_VEHICLE_LIST) {
                    Log.d("devices:-", "UpdateVehicleListEvent");
                    getNoOfVehicles();
                    handleIndicatorViews();
                    if (!searchEditText.getText().toString().trim().equals("")) {
                        filterList(searchEditText.getText().toString().trim());
                    } else
                        updateVehicleListAdapter(visibleDevicesResponse);
                }
            }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(UpdateDeviceListEvent event){
        if (isVisible()){
            getNoOfVehicles();
            handleIndicatorViews();
            if(event.getUserName().isEmpty())
                 mViewUserList.setText(mSessionManager.getName());
            else
                mViewUserList.setText(event.getUserName());
            BoltMainActivity.shouldClearMap = true;
            devicesResponses = updateAllDevices();
            filterListByState();
            if (!searchEditText.getText().toString().trim().equals(""))
                filterList(searchEditText.getText().toString().trim());
            else
                updateVehicleListAdapter(visibleDevicesResponse);
            // Shows the deselect button only while some branch remains selected.
            showHideDeselectAllButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVehicleList(ShowVehicleListEvent event){
        if(event.getEvent() == MyConstants.SHOW_VEHICLE_LIST)
            setCurrentFragment("add_Vehicle_Main");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needed after onStop has unregistered; the check skips the first start, when
        // onViewCreated has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clearing the box triggers onTextChanged, which rebuilds the adapter with the full
        // visible list.
        searchEditText.setText("");
        updateVehicleList();
        new BoltCommonMethods(mContext).hideKeyboard();
        // Runs after the list is refreshed, and only for accounts under the 100-device cutoff.
        getLastIgnitionTime();
    }

    private void getLastIgnitionTime() {
        // Skipped for 100 or more devices, the same cutoff the socket and list-update handlers
        // use.
        if(mSessionManager.getDeviceCount() < 100)
            new UpdateIgnitionTimeTask(mContext, mSessionManager.getUserId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Removes a panel switch that has not run yet, so it cannot touch views after the fragment
        // stops.
        handler.removeCallbacks(runPager);
    }

    /**
     * Refreshes the counters and the label. The label shows the account name when there are no
     * super-user IDs or no selected branches, and otherwise the names of the selected branches
     * joined into one string.
     */
    private void updateVehicleList() {
        Log.d("devices:-", "updateList");
        getNoOfVehicles();
        handleIndicatorViews();
        if(mSessionManager.getIdsAgainstSuperUsers().size() <= 0)
            mViewUserList.setText(mSessionManager.getName());
        else if(mSessionManager.getSelectedBranchList().size()==0){
            mViewUserList.setText(mSessionManager.getName());
        }
        else
            mViewUserList.setText(mSessionManager.getSelectedBranchesUserNameString());
    }

    private void updateUiForVehicleList() {
        // -90 marks the vehicle panel and 0 marks the user panel; onClickVehicleList reads this
        // rotation to decide which way to toggle.
        mViewVehicleImage.animate().rotation(-90).setDuration(150);
    }

    private void updateUiForUserList() {
        mViewVehicleImage.animate().rotation(0).setDuration(150);
    }

    final void updateVehicleListAdapter(ArrayList<DevicesResponse> visibleDevicesResponse) {
        // Builds a fresh adapter on every call instead of updating the old one. The parameter
        // shadows the field of the same name. The adapter gets this fragment as its
        // VehicleSelectedDelegate, so selection changes come back through selectionUpdated.
        // mAdapter is kept so the socket and refresh handlers can call notifyDataSetChanged.
        mAdapter = new VehicleListAdapter(mContext, visibleDevicesResponse, this);
        mVehicleList.setAdapter(mAdapter);
    }

    /**
     * The counter for the selected state gets full opacity and the others 0.4. Any other code,
     * including 1 for all vehicles, shows every counter at full opacity.
     */
    private void handleIndicatorViews() {
        if (mSessionManager.getVehicleStateSelected() == 2) {
            activeLayout.setAlpha(1.0f);
            offlineLayout.setAlpha(.4f);
            inactiveLayout.setAlpha(.4f);
            deactivatedLayout.setAlpha(.4f);
        } else if (mSessionManager.getVehicleStateSelected() == 3) {
            activeLayout.setAlpha(.4f);
            offlineLayout.setAlpha(.4f);
            inactiveLayout.setAlpha(1f);
            deactivatedLayout.setAlpha(.4f);
        } else if (mSessionManager.getVehicleStateSelected() == 4) {
            activeLayout.setAlpha(.4f);
            offlineLayout.setAlpha(1f);
            inactiveLayout.setAlpha(.4f);
            deactivatedLayout.setAlpha(.4f);
        } else if(mSessionManager.getVehicleStateSelected() == 6){
            activeLayout.setAlpha(.4f);
            offlineLayout.setAlpha(.4f);
            inactiveLayout.setAlpha(.4f);
            deactivatedLayout.setAlpha(1f);
        } else {
            activeLayout.setAlpha(1.0f);
            offlineLayout.setAlpha(1.0f);
            inactiveLayout.setAlpha(1.0f);
            deactivatedLayout.setAlpha(1.0f);
        }
    }

    final void  getNoOfVehicles() {
        // Reads the counts from RealmManager.getDashboardData for the selected branches and
        // usernames. The boolean argument is false for one specific app name and true otherwise.
        // The result is read by position: 0 total, 1 active, 2 inactive, 3 offline, 4 deactivated.
        // It must therefore hold at least five entries, or get() throws.
        int activeVehicles = 0, inactiveVehicles = 0, offlineVehicles = 0, allVehicles ,total = 0 , deactivated = 0;
        ArrayList<String> branchNames = mSessionManager.getSelectedBranchList();
        ArrayList<String> userNames = mSessionManager.getDeviceIdListAgainstUsernameList();

        ArrayList<Integer> countResult = new ArrayList<>();
        if (getResources().getString(R.string.app_name).equals("TrackNow Live"))
            countResult = RealmManager.getInstance().getDashboardData(branchNames, userNames,false);
        else
            countResult = RealmManager.getInstance().getDashboardData(branchNames, userNames, true);

        activeVehicles = countResult.get(1);
        inactiveVehicles = countResult.get(2);
        offlineVehicles = countResult.get(3);
        deactivated = countResult.get(4);
        total = countResult.get(0);

        noOfActiveVehicles.setText(String.valueOf(activeVehicles));
        noOfInactiveVehicles.setText(String.valueOf(inactiveVehicles));
        noOfOfflineVehicles.setText(String.valueOf(offlineVehicles));
        text_numDeactivatedVehicle.setText(""+total);
        // For example, 3 active, 2 inactive, 1 offline and 4 at index 0 give "View all vehicles
        // (10)".
        allVehicles = activeVehicles + inactiveVehicles + offlineVehicles + total;
        text_viewAllVehicles.setText("View all vehicles ("+allVehicles+")");
    }

    /**
     * Replaces runPager with a new Runnable and posts it. "add_Vehicle_Main" shows the vehicle
     * panel; any other string shows the user panel and updates the deselect button. Only the
     * newest Runnable is kept for onStop to remove, so earlier posts still run.
     */
    private void setCurrentFragment(final String show) {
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
        if (isVisible())
            if(event.getEvent() == MyConstants.UPDATE_VEHICLE_LIST_EVENT)
                if (!event.isListUpdated()) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if(event.getResponseCode() == 204) {
                        Toast.makeText(mContext, "No devices data found, Please add some device & try again.", Toast.LENGTH_SHORT).show();
                    } else if(event.getResponseCode() == 600) {
                        Toast.makeText(mContext, getString(R.string.toast_vehicle_list_update_failure_bcoz_slow_net), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketToTracker event) {


        // Checks isDetached rather than isVisible, so socket updates are processed while the
        // fragment is hidden; the adapter refreshes below add their own visibility checks. Update
        // type 2 is a single-device change and type 1 a batch.
        if (!isDetached()) {

            if (event.getUpdateType() == 2) {
                // Under 100 devices, the counters are recounted on every event. Only the first
                // changed id is matched against devicesResponses, and its address is looked up
                // only for position updates.
                if (mSessionManager.getDeviceCount() < 100) {
                    getNoOfVehicles();
                    handleIndicatorViews();
                    for (int i = 0; i < devicesResponses.size(); i++) {
                        if (devicesResponses.get(i).getId() == event.getChangedIds().get(0)) {

                            if (event.isPositionUpdate()) {
                                // The row index i is passed to the lookup. SERIAL_EXECUTOR queues
                                // lookups one at a time, and the callback redraws only if the
                                // adapter exists and the fragment is still attached and visible.
                                new GetAddressForVehicleList(mContext, RealmManager.getInstance().getTrackerByDeviceId(devicesResponses.get(i).getId()), i, new VehicleListAddressDelegate() {
                                    @Override
                                    public void getResult(int PosFound) {
                                        if (mAdapter != null && !isDetached() && isVisible())
                                            mAdapter.notifyDataSetChanged();
                                    }
                                }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            }

                        }
                    }
                } else {
                    // With 100 or more devices, updates are throttled by elapsed whole seconds
                    // since the saved time, and anything up to 60 seconds is skipped. For example,
                    // saved 1,000,000 ms and now 1,061,500 ms gives 61, so the counters are
                    // redrawn and the time is saved.
                    long currentTime = System.currentTimeMillis();
                    long interval = (currentTime - mSessionManager.getLastMapUpdateTimeInMillis()) / 1000;
                    if (interval > 60) {
                        // Saved before recounting, so events arriving in the next minute are
                        // skipped.
                        mSessionManager.saveLastMapUpdateTimeInMillis(currentTime);
                        getNoOfVehicles();
                        handleIndicatorViews();
                        if (mAdapter != null && !isDetached() && isVisible())
                            mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (event.getUpdateType() == 1) {
                // Resolves addresses for every changed id on the serial executor, then hands the
                // adapter refresh to ThreadHelper.run with the activity, once the fragment is
                // attached and visible.
                new GetAddressForVehicleListAll(mContext, event.getChangedIds(), new VehicleListAddressDelegateAll() {
                    @Override
                    public void getResult() {
                        if (!isDetached() && isVisible()) {
                            ThreadHelper.run(true, getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }

    }

    /**
     * No threadMode is given, so EventBus uses its default and calls this on the posting thread.
     * It rebuilds the adapter so rows show the new data, keeping the search filter.
     */
    @Subscribe
    public void onLastIgnitionEvent(LastIgnitionTimeEvent event){
        if(isVisible() && event.getEvent() == MyConstants.LAST_IGNITION_TIME_EVENT) {
            if (!searchEditText.getText().toString().trim().equals("")) {
                filterList(searchEditText.getText().toString().trim());
            } else
                updateVehicleListAdapter(visibleDevicesResponse);
        }
    }

    @Override
    public void onRefresh() {
        if (mSessionManager.isInternetAvailable()) {
            if (!mSessionManager.isDeviceTaskRunning()) {
            new GetDevicesTask(mContext, new DeviceTaskDelegate() {
                @Override
                public void shouldShowLoader(boolean isShow) {
                    // getActivity is null once the fragment is detached, and ThreadHelper.run
                    // needs the activity, so the callback returns early.
                    if (getActivity() == null) {
                        return;
                    }
                    ThreadHelper.run(true, getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            // devicesResponses is replaced here, but visibleDevicesResponse is
                            // re-filtered only after the address lookup, so state 1 keeps the old
                            // list until then.
                            devicesResponses = updateAllDevices();
                            getNoOfVehicles();
                            final ArrayList<Integer> ids = new ArrayList<>();
                            for (DevicesResponse devicesResponse : devicesResponses) {
                                ids.add(devicesResponse.getId());
                            }
                            if (ids.size() > 0) {
                                new GetAddressForVehicleListAll(mContext, ids, () -> {
                                    if (!isDetached() && isVisible()) {
                                        // Only the lists change at this step; the adapter rebuild
                                        // and spinner stop are handed to ThreadHelper.run with the
                                        // activity.
                                        filterListByState();
                                        ThreadHelper.run(true, getActivity(), new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!searchEditText.getText().toString().trim().equals(""))
                                                    filterList(searchEditText.getText().toString().trim());
                                                else
                                                    updateVehicleListAdapter(visibleDevicesResponse);

                                                // The spinner is stopped and the "updated" toast
                                                // shown only if the spinner is still running, so a
                                                // refresh that was already stopped elsewhere shows
                                                // no toast.
                                                if (mSwipeRefreshLayout.isRefreshing()) {
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                    Toast.makeText(mContext, getString(R.string.toast_vehicle_list_updated), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            } else {
                                // With no devices there is nothing to look up, so the list is
                                // rebuilt at once; this path ignores the search text.
                                filterListByState();
                                updateVehicleListAdapter(visibleDevicesResponse);
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(mContext, getString(R.string.toast_vehicle_list_updated), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            },false,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            } else {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void selectionUpdated() {
        updateSelecetedVehiclesCount();
    }

    private void updateSelecetedVehiclesCount(){
        // The label shows only while multi-select is on and at least one id is stored; for
        // example, 3 ids give "3 selected".
        if (mSessionManager.isMultipleSelectionAllowed() && mSessionManager.getSelectedDeviceIdList().size() > 0) {
            selectedVehiclesCount.setVisibility(View.VISIBLE);
            selectedVehiclesCount.setText(mSessionManager.getSelectedDeviceIdList().size() + " selected");
        }else {
            selectedVehiclesCount.setVisibility(View.GONE);
        }
    }

    private void showHideDeselectAllButton(){
        // The deselect-all button appears only while at least one branch is selected.
        if(mSessionManager.getSelectedBranchList().size() > 0)
            mDeselectAllUsers.setVisibility(View.VISIBLE);
        else
            mDeselectAllUsers.setVisibility(View.GONE);
    }

     /**
      * Loads devices for the selected branches and for the device ids tied to the selected
      * usernames, ordered by the saved sort type. Type 1 sorts by name A to Z, type 2 by
      * lastUpdate newest first, and type 0 or any unknown value by positionId descending. Callers
      * assign the result to devicesResponses and then call filterListByState.
      */
     final ArrayList<DevicesResponse> updateAllDevices(){
        ArrayList<DevicesResponse> DevicesResponses;
        switch (mSessionManager.getVehicleListSortType()) {
            case 1: //A-Z
                DevicesResponses = DeviceRealmManager.getInstance().getAllDevices("name", Sort.ASCENDING, mSessionManager.getSelectedBranchList(), mSessionManager.getDeviceIdListAgainstUsernameList());
                break;

            case 2: // Last seen
                DevicesResponses = DeviceRealmManager.getInstance().getAllDevices("lastUpdate", Sort.DESCENDING, mSessionManager.getSelectedBranchList(), mSessionManager.getDeviceIdListAgainstUsernameList());
                break;

            case 0:
            default:
                DevicesResponses = DeviceRealmManager.getInstance().getAllDevices("positionId", Sort.DESCENDING, mSessionManager.getSelectedBranchList(), mSessionManager.getDeviceIdListAgainstUsernameList());
        }
        return DevicesResponses;
    }

}
