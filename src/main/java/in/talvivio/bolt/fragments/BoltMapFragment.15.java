package in.talvivio.bolt.fragments;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.MarkerAnimations;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TimeDifference;
import in.talvivio.bolt.boltPojos.BoltReportPathPojo;
import in.talvivio.bolt.boltPojos.BoltTripPath;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.LatLngInterpolator;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetAddressForVehicleList;
import in.talvivio.bolt.retrofit.ResponseModel;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {


    final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
    /**
     * Static, so every instance shares the same markers keyed by device id.
     */
    private static HashMap<Integer, Marker> markerSet;
    private Context mContext;
    private List<BoltReportPathPojo> data;
    private SessionManager mSessionManager;
    private boolean isShowPath;
    private ArrayList<LatLng> latLngArray;
    private String elapsedTime = "N/A";
    int device_id = 0;
    private int pathDeviceId = 0;
    private boolean isParkingModeOn = false, isImmobilized = false;
    TrackerData trackerData;
    @BindView(R.id.img_vehicleGPSState)
    ImageView img_vehicleGPSState;
    @BindView(R.id.img_vehicleNetworkState)
    ImageView img_vehicleNetworkState;
    @BindView(R.id.deviceSpeed)
    TextView deviceSpeed;
    @BindView(R.id.toggleMaxxMode)
    ToggleButton toggleMaxxMode;
    @BindView(R.id.toggleImmobilize)
    ToggleButton toggleImmobilize;
    @BindView(R.id.txtDeviceName)
    TextView txtDeviceName;
    @BindView(R.id.deviceLastUpdate)
    TextView deviceLastUpdate;
    @BindView(R.id.deviceAddress)
    TextView deviceAddress;
    @BindView(R.id.deviceTodayDistance)
    TextView deviceTodayDistance;
    @BindView(R.id.layout_sheetTripPath)
    LinearLayout layout_sheetTripPath;

    /**
     * Fills the vehicle sheet from the stored tracker for device_id. If no tracker is stored,
     * every view keeps its previous content.
     */
    private void updateMaxxLinkData() {
        trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);

        if (trackerData != null) {

            txtDeviceName.setText(trackerData.getName());

            // For example, 37.84 formats as "37.8 kmph", and 40.0 as "40 kmph" because the
            // fraction digit is optional.
            DecimalFormat speedFormat = new DecimalFormat("###.# kmph");
            deviceSpeed.setText(speedFormat.format(BoltCommonMethods.convertKnotsToKmph(trackerData.getSpeed())));

            String deviceLocation = BoltCommonMethods.showGeofenceNameForAddress(trackerData.getLatitude(), trackerData.getLongitude());

            Type listType = new TypeToken<Collection<Integer>>() {
            }.getType();
            // Gson returns null for a null or empty string, so the empty-list fallback below is
            // needed before contains() is called.
            ArrayList<Integer> immobilizedList = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), listType);
            if (immobilizedList == null) {
                immobilizedList = new ArrayList<>();
            }

            if (immobilizedList.contains(trackerData.getDeviceid())) {
                toggleImmobilize.setChecked(true);
                isImmobilized = true;
            } else {
                isImmobilized = false;
                toggleImmobilize.setChecked(false);
            }

            long dateCurrent_unix = System.currentTimeMillis();
            long unixTime = trackerData.getTimeUnix();
            TimeDifference difference = new TimeDifference(dateCurrent_unix, unixTime, true);
            elapsedTime = difference.getDifferenceString();
            deviceLastUpdate.setText(elapsedTime + " ( " + BoltCommonMethods.convertDate(unixTime, "dd-MM-yyyy hh:mm a", false) + " )");

            if (mSessionManager.getParkingModeActivatedDeviceIdList().contains(trackerData.getDeviceid())) {
                isParkingModeOn = true;
                toggleMaxxMode.setChecked(true);
            } else {
                isParkingModeOn = false;
                toggleMaxxMode.setChecked(false);
            }


            String distance;

            // Total distance and the previous odometer are both divided by 1000, as metres to km.
            // For example, 152300 and 140000 give "12.3 km". A zero or negative difference shows
            // "0 km", and a missing previous reading shows "N/A".
            double odoKm = (double) trackerData.getTotalDistance() / 1000;
            if (trackerData.getPrevOdometer() == null || trackerData.getPrevOdometer().isEmpty()) {
                distance = "N/A";
            } else {
                double usageDiff = odoKm - Double.parseDouble(trackerData.getPrevOdometer()) / 1000;
                if (usageDiff > 0) {
                    DecimalFormat decimalFormat = new DecimalFormat("##.# km");
                    distance = decimalFormat.format(usageDiff);
                } else {
                    distance = "0 km";
                }
            }

            deviceTodayDistance.setText(distance);


            // matches() needs the whole status to equal "online", so "Online" shows the offline
            // icon.
            if (trackerData.getStatus().matches("online")) {
                img_vehicleNetworkState.setImageResource(R.drawable.ic_sheet_network_on);
            } else {
                img_vehicleNetworkState.setImageResource(R.drawable.ic_sheet_network_off);
            }

            // The GPS icon is green only when both the tracker flag and the stored fix check
            // agree.
            if (trackerData.isValid() && RealmManager.getInstance().isGPSFixValid(trackerData.getDeviceid())) {
                img_vehicleGPSState.setImageResource(R.drawable.ic_gps);
            } else {
                img_vehicleGPSState.setImageResource(R.drawable.ic_gps_red);
            }

            if (!deviceLocation.isEmpty()) {
                deviceAddress.setText(deviceLocation);
            } else {
                // resolve the address in the background and show it once stored
                GetAddressForVehicleList networkCall = new GetAddressForVehicleList(mContext, trackerData, 0, i -> {
                    // The lookup can finish after the fragment is detached or hidden, and its
                    // views must not be touched then. The tracker is read again from Realm to pick
                    // up the newly stored address.
                    if (!isDetached()) {
                        if (isVisible()) {
                            TrackerData list_trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);
                            deviceAddress.setText(list_trackerData.getAddress());

                        }

                    }
                });
                // The serial executor runs these lookups one at a time, in the order they were
                // submitted.
                networkCall.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                // Until the lookup finishes, the cached address is shown, or "N/A" if it is null
                // or empty.
                if (trackerData.getAddress() != null) {
                    if (trackerData.getAddress().isEmpty()) {
                        deviceAddress.setText("N/A");
                    } else {
                        deviceAddress.setText(trackerData.getAddress());
                    }
                } else {
                    deviceAddress.setText("N/A");
                }
            }


        }
    }

    /**
     * Loads the trip path for device_id, draws it, fetches that span's markers and moves the
     * device marker to the last point. The dialog flag only controls whether progress is shown; it
     * is hidden on every outcome.
     */
    private void getPathForDevice(boolean showDialog) {
        if (showDialog) {
            showProgress(getString(R.string.progress_please_wait_));
        }
        // Path responses can be slow, so both timeouts are two minutes.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api-service.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<ResponseModel<List<BoltTripPath>>> call = requestInterface.getTripPath(mSessionManager.getBearerToken(), device_id);
        call.enqueue(new retrofit2.Callback<ResponseModel<List<BoltTripPath>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltTripPath>>> call, Response<ResponseModel<List<BoltTripPath>>> response) {

                // Only HTTP 200 counts as success. Any other code just dismisses the progress.
                if (response.code() == 200) {
                    hideProgress();
                    List<BoltTripPath> resp = response.body().getData();
                    if (resp.isEmpty()) {
                        hideProgress();
                        Toast.makeText(mContext, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT).show();
                    } else {
                        layout_sheetTripPath.setAlpha(0.4f);
                        // The previous path is dropped so that points from two devices never mix.
                        // pathDeviceId records whose path is drawn.
                        latLngArray.clear();
                        pathDeviceId = device_id;
                        for (int i = 0; i < resp.size(); i++) {
                            latLngArray.add(new LatLng(resp.get(i).getLatitude(), resp.get(i).getLongitude()));
                        }
                        drawPathLineOnMap(latLngArray);

                        // The server times of the first and last points are taken as the start and
                        // end of the marker query.
                        long dateStart = BoltCommonMethods.getUnix(resp.get(0).getServer_time(), "yyyy-MM-dd HH:mm:ss");
                        long dateEnd = BoltCommonMethods.getUnix(resp.get(resp.size() - 1).getServer_time(), "yyyy-MM-dd HH:mm:ss");

                        fetchMarkerForToday(dateStart, dateEnd, true);

                        // The path is already drawn at this point. The marker is only animated
                        // when this device has a marker and there are at least two points;
                        // otherwise the not-available toast is shown.
                        if (markerSet.containsKey(device_id) && latLngArray.size() > 1) {

                            LatLng lastLatLng = latLngArray.get(latLngArray.size() - 1);
                            MarkerAnimations.animateMarkerToICS(markerSet.get(device_id), lastLatLng, latLngInterpolator);
                        } else {
                            hideProgress();
                            Toast.makeText(mContext, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    hideProgress();
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltTripPath>>> call, Throwable t) {
                hideProgress();
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();

                // On failure the path flag is reset and any drawn line is removed, so the map
                // shows no stale path.
                isShowPath = false;
                clearPolyLine();
            }
        });
    }

}
