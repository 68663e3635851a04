/*
 * Replays a device's recorded route on a map. onCreate reads the device id, the time window and
 * the chosen days from the intent, then fetches path positions over the network, either in one
 * request or one day at a time. The chunks are gathered into data, and after the last request
 * updateUiForPlayback builds matching lists of coordinates, speeds and fix times, finds stops, and
 * draws markers, clusters and the route. The play, pause, seek and speed controls then move one
 * marker along the route by advancing pathIndex through animationRunnable. Normally each step
 * posts the next only when the marker animation reports its end. pathIndex, start and isPaused are
 * shared by the seek listener, the play button, the runnable and stopAnimation, and all of them
 * index the same lists.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.android.libraries.maps.model.Polyline;
import com.google.android.libraries.maps.model.PolylineOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.GetMarkerIcon;
import in.talvivio.bolt.MarkerAnimations;
import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltReportStopsMarkerPojo;
import in.talvivio.bolt.boltPojos.PathPositionsPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.MarkerCluster;
import in.talvivio.bolt.helper.MarkerClusterRenderer;
import in.talvivio.bolt.interfaces.LatLngInterpolator;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements the map-ready callback, so mMap is set only when getMapAsync completes. Every drawing
 * path reads mMap, and updateUiForPlayback returns early while it is still null.
 */
