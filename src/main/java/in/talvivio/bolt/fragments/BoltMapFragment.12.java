package in.talvivio.bolt.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.BuildConfig;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.MarkerActivity;
import in.talvivio.bolt.adapters.BoltBottomSheetAdapter;
import in.talvivio.bolt.adapters.BoltBottomSheetDataAdapter;
import in.talvivio.bolt.boltPojos.BoltBottomSheetPojo;
import in.talvivio.bolt.boltPojos.InfoWindowPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

public class BoltMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {

    @BindView(R.id.layout_sheetDailyPath)
    LinearLayout layout_sheetDailyPath;
    @BindView(R.id.layout_sheetTripPath)
    LinearLayout layout_sheetTripPath;
    @BindView(R.id.multiple_actionsMainMapSingleVehicle)
    FloatingActionsMenu menuMultipleActionSingleVehicle;

    @OnClick({2131362744, 2131362075})
    void onClickTripPath() {
        if (mMap == null) return;

        // With one selected device the single trailing line is cleared, otherwise every device's
        // trailing line.
        if (mSessionManager.getSelectedDeviceIdList().size() == 1) clearTrailingPolyLine();
        else {
            clearTrailingPolyLineMultiple();
        }
        menuMultipleActionSingleVehicle.collapse();
        // Daily and trip paths are mutually exclusive: an active daily path is removed before the
        // trip path is toggled.
        if (isShowPathDaily) {
            isShowPathDaily = false;
            layout_sheetDailyPath.setAlpha(1.0f);
            for (Marker marker : imageMarkerList) {
                marker.remove();
            }
            imageMarkerList = new ArrayList<>();
            clearPolyLine();
        }
        // A second tap on an active trip path hides it; otherwise the path is drawn and both
        // sheets collapse to free the map.
        if (isShowPath) {
            isShowPath = false;
            layout_sheetTripPath.setAlpha(1.0f);
            for (Marker marker : imageMarkerList) {
                marker.remove();
            }
            imageMarkerList = new ArrayList<>();
            clearPolyLine();
        } else {
            isShowPath = true;
            showPath();
            collapseBottomSheet();
            collapseWatchBottomSheet();
        }
    }

    @OnClick({2131362738, 2131362068})
    void onCLickDailyPath() {
        if (mMap == null) return;

        if (mSessionManager.getSelectedDeviceIdList().size() == 1) clearTrailingPolyLine();
        else {
            clearTrailingPolyLineMultiple();
        }

        menuMultipleActionSingleVehicle.collapse();
        // Mirror of onClickTripPath: an active trip path is removed before the daily path is
        // toggled.
        if (isShowPath) {
            isShowPath = false;
            layout_sheetTripPath.setAlpha(1.0f);
            // Remove the path
            clearPolyLine();
            for (Marker marker : imageMarkerList) {
                marker.remove();
            }
            imageMarkerList = new ArrayList<>();
        }
        if (isShowPathDaily) {
            layout_sheetDailyPath.setAlpha(1.0f);
            isShowPathDaily = false;

            clearPolyLine();
            for (Marker marker : imageMarkerList) {
                marker.remove();
            }

            imageMarkerList = new ArrayList<>();
        } else {
            isShowPathDaily = true;
            showPathDaily();
            collapseBottomSheet();
            collapseWatchBottomSheet();
        }
    }

    @OnClick({2131362743, 2131362072})
    void onClickPlayback() {
        if (mMap == null) return;

        // Playback starts with a fresh marker list.
        imageMarkerList = new ArrayList<>();
        startPlayback();
    }

