package in.talvivio.bolt.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMarkerInfoActivity;
import in.talvivio.bolt.adapters.BoltBottomSheetDataAdapter;
import in.talvivio.bolt.boltPojos.BoltBottomSheetPojo;
import in.talvivio.bolt.boltPojos.BoltReportPathPojo;
import in.talvivio.bolt.boltPojos.BottomSheetTripDataPojo;
import in.talvivio.bolt.boltPojos.InfoWindowPojo;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.BoltMarkerFirebaseHandler;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.interfaces.MarkerFetchedDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.DeviceRealmManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltMapFragment extends Fragment
        implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener, OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {

    private Context mContext;
    private GoogleMap mMap;
    private SessionManager mSessionManager;
    private ArrayList<Marker> imageMarkerList;
    private LatLngBounds.Builder builder;
    private List<BoltReportPathPojo> data;
    InfoWindowPojo pojo;
    @BindView(R.id.toggleMaxxMode)
    ToggleButton toggleMaxxMode;

    @BindView(R.id.toggleImmobilize)
    ToggleButton toggleImmobilize;
    int device_id = 0;
    TrackerData trackerData;

    private BoltBottomSheetPojo bottomSheetPojo = null;
    private BottomSheetTripDataPojo bottomSheetTripDataPojo = null;
    @BindView(R.id.list_sheetMain)
    RecyclerView mSheetRecyclerMain;
    private BoltBottomSheetDataAdapter bottomSheetDataAdapter;
    private boolean isParkingModeOn = false;
    private boolean isImmobilized = false;

    private void updateSheetUiForPosition() {
        try {
            bottomSheetTripDataPojo = new BottomSheetTripDataPojo();
            trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);

            bottomSheetTripDataPojo.setIgnition(trackerData.isIgnition());

            if (bottomSheetPojo != null) {


                Log.d("BOTTOM_TAG", "bottom pojo new");

                Log.d("BOTTOM_TAG", "bottom pojo max speed: " + bottomSheetPojo.getMaxSpeedKph());
                double currentTripDist = bottomSheetPojo.getCurrentTripDistance();
                long currentTripDuration = bottomSheetPojo.getCurrentTripEndTime() - bottomSheetPojo.getCurrentTripStartTime();

                bottomSheetTripDataPojo.setCurrentTripDistance(
                        new DecimalFormat("##.#Km")
                                .format(currentTripDist)
                );
                if (currentTripDuration > 0) {
                    // Trip times are in milliseconds. For example, 12,300,000 ms gives "3hr
                    // 25min". A zero or negative span shows "0min".
                    bottomSheetTripDataPojo.setCurrentTripDuration(((int) (currentTripDuration / (60 * 60 * 1000)
                            % 24)) + "hr " + ((int) (currentTripDuration / (60 * 1000) % 60)) + "min");
                } else {
                    bottomSheetTripDataPojo.setCurrentTripDuration("0min");
                }

                // Ignition and idle totals are in seconds, unlike the trip times above, so the
                // divisors here drop the factor of 1000.
                long totalIgnitionDuration = bottomSheetPojo.getIgnitionSeconds();
                long totalIdleDuration = bottomSheetPojo.getIdleSeconds();
                // Moving time is ignition time minus idle time. If idle is equal or larger, the
                // result is zero or negative and shows "0min".
                long totalMovingDuration = totalIgnitionDuration - totalIdleDuration;

                if (totalIdleDuration > 0) {
                    bottomSheetTripDataPojo.setIdleTime(((int) (totalIdleDuration / (60 * 60) % 24)) + "hr " + ((int) (totalIdleDuration / 60 % 60)) + "min");
                } else {
                    bottomSheetTripDataPojo.setIdleTime("0min");

                }

                if (totalMovingDuration > 0) {
                    bottomSheetTripDataPojo.setMovingTime(((int) (totalMovingDuration / (60 * 60) % 24)) + "hr " + ((int) (totalMovingDuration / 60 % 60)) + "min");
                } else {
                    bottomSheetTripDataPojo.setMovingTime("0min");
                }
                bottomSheetTripDataPojo.setStopCountString("" + bottomSheetPojo.getStopsCount());
                bottomSheetTripDataPojo.setMaximumSpeed(new DecimalFormat("##.#kmph").format(bottomSheetPojo.getMaxSpeedKph()));
                bottomSheetTripDataPojo.setAverageSpeed(new DecimalFormat("##.#kmph").format(bottomSheetPojo.getAverageSpeedKph()));
            } else {
                Log.d("BOTTOM_TAG", "bottom pojo null");
            }
            //time format
            String ignitionTime = "N/A";
            String ignitionLabel = "";
            long ignitionMs = DeviceRealmManager.getInstance().getLastIgnitionTime(trackerData.getDeviceid());
            // A stored time of 0 means there is no last ignition time, so it shows "N/A".
            if (ignitionMs == 0) {
                ignitionTime = "N/A";
            } else {
                ignitionTime = BoltCommonMethods.convertDate(ignitionMs, "dd-MM-yy hh:mma", false);
            }
            // Only these three states have their own label. Any other state is shown as offline.
            switch (trackerData.getDeviceState()) {
                case 5:
                    ignitionLabel = "Idle since";
                    break;
                case 7:
                    ignitionLabel = "Ignition off since";
                    break;
                case 11:
                    ignitionLabel = "Ignition on since";
                    break;
                default:
                    ignitionLabel = "Offline since";
                    break;
            }
            bottomSheetTripDataPojo.setIgnitionTimeLabel(ignitionLabel);
            bottomSheetTripDataPojo.setIgnitionTime(ignitionTime);
            // distance since the previous odometer reading, in km
            double currentTripDistance = trackerData.getTotalDistance() / 1000.0;
            String totalDailyDist = "N/A";
            // With no previous odometer the sheet shows "N/A". A non-numeric value makes
            // parseDouble throw, and the catch below then skips the whole sheet update.
            if (trackerData.getPrevOdometer() != null && !trackerData.getPrevOdometer().isEmpty()) {
                double distanceTravelled = currentTripDistance - Double.parseDouble(trackerData.getPrevOdometer()) / 1000.0;
                // A reading at or below the previous odometer shows "0 km" rather than a negative
                // distance.
                if (distanceTravelled > 0) {
                    totalDailyDist = new DecimalFormat("##.# km").format(distanceTravelled);
                } else {
                    totalDailyDist = "0 km";
                }
            }
            bottomSheetTripDataPojo.setTotalDailyDist(totalDailyDist);
            updateBottomSheetTripAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateBottomSheetTripAdapter() {
        if (bottomSheetTripDataPojo != null) {
            // The adapter is created once and attached to the list. Later calls only ask it to
            // redraw.
            if (bottomSheetDataAdapter == null) {
                Log.d("BOTTOM_TAG", "bottom pojo new Adapter");

                bottomSheetDataAdapter = new BoltBottomSheetDataAdapter(mContext, bottomSheetTripDataPojo);
                mSheetRecyclerMain.setAdapter(bottomSheetDataAdapter);
            } else {
                Log.d("BOTTOM_TAG", "bottom pojo data updated");

                bottomSheetDataAdapter.notifyDataSetChanged();
            }
        } else {
            Log.d("BOTTOM_TAG", "bottom pojo null");

            // The pojo is null here, so this builds it. That call comes back into this method once
            // the pojo is set.
            updateSheetUiForPosition();
        }

    }

    private void drawImageMarkersOnMap(ArrayList<MarkerFirebasePojo> hashMap) {
        // If the map is not ready yet, nothing is drawn.
        if (mMap == null) {
            return;
        }
        int c = 0;
        // The list is replaced on every call, so it holds only the markers from the latest draw.
        imageMarkerList = new ArrayList<>();
        Bitmap markerBitmap = CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(mContext, R.drawable.ic_image_marker));

        for (MarkerFirebasePojo pojo : hashMap) {
            c++;
            // Tags run MARKER1, MARKER2, … in list order.
            String markerName = "MARKER" + c;
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(pojo.getDeviceLat(), pojo.getDeviceLng()))
                    .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
                    .title(pojo.getTitle()).flat(true)
                    .snippet(new Gson().toJson(pojo))
            );
            marker.setTag(markerName);
            marker.setVisible(true);
            imageMarkerList.add(marker);
        }
    }

    private void showMarkerInfoDialog(MarkerFirebasePojo pojo) {
        Intent intent = new Intent(mContext, BoltMarkerInfoActivity.class);
        intent.putExtra("selected_marker_data", new Gson().toJson(pojo));
        intent.putExtra("isReport", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    private void fetchMarkerForToday(long currentReportStartTime, long currentReportEndTime, boolean showWithTimeLimit) {
        ArrayList<MarkerFirebasePojo> markerList = new ArrayList<>();
        // The lookup date is always today, whatever report range is passed. The range only filters
        // the markers afterwards.
        String dateString = BoltCommonMethods.convertDate(System.currentTimeMillis(), "dd-MM-yyyy", false);
        BoltMarkerFirebaseHandler.getInstance(mContext).getMarkerDetails(String.valueOf(device_id), dateString, new MarkerFetchedDelegate() {
            @Override
            public void onMarkerFetched(MarkerFirebasePojo pojo) {
                markerList.add(pojo);
            }
        });
        // give the listener two seconds to collect markers, then draw them
        CountDownTimer timer = new CountDownTimer(TimeUnit.SECONDS.toMillis(2), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hideProgress();
                // The listener is removed and the handler cleared before filtering, so no more
                // markers are added to markerList while it is read.
                clearFirebaseListeners();
                if (showWithTimeLimit) {
                    drawImageMarkersOnMap(BoltCommonMethods.getFilteredMarkerList(markerList, currentReportStartTime, currentReportEndTime, device_id));
                } else {
                    drawImageMarkersOnMap(BoltCommonMethods.getFilteredMarkerListWithoutTimeLimit(markerList, device_id));
                }
            }
        };
        timer.start();
    }

    private void clearFirebaseListeners() {
        BoltMarkerFirebaseHandler.getInstance(mContext).removeListener();
        BoltMarkerFirebaseHandler.getInstance(mContext).clearInstance();
    }

    private String convertTime(long millis) {
        try {
            // For example, 3,900,000 ms gives "01 hr 05 min". The minutes are what remains after
            // whole hours are taken out.
            return String.format("%02d hr %02d min", TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.MILLISECONDS.toHours(millis) * 60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @OnClick(R.id.toggleImmobilize)
    public void setToggleImmobilize() {
        // Immobilize requests are limited by the last-request time. Within that window only the
        // wait dialog is shown.
        if (BoltCommonMethods.isLastImmobilize10SecAgo(mSessionManager)) {
            // isImmobilized decides the direction. The password prompt gets false for mobilizing
            // and true for immobilizing.
            if (isImmobilized) {
                if (mSessionManager.isImmobilisePasswordEnabled()) {
                    showEnableDisablePasswordPromt(trackerData, false);
                } else {
                    setVehicleMobilizeDialog(trackerData);
                }
            } else {
                if (mSessionManager.isImmobilisePasswordEnabled()) {
                    showEnableDisablePasswordPromt(trackerData, true);
                } else {
                    setVehicleImmobilizeDialog(trackerData);
                }
            }
        } else {
            showWaitDialog();
        }
    }

    @OnClick(R.id.toggleMaxxMode)
    public void setToggleMaxxMode() {
        // By the time this runs, the button has already flipped. Offline, the flip is undone with
        // toggle() and nothing is sent.
        if (mSessionManager.isInternetAvailable()) {
            // This is the age of the last report in seconds. Data at least a day old (86400 s)
            // skips the ignition confirmation.
            long timeDiff = (System.currentTimeMillis() - trackerData.getTimeUnix()) / 1000;
            if (timeDiff >= 86400) {
                checkAndSendRequest(trackerData);
            } else {
                // Confirmation is asked only when turning the mode on while ignition is on.
                if (trackerData.isIgnition() && toggleMaxxMode.isChecked()) {
                    showPopUpToConfirmParkingMode(trackerData);
                } else {
                    checkAndSendRequest(trackerData);
                }
            }
        } else {
            toggleMaxxMode.toggle();
            Toast.makeText(mContext, mContext.getString(R.string.snackbar_msg_no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void showPopUpToConfirmParkingMode(TrackerData trackerData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(mContext.getString(R.string.text_parking_mode));
        builder.setMessage(mContext.getString(R.string.alert_msg_ignition_on_parking_mode));
        builder.setPositiveButton(mContext.getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                checkAndSendRequest(trackerData);
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                resetParkingSwitch();
            }
        });
        builder.create().show();
    }

    private void checkAndSendRequest(TrackerData trackerData) {
        // The direction comes from isParkingModeOn, not from the switch's checked state.
        if (!isParkingModeOn) {
            activateParkingModeRequest(trackerData);
        } else {
            deactivateParkingModeRequest(trackerData);

        }
    }

    private void deactivateParkingModeRequest(TrackerData trackerData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId",String.valueOf( trackerData.getDeviceid()));
        params.put("mode", "off");
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage(mContext.getString(R.string.progress_please_wait_));
        pd.show();
        String auth = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://tracking-service.example/api/v1/index.php/").client(client).addConverterFactory(GsonConverterFactory.create()).build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseModel<Boolean>> call = requestInterface.parkingModeRequest(auth, params);
        call.enqueue(new Callback<ResponseModel<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseModel<Boolean>> call, Response<ResponseModel<Boolean>> response) {
                // mContext must be an Activity. The dialog is dismissed only while that activity
                // is alive.
                if (pd.isShowing()) {
                    if (!((Activity) mContext).isDestroyed()) {
                        pd.dismiss();
                    }
                }
                if (response.code() == 200) {
                    if (response.body().getStatus().equals("success")) {
                        // The device is removed from the saved list. The global flag is cleared
                        // only when no device is left in parking mode.
                        mSessionManager.removeDeviceIdFromParkingModeList(trackerData.getDeviceid());
                        if (mSessionManager.getParkingModeActivatedDeviceIdList().size() == 0) {
                            mSessionManager.setParkingModeActive(false);
                        }
                        isParkingModeOn = false;

                    } else {
                        // On any failure the mode is treated as still on, and the switch is
                        // flipped back to match.
                        isParkingModeOn = true;
                        resetParkingSwitch();
                        Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 401) {
                    if (!((Activity) mContext).isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    }

                } else {
                    isParkingModeOn = true;
                    resetParkingSwitch();
                    Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<Boolean>> call, Throwable t) {
                if (pd.isShowing()) {
                    if (!((Activity) mContext).isDestroyed()) {
                        pd.dismiss();
                    }
                }
                isParkingModeOn = true;
                resetParkingSwitch();
                Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void activateParkingModeRequest(TrackerData trackerData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId",String.valueOf( trackerData.getDeviceid()));
        params.put("mode", "on");
        String auth = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        ProgressDialog pd = new ProgressDialog(mContext);
        pd.setCancelable(false);
        pd.setMessage(mContext.getString(R.string.progress_please_wait_));
        pd.show();

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://tracking-service.example/api/v1/index.php/").client(client).addConverterFactory(GsonConverterFactory.create()).build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseModel<Boolean>> call = requestInterface.parkingModeRequest(auth, params);
        call.enqueue(new Callback<ResponseModel<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseModel<Boolean>> call, Response<ResponseModel<Boolean>> response) {
                if (pd.isShowing()) {
                    if (!((Activity) mContext).isDestroyed()) {
                        pd.dismiss();
                    }
                }
                if (response.code() == 200) {
                    if (response.body().getStatus().equals("success")) {
                        // The global flag is set and this device is added to the saved list.
                        mSessionManager.setParkingModeActive(true);
                        mSessionManager.addDeviceIdForParkingMode(trackerData.getDeviceid());
                        isParkingModeOn = true;
                    } else {
                        // On any failure the mode is treated as still off, and the switch is
                        // flipped back to match.
                        isParkingModeOn = false;
                        Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                        resetParkingSwitch();

                    }
                } else if (response.code() == 401) {
                    if (!((Activity) mContext).isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    }
                } else {
                    isParkingModeOn = false;
                    Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                    resetParkingSwitch();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<Boolean>> call, Throwable t) {
                if (pd.isShowing()) {
                    if (!((Activity) mContext).isDestroyed()) {
                        pd.dismiss();
                    }
                }
                isParkingModeOn = false;
                Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                resetParkingSwitch();
            }
        });
    }

    /**
     * This inverts the switch, which undoes the flip the user's click made.
     */
    private void resetParkingSwitch() {
        if (toggleMaxxMode.isChecked()) {
            toggleMaxxMode.setChecked(false);
        } else {
            toggleMaxxMode.setChecked(true);
        }

    }

    private void setVehicleMobilizeDialog(TrackerData trackerData) {
        // No dialog is built for a destroyed activity.
        if (!((Activity) mContext).isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false).setTitle(mContext.getString(R.string.alert_are_you_sure))
                    .setMessage(mContext.getString(R.string.alert_disable_owl))
                    .setPositiveButton(mContext.getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Without internet, the SMS route is offered instead of the network
                            // request.
                            if (mSessionManager.isInternetAvailable()) {
                                disableSpyMode(trackerData);
                            } else {
                                //SpyMode off via sms
                                askToMobilizeViaSms(trackerData);
                                Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();

                            }

                        }
                    }).setNegativeButton(mContext.getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling sets the button back to checked (immobilized), undoing the
                    // click's flip.
                    toggleImmobilize.setChecked(true);
                    dialog.dismiss();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


}
