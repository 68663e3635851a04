/*
 * Shows the tracked vehicles for the signed-in user or a chosen branch, with state filter tabs, a
 * name search, pull-to-refresh and a branch tree for picking users. Devices are read from
 * DeviceRealmManager into devicesResponses in the saved sort order, then copied into
 * visibleDevicesResponse, which is the list instance the adapter holds. Filters work by clearing
 * and refilling that same list and then notifying the adapter. The selected state, branch and tree
 * id live in SessionManager and are shared with other screens, and BoltMainActivity.shouldClearMap
 * is raised whenever the visible set changes. EventBus events and GetDevicesTask callbacks trigger
 * reloads; the subscription starts in onViewCreated or onStart and ends in onStop.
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
import in.talvivio.bolt.boltPojos.CombinedDataResponsePojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.branchView.MyHolder2;
import in.talvivio.bolt.branchView.SelectableHeaderHolder2;
import in.talvivio.bolt.eventBus.LastIgnitionTimeEvent;
import in.talvivio.bolt.eventBus.ShowVehicleListEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.UpdateDeviceListEvent;
import in.talvivio.bolt.eventBus.UpdateVehicleListEvent;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.AddressPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.BoltProgressDialog;
import in.talvivio.bolt.helper.DeviceListAddressService;
import in.talvivio.bolt.interfaces.DeviceTaskDelegate;
import in.talvivio.bolt.interfaces.FragmentSwitchInterface;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.interfaces.VehicleSelectedDelegate;
import in.talvivio.bolt.managers.DeviceRealmManager;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetAddressForVehicleList;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.UpdateIgnitionTimeTask;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import me.aflak.bluetooth.utils.ThreadHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the swipe-refresh listener, and as the VehicleSelectedDelegate given to each
 * VehicleListAdapter so that selection changes come back through selectionUpdated.
 */
public class VehicleListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VehicleSelectedDelegate {


    /**
     * Holds the single top node built for the signed-in user in updateBranchUI; tView is the tree
     * view built around it, and doupdateintreeview expands nodes in it.
     */
    TreeNode parent;
    AndroidTreeView tView;
    @BindView(R.id.viewpager_userMain)
    LinearLayout mUserPager;
    @BindView(R.id.layout_userSelectionLayout)
    LinearLayout mUserSelectionLayout;
    @BindView(R.id.text_deselectAllUsers)
    TextView mDeselectAllUsers;
    @BindView(R.id.text_viewAllVehicles)
    TextView text_viewAllVehicles;
    BoltProgressDialog progressDialog;
    @SuppressWarnings("unused")
    private Context mContext;

    @BindView(R.id.list_vehicles)
    RecyclerView mVehicleList;

    private SessionManager mSessionManager;
    /**
     * The host activity, cast in onAttach; switchFragment hands control to it.
     */
    private FragmentSwitchInterface switchInterface;
    @SuppressWarnings("unused")
    @BindView(R.id.img_addVehicle)
    AppCompatImageView mAddVehicleImage;
    @SuppressWarnings("unused")
    @BindView(R.id.vewpager_vehicleAndUserMain)
    LinearLayout mViewpager;
    @SuppressWarnings("unused")
    @BindView(R.id.text_userListMain)
    TextView mViewUserList;
    /**
     * This textView to display no of selected vehicles.
     */
    @BindView(R.id.text_labelSelectedVehicles)
    TextView selectedVehiclesCount;

    /**
     * These four counters are filled by getNoOfVehicles from the Realm state counts.
     */
    @BindView(R.id.text_numActiveVehicle)
    TextView noOfActiveVehicles;
    @BindView(R.id.text_numInactiveVehicle)
    TextView noOfInactiveVehicles;
    @BindView(R.id.text_numOfflineVehicle)
    TextView noOfOfflineVehicles;
    @BindView(R.id.text_numDeactivatedVehicle)
    TextView text_numDeactivatedVehicle;

