/*
 * Shows one tracked device's recorded route on a Google map and lets the user replay it with play,
 * pause, seek and a 1x–4x speed control. onCreate reads the report type, the device id and a JSON
 * list of image markers from the launching intent, loads the device's TrackerData, prepares tinted
 * vehicle icons and requests the map. onMapReady then either drops a single start marker (type 0)
 * or, for types 1 and 2, fetches path positions from the server. The fetch callback fills the
 * index-aligned lists latLngs, speedList and timeStampArray, plus distanceMap and the stop list,
 * draws stop clusters and starts the geofence task. That task's checkGeofence callback draws any
 * geofences and then calls totalAnimationCarMovement, which draws the route, image, direction,
 * start and end markers and fits the camera. Replay calls the same method with replayClick set to
 * 1, which adds the moving marker at seekPosition and posts animationRunnable; pause, seek, stop,
 * back and destroy remove it again.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.Circle;
import com.google.android.libraries.maps.model.CircleOptions;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.MapStyleOptions;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.android.libraries.maps.model.Polygon;
import com.google.android.libraries.maps.model.PolygonOptions;
import com.google.android.libraries.maps.model.Polyline;
import com.google.android.libraries.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltReportStopsMarkerPojo;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.boltPojos.PathPositionsPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.geofence.GeofencePolyline;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.MarkerCluster;
import in.talvivio.bolt.helper.MarkerClusterRenderer;
import in.talvivio.bolt.interfaces.CheckGeofenceDelegate;
import in.talvivio.bolt.interfaces.LatLngInterpolator;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.TaskCheckGeoFenceTrackerActivity;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the map through onMapReady, handles the my-location button through
 * onMyLocationButtonClick (which runs checkGPSenabled), and acts as the CheckGeofenceDelegate
 * whose checkGeofence(List) callback continues the drawing sequence after the route has been
 * fetched.
 */