    InfoWindowPojo pojo;
    /**
     * Index i of both arrays matches slot i of images_list; twelve slots with an empty last one.
     * These defaults are overwritten in place by updateMoreInfoArrays and the changes persist
     * across dialog openings.
     */
    String events_name[] = {"Ignition", "Network", "Geofence", "Immobilizer", "Parking",
            "Door", "A/c", "Charging", "Temperature", "GPS Btt.", "Vehicle Btt.", ""};
    String events_type[] = {"On", "Disconnected", "Outside", "Off", "Off",
            "Closed", "N/A", "On", "30", "80", "100", ""};
    private BoltBottomSheetAdapter boltBottomSheetAdapter;
    @BindView(R.id.list_sheetMain)
    RecyclerView mSheetRecyclerMain;
    private BoltBottomSheetPojo bottomSheetPojo = null;
    private BoltBottomSheetDataAdapter bottomSheetDataAdapter;
    private int sheetFragPosition = 0;
    @OnClick(2131363285)
    void onClickSheetInfo() {
        Dialog infoDialog = new Dialog(mContext);
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.dialog_bottom_sheet_info);
        infoDialog.setCanceledOnTouchOutside(true);
        infoDialog.setCancelable(true);
        infoDialog.findViewById(R.id.img_closeSheetInfo).setOnClickListener(view -> {
            boltBottomSheetAdapter = null;
            infoDialog.dismiss();
        });
        RecyclerView mSheetInfoList = (RecyclerView) infoDialog.findViewById(R.id.list_bottomSheetInfo);

        updateMoreInfoArrays();
        boltBottomSheetAdapter = new BoltBottomSheetAdapter(images_list, events_name, events_type, mContext);
        // Four columns, so the twelve entries show as three rows.
        mSheetInfoList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mSheetInfoList.setItemAnimator(new DefaultItemAnimator());
        mSheetInfoList.setNestedScrollingEnabled(false);
        mSheetInfoList.setAdapter(boltBottomSheetAdapter);