    /**
     * These layouts are the state filter tabs; handleIndicatorClicks reads their ids, and
     * handleIndicatorViews dims the tabs that are not selected.
     */
    @BindView(R.id.layout_activeVehicle)
    LinearLayout activeLayout;
    @BindView(R.id.layout_inactiveVehicle)
    LinearLayout inactiveLayout;
    @BindView(R.id.layout_offlineVehicle)
    LinearLayout offlineLayout;
    @BindView(R.id.layout_deactivatedVehicle)
    LinearLayout deactivatedLayout;

    /**
     * Its trimmed text is checked after every reload; if it is non-empty, filterList runs again so
     * the search survives list changes.
     */
    @BindView(R.id.edt_searchVehicle)
    EditText searchEditText;

    @SuppressWarnings("unused")
    @BindView(R.id.img_vehicleListMain)
    ImageView mViewVehicleImage;
    @BindView(R.id.swipe_refreshVehicleList)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Replaced by updateVehicleListAdapter and built on visibleDevicesResponse, so refilling that
     * list and then calling notifyDataSetChanged is enough to redraw it.
     */
    private VehicleListAdapter mAdapter;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; runPager keeps the last posted runnable so onStop can remove it.
     */
    private final Handler handler = new Handler();
    private Runnable runPager;