public class BoltReportMapActivity extends FragmentActivity
        implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, CheckGeofenceDelegate {
    /**
     * The handler is built with the no-argument constructor while the activity is being created,
     * so it posts to the looper of that thread. Play and resume post animationRunnable to it with
     * no delay. Pause, seek, stopAnimation, onBackPressed and onDestroy remove it with
     * removeCallbacks so no replay step runs after any of these.
     */
    Handler animationHandler = new Handler();
    Runnable animationRunnable = new ReplayStepRunnable(this);
    final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
    @BindView(R.id.text_reportVehicleName)
    TextView vehicleName;
    @BindView(R.id.text_reportCurentDistance)
    TextView currentDistanceText;
    @BindView(R.id.text_reportSpeedText)
    TextView speedText;
    @BindView(R.id.img_reportPauseReplay)
    AppCompatImageView pauseReplay;
    @BindView(R.id.text_reportForwardSpeed)
    TextView forwardSpeedText;
    @BindView(R.id.seekbar_report)
    SeekBar seekBar;
    @BindView(R.id.text_reportCurrentDate)
    TextView currentDateText;
    @BindView(R.id.text_reportCurrentTime)
    TextView currentTimeText;
    @BindView(R.id.layout_replayLayout)
    LinearLayout replayLayout;
    /**
     * Set only once, by the first onMapReady call. Click handlers and the show/hide helpers check
     * it for null because buttons can be tapped before the map arrives.
     */
    GoogleMap mMap;
    /**
     * Taken from the "reportType" intent extra. With 0 the replay bar and the floating menu are
     * hidden and only a start marker is drawn. With 1 or 2 the route is fetched. The end marker in
     * totalAnimationCarMovement is added only when the value is not 0.
     */
    private int reportType = 0;
    private GoogleApiClient googleApiClient;
    private LocationManager mlocManager;
    private ClusterManager<MarkerCluster> clusterManager;
    private MarkerCluster clusterMarker;
    private Context mContext;
    private Circle mCircle;
    private Polygon mPolygon;
    private Polyline geofenceLine;
    private ProgressDialog progressDialog;
    private Geofence geofence;
    private SessionManager mSessionManager;
    /**
     * Request code passed to startResolutionForResult when location settings need a change;
     * onActivityResult matches on it to move the camera or drop googleApiClient.
     */
    private static final int REQUEST_LOCATION = 1000;
    /**
     * Collects every route point, and the start point for type 0, so the camera can be fitted to
     * the whole trip. LatLngBounds.Builder.build throws when nothing was included, which is why
     * each fit is wrapped in try/catch.
     */
    private LatLngBounds.Builder builder;
    /**
     * Replaced by the list returned from BoltCommonMethods.addDirectionMarker on the first draw.
     * Its size decides whether the show/hide directions button appears when the menu is expanded.
     */
    private ArrayList<Marker> directionMarkerList;
    private ArrayList<Marker> imageMarkerList;
    /**
     * Both lists line up with latLngs by index. speedList holds rounded speeds as strings, and
     * timeStampArray holds the raw fix time of each position. The seek handler reads all three
     * lists at the same index.
     */
    ArrayList<String> speedList, timeStampArray;
    ArrayList<LatLng> latLngs;
    private ArrayList<BoltReportStopsMarkerPojo> reportStopsMarkerPojoArrayList;
    /**
     * start stays true from the first play until stopAnimation. replayClick is set to 1 just
     * before totalAnimationCarMovement is called for a replay; that method skips redrawing the
     * static layers in that case and resets the value to 0 when it finishes.
     */
    public boolean start = false;
    public int replayClick = 0;
    /**
     * The moving replay marker. It is null until addTrackerMarker creates it and is set back to
     * null by stopAnimation. It also stays null for vehicle types that addTrackerMarker does not
     * handle.
     */
    Marker marker;
    /**
     * The values last passed to totalAnimationCarMovement. onClickPlayReport starts a replay only
     * when both are non-null, which means the route has been drawn at least once.
     */
    String startTimeStamp;
    String endTimeStamp;
    /**
     * Maps a position index i of at least 1 to the summed distance from point 0 to point i.
     * getRoutePath's success callback fills it, and the seek handler prefers it over summing
     * again. Index 0 is never stored.
     */
    HashMap<Integer, Double> distanceMap;
    /**
     * Index into latLngs of the replay position. The seek bar sets it, addTrackerMarker starts at
     * it when a replay begins, and stopAnimation resets it to 0.
     */
    int seekPosition;
    /**
     * These start empty. onMapReady fills them from the intent's request range and address extras,
     * and the route callback overwrites startTime and endTime with the first and last fix times.
     * They are reused for a refetch, for marker snippets and for the extras passed to
     * BoltMarkerInfoActivity.
     */
    private String startTime = "";
    private String endTime = "";
    private String startAddress = "";
    private String endAddress = "";
    /**
     * Ranges from 0 to 3, shown as 1x to 4x. onClickForward cycles it, and updateTimerSpeed turns
     * it into the multiply values.
     */
    private int forwardSpeed = 0;
    private String date;
    /**
     * The distance shown in the replay bar and in the moving marker's info window. stopAnimation
     * resets it to 0.
     */
    double distanceTravelled = 0.0;
    @BindView(R.id.multiple_actionsReportMap)
    FloatingActionsMenu floatingActionsMenu;
    /**
     * These four buttons are built in code by setUpFloatingMenu, not bound from the layout. Each
     * stores its on/off state as the String tag "showing" or "hidden".
     */
    FloatingActionButton fabShowHideDirection;
    FloatingActionButton fabShowHideStops;
    FloatingActionButton fabShowHideImageMarker;
    FloatingActionButton fabMapType;
    int deviceId;
    /**
     * Vehicle icons tinted once by readyMarkerBitmaps. addTrackerMarker picks one by
     * TrackerData.getVehicleType().
     */
    private Bitmap carOnBitmap;
    private Bitmap bikeOnBitmap;
    private Bitmap truckOnBitmap;
    private Bitmap personalActiveBitmap;
    private Bitmap schoolBusBitmap;
    private Bitmap eRickshawBitmap;
    private Bitmap trainBitmap;
    private Bitmap ambulanceBitmap;
    private Bitmap tankerBitmap;
    private Bitmap tractorBitmap;
    private Bitmap craneBitmap;
    private Bitmap excavatorBitmap;
    private Bitmap roadrollerBitmap;
    private Bitmap stopMarkerBitmap;
    private Bitmap arrowBitmap;
    private Bitmap imageMarkerBitmap;
    private TrackerData trackerData;
    /**
     * Set by addTrackerMarker from the vehicle type and protocol. The seek handler rotates the
     * marker to the travel bearing only when this is true and otherwise re-anchors it at its
     * bottom centre.
     */
    boolean shouldRotate = true;
    boolean isPaused = false;
    /**
     * Image markers parsed from the "marker_data" extra. It is never null after onCreate, so the
     * marker loop in totalAnimationCarMovement can always iterate over it.
     */
    private ArrayList<MarkerFirebasePojo> markerList;
    /**
     * Time in milliseconds per metre for the distance bands used by getAnimationDuration: below
     * 100 m, below 300 m, below 500 m and below 1000 m. These starting values apply until the
     * first forward tap, because updateTimerSpeed is called only from onClickForward. After the
     * speed cycles back to 1x the values are 50/25/10/2 rather than these.
     */
    int multiply1 = 40;
    int multiply2 = 20;
    int multiply3 = 8;
    int multiply4 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_report_map);
        // Binding must happen before any @BindView field is touched. vehicleName, replayLayout and
        // floatingActionsMenu are all used a few lines below.
        ButterKnife.bind(this);
        distanceMap = new HashMap<>();
        mContext = this;
        mSessionManager = SessionManager.getInstance(this);
        // A placeholder date of today in dd-MM-yyyy. getRoutePath replaces it from endTime before
        // each request.
        String d = BoltCommonMethods.convertDate(System.currentTimeMillis(), "dd-MM-yyyy", true);
        date = d;
        timeStampArray = new ArrayList<>();
        directionMarkerList = new ArrayList<>();
        imageMarkerList = new ArrayList<>();
        reportStopsMarkerPojoArrayList = new ArrayList<>();
        mlocManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        int reportType1 = getIntent().getIntExtra("reportType", 0);
        reportType = reportType1;
        deviceId = getIntent().getIntExtra("deviceId", 0);
        String marker_data = getIntent().getStringExtra("marker_data");
        // Gson returns null when the extra is absent, so the null check below makes an empty list
        // the fallback.
        markerList = new Gson().fromJson(marker_data, new TypeToken<ArrayList<MarkerFirebasePojo>>() {
        }.getType());
        if (markerList == null) {
            markerList = new ArrayList<>();
        }
        // getName is called on the result without a null check, so an activity started for a
        // device id with no stored tracker fails here.
        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
        this.trackerData = trackerData;
        vehicleName.setText(trackerData.getName());
        speedList = new ArrayList<String>();
        latLngs = new ArrayList<LatLng>();
        builder = new LatLngBounds.Builder();
        // Type 0 shows only a start point, so the replay bar and the layer menu are hidden. Any
        // other type shows both.
        if (reportType == 0) {
            replayLayout.setVisibility(View.GONE);
            floatingActionsMenu.setVisibility(View.GONE);
        } else {
            replayLayout.setVisibility(View.VISIBLE);
            floatingActionsMenu.setVisibility(View.VISIBLE);
        }
        // Must run after mSessionManager and mContext are set, because every tint reads the
        // session's colour code and every drawable is loaded through mContext.
        readyMarkerBitmaps();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_reportMap);
        // Drawing waits until the map is ready. onMapReady, not onCreate, starts the route fetch.
        mapFragment.getMapAsync(this);
        setUpFloatingMenu();
        // Only onStopTrackingTouch acts, so dragging the thumb does nothing until it is released.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before a route is loaded there is nothing to jump to. Returning here also
                // protects the list lookups below.
                if (latLngs == null || latLngs.size() == 0) {
                    return;
                }
                seekPosition = seekBar.getProgress();
                // Only indices from 1 to size−1 are acted on. Releasing the thumb at 0 leaves the
                // marker, texts and replay state as they were.
                if (seekPosition > 0 && seekPosition < latLngs.size()) {
                    // A seek before any play creates the moving marker at the chosen point. If the
                    // vehicle type has no icon in addTrackerMarker the marker stays null and the
                    // seek stops here.
                    if (marker == null) {
                        addTrackerMarker(latLngs.get(seekPosition));
                        if (marker == null) {
                            return;
                        }
                    }
                    // The map normally has every index from 1 up. The fallback loop adds segment
                    // lengths for i from 1 to seekPosition−1 onto the current distanceTravelled.
                    // For example, seekPosition 3 adds d(0,1)+d(1,2), which ends one segment
                    // earlier than the map's value for index 3.
                    if (distanceMap.containsKey(seekPosition)) {
                        distanceTravelled = distanceMap.get(seekPosition);
                    } else {
                        for (int i = 0; i < seekPosition; i++) {
                            if (i > 0) {
                                distanceTravelled = distanceTravelled + BoltCommonMethods.getDistanceBtwLatLng(latLngs.get(i - 1), latLngs.get(i));
                            }
                        }
                    }
                    // The tag carries the fix time into getInfoContents. A non-null tag there
                    // makes the window show this time and distanceTravelled in place of the plain
                    // snippet.
                    marker.setTag(timeStampArray.get(seekPosition));
                    currentDateText.setText(BoltCommonMethods.convertChinaTime(timeStampArray.get(seekPosition), "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy"));
                    currentTimeText.setText(BoltCommonMethods.convertChinaTime(timeStampArray.get(seekPosition), "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
                    currentDistanceText.setText(new DecimalFormat("#.##").format(distanceTravelled) + " Km");
                    // Calling showInfoWindow again redraws an open window so it picks up the new
                    // tag and distance. A closed window stays closed.
                    if (marker.isInfoWindowShown()) {
                        marker.showInfoWindow();
                    }
                    // The bearing is taken from the marker's old position to the new point before
                    // setPosition moves it. A zero bearing, as when both points are the same,
                    // leaves the current rotation unchanged.
                    float bearing = BoltCommonMethods.getAzimuthBearing(marker.getPosition(), latLngs.get(seekPosition));
                    if (bearing != 0) {
                        if (shouldRotate) {

                            marker.setRotation(bearing);
                        } else {
                            // Icons that must not rotate, such as person, train or machines, are
                            // kept upright and anchored at their bottom centre instead.
                            marker.setAnchor(0.5f, 1.0f);


                        }
                    }
                    marker.setPosition(latLngs.get(seekPosition));
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLngs.get(seekPosition))      // Sets the center of the map to the selected point
                            .zoom(mMap.getCameraPosition().zoom)                   // Sets the zoom
                            .build();
                    // The camera follows the new point at the current zoom over 200 ms. Any
                    // exception from the map is printed and does not stop the handler.
                    try {
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 200, new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Speeds are stored as strings of rounded numbers, so "42" is parsed to 42.0
                    // and shown as 42.
                    speedText.setText(String.valueOf((int) Double.parseDouble(speedList.get(seekPosition))));
                    // A seek always leaves the replay paused: the pending step is removed and the
                    // play icon is shown. The next play tap takes the isPaused branch of
                    // onClickPlayReport and resumes from this position.
                    animationHandler.removeCallbacks(animationRunnable);
                    pauseReplay.setImageResource(R.drawable.ic_play_button);
                    isPaused = true;
                }
            }
        });
    }

    /**
     * Builds the four mini buttons, adds them to the menu and keeps them hidden until the menu
     * expands. Each click collapses the menu and flips the button's tag between "showing" and
     * "hidden", and its title and icon show the action the next tap will perform.
     */
    private void setUpFloatingMenu() {
        fabShowHideDirection = new FloatingActionButton(mContext);
        fabShowHideDirection.setTag("showing");
        fabShowHideDirection.setTitle(getString(R.string.text_hide_directions));
        fabShowHideDirection.setSize(FloatingActionButton.SIZE_MINI);
        fabShowHideDirection.setImageResource(R.drawable.ic_report_map_nav_icon_on);

        fabShowHideStops = new FloatingActionButton(mContext);
        fabShowHideStops.setTag("showing");
        fabShowHideStops.setTitle(getString(R.string.text_hide_stops));
        fabShowHideStops.setSize(FloatingActionButton.SIZE_MINI);
        fabShowHideStops.setImageResource(R.drawable.ic_report_map_stop_icon_on);

        fabShowHideImageMarker = new FloatingActionButton(mContext);
        fabShowHideImageMarker.setTag("showing");
        fabShowHideImageMarker.setTitle(getString(R.string.text_hide_image_marker));
        fabShowHideImageMarker.setSize(FloatingActionButton.SIZE_MINI);
        fabShowHideImageMarker.setImageResource(R.drawable.ic_report_map_stop_icon_on);

        fabMapType = new FloatingActionButton(mContext);
        fabMapType.setTag("showing");
        fabMapType.setTitle(getString(R.string.text_satellite_map));
        fabMapType.setSize(FloatingActionButton.SIZE_MINI);
        fabMapType.setImageResource(R.drawable.ic_map_satellite);

        floatingActionsMenu.addButton(fabShowHideDirection);
        floatingActionsMenu.addButton(fabShowHideStops);
        floatingActionsMenu.addButton(fabShowHideImageMarker);
        floatingActionsMenu.addButton(fabMapType);
        // Buttons are hidden until the menu expands. On expand, the direction, stop and image
        // buttons appear only when their lists have entries, while the map-type button always
        // appears.
        fabShowHideDirection.setVisibility(View.GONE);
        fabShowHideStops.setVisibility(View.GONE);
        fabShowHideImageMarker.setVisibility(View.GONE);
        fabMapType.setVisibility(View.GONE);
        floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                if (fabShowHideDirection != null && directionMarkerList.size() > 0) {
                    fabShowHideDirection.setVisibility(View.VISIBLE);
                }
                if (fabShowHideStops != null && reportStopsMarkerPojoArrayList.size() > 0) {
                    fabShowHideStops.setVisibility(View.VISIBLE);
                }
                if (fabShowHideImageMarker != null && imageMarkerList.size() > 0) {
                    fabShowHideImageMarker.setVisibility(View.VISIBLE);
                }
                if (fabMapType != null) {
                    fabMapType.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMenuCollapsed() {
                if (fabShowHideDirection != null) {
                    fabShowHideDirection.setVisibility(View.GONE);
                }
                if (fabShowHideStops != null) {
                    fabShowHideStops.setVisibility(View.GONE);
                }
                if (fabShowHideImageMarker != null) {
                    fabShowHideImageMarker.setVisibility(View.GONE);
                }
                if (fabMapType != null) {
                    fabMapType.setVisibility(View.GONE);
                }
            }
        });
        fabShowHideDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingActionsMenu.collapse();
                if (fabShowHideDirection.getTag().equals("showing")) {
                    fabShowHideDirection.setTag("hidden");
                    fabShowHideDirection.setTitle(getString(R.string.text_show_directions));
                    fabShowHideDirection.setImageResource(R.drawable.ic_report_map_nav_icon_off);
                    // Hiding only sets each direction marker invisible, so showing them again
                    // needs no redraw.
                    hideDirectionMarkers();
                } else {
                    fabShowHideDirection.setTag("showing");
                    fabShowHideDirection.setTitle(getString(R.string.text_hide_directions));
                    fabShowHideDirection.setImageResource(R.drawable.ic_report_map_nav_icon_on);
                    showDirectionMarkers();
                }
            }
        });
        fabShowHideImageMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingActionsMenu.collapse();
                if (fabShowHideImageMarker.getTag().equals("showing")) {
                    fabShowHideImageMarker.setTag("hidden");
                    fabShowHideImageMarker.setTitle(getString(R.string.text_show_image_marker));
                    fabShowHideImageMarker.setImageResource(R.drawable.ic_report_map_stop_icon_off);
                    hideImageMarkers();
                } else {
                    fabShowHideImageMarker.setTag("showing");
                    fabShowHideImageMarker.setTitle(getString(R.string.text_hide_image_marker));
                    fabShowHideImageMarker.setImageResource(R.drawable.ic_report_map_stop_icon_on);
                    showImageMarkers();
                }
            }
        });
        fabShowHideStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingActionsMenu.collapse();
                if (fabShowHideStops.getTag().equals("showing")) {
                    fabShowHideStops.setTag("hidden");
                    fabShowHideStops.setTitle(getString(R.string.text_show_stops));
                    fabShowHideStops.setImageResource(R.drawable.ic_report_map_stop_icon_off);
                    // Stops are cleared from the cluster manager rather than hidden. Showing them
                    // again rebuilds a new ClusterManager from reportStopsMarkerPojoArrayList.
                    hideStopsMarkers();
                } else {
                    fabShowHideStops.setTag("showing");
                    fabShowHideStops.setTitle(getString(R.string.text_hide_stops));
                    fabShowHideStops.setImageResource(R.drawable.ic_report_map_stop_icon_on);
                    showStopsMarkers();
                }
            }
        });
        fabMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((mMap == null)) {
                    return;
                }
                floatingActionsMenu.collapse();
                // The map switches between hybrid and normal. Any type other than hybrid,
                // including the starting normal map, goes to hybrid. The title and icon then name
                // the type the next tap switches back to.
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    fabMapType.setTitle(getString(R.string.text_satellite_map));
                    fabMapType.setImageResource(R.drawable.ic_map_satellite);
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    fabMapType.setTitle(getString(R.string.text_normal_map));
                    fabMapType.setImageResource(R.drawable.ic_map_normal);
                }
            }
        });
    }

    /**
     * Delivered on the main thread. It copies connectivity into SessionManager, where getRoutePath
     * reads it before sending a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        if (status.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    /**
     * Each vehicle drawable is turned into a bitmap and pixels of one fixed base green are
     * replaced. When the session colour code is 0 the replacement is that same green, which leaves
     * the icon as drawn. The personal marker is the exception and gets a teal instead. Stop, arrow
     * and image-marker bitmaps are not recoloured.
     */
    private void readyMarkerBitmaps() {
        Drawable carDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_car);
        Bitmap carBitmap = CommonMethods.convertDrawableToBitmap(carDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            carOnBitmap = CommonMethods.replaceColor(carBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            carOnBitmap = CommonMethods.replaceColor(carBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        }
        Drawable bikeDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_bike);
        Bitmap bikeBitmap = CommonMethods.convertDrawableToBitmap(bikeDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            bikeOnBitmap = CommonMethods.replaceColor(bikeBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            bikeOnBitmap = CommonMethods.replaceColor(bikeBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        }
        Drawable truckDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_truck_new);
        Bitmap truckBitmap = CommonMethods.convertDrawableToBitmap(truckDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            truckOnBitmap = CommonMethods.replaceColor(truckBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            truckOnBitmap = CommonMethods.replaceColor(truckBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        }
        try {
            Drawable personalActiveDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_marker);
            Bitmap personalActiveBitmap = CommonMethods.convertDrawableToBitmap(personalActiveDrawable);
            if (mSessionManager.getOnlineVehicleColorCode() == 0) {
                this.personalActiveBitmap = CommonMethods.replaceColor(personalActiveBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0F9595"));
            } else {
                this.personalActiveBitmap = CommonMethods.replaceColor(personalActiveBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

            }
        } catch (Exception e) {
            // The try block's local variable is out of scope here, so this assignment sets the
            // field. The personal icon falls back to the tinted car icon when loading or tinting
            // it throws.
            personalActiveBitmap = carOnBitmap;
        }

        Drawable stopMarkerDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_idle_marker_report);
        Bitmap stopMarkerBitmap = CommonMethods.convertDrawableToBitmap(stopMarkerDrawable);
        this.stopMarkerBitmap = stopMarkerBitmap;

        Drawable arrowDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_map_report_arrow);
        arrowBitmap = CommonMethods.convertDrawableToBitmap(arrowDrawable);


        Drawable schoolBusDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_school_bus);
        Bitmap schoolBusBitmap = CommonMethods.convertDrawableToBitmap(schoolBusDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            this.schoolBusBitmap = CommonMethods.replaceColor(schoolBusBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            this.schoolBusBitmap = CommonMethods.replaceColor(schoolBusBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        }

        Drawable eRickshawDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_erickshaw);
        Bitmap eRickshawBitmap = CommonMethods.convertDrawableToBitmap(eRickshawDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            this.eRickshawBitmap = CommonMethods.replaceColor(eRickshawBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            this.eRickshawBitmap = CommonMethods.replaceColor(eRickshawBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        }

        Drawable trainDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_train);
        Bitmap trainBitmap = CommonMethods.convertDrawableToBitmap(trainDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            this.trainBitmap = CommonMethods.replaceColor(trainBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            this.trainBitmap = CommonMethods.replaceColor(trainBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        }

        Drawable ambulanceDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_ambulance);
        Bitmap ambulanceBitmap = CommonMethods.convertDrawableToBitmap(ambulanceDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            this.ambulanceBitmap = CommonMethods.replaceColor(ambulanceBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            this.ambulanceBitmap = CommonMethods.replaceColor(ambulanceBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        }

        Drawable tankerDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_tanker);
        Bitmap tankerBitmap = CommonMethods.convertDrawableToBitmap(tankerDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            this.tankerBitmap = CommonMethods.replaceColor(tankerBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            this.tankerBitmap = CommonMethods.replaceColor(tankerBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }

        Drawable tractorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_tractor);
        Bitmap tractorBitmap = CommonMethods.convertDrawableToBitmap(tractorDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            this.tractorBitmap = CommonMethods.replaceColor(tractorBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            this.tractorBitmap = CommonMethods.replaceColor(tractorBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }

        Drawable craneDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_crane);
        Bitmap craneBitmap = CommonMethods.convertDrawableToBitmap(craneDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            this.craneBitmap = CommonMethods.replaceColor(craneBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            this.craneBitmap = CommonMethods.replaceColor(craneBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        }

        Drawable excavatorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_excavator);
        Bitmap excavatorBitmap = CommonMethods.convertDrawableToBitmap(excavatorDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            this.excavatorBitmap = CommonMethods.replaceColor(excavatorBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            this.excavatorBitmap = CommonMethods.replaceColor(excavatorBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        }

        Drawable roadrollerDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_road_roller);
        Bitmap roadrollerBitmap = CommonMethods.convertDrawableToBitmap(roadrollerDrawable);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            this.roadrollerBitmap = CommonMethods.replaceColor(roadrollerBitmap, Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            this.roadrollerBitmap = CommonMethods.replaceColor(roadrollerBitmap, Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());

        }

        Drawable imageMarkerDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_image_marker);
        imageMarkerBitmap = CommonMethods.convertDrawableToBitmap(imageMarkerDrawable);
    }

    /**
     * The button has three states. Before a replay has started, it begins one if the route is
     * drawn and otherwise fetches the route again. While a replay is running, it toggles pause:
     * resuming posts the step at once, and pausing removes it.
     */
    @OnClick(R.id.img_reportPauseReplay)
    public void onClickPlayReport() {
        if (!start) {
            // startTimeStamp and endTimeStamp are only set by totalAnimationCarMovement, so this
            // branch needs a route that is already on the map. replayClick is set to 1 so that
            // call adds the moving marker and posts the step instead of redrawing the route.
            if (this.latLngs.size() > 0 && startTimeStamp != null && endTimeStamp != null) {
                start = true;
                replayClick = 1;
                pauseReplay.setImageResource(R.drawable.ic_pause_button);
                totalAnimationCarMovement(this.latLngs, this.startTimeStamp, this.endTimeStamp, this.builder, this.speedList, timeStampArray);
            } else {
                // With no drawn route the request is sent again for the stored startTime and
                // endTime, reformatted to the ISO pattern the server call uses. After a successful
                // fetch the user has to tap play again.
                getRoutePath(BoltCommonMethods.convertDateISTToUTC(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                        BoltCommonMethods.convertDateISTToUTC(endTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
            }
        } else {
            if (isPaused) {
                isPaused = false;
                pauseReplay.setImageResource(R.drawable.ic_pause_button);
                animationHandler.postDelayed(animationRunnable, 0);

            } else {
                isPaused = true;
                pauseReplay.setImageResource(R.drawable.ic_play_button);
                animationHandler.removeCallbacks(animationRunnable);

            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only the first map instance is kept. onRequestPermissionsResult calls this method again
        // with mMap itself after a grant, so nothing is overwritten.
        if (mMap == null) {
            mMap = googleMap;
        }
        // Without a location permission, fine location is requested with code 201 and the method
        // returns. Styling, markers and the route fetch therefore happen only once
        // onRequestPermissionsResult calls this method again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
            }
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.style_json));
        if (reportType == 0) {
            // Type 0 has no replay bar below the map, so the map's margins are cleared. The cast
            // assumes the map view sits in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.map_reportMap).getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            findViewById(R.id.map_reportMap).setLayoutParams(params);
        }
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setOnMyLocationButtonClickListener(this);
        switch (reportType) {
            case 0:
                // The start coordinates default to 0.0 when absent. Type 0 shows just a green
                // start marker with the start time as snippet, zoomed to level 16, and fetches no
                // route.
                double startLat = getIntent().getDoubleExtra("startLat", 0.0d);
                double startLng = getIntent().getDoubleExtra("startLng", 0.0d);
                LatLng startLatLng = new LatLng(startLat, startLng);
                builder.include(startLatLng);
                mMap.addMarker(new MarkerOptions().position(startLatLng).title(getString(R.string.marker_start_location)).snippet(getIntent().getStringExtra("startTime")).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 16));
                break;
            case 1:
            case 2:
                // Types 1 and 2 take the range as "yyyy-MM-dd HH:mm:ss" strings and reformat them
                // with convertDateISTToUTC into the ISO pattern ending in 'Z' before fetching. Any
                // other type draws nothing here.
                startTime = getIntent().getStringExtra("startTime");
                String utcStartTime = BoltCommonMethods.convertDateISTToUTC(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                endTime = getIntent().getStringExtra("endTime");
                String utcEndTime = BoltCommonMethods.convertDateISTToUTC(endTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                startAddress = getIntent().getStringExtra("startAddress");
                endAddress = getIntent().getStringExtra("endAddress");
                getRoutePath(utcStartTime, utcEndTime);
        }
        mMap.getUiSettings().setMapToolbarEnabled(true);
    }

    /**
     * Needs a connection flag from SessionManager, otherwise it only shows a toast. A
     * non-cancelable progress dialog stays up until onFailure, an empty result, or the later
     * checkGeofence callback dismisses it. On a token refresh the same params and callback are
     * sent again.
     */
    private void getRoutePath(final String startTime, final String endTime) {
        if (mSessionManager.isInternetAvailable()) {
            // This reads the field endTime, not the endTime parameter, which is already in the
            // request format.
            date = BoltCommonMethods.convertChinaDateFormat(this.endTime, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy");
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.progress_please_wait_));
            progressDialog.show();
            HashMap<String, Integer> inputs = new HashMap<>();
            final HashMap<String, Object> params = new HashMap<>();
            params.put("start", startTime);
            params.put("end", endTime);
            params.put("timezone_offset", "0");
            params.put("inputs", inputs);
            params.put("device_ids", deviceId);
            params.put("fwd_variable", 0);
            RequestCallBack<ResponseModel<List<PathPositionsPojo>>> requestCallBack = new RequestCallBack<ResponseModel<List<PathPositionsPojo>>>() {
                @Override
                public void onSuccess(ResponseModel<List<PathPositionsPojo>> response) {
                    // This local list shadows the field. The field is replaced only after the loop
                    // finishes, so the seek handler never sees a half-built route.
                    ArrayList<LatLng> latLngs = new ArrayList<>();
                    if (response.getData().size() > 0) {
                        pauseReplay.setEnabled(true);
                        BoltReportStopsMarkerPojo boltReportStopsMarkerPojo = new BoltReportStopsMarkerPojo();
                        reportStopsMarkerPojoArrayList = new ArrayList<>();
                        timeStampArray = new ArrayList<>();
                        // The stop-duration setting is multiplied by 60 and compared below with
                        // durations that have been divided by 1000 and are later shown as seconds.
                        // For example, a setting of 5 gives a threshold of 300.
                        long stopDurationMillis = Long.parseLong(mSessionManager.getStopDurationReport()) * 60;
                        LatLng startingLatLng = null;
                        Location startingLocation = null;
                        double total = 0;
                        long startTimeStamp = 0;
                        for (int i = 0; i < response.getData().size(); i++) {
                            PathPositionsPojo positionsPojo = response.getData().get(i);
                            LatLng currentLatLng = new LatLng(positionsPojo.getLatitude(), positionsPojo.getLongitude());
                            if (i > 0) {
                                // Running total of segment lengths. After point i it holds the
                                // distance from point 0 to point i, stored under key i for the
                                // seek handler.
                                total = total + BoltCommonMethods.getDistanceBtwLatLng(new LatLng(response.getData().get(i - 1).getLatitude(), response.getData().get(i - 1).getLongitude()), currentLatLng);
                                distanceMap.put(i, total);
                            }
                            timeStampArray.add(positionsPojo.getFixtime());
                            // The first and last fix times replace the requested range in the
                            // startTime and endTime fields. They are later shown as the start and
                            // end marker times and used for a refetch.
                            if (i == 0) {
                                BoltReportMapActivity.this.startTime = BoltCommonMethods.convertChinaTime(positionsPojo.getFixtime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                            }
                            if (i == response.getData().size() - 1) {
                                BoltReportMapActivity.this.endTime = BoltCommonMethods.convertChinaTime(positionsPojo.getFixtime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                            }
                            LatLng latLng = new LatLng(positionsPojo.getLatitude(), positionsPojo.getLongitude());
                            builder.include(latLng);
                            latLngs.add(latLng);
                            speedList.add(String.valueOf(Math.round(positionsPojo.getSpeed())));
                            Location location = new Location("gps");
                            location.setLatitude(currentLatLng.latitude);
                            location.setLongitude(currentLatLng.longitude);
                            // On the first point the run starts there. Because startingLocation is
                            // overwritten with each point at the end of the loop, later points are
                            // compared only with the previous point.
                            if (startingLocation == null) {
                                startingLocation = location;
                                startTimeStamp = BoltCommonMethods.getUnix(positionsPojo.getFixtime(), "yyyy-MM-dd HH:mm:ss");
                                startingLatLng = currentLatLng;
                            }
                            // A stop is recorded when the vehicle leaves a place after staying
                            // longer than the threshold. startTimeStamp holds the time it arrived
                            // at the previous point. For example, with a threshold of 300: A at
                            // 10:00, A at 10:10, then B at 10:12 gives a gap of 720, so a stop is
                            // recorded at A titled "10:00 - 10:12". Arrival time then becomes
                            // 10:12.
                            if (location.distanceTo(startingLocation) > 0) {
                                long endTimeStamp = BoltCommonMethods.getUnix(positionsPojo.getFixtime(), "yyyy-MM-dd HH:mm:ss");
                                long duration = (endTimeStamp - startTimeStamp) / 1000L;
                                String endTime = BoltCommonMethods.convertDate(endTimeStamp, "MMM dd, yyyy '@' hh:mm a", false);
                                String startTime = BoltCommonMethods.convertDate(startTimeStamp, "MMM dd, yyyy '@' hh:mm a", false);
                                String title = startTime + " - " + endTime;
                                if (duration > stopDurationMillis) {
                                    BoltReportStopsMarkerPojo boltReportPathPojo = new BoltReportStopsMarkerPojo(startingLatLng, duration, 0, title);
                                    reportStopsMarkerPojoArrayList.add(boltReportPathPojo);
                                }
                                startTimeStamp = BoltCommonMethods.getUnix(positionsPojo.getFixtime(), "yyyy-MM-dd HH:mm:ss");
                            }

                            startingLocation = location;
                            startingLatLng = currentLatLng;
                        }
                        // Clearing removes everything drawn before, including earlier route layers
                        // and geofence shapes, so the redraw that follows starts from an empty
                        // map.
                        mMap.clear();
                        if (latLngs.size() > 1) {
                            // The seek bar's range is the point indices 0..size−1. A single point
                            // leaves the previous maximum in place.
                            seekBar.setMax(latLngs.size() - 1);
                        }
                        // The order matters: stop clusters go on first, the field latLngs is
                        // replaced, and then the geofence task starts. Its callback draws the
                        // route from these fields and dismisses the dialog.
                        drawIdleTimeMarkerOnMap(reportStopsMarkerPojoArrayList);
                        BoltReportMapActivity.this.latLngs = latLngs;
                        checkGeofence();

                    } else {
                        // With no positions the dialog is closed, unless the activity is already
                        // destroyed, and a toast is shown. The map and replay state are not
                        // changed.
                        if (!isDestroyed() && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(mContext, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    if (!isDestroyed() && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    pauseReplay.setEnabled(false);
                    // A 204 from the server is treated as "no path" rather than as a failed
                    // request. In both cases the play button is disabled until a later successful
                    // fetch enables it.
                    if (errorCode == 204) {
                        Toast.makeText(mContext, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onTokenRefresh(String refreshToken) {
                    // The literal "unauthorized_user" logs the user out. Any other value is saved
                    // as the new bearer token and the same request is sent again with this
                    // callback.
                    if (refreshToken.equals("unauthorized_user")) {
                        Log.d("Token", "Failure");
                        BoltCommonMethods.logoutUnauthorizedUser(BoltReportMapActivity.this);
                    } else {
                        Log.d("Token", "Success");
                        mSessionManager.saveBearerToken(refreshToken);
                        RcRequestManager.getInstance().getPathPositions(params, mSessionManager.getBearerToken(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                    }
                }
            };
            RcRequestManager.getInstance().getPathPositions(params, mSessionManager.getBearerToken(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), requestCallBack);
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void checkGeofence() {
        // Runs the geofence lookup for the tracker's device id. When it finishes it calls
        // checkGeofence(List) on this activity, which continues the drawing sequence.
        new TaskCheckGeoFenceTrackerActivity(mContext, trackerData.getDeviceid(), this).execute();
    }

    /**
     * Only the last circle, polygon and polyline stored in the fields are removed here. Shapes
     * drawn earlier in a multi-geofence loop were already removed from the map by mMap.clear in
     * the route callback.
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

    private void createGeoFence(List<GeofenceResponse> data) {
        if (data == null) {
            return;
        }
        resetGeofence();

        // Each response becomes a Geofence and is drawn by the type of its geometry. The geofence
        // field ends up holding the last one. Every geofence still passes through this loop when
        // mMap is null, but nothing is drawn.
        for (int i = 0; i < data.size(); i++) {
            this.geofence = new Geofence(data.get(i));
            GeofenceGeometry geofenceGeometry = this.geofence.getGeometry();

            if (mMap != null) {
                String geofenceColor = data.get(i).getAttributes().getColorCode();
                // The defaults are a blue stroke and a blue fill at alpha 30. A colour code
                // replaces the stroke and builds the fill by prefixing alpha 4D to the digits
                // after the last '#'. For example, "#FF0000" gives a fill of "#4DFF0000", which is
                // red at about 30% opacity.
                int strokeColor = Color.rgb(0, 0, 255);
                int fillColor = Color.argb(30, 0, 0, 255);
                if (geofenceColor != null && !geofenceColor.equals("")) {
                    strokeColor = Color.parseColor(geofenceColor);
                    String fillColorHex = "#4D" + geofenceColor.substring(geofenceColor.lastIndexOf("#") + 1);
                    fillColor = Color.parseColor(fillColorHex);
                }
                if (geofenceGeometry instanceof GeofenceCircle) {
                    GeofenceCircle geofenceCircle = (GeofenceCircle) geofenceGeometry;
                    CircleOptions circleOptions = new CircleOptions()
                            .center(new LatLng(geofenceCircle.getCenterLatitude(), geofenceCircle.getCenterLongitude()))
                            .radius(geofenceCircle.getRadius())
                            .fillColor(fillColor)
                            .strokeColor(strokeColor)
                            .strokeWidth(3);
                    mCircle = mMap.addCircle(circleOptions);
                    mCircle.setTag(data.get(i).getName());
                    mCircle.setClickable(true);
                    // There is one click listener per shape kind, and it reads the clicked shape's
                    // tag. Setting it again for each geofence keeps it working for all shapes of
                    // that kind.
                    mMap.setOnCircleClickListener(new GoogleMap.OnCircleClickListener() {
                        @Override
                        public void onCircleClick(Circle circle) {
                            Toast.makeText(mContext, "Geofence Name : " + circle.getTag().toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (geofenceGeometry instanceof GeofencePolygon) {
                    GeofencePolygon geofencePolygon = (GeofencePolygon) geofenceGeometry;
                    ArrayList<LatLng> latLngList = new ArrayList<>();
                    for (int j = 0; j < geofencePolygon.getCoordinates().size(); j++) {
                        latLngList.add(new LatLng(geofencePolygon.getCoordinates().get(j).getLat(),
                                geofencePolygon.getCoordinates().get(j).getLon()));
                    }
                    PolygonOptions polygonOptions = new PolygonOptions()
                            .addAll(latLngList)
                            .fillColor(fillColor)
                            .strokeColor(strokeColor)
                            .strokeWidth(3);
                    mPolygon = mMap.addPolygon(polygonOptions);
                    mPolygon.setTag(data.get(i).getName());
                    mPolygon.setClickable(true);
                    mMap.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {
                        @Override
                        public void onPolygonClick(Polygon polygon) {
                            Toast.makeText(mContext, "Geofence Name : " + polygon.getTag().toString(), Toast.LENGTH_LONG).show();

                        }
                    });

                } else if (geofenceGeometry instanceof GeofencePolyline) {
                    GeofencePolyline geofencePolyline = (GeofencePolyline) geofenceGeometry;
                    ArrayList<LatLng> latLngList = new ArrayList<>();
                    for (int j = 0; j < geofencePolyline.getCoordinates().size(); j++) {
                        latLngList.add(new LatLng(geofencePolyline.getCoordinates().get(j).getLat(),
                                geofencePolyline.getCoordinates().get(j).getLon()));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngList).color(strokeColor);
                    geofenceLine = mMap.addPolyline(polylineOptions);
                    geofenceLine.setTag(data.get(i).getName());
                    geofenceLine.setClickable(true);
                    mMap.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
                        @Override
                        public void onPolylineClick(Polyline polyline) {
                            Toast.makeText(mContext, "Geofence Name : " + polyline.getTag().toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
        // The route layers are drawn only after all geofences, so the route line and markers are
        // added after the shapes.
        totalAnimationCarMovement(latLngs, startTime, endTime, builder, speedList, timeStampArray);
    }

    /**
     * A new ClusterManager is built on each call, so showing stops again replaces the previous
     * manager and its items. Every stop becomes a cluster item whose icon has its idle time
     * written onto the idle-marker bitmap.
     */
    private void drawIdleTimeMarkerOnMap(ArrayList<BoltReportStopsMarkerPojo> reportPos) {
        if (mMap == null) {
            return;
        }
        clusterManager = new ClusterManager<MarkerCluster>(this, mMap);
        for (BoltReportStopsMarkerPojo boltReportPathPojo : reportPos) {
            String formattedTime = boltReportPathPojo.getTimeGapInSeconds() + " secs";
            long idleTimeInMinutes = 0;
            // Gaps of 60 seconds or less stay as "N secs" with idleTimeInMinutes 0. Longer gaps
            // use whole hours plus leftover minutes. For example, 3725 s gives hours 1, minutes 62
            // and residual 2, shown as "1 hr 2 mins" with idleTimeInMinutes 62.
            if (boltReportPathPojo.getTimeGapInSeconds() > 60) {
                long minutes = TimeUnit.SECONDS.toMinutes(boltReportPathPojo.getTimeGapInSeconds());
                long hours = TimeUnit.SECONDS.toHours(boltReportPathPojo.getTimeGapInSeconds());
                long minutesResidual = TimeUnit.SECONDS.toMinutes(boltReportPathPojo.getTimeGapInSeconds()) - TimeUnit.HOURS.toMinutes(hours);
                idleTimeInMinutes = minutes;
                if (minutesResidual == 1) {
                    formattedTime = minutesResidual + " min";
                } else {
                    formattedTime = minutesResidual + " mins";
                }
                if (hours > 0) {
                    if (hours == 1) {
                        formattedTime = hours + " hr " + formattedTime;
                    } else {
                        formattedTime = hours + " hrs " + formattedTime;
                    }
                }
            }

            Bitmap timeBitmap = BoltCommonMethods.makeBitmap(mContext, formattedTime, CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(mContext, R.drawable.ic_idle_marker_report)));
            MarkerCluster markerCluster = new MarkerCluster(boltReportPathPojo.getLatLng(), timeBitmap, idleTimeInMinutes, boltReportPathPojo.getTitle());
            clusterManager.addItem(markerCluster);
        }
        // Camera idle, marker click, info-window adapter and info-window click are routed to the
        // cluster manager. totalAnimationCarMovement runs later in the fetch sequence and replaces
        // the adapter and the info-window click listener with its own. Showing stops again routes
        // them back here.
        mMap.setOnCameraIdleListener(clusterManager);
        mMap.setOnMarkerClickListener(clusterManager);
        mMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        mMap.setOnInfoWindowClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MarkerCluster>() {
            @Override
            public boolean onClusterClick(Cluster<MarkerCluster> cluster) {
                // A cluster tap zooms to the bounds of its items and returns true so the map does
                // not also handle the tap. The fitted area is the full screen width by 85% of the
                // height with 12% of the width as padding. For example, 1080×2400 gives 1080×2040
                // with 129 px padding.
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (MarkerCluster markerCluster : cluster.getItems()) {
                    builder.include(markerCluster.getPosition());
                }
                try {
                    LatLngBounds bounds = builder.build();
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels) * (0.15));
                    int padding = (int) (width * 0.12); // offset from edges of the map 12% of screen
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    mMap.animateCamera(cu);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        clusterManager.setOnClusterInfoWindowClickListener(new ClusterManager.OnClusterInfoWindowClickListener<MarkerCluster>() {
            @Override
            public void onClusterInfoWindowClick(Cluster<MarkerCluster> cluster) {

            }
        });
        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MarkerCluster>() {
            @Override
            public boolean onClusterItemClick(MarkerCluster markerCluster) {
                // Reverse geocodes the item's position synchronously and joins up to three address
                // lines with commas. The item is kept in clusterMarker so getInfoContents can fall
                // back to its snippet. Returning false lets the map go on with its default
                // handling of the tap.
                Geocoder geocoder = new Geocoder(mContext.getApplicationContext(), Locale.getDefault());
                try {
                    List<Address> addresses = geocoder.getFromLocation(markerCluster.getPosition().latitude, markerCluster.getPosition().longitude, 1);
                    if (!addresses.isEmpty()) {
                        String address = "";
                        if (addresses.get(0).getAddressLine(1) != null && addresses.get(0).getAddressLine(2) != null) {
                            address = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1) + "," + addresses.get(0).getAddressLine(2);
                        } else if (addresses.get(0).getAddressLine(1) != null) {
                            address = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1);
                        } else {
                            address = addresses.get(0).getAddressLine(0);
                        }
                        clusterMarker = markerCluster;
                        clusterMarker.setSnippet(address);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        clusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<MarkerCluster>() {
            @Override
            public void onClusterItemInfoWindowClick(MarkerCluster markerCluster) {

            }
        });
        // The custom renderer is set before cluster() so the first rendering of the items already
        // uses it.
        MarkerClusterRenderer markerClusterRenderer = new MarkerClusterRenderer(this, mMap, clusterManager);
        clusterManager.setRenderer(markerClusterRenderer);
        clusterManager.cluster();
    }

    /**
     * With replayClick 0 it draws the static layers: route line, image markers, direction arrows,
     * and start and end markers. With replayClick 1 it only starts the replay. Both cases then
     * install the info-window adapter and click listener, fit the camera to the whole route, and
     * reset replayClick to 0.
     */
    private void totalAnimationCarMovement(ArrayList<LatLng> latLngs, String startTimeStamp, String endTimeStamp, LatLngBounds.Builder builder, ArrayList<String> speedList, ArrayList<String> timeStampArray) {
        this.latLngs = latLngs;
        this.speedList = speedList;
        this.startTimeStamp = startTimeStamp;
        this.endTimeStamp = endTimeStamp;
        this.builder = builder;
        if (replayClick == 0) {
            mMap.addPolyline(new PolylineOptions()
                    .addAll(latLngs)
                    .color(Color.parseColor("#2929EF"))
                    .visible(true)
                    .geodesic(true)
                    .width(6));
            imageMarkerList.clear();
            for (int i = 0; i < markerList.size(); i++) {
                MarkerFirebasePojo markerFirebasePojo = markerList.get(i);
                // The tag is "MARKER1", "MARKER2" and so on, and the snippet carries the marker's
                // JSON. The adapter and the click listener recognise image markers by the
                // lowercase tag containing "marker" and rebuild the data from the snippet.
                String markerTitle = "MARKER" + (i + 1);
                Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(markerFirebasePojo.getDeviceLat(), markerFirebasePojo.getDeviceLng())).title(markerFirebasePojo.getTitle()).icon(BitmapDescriptorFactory.fromBitmap(imageMarkerBitmap)).snippet(new Gson().toJson(markerFirebasePojo)));
                marker.setTag(markerTitle);
                imageMarkerList.add(marker);

            }
        }
        if (replayClick == 0) {
            directionMarkerList = BoltCommonMethods.addDirectionMarker(this.latLngs, arrowBitmap, mMap);
        } else {
            // A replay starts at seekPosition. That is 0 on the first play, or the point picked
            // with the seek bar. The moving marker is created only if it does not exist yet, and
            // the first step is posted with no delay.
            if (start) {
                if (marker == null) {
                    addTrackerMarker(latLngs.get(seekPosition));
                }
                animationHandler.postDelayed(animationRunnable, 0);
            }
        }
        if (replayClick == 0) {
            mMap.addMarker(new MarkerOptions()
                    .position(latLngs.get(0))
                    .title(getString(R.string.marker_start_location))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).snippet(getString(R.string.text_time) + ": " + startTimeStamp));
            // Type 0 never has an end point, so only the start marker is added for it.
            if (reportType != 0) {
                mMap.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size() - 1)).title(getString(R.string.marker_end_location)).snippet(getString(R.string.text_time) + ": " + endTimeStamp));
            }
        }
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Only image markers get a fully custom window, showing their title and photo
                // count from the JSON in the snippet. Every other marker gets null here, so
                // getInfoContents fills the map's standard frame.
                if ((marker.getTag() != null)) {
                    if (marker.getTag().toString().toLowerCase().contains("marker")) {
                        Gson gson = new Gson();
                        View view = getLayoutInflater().inflate(R.layout.image_marker_info_window, null);
                        MarkerFirebasePojo markerPojo = gson.fromJson(marker.getSnippet(), MarkerFirebasePojo.class);
                        TextView tvMarkerTitle = view.findViewById(R.id.tv_markerTitle);
                        TextView tvImageCount = view.findViewById(R.id.tv_imageCount);
                        new TypeToken<ArrayList<String>>() {
                        }.getType();
                        ArrayList<String> list = markerPojo.getImagePathList();
                        tvMarkerTitle.setText(markerPojo.getTitle());
                        tvImageCount.setText(list.size() + " photos");
                        return view;
                    }
                }
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View myContentsView = getLayoutInflater().inflate(R.layout.custom_info_window, null);

                TextView tvTitle = ((TextView) myContentsView.findViewById(R.id.title));
                TextView tvSnippet = ((TextView) myContentsView.findViewById(R.id.snippet1));
                TextView tvInfo1 = ((TextView) myContentsView.findViewById(R.id.snippet2));
                // Image markers return null here because getInfoWindow has already supplied their
                // whole window.
                if ((marker.getTag() != null)) {
                    if (marker.getTag().toString().toLowerCase().contains("marker")) {
                        return null;
                    }
                }
                if (marker.getTitle() != null) {
                    // Markers titled "Idle" or "Direction", and markers with no title, get no
                    // custom contents. The map toolbar is disabled for them further down.
                    if (marker.getTitle().equals("Idle") || marker.getTitle().equals("Direction")) {
                        tvSnippet.setVisibility(View.GONE);
                        tvInfo1.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.GONE);
                        myContentsView = null;
                    } else {
                        tvTitle.setText(marker.getTitle());
                        if (marker.getSnippet() != null) {
                            tvSnippet.setText(marker.getSnippet());
                        } else {
                            // A marker with no snippet, such as a stop cluster item, shows the
                            // address last fetched by the cluster item click, centred. If no item
                            // has been tapped yet it shows "N/A".
                            if (clusterMarker != null) {
                                tvSnippet.setText(clusterMarker.getSnippet());
                                tvSnippet.setGravity(Gravity.CENTER_HORIZONTAL);
                            } else {
                                tvSnippet.setText("N/A");
                            }
                        }
                        if (marker.getTitle().equals(getString(R.string.marker_start_location))) {
                            tvInfo1.setText(getString(R.string.map_info_window_address) + " " + startAddress);
                        } else if (marker.getTitle().equals(getString(R.string.marker_end_location))) {
                            tvInfo1.setText(getString(R.string.map_info_window_address) + " " + endAddress);
                        } else {
                            tvInfo1.setVisibility(View.GONE);
                        }
                        // Among the markers reaching this line only the moving replay marker
                        // carries a tag, set to its fix time by the seek handler. For it the
                        // window shows that time and distanceTravelled. For example, 3.5 is
                        // formatted as "3.5 km".
                        if (marker.getTag() != null) {
                            tvInfo1.setVisibility(View.VISIBLE);
                            tvSnippet.setText(getString(R.string.time) + ": " + marker.getTag().toString());
                            tvInfo1.setText("Distance: " + new DecimalFormat("####.## km").format(distanceTravelled));
                        }
                    }
                } else {
                    myContentsView = null;
                }

                // The map toolbar is enabled only while a marker with custom contents is selected.
                if (myContentsView == null) {
                    mMap.getUiSettings().setMapToolbarEnabled(false);
                } else {
                    mMap.getUiSettings().setMapToolbarEnabled(true);
                }
                return myContentsView;
            }
        });
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Tapping the window of an image marker opens its detail screen. Other markers'
                // windows ignore taps.
                if ((marker.getTag() != null)) {
                    if (marker.getTag().toString().toLowerCase().contains("marker")) {
                        Gson gson = new Gson();
                        MarkerFirebasePojo markerPojo = gson.fromJson(marker.getSnippet(), MarkerFirebasePojo.class);
                        if (markerPojo != null) {
                            showMarkerInfoDialog(markerPojo);
                        }
                    }
                }
            }
        });
        // Each call, replays included, fits the camera to every route point. The height is 85% of
        // the screen and the padding 12% of the width, as in the cluster zoom. A failure, such as
        // empty bounds, is only printed.
        try {
            LatLngBounds bounds = builder.build();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels) * (0.15));
            int padding = (int) (width * 0.12); // offset from edges of the map 12% of screen
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            mMap.animateCamera(cu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resetting here means the next call, for example from a later geofence callback, draws
        // the static layers again unless a replay sets replayClick to 1 first.
        replayClick = 0;
    }

    /**
     * The extras mirror this activity's own intent, so the detail screen can open the same report
     * again, plus the selected marker's JSON and isReport set to true.
     */
    private void showMarkerInfoDialog(MarkerFirebasePojo markerFirebasePojo) {
        Intent intent = new Intent(this, BoltMarkerInfoActivity.class);
        intent.putExtra("reportType", reportType);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("marker_data", new Gson().toJson(markerList));
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("startAddress", startAddress);
        intent.putExtra("endAddress", endAddress);
        intent.putExtra("selected_marker_data", new Gson().toJson(markerFirebasePojo));
        intent.putExtra("isReport", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void addTrackerMarker(LatLng latLng) {
        if (trackerData == null) {
            return;
        }
        String protocol = "";
        if (trackerData.getProtocol() != null) {
            protocol = trackerData.getProtocol();
        }
        // Person (3), train (4), e-rickshaw (6), types 10 to 13, and any tracker on the "watch"
        // protocol keep their icon upright. All other types rotate with the travel bearing.
        if (trackerData.getVehicleType() == 3 || trackerData.getVehicleType() == 4 || trackerData.getVehicleType() == 6 || trackerData.getVehicleType() == 10 || trackerData.getVehicleType() == 11 || trackerData.getVehicleType() == 12 || trackerData.getVehicleType() == 13 || protocol.equals("watch")) {
            shouldRotate = false;
        } else {
            shouldRotate = true;
        }
        // Types 0, 1, 2 and 5 start rotated 90° with a centre anchor. Types 7 and 8 are
        // centre-anchored with no initial rotation. Upright types use a bottom-centre anchor.
        // Every icon is flat with zIndex 1 so it sits above the route line. Type 9, type 14 and
        // above, and any other value add no marker, so marker stays null.
        switch (trackerData.getVehicleType()) {
            case 0:
                MarkerOptions carMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(carOnBitmap)).rotation(90f).anchor(0.5f, 0.5f).zIndex(1).flat(true);
                marker = this.mMap.addMarker(carMarkerOptions);
                break;
            case 1:
                MarkerOptions trucMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(truckOnBitmap)).rotation(90f).anchor(0.5f, 0.5f).zIndex(1).flat(true);
                marker = this.mMap.addMarker(trucMarkerOptions);
                break;
            case 2:
                MarkerOptions bikeMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bikeOnBitmap)).rotation(90f).anchor(0.5f, 0.5f).zIndex(1).flat(true);
                marker = this.mMap.addMarker(bikeMarkerOptions);
                break;
            case 3:
                MarkerOptions personMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(personalActiveBitmap)).anchor(0.5f, 1.0f).zIndex(1).flat(true);
                marker = this.mMap.addMarker(personMarkerOptions);
                break;
            case 4:
                MarkerOptions trainMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(trainBitmap)).anchor(0.5f, 1.0f).zIndex(1).flat(true);
                marker = mMap.addMarker(trainMarkerOptions);
                break;
            case 5:
                MarkerOptions schoolMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(schoolBusBitmap)).rotation(90f).anchor(0.5f, 0.5f).zIndex(1).flat(true);
                marker = mMap.addMarker(schoolMarkerOptions);
                break;
            case 6:
                MarkerOptions erickshawMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(eRickshawBitmap)).anchor(0.5f, 1.0f).zIndex(1).flat(true);
                marker = mMap.addMarker(erickshawMarkerOptions);
                break;
            case 7:
                MarkerOptions ambulanceMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(ambulanceBitmap)).anchor(0.5f, 0.5f).zIndex(1).flat(true);
                marker = mMap.addMarker(ambulanceMarkerOptions);
                break;
            case 8:
                MarkerOptions tankerMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(tankerBitmap)).anchor(0.5f, 0.5f).zIndex(1).flat(true);
                marker = mMap.addMarker(tankerMarkerOptions);
                break;
            case 10:
                MarkerOptions tractorMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(tractorBitmap)).anchor(0.5f, 1.0f).zIndex(1).flat(true);
                marker = mMap.addMarker(tractorMarkerOptions);
                break;
            case 11:
                MarkerOptions craneMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(craneBitmap)).anchor(0.5f, 1.0f).zIndex(1).flat(true);
                marker = mMap.addMarker(craneMarkerOptions);
                break;
            case 12:
                MarkerOptions excavatorMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(excavatorBitmap)).anchor(0.5f, 1.0f).zIndex(1).flat(true);
                marker = mMap.addMarker(excavatorMarkerOptions);
                break;
            case 13:
                MarkerOptions roadRollerMarkerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(roadrollerBitmap)).anchor(0.5f, 1.0f).zIndex(1).flat(true);
                marker = mMap.addMarker(roadRollerMarkerOptions);
                break;
            default:

                break;

        }
    }

    /**
     * Moves the marker to finalPosition over 200 ms. The animator runs from 0 to 100, and each
     * frame adds the share of the total change equal to the step since the last frame. For
     * example, a change in latitude of 0.001 with frames at 30, 70 and 100 adds 0.0003, 0.0004 and
     * 0.0003.
     */
    private void changePositionSmoothly(Marker myMarker, LatLng finalPosition) {
        if (myMarker == null) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
        final float[] previousStep = {0};
        double deltaLat = finalPosition.latitude - myMarker.getPosition().latitude;
        double deltaLng = finalPosition.longitude - myMarker.getPosition().longitude;

        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            float deltaStep = ((float) valueAnimator1.getAnimatedValue() - previousStep[0]);
            previousStep[0] = (float) valueAnimator1.getAnimatedValue();
            myMarker.setPosition(new LatLng(myMarker.getPosition().latitude + (deltaLat * deltaStep * 1 / 100), myMarker.getPosition().longitude + (deltaStep * deltaLng * 1 / 100)));
        });
        valueAnimator.start();
    }

    /**
     * With GPS on, it animates to the passive provider's last known fix at zoom 16, if there is
     * one. With GPS off, it builds a GoogleApiClient and asks for high-accuracy settings with
     * setAlwaysShow, so the system can offer to turn location on. A client left from an earlier
     * attempt skips this until a cancelled resolution clears it.
     */
    private void checkGPSenabled() {
        if (mlocManager != null) {
            if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null) {
                    try {
                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude(), mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude())).zoom(16f).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (googleApiClient == null) {
                    googleApiClient = new GoogleApiClient.Builder(mContext).addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                        }
                    }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                        }
                    }).build();
                    googleApiClient.connect();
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

    /**
     * The status code decides whether the settings dialog is shown. The answer to that dialog
     * comes back to onActivityResult under REQUEST_LOCATION.
     */
    ResultCallback<LocationSettingsResult> resultResultCallback = new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(LocationSettingsResult locationSettingsResult) {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied. The client can initialize location
                    // requests here.
                    Log.d("TAG", "SUCCESS");
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(BoltReportMapActivity.this, REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After the user accepts, the camera moves to the last known fix just as in
            // checkGPSenabled. On a cancel the client is dropped so the next tap on the location
            // button can ask again.
            case REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        // All required changes were successfully made
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        if (mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null) {
                            try {
                                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude(), mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude())).zoom(16f).build();
                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        // The user was asked to change settings, but chose not to
                        googleApiClient = null;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 201 is the request made in onMapReady. Only fine location is requested, so
        // grantResults[0] is that permission. On a grant, onMapReady runs again to finish the
        // setup it skipped.
        if (requestCode == 201 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null) {
            onMapReady(mMap);
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        checkGPSenabled();
        // Returning true stops the map's default camera move. checkGPSenabled moves the camera
        // itself.
        return true;
    }

    /**
     * Direction arrows are only toggled in visibility. The same marker objects from
     * addDirectionMarker are reused.
     */
    private void showDirectionMarkers() {
        if (mMap == null) {
            return;
        }
        for (Marker marker : directionMarkerList) {
            marker.setVisible(true);
        }
    }

    private void hideDirectionMarkers() {
        if (mMap == null) {
            return;
        }
        for (Marker marker : directionMarkerList) {
            marker.setVisible(false);
        }
    }

    private void showStopsMarkers() {
        if (mMap == null) {
            return;
        }
        // Rebuilds the clusters from the stored stop list, which also routes the map's info-window
        // listeners back to the new cluster manager.
        drawIdleTimeMarkerOnMap(reportStopsMarkerPojoArrayList);
    }

    private void hideStopsMarkers() {
        if (clusterManager == null) {
            return;
        }
        // Clearing the items alone leaves drawn markers in place. cluster() re-renders so they
        // disappear from the map.
        clusterManager.clearItems();
        clusterManager.cluster();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes any pending replay step after the activity has started finishing, so no further
        // step is posted to this screen.
        animationHandler.removeCallbacks(animationRunnable);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending replay step before teardown so it never runs against a destroyed
        // activity.
        animationHandler.removeCallbacks(animationRunnable);
        super.onDestroy();
    }

    /**
     * Called when the geofence lookup finishes. It closes the progress dialog, unless the activity
     * is already destroyed, then draws the route either after the geofences, through
     * createGeoFence, or directly. Either way totalAnimationCarMovement runs once per callback.
     */
    @Override
    public void checkGeofence(List<GeofenceResponse> geofenceResponses) {
        if (!isDestroyed() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (geofenceResponses != null && geofenceResponses.size() > 0) {
            createGeoFence(geofenceResponses);
        } else {
            totalAnimationCarMovement(latLngs, startTime, endTime, builder, speedList, timeStampArray);
        }
    }

    private void showImageMarkers() {
        if (mMap == null) {
            return;
        }
        for (Marker marker : imageMarkerList) {
            marker.setVisible(true);
        }
    }

    private void hideImageMarkers() {
        if (mMap == null) {
            return;
        }
        for (Marker marker : imageMarkerList) {
            marker.setVisible(false);
        }
    }

    /**
     * Returns the replay to its starting state: the step is removed, the seek bar set to 0, the
     * moving marker removed, distance, time, date and speed texts cleared, the play icon and 1x
     * label restored, and the camera fitted to the whole route. marker must be non-null when this
     * runs.
     */
    final void stopAnimation() {
        animationHandler.removeCallbacks(animationRunnable);
        seekBar.setProgress(0);
        marker.remove();
        marker = null;
        start = false;
        seekPosition = 0;
        isPaused = true;
        distanceTravelled = 0.0;
        currentDistanceText.setText("0 Km");
        currentTimeText.setText("");
        currentDateText.setText("");
        speedText.setText("00");
        pauseReplay.setImageResource(R.drawable.ic_play_button);
        forwardSpeed = 0;
        forwardSpeedText.setText("1x");
        try {
            LatLngBounds bounds = builder.build();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels) * (0.15));
            int padding = (int) (width * 0.12); // offset from edges of the map 12% of screen
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            mMap.animateCamera(cu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lower values make each step shorter, so the replay runs faster. The four speeds, from 1x to
     * 4x, use progressively smaller values in every distance band.
     */
    private void updateTimerSpeed() {
        if (forwardSpeed == 0) {
            multiply1 = 50;
            multiply2 = 25;
            multiply3 = 10;
            multiply4 = 2;
        } else if (forwardSpeed == 1) {
            multiply1 = 30;
            multiply2 = 16;
            multiply3 = 8;
            multiply4 = 2;
        } else if (forwardSpeed == 2) {
            multiply1 = 20;
            multiply2 = 10;
            multiply3 = 6;
            multiply4 = 1;
        } else if (forwardSpeed == 3) {
            multiply1 = 10;
            multiply2 = 6;
            multiply3 = 3;
            multiply4 = 1;
        }
    }

    /**
     * Returns a step duration in milliseconds that scales with the distance between two points in
     * metres, using the multiply value for that distance band. At the starting values, 50 m gives
     * 50×40 = 2000 ms and 250 m gives 250×20 = 5000 ms. 800 m gives 800×2 = 1600 ms, and 1000 m or
     * more is a flat 3000 ms.
     */
    final long getAnimationDuration(LatLng startLatLng, LatLng endLatLng) {
        Location startLocation = new Location("gps");
        startLocation.setLatitude(startLatLng.latitude);
        startLocation.setLongitude(startLatLng.longitude);
        Location endLocation = new Location("gps");
        endLocation.setLatitude(endLatLng.latitude);
        endLocation.setLongitude(endLatLng.longitude);
        double distance = startLocation.distanceTo(endLocation);
        if (distance < 100) {
            return ((long) distance) * multiply1;
        } else if (distance < 300) {
            return ((long) distance) * multiply2;
        } else if (distance < 500) {
            return ((long) distance) * multiply3;
        } else if (distance < 1000) {
            return ((long) distance) * (multiply4);
        } else {
            return 3000;
        }
    }

    /**
     * Each tap moves to the next speed and wraps from 4x back to 1x. The multipliers are
     * recomputed at once, so the change applies to the next step computed.
     */
    @OnClick(R.id.img_reportForward)
    void onClickForward() {
        if (forwardSpeed == 0) {
            forwardSpeed = 1;
            forwardSpeedText.setText("2x");
        } else if (forwardSpeed == 1) {
            forwardSpeed = 2;
            forwardSpeedText.setText("3x");
        } else if (forwardSpeed == 2) {
            forwardSpeed = 3;
            forwardSpeedText.setText("4x");
        } else if (forwardSpeed == 3) {
            forwardSpeed = 0;
            forwardSpeedText.setText("1x");
        }
        updateTimerSpeed();
    }

}
