/*
 * Shows two tabs, a vehicle-tracking notification list and a promotions list, and lets the user
 * filter notifications by event type and by vehicle. Stored notifications come from the session
 * manager. sortNotificationList orders them newest-first by id and drops hidden types, then
 * updateNotificationAdapter keeps only the saved vehicles. A popup flips per-type hidden flags in
 * the session, and a dialog edits a working vehicle selection that is saved only on submit.
 * Fetches run on GetNotificationTask in the background, and NotificationEvent messages received
 * through EventBus between onStart and onStop trigger a re-sort, toasts, or closing the progress
 * dialog.
 */
package in.talvivio.bolt.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltNotificationAdapter;
import in.talvivio.bolt.adapters.BoltNotificationFilterVehicleAdapter;
import in.talvivio.bolt.adapters.BoltPromotionsAdapter;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.eventBus.NotificationEvent;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetNotificationTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so the swipe gesture calls onRefresh, which fetches with the
 * no-internet toast enabled.
 */
public class BoltNotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onAttach and used by every later method, so all of them assume the fragment is
     * attached.
     */
    private Context mContext;
    /**
     * Holds the per-type hidden flags, the saved vehicle id list and the stored notifications that
     * this fragment filters and displays.
     */
    private SessionManager mSessionManager;
    /**
     * Internal keys for the hidden-type list built in sortNotificationList and checked in
     * deleteNotificationType; they are not the type strings carried by a notification, which are
     * matched separately there.
     */
    private static final String IGNITION_ON = "ignition_on";
    private static final String IGNITION_OFF = "ignition_off";
    private static final String GEOFENCE_IN = "geofence_in";
    private static final String GEOFENCE_OUT = "geofence_out";
    private static final String OVERSPEED = "overspeed";
    private static final String POWERCUT = "powercut";
    private static final String VIBRATION = "vibration";
    private static final String LOW_BATTERY = "low_battery";
    private static final String OTHERS = "others";
    /**
     * Used as a case label for the notification type. Both this type and an alarm whose subtype is
     * "overspeed" map to the OVERSPEED key.
     */
    private static final String DEVICEOVERSPEED = "deviceOverspeed";
    /**
     * Result of type filtering, set by sortNotificationList. updateNotificationAdapter iterates
     * it, so sortNotificationList must run first, as onCreateView does before anything else reads
     * it.
     */
    private ArrayList<NotificationResponse> filteredList;
    /**
     * Comma-joined saved vehicle ids sent to GetNotificationTask; stays empty when no vehicle is
     * saved.
     */
    private String selectedDeviceId = "";
    /**
     * Created in onCreateView as non-cancelable, shown on vehicle submit and closed only by a
     * DISMISS_PROGRESS event.
     */
    private ProgressDialog progressDialog;
    /**
     * Working selection for the vehicle dialog. The adapter callback and deselect-all replace it,
     * and it reaches the session only when submit is pressed.
     */
    private ArrayList<Integer> selectedDeviceIdList;
    /**
     * Which tab updateUi shows; the tab click handlers change it only when it actually changes.
     */
    private boolean isPromotionsVisible;

    @BindView(R.id.list_promotions)
    RecyclerView mPromotionList;

    @BindView(R.id.text_notificationsTab)
    TextView mNotificationsLabel;

    @BindView(R.id.text_promotionsTab)
    TextView mPromotionsLabel;

    @BindView(R.id.layout_notifications)
    LinearLayout mNotificationsLayoutMain;

    @BindView(R.id.layout_promotions)
    LinearLayout mPromotionsLayoutMain;

    @BindView(R.id.layout_notificationFilter)
    LinearLayout mNotificationFilterLayout;

    @BindView(R.id.layout_notiFetchProgress)
    LinearLayout mProgressLayout;

    @BindView(R.id.progress_fetchingNoti)
    ProgressBar mNotiFetchProgress;

    @BindView(R.id.list_notification)
    RecyclerView mNotificationList;

    @BindView(R.id.layout_swipeRefreshNoti)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.txt_selectedNotificationVehicle)
    TextView selectedVehicle;

    /**
     * Runs before onCreateView, which needs both the context and the session manager set here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.new_fragment_notification, container, false);
        // Must come before any bound field is touched below, since the bindings fill those fields.
        ButterKnife.bind(this, v);
        // Seeds the working selection from the saved session list.
        selectedDeviceIdList = mSessionManager.getNotificationFilteredVehicleIdList();

        // Not cancelable, so a back press does not hide it while a submit-triggered fetch is
        // running.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));

        // Fixed size and a 40-item view cache; these settings are repeated for the promotions list
        // below.
        mNotificationList.setLayoutManager(new LinearLayoutManager(mContext));
        mNotificationList.setHasFixedSize(true);
        mNotificationList.setItemViewCacheSize(40);
        mNotificationList.setDrawingCacheEnabled(true);
        mNotificationList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        mPromotionList.setLayoutManager(new LinearLayoutManager(mContext));
        mPromotionList.setHasFixedSize(true);
        mPromotionList.setItemViewCacheSize(40);
        mPromotionList.setDrawingCacheEnabled(true);
        mPromotionList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The fetch progress row starts hidden, and its spinner is tinted white with SRC_IN.
        mProgressLayout.setVisibility(View.GONE);
        mNotiFetchProgress.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        mNotificationList.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                    }
                });

        // Fills filteredList and the adapter from the stored notifications before any network
        // fetch, so cached items show at once.
        sortNotificationList();
        // The spinner is switched off first, and the listener is attached after, so the swipe
        // gesture drives it from here on.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The fragment always opens on the notifications tab, whatever tab was showing before.
        isPromotionsVisible = false;
        updateUi();

        return v;
    }

    /**
     * Redraws only on a real change, so tapping the tab that is already active does nothing.
     */
    @OnClick(R.id.text_notificationsTab)
    void onClickNotificationsTab() {
        if (isPromotionsVisible) {
            isPromotionsVisible = false;
            updateUi();
        }
    }

    @OnClick(R.id.text_promotionsTab)
    void onClickPromotionsTab() {
        if (!isPromotionsVisible) {
            isPromotionsVisible = true;
            updateUi();
        }
    }

    /**
     * Builds a new dialog on every click; nothing from an earlier dialog is reused except
     * selectedDeviceIdList, which is reset at the reload step below.
     */
    @OnClick(R.id.txt_selectedNotificationVehicle)
    public void onClickSelectVehicle() {
        Dialog dialog = new Dialog(mContext);
        // The window is set to a transparent background with no title and closes on an outside
        // touch. Closing without submit leaves the session list unchanged.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification_search_filter);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        RecyclerView recyclerView = dialog.findViewById(R.id.list_vehicleNotificationFilterList);
        EditText searchField = dialog.findViewById(R.id.edt_searchNotificationVehicle);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ToggleButton deselectAllToggle = dialog.findViewById(R.id.cb_notiFilterDeselectAll);
        LinearLayout deselectAllLayout = dialog.findViewById(R.id.layout_deselectAllVehicles);
        // Tapping anywhere on the row flips the toggle, so the row behaves as an extension of the
        // toggle.
        deselectAllLayout.setOnClickListener(view -> {
            if (!deselectAllToggle.isChecked()) {
                deselectAllToggle.setChecked(true);
            } else {
                deselectAllToggle.setChecked(false);
            }
        });

        // Only the checked state acts: it redraws the list with an empty selection using the
        // current trimmed, lowercased query, and it empties the working selection. Unchecking
        // changes nothing.
        deselectAllToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                updateVehicleListAdapter(recyclerView, searchField.getText().toString().trim().toLowerCase(), new ArrayList<>());
                selectedDeviceIdList = new ArrayList<>();
                // updateNotificationAdapter reads the saved session list, not
                // selectedDeviceIdList, so the shown notifications follow the vehicle choice only
                // after submit saves it.
                updateNotificationAdapter();
            }
        });

        // Reloads the working selection from the session on each open, which drops unsaved edits
        // from a dialog closed earlier without submit.
        selectedDeviceIdList = mSessionManager.getNotificationFilteredVehicleIdList();
        // The first render has no query and marks the saved vehicles as selected.
        updateVehicleListAdapter(recyclerView, "", mSessionManager.getNotificationFilteredVehicleIdList());

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is lowercased here because updateVehicleListAdapter matches it against
                // lowercased names. The deselect-all caller lowercases its query too, and the
                // initial call passes an empty one.
                updateVehicleListAdapter(recyclerView, s.toString().toLowerCase(), selectedDeviceIdList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        View submitButton = dialog.findViewById(R.id.btn_submitNotificationFilter);
        // Submit saves the working selection, reads it back from the session, and rebuilds
        // selectedDeviceId, the vehicle label and the list from that stored copy.
        submitButton.setOnClickListener(view -> {
            selectedDeviceId = "";
            mSessionManager.saveNotificationFilteredVehicleList(selectedDeviceIdList);
            ArrayList<Integer> selectedIdList = mSessionManager.getNotificationFilteredVehicleIdList();
            // Joins the ids with commas and no spaces; for example, a saved list of 12, 7 and 30
            // gives "12,7,30", and an empty list leaves the string as "".
            if (selectedIdList.size() > 0) {
                for (int i = 0; i < selectedIdList.size(); i++) {
                    if (i == 0) {
                        selectedDeviceId = String.valueOf(selectedIdList.get(i));
                    } else {
                        selectedDeviceId = selectedDeviceId + "," + selectedIdList.get(i);
                    }
                }
            }

            // The label covers three cases: no vehicle shows the select prompt; one shows that
            // device's name from Realm, or a generic text if Realm has no such device; two or more
            // show the multiple-selected text.
            if (selectedIdList.size() == 0) {
                selectedVehicle.setText(getString(R.string.text_select_vehicles));
            } else if (selectedIdList.size() == 1){
                DevicesResponse vehicle = RealmManager.getInstance().getParticularDeviceResponse(selectedIdList.get(0));
                if (vehicle != null) {
                    selectedVehicle.setText(vehicle.getName());
                } else {
                    selectedVehicle.setText(getString(R.string.text_vehicle_selected));
                }
            } else {
                selectedVehicle.setText(getString(R.string.text_multiple_vehicle_selected));
            }

            // The vehicle filter is applied to the cached list at once, before the fetch result
            // arrives.
            updateNotificationAdapter();
            if (mSessionManager.isInternetAvailable()) {
                // The progress dialog is shown only while the fragment is visible and not already
                // showing; it is closed later by a DISMISS_PROGRESS event.
                if (isVisible()) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }

                // Called with true, although the offline case is already handled by the toast in
                // the else branch here, so that toast never doubles.
                getNotifications(true);
            } else {
                Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            // The dialog is closed whether or not a fetch was started.
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Inflates a new popup on every click, 250 dp wide and focusable with outside touch enabled,
     * so a touch outside it closes it.
     */
    @OnClick(R.id.layout_notificationFilter)
    public void onClickNotificationFilter(View view) {
        PopupWindow popup = new PopupWindow(mContext);
        View layout = getLayoutInflater().inflate(R.layout.popup_notification_filter, null);
        popup.setContentView(layout);
        popup.setBackgroundDrawable(null);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is passed as pixels, so the dp value is converted with the screen density.
        popup.setWidth(convertDpToPx(mContext, 250));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // view is the clicked filter layout itself, and findViewById matches a view's own id, so
        // the popup anchors to it, centred horizontally.
        popup.showAsDropDown(view.findViewById(R.id.layout_notificationFilter), 0, 0, Gravity.CENTER_HORIZONTAL);
        // Rows are styled and their listeners attached after the popup is shown; the views are the
        // same objects either way.
        setUpPopUpView(layout);
    }

    /**
     * Each time the fragment starts, rebuilds the id string and vehicle label from the saved list,
     * fetches silently, and begins listening for notification events.
     */
    @Override
    public void onStart() {
        super.onStart();
        selectedDeviceId = "";
        ArrayList<Integer> selectedIdList = mSessionManager.getNotificationFilteredVehicleIdList();
        if (selectedIdList.size() > 0) {
            // Uses the same comma join as submit; for example, saved ids 4 and 9 give "4,9".
            for (int i = 0; i < selectedIdList.size(); i++) {
                if (i == 0) {
                    selectedDeviceId = String.valueOf(selectedIdList.get(i));
                } else {
                    selectedDeviceId = selectedDeviceId + "," + selectedIdList.get(i);
                }
            }
        }

        if (selectedIdList.size() == 0) {
            selectedVehicle.setText(getString(R.string.text_select_vehicles));
        } else if (selectedIdList.size() == 1){
            DevicesResponse vehicle = RealmManager.getInstance().getParticularDeviceResponse(selectedIdList.get(0));
            if (vehicle != null) {
                selectedVehicle.setText(vehicle.getName());
            } else {
                selectedVehicle.setText(getString(R.string.text_vehicle_selected));
            }
        } else {
            selectedVehicle.setText(getString(R.string.text_multiple_vehicle_selected));
        }

        // Passes false, so being offline on start shows no toast.
        getNotifications(false);

        // Guarded because EventBus throws when a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped are not delivered here; the next onStart
        // fetches again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe always requests a fetch, using the current selectedDeviceId.
        getNotifications(true);
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the toasts and view calls in here are
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationEvent(NotificationEvent notificationEvent) {
        // Any event clears the swipe spinner while visible. The "updated" toast appears only if
        // the spinner was active, so fetches started by onStart or submit stay silent on success.
        if (isVisible()) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                if (notificationEvent.getEvent() == MyConstants.UPDATE_NOTIFICATIONS) {
                    Toast.makeText(mContext, getString(R.string.toast_notifications_updated), Toast.LENGTH_SHORT).show();
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Event ids not listed below are ignored apart from the spinner reset above.
        switch (notificationEvent.getEvent()) {

            case MyConstants.UPDATE_NOTIFICATIONS:
                // Re-reads the stored notifications and rebuilds the adapter with the current type
                // and vehicle filters.
                sortNotificationList();
                break;

            case MyConstants.ZERO_NOTIFICATIONS:
                Toast.makeText(mContext, getString(R.string.toast_no_new_notification_available), Toast.LENGTH_SHORT).show();
                break;

            case MyConstants.NOTIFICATION_REQUEST_FAILURE:
                Toast.makeText(mContext, getString(R.string.toast_notification_request_failure), Toast.LENGTH_SHORT).show();
                break;

            // Closes the submit progress dialog; if the fragment is not visible at that moment,
            // the dialog is left as it is.
            case MyConstants.DISMISS_PROGRESS:
                if (isVisible()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the dialog's vehicle list from Realm on each call: it filters by name, sorts, and
     * installs a new adapter that marks selectedList as checked.
     */
    private void updateVehicleListAdapter(RecyclerView recyclerView, String searchQuery, ArrayList<Integer> selectedList) {
        ArrayList<DevicesResponse> deviceList = RealmManager.getInstance().getDeviceArrayList();
        ArrayList<DevicesResponse> searchedList = new ArrayList<>();
        // An empty query keeps all devices. Otherwise a device stays if its lowercased name
        // contains the query; for example, "car" keeps "My Car 2" and drops "Truck".
        if (!searchQuery.equals("")) {
            for (DevicesResponse vehicle : deviceList) {
                if (vehicle.getName().toLowerCase().contains(searchQuery)) {
                    searchedList.add(vehicle);
                }
            }
            deviceList = searchedList;
        }

        // Sorting is skipped for zero or one device.
        if (deviceList.size() > 1) {
            // The saved list is read once here, rather than inside the comparator on every
            // comparison.
            ArrayList<Integer> savedIdList = mSessionManager.getNotificationFilteredVehicleIdList();
            try {
                Collections.sort(deviceList, new Comparator<DevicesResponse>() {
                    @Override
                    public int compare(DevicesResponse lhs, DevicesResponse rhs) {
                        // Order depends on the saved session list, not on selectedList.
                        // selectedList only decides whether the remaining devices are ordered by
                        // id.
                        boolean lhsSaved = savedIdList.contains(lhs.getId());
                        boolean rhsSaved = savedIdList.contains(rhs.getId());
                        if (lhsSaved != rhsSaved) {
                            return lhsSaved ? -1 : 1;
                        }
                        if (selectedList.size() > 0) {
                            return 0;
                        }
                        // The remaining devices are sorted by id, highest first. Example with
                        // saved ids [5], devices 3, 5 and 9, and an empty selectedList: the order
                        // is 5, 9, 3. With a non-empty selectedList the 0 keeps Realm order within
                        // each group, because Collections.sort is stable.
                        return Integer.valueOf(rhs.getId()).compareTo(Integer.valueOf(lhs.getId()));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter's callback replaces the working selection with the list it reports; nothing
        // is saved until submit.
        BoltNotificationFilterVehicleAdapter adapter = new BoltNotificationFilterVehicleAdapter(mContext, deviceList, selectedList, deviceIdList ->
                selectedDeviceIdList = deviceIdList
        );
        recyclerView.setAdapter(adapter);
    }

    /**
     * Restyles all nine rows from the session flags and then attaches the row listeners. Clear-all
     * calls this again, and setOnClickListener replaces the earlier listeners rather than adding
     * more.
     */
    private void setUpPopUpView(View layout) {
        TextView clearAll = layout.findViewById(R.id.text_clearAllFilter);
        if (mSessionManager.isIgnitionOnNotiHidden() && mSessionManager.isIgnitionOffNotiHidden() && mSessionManager.isGeofenceInNotiHidden()
                && mSessionManager.isGeofenceOutNotiHidden() && mSessionManager.isOverspeedNotiHidden() && mSessionManager.isPowerCutNotiHidden()
                && mSessionManager.isVibrationNotiHidden() && mSessionManager.isLowBatteryNotiHidden() && mSessionManager.isOthersNotiHidden()) {

        }
        setUpIgnitionOnNotiView(layout);
        setUpIgnitionOffNotiView(layout);
        setUpGeofenceInNotiView(layout);
        setUpGeofenceOutNotiView(layout);
        setUpPowercutNotiView(layout);
        setUpLowbatteryNotiView(layout);
        setUpVibrationNotiView(layout);
        setUpOthersNotiView(layout);
        setUpOverSpeedNotiView(layout);
        setPopUpViewOnClickListeners(layout);
    }

    /**
     * Pattern shared by the row stylers below: a shown type has its toggle unchecked and a light
     * row, while a hidden type has its toggle checked and a dark row. Two specific app names get a
     * different palette and icons.
     */
    private void setUpIgnitionOnNotiView(View layout) {
        if (!mSessionManager.isIgnitionOnNotiHidden()) {
            // The app name string resource selects the branded palette, so the same code styles
            // the rows differently for each app build.
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_ignitionOnNoti)).setBackgroundColor(getResources().getColor(R.color.lightBlack));
                ((TextView) layout.findViewById(R.id.text_ignitionOnNoti)).setTextColor(getResources().getColor(R.color.white));
                ((AppCompatImageView) layout.findViewById(R.id.img_ignitionOnNoti)).setImageResource(R.drawable.ic_active);
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_ignitionOnNoti)).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) layout.findViewById(R.id.text_ignitionOnNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            }
            ((ToggleButton) layout.findViewById(R.id.toggle_ignitionOnNoti)).setChecked(false);
        } else {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_ignitionOnNoti)).setBackgroundColor(getResources().getColor(R.color.lightGreen));
                ((AppCompatImageView) layout.findViewById(R.id.img_ignitionOnNoti)).setImageResource(R.drawable.ic_active_noti);
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_ignitionOnNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            }

            ((TextView) layout.findViewById(R.id.text_ignitionOnNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_ignitionOnNoti)).setChecked(true);
        }
    }

    /**
     * Same visible and hidden styling as the ignition-on row, with the ignition-off views and
     * icons.
     */
    private void setUpIgnitionOffNotiView(View layout) {
        if (!mSessionManager.isIgnitionOffNotiHidden()) {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_ignitionOffNoti)).setBackgroundColor(getResources().getColor(R.color.lightBlack));
                ((TextView) layout.findViewById(R.id.text_ignitionOffNoti)).setTextColor(getResources().getColor(R.color.white));
                ((AppCompatImageView) layout.findViewById(R.id.img_ignitionOffNoti)).setImageResource(R.drawable.ic_inactive);
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_ignitionOffNoti)).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) layout.findViewById(R.id.text_ignitionOffNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            }
            ((ToggleButton) layout.findViewById(R.id.toggle_ignitionOffNoti)).setChecked(false);
        } else {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_ignitionOffNoti)).setBackgroundColor(getResources().getColor(R.color.lightGreen));
                ((AppCompatImageView) layout.findViewById(R.id.img_ignitionOffNoti)).setImageResource(R.drawable.ic_inactive_mytvs);
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_ignitionOffNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            }

            ((TextView) layout.findViewById(R.id.text_ignitionOffNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_ignitionOffNoti)).setChecked(true);
        }
    }

    /**
     * Geofence-entry row; its image view id is img_ignitionGeoInNoti, and the hidden state uses
     * the branded alarm icon.
     */
    private void setUpGeofenceInNotiView(View layout) {
        if (!mSessionManager.isGeofenceInNotiHidden()) {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_geofenceInNoti)).setBackgroundColor(getResources().getColor(R.color.lightBlack));
                ((TextView) layout.findViewById(R.id.text_geofenceInNoti)).setTextColor(getResources().getColor(R.color.white));
                ((AppCompatImageView) layout.findViewById(R.id.img_ignitionGeoInNoti)).setImageResource(R.drawable.ic_geofence_alarm);
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_geofenceInNoti)).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) layout.findViewById(R.id.text_geofenceInNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            }
            ((ToggleButton) layout.findViewById(R.id.toggle_geofenceInNoti)).setChecked(false);
        } else {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_geofenceInNoti)).setBackgroundColor(getResources().getColor(R.color.lightGreen));
                ((AppCompatImageView) layout.findViewById(R.id.img_ignitionGeoInNoti)).setImageResource(R.drawable.ic_geofence_alrm_mytvs);
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_geofenceInNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            }

            ((TextView) layout.findViewById(R.id.text_geofenceInNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_geofenceInNoti)).setChecked(true);
        }
    }

    /**
     * Geofence-exit row, styled the same way as the entry row with the exit views.
     */
    private void setUpGeofenceOutNotiView(View layout) {
        if (!mSessionManager.isGeofenceOutNotiHidden()) {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_geofenceOutNoti)).setBackgroundColor(getResources().getColor(R.color.lightBlack));
                ((TextView) layout.findViewById(R.id.text_geofenceOutNoti)).setTextColor(getResources().getColor(R.color.white));
                ((AppCompatImageView) layout.findViewById(R.id.img_ignitionGeoOutNoti)).setImageResource(R.drawable.ic_geofence_alarm);
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_geofenceOutNoti)).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) layout.findViewById(R.id.text_geofenceOutNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            }
            ((ToggleButton) layout.findViewById(R.id.toggle_geofenceOutNoti)).setChecked(false);
        } else {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_geofenceOutNoti)).setBackgroundColor(getResources().getColor(R.color.lightGreen));
                ((AppCompatImageView) layout.findViewById(R.id.img_ignitionGeoOutNoti)).setImageResource(R.drawable.ic_geofence_alrm_mytvs);
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_geofenceOutNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            }
                ((TextView) layout.findViewById(R.id.text_geofenceOutNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_geofenceOutNoti)).setChecked(true);
        }
    }

    /**
     * Overspeed row; unlike the ignition and geofence rows, it swaps colours only and never
     * changes an icon.
     */
    private void setUpOverSpeedNotiView(View layout) {
        if (!mSessionManager.isOverspeedNotiHidden()) {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_overspeedNoti)).setBackgroundColor(getResources().getColor(R.color.lightBlack));
                ((TextView) layout.findViewById(R.id.text_overspeedNoti)).setTextColor(getResources().getColor(R.color.white));
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_overspeedNoti)).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) layout.findViewById(R.id.text_overspeedNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            }

            ((ToggleButton) layout.findViewById(R.id.toggle_overSpeedNoti)).setChecked(false);
        } else {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_overspeedNoti)).setBackgroundColor(getResources().getColor(R.color.lightGreen));
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_overspeedNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            }

            ((TextView) layout.findViewById(R.id.text_overspeedNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_overSpeedNoti)).setChecked(true);
        }
    }

    /**
     * Power-cut row, colours only, following the same checked-means-hidden rule.
     */
    private void setUpPowercutNotiView(View layout) {
        if (!mSessionManager.isPowerCutNotiHidden()) {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_powerCutNoti)).setBackgroundColor(getResources().getColor(R.color.lightBlack));
                ((TextView) layout.findViewById(R.id.text_powerCutNoti)).setTextColor(getResources().getColor(R.color.white));
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_powerCutNoti)).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) layout.findViewById(R.id.text_powerCutNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            }

            ((ToggleButton) layout.findViewById(R.id.toggle_powerCutNoti)).setChecked(false);
        } else {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_powerCutNoti)).setBackgroundColor(getResources().getColor(R.color.lightGreen));
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_powerCutNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            }
            ((TextView) layout.findViewById(R.id.text_powerCutNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_powerCutNoti)).setChecked(true);
        }
    }

    /**
     * Low-battery row, colours only.
     */
    private void setUpLowbatteryNotiView(View layout) {
        if (!mSessionManager.isLowBatteryNotiHidden()) {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_lowBatteryNoti)).setBackgroundColor(getResources().getColor(R.color.lightBlack));
                ((TextView) layout.findViewById(R.id.text_lowBatteryNoti)).setTextColor(getResources().getColor(R.color.white));
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_lowBatteryNoti)).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) layout.findViewById(R.id.text_lowBatteryNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            }

            ((ToggleButton) layout.findViewById(R.id.toggle_lowBatteryNoti)).setChecked(false);
        } else {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_lowBatteryNoti)).setBackgroundColor(getResources().getColor(R.color.lightGreen));
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_lowBatteryNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            }

            ((TextView) layout.findViewById(R.id.text_lowBatteryNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_lowBatteryNoti)).setChecked(true);
        }
    }

    /**
     * Vibration row, colours only.
     */
    private void setUpVibrationNotiView(View layout) {
        if (!mSessionManager.isVibrationNotiHidden()) {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_vibrationAlertNoti)).setBackgroundColor(getResources().getColor(R.color.lightBlack));
                ((TextView) layout.findViewById(R.id.text_vibrationAlertNoti)).setTextColor(getResources().getColor(R.color.white));
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_vibrationAlertNoti)).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) layout.findViewById(R.id.text_vibrationAlertNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            }

            ((ToggleButton) layout.findViewById(R.id.toggle_vibrationAlertNoti)).setChecked(false);
        } else {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((LinearLayout) layout.findViewById(R.id.layout_vibrationAlertNoti)).setBackgroundColor(getResources().getColor(R.color.lightGreen));
            } else {
                ((LinearLayout) layout.findViewById(R.id.layout_vibrationAlertNoti)).setBackgroundColor(getResources().getColor(R.color.black));
            }

            ((TextView) layout.findViewById(R.id.text_vibrationAlertNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_vibrationAlertNoti)).setChecked(true);
        }
    }

    /**
     * The others row uses drawable backgrounds with rounded bottom corners instead of a flat
     * colour in both states, and only the branded names change its icon.
     */
    private void setUpOthersNotiView(View layout) {
        if (!mSessionManager.isOthersNotiHidden()) {

            ((LinearLayout) layout.findViewById(R.id.layout_othersNoti)).setBackgroundResource(R.drawable.bg_rounded_white_bottom_corners);

            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((TextView) layout.findViewById(R.id.text_othersNoti)).setTextColor(getResources().getColor(R.color.white));
                ((AppCompatImageView) layout.findViewById(R.id.img_othersNoti)).setImageResource(R.drawable.ic_add_green);
            } else {
                ((TextView) layout.findViewById(R.id.text_othersNoti)).setTextColor(getResources().getColor(R.color.lightBlack));
            }
            ((ToggleButton) layout.findViewById(R.id.toggle_othersNoti)).setChecked(false);
        } else {
            if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
                ((AppCompatImageView) layout.findViewById(R.id.img_othersNoti)).setImageResource(R.drawable.ic_add_mytvs);
            }

            ((LinearLayout) layout.findViewById(R.id.layout_othersNoti)).setBackgroundResource(R.drawable.bg_rounded_light_black_bottom_corners);
            ((TextView) layout.findViewById(R.id.text_othersNoti)).setTextColor(getResources().getColor(R.color.white));
            ((ToggleButton) layout.findViewById(R.id.toggle_othersNoti)).setChecked(true);
        }
    }

    /**
     * Attaches clear-all and the nine row toggles; each handler writes the session flag first and
     * then redraws from it, so the session stays the single source of state.
     */
    private void setPopUpViewOnClickListeners(final View layout) {
        final TextView clearAll = layout.findViewById(R.id.text_clearAllFilter);
        clearAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Branches on the label text: if it reads the clear-all string, all nine flags
                // become false and every type is shown; otherwise all become true. Both branches
                // write the same label back, then restyle every row and re-filter.
                if (clearAll.getText().toString().equals(getString(R.string.text_clear_all))) {
                    clearAll.setText(getString(R.string.text_clear_all));
                    mSessionManager.setIsIgnitionOnNotiHidden(false);
                    mSessionManager.setIsIgnitionOffNotiHidden(false);
                    mSessionManager.setIsGeofenceInNotiHidden(false);
                    mSessionManager.setIsGeofenceOutNotiHidden(false);
                    mSessionManager.setIsOverspeedNotiHidden(false);
                    mSessionManager.setIsPowerCutNotiHidden(false);
                    mSessionManager.setIsVibrationNotiHidden(false);
                    mSessionManager.setIsLowBatteryNotiHidden(false);
                    mSessionManager.setIsOthersNotiHidden(false);
                    setUpPopUpView(layout);
                    sortNotificationList();

                } else {
                    clearAll.setText(getString(R.string.text_clear_all));
                    mSessionManager.setIsIgnitionOnNotiHidden(true);
                    mSessionManager.setIsIgnitionOffNotiHidden(true);
                    mSessionManager.setIsGeofenceInNotiHidden(true);
                    mSessionManager.setIsGeofenceOutNotiHidden(true);
                    mSessionManager.setIsOverspeedNotiHidden(true);
                    mSessionManager.setIsPowerCutNotiHidden(true);
                    mSessionManager.setIsVibrationNotiHidden(true);
                    mSessionManager.setIsLowBatteryNotiHidden(true);
                    mSessionManager.setIsOthersNotiHidden(true);
                    setUpPopUpView(layout);
                    sortNotificationList();
                }
            }
        });

        // Each toggle flips its own flag, restyles only its row and re-filters the list. The
        // toggle's checked state is then reset from the flag, so it always matches the stored
        // value.
        layout.findViewById(R.id.toggle_ignitionOnNoti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSessionManager.isIgnitionOnNotiHidden()) {
                    mSessionManager.setIsIgnitionOnNotiHidden(false);
                } else {
                    mSessionManager.setIsIgnitionOnNotiHidden(true);
                }

                setUpIgnitionOnNotiView(layout);
                sortNotificationList();

            }
        });

        // Same flip, restyle and re-filter as the handler above, for ignition off.
        layout.findViewById(R.id.toggle_ignitionOffNoti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSessionManager.isIgnitionOffNotiHidden()) {
                    mSessionManager.setIsIgnitionOffNotiHidden(false);
                } else {
                    mSessionManager.setIsIgnitionOffNotiHidden(true);
                }

                setUpIgnitionOffNotiView(layout);
                sortNotificationList();
            }
        });

        // Geofence entry; the same handler shape as the ones above.
        layout.findViewById(R.id.toggle_geofenceInNoti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSessionManager.isGeofenceInNotiHidden()) {
                    mSessionManager.setIsGeofenceInNotiHidden(false);
                } else {
                    mSessionManager.setIsGeofenceInNotiHidden(true);
                }

                setUpGeofenceInNotiView(layout);
                sortNotificationList();
            }
        });

        layout.findViewById(R.id.toggle_geofenceOutNoti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSessionManager.isGeofenceOutNotiHidden()) {
                    mSessionManager.setIsGeofenceOutNotiHidden(false);
                } else {
                    mSessionManager.setIsGeofenceOutNotiHidden(true);
                }

                setUpGeofenceOutNotiView(layout);
                sortNotificationList();
            }
        });

        // Overspeed covers both the deviceOverspeed type and overspeed alarms in
        // deleteNotificationType.
        layout.findViewById(R.id.toggle_overSpeedNoti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSessionManager.isOverspeedNotiHidden()) {
                    mSessionManager.setIsOverspeedNotiHidden(false);
                } else {
                    mSessionManager.setIsOverspeedNotiHidden(true);
                }

                setUpOverSpeedNotiView(layout);
                sortNotificationList();
            }
        });

        layout.findViewById(R.id.toggle_powerCutNoti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSessionManager.isPowerCutNotiHidden()) {
                    mSessionManager.setIsPowerCutNotiHidden(false);
                } else {
                    mSessionManager.setIsPowerCutNotiHidden(true);
                }

                setUpPowercutNotiView(layout);
                sortNotificationList();
            }
        });

        layout.findViewById(R.id.toggle_vibrationAlertNoti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSessionManager.isVibrationNotiHidden()) {
                    mSessionManager.setIsVibrationNotiHidden(false);
                } else {
                    mSessionManager.setIsVibrationNotiHidden(true);
                }

                setUpVibrationNotiView(layout);
                sortNotificationList();
            }
        });

        layout.findViewById(R.id.toggle_lowBatteryNoti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSessionManager.isLowBatteryNotiHidden()) {
                    mSessionManager.setIsLowBatteryNotiHidden(false);
                } else {
                    mSessionManager.setIsLowBatteryNotiHidden(true);
                }

                setUpLowbatteryNotiView(layout);
                sortNotificationList();
            }
        });

        // The others flag also covers alarm subtypes and notification types that
        // deleteNotificationType does not name.
        layout.findViewById(R.id.toggle_othersNoti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSessionManager.isOthersNotiHidden()) {
                    mSessionManager.setIsOthersNotiHidden(false);
                } else {
                    mSessionManager.setIsOthersNotiHidden(true);
                }

                setUpOthersNotiView(layout);
                sortNotificationList();
            }
        });

    }

    /**
     * Re-reads the stored notifications, sorts them by id with the highest first, turns the nine
     * flags into a key list, filters by type into filteredList, and then applies the vehicle
     * filter through updateNotificationAdapter.
     */
    private void sortNotificationList() {
        ArrayList<NotificationResponse> notificationList = mSessionManager.getNewNotification(); //Get new notification

        Collections.sort(notificationList, new Comparator<NotificationResponse>() {

            @Override
            public int compare(NotificationResponse lhs, NotificationResponse rhs) {
                // Compares rhs to lhs for descending order; for example, ids 101, 250 and 99 come
                // out as 250, 101, 99.
                return Long.valueOf(rhs.getId()).compareTo(Long.valueOf(lhs.getId()));
            }
        });

        // Only membership in this list matters; the order of the keys has no effect.
        ArrayList<String> removeNotificationIds = new ArrayList<>();
        if (mSessionManager.isGeofenceInNotiHidden()) {
            removeNotificationIds.add(GEOFENCE_IN);
        }
        if (mSessionManager.isGeofenceOutNotiHidden()) {
            removeNotificationIds.add(GEOFENCE_OUT);
        }
        if (mSessionManager.isIgnitionOnNotiHidden()) {
            removeNotificationIds.add(IGNITION_ON);
        }
        if (mSessionManager.isIgnitionOffNotiHidden()) {
            removeNotificationIds.add(IGNITION_OFF);
        }
        if (mSessionManager.isOverspeedNotiHidden()) {
            removeNotificationIds.add(OVERSPEED);
        }
        if (mSessionManager.isPowerCutNotiHidden()) {
            removeNotificationIds.add(POWERCUT);
        }
        if (mSessionManager.isVibrationNotiHidden()) {
            removeNotificationIds.add(VIBRATION);
        }
        if (mSessionManager.isLowBatteryNotiHidden()) {
            removeNotificationIds.add(LOW_BATTERY);
        }
        if (mSessionManager.isOthersNotiHidden()) {
            removeNotificationIds.add(OTHERS);
        }

        // With no flag set, this returns the same list object that was read from the session
        // rather than a copy.
        ArrayList<NotificationResponse> typeFilteredList = deleteNotificationType(notificationList, removeNotificationIds);
        filteredList = typeFilteredList;
        updateNotificationAdapter();
    }

    /**
     * Applies the vehicle filter to filteredList and installs a new adapter. It reads the saved
     * session ids, not the dialog's working selection.
     */
    private void updateNotificationAdapter() {
        ArrayList<NotificationResponse> vehicleFilteredList = new ArrayList<>();
        ArrayList<Integer> selectedIdList = mSessionManager.getNotificationFilteredVehicleIdList();
        // An empty saved list means no vehicle filter, so every type-filtered notification is
        // shown.
        if (selectedIdList.size() == 0) {
            vehicleFilteredList = filteredList;
        } else {
            for (NotificationResponse notification : filteredList) {
                // Matches each notification's device id against the saved ids; a notification with
                // no match is left out.
                if (selectedIdList.contains(notification.getDeviceId())) {
                    vehicleFilteredList.add(notification);
                }
            }
        }
        BoltNotificationAdapter notificationAdapter = new BoltNotificationAdapter(mContext, vehicleFilteredList);
        mNotificationList.setAdapter(notificationAdapter);
    }

    // Keeps only the notifications whose type key is in the given list; an empty list keeps all of them.
    private ArrayList<NotificationResponse> deleteNotificationType(List<NotificationResponse> notificationList, ArrayList<String> filterOutList) {
        // This local list shadows the field with the same name; the caller assigns the result to
        // that field.
        ArrayList<NotificationResponse> filteredList = new ArrayList<>();
        if (filterOutList.size() > 0) {
            for (NotificationResponse notification : notificationList) {
                String type = notification.getType();
                // The type must be non-null, because a switch on a null String throws
                // NullPointerException.
                switch (type) {
                    case "geofenceExit":
                        if (filterOutList.contains(GEOFENCE_OUT)) {
                            filteredList.add(notification);
                        }
                        break;
                    case "geofenceEnter":
                        if (filterOutList.contains(GEOFENCE_IN)) {
                            filteredList.add(notification);
                        }
                        break;
                    case "ignitionOn":
                        if (filterOutList.contains(IGNITION_ON)) {
                            filteredList.add(notification);
                        }
                        break;
                    case "ignitionOff":
                        if (filterOutList.contains(IGNITION_OFF)) {
                            filteredList.add(notification);
                        }
                        break;
                    case DEVICEOVERSPEED:
                        if (filterOutList.contains(OVERSPEED)) {
                            filteredList.add(notification);
                        }
                        break;
                    // Alarm notifications branch on their subtype; the subtype must also be
                    // non-null for the same reason. Example: with only POWERCUT listed, a powerCut
                    // alarm is kept and a lowBattery alarm is not.
                    case "alarm":
                        String alarmType = notification.getAttributes().getAlarmType();
                        switch (alarmType) {
                            case "powerCut":
                                if (filterOutList.contains(POWERCUT)) {
                                    filteredList.add(notification);
                                }
                                break;
                            case "lowBattery":
                                if (filterOutList.contains(LOW_BATTERY)) {
                                    filteredList.add(notification);
                                }
                                break;
                            case "vibration":
                                if (filterOutList.contains(VIBRATION)) {
                                    filteredList.add(notification);
                                }
                                break;
                            case "overspeed":
                                if (filterOutList.contains(OVERSPEED)) {
                                    filteredList.add(notification);
                                }
                                break;
                            // An alarm subtype not named above falls under the OTHERS key.
                            default:
                                if (filterOutList.contains(OTHERS)) {
                                    filteredList.add(notification);
                                }
                        }
                        break;
                    // Any type not named above, alarm or not, falls under the OTHERS key.
                    default:
                        if (filterOutList.contains(OTHERS)) {
                            filteredList.add(notification);
                        }
                }
            }
            return filteredList;
        }

        // The cast holds because the only caller passes the ArrayList it got from the session.
        return (ArrayList<NotificationResponse>) notificationList;
    }

    /**
     * Starts a fetch for the ids in selectedDeviceId. When offline, it only toasts, and only if
     * showToast is set. The thread pool executor lets this task run alongside other AsyncTasks
     * instead of queueing on the serial default.
     */
    private void getNotifications(boolean showToast) {
        if (mSessionManager.isInternetAvailable()) {
            new GetNotificationTask(mContext, selectedDeviceId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (showToast) {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private int convertDpToPx(Context context, float dp) {
        // Multiplies by the screen density and truncates; for example, 250 dp at a density of 2.75
        // is 687.5, which becomes 687 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads every promotion from Realm each time the promotions tab is shown, so each visit
     * installs a fresh adapter.
     */
    private void updatePromotionsAdapter() {
        BoltPromotionsAdapter adapter = new BoltPromotionsAdapter(mContext, RealmManager.getInstance().getAllPromotionsList());
        mPromotionList.setAdapter(adapter);
    }

    /**
     * Switches between the two tabs from isPromotionsVisible; it is called on create and on tab
     * changes.
     */
    private void updateUi() {
        if (isPromotionsVisible) {
            showPromotions();
        } else {
            showNotifications();
        }
    }

    /**
     * The filter control is shown only on this tab; the promotions tab hides it.
     */
    private void showNotifications() {
        mNotificationsLayoutMain.setVisibility(View.VISIBLE);
        mPromotionsLayoutMain.setVisibility(View.GONE);
        mNotificationFilterLayout.setVisibility(View.VISIBLE);

        updateUiForNotifications();
    }

    /**
     * Hides the notification layout and the filter control, reloads the promotions, and then
     * restyles the tab labels.
     */
    private void showPromotions() {
        mNotificationsLayoutMain.setVisibility(View.GONE);
        mPromotionsLayoutMain.setVisibility(View.VISIBLE);
        mNotificationFilterLayout.setVisibility(View.GONE);

        updatePromotionsAdapter();
        updateUiForPromotions();
    }

    /**
     * Marks the notifications tab active: a green left label with white text, and a white right
     * label.
     */
    private void updateUiForNotifications() {
        mNotificationsLabel.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
        mNotificationsLabel.setTextColor(getResources().getColor(R.color.white));

        mPromotionsLabel.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        // The branch below sets the final promotions text colour, white for one app name and light
        // green otherwise.
        mPromotionsLabel.setTextColor(getResources().getColor(R.color.lightGreen));

        if (getString(R.string.app_name).equals("MAXXLINK")) {
            mPromotionsLabel.setTextColor(getResources().getColor(R.color.white));
        } else {
            mPromotionsLabel.setTextColor(getResources().getColor(R.color.lightGreen));
        }
    }

    /**
     * Marks the promotions tab active: a green right label with white text, and a white left label
     * with green text.
     */
    private void updateUiForPromotions() {
        mPromotionsLabel.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
        mPromotionsLabel.setTextColor(getResources().getColor(R.color.white));

        mNotificationsLabel.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        mNotificationsLabel.setTextColor(getResources().getColor(R.color.lightGreen));

        // Both branches give the promotions label white text, the same colour set two lines above.
        if (getString(R.string.app_name).equals("MAXXLINK")) {
            mPromotionsLabel.setTextColor(getResources().getColor(R.color.white));
        } else {
            mPromotionsLabel.setTextColor(getResources().getColor(R.color.white));
        }
    }

}
