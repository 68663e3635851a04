package in.talvivio.bolt.fragments;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.BitmapDescriptor;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.Circle;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.android.libraries.maps.model.Polygon;
import com.google.android.libraries.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.GetMarkerIcon;
import in.talvivio.bolt.MarkerAnimations;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.boltPojos.InfoWindowPojo;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.LatLngInterpolator;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.mapCluster.TrackerMarkerCluster;
import in.talvivio.bolt.networks.TaskCheckGeoFenceTrackerActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class BoltMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {
    final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
    @BindView(R.id.imgLockScreen)
    AppCompatImageView imgLockScreen;
    InfoWindowPojo pojo;
    TrackerData trackerData;
    int device_id = 0;
    BottomSheetBehavior sheetBehaviorWatch;
    private Context mContext;
    private SessionManager mSessionManager;
    @BindView(R.id.multiple_actionsMainMapMultipleVehicle)
    FloatingActionsMenu menuMultipleActionMultipleVehicle;
    @BindView(R.id.multiple_actionsMainMapSingleVehicle)
    FloatingActionsMenu menuMultipleActionSingleVehicle;
    private Circle mCircle;
    private Polygon mPolygon;
    private FloatingActionButton fabTrailing;
    private boolean isTrailing;
    private ArrayList<TrackerData> allTrackerList;
    private boolean fitBounds = true;
    private GoogleMap mMap;
    private Gson gson;
    private GetMarkerIcon getMarkerIcon;
    private HashMap<Integer, ArrayList<LatLng>> trailingLatlngHashMap;
    private boolean isMapSetupComplete;
    private ClusterManager<TrackerMarkerCluster> mClusterManager;
    private Handler animationHandler = new Handler();
    private ArrayList<Integer> expiredIdsList;
    private HashMap<Integer, ArrayList<LatLng>> animationMap;
    private boolean isShowPoi;
    private HashMap<Integer, Boolean> animationCheckMap;
    private LatLngBounds.Builder builder;
    private static HashMap<Integer, Marker> markerSet;
    private Geofence geofence;
    private Polyline geofenceLine;
    private BottomSheetBehavior sheetBehavior;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottom_sheet;
    @BindView(R.id.bottom_sheet_watch)
    LinearLayout bottom_sheet_watch;
    private int pathDeviceId = 0;
    private boolean isShowPath;
    private ArrayList<LatLng> latLngArray;
    private boolean isShowPathDaily;

    /**
     * Applies one live position update to a vehicle marker. Updates are ignored until
     * isMapSetupComplete is set, which happens only when the first camera animation in setUpMap
     * finishes. With exactly one vehicle selected, positions are queued for animationRunnable;
     * otherwise the marker is moved, the camera updated and the path or trail extended here.
     */
    public void updateParticularMarker(Marker markerItem, TrackerData trackerItem) {
        if (!isMapSetupComplete)
            return;

        double lat = trackerItem.getLatitude();
        double lng = trackerItem.getLongitude();

        String timestamp = getString(R.string.text_not_available);
        if (trackerItem.getTimeUnix() != 0) {
            Date date = new Date(trackerItem.getTimeUnix());
            // hh is a 12-hour clock and "a" appends AM/PM directly after the minutes, with no
            // space.
            timestamp = new SimpleDateFormat("dd-MM-yyyy hh:mma").format(date);
        }


        String imei = trackerItem.getName();
        LatLng latLng = new LatLng(lat, lng);
        double fspeed = trackerItem.getSpeed();
        // Speed is forced to 0 while ignition is off, so a parked vehicle never shows a moving
        // speed.
        if (!trackerItem.isIgnition()) {
            fspeed = 0.0;
        }

        // The deactivated tracker's icon is only refreshed for accounts with 50 devices or fewer.
        if (RealmManager.getInstance().getDeviceCount() <= 50) {
            if (RealmManager.getInstance().getDetailsForDeactivatedTracker() != null) {
                BitmapDescriptor deactivatedIcon = BitmapDescriptorFactory.fromBitmap(getMarkerIcon.getMarkerIcon(RealmManager.getInstance().getDetailsForDeactivatedTracker(), true));
                Marker markerUpdate = markerSet.get(RealmManager.getInstance().getDetailsForDeactivatedTracker().getDeviceid());
                if (markerUpdate != null) {
                    markerUpdate.setIcon(deactivatedIcon);
                }
            }
        }

        pojo = new InfoWindowPojo(imei, timestamp, fspeed, trackerItem.getAddress(), trackerItem.getBatteryLevel(), trackerItem.getTemperature(),
                trackerItem.getDeviceid(), trackerItem.getFuel(), trackerItem.isIgnition(), trackerItem.isDoorState(), trackerItem.getTimeUnix(),
                trackerItem.getDistance(), trackerItem.getTotalDistance(), trackerItem.getStatus(), trackerItem.getLastIdleTime(), trackerItem.isCharging(),
                trackerItem.getPrevOdometer(), trackerItem.getLatitude(), trackerItem.getLongitude(), getVehicleState(trackerItem), trackerItem.getGeofenceIds());

        markerItem.setTitle(imei);
        // The snippet carries the whole InfoWindowPojo as JSON; the info window and detail views
        // read it back from the marker.
        markerItem.setSnippet(gson.toJson(pojo));

        // The detail panel is redrawn only when the update belongs to the device currently shown.
        if (device_id == trackerItem.getDeviceid()) {
            showDeviceData();
        }

        // Single-vehicle mode: each position is appended to that device's queue, and the running
        // flag is seeded with false only if absent, so a running animation's flag is not reset.
        if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
            boolean b = false;
            ArrayList<LatLng> mLatLngList = new ArrayList<>();
            if (animationMap.containsKey(trackerItem.getDeviceid())) {
                mLatLngList = animationMap.get(trackerItem.getDeviceid());
            }
            mLatLngList.add(latLng);
            animationMap.put(trackerItem.getDeviceid(), mLatLngList);

            if (!animationCheckMap.containsKey(trackerItem.getDeviceid())) {
                animationCheckMap.put(trackerItem.getDeviceid(), b);
            }

            //Start Animation
            animationHandler.post(animationRunnable);
        } else {

            if (mSessionManager.isMarkerLabelVisible()) {
                // Computed from the marker's old position before it moves. A zero bearing is not
                // stored, so the previous course survives a repeat of the same point. With labels
                // visible, the course goes into the icon because the marker itself is not rotated.
                float bearing = BoltCommonMethods.getAzimuthBearing(markerItem.getPosition(), latLng);
                if (bearing != 0) {
                    trackerItem.setCourse(bearing);
                }
            }
            markerItem.setIcon(BitmapDescriptorFactory
                    .fromBitmap(getMarkerIcon.getMarkerIcon(trackerItem, true)));
            // run() is called directly, so this executes at once on the current thread rather than
            // being posted. Rotation is read before animateMarkerToICS starts changing the
            // position.
            new Runnable() {
                final LatLng finalLatlng = latLng;

                //Method for move Marker and rotate
                @Override
                public void run() {
                    if (!(mSessionManager.isMarkerLabelVisible())) {
                        if (shouldRotateMarker(trackerItem)) {
                            float bearing = BoltCommonMethods.getAzimuthBearing(markerItem.getPosition(), finalLatlng);
                            if (bearing != 0) {
                                markerItem.setRotation(bearing);
                            }
                        }
                    }
                    MarkerAnimations.animateMarkerToICS(markerItem, finalLatlng, latLngInterpolator);
                }
            }.run();

            // builder is not reset here, so the bounds only grow to cover every position included
            // so far. Height is 85% of the screen and padding 12% of the width, e.g. 1080x2000 px
            // gives a 1080x1700 area with 129 px padding.
            if (fitBounds) {
                try {
                    builder.include(latLng);
                    LatLngBounds bounds = builder.build();

                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = (int) (getResources().getDisplayMetrics().heightPixels - getResources().getDisplayMetrics().heightPixels * 0.15);
                    int padding = (int) (width * 0.12); // offset from edges of the map 12% of screen

                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

                    mMap.animateCamera(cu, 2000, new GoogleMap.CancelableCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Keeps the current target and zoom and only reapplies bottom padding, so the map
                // centre stays above an expanded bottom sheet.
                CameraUpdate cu = null;
                try {
                    cu = CameraUpdateFactory.newCameraPosition
                            (new CameraPosition.Builder().target(mMap.getCameraPosition().target).
                                    zoom(mMap.getCameraPosition().zoom).build());
                    if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        mMap.setPadding(0, 0, 0, bottom_sheet.getHeight());
                    } else {
                        mMap.setPadding(0, 0, 0, 0);

                    }
                    mMap.animateCamera(cu);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /*
                Show path line on map.
            */

            if ((isShowPath || isShowPathDaily) && pathDeviceId == trackerItem.getDeviceid()) {
                // The path mode for the path device takes precedence over trailing; a device gets
                // one line or the other, never both.
                latLngArray.add(latLng);
                drawPathLineOnMap(latLngArray);
            } else if (isTrailing) {
                // The trail list is created lazily on a device's first point and grows by one
                // point per update.
                ArrayList<LatLng> mLatLngList = new ArrayList<>();
                if (trailingLatlngHashMap.containsKey(trackerItem.getDeviceid())) {
                    mLatLngList = trailingLatlngHashMap.get(trackerItem.getDeviceid());
                }
                mLatLngList.add(latLng);
                trailingLatlngHashMap.put(trackerItem.getDeviceid(), mLatLngList);
                drawTrailPolylineOnMap(trackerItem.getDeviceid());
            }
        }
    }

    /**
     * While the map is null, only the async map request is made. Once the map exists, the
     * single-vehicle or multi-vehicle setup is chosen from the tracker count and selection. With
     * no trackers nothing is set up.
     */
    private void setUpMapIfNeeded() {

        if (mMap == null) {
            showProgress(getString(R.string.progresss_loading_maps));
        }

        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map1));

            if (mapFragment != null) {
                mapFragment.getMapAsync(this);

            }
        } else {
            expiredIdsList = getSubscriptionExpiredVehicleIds(RealmManager.getInstance().getVehicleSubscriptionExpiryDetails());
            if (RealmManager.getInstance().getAllData().size() > 1) {
                if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                    menuMultipleActionMultipleVehicle.setVisibility(View.GONE);
                    if (menuMultipleActionSingleVehicle.getVisibility() != View.VISIBLE) {
                        menuMultipleActionSingleVehicle.setVisibility(View.VISIBLE);
                    }
                    setUpMap();
                } else {
                    // Path modes are cleared because they follow one device and do not apply to
                    // the multi-vehicle view.
                    isShowPath = false;
                    isShowPathDaily = false;
                    if (menuMultipleActionMultipleVehicle.getVisibility() != View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.setVisibility(View.VISIBLE);
                    }
                    menuMultipleActionSingleVehicle.setVisibility(View.GONE);
                    setUpMapAll();
                }
            } else if (RealmManager.getInstance().getAllData().size() == 1) {
                menuMultipleActionMultipleVehicle.setVisibility(View.GONE);
                if (menuMultipleActionSingleVehicle.getVisibility() != View.VISIBLE) {
                    menuMultipleActionSingleVehicle.setVisibility(View.VISIBLE);
                }
                ArrayList<Integer> listDeviceId = new ArrayList<>();
                listDeviceId.add(RealmManager.getInstance().getAllData().get(0).getDeviceid());
                Gson gson = new Gson();
                // With a single tracker, its id is saved as the selection, a one-element JSON
                // array, so setUpMap's get(0) has a value.
                mSessionManager.saveSelectedDeviceIdList(gson.toJson(listDeviceId));
                setUpMap();
            }
        }

    }

    /**
     * Sets up the map for the single selected vehicle: its marker, camera and info windows.
     */
    private void setUpMap() {

        if (mMap == null) {
            return;
        }

        if (getResources().getString(R.string.app_name).equals("TrackNow Live")) {
            imgLockScreen.setVisibility(View.VISIBLE);
        } else {
            imgLockScreen.setVisibility(View.GONE);
        }

        // shouldClearMap means a full rebuild: map, geofence shapes and the marker cache are
        // cleared, and a new marker is added further down. Otherwise the cached marker is reused.
        if (BoltMainActivity.shouldClearMap) {
            mMap.clear();
            resetGeofence();
            markerSet.clear();
        }

        if (mClusterManager == null) {
            mClusterManager = new ClusterManager<TrackerMarkerCluster>(mContext, mMap);
        }

        // The cluster manager exists here only to empty any clusters left by the multi-vehicle
        // view. It is then dropped so that view builds a fresh one.
        mClusterManager.clearItems();
        mClusterManager.cluster();
        mClusterManager = null;

        // Trailing starts on for every app_name but this one.
        if (!getResources().getString(R.string.app_name).equals("TrackNow Live")) {
            isTrailing = true;
            fabTrailing.setTitle("Hide Trail");
            fabTrailing.setImageResource(R.drawable.ic_trailing_on);
        }

        // Requires a non-empty selection; get(0) on an empty list throws.
        device_id = mSessionManager.getSelectedDeviceIdList().get(0);
        showMaxxLinkData();
        trackerData = RealmManager.getInstance().getTrackerByDeviceId(mSessionManager.getSelectedDeviceIdList().get(0));

        ArrayList<TrackerData> branchFilteredData;
        if (mSessionManager.getSelectedBranchList().size() != 0) {
            branchFilteredData = RealmManager.getInstance().getBranchFilteredData(mSessionManager.getDeviceIdListAgainstUsernameList());
        } else {
            branchFilteredData = RealmManager.getInstance().getAllData();
        }

        allTrackerList = RealmManager.getInstance().getFilteredDataFromVehicleState(branchFilteredData,
                mSessionManager.getVehicleStateSelected(), mSessionManager.getSelectedDeviceIdList());
        if (trackerData == null)
            return;

        // Bottom padding keeps the vehicle centred in the visible part of the map. The main sheet
        // wins when both sheets are expanded.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mMap.setPadding(0, 0, 0, bottom_sheet.getHeight());
        } else if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            // A zero time means no fix time, so the "not available" text is kept. Any other value
            // is used as epoch milliseconds.
            mMap.setPadding(0, 0, 0, bottom_sheet_watch.getHeight());
        } else {
            mMap.setPadding(0, 0, 0, 0);
        }

        long timeUnix = trackerData.getTimeUnix();
        Date date = new Date(timeUnix);
        String timestamp = new SimpleDateFormat("dd-MM-yyyy hh:mma").format(date);


        double speed = trackerData.getSpeed();
        if (!trackerData.isIgnition()) {
            speed = 0.0;
        }

        double lat = trackerData.getLatitude();
        double lng = trackerData.getLongitude();

        ArrayList<LatLng> latLngs = new ArrayList<>();
        // The trail for the selected device restarts empty on every setup.
        trailingLatlngHashMap.put(mSessionManager.getSelectedDeviceIdList().get(0), latLngs);

        String title = trackerData.getName();

        BitmapDescriptor bitmap;
        bitmap = BitmapDescriptorFactory.fromBitmap(getMarkerIcon.getMarkerIcon(trackerData, true));


        //********************************* POI Start ***************************//
        if (isShowPoi) {
            POIFunctions.plotMarkers(mMap, mContext);
        }
        //********************************* POI End ***************************//

        try {
            pojo = new InfoWindowPojo(title, timestamp, speed, trackerData.getAddress(), trackerData.getBatteryLevel(), trackerData.getTemperature(),
                    trackerData.getDeviceid(), trackerData.getFuel(), trackerData.isIgnition(), trackerData.isDoorState(), trackerData.getTimeUnix(),
                    trackerData.getDistance(), trackerData.getTotalDistance(), trackerData.getStatus(), trackerData.getLastIdleTime(),
                    trackerData.isCharging(), trackerData.getPrevOdometer(), trackerData.getLatitude(), trackerData.getLongitude(), getVehicleState(trackerData),
                    trackerData.getGeofenceIds());

            if (BoltMainActivity.shouldClearMap) {
                // A flat marker lies on the map surface and turns with the map's bearing.
                MarkerOptions options = new MarkerOptions().position(new LatLng(lat, lng)).title(title).flat(true).snippet(gson.toJson(pojo))
                        .icon(bitmap);
                if (mSessionManager.isMarkerLabelVisible()) {
                    // Horizontally centred, anchored 70% down the icon, when labels are shown.
                    options.anchor((float) 0.5, (float) 0.7);
                }
                Marker marker = mMap.addMarker(options);

                if (!mSessionManager.isMarkerLabelVisible()) {
                    // Set the rotation of Marker
                    if (shouldRotateMarker(trackerData)) {
                        marker.setRotation(trackerData.getCourse());
                    }
                }
                // markerSet is static and keyed by device id, so it is shared by every instance of
                // this fragment.
                markerSet.put(trackerData.getDeviceid(), marker);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Seeds the bounds used by fitBounds in later updates.
        builder.include(new LatLng(lat, lng));

        //***************************Geofence related implementation ***********************//
        if (BoltMainActivity.shouldClearMap && mSessionManager.isInternetAvailable()) {
            // The geofence lookup runs only on a full rebuild and only with a connection.
            new TaskCheckGeoFenceTrackerActivity(mContext, trackerData.getDeviceid(), null).execute();
        }
        //***************************Geofence related implementation end ***********************//

        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);

        float rotation = trackerData.getCourse();
        try {
            LatLng latlng = new LatLng(trackerData.getLatitude(), trackerData.getLongitude());
            CameraPosition.Builder cameraPosition = new CameraPosition.Builder()
                    .target(latlng)
                    .zoom(16);
            if (!mSessionManager.isMarkerLabelVisible()) {
                if (shouldRotateMarker(trackerData)) {
                    // Camera bearing follows the course only when the marker would also be
                    // rotated, so the two stay consistent.
                    cameraPosition.bearing(rotation);
                }
            }
            CameraUpdate moveCamera = CameraUpdateFactory.newCameraPosition(cameraPosition.build());

            // isMapSetupComplete becomes true only on onFinish. A cancelled animation leaves it
            // unchanged, so live updates stay ignored if it was still false.
            mMap.animateCamera(moveCamera, 1000, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    isMapSetupComplete = true;
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        hideProgress();

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker arg0) {
                // The layout is chosen by marker kind: a tag containing "marker" gives an image
                // marker, a title containing "poi" gives a POI, and anything else gives a vehicle.
                // Both checks ignore case.
                if (arg0.getTag() != null && arg0.getTag().toString().toLowerCase().contains("marker")) {
                    Gson gson = new Gson();
                    View myContentsView = null;
                    myContentsView = getLayoutInflater().inflate(
                            R.layout.image_marker_info_window, null);
                    MarkerFirebasePojo markerFirebasePojo = gson.fromJson(arg0.getSnippet(), MarkerFirebasePojo.class);
                    TextView tv_markerTitle = ((TextView) myContentsView.findViewById(R.id.tv_markerTitle));
                    TextView tv_imageCount = ((TextView) myContentsView.findViewById(R.id.tv_imageCount));
                    ArrayList<String> pathList = markerFirebasePojo.getImagePathList();
                    tv_markerTitle.setText(markerFirebasePojo.getTitle());
                    tv_imageCount.setText(pathList.size() + " photos");
                    return myContentsView;

                } else if (arg0.getTitle() != null && arg0.getTitle().toLowerCase().contains("poi")) {

                    Gson gson = new Gson();
                    POIModel poiModel = gson.fromJson(arg0.getSnippet(), POIModel.class);
                    View myContentsView = null;
                    myContentsView = getLayoutInflater().inflate(
                            R.layout.custom_info_window, null);

                    TextView title = ((TextView) myContentsView
                            .findViewById(R.id.title));
                    TextView snippet1 = ((TextView) myContentsView
                            .findViewById(R.id.snippet1));

                    TextView snippet2 = ((TextView) myContentsView
                            .findViewById(R.id.snippet2));

                    title.setText(poiModel.getTitle());
                    snippet1.setText("Address: " + poiModel.getAddress());
                    snippet2.setText("Description: " + poiModel.getDescription());

                    return myContentsView;
                } else {
                    if (arg0.getTitle() != null && arg0.getTitle().equals("LBS Location")) {
                        // Returning null here and from getInfoContents makes the map fall back to
                        // its default info window.
                        return null;
                    }
                    View myContentsView = null;
                    myContentsView = getLayoutInflater().inflate(
                            R.layout.info_window_layout, null);
                    TextView tv_lat = ((TextView) myContentsView.findViewById(R.id.tv_lat));
                    tv_lat.setText(arg0.getTitle());
                    if (mSessionManager.isMarkerLabelVisible()) {
                        tv_lat.setVisibility(View.GONE);
                    }
                    return myContentsView;
                }
            }

            @Override
            public View getInfoContents(Marker arg0) {

                return null;

            }

        });
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker arg0) {

                // Only image markers react to info-window clicks, and only when their snippet
                // parses to a non-null object.
                if (arg0.getTag() != null && arg0.getTag().toString().toLowerCase().contains("marker")) {
                    Gson gson = new Gson();
                    MarkerFirebasePojo markerFirebasePojo = gson.fromJson(arg0.getSnippet(), MarkerFirebasePojo.class);
                    if (markerFirebasePojo != null) {
                        showMarkerInfoDialog(markerFirebasePojo);
                    }
                }
            }
        });

    }

    /**
     * Each shape is removed once and its field nulled, so calling this again is a no-op.
     */
    public void resetGeofence() {
        if (mCircle != null) {
            mCircle.remove();
            mCircle = null;
        }

        if (mPolygon != null) {
            mPolygon.remove();
            mPolygon = null;
        }

        if (geofenceLine != null) {
            geofenceLine.remove();
            geofenceLine = null;
        }

        geofence = null;
    }
}