    /**
     * devicesResponses is the full sorted list for the current branch selection;
     * visibleDevicesResponse is the state-filtered and searched subset that is shown.
     */
    private ArrayList<DevicesResponse> devicesResponses;
    private ArrayList<DevicesResponse> visibleDevicesResponse;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public VehicleListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        // The session manager is only set when the host implements FragmentSwitchInterface; any
        // other host fails here with a RuntimeException.
        super.onAttach(context);
        mContext = context;
        if (context instanceof FragmentSwitchInterface) {
            switchInterface = (FragmentSwitchInterface) context;
            mSessionManager = SessionManager.getInstance(context);
        } else
            throw new RuntimeException(context.toString() + " must implement FragmentAListener");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_vehicle_user_main, container, false);
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Runs after ButterKnife.bind because it writes to the bound selectedVehiclesCount view.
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
        progressDialog = new BoltProgressDialog(getContext());
        mVehicleList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The subscription starts here, before onStart runs; onStart checks isRegistered so it
        // does not register a second time, and after onStop it subscribes again.
        EventBus.getDefault().register(this);

        // The visible list must exist before filterListByState fills it, and the adapter built
        // next keeps this same instance.
        visibleDevicesResponse = new ArrayList<>();
        mViewVehicleImage.bringToFront();
        devicesResponses = updateAllDevices();
        filterListByState();
        updateVehicleListAdapter(visibleDevicesResponse);
        startAddressService();
        mViewUserList.setText(mSessionManager.getName());


        // Rebuilds the branch tree, then posts the switch to the vehicle panel through
        // setCurrentFragment.
        updateBranchUI();
        setCurrentFragment("add_Vehicle_Main");

    }

    /**
     * Clears the pager and builds a tree with one child under the root for the signed-in user,
     * marked selected when the saved tree view name equals the user name. The user id must parse
     * as an int, or Integer.parseInt throws NumberFormatException.
     */
    public void updateBranchUI() {
        mUserPager.removeAllViewsInLayout();
        TreeNode root = TreeNode.root();
        parent = new TreeNode(new MyHolder2.IconTreeItem(mSessionManager.getEmail(), Integer.parseInt(mSessionManager.getUserId()), mSessionManager.getName(), mSessionManager.getselectedtreeviewname().equals(mSessionManager.getName()))).setViewHolder(new SelectableHeaderHolder2(mContext, VehicleListFragment.this));
        root.addChild(parent);
        tView = new AndroidTreeView(getActivity(), root);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        mUserPager.addView(tView.getView());


    }


    /*************************************************************
     ACTION EVENTS
     *************************************************************/

    @SuppressWarnings("unused")
    @OnClick(2131362586)
    void onClickVehicleList() {
        // A rotation of -90 is set only by updateUiForVehicleList, so it means the vehicle panel
        // is showing and the click switches to the user list; any other rotation switches back to
        // the vehicles.
        if (mViewVehicleImage.getRotation() == -90) {
            updateUiForUserList();
            setCurrentFragment("user_List");
        } else {
            updateUiForVehicleList();
            setCurrentFragment("add_Vehicle_Main");
        }
    }

    @SuppressWarnings("unused")
    @OnClick(2131363415)
    void onClickUserList() {
        updateUiForUserList();
        setCurrentFragment("user_List");
    }

    @OnClick(R.id.text_deselectAllUsers)
    void onClickDeselectAllUsers() {
        // Only the Yes button resets anything; No just closes the dialog.
        new AlertDialog.Builder(mContext).setCancelable(true).setTitle("Deselect all branches").setMessage(getString(R.string.alert_are_you_sure)).setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Raises the shared static flag on BoltMainActivity because the set of visible
                // vehicles is about to change.
                BoltMainActivity.shouldClearMap = true;
                // Stores an empty JSON array as the branch list, and blank tree view id and name,
                // so later lookups fall back to the signed-in user.
                mSessionManager.saveSelectedBranchList(new Gson().toJson(new ArrayList<String>()));
                mSessionManager.saveselectedtreeviewid("");
                mSessionManager.saveselectedtreeviewname("");
                getNoOfVehicles();
                handleIndicatorViews();
                mViewUserList.setText(mSessionManager.getName());

                updateBranchUI();
                // The tree panel is showing at this point, so the arrow is not at -90 and this
                // toggle switches to the vehicle panel.
                onClickVehicleList();
                // The spinner is turned on first; onRefresh turns it off when the reload finishes,
                // when a task is already running, or when there is no connection.
                mSwipeRefreshLayout.setRefreshing(true);

                onRefresh();

                // Updates the list at once from the current data; the reloaded data comes later
                // through the GetDevicesTask callback.
                if (searchEditText.getText().toString().trim().isEmpty()) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    filterList(searchEditText.getText().toString().trim());
                }
            }
        }).setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @SuppressWarnings("unused")
    @OnTextChanged(value = R.id.edt_searchVehicle, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence charSequence) {
        filterList(charSequence.toString());
    }

    /**
     * Searches a source list that depends on the state: state 1 (all) uses devicesResponses, and
     * any other state runs a fresh Realm query for that state. Matching is a case-insensitive
     * substring test, so "tr" matches "Truck 7", and an empty key keeps every device. The result
     * replaces the contents of the visible list in place.
     */
    private void filterList(String filterKey) {
        // Drops the current row views before the adapter is notified of the new contents.
        mVehicleList.removeAllViewsInLayout();

        ArrayList<DevicesResponse> filterList = new ArrayList<>();
        ArrayList<DevicesResponse> deviceResponselist;

        if (mSessionManager.getVehicleStateSelected() == 1) {
            deviceResponselist = devicesResponses;
        } else {
            deviceResponselist = DeviceRealmManager.getInstance().getAllDevicesByState(mSessionManager.getVehicleStateSelected());
        }


        for (DevicesResponse devicesResponse : deviceResponselist) {
            // Throws NullPointerException if a device has a null name, because toLowerCase is
            // called on it.
            if (devicesResponse.getName().toLowerCase().contains(filterKey.toLowerCase())) {
                filterList.add(devicesResponse);
            }
        }


        visibleDevicesResponse.clear();
        visibleDevicesResponse.addAll(filterList);
        mAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    @OnClick(2131362646)
    void onClickIdle() {
        // Only shows a message; it changes no filter.
        Toast.makeText(mContext, "Idle count for more than 5 minutes.", Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.layout_inactiveVehicle, R.id.layout_activeVehicle, R.id.layout_deactivatedVehicle, R.id.layout_offlineVehicle})
    public void handleIndicatorClicks(View view) {
        BoltMainActivity.shouldClearMap = true;
        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(new ArrayList<String>()));
        mSessionManager.setIsMultipleSelectionAllowed(false);
        updateSelecetedVehiclesCount();
        if (view.getId() == R.id.layout_activeVehicle) {
            mSessionManager.setVehicleStateSelected(2);
        } else if (view.getId() == R.id.layout_inactiveVehicle) {
            mSessionManager.setVehicleStateSelected(3);
        } else if (view.getId() == R.id.layout_offlineVehicle) {
            mSessionManager.setVehicleStateSelected(4);
        }else if (view.getId() == R.id.layout_deactivatedVehicle) {
            mSessionManager.setVehicleStateSelected(6);
        }
        // Rebuilds the visible list for the new state before any search text is applied again.
        filterListByState();

        if (searchEditText.getText().toString().trim().isEmpty()) {
            mAdapter.notifyDataSetChanged();
        } else {
            filterList(searchEditText.getText().toString().trim());
        }
        handleIndicatorViews();
    }

    @OnClick(R.id.text_viewAllVehicles)
    void onClickViewAll() {
        // The map flag is raised only when something would change: vehicles were selected, or a
        // state filter other than 1 was on. With nothing selected and the state already 1, the map
        // is left alone.
        if (mSessionManager.getSelectedDeviceIdList().size() == 0) {
            if (mSessionManager.getVehicleStateSelected() != 1) {
                BoltMainActivity.shouldClearMap = true;
            }
        } else {
            BoltMainActivity.shouldClearMap = true;
        }
        mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(new ArrayList<String>()));
        mSessionManager.setIsMultipleSelectionAllowed(false);
        updateSelecetedVehiclesCount();

        // State 1 means all vehicles; filterListByState and filterList both use devicesResponses
        // for it.
        mSessionManager.setVehicleStateSelected(1);
        filterListByState();
        if (searchEditText.getText().toString().trim().isEmpty()) {
            mAdapter.notifyDataSetChanged();
        } else {
            filterList(searchEditText.getText().toString().trim());
        }
        handleIndicatorViews();
    }

    /**
     * For state 1 it copies devicesResponses; for any other state it asks Realm for devices in
     * that state. The list is always refilled in place so the adapter keeps the same instance.
     */
    private void filterListByState() {
        if (mSessionManager.getVehicleStateSelected() == 1) {
            visibleDevicesResponse.clear();
            visibleDevicesResponse.addAll(devicesResponses);
        } else {
            visibleDevicesResponse.clear();
            visibleDevicesResponse.addAll(DeviceRealmManager.getInstance().getAllDevicesByState(mSessionManager.getVehicleStateSelected()));
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.img_addVehicle)
    void onClickAddVehicle() {
        Intent boltnewdeveice = new Intent(mContext, BoltTrackerInfoActivity.class);
        startActivity(boltnewdeveice);
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateVehicleListEvent event) {
        // Skipped when the fragment is hidden or the account has 100 or more devices; it recounts
        // and redraws but does not reload devicesResponses from Realm.
        if (isVisible() && mSessionManager.getDeviceCount() < 100) {
            if (event.getEvent() == MyConstants.UPDATE_VEHICLE_LIST) { // Here we update UI
                Log.d("devices:-", "UpdateVehicleListEvent");
                getNoOfVehicles();
                handleIndicatorViews();
                if (searchEditText.getText().toString().trim().isEmpty()) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    filterList(searchEditText.getText().toString().trim());
                }
            }
        }

    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceListEvent(UpdateDeviceListEvent updateDeviceListEvent) {
        // Shows the branch name carried by the event, reloads devices for the new selection and
        // starts a network refresh. It then rebuilds the adapter from local data, so the list
        // changes before the network result arrives.
        mViewUserList.setText(updateDeviceListEvent.getNamel());
        BoltMainActivity.shouldClearMap = true;
        devicesResponses = updateAllDevices();

        onRefresh();
        filterListByState();
        if (!searchEditText.getText().toString().trim().equals(""))
            filterList(searchEditText.getText().toString().trim());
        else
            updateVehicleListAdapter(visibleDevicesResponse);

        // Shows the deselect button only while a tree view id is saved.
        showHideDeselectAllButton();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVehicleList(ShowVehicleListEvent event) {
        // Only the SHOW_VEHICLE_LIST code switches panels; other codes are ignored.
        if (event.getEvent() == MyConstants.SHOW_VEHICLE_LIST) {
            setCurrentFragment("add_Vehicle_Main");
        }
    }


    /*************************************************************
     CUSTOM METHODS
     *************************************************************/

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Refreshes counts, tab dimming and the branch label each time the fragment starts.
        updateVehicleList();
        new BoltCommonMethods(mContext).hideKeyboard();
        getLastIgnitionTime();
    }

    private void getLastIgnitionTime() {
        // Skipped at 100 or more devices; the task runs on the shared thread pool so several tasks
        // can run at once.
        if (mSessionManager.getDeviceCount() < 100) {
            new UpdateIgnitionTimeTask(mContext, mSessionManager.getUserId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the address service started by startAddressService and removes any panel switch
        // still waiting on the handler, so neither touches this fragment after it stops.
        Intent intent = new Intent(mContext, DeviceListAddressService.class);
        mContext.stopService(intent);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacks(runPager);
    }

    private void updateVehicleList() {
        Log.d("devices:-", "updateList");
        getNoOfVehicles();
        handleIndicatorViews();
        // Shows the selected branch name when a tree view id is saved, otherwise the signed-in
        // user's name.
        if (!mSessionManager.getselectedtreeviewid().isEmpty()) {
            mViewUserList.setText(mSessionManager.getselectedtreeviewname());
        } else {
            mViewUserList.setText(mSessionManager.getName());
        }
    }

    private void updateUiForVehicleList() {
        // Sets the rotation that onClickVehicleList reads as vehicle panel showing;
        // updateUiForUserList resets it to 0.
        mViewVehicleImage.animate().rotation(-90).setDuration(150);
    }

    private void updateUiForUserList() {
        mViewVehicleImage.animate().rotation(0).setDuration(150);
    }


    /**
     * Builds a new adapter each time over the list passed in, which at every call site here is
     * visibleDevicesResponse.
     */
    private void updateVehicleListAdapter(ArrayList<DevicesResponse> devicesResponses) {
        mAdapter = new VehicleListAdapter(mContext, devicesResponses, this);
        mVehicleList.setAdapter(mAdapter);
    }

    private void handleIndicatorViews() {

        // The selected tab is at full opacity and the other three at 0.4; any other code, such as
        // 1 for all, shows all four at full opacity.
        if (mSessionManager.getVehicleStateSelected() == 2) {
            activeLayout.setAlpha(1f);
            offlineLayout.setAlpha(0.4f);
            inactiveLayout.setAlpha(0.4f);
            deactivatedLayout.setAlpha(0.4f);
        } else if (mSessionManager.getVehicleStateSelected() == 3) {
            activeLayout.setAlpha(0.4f);
            offlineLayout.setAlpha(0.4f);
            inactiveLayout.setAlpha(1f);
            deactivatedLayout.setAlpha(0.4f);
        } else if (mSessionManager.getVehicleStateSelected() == 4) {
            activeLayout.setAlpha(0.4f);
            offlineLayout.setAlpha(1f);
            inactiveLayout.setAlpha(0.4f);
            deactivatedLayout.setAlpha(0.4f);
        }
        else if (mSessionManager.getVehicleStateSelected() == 6) {
            activeLayout.setAlpha(0.4f);
            offlineLayout.setAlpha(0.4f);
            inactiveLayout.setAlpha(0.4f);
            deactivatedLayout.setAlpha(1f);
        }
        else {
            activeLayout.setAlpha(1f);
            offlineLayout.setAlpha(1f);
            inactiveLayout.setAlpha(1f);
            deactivatedLayout.setAlpha(1f);

        }


    }

    /**
     * Counts come from RealmManager for the saved tree view id if there is one, else for the user
     * id. Keys 0 to 4 hold running, idle, deactivated, offline and total; a missing key would
     * unbox null and throw. Example: {0:3,1:2,2:0,3:5,4:10} shows "View all vehicles (10)".
     */
    private void getNoOfVehicles() {
        HashMap<Integer, Long> counts;
        if (!mSessionManager.getselectedtreeviewid().isEmpty()) {
            counts = RealmManager.getInstance().getStateCount(mSessionManager.getselectedtreeviewid());
        } else {
            counts = RealmManager.getInstance().getStateCount(mSessionManager.getUserId());
        }

        long mRunning, mIdle, mOffline, mTotal,mdeactivated;
        mRunning = counts.get(0);
        mIdle = counts.get(1);
        mdeactivated=counts.get(2);
        mOffline = counts.get(3);
        mTotal = counts.get(4);

        noOfActiveVehicles.setText(String.valueOf(mRunning));
        noOfInactiveVehicles.setText(String.valueOf(mIdle));
        noOfOfflineVehicles.setText(String.valueOf(mOffline));
        text_numDeactivatedVehicle.setText(String.valueOf(mdeactivated));
        text_viewAllVehicles.setText("View all vehicles ("+String.valueOf(mTotal)+")");
    }


    /**
     * The panel change is posted rather than run at once, so it happens after the current
     * main-thread work. "add_Vehicle_Main" shows the vehicle panel, and any other string shows the
     * user selection panel with the deselect button refreshed.
     */
    private void setCurrentFragment(final String pagerNumber) {
        runPager = new Runnable() {
            @Override
            public void run() {

                if (pagerNumber.equals("add_Vehicle_Main")) {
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

    @SuppressWarnings({"unused"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VehicleListUpdateEvent listUpdateEvent) {
        // Acts only on failed updates while the fragment is visible: it stops the spinner and
        // shows a toast for 204 (no devices), 600 (slow network) or any other code.
        if (isVisible() && listUpdateEvent.getEvent() == MyConstants.UPDATE_VEHICLE_LIST_EVENT) {
            if (!listUpdateEvent.isListUpdated()) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (listUpdateEvent.getResponseCode() == 204) {
                    Toast.makeText(mContext, "No devices data found, Please add some device & try again.", Toast.LENGTH_SHORT).show();
                } else if (listUpdateEvent.getResponseCode() == 600) {
                    Toast.makeText(mContext, getString(R.string.toast_vehicle_list_update_failure_bcoz_slow_net), Toast.LENGTH_SHORT).show();
                } else Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @SuppressWarnings({"unused"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocketToTracker socketToTracker) {
        if (!isDetached()) {
            // Update type 2 is handled per device and type 1 reloads the whole list; any other
            // type is ignored.
            if (socketToTracker.getUpdateType() == 2) {
                // Below 100 devices it recounts at once and looks up addresses for the changed
                // vehicle; at 100 or more it takes the throttled branch below.
                if (mSessionManager.getDeviceCount() < 100) {
                    getNoOfVehicles();
                    handleIndicatorViews();
                    for (int i = 0; i < devicesResponses.size(); i++) {
                        // Only the first id in the changed list is compared, and an address lookup
                        // starts only when the event is a position update.
                        if (devicesResponses.get(i).getId() == socketToTracker.getChangedIds().get(0)) {
                            if (socketToTracker.isPositionUpdate()) {
                                // The lookup runs on the serial executor, so lookups run one at a
                                // time; its callback redraws the whole list only if the adapter
                                // exists and the fragment is still attached and visible.
                                new GetAddressForVehicleList(mContext, RealmManager.getInstance().getTrackerByDeviceId(devicesResponses.get(i).getId()), i, new VehicleListAddressDelegate() {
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
                    // Seconds since the last saved map update; with 100 or more devices, counts
                    // and the list refresh at most once every 60 seconds. Example: a gap of 45 s
                    // is skipped, and a gap of 61 s refreshes and saves the new time.
                    long diff = (System.currentTimeMillis() - mSessionManager.getLastMapUpdateTimeInMillis()) / 1000;
                    if (diff > 60) {
                        mSessionManager.saveLastMapUpdateTimeInMillis(System.currentTimeMillis());
                        getNoOfVehicles();
                        handleIndicatorViews();
                        if (mAdapter != null && !isDetached() && isVisible()) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (socketToTracker.getUpdateType() == 1) {
                if (!isDetached() && isVisible()) {
                    // A full reload: devices, state filter, counts and search, then a new address
                    // lookup pass.
                    devicesResponses = updateAllDevices();
                    filterListByState();
                    getNoOfVehicles();
                    if (searchEditText.getText().toString().trim().isEmpty()) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        filterList(searchEditText.getText().toString().trim());
                    }


                    startAddressService();
                }
            }
        }
    }

    @SuppressWarnings({"unused"})
    @Subscribe
    public void onLastIgnitionEvent(LastIgnitionTimeEvent event) {
        if (isVisible() && event.getEvent() == MyConstants.LAST_IGNITION_TIME_EVENT) {
            if (searchEditText.getText().toString().trim().isEmpty()) {
                mAdapter.notifyDataSetChanged();
            } else {
                filterList(searchEditText.getText().toString().trim());
            }
        }
    }

    @Override
    public void onRefresh() {
        if (mSessionManager.isInternetAvailable()) {
            if (!mSessionManager.isDeviceTaskRunning()) {
                new GetDevicesTask(mContext, new DeviceTaskDelegate() {
                    @Override
                    public void shouldShowLoader(boolean shouldShow) {
                        // The delegate can fire after the fragment has left its activity, so a
                        // null activity ends the callback.
                        if (getActivity() == null) {
                            return;
                        }
                        ThreadHelper.run(true, getActivity(), new Runnable() {
                            @Override
                            public void run() {

                                // Devices and counts reload even when the fragment is hidden; the
                                // list itself is rebuilt only when it is attached and visible.
                                devicesResponses = updateAllDevices();
                                getNoOfVehicles();

                                if (!isDetached() && isVisible()) {
                                    filterListByState();
                                    updateVehicleListAdapter(visibleDevicesResponse);
                                    // The adapter was just rebuilt with only the state filter, so
                                    // any search text is applied again on top of it.
                                    if (!searchEditText.getText().toString().trim().isEmpty()) {
                                        filterList(searchEditText.getText().toString().trim());
                                    }
                                    // The success toast is shown only when the spinner was on, as
                                    // after a pull, a deselect or a tree selection.
                                    if (mSwipeRefreshLayout.isRefreshing()) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        Toast.makeText(mContext, getString(R.string.toast_vehicle_list_updated), Toast.LENGTH_SHORT).show();
                                    }
                                    startAddressService();
                                }
                            }
                        });
                    }

                }, false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

    @Override
    public void selectionUpdated() {
        updateSelecetedVehiclesCount();
    }

    private void updateSelecetedVehiclesCount() {
        // The label shows only in multiple selection mode with at least one id saved; three ids
        // display "3 selected".
        if (mSessionManager.isMultipleSelectionAllowed() && mSessionManager.getSelectedDeviceIdList().size() > 0) {
            selectedVehiclesCount.setVisibility(View.VISIBLE);
            selectedVehiclesCount.setText(mSessionManager.getSelectedDeviceIdList().size() + " selected");
        } else {
            selectedVehiclesCount.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(2131363129)
    public void switchFragment() {
        // Hands the switch to the host activity cast in onAttach.
        switchInterface.switchFragment();
    }

    /**
     * Starts a refresh with the spinner on, and expands the node only if it has children, so leaf
     * nodes are left as they are.
     */
    public void doupdateintreeview(TreeNode selectedNode) {
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
        if (selectedNode.getChildren().size() > 0) {
            tView.expandNode(selectedNode);
        }

    }

    private void showHideDeselectAllButton() {

        if (!mSessionManager.getselectedtreeviewid().isEmpty()) {

            mDeselectAllUsers.setVisibility(View.VISIBLE);
        } else {

            mDeselectAllUsers.setVisibility(View.GONE);
        }
    }

    /**
     * Sort type 1 orders by name ascending, 2 by lastUpdate descending, and any other value by
     * deviceState descending; every case also filters by the saved branch list and the device ids
     * tied to usernames. The empty starting list is always replaced.
     */
    private ArrayList<DevicesResponse> updateAllDevices() {
        ArrayList<DevicesResponse> deviceResponselist = new ArrayList<>();
        // Sort order follows the user's saved sort type
        switch (mSessionManager.getVehicleListSortType()) {
            case 1:
                deviceResponselist = DeviceRealmManager.getInstance().getAllDevices("name", Sort.ASCENDING, mSessionManager.getSelectedBranchList(), mSessionManager.getDeviceIdListAgainstUsernameList());
                break;
            case 2:
                deviceResponselist = DeviceRealmManager.getInstance().getAllDevices("lastUpdate", Sort.DESCENDING, mSessionManager.getSelectedBranchList(), mSessionManager.getDeviceIdListAgainstUsernameList());
                break;
            default:
                deviceResponselist = DeviceRealmManager.getInstance().getAllDevices("deviceState", Sort.DESCENDING, mSessionManager.getSelectedBranchList(), mSessionManager.getDeviceIdListAgainstUsernameList());
        }
        return deviceResponselist;
    }

    /**
     * Builds one AddressPojo with id, latitude and longitude for each device that has tracker
     * data; devices without tracker data are skipped. The service starts only if at least one
     * entry was built.
     */
    private void startAddressService() {

        ArrayList<AddressPojo> addressPojos = new ArrayList<>();
        for (DevicesResponse devicesResponse : devicesResponses) {
            TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(devicesResponse.getId());
            if (trackerData != null) {
                AddressPojo addressPojo = new AddressPojo();
                addressPojo.setId(String.valueOf(devicesResponse.getId()));
                addressPojo.setStartLat(trackerData.getLatitude());
                addressPojo.setStartLon(trackerData.getLongitude());
                addressPojos.add(addressPojo);
            }
        }
        if (addressPojos.size() > 0) {
            Intent intent = new Intent(mContext, DeviceListAddressService.class);
            intent.putParcelableArrayListExtra("address", addressPojos);
            mContext.startService(intent);
        }
    }

    private void getLatestPositionData() {
        HashMap<String, Object> query = new HashMap<>();
        String userId = mSessionManager.getUserId();
        // Queries the selected branch when a tree view id is saved, otherwise the signed-in user;
        // finalUserId keeps that choice for the callback.
        if (!mSessionManager.getselectedtreeviewid().isEmpty()) {
            userId = mSessionManager.getselectedtreeviewid();
        }
        query.put("user_id", userId);
        final String finalUserId = userId;
        RcRequestManager.getInstance().getDevPosCombinedData(mSessionManager.getBearerToken(), query, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody response) {
                try {
                    String responseJsonString = response.string();
                    JSONObject jsonObject = new JSONObject(responseJsonString);
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONObject countObject = jsonObject.optJSONObject("counts");
                    long running, idle, inactive, offline, total;
                    // A missing count falls back to 0 through optLong; offline is read from
                    // "IDLE", and the values are passed to updateCount in the order running, idle,
                    // offline, inactive, total.
                    running = countObject.optLong("IGNITION_ON", 0);
                    idle = countObject.optLong("IGNITION_OFF", 0);
                    offline = countObject.optLong("IDLE", 0);
                    inactive = countObject.optLong("INACTIVE", 0);
                    total = countObject.optLong("TOTAL", 0);
                    RealmManager.getInstance().updateCount(finalUserId, running, idle, offline, inactive, total);
                    getNoOfVehicles();

                    Iterator<String> iterator = data.keys();
                    ArrayList<CombinedDataResponsePojo> combinedDataResponsePojos = new ArrayList<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Only values that are JSON objects become CombinedDataResponsePojo
                        // entries; any other value under a key is skipped.
                        if (data.opt(key) instanceof JSONObject) {
                            JSONObject devData = data.optJSONObject(key);
                            combinedDataResponsePojos.add(new Gson().fromJson(devData.toString(), CombinedDataResponsePojo.class));
                        }
                    }

                    RealmManager.getInstance().updateCombinedTrackerData(combinedDataResponsePojos, false, mSessionManager);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code) {
                Log.d("DevPos Failure", "Response code: " + code);
            }

            @Override
            public void onTokenRefresh(String bearerToken) {
                // A token containing "unauthorized_user" logs the user out; any other token is
                // saved and the same request is sent again with this callback.
                if (bearerToken.contains("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    mSessionManager.saveBearerToken(bearerToken);
                    RcRequestManager.getInstance().getDevPosCombinedData(mSessionManager.getBearerToken(), query, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });
    }
}