public class PlaybackActivity  extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Taken from the intent extra and defaulting to 0; sent as device_ids in every request and
     * used as the key to look up TrackerData.
     */
    private int deviceId;
    private SessionManager mSessionManager;
    GoogleMap mMap;
    private ProgressDialog pd;
    /**
     * Replaced in onCreate by the "dates" list. A single entry takes the one-request path in
     * checkPlaybackDates; more entries are fetched one day per run of runnable.
     */
    private ArrayList<CalendarDay> mSelectedDateRange;
    /**
     * Kept so drawPlaybackPath can remove the earlier line before adding a new one, so repeated
     * calls do not stack two routes.
     */
    private Polyline mPlaybackPolyline;
    /**
     * Route points in received order. Index i here matches speedArray, timeStampArray and data at
     * i, because updateUiForPlayback fills all four in the same loop.
     */
    ArrayList<LatLng> mPlaybackPathCoordinates;
    ArrayList<Double> speedArray;
    /**
     * Positions from every per-day response, appended in request order. The next request is posted
     * only after the previous one answers, so the days stay in sequence.
     */
    List<PathPositionsPojo> data;
    private Bitmap arrowBitmap;
    /**
     * Read once in onCreate. shouldRotateMarker and addTrackerMarker use it, and addTrackerMarker
     * returns without a marker when it is null.
     */
    TrackerData trackerData; // Tracker data
    /**
     * The single moving marker. addTrackerMarker creates it lazily, and stopAnimation removes it
     * and sets it back to null.
     */
    Marker playbackMarker;
    /**
     * Collects every route point for camera fitting. It is rebuilt in updateUiForPlayback and
     * built again in drawPlaybackPath and stopAnimation.
     */
    LatLngBounds.Builder playbackBuilder;
    private ArrayList<BoltReportStopsMarkerPojo> reportStopsMarkerPojoArrayList;
    final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
    /**
     * Index of the point the marker is at. animationRunnable increments it before using it, so the
     * first animated step moves from point 0 to point 1.
     */
    int pathIndex = 0;
    /**
     * Playback rate step from 0 to 3, cycled by onClickForward and shown as 1x to 4x.
     * updateTimerSpeed maps it to the multiply values.
     */
    private int forwardSpeed = 0;
    /**
     * True once the play button has begun a session. It is cleared by stopAnimation and by each
     * new updateUiForPlayback.
     */
    boolean start = false;
    private ClusterManager<MarkerCluster> clusterManager;
    private MarkerCluster clusterMarker;
    /**
     * Start and end addresses, filled from the first and last points in updateUiForPlayback and
     * shown as the second line of those markers' info windows.
     */
    private String playbackStartAddress = "";
    private String playbackEndAddress = "";

    /**
     * Default window as "HH:mm". onCreate overwrites both values from intent extras, and ":00" is
     * appended when they are joined to a date, so "08:30" becomes "<date> 08:30:00".
     */
    private String startTime = "00:00";
    private String endTime = "23:59";

    /**
     * Raw fix-time strings, one per route point. The seek listener and animationRunnable format
     * them for the date and time labels.
     */
    private ArrayList<String> timeStampArray;
    /**
     * Checked when a step's marker animation ends: true stops the chain after that step, false
     * posts the next step.
     */
    boolean isPaused = false;

    @BindView(R.id.text_reportForwardSpeed)
    TextView forwardSpeedText;

    /**
     * Runs FindAddress lookups off the UI thread for the play button.
     */
    ExecutorService service;
    /* Playback Variables*/
    @BindView(R.id.seekbar_report)
    SeekBar seekBar;

    @BindView(R.id.img_reportPauseReplay)
    AppCompatImageView pauseReplay;

    /* Playback Details */
    @BindView(R.id.text_playbackCurentDistance)
    TextView playbackCurrentDistance;

    @BindView(R.id.playBackAddress)
    TextView playBackAddress;

    @BindView(R.id.text_playbackVehicleName)
    TextView playbackName;

    @BindView(R.id.text_playbackCurrentTime)
    TextView playbackTime;

    @BindView(R.id.text_playbackCurrentDate)
    TextView playbackDate;

    @BindView(R.id.text_playbackTotalDistance)
    TextView playbackTotalDistance;

    @BindView(R.id.text_playbackStopCount)
    TextView playbackStopCount;

    @BindView(R.id.layout_playbackMain)
    LinearLayout playbackLayout;

    @BindView(R.id.text_reportSpeedText)
    TextView speedText;

    /**
     * Milliseconds per metre for the four distance bands in getAnimationDuration. The initial
     * values match the forwardSpeed 0 row of updateTimerSpeed.
     */
    int multiply1 = 40, multiply2 = 20, multiply3 = 8, multiply4 = 2;
    /**
     * Sent in every request and replaced by each response's value when that value is non-empty, so
     * the last response decides the total distance label. For example, "12.5" from day one is sent
     * back with day two's request.
     */
    double fwdVariable = 0; // in Km

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        // Binding must follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);
        mSelectedDateRange = new ArrayList<>();
        deviceId = getIntent().getIntExtra("deviceId", 0);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // Replaces the empty list created above. checkPlaybackDates reads its size straight away.
        mSelectedDateRange = getIntent().getParcelableArrayListExtra("dates");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map1);
        // The map arrives asynchronously while the requests start right after in this method. If
        // data comes back first, updateUiForPlayback finds mMap null and only hides the dialog.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // One thread for the address lookups submitted from the play button, so their answers
        // come back in the order of the taps.
        service = Executors.newSingleThreadExecutor();
        // Arrow image that drawPlaybackPath places along the route as direction markers.
        arrowBitmap = CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(this, R.drawable.ic_map_report_arrow));

        /* Tracker data */
        trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
        // Created here, before checkPlaybackDates, because showProgress skips a null dialog.
        pd = new ProgressDialog(this);
        timeStampArray = new ArrayList<>();
        // Initialised empty so the lists exist before the first response; updateUiForPlayback
        // replaces them.
        speedArray =  new ArrayList<>();
        playbackBuilder = new LatLngBounds.Builder();

        data = new ArrayList<>();
        // Starts loading; the route is drawn from the request callbacks, not here.
        checkPlaybackDates();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //Do Nothing
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //No need to implement
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Acts only once a route is loaded. The pathIndex > 0 check below means dragging
                // to the very start does not move the marker.
                if((mPlaybackPathCoordinates != null) && (mPlaybackPathCoordinates.size() != 0)) {
                    pathIndex = seekBar.getProgress();
                    if ((pathIndex > 0) && (pathIndex < mPlaybackPathCoordinates.size())) {
                        if (playbackMarker == null) {
                            // Seeking before the first play creates the marker at the chosen
                            // point.
                            addTrackerMarker(mPlaybackPathCoordinates.get(pathIndex));
                        }
                        // The tag holds the raw fix time here; the info window adapter shows any
                        // tag as the time line.
                        playbackMarker.setTag(timeStampArray.get(pathIndex));
                        playbackDate.setText(BoltCommonMethods.convertChinaTime(timeStampArray.get(pathIndex), "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy"));
                        playbackTime.setText(BoltCommonMethods.convertChinaTime(timeStampArray.get(pathIndex), "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
                        // DecimalFormat "#.##" keeps up to two decimals, so 3.456 shows as "3.46"
                        // and 7.0 as "7".
                        playbackCurrentDistance.setText(new DecimalFormat("#.##").format(data.get(pathIndex).getDistance()) + " Km");
                        // An open info window is shown again so it redraws with the new tag and
                        // distance.
                        if (playbackMarker.isInfoWindowShown()) {
                            playbackMarker.showInfoWindow();
                        }
                        // The bearing is taken from the marker's old position before setPosition
                        // moves it. A zero bearing leaves the rotation as it is.
                        float bearing = BoltCommonMethods.getAzimuthBearing(playbackMarker.getPosition(),
                                        mPlaybackPathCoordinates.get(pathIndex));
                        if (bearing != 0f) {
                            if (shouldRotateMarker(trackerData)) {
                                playbackMarker.setRotation(bearing);
                            } else {
                                // Markers that are not rotated get a bottom-centre anchor, so the
                                // icon stands on the point.
                                playbackMarker.setAnchor(0.5f, 1.0f);
                            }
                        }
                        playbackMarker.setPosition(mPlaybackPathCoordinates.get(pathIndex));
                        // Re-centres on the chosen point while keeping the user's current zoom.
                        CameraPosition.Builder cameraPositionBuilder = new CameraPosition
                                .Builder().
                                        target(mPlaybackPathCoordinates.get(pathIndex)).
                                        zoom(mMap.getCameraPosition().zoom);

                        try {
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()),
                                    200, new GoogleMap.CancelableCallback(){
                                        public void onFinish()
                                        {

                                        }
                                        public void onCancel()
                                        {

                                        }

                                    });
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        // Math.round on the stored speed, so 42.6 shows as "43".
                        speedText.setText(String.valueOf(Math.round(speedArray.get(pathIndex))));
                        // A seek pauses playback: the pending step is cancelled, the play icon is
                        // shown and isPaused is set, so the next tap resumes from the new
                        // pathIndex.
                        animationHandler.removeCallbacks(animationRunnable);
                        pauseReplay.setImageResource(R.drawable.ic_play_button);
                        isPaused = true;
                    }
                }
            }
        });
    }

    /**
     * Returns false for vehicle types 3, 4, 6, 10 and 11 and for protocol "watch". Those markers
     * get the anchor change instead of a rotation.
     */
    final boolean shouldRotateMarker(TrackerData trackerData) {
        return (trackerData.getVehicleType() != 3
                && trackerData.getVehicleType() != 4
                && trackerData.getVehicleType() != 6
                && trackerData.getVehicleType() != 10
                && trackerData.getVehicleType() != 11
                && !trackerData.getProtocol().equals("watch"));
    }

    /**
     * The marker is flat with a centred anchor, so setRotation turns it around the point itself.
     * zIndex 1 keeps it above the start, end and stop markers, which use the default.
     */
    private void addTrackerMarker(LatLng position) {
        if (trackerData == null) {
            return;
        }
        // Get marker icon for tracker
        Bitmap traccarIcon = new GetMarkerIcon(this).getMarkerIcon(trackerData, false);
        MarkerOptions markerOption = new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(traccarIcon))
                .rotation(90.0f)
                .title(trackerData.getName())
                .anchor(0.5f, 0.5f)
                .zIndex(1.0f)
                .flat(true);

        playbackMarker = mMap.addMarker(markerOption);
    }
    // Google Map callback
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    private void checkPlaybackDates() {
        // With one date, the day bounds come from the session manager's saved from/to dates, not
        // from the list. They are sent in one request marked as the last one. With several dates,
        // runnable is posted at once to walk the list.
        if (mSelectedDateRange.size() == 1) {
            String startDate = mSessionManager.getSelectedDateFrom();
            String endDate = mSessionManager.getSelectedDateTo();
            String startDateTime = startDate + " " + startTime + ":00";
            String endDateTime = endDate + " " + endTime + ":00";
            // Both ends are passed through convertDateISTToUTC into the ISO-style pattern the
            // request map carries.
            String convertedStartDateTimeISO = BoltCommonMethods.convertDateISTToUTC(startDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String convertedEndDateTimeISO = BoltCommonMethods.convertDateISTToUTC(endDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            showProgress("Fetching playback path data, It may take a few minutes.");
            getPlaybackPath(convertedStartDateTimeISO, convertedEndDateTimeISO, true);
        } else {
            showProgress("Fetching playback path data, It may take a few minutes.");
            handler.postDelayed(runnable, 0);
        }
    }

    /**
     * Index of the next day to fetch. It is never reset, so the per-day walk runs once for each
     * activity instance.
     */
    private int counter = 0;
    private Handler handler = new Handler();
    /**
     * Each run fetches one day. The first day starts at startTime, the last ends at endTime, and
     * days in between span 00:00:00 to 23:59:00. For three dates: day 0 runs startTime–23:59:00,
     * day 1 runs 00:00:00–23:59:00, and day 2 runs 00:00:00–endTime with hideProgressBar true. The
     * callbacks post the next run, so the requests go one after another.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (counter < mSelectedDateRange.size()) {
                CalendarDay currentDate = mSelectedDateRange.get(counter);
                // Start and end dates format the same day; only the time parts added below differ.
                String strDate = BoltCommonMethods.convertDate(currentDate.getDate().getTime(), "yyyy-MM-dd", false);
                String endDate = BoltCommonMethods.convertDate(currentDate.getDate().getTime(), "yyyy-MM-dd", false);
                String startDateTime;
                String endDateTime;
                boolean hideProgressBar = false;

                if (counter == 0) {
                    startDateTime = strDate + " " + startTime + ":00";
                } else {
                    startDateTime = strDate + " 00:00:00";
                }

                if (counter == mSelectedDateRange.size() - 1) {
                    endDateTime = endDate + " " + endTime + ":00";
                    hideProgressBar = true;
                } else {
                    endDateTime = endDate + " 23:59:00";
                }

                String convertedStartDateTimeISO = BoltCommonMethods.convertDateISTToUTC(startDateTime, "yyyy-MM-dd HH:mm:ss",  "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                String convertedEndDateTimeISO = BoltCommonMethods.convertDateISTToUTC(endDateTime,  "yyyy-MM-dd HH:mm:ss",  "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                // Incremented before the request, so the run posted from the callback picks up the
                // next day.
                counter++;
                getPlaybackPath(convertedStartDateTimeISO, convertedEndDateTimeISO, hideProgressBar);
            } else {
                handler.removeCallbacks(runnable);
            }
        }
    };

    /**
     * The dialog cannot be dismissed by the user. A call made while it is already showing keeps
     * the first message.
     */
    private void showProgress(String message) {
        if (pd != null && !pd.isShowing()) {
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(message);
            pd.show();
        }
    }

    private void hideProgress() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Builds the request body: start and end as formatted date-times, timezone_offset "0", an
     * empty inputs map, the device id, and the running fwdVariable.
     */
    private void getPlaybackPath(String startDate, String endDate, boolean hideProgressBar) {
        final HashMap<String, Object> inputs = new HashMap<>();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("start", startDate);
        map.put("end", endDate);
        map.put("timezone_offset", "0");
        map.put("inputs", inputs);
        map.put("device_ids", deviceId);
        map.put("fwd_variable", fwdVariable);
        RcRequestManager.getInstance().getPathPositions(map, mSessionManager.getBearerToken(),
                BoltCommonMethods.getRefreshTokenHashMap(mSessionManager),
                new RequestCallBack<ResponseModel<List<PathPositionsPojo>>>() {
                    @Override
                    public void onSuccess(ResponseModel<List<PathPositionsPojo>> response) {
                        // Appends this chunk. The last chunk draws everything gathered; an earlier
                        // chunk posts runnable for the next day.
                        data.addAll(response.getData());
                        if (response.getFwdVariable() != null && !response.getFwdVariable().isEmpty()) {
                            fwdVariable = Double.parseDouble(response.getFwdVariable());
                        }
                        if (hideProgressBar) {
                            handler.removeCallbacks(runnable);
                            updateUiForPlayback(data);
                        } else {
                            handler.postDelayed(runnable, 0);
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        handlePlaybackRequestFailure(hideProgressBar);
                    }

                    @Override
                    public void onTokenRefresh(String token) {
                        // The refresh result "unauthorized_user" counts as a failure. Any other
                        // token is saved, and the same map is sent again with this callback, so a
                        // successful retry ends up in onSuccess.
                        if (token.equals("unauthorized_user")) {
                            Log.d("Token", "Failure");
                            handlePlaybackRequestFailure(hideProgressBar);
                        } else {
                            Log.d("Token", "Success");
                            mSessionManager.saveBearerToken(token);
                            RcRequestManager.getInstance().getPathPositions(map,
                                    mSessionManager.getBearerToken(),
                                    BoltCommonMethods.getRefreshTokenHashMap(mSessionManager),
                                    this);
                        }
                    }
                });
    }

    /**
     * A failed day that is not the last is skipped and the next day is requested. On the last one,
     * a toast appears if nothing was collected; otherwise the days already gathered are drawn.
     */
    private void handlePlaybackRequestFailure(boolean hideProgressBar) {
        if (hideProgressBar) {
            handler.removeCallbacks(runnable);
            hideProgress();
            if (data.size() <= 0) {
                Toast.makeText(PlaybackActivity.this, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT)
                        .show();
            } else {
                updateUiForPlayback(data);
            }
        } else {
            handler.postDelayed(runnable, 0);
        }
    }

    /**
     * Resets the controls and playback state, clears the map, and rebuilds the per-point lists and
     * stops from data. It then draws the stop clusters and fits the camera to the route. Nothing
     * plays until the play button sets start.
     */
    private void updateUiForPlayback(List<PathPositionsPojo> data) {
        if (mMap == null) {
            hideProgress();
            return;
        }

        if (data.isEmpty()) {
            hideProgress();
            Toast.makeText(this, "No data available", Toast.LENGTH_SHORT).show();
            return;
        }

        seekBar.setProgress(0);
        forwardSpeed = 0;
        forwardSpeedText.setText("1x");
        pauseReplay.setImageResource(R.drawable.ic_play_button);
        playbackLayout.setVisibility(View.VISIBLE);
        playbackStopCount.setVisibility(View.VISIBLE);
        mMap.clear();
        speedText.setText("0");
        mPlaybackPathCoordinates = new ArrayList<>();
        // Local lookup that shadows the field, used here only for the name label.
        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
        playbackName.setText(trackerData.getName());
        start = false;
        pathIndex = 0;
        forwardSpeed = 0;
        timeStampArray = new ArrayList<>();
        speedArray =  new ArrayList<>();
        playbackBuilder = new LatLngBounds.Builder();
        reportStopsMarkerPojoArrayList = new ArrayList<>();

        // The stop threshold comes from preferences in minutes and is turned into seconds, so "5"
        // gives 300.
        long stopsDuration = Long.parseLong(mSessionManager.getStopDurationReport()) * 60; // Set Stop Duration as per user preferences
        Location previous = null;
        LatLng oldLatLng = null;
        long previousTime = 0, newTime = 0;

        // Iterate over the positions to draw path on the map, also draw stops points on the map
        for (int i = 0; i < data.size(); i++) {
            Location current = new Location("gps");
            PathPositionsPojo position = data.get(i);
            LatLng currentLatLng = new LatLng(position.getLatitude(), position.getLongitude());
            current.setLatitude(currentLatLng.latitude);
            current.setLongitude(currentLatLng.longitude);
            mPlaybackPathCoordinates.add(currentLatLng);
            if (position.getIgnition() != null) {
                boolean isIgnition = position.getIgnition().equals("true");
            }
            speedArray.add(position.getSpeed());
            playbackBuilder.include(currentLatLng);
            // Local string that shadows the startTime field; it is used only as the snippet of the
            // start and end markers.
            String startTime = BoltCommonMethods.convertChinaTime(position.getFixtime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm:ss a");
            timeStampArray.add(position.getFixtime());
            // Draw start and end location on map
            if (i == 0) {
                mMap.addMarker(new MarkerOptions()
                        .draggable(false)
                        .position(currentLatLng)
                        .title(getString(R.string.marker_start_location))
                        .snippet(startTime)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                // The start and end addresses are looked up on the UI thread during this loop.
                playbackStartAddress = BoltCommonMethods.getAddressFromPosition(currentLatLng, this);
            }

            if (i == data.size() - 1) {
                mMap.addMarker(new MarkerOptions()
                        .draggable(false)
                        .position(currentLatLng)
                        .title(getString(R.string.marker_end_location))
                        .snippet(startTime)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                playbackEndAddress = BoltCommonMethods.getAddressFromPosition(currentLatLng, this);
            }

            // The first point seeds previous, previousTime and oldLatLng. Its distance to itself
            // is 0, so it records no stop.
            if (previous == null) {
                previousTime = BoltCommonMethods.getUnix(position.getFixtime(), "yyyy-MM-dd HH:mm:ss");
                previous = current;
                oldLatLng = currentLatLng;
            }

            // Draw stops marker on the map
            if (current.distanceTo(previous) > 0) { // Check previous and current locations are not on same position(Latitude, Longitude)
                newTime = BoltCommonMethods.getUnix(position.getFixtime(), "yyyy-MM-dd HH:mm:ss");
                // getUnix values are divided by 1000 to get seconds, so they are treated as
                // milliseconds; convertDate below takes the same values.
                long differenceInSeconds = (newTime - previousTime) / 1000; // total time difference (old vs new, utc time in seconds)

                String publishingEndTimeString = BoltCommonMethods.convertDate(newTime, "MMM dd, yyyy '@' hh:mm a", false);
                String publishingStartTimeString = BoltCommonMethods.convertDate(previousTime, "MMM dd, yyyy '@' hh:mm a", false);
                String publishingStartAndEndTimes = publishingStartTimeString + " - " + publishingEndTimeString;

                if (differenceInSeconds > stopsDuration) {
                    BoltReportStopsMarkerPojo latLongIdeal = new BoltReportStopsMarkerPojo(oldLatLng, differenceInSeconds,0,publishingStartAndEndTimes);
                    reportStopsMarkerPojoArrayList.add(latLongIdeal);
                }
                previousTime = BoltCommonMethods.getUnix(position.getFixtime(), "yyyy-MM-dd HH:mm:ss");
            }
            previous = current;
            oldLatLng = currentLatLng;
        }

        // Set Total Distance covered
        playbackTotalDistance.setText(new DecimalFormat("#.#").format(fwdVariable) + " Km");

        // Set Total Stops
        playbackStopCount.setText("No. of stops : " + reportStopsMarkerPojoArrayList.size());

        // Draw Idle Time markers on Map
        drawIdleTimeMarkerOnMap(reportStopsMarkerPojoArrayList);
        // The dialog is hidden before the camera animation starts.
        hideProgress();
        // Draw playback path on the MApp
        drawPlaybackPath(playbackBuilder.build());
    }

    /**
     * Turns each stop into a cluster item labelled with its duration. The cluster manager takes
     * over the map's camera-idle, marker-click and info-window-click listeners. drawPlaybackPath
     * runs later and installs its own info window adapter, which replaces the one set here.
     */
    private void drawIdleTimeMarkerOnMap(ArrayList<BoltReportStopsMarkerPojo> reportStopsMarkerPojoArrayList) {

        if (mMap == null) {
            return;
        }
        clusterManager = new ClusterManager<MarkerCluster>(this, mMap);
        for (BoltReportStopsMarkerPojo boltReportStopsMarkerPojo : reportStopsMarkerPojoArrayList) {
            long hours;
            long minutes;
            String timeGap = boltReportStopsMarkerPojo.getTimeGapInSeconds() + " secs";
            // Gaps up to 60 s are shown in seconds, so 60 gives "60 secs". Longer gaps show hours
            // and leftover minutes: 3725 s gives 62 minutes, 1 hour and 2 left over, so "1 hr 2
            // mins", and 90 s gives "1 min". The total minutes (62) go to MarkerCluster.
            if (boltReportStopsMarkerPojo.getTimeGapInSeconds() > 60) {
                minutes = TimeUnit.SECONDS.toMinutes(boltReportStopsMarkerPojo.getTimeGapInSeconds());
                hours = TimeUnit.SECONDS.toHours(boltReportStopsMarkerPojo.getTimeGapInSeconds());
                long remainingMinutes = TimeUnit.SECONDS.toMinutes(boltReportStopsMarkerPojo.getTimeGapInSeconds()) - TimeUnit.HOURS.toMinutes(hours);
                if (remainingMinutes == 1) {
                    timeGap = remainingMinutes + " min";
                } else {
                    timeGap = remainingMinutes + " mins";
                }
                if (hours > 0) {
                    if (hours == 1) {
                        timeGap = hours + " hr" + " " + timeGap;
                    } else {
                        timeGap = hours + " hrs" + " " + timeGap;
                    }
                }
            } else {
                minutes = 0;
            }
            // Get Marker for idle time in for of Bitmap Icon
            Bitmap idleTimeIcon = BoltCommonMethods.makeBitmap(this, timeGap,
                    CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(this, R.drawable.ic_idle_marker_report)));
            MarkerCluster offsetItem = new MarkerCluster(boltReportStopsMarkerPojo.getLatLng(), idleTimeIcon, minutes, boltReportStopsMarkerPojo.getTitle());
            clusterManager.addItem(offsetItem);
        }

        // Listeners and rendering
        mMap.setOnCameraIdleListener(clusterManager);
        mMap.setOnMarkerClickListener(clusterManager);
        mMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        mMap.setOnInfoWindowClickListener(clusterManager);
        // Zooms to the bounds of the tapped cluster's items; returning true consumes the click.
        clusterManager.setOnClusterClickListener(cluster -> {
            // Zoom in the cluster. Need to create LatLngBounds and including all the cluster items
            // inside of bounds, then animate to center of the bounds.
            // Create the builder to collect all essential cluster items for the bounds.
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (MarkerCluster item : cluster.getItems()) {
                builder.include(item.getPosition());
            }
            // Animate camera to the bounds
            try {
                LatLngBounds bounds = builder.build();
                final int width = getResources().getDisplayMetrics().widthPixels;
                final int height = getResources().getDisplayMetrics().heightPixels;
                // The size given is the full screen width and 85% of the height, with 12% of the
                // width as padding. On a 1080×2400 screen that is 1080×2040 with 129 px of
                // padding.
                final int paddingHeight = (int) (height - (height * 0.15));
                final int widthPadding = (int) (width * 0.12);
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, paddingHeight, widthPadding));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        });
        clusterManager.setOnClusterInfoWindowClickListener(cluster -> {
            // Does nothing
        });
        // Looks up the tapped item's address on the UI thread and keeps the item in clusterMarker,
        // so the info window adapter can show its snippet. Returning false lets the default click
        // handling go on.
        clusterManager.setOnClusterItemClickListener(clickedClusterItem -> {
            clusterMarker = clickedClusterItem;
            String address = BoltCommonMethods.getAddressFromPosition(clickedClusterItem.getPosition(), this);
            clusterMarker.setSnippet(address);
            return false;
        });
        clusterManager.setOnClusterItemInfoWindowClickListener(clickedClusterItem -> {
            // Does nothing
        });
        MarkerClusterRenderer customClusterRenderer = new MarkerClusterRenderer(this, mMap, clusterManager);
        clusterManager.setRenderer(customClusterRenderer);
        clusterManager.cluster();
    }

    /**
     * Called with start false from updateUiForPlayback to draw and fit the route. The play button
     * calls it with start true, which also places the marker at pathIndex and posts the first
     * animation step.
     */
    private void drawPlaybackPath(LatLngBounds likelyTotalPlaybackBounds) {
        if (mPlaybackPolyline != null) {
            mPlaybackPolyline.remove();
        }

        if (mPlaybackPathCoordinates.size() > 0) {
            // One seek step per route point.
            seekBar.setMax(mPlaybackPathCoordinates.size());
        }

        try {
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            final int paddingHeight = (int) (height - (height * 0.15));
            final int widthPadding = (int) (width * 0.12);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(likelyTotalPlaybackBounds, width, paddingHeight, widthPadding);
            // A 2000 ms move to fit the whole route; the empty callbacks make no further use of
            // its end.
            mMap.animateCamera(cu, 2000, new GoogleMap.CancelableCallback(){
                @Override
                public void onFinish()
                {
                }
                @Override
                public void onCancel()
                {

                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
        mPlaybackPolyline = mMap.addPolyline(new PolylineOptions()
                .addAll(mPlaybackPathCoordinates)
                .color(Color.parseColor("#2929EF"))
                .visible(true)
                .geodesic(true)
                .width(6));
        BoltCommonMethods.addDirectionMarker(mPlaybackPathCoordinates, arrowBitmap, mMap);
        if (start) {
            // Looks the tracker up again; with no tracker, neither the marker nor the animation is
            // started.
            TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
            if (trackerData == null) {
                return;
            }
            if ((mPlaybackPathCoordinates.size() != 0) && (pathIndex < mPlaybackPathCoordinates.size())) {
                if (playbackMarker == null) {
                    addTrackerMarker(mPlaybackPathCoordinates.get(pathIndex));
                }
                animationHandler.postDelayed(animationRunnable, 0);
            }
        }
        // getInfoWindow returns null, so the content below goes into the map's default frame.
        // Markers titled "Direction" and markers without a title get null content, and the map
        // toolbar is turned off for them.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                      @Override
                                      public View getInfoWindow(Marker marker) {
                                          return null;
                                      }

                                      @Override
                                      public View getInfoContents(Marker marker) {

                                          View v = getLayoutInflater().inflate(R.layout.custom_info_window, null);

                                          TextView tv, tv1, tv2;
                                          tv = v.findViewById(R.id.title);
                                          tv1 = v.findViewById(R.id.snippet1);
                                          tv2 = v.findViewById(R.id.snippet2);
                                          if (marker.getTitle() != null) {
                                              if(marker.getTitle().equals("Direction")) {
                                                  tv1.setVisibility(View.GONE);
                                                  tv2.setVisibility(View.GONE);
                                                  tv.setVisibility(View.GONE);
                                                  v = null;

                                              }else{
                                                  tv.setText(marker.getTitle());
                                                  tv2.setVisibility(View.GONE);
                                                  if (marker.getSnippet() != null) {
                                                      tv1.setGravity(Gravity.CENTER_HORIZONTAL);
                                                      tv1.setText(marker.getSnippet());
                                                      // The start and end markers add their looked-up
                                                      // address as a second line.
                                                      if (marker.getTitle().equals(PlaybackActivity.this.getString(R.string.marker_end_location))) {
                                                          tv2.setVisibility(View.VISIBLE);
                                                          tv2.setText(playbackEndAddress);
                                                      }
                                                      if (marker.getTitle().equals(PlaybackActivity.this.getString(R.string.marker_start_location))) {
                                                          tv2.setVisibility(View.VISIBLE);
                                                          tv2.setText(playbackStartAddress);
                                                      }
                                                  }
                                                  else if(clusterMarker != null){
                                                      tv1.setText(clusterMarker.getSnippet());
                                                      tv1.setGravity(Gravity.CENTER_HORIZONTAL);
                                                  }
                                                  else {
                                                      tv1.setText("N/A");
                                                  }
                                                  // Only the moving marker carries a tag. Its window
                                                  // shows the time and the distance at the current
                                                  // pathIndex, overwriting the snippet line.
                                                  if (marker.getTag() != null) {
                                                      tv2.setVisibility(View.VISIBLE);
                                                      tv1.setText(getString(R.string.time) + ": " + marker.getTag().toString());
                                                      tv2.setText("Distance: " + new DecimalFormat("####.## km").format(data.get(pathIndex).getDistance()));
                                                  }
                                              }
                                          } else {
                                              v = null;
                                          }
                                          if (v == null) {
                                              mMap.getUiSettings().setMapToolbarEnabled(false);
                                          } else {
                                              mMap.getUiSettings().setMapToolbarEnabled(true);
                                          }
                                          return v;
                                      }
                                  }
        );
    }
    /**
     * Returns playback to the beginning: cancels pending steps, removes the marker, resets the
     * labels and speed, and fits the camera to the whole route again. It runs when the path ends
     * or when a step ends without start set.
     */
    final void stopAnimation() {
        animationHandler.removeCallbacks(animationRunnable);
        seekBar.setProgress(0);
        if (playbackMarker != null) {
            playbackMarker.remove();
            playbackMarker = null;
        }
        start = false;
        pathIndex = 0;
        isPaused = true;
        playbackCurrentDistance.setText("0 Km");
        playbackTime.setText("");
        playbackDate.setText("");
        speedText.setText("00");
        pauseReplay.setImageResource(R.drawable.ic_play_button);
        forwardSpeed = 0;
        forwardSpeedText.setText("1x");
        try {
            LatLngBounds likelyTotalPlaybackBounds = playbackBuilder.build();
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            final int paddingHeight = (int) (height - (height * 0.15));
            final int widthPadding = (int) (width * 0.12);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(likelyTotalPlaybackBounds, width, paddingHeight, widthPadding);
            mMap.animateCamera(cu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One step per run. It moves the marker to the next point, updates the labels, and animates.
     * The end-of-animation callback posts the next run unless paused, so steps never overlap in
     * the normal chain.
     */
    Handler animationHandler = new Handler();
    Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            pathIndex++;
            if (pathIndex < mPlaybackPathCoordinates.size()) {
                //add marker and camera position
                seekBar.setProgress(pathIndex);
                float bearing = 0f;
                // pathIndex is at least 1 here after the increment, so the bearing is always taken
                // from the marker's current spot to the next point.
                if(pathIndex > 0)
                    bearing = BoltCommonMethods.getAzimuthBearing(playbackMarker.getPosition(),
                            mPlaybackPathCoordinates.get(pathIndex));

                if (shouldRotateMarker(trackerData)) {
                    if (bearing == 0f) {
                        // A zero bearing means the point did not move, so the marker follows the
                        // camera bearing instead.
                        playbackMarker.setRotation(mMap.getCameraPosition().bearing);
                    } else {
                        playbackMarker.setRotation(bearing);
                    }
                } else {
                    playbackMarker.setAnchor(0.5f, 1.0f);
                }

                // Unlike the seek path, the tag here holds the formatted time string.
                playbackMarker.setTag(BoltCommonMethods.convertChinaTime(timeStampArray.get(pathIndex), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm:ss a"));
                playbackCurrentDistance.setText(new DecimalFormat("#.##").format(data.get(pathIndex).getDistance()) + " Km");
                playbackDate.setText(BoltCommonMethods.convertChinaTime(timeStampArray.get(pathIndex), "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy"));
                playbackTime.setText(BoltCommonMethods.convertChinaTime(timeStampArray.get(pathIndex), "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
                if (playbackMarker.isInfoWindowShown()) {
                    playbackMarker.showInfoWindow();
                }

                speedText.setText(String.valueOf(Math.round(speedArray.get(pathIndex))));
                // Calculate time required to animate the marker from previous position to new position (calculation
                // based on distance between two latitude and longitude)
                final long duration = getAnimationDuration(playbackMarker.getPosition(),
                            mPlaybackPathCoordinates.get(pathIndex));

                MarkerAnimations.animateMarkerToICS(playbackMarker, mPlaybackPathCoordinates.get(pathIndex), latLngInterpolator,
                        duration, (animator, state, value) -> {
                            if (state == MyConstants.ANIMATION_START) {
                                int newDuration = (int) duration;
                                // A hop with zero distance gives duration 0; the camera then uses
                                // 1000 ms so it still re-centres smoothly.
                                if (newDuration <= 0) {
                                    newDuration = 1000;
                                }
                                try {
                                    CameraPosition.Builder cameraPositionBuilder = new CameraPosition
                                            .Builder().
                                                    target(mPlaybackPathCoordinates.get(pathIndex)).
                                                    zoom(mMap.getCameraPosition().zoom);
                                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build()),
                                            newDuration, new GoogleMap.CancelableCallback(){
                                                public void onFinish() {
                                                }
                                                public void onCancel() {
                                                }
                                            });
                                } catch(Exception e){
                                    e.printStackTrace();
                                }
                            } else if (state == MyConstants.ANIMATION_END || state == MyConstants.ANIMATION_CANCEL) {
                                // Resume if there are positions in the list and the animation has started otherwise stop
                                if ((pathIndex < mPlaybackPathCoordinates.size()) && start) {
                                    if (!isPaused) {
                                        animationHandler.postDelayed(animationRunnable, 0);
                                    } else {
                                        pauseReplay.setImageResource(R.drawable.ic_play_button);
                                    }
                                } else {
                                    stopAnimation();
                                }
                            }
                        });
            } else {
                stopAnimation();
            }
        }
    };

    /**
     * Each faster setting lowers the milliseconds per metre, so the same hop animates quicker.
     * Values outside 0–3 leave the multipliers unchanged.
     */
    private void updateTimerSpeed() {
        if (forwardSpeed == 0) {
            multiply1 = 40;
            multiply2 = 20;
            multiply3 = 8;
            multiply4 = 2;
        } else if (forwardSpeed == 1) {
            multiply1 = 20;
            multiply2 = 12;
            multiply3 = 6;
            multiply4 = 2;
        } else if (forwardSpeed == 2) {
            multiply1 = 10;
            multiply2 = 5;
            multiply3 = 3;
            multiply4 = 1;
        } else if (forwardSpeed == 3) {
            multiply1 = 5;
            multiply2 = 3;
            multiply3 = 2;
            multiply4 = 1;
        }
    }

    /**
     * The distance in metres is cut to a whole number and multiplied by its band's rate. At 1x, 50
     * m gives 2000 ms, 300 m gives 6000 ms, 1500 m gives 3000 ms, and anything from 2000 m up is a
     * flat 3000 ms. At 4x, 50 m gives 250 ms.
     */
    final long getAnimationDuration(LatLng oldLatLng, LatLng newLatLng) {
        Location oldLocation = new Location("gps");
        oldLocation.setLatitude(oldLatLng.latitude);
        oldLocation.setLongitude(oldLatLng.longitude);
        Location newLocation = new Location("gps");
        newLocation.setLatitude(newLatLng.latitude);
        newLocation.setLongitude(newLatLng.longitude);
        double distance = oldLocation.distanceTo(newLocation);

        if (distance < 100) {
            return (long) distance * multiply1;
        } else if (distance < 500) {
            return (long) distance * multiply2;
        } else if (distance < 1000) {
            return (long) distance * multiply3;
        } else if (distance < 2000) {
            return (long) distance * multiply4;
        } else {
            return 3000;
        }
    }


    /**
     * Reverse-geocodes one point. The Geocoder is created on the caller's thread, while call()
     * runs on the executor. It returns the first address line of the first result, or "" when
     * there is no result or an IOException occurs.
     */
    class FindAddress implements Callable<String> {
        double latitude, longitude;
        String address = "";
        Geocoder geocoder;
        List<Address> addresses;

        public FindAddress(double latitude, double longitude, Context c) {
            this.latitude = latitude;
            this.longitude = longitude;
            geocoder = new Geocoder(c, Locale.getDefault());
        }

        @Override
        public String call() throws Exception {
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    address = addresses.get(0).getAddressLine(0);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return address;
        }
    }

    /**
     * Cycles forwardSpeed 0→1→2→3→0 with matching labels, then reloads the multipliers. Each step
     * computes its duration when it starts, so the change applies from the next step.
     */
    @OnClick(R.id.cardPlaybackFowardSpeed)
    void onClickForward () {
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

    // On Click listener used with @ButterKnife to avoid boilerplate code of findViewByID() and setOnclickListener()
    @OnClick(R.id.img_reportPauseReplay)
    public void onClickPlayReport() {
        // Each tap starts an address lookup for the current point. The first tap after loading
        // starts playback; later taps toggle between pause and resume.
        if (mPlaybackPathCoordinates != null && mPlaybackPathCoordinates.size() != 0) {
            if ((pathIndex < mPlaybackPathCoordinates.size())) { // Extra Precaution to avoid IndexOutOfBound Exception
                LatLng item = mPlaybackPathCoordinates.get(pathIndex);
                FindAddress findAddress = new FindAddress(item.latitude, item.longitude, this);
                // The lookup runs on the executor, off the UI thread, and the line is filled in
                // on the UI thread once it returns; until then it is empty.
                service.execute(() -> {
                    try {
                        String found = findAddress.call();
                        runOnUiThread(() -> playBackAddress.setText(found));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                playBackAddress.setText("");
                playBackAddress.setVisibility(View.VISIBLE);
            }
            if (!start) {
                if (mPlaybackPathCoordinates.size() > 0) {
                    start = true;
                    isPaused = false;
                    pauseReplay.setImageResource(R.drawable.ic_pause_button);
                    drawPlaybackPath(playbackBuilder.build());
                }
            } else {
                if (isPaused) {
                    // Resuming hides the address line and posts the next step directly.
                    playBackAddress.setVisibility(View.GONE);
                    pauseReplay.setImageResource(R.drawable.ic_pause_button);
                    animationHandler.postDelayed(animationRunnable, 0);
                    isPaused = false;
                } else {
                    pauseReplay.setImageResource(R.drawable.ic_play_button);
                    // Pausing drops any pending post. A marker animation already running still
                    // finishes, and its end callback sees isPaused and only sets the play icon.
                    animationHandler.removeCallbacks(animationRunnable);
                    isPaused = true;
                }
            }
        } else {
            // No route is loaded yet, or the load produced no points.
            Toast.makeText(this, "No path available.", Toast.LENGTH_SHORT).show();
        }
    }
}
