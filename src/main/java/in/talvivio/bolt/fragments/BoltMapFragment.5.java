package in.talvivio.bolt.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.MapStyleOptions;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.Polyline;
import com.google.android.libraries.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.boltPojos.InfoWindowPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.CheckGeofenceEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegateAll;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.mapCluster.TrackerMarkerCluster;
import in.talvivio.bolt.networks.GetAddressForVehicleList;
import in.talvivio.bolt.networks.GetAddressForVehicleListAll;
import java.util.ArrayList;
import java.util.HashMap;

import me.aflak.bluetooth.utils.ThreadHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {
    /**
     * Static, so it is shared across instances of this fragment and outlives any one of them.
     * Markers are keyed by device id.
     */
    private static HashMap<Integer, Marker> markerSet;

    private GoogleMap mMap;
    private Polyline mPolyline;
    private SessionManager mSessionManager;
    private ArrayList<LatLng> latLngArray;
    private LatLngBounds.Builder builder;
    private Context mContext;
    private LocationManager mlocManager;
    private FloatingActionButton fabTraffic;
    private ClusterManager<TrackerMarkerCluster> mClusterManager;
    private CountDownTimer timer;

    GoogleApiClient googleApiClient;
    InfoWindowPojo pojo;
    TrackerData trackerData;

    @BindView(R.id_2.imgLockScreen)
    AppCompatImageView imgLockScreen;
    @BindView(R.id_2.multiple_actionsMainMapMultipleVehicle)
    FloatingActionsMenu menuMultipleActionMultipleVehicle;
    @BindView(R.id_2.multiple_actionsMainMapSingleVehicle)
    FloatingActionsMenu menuMultipleActionSingleVehicle;

    private boolean isShowPath, isShowPathDaily, isTrailing;
    private boolean isLocked;
    /**
     * Stays true until the user drags the map, and onStart sets it back to true.
     */
    private boolean fitBounds = true;

    int device_id = 0;
    private int deviceCount = 0;
    private String dateFrom = "";
    private String dateTo = "";
    /**
     * Together with endTime, the default window covers the whole day, from 00:00 to 23:59.
     */
    private String startTime = "00:00";
    private String endTime = "23:59";

    private HashMap<Integer, ArrayList<LatLng>> trailingLatlngHashMap;
    private HashMap<Integer, Polyline> trailingPolylineHashMap;

    /**
     * Every time the map becomes ready, path flags, the path points and the bounds builder are
     * reset and any path line is cleared.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        isShowPath = false;
        isShowPathDaily = false;
        latLngArray = new ArrayList<>();
        clearPolyLine();
        builder = new LatLngBounds.Builder();
        hideProgress();
        setUpMapIfNeeded();
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setOnMyLocationButtonClickListener(this);
        // Either fine or coarse permission is enough for the my-location layer.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Access to the location has been granted to the app.
            mMap.setMyLocationEnabled(true);
        } else {      // Permission to access the location is missing.
            // The cast requires mContext to be an Activity. Request code 201 asks only for fine
            // location, and runtime requests exist only from M onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // Request the permission.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
            }

        }
        // The FAB's tag and icon follow the map's current traffic state, and the same value is
        // applied again.
        if (mMap.isTrafficEnabled()) {
            fabTraffic.setTag("trafficOn");
            fabTraffic.setImageResource(R.drawable.ic_new_traffic_on);
            mMap.setTrafficEnabled(true);
        } else {
            fabTraffic.setTag("trafficOff");
            fabTraffic.setImageResource(R.drawable.ic_new_traffic_off);
            mMap.setTrafficEnabled(false);
        }

        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.style_json));

        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        mMap.getUiSettings().setMapToolbarEnabled(true);

        // Only user gestures clear fitBounds. Camera moves made by the app keep auto-fitting on.
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // Stop auto-fitting the bounds once the user moves the map.
                if (reason == REASON_GESTURE) {
                    fitBounds = false;

                }
            }
        });

    }

    /**
     * With GPS on, the camera centres at zoom 16 on the last known fix, trying GPS, then network,
     * then passive. With GPS off, the location settings check starts, but only while no client
     * exists.
     */
    private void checkGPSenabled() {
        if (mlocManager != null) {
            if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // If neither location permission is granted, nothing happens and no message is
                // shown.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Location location = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location == null) {
                        location = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                    if (location == null) {
                        location = mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    }
                    if (location != null) {


                        try {
                            CameraUpdate center =
                                    CameraUpdateFactory
                                            .newCameraPosition(new CameraPosition.Builder()
                                                    .target(new LatLng(location.getLatitude(),
                                                            location.getLongitude()))
                                                    .zoom(16)
                                                    .build());

                            mMap.animateCamera(center);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, "Location not available.", Toast.LENGTH_SHORT).show();
                    }

                }

            } else {
                // A non-null client blocks a second prompt. It goes back to null only when the
                // user cancels in onActivityResult.
                if (googleApiClient == null) {

                    googleApiClient = new GoogleApiClient.Builder(mContext)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {

                                }

                                @Override
                                public void onConnectionSuspended(int i) {

                                }
                            })
                            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(ConnectionResult connectionResult) {

                                }
                            }).build();
                    googleApiClient.connect();

                    // This request is only handed to the settings check. No location updates are
                    // requested here.
                    LocationRequest locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(30 * 1000);
                    locationRequest.setFastestInterval(5 * 1000);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

                    builder.setAlwaysShow(true);

                    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
                    result.setResultCallback(resultResultCallback);

                }
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 1000 is handled; all other codes are ignored.
            case 1000:

                switch (resultCode) {
                    case Activity.RESULT_OK:

                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // Only the passive provider is read here, unlike the fallback chain in
                            // checkGPSenabled.
                            if (mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null) {


                                try {
                                    CameraUpdate center =
                                            CameraUpdateFactory
                                                    .newCameraPosition(new CameraPosition.Builder()
                                                            .target(new LatLng(mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude(),
                                                                    mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude()))
                                                            .zoom(16)
                                                            .build());

                                    // The result can arrive before the map is ready.
                                    if (mMap != null) {
                                        mMap.animateCamera(center);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;

                    case Activity.RESULT_CANCELED:

                        // Clearing the client lets the next checkGPSenabled build a new one and
                        // ask again.
                        googleApiClient = null;

                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckGeofenceEvent event) {
        // Geofences are redrawn only for event 100043, and only while shouldClearMap is set.
        if (event.getEvent() == 100043) {
            if (BoltMainActivity.shouldClearMap) {
                createGeoFence(event.getList(), true);
            }
        }
    }

    /**
     * An empty list leaves the current path line on the map. Otherwise the old line is removed
     * first, so only one path is shown.
     */
    private void drawPathLineOnMap(ArrayList<LatLng> latLngArray) {
        if (mMap != null) {
            if (latLngArray.size() > 0) {
                if (mPolyline != null) {
                    mPolyline.remove();
                }
                addPolyline(latLngArray);
            }
        }
    }

    private void addPolyline(ArrayList<LatLng> list) {
        // Kept in mPolyline so the next draw can remove it.
        mPolyline = mMap.addPolyline(new PolylineOptions()
                .addAll(list)
                .width(8)
                .geodesic(true)
                .color(Color.BLUE));
    }

    /**
     * A point list must already be stored for deviceId, because it is passed straight to the
     * polyline.
     */
    private void drawTrailPolylineOnMap(int deviceId) {
        if (mMap != null) {
            if (trailingPolylineHashMap.containsKey(deviceId)) {
                Polyline polyline = trailingPolylineHashMap.get(deviceId);
                if (polyline != null) {
                    polyline.remove();
                }
            }
            addTrailPolyline(trailingLatlngHashMap.get(deviceId), deviceId);
        }
    }

    private void addTrailPolyline(ArrayList<LatLng> list, int deviceId) {
        Polyline polyline = mMap.addPolyline(new PolylineOptions()
                .addAll(list)
                .width(8)
                .geodesic(true)
                .color(Color.BLUE));
        // This replaces the previous entry, so each device has at most one trail line.
        trailingPolylineHashMap.put(deviceId, polyline);
    }

    /**
     * Markers are found in one of three ways: markerSet for a single selection, snippet JSON in
     * clustered mode, and markerSet per changed id otherwise.
     */
    private void updateSelectedInMarkerGroup(ArrayList<Integer> changedIds) {
        if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
            if (changedIds.contains(mSessionManager.getSelectedDeviceIdList().get(0)) && markerSet.containsKey(mSessionManager.getSelectedDeviceIdList().get(0))) {
                updateParticularMarker(markerSet.get(mSessionManager.getSelectedDeviceIdList().get(0)), RealmManager.getInstance().getTrackerByDeviceId(mSessionManager.getSelectedDeviceIdList().get(0)));
            }
        } else {
            if (mSessionManager.shouldShowMarkerCluster()) {
                // The loop runs over a copy of the cluster's marker collection rather than the
                // live one.
                ArrayList<Marker> listAllMarker = new ArrayList<>(mClusterManager.getMarkerCollection().getMarkers());
                for (Integer deviceId : changedIds) {
                    for (Marker marker : listAllMarker) {
                        // Cluster markers are matched by the device id decoded from their
                        // InfoWindowPojo snippet. Markers whose snippet decodes to null are
                        // skipped, and each id stops at its first match.
                        InfoWindowPojo pojo = new Gson().fromJson(marker.getSnippet(), InfoWindowPojo.class);
                        if (pojo != null) {
                            if (pojo.getDeviceId() == deviceId) {
                                updateParticularMarker(marker, RealmManager.getInstance().getTrackerByDeviceId(deviceId));
                                break;
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < changedIds.size(); i++) {
                    // This reuses the trackerData field, so it holds the last changed tracker once
                    // the loop ends.
                    trackerData = RealmManager.getInstance().getTrackerByDeviceId(changedIds.get(i));
                    if (trackerData != null && markerSet != null && markerSet.containsKey(changedIds.get(i))) {
                        updateParticularMarker(markerSet.get(changedIds.get(i)), trackerData);
                    }
                }
            }
        }
    }

    /**
     * Events are dropped while the fragment isn't visible. Update type 2 carries per-device
     * changes, type 1 a full refresh and type 0 only toggles the socket text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SocketToTracker socketToTracker) {
        if (isVisible()) {
            if (socketToTracker.getUpdateType() == 2) {
                if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                    if(socketToTracker.isPositionUpdate()){

                        // Only the first changed id gets an address lookup, so changedIds must not
                        // be empty. The serial executor runs lookups one at a time, in order.
                        new GetAddressForVehicleList(mContext, RealmManager.getInstance().getTrackerByDeviceId(socketToTracker.getChangedIds().get(0)), 0, new VehicleListAddressDelegate() {
                            @Override
                            public void getResult(int position) {
                                // Visibility is checked again because the lookup finishes later,
                                // when the fragment may already be hidden or detached.
                                if (!isDetached() && isVisible()) {
                                   updateSelectedInMarkerGroup(socketToTracker.getChangedIds());
                                }
                            }
                        }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }else{
                        showDeviceData();
                    }
                } else if (deviceCount < 100) {
                    if(socketToTracker.isPositionUpdate()){

                        new GetAddressForVehicleList(mContext, RealmManager.getInstance().getTrackerByDeviceId(socketToTracker.getChangedIds().get(0)), 0, new VehicleListAddressDelegate() {
                            @Override
                            public void getResult(int position) {
                                if (!isDetached() && isVisible()) {
                                    updateSelectedInMarkerGroup(socketToTracker.getChangedIds());
                                }
                            }
                        }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }else{
                        showDeviceData();
                    }
                } else {
                    if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                        new GetAddressForVehicleList(mContext, RealmManager.getInstance().getTrackerByDeviceId(socketToTracker.getChangedIds().get(0)), 0, new VehicleListAddressDelegate() {
                            @Override
                            public void getResult(int position) {
                                if (!isDetached() && isVisible()) {
                                    updateSelectedInMarkerGroup(socketToTracker.getChangedIds());
                                }
                            }
                        }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    } else {
                        if (!isDetached() && isVisible()) {
                            if(socketToTracker.isPositionUpdate()){
                                updateSelectedInMarkerGroup(socketToTracker.getChangedIds());
                            }else{
                                showDeviceData();
                            }

                        }
                    }
                }


            } else if (socketToTracker.getUpdateType() == 1) {
                setSocketTextVisibility(false);
                setLoaderVisibility(false);
                // With several devices selected, a map the user has moved is updated in place so
                // the camera stays put. Otherwise the map is flagged for clearing and rebuilt,
                // unless a path or trail is showing.
                if (mSessionManager.getSelectedDeviceIdList().size() != 1) {
                    if (!fitBounds) {
                        updateSelectedInMarkerGroup(socketToTracker.getChangedIds());
                    } else {
                        BoltMainActivity.shouldClearMap = true;
                        if (!isShowPath && !isShowPathDaily && !isTrailing) {
                                setUpMapIfNeeded();

                        }
                    }

                }

                // Refresh the addresses of all trackers, then show the selected device's data
                if(socketToTracker.isPositionUpdate()){
                    new GetAddressForVehicleListAll(mContext, RealmManager.getInstance().getDeviceIdListFromTrackerData(), new VehicleListAddressDelegateAll() {
                        @Override
                        public void getResult() {
                            try {
                                ThreadHelper.run(true, getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        if (device_id != 0) {
                                            showDeviceData();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                }

            } else if (socketToTracker.getUpdateType() == 0) {
                // Below 100 devices the socket text is shown; otherwise it stays as it was.
                if (mSessionManager.getDeviceCount() < 100)
                    setSocketTextVisibility(true);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops a second registration when onStart runs again, since EventBus throws on
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Menus are collapsed without animation so each start begins with them closed.
        if (menuMultipleActionSingleVehicle.isExpanded()) {
            menuMultipleActionSingleVehicle.collapseImmediately();
        }
        if (menuMultipleActionMultipleVehicle.isExpanded()) {
            menuMultipleActionMultipleVehicle.collapseImmediately();
        }

        // Each start turns auto-fitting back on and drops any running timer.
        fitBounds = true;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The date range is cleared and the time window reset to the whole day.
        dateFrom = "";
        dateTo = "";
        startTime = "00:00";
        endTime = "23:59";

        // Paths are reloaded only when online and a path was drawn before. With more than one
        // record, exactly one device must also be selected.
        if (RealmManager.getInstance().getAllData().size() > 1) {
            if (mSessionManager.isInternetAvailable() && mSessionManager.getSelectedDeviceIdList().size() == 1) {
                if(latLngArray.size()>0) {
                    if (isShowPath) {
                        getPathForDevice(false);
                    }
                    if (isShowPathDaily) {
                        getPathForDeviceDaily(false);
                    }
                }
            }
        } else if (RealmManager.getInstance().getAllData().size() == 1) {
            if (mSessionManager.isInternetAvailable()) {
                if(latLngArray.size()>0) {
                    if (isShowPath) {
                        getPathForDevice(false);
                    }
                    if (isShowPathDaily) {
                        getPathForDeviceDaily(false);
                    }
                }
            }
        }

        handlingTrail();

        // The map always starts unlocked.
        isLocked = false;
        imgLockScreen.setImageResource(R.drawable.ic_map_unlocked);


        try {
            // The screen is kept on only with a single device selected. Any failure here is just
            // printed.
            if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
