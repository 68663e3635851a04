package in.talvivio.bolt.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.android.libraries.maps.model.Polyline;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.MarkerAnimations;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltReportPathPojo;
import in.talvivio.bolt.boltPojos.InfoWindowPojo;
import in.talvivio.bolt.boltPojos.NetworkPojo;
import in.talvivio.bolt.boltPojos.PathPositionsPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.LatLngInterpolator;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Map screen for tracked devices. Markers, trail polylines and trail points are keyed by device
 * id; it also handles the nearest-vehicle dialog, the map type toggle, LBS lookup and path
 * drawing.
 */
public class BoltMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, OnRangeSelectedListener,
        OnDateSelectedListener, WatchItemClickedDelegate {

    private boolean isShowPathDaily;
    private Polyline mPolyline;
    private boolean isShowPath;
    private boolean isTrailing;
    private Context mContext;
    private SessionManager mSessionManager;
    private LocationManager mlocManager;
    private ArrayList<TrackerData> allTrackerList;
    private HashMap<Integer, Polyline> trailingPolylineHashMap;
    private HashMap<Integer, ArrayList<LatLng>> trailingLatlngHashMap;
    final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
    /**
     * Static, so this marker map is shared by every instance of the fragment and outlives any
     * single one.
     */
    private static HashMap<Integer, Marker> markerSet;
    private List<BoltReportPathPojo> data;
    int device_id = 0;
    InfoWindowPojo pojo;
    private LatLngBounds.Builder builder;

    private ArrayList<LatLng> latLngArray;

    @BindView(R.id.layout_sheetDailyPath)
    LinearLayout layout_sheetDailyPath;
    @BindView(R.id.img_satelliteMap)
    AppCompatImageView satelliteMapImage;
    private FloatingActionButton fabTrailing, fabTrailingMultiple;

    private GoogleMap mMap;

    /**
     * Needs a non-empty device list, a granted location permission and a last known fix. Each
     * missing piece stops here, and only the permission case stops without a toast.
     */
    private void showNearestVehicleDialog() {
        if (allTrackerList == null || allTrackerList.size() == 0) {
            Toast.makeText(mContext, "No device available.", Toast.LENGTH_SHORT).show();
            return;
        }

        // no location permission granted
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The passive provider only reports a fix some other provider already obtained, so this
        // can be null even when location is switched on.
        Location lastKnownLocation = mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        if (lastKnownLocation == null) {
            Toast.makeText(mContext, "Please turn on GPS to use this feature.", Toast.LENGTH_SHORT).show();
            return;
        }

        double latitude = lastKnownLocation.getLatitude();
        double longitude = lastKnownLocation.getLongitude();

        HashMap<Integer, Float> nearestVehicleMap = RealmManager.getInstance()
                .getNearestVehicleDistance(latitude, longitude, allTrackerList);

        int deviceId = nearestVehicleMap.keySet().iterator().next();

        float distance = nearestVehicleMap.containsKey(deviceId) ? nearestVehicleMap.get(deviceId) : 0;

        String name = RealmManager.getInstance().getParticularDeviceResponse(deviceId).getName();

        // The distance is in metres and is shown in km with at most one decimal, e.g. 12345 m
        // gives "12.3".
        String message = "Nearest vehicle is: " + name + ". \n You're " + new DecimalFormat("##.#").format(distance / 1000) + " km's away from it.";
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("Nearest vehicle")
                .setMessage(message)
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }


    /*
     * onClick Satellite map image
     * */
    @OnClick(R.id.img_satelliteMap)
    void onClickSatelliteMap() {
        if (mMap == null) {
            return;
        }
        // The icon always shows the map type the next tap switches to, not the current one.
        if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            satelliteMapImage.setImageResource(R.drawable.ic_map_satellite);
        } else {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            satelliteMapImage.setImageResource(R.drawable.ic_map_normal);
        }
    }

    /*
     * get network details to get LBS location for devices
     * */
    private void getNetworkDetails() {
        // Not cancelable, so it stays up until one of the callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String loginAuthString = mSessionManager.getUsername() + ":" + mSessionManager.getPassword();
        String loginAuth64String = Base64.encodeToString(loginAuthString.getBytes(), Base64.NO_WRAP);
        String auth = "Basic%20" + loginAuth64String;
        // OkHttp builds the full "Basic <base64>" header value from the stored username and
        // password.
        String credential = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        Call<ResponseModel<NetworkPojo>> call = Retrofit2Client.getInstance()
                .getExploreService()
                .getNetworkDetails(credential, String.valueOf(mSessionManager.getSelectedDeviceIdList().get(0)));

        call.enqueue(new Callback<ResponseModel<NetworkPojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<NetworkPojo>> call, Response<ResponseModel<NetworkPojo>> response) {
                // The dialog is dismissed only while the fragment is still visible.
                if (progressDialog.isShowing() && isVisible()) {
                    progressDialog.dismiss();
                }
                // 200 goes on to the LBS lookup and 401 logs the user out. 204 and every other
                // code only show the retry toast.
                if (response.code() == 200) {
                    ResponseModel<NetworkPojo> resultData = response.body();
                    NetworkPojo pojo = resultData.getData();

                    getLBSLocation(pojo);
                } else if (response.code() == 204) {
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<NetworkPojo>> call, Throwable t) {
                if (progressDialog.isShowing() && isVisible()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * get LBS Location for a device
     * */
    private void getLBSLocation(NetworkPojo pojo) {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        // Separate Retrofit instance because the Google Geolocation API has its own base URL.
        // Retrofit requires the base URL to end with "/".
        RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://www.googleapis.com/geolocation/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build()
                .create(RequestInterface.class);

        String apiKey = getString(R.string.google_map_key);

        // The Geolocation API takes the key as a query parameter, not a header.
        LinkedHashMap<String, String> urlQueryParams = new LinkedHashMap<>();
        urlQueryParams.put("key", apiKey);

        Call<ResponseBody> call = requestInterface.getLBSLocations(urlQueryParams, pojo);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        String strJson = response.body().string();
                        JSONObject jsonObject = new JSONObject(strJson);
                        Log.d("TAG", "TAG");

                        // A response without a "location" object ends silently, with no marker and
                        // no toast.
                        JSONObject objLocation = jsonObject.optJSONObject("location");
                        if (objLocation != null) {
                            double latitude = objLocation.optDouble("lat");
                            // optDouble gives NaN when a field is missing.
                            double longitude = objLocation.optDouble("lng");

                            getAddresForLBSLocation(latitude, longitude);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                    Log.d("TAG", "SUCCESS");
                } else if (response.code() == 400) {
                    Log.d("TAG", "BAD REQUEST");
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "FAIL");
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("TAG", "FAILURE");
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * get address for LBS location
     * */
    private void getAddresForLBSLocation(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(mContext.getApplicationContext(), Locale.getDefault());
        LatLng latLng = new LatLng(latitude, longitude);
        String snippet = "";
        // The marker is added before geocoding with an empty snippet, so it stays on the map even
        // if the address lookup fails.
        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("LBS Location")
                .flat(true)
                .snippet(snippet));
        try {
            // Synchronous Geocoder lookup asking for at most one address.
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (!addressList.isEmpty()) {
                snippet = addressList.get(0).getAddressLine(1) != null && addressList.get(0).getAddressLine(2) != null ? addressList.get(0).getAddressLine(0) + "," + addressList.get(0).getAddressLine(1) + "," + addressList.get(0).getAddressLine(2)
                        : addressList.get(0).getAddressLine(1) != null ? addressList.get(0).getAddressLine(0) + "," + addressList.get(0).getAddressLine(1)
                        : addressList.get(0).getAddressLine(0);

                marker.setSnippet(snippet);
                // Showing it again refreshes an open info window so the new snippet appears.
                if (marker.isInfoWindowShown()) {
                    marker.showInfoWindow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The builder keeps earlier points, so the bounds cover them as well as this location. It
        // must already be created before this call.
        builder.include(latLng);
        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Uses 85% of the screen height, e.g. 2000 px gives 1700 px.
        int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * 0.15));
        // Padding is 12% of the width, e.g. 1080 px gives 129 px.
        int padding = (int) (width * 0.12);
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        mMap.animateCamera(cu);
        Toast.makeText(mContext, "LBS location successfully set", Toast.LENGTH_SHORT).show();
    }

    private HashMap<Integer, ArrayList<LatLng>> animationMap;
    private HashMap<Integer, Boolean> animationCheckMap;
    /**
     * The handler posts to the looper of the thread that created the fragment.
     */
    private Handler animationHandler = new Handler();

    private int pathDeviceId = 0;

    /*
    * Show path for particular device
    * */
    private void showPath() {
        if (mSessionManager.isInternetAvailable()) {
            getPathForDevice(true);
        } else {
            Toast.makeText(mContext, getString(R.string.toast_please_check_internet_conn), Toast.LENGTH_SHORT).show();
            isShowPath = false;
        }
    }

    private void showPathDaily() {
        if (mSessionManager.isInternetAvailable()) {
            getPathForDeviceDaily(true);
        } else {
            Toast.makeText(mContext, getString(R.string.toast_please_check_internet_conn), Toast.LENGTH_SHORT).show();
            isShowPathDaily = false;
        }
    }

    /*
     * Clear polyline
     * */
    private void clearPolyLine() {
        // Nulling after remove() means the next draw creates a new polyline rather than reusing a
        // removed one.
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        // latLngArray must be initialised before this runs.
        if (latLngArray.size() > 0) {
            latLngArray.clear();
        }
    }

    /*
     * Clear trailing polylines
     * */
    private void clearTrailingPolyLine() {
        // Resets the trail toggle and its button. With one selected device only that device's
        // polyline is removed; otherwise every device known to Realm is checked.
        isTrailing = false;
        fabTrailing.setTitle("Show Trail");
        fabTrailing.setImageResource(R.drawable.ic_trailing_off);
        if (trailingPolylineHashMap.size() > 0) {
            if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                if (trailingPolylineHashMap.containsKey(mSessionManager.getSelectedDeviceIdList().get(0))) {
                    Polyline polyline = trailingPolylineHashMap.get(mSessionManager.getSelectedDeviceIdList().get(0));
                    if (polyline != null) {
                        polyline.remove();
                    }
                }
            } else {
                for (TrackerData item : RealmManager.getInstance().getAllData()) {
                    if (trailingPolylineHashMap.containsKey(item.getDeviceid())) {
                        Polyline polyline = trailingPolylineHashMap.get(item.getDeviceid());
                        if (polyline != null) {
                            polyline.remove();
                        }

                    }
                }
            }
        }
        // Both maps start empty afterwards whichever branch ran.
        trailingPolylineHashMap = new HashMap<>();
        trailingLatlngHashMap = new HashMap<>();
    }

    // Clear trailing polylines shown for multiple devices
    private void clearTrailingPolyLineMultiple() {
        // Unlike clearTrailingPolyLine, null checks on the button and the polyline map let this
        // run before they are set up.
        isTrailing = false;
        if (fabTrailingMultiple != null) {
            fabTrailingMultiple.setTitle("Show Trail");
            fabTrailingMultiple.setImageResource(R.drawable.ic_trailing_off);
        }
        if (trailingPolylineHashMap != null && trailingPolylineHashMap.size() > 0) {
            if (mSessionManager.getSelectedDeviceIdList().size() == 1) {

                if (trailingPolylineHashMap.containsKey(mSessionManager.getSelectedDeviceIdList().get(0))) {
                    Polyline polyline = trailingPolylineHashMap.get(mSessionManager.getSelectedDeviceIdList().get(0));
                    if (polyline != null) {
                        polyline.remove();
                    }
                }

            } else {
                for (TrackerData item : RealmManager.getInstance().getAllData()) {
                    if (trailingPolylineHashMap.containsKey(item.getDeviceid())) {
                        Polyline polyline = trailingPolylineHashMap.get(item.getDeviceid());
                        if (polyline != null) {
                            polyline.remove();
                        }
                    }
                }
            }
        }
        trailingPolylineHashMap = new HashMap<>();
        trailingLatlngHashMap = new HashMap<>();
    }

    /**
     * get today's path (from midnight until now) for the selected vehicle
     *
     * @param showProgress to display progress dialog
     */
    private void getPathForDeviceDaily(final boolean showProgress) {
        if (showProgress) {
            showProgress(getString(R.string.progress_please_wait_));
        }

        // Local midnight today, the start of the daily window.
        Calendar currentCal = Calendar.getInstance();
        currentCal.set(Calendar.HOUR_OF_DAY, 0);
        currentCal.set(Calendar.MINUTE, 0);
        currentCal.set(Calendar.SECOND, 0);
        currentCal.set(Calendar.MILLISECOND, 0);

        String start_date = BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);
        String end_date = BoltCommonMethods.convertDate(currentCal.getTime().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);

        final HashMap<String, Object> mHashMap = new HashMap<>();

        HashMap<String, String> inputs = new HashMap<>();

        // "start" gets midnight and "end" gets the current time, despite the local variable names.
        mHashMap.put("start", end_date);
        mHashMap.put("end", start_date);
        // Offset "0" matches the 'Z' suffix in the formatted times.
        mHashMap.put("timezone_offset", "0");
        mHashMap.put("inputs", inputs);
        mHashMap.put("device_ids", device_id);
        mHashMap.put("fwd_variable", 0);

        // The whole callback object is passed again on token refresh, so a retry returns here as
        // well.
        RcRequestManager.getInstance().getPathPositions(mHashMap,
                mSessionManager.getBearerToken(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<ResponseModel<List<PathPositionsPojo>>>() {
            @Override
            public void onSuccess(ResponseModel<List<PathPositionsPojo>> resultData) {
                hideProgress();
                List<PathPositionsPojo> pojoArrayList = resultData.getData();
                if (!pojoArrayList.isEmpty()) {
                    latLngArray.clear();
                    // Records which device the drawn path belongs to.
                    pathDeviceId = device_id;
                    for (PathPositionsPojo pojo : pojoArrayList) {
                        latLngArray.add(new LatLng(pojo.getLatitude(), pojo.getLongitude()));
                    }

                    drawPathLineOnMap(latLngArray);

                    // The first and last server times of the returned positions bound the window
                    // passed to fetchMarkerForToday.
                    long startTime = BoltCommonMethods.getUnix(pojoArrayList.get(0).getServerTime(), "yyyy-MM-dd HH:mm:ss");
                    long endTime = BoltCommonMethods.getUnix(pojoArrayList.get(pojoArrayList.size() - 1).getServerTime(), "yyyy-MM-dd HH:mm:ss");

                    fetchMarkerForToday(startTime, endTime, false);

                    // The marker moves to the last point only when the path has more than one
                    // point and a marker exists for this device.
                    if (markerSet.containsKey(device_id) && latLngArray.size() > 1) {
                        MarkerAnimations.animateMarkerToICS(markerSet.get(device_id),
                                latLngArray.get(latLngArray.size() - 1), latLngInterpolator);

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngArray.get(latLngArray.size() - 1))
                                .zoom(mMap.getCameraPosition().zoom).build();
                        CameraUpdateFactory.newCameraPosition(cameraPosition);
                    }

                    // Dims the daily-path sheet once a path is drawn.
                    layout_sheetDailyPath.setAlpha(0.4f);

                }

            }

            @Override
            public void onFailure(int responseCode) {
                hideProgress();
                if (responseCode == 204) {
                    Toast.makeText(mContext, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
                isShowPath = false;
                clearPolyLine();
            }

            @Override
            public void onTokenRefresh(String newToken) {
                // "unauthorized_user" is the sentinel for a failed refresh and logs out.
                if (newToken.equals("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Log.d("Token", "Success");
                    mSessionManager.saveBearerToken(newToken);

                    // Retries with the same mHashMap, so the window stays the one computed before
                    // the refresh, not a new "now".
                    RcRequestManager.getInstance().getPathPositions(mHashMap, mSessionManager.getBearerToken(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // The check prevents unregistering a subscriber EventBus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideProgress();
        mSessionManager.setReadyStatus(false);
        // Stops pending animation frames. Clearing both maps means animation starts fresh after
        // the fragment returns.
        animationHandler.removeCallbacks(animationRunnable);
        animationMap.clear();
        animationCheckMap.clear();
        // getActivity() can be null once detached; the catch keeps onStop from throwing.
        try {
            // Keep-screen-on is cleared only when a single device is selected.
            if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
