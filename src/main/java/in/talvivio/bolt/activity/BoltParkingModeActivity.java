/*
 * Lists the user's vehicles for parking mode from the local Realm store, with vehicles whose
 * device id is in the session's activated list placed first. Typing in the search box refilters
 * the full stored list by case-insensitive name match and rebuilds the adapter. The refresh button
 * syncs from the server through GetParkingDevicesDataAsync and then refilters with the current
 * search text. On each start while the session says parking mode has not been opened, an info
 * dialog is shown and a badge event is posted on the EventBus.
 */
package in.talvivio.bolt.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import in.talvivio.bolt.interfaces.APIRequestDelegate;
import in.talvivio.bolt.interfaces.ParkingModeDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetParkingDevicesDataAsync;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BoltParkingModeActivity extends AppCompatActivity implements ParkingModeDelegate {
    @BindView(R.id.list_parkingModeVehicleList)
    RecyclerView mVehicleList;
    /**
     * An empty value means no filter; the text is kept so that a sync can reapply it.
     */
    private String searchIndex = "";
    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_parking_mode);
        ButterKnife.bind(this);
        hideKeyboard();
        mSessionManager = SessionManager.getInstance(this);
        mVehicleList.setLayoutManager(new LinearLayoutManager(this));
        // The first list is unfiltered, because the search text is still empty.
        updateAdapter(RealmManager.getInstance().getAllData());
    }

    @OnClick(R.id.img_parkingModeInfo)
    public void onClickParkingInfo() {
        showParkingModeInfoDialog();
    }

    @OnClick(R.id.img_parkingModeRefresh)
    public void onClickRefreshParkingMode() {
        if (mSessionManager.isInternetAvailable()) {
            getImmobilizedAndParkingModeDevices();
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs after each edit of the search box, with its full current text.
     */
    @OnTextChanged(value = R.id.edt_parkingModeVehicleListSearch, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        searchIndex = s.toString();
        filterVehicleList();
    }

    private void filterVehicleList() {
        // Re-reads the whole store each time instead of narrowing the shown list, so deleting
        // characters widens the results again. For example, "ab" matches "Cab 1" and "ABC", but
        // not "Bus".
        ArrayList<TrackerData> mDataArrayList = RealmManager.getInstance().getAllData();
        ArrayList<TrackerData> filteredDataList = new ArrayList<>();
        if (!searchIndex.equals("")) {
            for (TrackerData dataTemp : mDataArrayList) {
                if (dataTemp.getName().toLowerCase().contains(searchIndex.toLowerCase())) {
                    filteredDataList.add(dataTemp);
                }
            }
        } else {
            filteredDataList.addAll(mDataArrayList);
        }
        updateAdapter(filteredDataList);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mSessionManager.isParkingModeOpened()) {
            showParkingModeInfoDialog();
            // This class never marks parking mode as opened, so the dialog and badge event repeat
            // on each start until other code sets that flag.
            EventBus.getDefault().post(new ParkinModeBadgeEvent(MyConstants.PARKING_MODE_BADGE_EVENT));
        }
    }

    @OnClick(R.id.img_goBackParkingMode)
    public void clickGoBack() {
        // Finishes this screen and opens the main activity at the tools fragment.
        finish();
        Intent intent = new Intent(BoltParkingModeActivity.this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private void getImmobilizedAndParkingModeDevices() {
        // The dialog is local and captured by both callbacks, so each refresh creates its own.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.show();
        GetParkingDevicesDataAsync getParkingDevicesDataAsync = new GetParkingDevicesDataAsync(this, new APIRequestDelegate() {
            @Override
            public void success() {
                if (progressDialog.isShowing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(BoltParkingModeActivity.this, "Successfully synced", Toast.LENGTH_SHORT).show();
                // Refilters with the saved search text, so the synced data appears already
                // filtered.
                filterVehicleList();
            }

            @Override
            public void failure() {
                if (progressDialog.isShowing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(BoltParkingModeActivity.this, getResources().getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });

        // Runs on the thread pool executor, so it does not wait behind other AsyncTasks on the
        // default serial executor.
        getParkingDevicesDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showParkingModeInfoDialog() {
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable
                (new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_parking_mode_info_popup);
        // The dialog can be closed by its button, by a touch outside it, or by back.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.btn_dismissParkingInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void updateAdapter(ArrayList<TrackerData> dataList) {
        // A new adapter is built on every update, with this activity passed as its parking mode
        // delegate.
        BoltParkingModeVehicleAdapter adapter =
                new BoltParkingModeVehicleAdapter(this, sortVehicleListForParkingMode(dataList), this);
        mVehicleList.setAdapter(adapter);
    }

    /**
     * The split keeps the original order within each group. For example, A, B, C with only B
     * activated gives B, A, C.
     */
    private ArrayList<TrackerData> sortVehicleListForParkingMode(ArrayList<TrackerData> vehicleList) {
        ArrayList<TrackerData> sortedVehicleList = new ArrayList<>();
        ArrayList<TrackerData> parkingNotActivatedVehicleList = new ArrayList<>();

        for (TrackerData tempData :
                vehicleList) {
            // The activated id list is fetched from the session again for each vehicle.
            if (mSessionManager.getParkingModeActivatedDeviceIdList().contains(tempData.getDeviceid())) {
                sortedVehicleList.add(tempData);
            } else {
                parkingNotActivatedVehicleList.add(tempData);
            }
        }

        sortedVehicleList.addAll(parkingNotActivatedVehicleList);
        return sortedVehicleList;
    }

    /**
     * Empty, so changes reported by the adapter do not refresh this list.
     */
    @Override
    public void parkingModeUpdated() {
    }

    /**
     * Does not call super, so this activity is not finished. Unlike clickGoBack, it also passes
     * showProgress false.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(BoltParkingModeActivity.this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.putExtra("showProgress", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        // Falls back to a new View so the call below always has a view to read a window token
        // from.
        if (currentFocusedView == null)
            currentFocusedView = new View(this);
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);

    }
}
