/*
 * Shows the tracked vehicles for parking mode, lets the user filter them by name, re-sync them
 * from the network and open an info dialog. onAttach keeps the context and SessionManager, and
 * onCreateView binds the views and fills the list from RealmManager. Every change to the list goes
 * through updateAdapter, which puts parking-mode-active devices first and installs a new adapter.
 * A successful refresh re-applies the current search text and posts a ParkingModeEvent. The
 * adapter receives this fragment as its ParkingModeDelegate, so row changes come back through
 * parkingModeUpdated to redraw the header icon.
 */
package in.talvivio.bolt.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltParkingModeVehicleAdapter;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.ParkinModeBadgeEvent;
import in.talvivio.bolt.eventBus.ParkingModeEvent;
import in.talvivio.bolt.interfaces.APIRequestDelegate;
import in.talvivio.bolt.interfaces.ParkingModeDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetParkingDevicesDataAsync;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BoltParkingModeFragment extends Fragment implements ParkingModeDelegate {

    @BindView(R.id.list_parkingModeVehicleList)
    RecyclerView mVehicleList;
    private Context mContext;
    private SessionManager mSessionManager;
    /**
     * Current search text. An empty string means no filter. It is stored so that a refresh can
     * rebuild the list with the same filter the user typed.
     */
    private String searchIndex = "";

    @BindView(R.id.text_parkingModeState)
    TextView parkingModeState;
    @BindView(R.id.img_parkingModeState)
    ImageView parkingModeIcon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept from attach onward and used for dialogs, toasts and the adapter. The
        // refresh callbacks also cast it to Activity, so the host is expected to be an Activity.
        mContext = context;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_fragment_parking_mode, container, false);
        // Binding has to happen before mVehicleList and the state views are touched below, because
        // it assigns the @BindView fields and hooks up the click and text handlers.
        ButterKnife.bind(this, rootView);
        mVehicleList.setLayoutManager(new LinearLayoutManager(mContext));
        // The first fill is unfiltered. The search box has no text yet, and searchIndex starts
        // empty.
        updateAdapter(RealmManager.getInstance().getAllData());
        updateParkingModeIcon();
        // The state label appears only when app_name equals this fixed name. updateParkingModeIcon
        // also changes the views only under the same condition.
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            parkingModeState.setVisibility(View.VISIBLE);
        } else {
            parkingModeState.setVisibility(View.GONE);
        }
        return rootView;
    }

    @OnClick(R.id.img_parkingModeInfo)
    public void onClickParkingInfo() {
        showParkingModeInfoDialog();
    }

    @OnClick(R.id.img_refreshParkingMode)
    public void onClickRefreshParkingMode() {
        // With no connection, the user sees a toast and no request is started.
        if (mSessionManager.isInternetAvailable()) {
            getImmobilizedAndParkingModeDevices();
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @OnTextChanged(value = R.id.edt_searchVehicleParkingMode, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(CharSequence c) {
        // With the AFTER_TEXT_CHANGED callback, c is the whole text after the edit, not the
        // changed part.
        searchIndex = c.toString();
        filterVehicleList();
    }

    private void filterVehicleList() {
        // The full list is read again on every call instead of narrowing the last result, so
        // deleting characters widens the list again.
        ArrayList<TrackerData> data = RealmManager.getInstance().getAllData();
        ArrayList<TrackerData> searchList = new ArrayList<>();
        // The match is a case-insensitive substring. For example, typing "CA" keeps a vehicle
        // named "My car", because "my car" contains "ca".
        if (!searchIndex.equals("")) {
            for (TrackerData d : data) {
                if (d.getName().toLowerCase().contains(searchIndex.toLowerCase())) {
                    searchList.add(d);
                }
            }
            data = searchList;
        }
        updateAdapter(data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // As long as the session reports that parking mode has not been opened, every start shows
        // the info dialog and posts the badge event.
        if (!mSessionManager.isParkingModeOpened()) {
            showParkingModeInfoDialog();
            EventBus.getDefault().post(new ParkinModeBadgeEvent(MyConstants.PARKING_MODE_BADGE_EVENT));
        }
    }

    private void getImmobilizedAndParkingModeDevices() {
        // The dialog is not cancelable, so the user cannot interact until success or failure
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.show();
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind other
        // AsyncTasks on the default serial executor.
        new GetParkingDevicesDataAsync(mContext, new APIRequestDelegate() {
            @Override
            public void success() {
                // The dialog is dismissed only while it is showing and its Activity still exists.
                // Dismissing a dialog whose window is already gone can throw.
                if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext, "Successfully synced", Toast.LENGTH_SHORT).show();
                updateParkingModeIcon();
                // The list is rebuilt with the current search text and sorted again, since the set
                // of activated devices may have changed with the sync.
                filterVehicleList();
                // Other EventBus subscribers learn that parking-mode data changed.
                EventBus.getDefault().post(new ParkingModeEvent(MyConstants.PARKING_MODE_EVENT));
            }

            @Override
            public void failure() {
                if (progressDialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext, getResources().getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showParkingModeInfoDialog() {
        Dialog dialog = new Dialog(mContext);
        // requestWindowFeature must come before setContentView, or the platform throws. The
        // transparent background lets the layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_parking_mode_info_popup);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        ImageView img = dialog.findViewById(R.id.img_dialogParkingInfo);
        // Under the fixed app name, the dialog's default picture is replaced with this drawable.
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            img.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        }
        dialog.findViewById(R.id.btn_dismissParkingInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void updateAdapter(ArrayList<TrackerData> data) {
        // A new adapter replaces the old one on each call. The fragment is passed as the
        // ParkingModeDelegate for row callbacks.
        mVehicleList.setAdapter(new BoltParkingModeVehicleAdapter(mContext, sortVehicleListForParkingMode(data), BoltParkingModeFragment.this));
    }

    // Devices with parking mode activated are listed first.
    private ArrayList<TrackerData> sortVehicleListForParkingMode(ArrayList<TrackerData> data) {
        // The split keeps each group's original order. For example, A(active), B, C(active)
        // becomes A, C, B.
        ArrayList<TrackerData> activeList = new ArrayList<>();
        ArrayList<TrackerData> inactiveList = new ArrayList<>();
        for (TrackerData t : data) {
            // The activated id list is fetched from the session once per vehicle, not once per
            // call.
            if (mSessionManager.getParkingModeActivatedDeviceIdList().contains(t.getDeviceid())) {
                activeList.add(t);
            } else {
                inactiveList.add(t);
            }
        }
        activeList.addAll(inactiveList);
        return activeList;
    }

    private void updateParkingModeIcon() {
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            // This state comes from RealmManager.isParkingModeActive, not from the session's
            // activated id list used for sorting.
            if (RealmManager.getInstance().isParkingModeActive()) {
                parkingModeState.setText(getString(R.string.text_active));
                parkingModeState.setBackgroundResource(R.drawable.bg_black_round_corners);
                parkingModeIcon.setImageResource(R.drawable.ic_watchdog_mode_main_active);
            } else {
                parkingModeState.setText(getString(R.string.text_inactive));
                parkingModeState.setBackgroundResource(R.drawable.bg_transparent_white_round_corners);
                parkingModeIcon.setImageResource(R.drawable.ic_watchdog_mode_main_inactive);
            }
        }
    }

    @Override
    public void parkingModeUpdated() {
        updateParkingModeIcon();
    }
}