        infoDialog.show();
    }

    //setting data to bottom sheet from cache if available
    private void updateMoreInfoArrays() {
        // Reloads the tracker from Realm by its current device id, so trackerData must already be
        // set; the fields below reflect the cached record, not the value held before.
        trackerData = RealmManager.getInstance().getTrackerByDeviceId(trackerData.getDeviceid());
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = trackerData.getTimeUnix();

        // Age of the last update in whole seconds; 86400 s is 24 hours, so an update 90000 s old
        // takes the offline branch.
        long diff = (currentTime - lastUpdateTime) / 1000;

        // a device without updates for a day or more is shown with offline states first
        if (diff >= 86400L) {
            images_list[0] = R.drawable.ic_sheet_offline;
            events_type[0] = "N/A";

            images_list[1] = R.drawable.ic_sheet_network_off;
            events_type[1] = "Disconnected";

            images_list[3] = R.drawable.ic_immobilize_map_gray;
            events_type[3] = "OFF";

            events_type[4] = "OFF";

            images_list[5] = R.drawable.ic_door_invalid;
            events_type[5] = "N/A";

            images_list[6] = R.drawable.ic_sheet_ac_inactive;
            events_type[6] = "N/A";


            events_type[7] = "OFF";

            images_list[9] = R.drawable.ic_sheet_battery_na;
            events_type[9] = "N/A";

            images_list[10] = R.drawable.ic_sheet_battery_na;
            events_type[10] = "N/A";
        } else {
            //ignition
            if (trackerData.isIgnition()) {
                if (trackerData.getLastIdleTime() != 0) {
                    // Shown as IDLE only when stopped and more than 60 s passed between the last
                    // idle time and the last update, e.g. idle at 100000 ms and update at 190000
                    // ms gives 90 s. A last idle time of 0 always means ON.
                    if (trackerData.getSpeed() == 0 && (lastUpdateTime - trackerData.getLastIdleTime()) / 1000 > 60L) {
                        images_list[0] = R.drawable.ic_sheet_idle;
                        events_type[0] = "IDLE";
                    } else {
                        images_list[0] = R.drawable.ic_sheet_active;
                        events_type[0] = "ON";
                    }
                } else {
                    images_list[0] = R.drawable.ic_sheet_active;
                    events_type[0] = "ON";
                }
            } else {
                images_list[0] = R.drawable.ic_sheet_inactive;
                events_type[0] = "OFF";
            }
        }

        //Network
        if (trackerData.getStatus().matches("online")) {
            images_list[1] = R.drawable.ic_sheet_network_on;
            events_type[1] = "Connected";
        } else {
            images_list[1] = R.drawable.ic_sheet_network_off;
            events_type[1] = "Disconnected";
        }
        //Geofence
        if (trackerData.getGeofenceIds().size() > 0) {
            images_list[2] = R.drawable.ic_sheet_geofence_in;
            events_type[2] = "INSIDE";
        } else {
            images_list[2] = R.drawable.ic_sheet_geofence_out;
            events_type[2] = "OUTSIDE";
        }


        //Immobilizer
        Type type = new TypeToken<Collection<Integer>>() {
        }.getType();
        // Gson yields null for a null or empty string, hence the fallback to an empty list.
        ArrayList<Integer> immobilized_devices = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), type);
        if (immobilized_devices == null) {
            immobilized_devices = new ArrayList<>();
        }
        boolean isImmobilized_data_available_on_server = RealmManager.getInstance().getDeviceParkingStatus(trackerData.getDeviceid());
        if (isImmobilized_data_available_on_server) {
            images_list[3] = R.drawable.ic_immobilize_active_map;
            events_type[3] = "ON";
        } else {
            images_list[3] = R.drawable.ic_immobilize_map_gray;
            events_type[3] = "OFF";
        }


        //Parking
        mSessionManager.getParkingModeActivatedDeviceIdList();
        boolean isParked_data_available_on_server = RealmManager.getInstance().getDeviceParkingStatus(trackerData.getDeviceid());
        if (isParked_data_available_on_server) {
            events_type[4] = "ON";
        } else {
            events_type[4] = "OFF";
        }


        // door
        setAdditionalStateView(trackerData.getTimeUnix(), trackerData.isIgnition(), trackerData.isDoorState());

        //charging
        if (trackerData.isCharging()) {
            events_type[7] = "ON";
        } else {
            events_type[7] = "OFF";
        }

        //temperature
        if (trackerData.getTemperature().isEmpty()) {
            events_type[8] = "N/A";
        } else {
            double temp = Double.parseDouble(trackerData.getTemperature());
            events_type[8] = new DecimalFormat("##.#").format((temp));
        }

        //gps
        if (trackerData.getBatteryLevel().isEmpty()) {
            images_list[9] = R.drawable.ic_sheet_battery_na;
            events_type[9] = "N/A";
        } else {
            double d = Double.parseDouble(extractInt(trackerData.getBatteryLevel()));
            // Exactly 1 counts as inactive. "###" drops decimals with half-even rounding, e.g.
            // 85.6 becomes "86".
            if (d > 1) {
                images_list[9] = R.drawable.ic_sheet_battery_active;
            } else {
                images_list[9] = R.drawable.ic_sheet_battery_inactive;
            }
            events_type[9] = new DecimalFormat("###").format(d);
        }

        //vehicle
        if (trackerData.getPower() == -1.0) {
            images_list[10] = R.drawable.ic_sheet_battery_na;
            events_type[10] = "N/A";
        } else {
            images_list[10] = R.drawable.ic_sheet_battery_active;
            events_type[10] = new DecimalFormat("###").format(trackerData.getPower());

        }

    }

    @OnClick(R.id.img_nextItemSheet)
    void onClickNext() {
        // Pages run from 0 to 3, matching the four tab icons; the position changes before the
        // scroll.
        if (sheetFragPosition != 3) {
            mSheetRecyclerMain.smoothScrollToPosition(++sheetFragPosition);
        }
    }

    @OnClick(R.id.img_prevItemSheet)
    void onClickPrev() {
        if (sheetFragPosition != 0)
            mSheetRecyclerMain.smoothScrollToPosition(--sheetFragPosition);
    }

    @BindView(R.id.img_prevItemSheet)
    AppCompatImageView img_prevItemSheet;

    @BindView(R.id.img_nextItemSheet)
    AppCompatImageView img_nextItemSheet;

    @BindView(R.id.img_sheetTabIconOne)
    AppCompatImageView tabIconOne;

    @BindView(R.id.img_sheetTabIconTwo)
    AppCompatImageView tabIconTwo;

    @BindView(R.id.img_sheetTabIconThree)
    AppCompatImageView tabIconThree;

    @BindView(R.id.img_sheetTabIconFour)
    AppCompatImageView tabIconFour;

    /**
     * Resets every arrow and tab icon, then marks the current page; the arrow at either end is
     * grayed.
     */
    private void handleNextPrevIconUI() {
        img_nextItemSheet.setImageResource(R.drawable.ic_next_arrow);
        img_prevItemSheet.setImageResource(R.drawable.ic_next_arrow);

        tabIconOne.setImageResource(R.drawable.tab_indicator_sheet_default);
        tabIconTwo.setImageResource(R.drawable.tab_indicator_sheet_default);
        tabIconThree.setImageResource(R.drawable.tab_indicator_sheet_default);
        tabIconFour.setImageResource(R.drawable.tab_indicator_sheet_default);

        switch (sheetFragPosition) {
            case 0:
                img_prevItemSheet.setImageResource(R.drawable.ic_next_arrow_gray);
                tabIconOne.setImageResource(R.drawable.tab_indicator_sheet_selected);
                break;
            case 1:
                tabIconTwo.setImageResource(R.drawable.tab_indicator_sheet_selected);
                break;
            case 2:
                tabIconThree.setImageResource(R.drawable.tab_indicator_sheet_selected);
                break;
            case 3:
                img_nextItemSheet.setImageResource(R.drawable.ic_next_arrow_gray);
                tabIconFour.setImageResource(R.drawable.tab_indicator_sheet_selected);
                break;
        }
    }


    //*********************************common marker and path methods*******************************//
    private GoogleMap mMap;
    private boolean isShowPath;
    private boolean isShowPathDaily;

    public void showDialogToSettings() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);

        // Set Alert Title
        builder.setTitle(getString(R.string.title_dialog_loc_service_inactive));

        // Set Dialog Message
        builder.setMessage(getString(R.string.msg_dialog_enable_loc_service_gps));

        // Positive button opens the location source settings

        builder.setPositiveButton(getString(R.string.alert_btn_ok), (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 1 identifies the return from location settings.
            startActivityForResult(intent, 1);
            dialog.dismiss();
        });

        builder.setNegativeButton(getString(R.string.alert_btn_cancel), (dialog, which) -> dialog.dismiss());

        Dialog loc_alert = builder.create();
        // Touching outside does not dismiss, so the user must choose a button.
        loc_alert.setCanceledOnTouchOutside(false);
        loc_alert.show();
    }

    @OnClick(2131362736)
    void onClickDropMarker() {
        // trackerData is required for the freshness check, the distance check and the device
        // coordinates.
        if (trackerData == null) {
            Toast.makeText(mContext, "Please close info by tapping on map & then open info again to use this feature.", Toast.LENGTH_SHORT).show();
            return;
        }

        // When BuildConfig.DEBUG is false, an update older than 5 minutes (300000 ms) blocks the
        // feature.
        if (!BuildConfig.DEBUG && System.currentTimeMillis() - trackerData.getTimeUnix() > TimeUnit.MINUTES.toMillis(5)) {
            showLastUpdateOlderDialog();
            return;
        }

        showImageCaptureConformation();
    }

    private void showLastUpdateOlderDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("Feature Unavailable")
                .setMessage("This feature is not available for devices with last update time older than 5 minutes.")
                .setPositiveButton(getString(R.string.alert_btn_ok), (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                }).create();

        dialog.show();
    }

    private void showImageCaptureConformation() {
        // With neither fine nor coarse location permission this does nothing.
        if (ActivityCompat.checkSelfPermission(mContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The GPS provider must be on even though the position below comes from the passive
            // provider's cached fix.
            boolean isGpsEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGpsEnabled) {
                Toast.makeText(mContext, "Please turn on GPS to use this feature.", Toast.LENGTH_SHORT).show();
                showDialogToSettings();
                return;
            }

            Location phoneLocation = mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            // No cached fix on the phone yet; nothing is requested here.
            if (phoneLocation == null) {
                Toast.makeText(mContext, "Please turn on GPS to use this feature.", Toast.LENGTH_SHORT).show();
                return;
            }

            Location deviceLocation = new Location(LocationManager.GPS_PROVIDER);
            deviceLocation.setLatitude(trackerData.getLatitude());
            deviceLocation.setLongitude(trackerData.getLongitude());

            // Straight-line distance in meters; more than 300 m blocks the feature when
            // BuildConfig.DEBUG is false.
            float distance = deviceLocation.distanceTo(phoneLocation);
            if (!BuildConfig.DEBUG && distance > 300) {
                showDistanceDialog();
                return;
            }


            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setCancelable(true)
                    .setTitle("Add Photos")
                    .setMessage(getString(R.string.alert_are_you_sure))
                    .setPositiveButton(getString(R.string.alert_btn_yes), (positiveDialog, which) -> {
                        positiveDialog.dismiss();
                        // trackerData is read when Yes is tapped, while phoneLocation is the fix
                        // captured before the dialog opened.
                        moveToMarkerActivity(trackerData.getLatitude(), trackerData.getLongitude(), phoneLocation);
                    }).setNegativeButton(getString(R.string.alert_btn_no), (negativeDialog, which) -> {
                        negativeDialog.dismiss();
                    }).create();
            dialog.show();
        }
    }

    private void showDistanceDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("You're too far from the vehicle")
                .setMessage("You need to be within a distance of 300 meters from the vehicle to use this feature.")
                .setPositiveButton(getString(R.string.alert_btn_ok), (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                }).create();

        dialog.show();
    }

    private void moveToMarkerActivity(double deviceLatitude, double deviceLongitude, Location phoneLocation) {
        // The device is stored as selected before MarkerActivity starts.
        mSessionManager.setSelectedDeviceId(trackerData.getDeviceid());
        Intent intent = new Intent(mContext, MarkerActivity.class);
        intent.putExtra("device_latitude", deviceLatitude);
        intent.putExtra("device_longitude", deviceLongitude);

        intent.putExtra("user_latitude", phoneLocation.getLatitude());
        intent.putExtra("user_longitude", phoneLocation.getLongitude());

        // Starts the activity in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
//**************************************Bottom Sheet Methods************************************//

    private void getBottomSheetData() {
        RcRequestManager.getInstance().getBottomSheetInfo(mSessionManager.getBearerToken(), pojo.getDeviceId(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<BoltBottomSheetPojo>() {
            @Override
            public void onSuccess(BoltBottomSheetPojo pojo) {
                // A response is applied only while the sheet is expanded or settling; otherwise it
                // is discarded.
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || sheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheetPojo = pojo;
                    // The old adapter is dropped together with the new data.
                    bottomSheetDataAdapter = null;
                    // Skips UI work once the fragment is no longer attached.
                    if (!isDetached() && isAdded()) {
                        updateSheetUiForPosition();
                    }
                }
            }

            @Override
            public void onFailure(int errCode) {
                // Failures are only logged; the sheet keeps its previous data.
                Log.d("TAG", "bottom sheet data request failure code :- " + errCode);
            }

            @Override
            public void onTokenRefresh(String token) {
                // A token containing "unauthorized_user" ends the session instead of retrying.
                if (token.contains("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    mSessionManager.saveBearerToken(token);
                    // Retries with the same callback, so a further token refresh runs this path
                    // again. The device id is read from the field at retry time.
                    RcRequestManager.getInstance().getBottomSheetInfo(mSessionManager.getBearerToken(), BoltMapFragment.this.pojo.getDeviceId(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });
    }

    private BottomSheetBehavior sheetBehavior;

    private LocationManager mlocManager;
    private SessionManager mSessionManager;
    private Context mContext;

    private ArrayList<Marker> imageMarkerList;

    TrackerData trackerData;

}
