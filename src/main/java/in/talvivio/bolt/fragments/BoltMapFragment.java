/*
 * Shows tracked vehicles and watches on a map and keeps their markers, camera and bottom sheets in
 * step with tracker data from local storage and events on the event bus. The map arrives
 * asynchronously. onMapReady then calls setUpMapIfNeeded, which runs setUpMap for one selected
 * device or setUpMapAll for several, the latter drawing plain markers or cluster items. Socket
 * events on the main thread reach updateParticularMarker. For a single device it queues each
 * position in animationMap, and animationRunnable animates the queue one step at a time. For
 * several devices it moves markers directly and refits or holds the camera. Taps, lifecycle
 * callbacks and network replies all read and rewrite shared fields (markerSet, device_id,
 * trackerData, pojo, the bounds builder, the path and trail flags), so the order of those calls
 * matters. Menu and sheet actions send path, playback, watch command, parking and immobiliser
 * requests, then show the replies in switches, text and dialogs.
 */
package in.talvivio.bolt.fragments;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.Circle;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.Polygon;
import com.google.android.libraries.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.GetMarkerIcon;
import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltBottomSheetAdapter;
import in.talvivio.bolt.adapters.BoltBottomSheetDataAdapter;
import in.talvivio.bolt.adapters.BoltWatchBottomSheetAdapter;
import in.talvivio.bolt.boltPojos.BoltBottomSheetPojo;
import in.talvivio.bolt.boltPojos.BoltReportPathPojo;
import in.talvivio.bolt.boltPojos.BottomSheetTripDataPojo;
import in.talvivio.bolt.boltPojos.InfoWindowPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.interfaces.FragmentSwitchInterface;
import in.talvivio.bolt.interfaces.LatLngInterpolator;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.mapCluster.TrackerMarkerCluster;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import android.animation.Animator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.BitmapDescriptor;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.CameraPosition;
import in.talvivio.bolt.MarkerAnimations;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.MarkerAnimationDelegate;
import in.talvivio.bolt.managers.RealmManager;
import java.util.Map;
import me.aflak.bluetooth.utils.ThreadHelper;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.widget.Toast;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.NearbyPlacesActivity;
import in.talvivio.bolt.activity.ReachabilityActivity;
import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.util.Base64;
import android.view.WindowManager;
import androidx.core.app.ActivityCompat;
import com.google.android.libraries.maps.model.MarkerOptions;
import in.talvivio.bolt.boltPojos.NetworkPojo;
import in.talvivio.bolt.boltPojos.PathPositionsPojo;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.libraries.maps.model.MapStyleOptions;
import com.google.android.libraries.maps.model.PolylineOptions;
import in.talvivio.bolt.eventBus.CheckGeofenceEvent;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegateAll;
import in.talvivio.bolt.networks.GetAddressForVehicleList;
import in.talvivio.bolt.networks.GetAddressForVehicleListAll;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.networks.TaskCheckGeoFenceTrackerActivity;
import android.graphics.Bitmap;
import com.google.android.libraries.maps.model.CircleOptions;
import com.google.android.libraries.maps.model.PolygonOptions;
import com.google.gson.reflect.TypeToken;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.geofence.GeofencePolyline;
import java.lang.reflect.Type;
import com.google.maps.android.clustering.Cluster;
import in.talvivio.bolt.TimeDifference;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.mapCluster.TrackerMarkerClusterRenderer;
import in.talvivio.bolt.activity.BoltFuelActivity;
import in.talvivio.bolt.boltPojos.BoltWatchDataPojo;
import in.talvivio.bolt.eventBus.ShowLoaderEvent;
import android.app.TimePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Window;
import android.widget.TimePicker;
import androidx.core.content.ContextCompat;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import in.talvivio.bolt.OneDayDecorator;
import in.talvivio.bolt.activity.BoltAddWatchContactActivity;
import in.talvivio.bolt.activity.BoltWatchImagesListActivity;
import in.talvivio.bolt.activity.PlaybackActivity;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.eventBus.UpdateBottomSheetEvent;
import androidx.appcompat.widget.AppCompatEditText;
import in.talvivio.bolt.interfaces.SendCommandDelegate;
import in.talvivio.bolt.networks.SendWatchCommandTask;
import android.provider.Settings;
import in.talvivio.bolt.BuildConfig;
import in.talvivio.bolt.activity.MarkerActivity;
import java.util.Collection;
import androidx.appcompat.content.res.AppCompatResources;
import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.activity.BoltMarkerInfoActivity;
import in.talvivio.bolt.helper.BoltMarkerFirebaseHandler;
import in.talvivio.bolt.interfaces.MarkerFetchedDelegate;
import in.talvivio.bolt.managers.DeviceRealmManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;
import in.talvivio.bolt.boltPojos.Fields;
import in.talvivio.bolt.retrofit.RetrofitGenerator;
import in.talvivio.bolt.boltPojos.BoltTripPath;

/**
 * Implements the map, marker-click, map-click and my-location callbacks, the calendar range and
 * date listeners, and the watch sheet's item delegate. All of these callbacks share the instance
 * fields declared below. An instance is usable only after onAttach has stored a context that
 * implements FragmentSwitchInterface and onActivityCreated has requested the map.
 */
public class BoltMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {

    private static final String TAG_ADD_VIEW_VEHICLE = "add_vehicle";
    /**
     * Request code for the location-settings resolution dialog. onActivityResult matches the
     * literal 1000 rather than this constant, so both values must change together.
     */
    private static final int REQUEST_LOCATION = 1000;
    /**
     * Maps device id to map marker for non-clustered markers. The field is static, so every
     * instance of the fragment shares it, and onCreate replaces it; a new instance therefore
     * discards markers an older one tracked. The animation runnable and both path loaders look
     * markers up here and expect an entry for the device they move.
     */
    private static HashMap<Integer, Marker> markerSet;
    /**
     * One dialog per fragment instance, created with that instance's context.
     */
    private ProgressDialog pd;
    /**
     * Behaviour of the vehicle details sheet. Its state sets the map's bottom padding in several
     * places and decides whether showDeviceData refreshes this sheet or the watch sheet.
     */
    private BottomSheetBehavior sheetBehavior;
    private LinearLayoutManager sheetRecyclerViewManager;
    /**
     * Cleared in onCreateView. Set when setUpMap's camera animation finishes or when setUpMapAll
     * has fitted the camera. updateParticularMarker returns at once while it is false, so live
     * updates that arrive during setup change no marker.
     */
    private boolean isMapSetupComplete;
    private BoltBottomSheetAdapter boltBottomSheetAdapter;
    private FragmentSwitchInterface switchInterface;
    /**
     * Trip path mode. While this flag or isShowPathDaily is set, positions of pathDeviceId are
     * appended to latLngArray and redrawn, and both trail buttons refuse to turn on.
     */
    private boolean isShowPath;
    private boolean isShowPathDaily;
    /**
     * True until the user drags the map, which onCameraMoveStarted detects from a gesture reason.
     * While true, multi-vehicle updates refit the camera to every included position and
     * single-vehicle steps follow the marker. onStart sets it back to true.
     */
    private boolean fitBounds = true;
    private Gson gson;
    private String elapsedTime = "N/A";
    /**
     * Most recent circle geofence drawn by createGeoFence. resetGeofence removes and clears it
     * together with mPolygon and geofenceLine.
     */
    private Circle mCircle;
    private Polyline mPolyline;
    private Polygon mPolygon;
    /**
     * Menu buttons created in code by setUpFloatingMenu. Names ending in Multiple belong to the
     * multi-vehicle menu, the others to the single-vehicle menu. Each button exists and has a
     * click listener even when the app name keeps it out of a menu.
     */
    private FloatingActionButton fabNearbyVehicleMultiple, fabNearbyVehicle, fabSatellite, fabLBSWatch, fabWatchFinder, fabNearbyPlaces, fabShowPoi, fabShowPoiMultiple, fabReachability, fabReachabilityMultiple, fabLbsLocations, fabTrailing, fabTrailingMultiple, fabCarFinder;
    private Polyline geofenceLine;
    /**
     * Replaced by a new list in onMapReady and emptied by clearPolyLine. Whichever path mode is
     * active owns its contents, and every path redraw passes this list to drawPathLineOnMap.
     */
    private ArrayList<LatLng> latLngArray; // to save history for drawing path in trailing
    /**
     * Per device, true while a marker step started by animationRunnable is running.
     * updateParticularMarker adds false for a new device, so every key of animationMap also has an
     * entry here before the runnable unboxes it.
     */
    private HashMap<Integer, Boolean> animationCheckMap;
    /**
     * Per-device queue of positions still to animate for the single selected vehicle.
     * updateParticularMarker appends each new position, animationRunnable removes the head when a
     * step starts, and onStop empties the map.
     */
    private HashMap<Integer, ArrayList<LatLng>> animationMap;
    /**
     * Per-device list of positions received while trailing. It is drawn as the polyline stored
     * under the same id in trailingPolylineHashMap, and both maps are replaced together when
     * trails are cleared.
     */
    private HashMap<Integer, ArrayList<LatLng>> trailingLatlngHashMap;
    private HashMap<Integer, Polyline> trailingPolylineHashMap;
    private FloatingActionButton fabSatelliteMultiple;
    private List<BoltReportPathPojo> data;
    private FloatingActionButton fabTrafficMultiple, fabTraffic;
    /**
     * Cluster manager bound to the current map. onMapReady and setUpMap set it to null and
     * setUpMapAll creates one when it is missing, so it is non-null only after setUpMapAll has run
     * for the current map.
     */
    private ClusterManager<TrackerMarkerCluster> mClusterManager;
    /**
     * Trackers that passed the branch and vehicle-state filters in the last setUpMap or
     * setUpMapAll. showNearestVehicleDialog searches this list and reports no device when it is
     * null or empty.
     */
    private ArrayList<TrackerData> allTrackerList;
    /**
     * Tracker shown in the sheets or chosen by setUpMap. Watch commands, the immobiliser, parking
     * mode and the info grid dereference it, so setup or a marker tap must assign it before these
     * handlers run.
     */
    TrackerData trackerData;
    /**
     * Info-window data of the last marker built or tapped. getBottomSheetData reads its device id
     * and layoutFuelClick its total distance, so both rely on a marker tap having set it.
     */
    InfoWindowPojo pojo;
    LatLngBounds.Builder playbackBuilder;

    @BindView(R.id.progressBarMain)
    ProgressBar progressBar;
    @BindView(R.id.loadingDetailsLayout)
    LinearLayout loadingDetails;
    @BindView(R.id.multipleVehicleHeader)
    LinearLayout multipleVehicleHeader;
    @BindView(R.id.singleVehicleHeader)
    LinearLayout singleVehicleHeader;
    @BindView(R.id.layout_sheetPathReplay)
    LinearLayout layout_sheetPathReplay;
    @BindView(R.id.layout_sheetDailyPath)
    LinearLayout layout_sheetDailyPath;

    @BindView(R.id.layout_sheetTripPath)
    LinearLayout layout_sheetTripPath;

    @BindView(R.id.footer)
    LinearLayout footer;

    @BindView(R.id.img_vehicleNetworkState)
    ImageView img_vehicleNetworkState;

    @BindView(R.id.img_vehicleGPSState)
    ImageView img_vehicleGPSState;

    @BindView(R.id.text_fetchingDetails)
    TextView fetchingDetailsText;

    @BindView(R.id.text_socketDisconnection)
    TextView socketDisconnectionText;

    @BindView(R.id.img_satelliteMap)
    AppCompatImageView satelliteMapImage;

    @BindView(R.id.imgLockScreen)
    AppCompatImageView imgLockScreen;

    /**
     * Whether the lock keeps the animated marker centred at the user's current zoom. onStart and
     * onResume clear it, and onStart also resets the icon.
     */
    private boolean isLocked;
    private SessionManager mSessionManager;
    @BindView(R.id.list_sheetMain)
    RecyclerView mSheetRecyclerMain;

    /**
     * Alarm time last picked or loaded from saved watch data. The success handler of a REMIND
     * command stores these values in the watch data.
     */
    private int alarmHour;
    private int alarmMinute;

    private Dialog dialog;

    private Calendar calendar;

    /**
     * Days picked in the playback calendar. A range contributes one entry per day, which the
     * seven-day limit counts, and the list is sent to the playback screen as a parcelable extra.
     */
    private ArrayList<CalendarDay> mSelectedDateRange;
    @BindView(R.id.deviceLastUpdate)
    TextView deviceLastUpdate;


    @BindView(R.id.deviceLastUpdateLayout)
    LinearLayout deviceLastUpdateLayout;

    @BindView(R.id.deviceAddress)
    TextView deviceAddress;
    @BindView(R.id.deviceTodayDistance)
    TextView deviceTodayDistance;
    @BindView(R.id.deviceSpeed)
    TextView deviceSpeed;

    @BindView(R.id.text_lastUpdatedBottomSheet)
    TextView text_lastUpdatedBottomSheet;

    @BindView(R.id.text_alarmTimeBottomSheet)
    TextView text_alarmTimeBottomSheet;
    @BindView(R.id.text_realTimeStatusBottomSheet)
    TextView text_realTimeStatusBottomSheet;

    @BindView(R.id.toggle_alarmTimeBottomSheet)
    ToggleButton alarmToggleBottomSheet;
    @BindView(R.id.toggle_realTimeStatusBottomSheet)
    ToggleButton realTimeToggleBottomSheet;

    @BindView(R.id.toggleImmobilize)
    ToggleButton toggleImmobilize;

    @BindView(R.id.toggleMaxxMode)
    ToggleButton toggleMaxxMode;

    @BindView(R.id.img_prevItemSheet)
    AppCompatImageView img_prevItemSheet;

    @BindView(R.id.img_nextItemSheet)
    AppCompatImageView img_nextItemSheet;

    @BindView(R.id.txtDeviceName)
    TextView txtDeviceName;
    private boolean isTrailing;

    private boolean isShowPoi;

    @BindView(R.id.vehicleLastUpdateDate)
    TextView vehicleLastUpdateDate;

    @BindView(R.id.vehicleLastUpdateTime)
    TextView vehicleLastUpdateTime;

    private Geofence geofence;

    private GetMarkerIcon getMarkerIcon;

    /*Marker animation variables*/
    final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();

    /**
     * Photo markers added by drawImageMarkersOnMap for a drawn path. The path toggles and
     * updateBottomSheet remove them from the map and replace the list.
     */
    private ArrayList<Marker> imageMarkerList;

    /**
     * Ids of stored devices whose id appears as a key of the subscription-expiry map, recomputed
     * on each setUpMapIfNeeded that has a map.
     */
    private ArrayList<Integer> expiredIdsList;

    private LocationManager mlocManager;

    @BindView(R.id.multiple_actionsMainMapMultipleVehicle)
    FloatingActionsMenu menuMultipleActionMultipleVehicle;

    @BindView(R.id.multiple_actionsMainMapSingleVehicle)
    FloatingActionsMenu menuMultipleActionSingleVehicle;


    @BindView(R.id.bottom_sheet)
    LinearLayout bottom_sheet;

    @BindView(R.id.bottom_sheet_watch)
    LinearLayout bottom_sheet_watch;
    // BottomSheetBehavior
    BottomSheetBehavior sheetBehaviorWatch;

    @BindView(R.id.txt_odometer_kilometres)
    TextView bottom_txt_odometer_kilometres;

    @BindView(R.id.txt_fuel_litres)
    TextView bottom_txt_fuel_litres;

    boolean fuel_click;

    @BindView(R.id.txt_speed_value)
    TextView bottom_txt_speed_value;

    @BindView(R.id.txt_address)
    TextView bottom_txt_address;

    @BindView(R.id.txt_address_watch)
    TextView bottom_txt_address_watch;

    /**
     * Parallel arrays for the info grid: entry i of images_list, events_name and events_type
     * describe tile i. The tiles are, in order, ignition, network, geofence, immobiliser, parking,
     * door, AC, charging, temperature, GPS battery, vehicle battery and a blank tile.
     * updateMoreInfoArrays and setAcDoorImage overwrite entries in place before the adapter is
     * notified.
     */
    int[] images_list = {R.drawable.ic_sheet_inactive, R.drawable.ic_sheet_network_off, R.drawable.ic_sheet_geofence_out, R.drawable.ic_immobilize_map_gray, R.drawable.ic_sheet_parking, R.drawable.ic_sheet_door_inactive, R.drawable.ic_sheet_ac_inactive, R.drawable.ic_charging, R.drawable.ic_temperature, R.drawable.ic_sheet_battery_inactive, R.drawable.ic_sheet_battery_active, R.drawable.ic_sheet_active};
    String[] events_name = {"Ignition", "Network", "Geofence", "Immobilizer", "Parking", "Door", "A/c", "Charging", "Temperature", "GPS Btt.", "Vehicle Btt.", ""};
    String[] events_type = {"On", "Disconnected", "Outside", "Off", "Off", "Closed", "N/A", "On", "30", "80", "100", ""};

    /**
     * Parallel arrays for the watch grid: calories, steps, sleep, geofence, network and battery.
     * updateBottomSheetWatch overwrites the values and the network icon in place, then notifies
     * boltBottomSheetAdapterWatch.
     */
    int[] images_list_watch = {R.drawable.ic_calories_watch, R.drawable.ic_steps_watch, R.drawable.ic_sleep_watch, R.drawable.ic_geofence_blue, R.drawable.ic_network_on, R.drawable.ic_sheet_battery_active};
    String[] events_name_watch = {"Calories", "Steps", "Sleep", "Geofence", "Network", "Battery"};
    String[] events_type_watch = {"00", "00", "0", "OUT", "Connected", "80"};

    /**
     * Device whose details the sheets, paths and playback use. It is 0 until setUpMap or a tap
     * assigns it, and the all-address refresh in onEvent skips showDeviceData while it is 0.
     */
    int device_id = 0;

    /**
     * Evaluated when the instance is built and refreshed in onActivityCreated, so formattedDate
     * holds the day the view was last created, in yyyy-MM-dd form.
     */
    Date c = Calendar.getInstance().getTime();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    String formattedDate = df.format(c);


    @BindView(R.id.img_sheetTabIconOne)
    AppCompatImageView tabIconOne;

    @BindView(R.id.img_sheetTabIconTwo)
    AppCompatImageView tabIconTwo;

    @BindView(R.id.img_sheetTabIconThree)
    AppCompatImageView tabIconThree;

    @BindView(R.id.img_sheetTabIconFour)
    AppCompatImageView tabIconFour;

    /**
     * Collects every position included since the last reset in onMapReady or setUpMapAll,
     * including earlier positions of moving markers. Camera fits in several methods build their
     * bounds from it. build throws while nothing has been included, and the try blocks around
     * those fits catch that.
     */
    private LatLngBounds.Builder builder;


    /**
     * Countdown that onStart cancels and drops.
     */
    private CountDownTimer timer;
    private Context mContext;

    /**
     * Null until onMapReady. Most handlers return early, or skip map work, while it is null.
     */
    private GoogleMap mMap;

    @BindView(R.id.bottom_sheet_top_recycler_watch)
    RecyclerView bottom_sheet_top_recycler_watch;
    BoltWatchBottomSheetAdapter boltBottomSheetAdapterWatch;
    private BoltBottomSheetDataAdapter bottomSheetDataAdapter;

    /**
     * Receives the outcome of the location-settings check started in checkGPSenabled. On
     * RESOLUTION_REQUIRED it shows the system dialog from mContext, which must therefore be an
     * Activity, and the answer returns through onActivityResult under request code 1000. SUCCESS
     * is only logged, and other codes are ignored.
     */
    ResultCallback<LocationSettingsResult> resultResultCallback = new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(@NonNull LocationSettingsResult result) {
            final Status status = result.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    Log.d("TAG", "SUCCESS");
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult((Activity) mContext, REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
            }
        }
    };
    /**
     * Device count read once in onCreate. Socket events use it to decide whether addresses are
     * looked up before markers move: below 100 they are, and at 100 or more with several devices
     * selected they are not.
     */
    private int deviceCount = 0;
    /**
     * Playback selection. onStart restores these defaults, the calendar listeners fill the dates,
     * and the dialog's time pickers fill the times that go with the dates to the playback screen.
     */
    private String dateFrom = "", dateTo = "", startTime = "00:00", endTime = "23:59";
    private double distanceTravelled = 0.0;
    GoogleApiClient googleApiClient;
    /**
     * True when the tapped device uses the watch protocol. It decides which sheet's height the
     * animation step pads for and which sheet a tap refreshes.
     */
    private boolean isDeviceTypeWatch = false;
    private int counter = 0;
    /**
     * Sleep schedule sent by the sleep dialog. The 22:00 and 06:00 defaults apply when no schedule
     * is saved and the pickers are not moved. Once the command succeeds, the hour and minute ints
     * are stored in the watch data.
     */
    private String sleepStart = "22:00";
    private String sleepEnd = "06:00";

    private int sleepStartHour = 22, sleepStartMin = 00;
    private int sleepEndHour = 6, sleepEndMin = 00;
    /**
     * Server summary for the tapped device. Each tap nulls it so the sheet never shows another
     * device's figures, and getBottomSheetData fills it only while the vehicle sheet is open.
     */
    private BoltBottomSheetPojo bottomSheetPojo = null;
    private BottomSheetTripDataPojo bottomSheetTripDataPojo = null;
    /**
     * Page 0 to 3 of the horizontal sheet list, updated by scrolling and by the next and previous
     * arrows.
     */
    private int sheetFragPosition = 0;
    /**
     * Device whose path latLngArray holds. In the multi-vehicle view only this device's positions
     * extend the path line.
     */
    private int pathDeviceId = 0;
    /**
     * The no-argument constructor ties the handler to the looper of the thread that builds the
     * fragment, so posted runs happen on that thread. Map objects must be touched there.
     */
    private Handler animationHandler = new Handler();
    /**
     * Drives the single-vehicle animation queue. Each run scans animationMap and, for every device
     * with queued positions and no step in flight, starts one step toward the oldest queued
     * position. The step's end or cancel callback clears the flag and posts this runnable again,
     * so the queue drains one position at a time until it is empty.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            for (Map.Entry<Integer, ArrayList<LatLng>> entry : animationMap.entrySet()) {

                int deviceId = entry.getKey();
                ArrayList<LatLng> positionList = entry.getValue();

                // only start a new step when the previous animation for this device is not running
                if (positionList.size() > 0 && !animationCheckMap.get(deviceId)) {
                        ThreadHelper.run(true, getActivity(), new Runnable() {
                            @Override
                            public void run() {

                                // Marker and tracker for the device being stepped. markerSet must
                                // hold a marker for it, which setUpMap stores before any position
                                // is queued.
                                final Marker existingMarker = markerSet.get(deviceId);
                                final LatLng newLatLng = positionList.get(0);
                                final TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);

                                // Duration uses the distance to the last queued position, not the
                                // next one, so a backlog makes each step slower. Example: with the
                                // queue [B, C] and C 80 m from the marker, the step toward B lasts
                                // 80 * 100 = 8000 ms.
                                long duration = getAnimationDuration(existingMarker.getPosition(), positionList.get(positionList.size() - 1));
                                // Bearing from the marker's current position to this step's
                                // target. A result of 0 counts as no heading change in the checks
                                // below.
                                float azimuthCourse = BoltCommonMethods.getAzimuthBearing(existingMarker.getPosition(), newLatLng);
                                MarkerAnimations.animateMarkerToICS(existingMarker, newLatLng, latLngInterpolator, duration, new MarkerAnimationDelegate() {

                                    @Override
                                    public void animationState(Animator animator, int state, int durationMs) {
                                        switch (state) {
                                            // At step start: update heading and icon, move the
                                            // camera with the marker, then consume the queue head
                                            // and mark the step as running.
                                            case MyConstants.ANIMATION_START:
                                                // With labels visible, the heading goes into the
                                                // tracker's course so the label icon is redrawn
                                                // pointing that way. Otherwise the marker itself is
                                                // rotated, except for types that shouldRotateMarker
                                                // excludes.
                                                if (mSessionManager.isMarkerLabelVisible()) {
                                                    if (azimuthCourse != 0) trackerData.setCourse(azimuthCourse);
                                                }
                                                else if (shouldRotateMarker(trackerData)) {
                                                    if (azimuthCourse != 0) existingMarker.setRotation(azimuthCourse);
                                                }

                                                BitmapDescriptor imageBitmap = BitmapDescriptorFactory.fromBitmap(getMarkerIcon.getMarkerIcon(trackerData, true));
                                                existingMarker.setIcon(imageBitmap);

                                                // Camera target and zoom. By default the camera
                                                // centres on the new position at zoom 16. A locked
                                                // map keeps the user's zoom but follows the marker.
                                                // Once the user has moved the map, both target and
                                                // zoom stay where the user left them.
                                                CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
                                                float zoom = 16;
                                                LatLng lng = newLatLng;
                                                if (isLocked) {
                                                    zoom = mMap.getCameraPosition().zoom;
                                                } else if (!fitBounds) {
                                                    zoom = mMap.getCameraPosition().zoom;
                                                    lng = mMap.getCameraPosition().target;
                                                }
                                                cameraPositionBuilder.zoom(zoom);
                                                cameraPositionBuilder.target(lng);

                                                // Bearing applies only without labels and for
                                                // rotating types. While following, the map turns to
                                                // the travel direction. After a user gesture, or
                                                // with a zero azimuth, the current bearing is kept.
                                                if (!mSessionManager.isMarkerLabelVisible()) {
                                                    if (shouldRotateMarker(trackerData)) {

                                                        if (azimuthCourse != 0) {
                                                            if (!fitBounds) cameraPositionBuilder.bearing(mMap.getCameraPosition().bearing);
                                                            else cameraPositionBuilder.bearing(azimuthCourse);
                                                            existingMarker.setRotation(azimuthCourse);
                                                        } else cameraPositionBuilder.bearing(mMap.getCameraPosition().bearing);
                                                    }
                                                }
                                                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build());
                                                try {
                                                    // Bottom padding equals the open sheet's height so
                                                    // the camera target sits above the sheet. A closed
                                                    // sheet removes the padding.
                                                    if (isDeviceTypeWatch) {
                                                        if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                                            mMap.setPadding(0, 0, 0, bottom_sheet_watch.getHeight());
                                                        } else {
                                                            mMap.setPadding(0, 0, 0, 0);
                                                        }
                                                    } else {
                                                        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                                            mMap.setPadding(0, 0, 0, bottom_sheet.getHeight());
                                                        } else {
                                                            mMap.setPadding(0, 0, 0, 0);
                                                        }
                                                    }
                                                    // The camera move lasts as long as the marker step
                                                    // reported by the animation. A non-positive duration
                                                    // falls back to 1000 ms.
                                                    int duration = durationMs;
                                                    if (durationMs <= 0) duration = 1000;

                                                    mMap.animateCamera(cameraUpdate, duration, new GoogleMap.CancelableCallback() {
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
                                                // The head is removed when the step starts, not when
                                                // it ends. Setting the flag to true stops later runs
                                                // from starting a second step for this device
                                                // meanwhile.
                                                positionList.remove(0);
                                                animationCheckMap.put(deviceId, true);
                                                break;

                                            // End and cancel are handled alike: clear the flag and
                                            // post the runnable so the next queued position
                                            // starts.
                                            case MyConstants.ANIMATION_END:
                                            case MyConstants.ANIMATION_CANCEL:
                                                animationCheckMap.put(deviceId, false);
                                                animationHandler.post(animationRunnable);

                                                // The icon is redrawn after the step so it shows the
                                                // tracker's final course and state. Failures are
                                                // only logged.
                                                BitmapDescriptor updatedIcon = null;
                                                try {
                                                    if (mSessionManager.isMarkerLabelVisible()) {
                                                        if (azimuthCourse != 0)
                                                            trackerData.setCourse(azimuthCourse);
                                                        updatedIcon = BitmapDescriptorFactory.fromBitmap(getMarkerIcon.getMarkerIcon(trackerData, true));
                                                    } else {
                                                        shouldRotateMarker(trackerData);
                                                        updatedIcon = BitmapDescriptorFactory.fromBitmap(getMarkerIcon.getMarkerIcon(trackerData, true));
                                                    }
                                                    existingMarker.setIcon(updatedIcon);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Path modes append the reached position to the
                                                // shared path line. Otherwise, with trails on, the
                                                // device's trail list grows and its polyline is
                                                // redrawn.
                                                if (isShowPath || isShowPathDaily) {
                                                    latLngArray.add(newLatLng);
                                                    drawPathLineOnMap(latLngArray);
                                                } else if (isTrailing) {
                                                    // Starts an empty trail if the device has none yet,
                                                    // then stores it back so drawTrailPolylineOnMap
                                                    // finds the list.
                                                    ArrayList<LatLng> latLngArray = new ArrayList<>();
                                                    if (trailingLatlngHashMap.containsKey(trackerData.getDeviceid())) {
                                                        latLngArray = trailingLatlngHashMap.get(trackerData.getDeviceid());
                                                    }
                                                    latLngArray.add(newLatLng);
                                                    trailingLatlngHashMap.put(trackerData.getDeviceid(), latLngArray);
                                                    drawTrailPolylineOnMap(trackerData.getDeviceid());
                                                }
                                                break;
                                        }

                                    }
                                });
                            }

                        });
                }
            }
        }
    };

    private boolean isMaxxDataVisible = false;
    private boolean isParkingModeOn = false;
    private boolean isImmobilized = false;

    /**
     * Step time in ms grows with distance, but the rate per metre falls with range: 100 ms/m under
     * 100 m, 50 under 500 m, 20 under 1000 m, 5 under 2000 m, and a flat 3000 ms beyond. The cast
     * truncates the distance before multiplying. Examples: 42.9 m gives 42 * 100 = 4200 ms, 300 m
     * gives 15000 ms, 1500 m gives 7500 ms and 2500 m gives 3000 ms.
     */
    private long getAnimationDuration(LatLng oldPosition, LatLng newPosition) {

        Location locationA = new Location("gps");
        locationA.setLatitude(oldPosition.latitude);
        locationA.setLongitude(oldPosition.longitude);

        Location locationB = new Location("gps");
        locationB.setLatitude(newPosition.latitude);
        locationB.setLongitude(newPosition.longitude);

        double distance = locationA.distanceTo(locationB);

        if(distance <100){
            return  (long) distance * 100;

        }

        else if(distance < 500){
            return  (long) distance * 50;

        }
        else if(distance <1000){
            return  (long) distance * 20;

        }
        else if(distance <2000){
            return  (long) distance * 5;

        }

        return 3000;
    }

    /**
     * Lock toggle behind a confirmation dialog. Yes swaps the icon to the new state, then flips
     * isLocked, which the animation step reads to keep the user's zoom while following the marker.
     * No only closes the dialog.
     */
    @OnClick({R.id.imgLockScreen})
    public void lockScreen() {

        String title = "Lock marker";
        String message = "Keep marker in center of screen at current zoom level.";

        if (isLocked) {
            title = "Unlock marker";
            message = getResources().getString(R.string.alert_are_you_sure);
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isLocked) {
                            imgLockScreen.setImageResource(R.drawable.ic_map_unlocked);
                        } else {
                            imgLockScreen.setImageResource(R.drawable.ic_map_locked);
                        }

                        isLocked = !isLocked;
                    }
                })

                .setNegativeButton(getResources().getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Stores the context and registers for event-bus events. The host must implement
     * FragmentSwitchInterface, otherwise a RuntimeException is thrown; switchFragment relies on
     * that reference. The session manager and Gson instance are created here for use before
     * onCreate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        if (context instanceof FragmentSwitchInterface) {
            switchInterface = (FragmentSwitchInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentAListener");
        }

        mSessionManager = SessionManager.getInstance(mContext);
        gson = new Gson();
    }

    /**
     * Unregisters from the event bus. onStop also unregisters and onStart registers again, so
     * after onStop no events arrive until onStart.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Creates the marker and animation maps before any view or map exists, so callbacks that
     * arrive later find them. markerSet is static, so this also resets it for any other instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionManager = SessionManager.getInstance(mContext);
        markerSet = new HashMap<>();
        expiredIdsList = new ArrayList<>();

         expiredIdsList = new ArrayList<>();
        imageMarkerList = new ArrayList<>();
        playbackBuilder = new LatLngBounds.Builder();
        animationMap = new HashMap<>();
        animationCheckMap = new HashMap<>();

        deviceCount = mSessionManager.getDeviceCount();
        // getActivity is non-null here because onCreate runs after onAttach.
        mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Two months before now: the earliest day the playback calendar allows.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -2);
    }

    /**
     * Inflates and binds the views, hides both sheets unless the fragment is returning from the
     * fuel screen, wires the sheet callbacks and the watch grid, then builds the floating menus.
     * Map setup waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.new_fragment_map, container, false);
        ButterKnife.bind(this, mainView);

        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        sheetBehaviorWatch = BottomSheetBehavior.from(bottom_sheet_watch);
        // layoutFuelClick sets fuel_click. When the view is rebuilt after that screen, the sheets
        // keep their state once and the flag is cleared.
        if (fuel_click) {
            fuel_click = false;
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        // Expanding a sheet collapses both menus so they do not sit over it. Dragging it restores
        // the camera through resetMarkerState.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        menuMultipleActionSingleVehicle.collapseImmediately();
                        menuMultipleActionMultipleVehicle.collapseImmediately();
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        resetMarkerState();
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:

                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        sheetBehaviorWatch.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:

                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        menuMultipleActionSingleVehicle.collapseImmediately();
                        menuMultipleActionMultipleVehicle.collapseImmediately();
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:

                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        resetMarkerState();
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:

                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        //device type watch//
        boltBottomSheetAdapterWatch = new BoltWatchBottomSheetAdapter(images_list_watch, events_name_watch, events_type_watch, this);

        // Six columns, one per watch tile, so all six values fit in a single row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
        bottom_sheet_top_recycler_watch.setLayoutManager(staggeredGridLayoutManager);
        bottom_sheet_top_recycler_watch.setNestedScrollingEnabled(false);

        bottom_sheet_top_recycler_watch.setItemAnimator(new DefaultItemAnimator());
        bottom_sheet_top_recycler_watch.setAdapter(boltBottomSheetAdapterWatch);

        // Blocks live marker updates until a setup finishes its camera move.
        isMapSetupComplete = false;
        // Runs before setUpFloatingMenu, so clearTrailingPolyLineMultiple may find the
        // multi-vehicle trail button and the trail maps still null; both are checked there.
        handlingTrail();
        setUpFloatingMenu();

        return mainView;
    }

    /**
     * Creates pd, the path list and the icon helper, refreshes the date fields, then requests the
     * map. showProgress does nothing before pd exists, and onMapReady arrives later.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Tints the loading spinner white.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        pd = new ProgressDialog(mContext);
        latLngArray = new ArrayList<>();
        getMarkerIcon = new GetMarkerIcon(mContext);

        c = Calendar.getInstance().getTime();
        formattedDate = df.format(c);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map1);

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One build's app name shows the stand-alone satellite image, and every other build hides
        // it. setUpFloatingMenu leaves the satellite buttons out of the menus for that same build.
        if (getString(R.string.app_name).equals("Road Vision"))
            satelliteMapImage.setVisibility(View.VISIBLE);
        else
            satelliteMapImage.setVisibility(View.GONE);

        // The sheet list pages horizontally. PagerSnapHelper snaps one page at a time, and each
        // scroll stores the first fully visible page so the arrows and tab dots match it.
        sheetRecyclerViewManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mSheetRecyclerMain.setLayoutManager(sheetRecyclerViewManager);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mSheetRecyclerMain);
        mSheetRecyclerMain.setHasFixedSize(true);
        mSheetRecyclerMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // LinearLayoutManager returns -1 while no page is fully visible;
                // handleNextPrevIconUI then selects no tab dot.
                sheetFragPosition = sheetRecyclerViewManager.findFirstCompletelyVisibleItemPosition();
                handleNextPrevIconUI();
            }
        });
    }

    /**
     * With one device selected, removes that device's old trail line and starts new trail maps
     * holding an empty list for it. Otherwise clearTrailingPolyLineMultiple clears every trail and
     * turns trailing off. Runs in onCreateView and onStart.
     */
    private void handlingTrail() {
        if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
            if (trailingPolylineHashMap != null && trailingPolylineHashMap
                    .containsKey(mSessionManager.getSelectedDeviceIdList().get(0))) {
                Polyline polyline = trailingPolylineHashMap.get(mSessionManager.getSelectedDeviceIdList().get(0));
                if (polyline != null) {
                    polyline.remove();
                }
            }
            trailingLatlngHashMap = new HashMap<>();
            trailingPolylineHashMap = new HashMap<>();
            ArrayList<LatLng> latLngArray = new ArrayList<>();
            trailingLatlngHashMap.put(mSessionManager.getSelectedDeviceIdList().get(0), latLngArray);
        } else {
            clearTrailingPolyLineMultiple();
        }
    }

    /**
     * Tapping the loading text hides the loading panel.
     */
    @OnClick(R.id.txtFetching)
    public void onClickFetchingDetails() {
        setLoaderVisibility(false);
    }

    /**
     * Hides the disconnection text. When offline it first posts an InternetStatus event so other
     * subscribers can report it.
     */
    @OnClick(R.id.txtSocketFetch)
    public void connectSocketAgain(View view) {
        if (!mSessionManager.isInternetAvailable()) {
            EventBus.getDefault().post(new InternetStatus(false, "Internet Not Available!"));
        }
        setSocketTextVisibility(false);
    }





    /**
     * Builds every menu button in code and picks which menu is visible for the current selection.
     * It adds buttons according to the app name, hides them all until a menu expands, and wires
     * the click handlers. Called once per view from onCreateView.
     */
    private void setUpFloatingMenu() {
        //Initialize FABs of single vehicle menu
        fabTraffic = new FloatingActionButton(mContext);
        fabTraffic.setTag("trafficOff");
        fabTraffic.setTitle("Traffic");
        fabTraffic.setSize(FloatingActionButton.SIZE_MINI);
        fabTraffic.setImageResource(R.drawable.ic_new_traffic_off);

        fabTrailing = new FloatingActionButton(mContext);
        fabTrailing.setTitle("Show Trail");
        fabTrailing.setSize(FloatingActionButton.SIZE_MINI);
        fabTrailing.setImageResource(R.drawable.ic_trailing_off);

        fabLBSWatch = new FloatingActionButton(mContext);
        fabLBSWatch.setTitle(getString(R.string.text_lbs_location));
        fabLBSWatch.setSize(FloatingActionButton.SIZE_MINI);
        fabLBSWatch.setImageResource(R.drawable.ic_lbs);

        fabCarFinder = new FloatingActionButton(mContext);
        fabCarFinder.setTitle(getString(R.string.text_car_finder));
        fabCarFinder.setSize(FloatingActionButton.SIZE_MINI);
        fabCarFinder.setImageResource(R.drawable.ic_bullhorn);

        fabLbsLocations = new FloatingActionButton(mContext);
        fabLbsLocations.setTitle("Show LBS Location");
        fabLbsLocations.setSize(FloatingActionButton.SIZE_MINI);
        fabLbsLocations.setImageResource(R.drawable.ic_lbs);

        fabNearbyVehicle = new FloatingActionButton(mContext);
        fabNearbyVehicle.setTitle(getString(R.string.text_nearby_vehicle));
        fabNearbyVehicle.setSize(FloatingActionButton.SIZE_MINI);
        fabNearbyVehicle.setImageResource(R.drawable.ic_nearby_vehicle);

        fabNearbyPlaces = new FloatingActionButton(mContext);
        fabNearbyPlaces.setTitle(getString(R.string.text_nearby_places));
        fabNearbyPlaces.setSize(FloatingActionButton.SIZE_MINI);
        fabNearbyPlaces.setImageResource(R.drawable.ic_nearby_places);

        fabWatchFinder = new FloatingActionButton(mContext);
        fabWatchFinder.setTitle(getString(R.string.text_watch_finder));
        fabWatchFinder.setSize(FloatingActionButton.SIZE_MINI);
        fabWatchFinder.setImageResource(R.drawable.ic_watch_finder);

        fabSatellite = new FloatingActionButton(mContext);
        // For one app name the satellite button's title names the other map type. The click
        // handlers below keep that inverted wording.
        if (getResources().getString(R.string.app_name).equals("myTVS Disha"))
            fabSatellite.setTitle(getString(R.string.text_normal_map));
        else
            fabSatellite.setTitle(getString(R.string.text_satellite_map));
        fabSatellite.setSize(FloatingActionButton.SIZE_MINI);
        fabSatellite.setImageResource(R.drawable.ic_map_satellite);

        fabWatchFinder = new FloatingActionButton(mContext);
        fabWatchFinder.setTitle(getString(R.string.text_watch_finder));
        fabWatchFinder.setSize(FloatingActionButton.SIZE_MINI);
        fabWatchFinder.setImageResource(R.drawable.ic_watch_finder);
        //END Initialize FABs of single vehicle menu


        //Initialize FABs of multiple vehicle menu
        fabTrafficMultiple = new FloatingActionButton(mContext);
        fabTrafficMultiple.setTag("trafficOff");
        fabTrafficMultiple.setTitle("Traffic");
        fabTrafficMultiple.setSize(FloatingActionButton.SIZE_MINI);
        fabTrafficMultiple.setImageResource(R.drawable.ic_new_traffic_off);

        fabTrailingMultiple = new FloatingActionButton(mContext);
        fabTrailingMultiple.setTitle("Show Trail");
        fabTrailingMultiple.setSize(FloatingActionButton.SIZE_MINI);
        fabTrailingMultiple.setImageResource(R.drawable.ic_trailing_off);

        fabNearbyVehicleMultiple = new FloatingActionButton(mContext);
        fabNearbyVehicleMultiple.setTitle(getString(R.string.text_nearby_vehicle));
        fabNearbyVehicleMultiple.setSize(FloatingActionButton.SIZE_MINI);
        fabNearbyVehicleMultiple.setImageResource(R.drawable.ic_nearby_vehicle);

        fabSatelliteMultiple = new FloatingActionButton(mContext);
        if (getResources().getString(R.string.app_name).equals("myTVS Disha"))
            fabSatelliteMultiple.setTitle(getString(R.string.text_normal_map));
        else
            fabSatelliteMultiple.setTitle(getString(R.string.text_satellite_map));
        fabSatelliteMultiple.setSize(FloatingActionButton.SIZE_MINI);
        fabSatelliteMultiple.setImageResource(R.drawable.ic_map_satellite);
        //End multiple vehicle menu


        //Initialize common fabs for both menus
        fabReachability = new FloatingActionButton(mContext);
        fabReachability.setTitle("Reachability");
        fabReachability.setSize(FloatingActionButton.SIZE_MINI);
        fabReachability.setImageResource(R.drawable.ic_reachability_icon);

        fabReachabilityMultiple = new FloatingActionButton(mContext);
        fabReachabilityMultiple.setTitle("Reachability");
        fabReachabilityMultiple.setSize(FloatingActionButton.SIZE_MINI);
        fabReachabilityMultiple.setImageResource(R.drawable.ic_reachability_icon);

        fabShowPoi = new FloatingActionButton(mContext);
        fabShowPoi.setSize(FloatingActionButton.SIZE_MINI);
        // Title and icon start from isShowPoi, which survives view recreation within the same
        // instance.
        if (isShowPoi) {
            fabShowPoi.setTitle("Hide POI");
            fabShowPoi.setImageResource(R.drawable.ic_show_poi);
        } else {
            fabShowPoi.setTitle("Show POI");
            fabShowPoi.setImageResource(R.drawable.ic_hide_poi);
        }


        fabShowPoiMultiple = new FloatingActionButton(mContext);
        fabShowPoiMultiple.setSize(FloatingActionButton.SIZE_MINI);
        if (isShowPoi) {
            fabShowPoiMultiple.setTitle("Hide POI");
            fabShowPoiMultiple.setImageResource(R.drawable.ic_show_poi);
        } else {
            fabShowPoiMultiple.setTitle("Show POI");
            fabShowPoiMultiple.setImageResource(R.drawable.ic_hide_poi);
        }
        //END Common fabs for both menus

        if (RealmManager.getInstance().getAllData().size()==1) {
            // A single stored tracker always uses the single-vehicle menu. Otherwise an empty
            // selection shows the multi-vehicle menu and any selection the single one;
            // setUpMapIfNeeded later switches them when more than one device is selected.
            this.menuMultipleActionMultipleVehicle.setVisibility(View.GONE);
            this.menuMultipleActionSingleVehicle.setVisibility(View.VISIBLE);
        } else {
            if (mSessionManager.getSelectedDeviceIdList().size() == 0) {
                this.menuMultipleActionMultipleVehicle.setVisibility(View.VISIBLE);
                this.menuMultipleActionSingleVehicle.setVisibility(View.GONE);
            } else {
                this.menuMultipleActionMultipleVehicle.setVisibility(View.GONE);
                this.menuMultipleActionSingleVehicle.setVisibility(View.VISIBLE);
            }
        }

        // Which buttons a menu holds depends on the app name and the watch-feature check. Buttons
        // left out still exist and keep their listeners.
        menuMultipleActionSingleVehicle.addButton(fabTraffic);
        menuMultipleActionSingleVehicle.addButton(fabTrailing);
        if (getString(R.string.app_name).equals("Roadzen"))
            menuMultipleActionSingleVehicle.addButton(fabLbsLocations);
        if (BoltCommonMethods.isWatchFeatureAvailable(getString(R.string.app_name))) {
            menuMultipleActionSingleVehicle.addButton(fabLBSWatch);
            menuMultipleActionSingleVehicle.addButton(fabWatchFinder);
        }
        if (getString(R.string.app_name).equals("Bolt"))
            menuMultipleActionSingleVehicle.addButton(fabCarFinder);
        menuMultipleActionSingleVehicle.addButton(fabNearbyPlaces);
        menuMultipleActionSingleVehicle.addButton(fabNearbyVehicle);
        if (!getString(R.string.app_name).equals("Road Vision"))
        menuMultipleActionSingleVehicle.addButton(fabSatellite);
        if (!getString(R.string.app_name).equals("MAXXLINK")) {
            menuMultipleActionSingleVehicle.addButton(fabShowPoi);
            menuMultipleActionSingleVehicle.addButton(fabReachability);
            menuMultipleActionMultipleVehicle.addButton(fabShowPoiMultiple);
            menuMultipleActionMultipleVehicle.addButton(fabReachabilityMultiple);
        }

        menuMultipleActionMultipleVehicle.addButton(fabTrafficMultiple);
        menuMultipleActionMultipleVehicle.addButton(fabTrailingMultiple);
        menuMultipleActionMultipleVehicle.addButton(fabNearbyVehicleMultiple);
        if (!getString(R.string.app_name).equals("Road Vision"))
            menuMultipleActionMultipleVehicle.addButton(fabSatelliteMultiple);

        // All buttons start hidden. The menu listeners below show them on expand and hide them on
        // collapse, so a collapsed menu shows only its main button.
        if(fabTraffic != null)
            fabTraffic.setVisibility(View.GONE);
        if(fabTrailing != null)
            fabTrailing.setVisibility(View.GONE);
        if(fabLBSWatch != null)
            fabLBSWatch.setVisibility(View.GONE);

        if(fabCarFinder != null)
            fabCarFinder.setVisibility(View.GONE);

        if(fabLbsLocations != null)
            fabLbsLocations.setVisibility(View.GONE);

        if(fabNearbyPlaces != null)
            fabNearbyPlaces.setVisibility(View.GONE);
        if(fabNearbyVehicle != null)
            fabNearbyVehicle.setVisibility(View.GONE);
        if(fabWatchFinder != null)
            fabWatchFinder.setVisibility(View.GONE);
        if(fabSatellite != null)
            fabSatellite.setVisibility(View.GONE);

        if(fabShowPoi != null)
            fabShowPoi.setVisibility(View.GONE);

        if(fabReachability != null)
            fabReachability.setVisibility(View.GONE);

        if(fabTrafficMultiple != null)
            fabTrafficMultiple.setVisibility(View.GONE);
        if(fabNearbyVehicleMultiple != null)
            fabNearbyVehicleMultiple.setVisibility(View.GONE);
        if(fabTrailingMultiple != null)
            fabTrailingMultiple.setVisibility(View.GONE);
        if(fabSatelliteMultiple != null)
            fabSatelliteMultiple.setVisibility(View.GONE);
        if(fabShowPoiMultiple != null)
            fabShowPoiMultiple.setVisibility(View.GONE);
        if(fabReachabilityMultiple != null)
            fabReachabilityMultiple.setVisibility(View.GONE);


        // On expand, shows the single-vehicle buttons that apply to this build and the selected
        // tracker, and matches the traffic icon and tag to the map.
        menuMultipleActionSingleVehicle.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                if (fabTraffic != null && fabTraffic.getVisibility() != View.VISIBLE)
                    fabTraffic.setVisibility(View.VISIBLE);
                if (fabTrailing != null && fabTrailing.getVisibility() != View.VISIBLE)
                    fabTrailing.setVisibility(View.VISIBLE);
                if (fabNearbyPlaces != null && fabNearbyPlaces.getVisibility() != View.VISIBLE)
                    fabNearbyPlaces.setVisibility(View.VISIBLE);
                if (fabNearbyVehicle != null && fabNearbyVehicle.getVisibility() != View.VISIBLE)
                    fabNearbyVehicle.setVisibility(View.VISIBLE);

                // The watch finder appears only for a tracker using the watch protocol.
                if (trackerData != null && trackerData.getProtocol() != null && trackerData.getProtocol().equals("watch")) {
                    fabWatchFinder.setVisibility(View.VISIBLE);

                }

                // Tag and icon are rebuilt from the map on every expand, since traffic may have
                // been toggled from the other menu.
                if (mMap != null&&mMap.isTrafficEnabled()) {
                    fabTraffic.setTag("trafficOn");
                    fabTraffic.setImageResource(R.drawable.ic_new_traffic_on);
                } else {
                    fabTraffic.setTag("trafficOff");
                    fabTraffic.setImageResource(R.drawable.ic_new_traffic_off);
                }

                if (BoltCommonMethods.isWatchFeatureAvailable(getString(R.string.app_name))) {
                    if (fabLBSWatch != null && fabLBSWatch.getVisibility() != View.VISIBLE) {
                        if (trackerData != null && trackerData.getProtocol() != null && trackerData.getProtocol().equals("watch"))
                            fabLBSWatch.setVisibility(View.VISIBLE);
                    }
                }

                if (getString(R.string.app_name).equals("Bolt")) {
                    if (fabCarFinder != null && fabCarFinder.getVisibility() != View.VISIBLE) {
                        // The car finder appears only for protocols that
                        // BoltCommonMethods.shouldShowCarFinder accepts.
                        if (trackerData != null && BoltCommonMethods.shouldShowCarFinder(trackerData.getProtocol()))
                            fabCarFinder.setVisibility(View.VISIBLE);
                    }
                }

                if (!getString(R.string.app_name).equals("Road Vision"))
                    if(fabSatellite != null && fabSatellite.getVisibility() != View.VISIBLE)
                        fabSatellite.setVisibility(View.VISIBLE);
                if(fabShowPoi != null && fabShowPoi.getVisibility() != View.VISIBLE)
                    fabShowPoi.setVisibility(View.VISIBLE);

                if(fabReachability != null && fabReachability.getVisibility() != View.VISIBLE)
                    fabReachability.setVisibility(View.VISIBLE);


                if (getString(R.string.app_name).equals("Roadzen"))
                    if (fabLbsLocations != null && fabLbsLocations.getVisibility() != View.VISIBLE)
                        fabLbsLocations.setVisibility(View.VISIBLE);

            }

            // On collapse, hides every single-vehicle button so only the main button remains.
            @Override
            public void onMenuCollapsed() {
               if(fabTraffic != null)
                    fabTraffic.setVisibility(View.GONE);
                if(fabTrailing != null)
                    fabTrailing.setVisibility(View.GONE);
                if(fabNearbyPlaces != null)
                    fabNearbyPlaces.setVisibility(View.GONE);
                if(fabNearbyVehicle != null)
                fabNearbyVehicle.setVisibility(View.GONE);

                if (BoltCommonMethods.isWatchFeatureAvailable(getString(R.string.app_name))) {
                    if (fabLBSWatch != null)
                        fabLBSWatch.setVisibility(View.GONE);
                }

                if (getString(R.string.app_name).equals("Bolt"))
                    if (fabCarFinder!= null)
                        fabCarFinder.setVisibility(View.GONE);

                if (getString(R.string.app_name).equals("Roadzen"))
                    if (fabLbsLocations != null)
                        fabLbsLocations.setVisibility(View.GONE);

                if (fabWatchFinder != null)
                    fabWatchFinder.setVisibility(View.GONE);

                if (!getString(R.string.app_name).equals("Road Vision"))
                    if(fabSatellite != null)
                        fabSatellite.setVisibility(View.GONE);

                if(fabShowPoi != null)
                    fabShowPoi.setVisibility(View.GONE);

                if(fabReachability != null)
                    fabReachability.setVisibility(View.GONE);
            }
        });

        // Same expand and collapse pattern for the multi-vehicle menu's buttons.
        menuMultipleActionMultipleVehicle.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                if(fabTrafficMultiple != null && fabTrafficMultiple.getVisibility() != View.VISIBLE)
                    fabTrafficMultiple.setVisibility(View.VISIBLE);
                if(fabNearbyVehicleMultiple != null && fabNearbyVehicleMultiple.getVisibility() != View.VISIBLE)
                    fabNearbyVehicleMultiple.setVisibility(View.VISIBLE);
                if(fabTrailingMultiple != null && fabTrailingMultiple.getVisibility() != View.VISIBLE)
                    fabTrailingMultiple.setVisibility(View.VISIBLE);

                if (mMap != null && mMap.isTrafficEnabled()) {
                    fabTrafficMultiple.setTag("trafficOn");
                    fabTrafficMultiple.setImageResource(R.drawable.ic_new_traffic_on);
                } else {
                    fabTrafficMultiple.setTag("trafficOff");
                    fabTrafficMultiple.setImageResource(R.drawable.ic_new_traffic_off);
                }

                if (!getString(R.string.app_name).equals("Road Vision"))
                    if(fabSatelliteMultiple != null && fabSatelliteMultiple.getVisibility() != View.VISIBLE)
                        fabSatelliteMultiple.setVisibility(View.VISIBLE);
                if(fabShowPoiMultiple != null && fabShowPoiMultiple.getVisibility() != View.VISIBLE)
                    fabShowPoiMultiple.setVisibility(View.VISIBLE);
                if(fabReachabilityMultiple != null && fabReachabilityMultiple.getVisibility() != View.VISIBLE)
                    fabReachabilityMultiple.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {

                if(fabTrafficMultiple != null)
                    fabTrafficMultiple.setVisibility(View.GONE);
                if(fabNearbyVehicleMultiple != null)
                    fabNearbyVehicleMultiple.setVisibility(View.GONE);
                if(fabTrailingMultiple != null)
                    fabTrailingMultiple.setVisibility(View.GONE);

                if (!getString(R.string.app_name).equals("Road Vision"))
                    if(fabSatelliteMultiple != null)
                        fabSatelliteMultiple.setVisibility(View.GONE);
                if(fabShowPoiMultiple != null)
                    fabShowPoiMultiple.setVisibility(View.GONE);
                if(fabReachabilityMultiple != null)
                    fabReachabilityMultiple.setVisibility(View.GONE);
            }
        });

        // Both reachability buttons open the reachability screen with no extras.
        fabReachability.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ReachabilityActivity.class);
            startActivity(intent);
        });

        fabReachabilityMultiple.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ReachabilityActivity.class);
            startActivity(intent);
        });

        // The tag string holds the traffic state. A click flips tag, icon and map layer together.
        // For one app name the menu stays open after the click.
        fabTraffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) {
                    return;
                }
                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }

                if(fabTraffic.getTag().equals("trafficOff")) {
                    fabTraffic.setTag("trafficOn");
                    fabTraffic.setImageResource(R.drawable.ic_new_traffic_on);
                    mMap.setTrafficEnabled(true);
                } else {
                    fabTraffic.setTag("trafficOff");
                    fabTraffic.setImageResource(R.drawable.ic_new_traffic_off);
                    mMap.setTrafficEnabled(false);
                }
            }
        });

        // Toggles POI display by the button title, then forces a full rebuild through
        // shouldClearMap so setUpMap or setUpMapAll redraws the markers with or without POIs.
        fabShowPoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) {
                    return;
                }
                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }

                if (fabShowPoi.getTitle().equals("Show POI")) {
                    fabShowPoi.setTitle("Hide POI");
                    fabShowPoi.setImageResource(R.drawable.ic_show_poi);
                    isShowPoi = true;
                } else {
                    isShowPoi = false;
                    fabShowPoi.setTitle("Show POI");
                    fabShowPoi.setImageResource(R.drawable.ic_hide_poi);
                }
                BoltMainActivity.shouldClearMap = true;
                setUpMapIfNeeded();
            }
        });

        // Multi-vehicle copy of the POI toggle. Both buttons write the same isShowPoi, but each
        // keeps its own title.
        fabShowPoiMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) {
                    return;
                }
                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }

                if (fabShowPoiMultiple.getTitle().equals("Show POI")) {
                    fabShowPoiMultiple.setTitle("Hide POI");
                    fabShowPoiMultiple.setImageResource(R.drawable.ic_show_poi);
                    isShowPoi = true;
                } else {
                    isShowPoi = false;
                    fabShowPoiMultiple.setTitle("Show POI");
                    fabShowPoiMultiple.setImageResource(R.drawable.ic_hide_poi);
                }
                BoltMainActivity.shouldClearMap = true;
                setUpMapIfNeeded();
            }
        });

        // Sends FIND to a watch. On success, requestSuccess shows the finder dialog.
        fabWatchFinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (trackerData != null && trackerData.getProtocol() != null && trackerData.getProtocol().equals("watch")) {

                    sendCustomCommandToServer("FIND");
                }
            }
        });

        // Trails cannot start while a path is drawn. Turning trails off clears the single
        // selection's line through clearTrailingPolyLine; turning them on only sets the flag, so
        // the trail grows from the next update.
        fabTrailing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isShowPath) {
                        Toast.makeText(mContext, getString(R.string.toast_trailing_enabled_in_ignition_path), Toast.LENGTH_SHORT).show();
                        return;
                } else if(isShowPathDaily) {
                        Toast.makeText(mContext, getString(R.string.toast_trailing_enabled_in_daily_path), Toast.LENGTH_SHORT).show();
                        return;
                }

                if(mMap == null) {
                    return;
                }


                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }
                if(isTrailing) {
                    clearTrailingPolyLine();
                } else {
                    isTrailing = true;
                    fabTrailing.setTitle("Hide Trail");
                    fabTrailing.setImageResource(R.drawable.ic_trailing_on);
                }
            }
        });

        // Requests the selected device's cell network details, then its network-based location.
        fabLBSWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mMap == null) {
                    return;
                }


                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }

                getNetworkDetails();

            }
        });


        // Asks for confirmation before sending the car finder command.
        fabCarFinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCarFinderConformation();

            }
        });



        fabLbsLocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mMap == null) {
                    return;
                }


                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }

                getNetworkDetails();
            }
        });


        fabNearbyVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showNearestVehicleDialog();
            }
        });


        // Starts the nearby places screen in a new task.
        fabNearbyPlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent placesIntent = new Intent(mContext, NearbyPlacesActivity.class);
                placesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(placesIntent);
            }
        });


        // Same traffic toggle for the multi-vehicle menu, which it always collapses except for one
        // app name.
        fabTrafficMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) {
                    return;
                }
                if(!getResources().getString(R.string.app_name).equals("myTVS Disha"))
                    menuMultipleActionMultipleVehicle.collapse();

                if(fabTrafficMultiple.getTag().equals("trafficOff")) {
                    fabTrafficMultiple.setTag("trafficOn");
                    fabTrafficMultiple.setImageResource(R.drawable.ic_new_traffic_on);
                    mMap.setTrafficEnabled(true);
                } else {
                    fabTrafficMultiple.setTag("trafficOff");
                    fabTrafficMultiple.setImageResource(R.drawable.ic_new_traffic_off);
                    mMap.setTrafficEnabled(false);
                }
            }
        });


        // Multi-vehicle trail toggle with the same path guard. Turning it off clears every trail.
        fabTrailingMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isShowPath) {
                        Toast.makeText(mContext, getString(R.string.toast_trailing_enabled_in_ignition_path), Toast.LENGTH_SHORT).show();
                        return;
                } else if(isShowPathDaily) {
                        Toast.makeText(mContext, getString(R.string.toast_trailing_enabled_in_daily_path), Toast.LENGTH_SHORT).show();
                        return;
                }

                if(mMap == null) {
                    return;
                }
                if(!getResources().getString(R.string.app_name).equals("myTVS Disha"))
                    menuMultipleActionMultipleVehicle.collapse();

                if(isTrailing) {
                    clearTrailingPolyLineMultiple();
                } else {
                    isTrailing = true;
                    fabTrailingMultiple.setTitle("Hide Trail");
                    fabTrailingMultiple.setImageResource(R.drawable.ic_trailing_on);
                }
            }
        });


        fabNearbyVehicleMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showNearestVehicleDialog();
            }
        });

        // Switches between hybrid and normal map. The icon and title describe the type a tap would
        // switch to, with the titles inverted for one app name.
        fabSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mMap == null) {
                    return;
                }

                if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    fabSatellite.setImageResource(R.drawable.ic_map_satellite);
                    if(getResources().getString(R.string.app_name).equals("myTVS Disha"))
                        fabSatellite.setTitle(getString(R.string.text_normal_map));
                    else
                        fabSatellite.setTitle(getString(R.string.text_satellite_map));
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    fabSatellite.setImageResource(R.drawable.ic_map_normal);
                    if(getResources().getString(R.string.app_name).equals("myTVS Disha"))
                        fabSatellite.setTitle(getString(R.string.text_satellite_map));
                    else
                        fabSatellite.setTitle(getString(R.string.text_normal_map));
                }
            }
        });


        fabSatelliteMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mMap == null) {
                    return;
                }

                if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    fabSatelliteMultiple.setImageResource(R.drawable.ic_map_satellite);
                    if(getResources().getString(R.string.app_name).equals("myTVS Disha"))
                        fabSatelliteMultiple.setTitle(getString(R.string.text_normal_map));
                    else
                        fabSatelliteMultiple.setTitle(getString(R.string.text_satellite_map));
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    fabSatelliteMultiple.setImageResource(R.drawable.ic_map_normal);
                    if(getResources().getString(R.string.app_name).equals("myTVS Disha"))
                        fabSatelliteMultiple.setTitle(getString(R.string.text_satellite_map));
                    else
                        fabSatelliteMultiple.setTitle(getString(R.string.text_normal_map));
                }
            }
        });
    }

    /**
     * Finds the tracker nearest to the phone's last passive location and shows its name and
     * distance. Without location permission it returns without a message.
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
        Location lastKnownLocation = mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        if (lastKnownLocation == null) {
            Toast.makeText(mContext, "Please turn on GPS to use this feature.", Toast.LENGTH_SHORT).show();
            return;
        }

        double latitude = lastKnownLocation.getLatitude();
        double longitude = lastKnownLocation.getLongitude();

        // The first key the returned map iterates is taken as the nearest device. Its value is a
        // distance in metres, shown in km with one decimal: 4200 m shows as 4.2.
        HashMap<Integer, Float> nearestVehicleMap = RealmManager.getInstance()
                .getNearestVehicleDistance(latitude, longitude, allTrackerList);

        int deviceId = nearestVehicleMap.keySet().iterator().next();

        float distance = nearestVehicleMap.containsKey(deviceId) ? nearestVehicleMap.get(deviceId) : 0;

        String name = RealmManager.getInstance().getParticularDeviceResponse(deviceId).getName();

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
        // Stand-alone satellite switch. It swaps the image to show the type a tap would switch to.
        if (mMap == null) {
            return;
        }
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
        // Fetches the first selected device's network details with basic credentials. A 200 passes
        // them to getLBSLocation, a 401 logs the user out, and other codes and failures show a
        // toast.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String loginAuthString = mSessionManager.getUsername() + ":" + mSessionManager.getPassword();
        String loginAuth64String = Base64.encodeToString(loginAuthString.getBytes(), Base64.NO_WRAP);
        String auth = "Basic%20" + loginAuth64String;
        String credential = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        Call<ResponseModel<NetworkPojo>> call = Retrofit2Client.getInstance()
                .getExploreService()
                .getNetworkDetails(credential, String.valueOf(mSessionManager.getSelectedDeviceIdList().get(0)));

        call.enqueue(new Callback<ResponseModel<NetworkPojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<NetworkPojo>> call, Response<ResponseModel<NetworkPojo>> response) {
                // The dialog is dismissed only while the fragment is visible.
                if (progressDialog.isShowing() && isVisible()) {
                    progressDialog.dismiss();
                }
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
        // Posts the network details to the Google Geolocation API with the map key as the key
        // query parameter and 30 s timeouts. On 200, the reply's location.lat and location.lng are
        // placed on the map. A reply without a location object does nothing.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        RequestInterface requestInterface = new Retrofit.Builder().baseUrl("https://www.googleapis.com/geolocation/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build()
                .create(RequestInterface.class);

        String apiKey = getString(R.string.google_map_key);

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

                        JSONObject objLocation = jsonObject.optJSONObject("location");
                        if (objLocation != null) {
                            // optDouble gives NaN for a missing field.
                            double latitude = objLocation.optDouble("lat");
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
        // Adds an LBS marker first, then reverse-geocodes its point for the snippet, and finally
        // fits the camera to the shared bounds plus this point. The marker keeps its empty snippet
        // if the lookup fails or finds nothing.
        Geocoder geocoder = new Geocoder(mContext.getApplicationContext(), Locale.getDefault());
        LatLng latLng = new LatLng(latitude, longitude);
        String snippet = "";
        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("LBS Location")
                .flat(true)
                .snippet(snippet));
        try {
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (!addressList.isEmpty()) {
                snippet = addressList.get(0).getAddressLine(1) != null && addressList.get(0).getAddressLine(2) != null ? addressList.get(0).getAddressLine(0) + "," + addressList.get(0).getAddressLine(1) + "," + addressList.get(0).getAddressLine(2)
                        : addressList.get(0).getAddressLine(1) != null ? addressList.get(0).getAddressLine(0) + "," + addressList.get(0).getAddressLine(1)
                        : addressList.get(0).getAddressLine(0);

                marker.setSnippet(snippet);
                // Showing an open info window again redraws it with the new snippet.
                if (marker.isInfoWindowShown()) {
                    marker.showInfoWindow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onMapReady has already created builder. The fit covers every position included so far
        // plus the LBS point.
        builder.include(latLng);
        LatLngBounds bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        // The map area is taken as the full screen width by 85% of the height, with padding of 12%
        // of the width. Example: a 1080 x 2340 screen gives a height of 1989 and padding of 129
        // pixels.
        int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * 0.15));
        int padding = (int) (width * 0.12);
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        mMap.animateCamera(cu);
        Toast.makeText(mContext, "LBS location successfully set", Toast.LENGTH_SHORT).show();
    }

    /*
    * Show path for particular device
    * */
    private void showPath() {
        // Loads the trip path when online. Offline it shows a toast and turns the mode flag back
        // off.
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
        // Removes the path line and empties latLngArray. Callers remove the photo markers
        // separately.
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        if (latLngArray.size() > 0) {
            latLngArray.clear();
        }
    }

    /*
     * Clear trailing polylines
     * */
    private void clearTrailingPolyLine() {
        // Turns trailing off and resets the single-vehicle button. It removes the selected
        // device's trail line, or every tracker's line for other selections, then replaces both
        // trail maps with empty ones.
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
        trailingPolylineHashMap = new HashMap<>();
        trailingLatlngHashMap = new HashMap<>();
    }

    // Clear trailing polylines shown for multiple devices
    private void clearTrailingPolyLineMultiple() {
        // Same as clearTrailingPolyLine, but for the multi-vehicle button, and it tolerates a null
        // button or map because handlingTrail may call it before the menu exists.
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
        // Requests today's positions for device_id from midnight to now and draws them as the
        // path. start_date is built from the current time and end_date from midnight. The request
        // puts midnight under start and now under end, with offset 0.
        if (showProgress) {
            showProgress(getString(R.string.progress_please_wait_));
        }

        Calendar currentCal = Calendar.getInstance();
        currentCal.set(Calendar.HOUR_OF_DAY, 0);
        currentCal.set(Calendar.MINUTE, 0);
        currentCal.set(Calendar.SECOND, 0);
        currentCal.set(Calendar.MILLISECOND, 0);

        String start_date = BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);
        String end_date = BoltCommonMethods.convertDate(currentCal.getTime().getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true);

        final HashMap<String, Object> mHashMap = new HashMap<>();

        HashMap<String, String> inputs = new HashMap<>();

        mHashMap.put("start", end_date);
        mHashMap.put("end", start_date);
        mHashMap.put("timezone_offset", "0");
        mHashMap.put("inputs", inputs);
        mHashMap.put("device_ids", device_id);
        mHashMap.put("fwd_variable", 0);

        RcRequestManager.getInstance().getPathPositions(mHashMap,
                mSessionManager.getBearerToken(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<ResponseModel<List<PathPositionsPojo>>>() {
            @Override
            public void onSuccess(ResponseModel<List<PathPositionsPojo>> resultData) {
                hideProgress();
                List<PathPositionsPojo> pojoArrayList = resultData.getData();
                // An empty list leaves the map and flags as they were, apart from hiding the
                // progress dialog.
                if (!pojoArrayList.isEmpty()) {
                    latLngArray.clear();
                    pathDeviceId = device_id;
                    for (PathPositionsPojo pojo : pojoArrayList) {
                        latLngArray.add(new LatLng(pojo.getLatitude(), pojo.getLongitude()));
                    }

                    drawPathLineOnMap(latLngArray);

                    // Times of the first and last point, parsed from server time strings, are
                    // passed on. fetchMarkerForToday ignores them here because it is called
                    // without the time limit.
                    long startTime = BoltCommonMethods.getUnix(pojoArrayList.get(0).getServerTime(), "yyyy-MM-dd HH:mm:ss");
                    long endTime = BoltCommonMethods.getUnix(pojoArrayList.get(pojoArrayList.size() - 1).getServerTime(), "yyyy-MM-dd HH:mm:ss");

                    fetchMarkerForToday(startTime, endTime, false);

                    // With at least two points and a known marker, the marker animates to the last
                    // point and the camera centres there at the current zoom.
                    if (markerSet.containsKey(device_id) && latLngArray.size() > 1) {
                        MarkerAnimations.animateMarkerToICS(markerSet.get(device_id),
                                latLngArray.get(latLngArray.size() - 1), latLngInterpolator);

                        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLngArray.get(latLngArray.size() - 1))
                                .zoom(mMap.getCameraPosition().zoom).build();
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }

                    // Dims the daily path entry to show the mode is active.
                    layout_sheetDailyPath.setAlpha(0.4f);

                }

            }

            @Override
            public void onFailure(int responseCode) {
                hideProgress();
                // 204 means no path is available. Either failure turns the mode off and clears any
                // line.
                if (responseCode == 204) {
                    Toast.makeText(mContext, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
                isShowPathDaily = false;
                clearPolyLine();
            }

            @Override
            public void onTokenRefresh(String newToken) {
                // A refreshed token is saved and the same request is repeated with this callback.
                // The value unauthorized_user logs the user out instead.
                if (newToken.equals("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Log.d("Token", "Success");
                    mSessionManager.saveBearerToken(newToken);

                    RcRequestManager.getInstance().getPathPositions(mHashMap, mSessionManager.getBearerToken(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });

    }

    /**
     * Stops event delivery and animation. It removes the pending runnable and empties both
     * animation maps, so queued positions are discarded, and for a single selection lets the
     * screen sleep again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideProgress();
        mSessionManager.setReadyStatus(false);
        animationHandler.removeCallbacks(animationRunnable);
        animationMap.clear();
        animationCheckMap.clear();
        try {
            if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects the settings client if one is still held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
            googleApiClient = null;
        }
    }

    /**
     * Every time the map becomes ready, path flags, the path points and the bounds builder are
     * reset, any path line is cleared and the cluster manager of the previous map is dropped.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mClusterManager = null;
        isShowPath = false;
        isShowPathDaily = false;
        latLngArray = new ArrayList<>();
        clearPolyLine();
        builder = new LatLngBounds.Builder();
        hideProgress();
        // mMap is set by now, so this goes straight to building markers instead of requesting the
        // map again.
        setUpMapIfNeeded();
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setOnMyLocationButtonClickListener(this);
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Access to the location has been granted to the app.
            mMap.setMyLocationEnabled(true);
        } else {      // Permission to access the location is missing.
            // Without location permission, asks the activity for fine location under request code
            // 201. Before API 23 nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // Request the permission.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
            }

        }
        // Reapplies the map's traffic state and matches the single-vehicle button's tag and icon
        // to it.
        if (mMap.isTrafficEnabled()) {
            fabTraffic.setTag("trafficOn");
            fabTraffic.setImageResource(R.drawable.ic_new_traffic_on);
            mMap.setTrafficEnabled(true);
        } else {
            fabTraffic.setTag("trafficOff");
            fabTraffic.setImageResource(R.drawable.ic_new_traffic_off);
            mMap.setTrafficEnabled(false);
        }

        // Styles the map from the raw style_json resource.
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.style_json));

        // Marker clicks come here until setUpMapAll in cluster mode hands them to the cluster
        // manager.
        mMap.setOnMarkerClickListener(this);
        mMap.setOnMapClickListener(this);
        mMap.getUiSettings().setMapToolbarEnabled(true);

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
     * Centres the camera at zoom 16 on the phone's last known location, trying GPS, then network,
     * then passive. When GPS is off, it builds a settings client and checks high-accuracy
     * settings, and resultResultCallback may then show the system prompt.
     */
    private void checkGPSenabled() {
        if (mlocManager != null) {
            if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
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
                // A new client is built only while the field is null. The cancelled branch of
                // onActivityResult sets it back to null.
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

                    // High accuracy, a 30 s interval and a 5 s fastest interval. This request is
                    // used only for the settings check, not to receive locations.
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
     * Handles only request code 1000, the location-settings prompt. On OK it disconnects the
     * client and centres on the passive location if permission is held. On cancel it drops the
     * client.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // The settings prompt has answered, so the client is no longer needed.
                if (googleApiClient != null) {
                    googleApiClient.disconnect();
                }

                switch (resultCode) {
                    case Activity.RESULT_OK:

                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            if (mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null) {


                                try {
                                    CameraUpdate center =
                                            CameraUpdateFactory
                                                    .newCameraPosition(new CameraPosition.Builder()
                                                            .target(new LatLng(mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude(),
                                                                    mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude()))
                                                            .zoom(16)
                                                            .build());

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

                        googleApiClient = null;

                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Draws the geofences carried by a CheckGeofenceEvent, but only while shouldClearMap is still
     * set, which means the map was just rebuilt. createGeoFence then clears the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckGeofenceEvent event) {
        if (event.getEvent() == MyConstants.CREATE_GEOFENCE_EVENT) {
            if (BoltMainActivity.shouldClearMap) {
                createGeoFence(event.getList(), true);
            }
        }
    }

    /**
     * Replaces the path line with one drawn from the whole list. An empty list leaves any existing
     * line in place.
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
        mPolyline = mMap.addPolyline(new PolylineOptions()
                .addAll(list)
                .width(8)
                .geodesic(true)
                .color(Color.BLUE));
    }

    /**
     * Redraws one device's trail from its full list. The caller must first have stored a list for
     * deviceId in trailingLatlngHashMap.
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

    /**
     * Same style as the path line. The new polyline replaces the old reference in
     * trailingPolylineHashMap.
     */
    private void addTrailPolyline(ArrayList<LatLng> list, int deviceId) {
        Polyline polyline = mMap.addPolyline(new PolylineOptions()
                .addAll(list)
                .width(8)
                .geodesic(true)
                .color(Color.BLUE));
        trailingPolylineHashMap.put(deviceId, polyline);
    }

    /**
     * Refreshes the markers of the changed device ids. A single selected device updates only its
     * own marker. Otherwise, clustered markers are found by parsing each marker's JSON snippet for
     * its device id, and plain markers are looked up in markerSet. Cluster mode needs
     * mClusterManager, which setUpMapAll sets.
     */
    private void updateSelectedInMarkerGroup(ArrayList<Integer> changedIds) {
        if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
            if (changedIds.contains(mSessionManager.getSelectedDeviceIdList().get(0)) && markerSet.containsKey(mSessionManager.getSelectedDeviceIdList().get(0))) {
                updateParticularMarker(markerSet.get(mSessionManager.getSelectedDeviceIdList().get(0)), RealmManager.getInstance().getTrackerByDeviceId(mSessionManager.getSelectedDeviceIdList().get(0)));
            }
        } else {
            if (mSessionManager.shouldShowMarkerCluster()) {
                ArrayList<Marker> listAllMarker = new ArrayList<>(mClusterManager.getMarkerCollection().getMarkers());
                for (Integer deviceId : changedIds) {
                    for (Marker marker : listAllMarker) {
                        // Every snippet is deserialised until a match, so the cost grows with the
                        // number of changed ids times the number of markers.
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
                    TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(changedIds.get(i));
                    if (trackerData != null && markerSet != null && markerSet.containsKey(changedIds.get(i))) {
                        updateParticularMarker(markerSet.get(changedIds.get(i)), trackerData);
                    }
                }
            }
        }
    }

    /**
     * Reacts to socket updates only while the fragment is visible. Update types 2, 1 and 0 take
     * separate branches, and device count and selection decide whether an address lookup runs
     * before markers move.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SocketToTracker socketToTracker) {
        if (isVisible()) {
            // With one device selected, a position update first resolves the first changed
            // tracker's address on the serial executor, then updates markers in the callback.
            // Other updates only refresh the open sheet. The branch for fewer than 100 devices
            // does the same.
            if (socketToTracker.getUpdateType() == 2) {
                if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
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
                    // At 100 or more devices, a single selection still resolves the address first,
                    // while several selected markers move at once with no address lookup.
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
                // Hides both indicators. For anything other than one selected device, markers are
                // updated in place after a user gesture; otherwise the map is rebuilt unless a
                // path or trail is shown.
                setSocketTextVisibility(false);
                setLoaderVisibility(false);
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
                    // Refreshes the addresses of all trackers on the serial executor, so it runs
                    // after any single-tracker lookup already queued. Its callback calls
                    // showDeviceData through ThreadHelper once a device has been picked.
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
                // The disconnection text is shown only for accounts with fewer than 100 devices.
                if (mSessionManager.getDeviceCount() < 100)
                    setSocketTextVisibility(true);
            }
        }

    }

    /**
     * Re-registers for events and collapses the menus. It resumes camera following, drops any
     * timer and playback selection, and reloads a drawn path for a single device when online. It
     * also resets trails and the lock, and keeps the screen on for a single selection.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (menuMultipleActionSingleVehicle.isExpanded()) {
            menuMultipleActionSingleVehicle.collapseImmediately();
        }
        if (menuMultipleActionMultipleVehicle.isExpanded()) {
            menuMultipleActionMultipleVehicle.collapseImmediately();
        }

        fitBounds = true;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        dateFrom = "";
        dateTo = "";
        startTime = "00:00";
        endTime = "23:59";

        // Paths are reloaded only if points were already drawn, and the reloads run without the
        // progress dialog.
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

        // Trails restart empty each time the fragment starts.
        handlingTrail();

        isLocked = false;
        imgLockScreen.setImageResource(R.drawable.ic_map_unlocked);


        try {
            if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one tracker's new data to its marker. Past the setup guard, title and snippet are
     * rebuilt on every call. A single selection queues the position for animationRunnable. Several
     * devices move the marker directly, refit or hold the camera, and extend path or trail lines.
     */
    public void updateParticularMarker(Marker markerItem, TrackerData trackerItem) {
        if (!isMapSetupComplete)
            return;

        double lat = trackerItem.getLatitude();
        double lng = trackerItem.getLongitude();

        String timestamp = getString(R.string.text_not_available);
        // A zero time shows the not-available text instead of formatting time 0.
        if (trackerItem.getTimeUnix() != 0) {
            Date date = new Date(trackerItem.getTimeUnix());
            timestamp = new SimpleDateFormat("dd-MM-yyyy hh:mma").format(date);
        }


        String imei = trackerItem.getName();
        LatLng latLng = new LatLng(lat, lng);
        double fspeed = trackerItem.getSpeed();
        // Speed shows 0 whenever ignition is off, whatever the device reported.
        if (!trackerItem.isIgnition()) {
            fspeed = 0.0;
        }

        // With 50 devices or fewer, also redraws the icon of the tracker RealmManager reports as
        // deactivated, if it has a marker.
        if (RealmManager.getInstance().getDeviceCount() <= 50) {
            if (RealmManager.getInstance().getDetailsForDeactivatedTracker() != null) {
                BitmapDescriptor deactivatedIcon = BitmapDescriptorFactory.fromBitmap(getMarkerIcon.getMarkerIcon(RealmManager.getInstance().getDetailsForDeactivatedTracker(), true));
                Marker markerUpdate = markerSet.get(RealmManager.getInstance().getDetailsForDeactivatedTracker().getDeviceid());
                if (markerUpdate != null) {
                    markerUpdate.setIcon(deactivatedIcon);
                }
            }
        }

        // The snippet carries this JSON. Marker taps and the cluster update path parse it back to
        // find the device id.
        pojo = new InfoWindowPojo(imei, timestamp, fspeed, trackerItem.getAddress(), trackerItem.getBatteryLevel(), trackerItem.getTemperature(),
                trackerItem.getDeviceid(), trackerItem.getFuel(), trackerItem.isIgnition(), trackerItem.isDoorState(), trackerItem.getTimeUnix(),
                trackerItem.getDistance(), trackerItem.getTotalDistance(), trackerItem.getStatus(), trackerItem.getLastIdleTime(), trackerItem.isCharging(),
                trackerItem.getPrevOdometer(), trackerItem.getLatitude(), trackerItem.getLongitude(), getVehicleState(trackerItem), trackerItem.getGeofenceIds());

        markerItem.setTitle(imei);
        markerItem.setSnippet(gson.toJson(pojo));

        // Refreshes the open sheet when it shows this tracker.
        if (device_id == trackerItem.getDeviceid()) {
            showDeviceData();
        }

        // Single selection: appends the position to the device's queue and adds an idle flag only
        // if none exists, so a running step stays marked. It then posts the runnable, which starts
        // a step only when none is running.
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

            // Several devices: with labels, the bearing to the new position becomes the course
            // drawn into the icon. A zero bearing keeps the old course.
            if (mSessionManager.isMarkerLabelVisible()) {
                float bearing = BoltCommonMethods.getAzimuthBearing(markerItem.getPosition(), latLng);
                if (bearing != 0) {
                    trackerItem.setCourse(bearing);
                }
            }
            markerItem.setIcon(BitmapDescriptorFactory
                    .fromBitmap(getMarkerIcon.getMarkerIcon(trackerItem, true)));
            // This Runnable is called directly, not posted, so rotation and the marker move start
            // on the current thread before the camera code below.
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

            // While following, the new position joins the bounds, which also keep every earlier
            // included position, and the camera refits over 2 s with 12% padding. After a user
            // gesture, the current target and zoom are reapplied with sheet padding instead.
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
                // Only the device whose path is drawn extends the path line; positions of other
                // devices fall through to the trail branch.
                latLngArray.add(latLng);
                drawPathLineOnMap(latLngArray);
            } else if (isTrailing) {
                // With trails on, the device's list grows, or starts empty, and its whole line is
                // redrawn.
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
     * Without a map, shows the loading dialog and requests the map; onMapReady calls back here.
     * With a map, it recomputes the expired ids and runs setUpMap for one selected device or
     * setUpMapAll for several, switching the visible menu to match.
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
                // A single stored tracker is saved as the selection, so code that reads the first
                // selected id finds it.
                ArrayList<Integer> listDeviceId = new ArrayList<>();
                listDeviceId.add(RealmManager.getInstance().getAllData().get(0).getDeviceid());
                Gson gson = new Gson();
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

        // The lock icon shows for one app name only.
        if (getResources().getString(R.string.app_name).equals("TrackNow Live")) {
            imgLockScreen.setVisibility(View.VISIBLE);
        } else {
            imgLockScreen.setVisibility(View.GONE);
        }

        // A full rebuild clears every map object, geofence shape and stored marker. Without it,
        // the existing marker in markerSet is reused.
        if (BoltMainActivity.shouldClearMap) {
            mMap.clear();
            resetGeofence();
            markerSet.clear();
        }

        // Clears any cluster items left from a multi-vehicle view and re-clusters, then drops the
        // manager, since the single view draws a plain marker.
        if (mClusterManager == null) {
            mClusterManager = new ClusterManager<TrackerMarkerCluster>(mContext, mMap);
        }

        mClusterManager.clearItems();
        mClusterManager.cluster();
        mClusterManager = null;

        // Trailing starts switched on for every build except the one that shows the lock icon.
        if (!getResources().getString(R.string.app_name).equals("TrackNow Live")) {
            isTrailing = true;
            fabTrailing.setTitle("Hide Trail");
            fabTrailing.setImageResource(R.drawable.ic_trailing_on);
        }

        // The first selected id becomes the device the sheets show, and showMaxxLinkData fills and
        // shows the single-vehicle header and footer.
        device_id = mSessionManager.getSelectedDeviceIdList().get(0);
        showMaxxLinkData();
        trackerData = RealmManager.getInstance().getTrackerByDeviceId(mSessionManager.getSelectedDeviceIdList().get(0));

        // allTrackerList is filtered by branch when branches are chosen, then by the selected
        // vehicle state.
        ArrayList<TrackerData> branchFilteredData;
        if (mSessionManager.getSelectedBranchList().size() != 0) {
            branchFilteredData = RealmManager.getInstance().getBranchFilteredData(mSessionManager.getDeviceIdListAgainstUsernameList());
        } else {
            branchFilteredData = RealmManager.getInstance().getAllData();
        }

        allTrackerList = RealmManager.getInstance().getFilteredDataFromVehicleState(branchFilteredData,
                mSessionManager.getVehicleStateSelected(), mSessionManager.getSelectedDeviceIdList());
        // With no tracker stored for the selected id the method stops here, leaving the map as
        // cleared and the progress dialog as it was.
        if (trackerData == null)
            return;

        // Bottom padding matches whichever sheet is open, so the centred marker sits above it.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mMap.setPadding(0, 0, 0, bottom_sheet.getHeight());
        } else if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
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
        // The selected device's trail restarts from an empty list.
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

            // A marker is added and stored only on a full rebuild. Label icons use anchor (0.5,
            // 0.7) instead of the default. Without labels, the marker is rotated to the course for
            // rotating types.
            if (BoltMainActivity.shouldClearMap) {
                MarkerOptions options = new MarkerOptions().position(new LatLng(lat, lng)).title(title).flat(true).snippet(gson.toJson(pojo))
                        .icon(bitmap);
                if (mSessionManager.isMarkerLabelVisible()) {
                    options.anchor((float) 0.5, (float) 0.7);
                }
                Marker marker = mMap.addMarker(options);

                if (!mSessionManager.isMarkerLabelVisible()) {
                    // Set the rotation of Marker
                    if (shouldRotateMarker(trackerData)) {
                        marker.setRotation(trackerData.getCourse());
                    }
                }
                markerSet.put(trackerData.getDeviceid(), marker);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The marker position joins the shared bounds used by later fits.
        builder.include(new LatLng(lat, lng));

        //***************************Geofence related implementation ***********************//
        if (BoltMainActivity.shouldClearMap && mSessionManager.isInternetAvailable()) {
            // On a rebuild with internet, a task loads this tracker's geofences.
            new TaskCheckGeoFenceTrackerActivity(mContext, trackerData.getDeviceid(), null).execute();
        }
        //***************************Geofence related implementation end ***********************//

        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);

        // The camera centres on the tracker at zoom 16, turned to its course when no labels are
        // shown and the type rotates. isMapSetupComplete becomes true only when this 1 s animation
        // finishes.
        float rotation = trackerData.getCourse();
        try {
            LatLng latlng = new LatLng(trackerData.getLatitude(), trackerData.getLongitude());
            CameraPosition.Builder cameraPosition = new CameraPosition.Builder()
                    .target(latlng)
                    .zoom(16);
            if (!mSessionManager.isMarkerLabelVisible()) {
                if (shouldRotateMarker(trackerData)) {
                    cameraPosition.bearing(rotation);
                }
            }
            CameraUpdate moveCamera = CameraUpdateFactory.newCameraPosition(cameraPosition.build());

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

        // Info windows by marker kind. A tag containing "marker" (photo markers, tagged MARKER1,
        // MARKER2 and so on) shows title and photo count. A title containing "poi" shows POI
        // details from its JSON snippet. The LBS marker returns null for the default window. Any
        // other marker shows its title, hidden when labels are visible.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                if (marker.getTag() != null && marker.getTag().toString().toLowerCase().contains("marker")) {
                    Gson gson = new Gson();
                    View myContentsView = null;
                    myContentsView = getLayoutInflater().inflate(
                            R.layout.image_marker_info_window, null);
                    MarkerFirebasePojo markerFirebasePojo = gson.fromJson(marker.getSnippet(), MarkerFirebasePojo.class);
                    TextView tv_markerTitle = ((TextView) myContentsView.findViewById(R.id.tv_markerTitle));
                    TextView tv_imageCount = ((TextView) myContentsView.findViewById(R.id.tv_imageCount));
                    ArrayList<String> pathList = markerFirebasePojo.getImagePathList();
                    tv_markerTitle.setText(markerFirebasePojo.getTitle());
                    tv_imageCount.setText(pathList.size() + " photos");
                    return myContentsView;

                } else if (marker.getTitle() != null && marker.getTitle().toLowerCase().contains("poi")) {

                    Gson gson = new Gson();
                    POIModel poiModel = gson.fromJson(marker.getSnippet(), POIModel.class);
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
                    if (marker.getTitle() != null && marker.getTitle().equals("LBS Location")) {
                        return null;
                    }
                    View myContentsView = null;
                    myContentsView = getLayoutInflater().inflate(
                            R.layout.info_window_layout, null);
                    TextView tv_lat = ((TextView) myContentsView.findViewById(R.id.tv_lat));
                    tv_lat.setText(marker.getTitle());
                    if (mSessionManager.isMarkerLabelVisible()) {
                        tv_lat.setVisibility(View.GONE);
                    }
                    return myContentsView;
                }
            }

            @Override
            public View getInfoContents(Marker marker) {

                return null;

            }

        });
        // Tapping a photo marker's window opens its details screen.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                if (marker.getTag() != null && marker.getTag().toString().toLowerCase().contains("marker")) {
                    Gson gson = new Gson();
                    MarkerFirebasePojo markerFirebasePojo = gson.fromJson(marker.getSnippet(), MarkerFirebasePojo.class);
                    if (markerFirebasePojo != null) {
                        showMarkerInfoDialog(markerFirebasePojo);
                    }
                }
            }
        });

    }

    /**
     * Removes the held circle, polygon and line, and forgets the geofence.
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

    /**
     * Draws every geofence in the list as a circle, polygon or line, coloured from its attributes
     * when a colour code is set. Each shape gets a click listener that shows the name stored in
     * its tag. At the end it clears shouldClearMap.
     */
    private void createGeoFence(List<GeofenceResponse> list, boolean drawlay) {
        if (list == null)
            return;
        resetGeofence();
        for (int i = 0; i < list.size(); i++) {
            geofence = new Geofence(list.get(i));
            GeofenceGeometry geometry = geofence.getGeometry();

            if (mMap != null) {

                String ColorCode = list.get(i).getAttributes().getColorCode();
                // Default stroke is opaque blue; the default fill is the same blue at alpha 30 of
                // 255.
                int strokeColor = Color.rgb(0, 0, 255);
                int fillColor = Color.argb(30, 0, 0, 255);

                // The fill keeps the code's colour digits behind a 4D alpha. Example: #1E88E5
                // gives stroke #1E88E5 and fill #4D1E88E5.
                if (ColorCode != null && !ColorCode.equals("")) {
                    strokeColor = Color.parseColor(ColorCode);
                    // fill uses the stroke colour with a fixed 0x4D alpha
                    fillColor = Color.parseColor("#4D" + ColorCode.substring(ColorCode.lastIndexOf("#") + 1));
                }

                if (geometry instanceof GeofenceCircle) {

                    GeofenceCircle geofenceCirlce = (GeofenceCircle) geometry;
                    CircleOptions circleOptions = new CircleOptions()
                            .center(new LatLng(geofenceCirlce.getCenterLatitude(), geofenceCirlce.getCenterLongitude()))
                            .radius(geofenceCirlce.getRadius())
                            .fillColor(fillColor)
                            .strokeColor(strokeColor)
                            .strokeWidth(3);

                    mCircle = mMap.addCircle(circleOptions);
                    mCircle.setTag(list.get(i).getName());
                    mCircle.setClickable(true);

                    // Each circle registers the listener again. Since it reads the tapped circle's
                    // tag, the last registration serves all circles.
                    mMap.setOnCircleClickListener(new GoogleMap.OnCircleClickListener() {

                        @Override
                        public void onCircleClick(Circle circle) {
                            Toast.makeText(mContext, "Geofence Name : " + circle.getTag().toString(), Toast.LENGTH_LONG).show();
                        }

                    });

                } else if (geometry instanceof GeofencePolygon) {
                    GeofencePolygon geofencePolygon = (GeofencePolygon) geometry;
                    ArrayList<LatLng> coordinatesOfPolygon = new ArrayList<>();
                    for (int j = 0; j < geofencePolygon.getCoordinates().size(); j++) {
                        coordinatesOfPolygon.add(new LatLng(geofencePolygon.getCoordinates().get(j).getLat(), geofencePolygon.getCoordinates().get(j).getLon()));
                    }

                    PolygonOptions polygonOptions = new PolygonOptions()
                            .addAll(coordinatesOfPolygon)
                            .fillColor(fillColor)
                            .strokeColor(strokeColor)
                            .strokeWidth(3);

                    mPolygon = mMap.addPolygon(polygonOptions);
                    mPolygon.setTag(list.get(i).getName());
                    mPolygon.setClickable(true);
                    mMap.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {

                        @Override
                        public void onPolygonClick(Polygon polygon) {
                            Toast.makeText(mContext, "Geofence Name : " + polygon.getTag().toString(), Toast.LENGTH_LONG).show();
                        }

                    });


                } else if (geometry instanceof GeofencePolyline) {
                    GeofencePolyline geofencePolyLine = (GeofencePolyline) geometry;
                    ArrayList<LatLng> coordinatesOfPolyline = new ArrayList<>();
                    for (int j = 0; j < geofencePolyLine.getCoordinates().size(); j++) {
                        coordinatesOfPolyline.add(new LatLng(geofencePolyLine.getCoordinates().get(j).getLat(), geofencePolyLine.getCoordinates().get(j).getLon()));
                    }

                    PolylineOptions polyLineOptions = new PolylineOptions()
                            .addAll(coordinatesOfPolyline)
                            .color(strokeColor);

                    geofenceLine = mMap.addPolyline(polyLineOptions);
                    geofenceLine.setTag(list.get(i).getName());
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

        // With the flag cleared, CheckGeofenceEvent and later setups neither clear the map nor
        // redraw geofences until something sets it again.
        if (BoltMainActivity.shouldClearMap) {
            BoltMainActivity.shouldClearMap = false;

        }
    }

    /**
     * Builds the multi-vehicle view. On a rebuild it clears everything. It filters the trackers,
     * adds them as cluster items or plain markers, wires listeners and info windows for the chosen
     * mode, fits the camera and draws the activated geofences.
     */
    private void setUpMapAll() {
        if (mMap == null)
            return;

        hideMaxxLinkData();
        imgLockScreen.setVisibility(View.GONE);


        if (mClusterManager == null) {
            mClusterManager = new ClusterManager<TrackerMarkerCluster>(mContext, mMap);
        }
        // Only a rebuild clears the map and re-creates markers. Otherwise the existing markers
        // stay and only the bounds and camera are refreshed.
        if (BoltMainActivity.shouldClearMap) {
            mMap.clear();
            resetGeofence();
            markerSet.clear();
            mClusterManager.clearItems();
            mClusterManager.cluster();
        }

        ArrayList<TrackerData> allTrackerData=new ArrayList<>();
        if(mSessionManager.getSelectedBranchList().size()!=0)
            allTrackerData =   RealmManager.getInstance().getBranchFilteredData(mSessionManager.getDeviceIdListAgainstUsernameList());
        else
         allTrackerData = RealmManager.getInstance().getAllData();

         allTrackerList = RealmManager.getInstance().getFilteredDataFromVehicleState(allTrackerData, mSessionManager.getVehicleStateSelected(), mSessionManager.getSelectedDeviceIdList());
         if (allTrackerList.size() == 0)
            return;

        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mMap.setPadding(0, 0, 0, bottom_sheet.getHeight());
        } else if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mMap.setPadding(0, 0, 0, bottom_sheet_watch.getHeight());
        } else {
            mMap.setPadding(0, 0, 0, 0);
        }
        // Bounds restart from the listed trackers, so this fit ignores older positions.
        builder = new LatLngBounds.Builder();
        for (TrackerData trackerData : allTrackerList) {
            double lat = trackerData.getLatitude();
            double lng = trackerData.getLongitude();
            LatLng kk = new LatLng(lat, lng);
            builder.include(kk);
            if (BoltMainActivity.shouldClearMap) {

                // The cluster setting decides between cluster items, which carry the icon and
                // snippet JSON, and plain markers stored in markerSet.
                if (mSessionManager.shouldShowMarkerCluster()) {

                    String dateTime = getString(R.string.text_not_available);
                    if (trackerData.getTimeUnix() != 0) {
                        Date d = new Date(trackerData.getTimeUnix());
                        SimpleDateFormat smpdf = new SimpleDateFormat("dd-MM-yyyy hh:mma");
                        String date = smpdf.format(d);
                        dateTime = date;
                    }
                    double speed = trackerData.getSpeed();

                    if (!trackerData.isIgnition())
                        speed = 0.0;

                    pojo = new InfoWindowPojo(trackerData.getName(), dateTime, speed, trackerData.getAddress(), trackerData.getBatteryLevel(),
                            trackerData.getTemperature(), trackerData.getDeviceid(), trackerData.getFuel(),
                            trackerData.isIgnition(), trackerData.isDoorState(), trackerData.getTimeUnix(), trackerData.getDistance(), trackerData.getTotalDistance(),
                            trackerData.getStatus(), trackerData.getLastIdleTime(), trackerData.isCharging(),
                            trackerData.getPrevOdometer(), trackerData.getLatitude(), trackerData.getLongitude(),
                            getVehicleState(trackerData), trackerData.getGeofenceIds());
                    TrackerMarkerCluster amarker = new TrackerMarkerCluster(kk, trackerData.getName(), new Gson().toJson(pojo), getMarkerIcon.getMarkerIcon(trackerData, true), trackerData);
                    mClusterManager.addItem(amarker);
                } else {
                    Bitmap markerIcon = getMarkerIcon.getMarkerIcon(trackerData, true);
                    BitmapDescriptor iconToPut = BitmapDescriptorFactory.fromBitmap(markerIcon);
                    addMarkerInMarkerGroup(trackerData, iconToPut);
                }
            }
        }
        // Cluster mode sends camera-idle and marker-click events to the cluster manager so it
        // re-clusters when the camera stops. Plain mode takes marker clicks back and installs its
        // own info window adapter.
        if (mSessionManager.shouldShowMarkerCluster()) {
            mMap.setOnMarkerClickListener(null);
            mMap.setOnCameraIdleListener(mClusterManager);
            mMap.setOnMarkerClickListener(mClusterManager);
            initClusterListeners();
        } else {
            mMap.setOnMarkerClickListener(this);
            mMap.setOnCameraIdleListener(null);
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    if (marker.getTag() != null && marker.getTag().toString().toLowerCase().contains("marker")) {

                        Gson gson1 = new Gson();
                        View markerLayout = getLayoutInflater().inflate(R.layout.image_marker_info_window, null);

                        MarkerFirebasePojo markerFirebasePojo = gson1.fromJson(marker.getSnippet(), MarkerFirebasePojo.class);
                        TextView imgMarkerTitle = markerLayout.findViewById(R.id.tv_markerTitle);
                        TextView imgMarkerCount = markerLayout.findViewById(R.id.tv_imageCount);

                        Type listType = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        ArrayList<String> imagePathList = markerFirebasePojo.getImagePathList();

                        imgMarkerTitle.setText(markerFirebasePojo.getTitle());
                        imgMarkerCount.setText(imagePathList.size() + " photos");

                        return markerLayout;
                    } else {
                        if (marker.getTitle() != null && marker.getTitle().toLowerCase().contains("poi")) {
                            Gson gson = new Gson();


                            POIModel model = gson.fromJson(marker.getSnippet(), POIModel.class);

                            View custom_info_window = getLayoutInflater().inflate(R.layout.custom_info_window, null);
                            TextView title = custom_info_window.findViewById(R.id.title);
                            TextView snippet1 = custom_info_window.findViewById(R.id.snippet1);
                            TextView snippet2 = custom_info_window.findViewById(R.id.snippet2);

                            title.setText(model.getTitle());
                            snippet1.setText("Address: "+model.getAddress());
                            snippet2.setText("Description: "+model.getDescription());
                            return custom_info_window;
                        } else if (marker.getTitle() != null && marker.getTitle().equals("LBS Location")) {
                            return null;

                        } else {
                            View info_window_layout = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                            TextView tvlat = info_window_layout.findViewById(R.id.tv_lat);
                            tvlat.setText(marker.getTitle());
                            if (mSessionManager.isMarkerLabelVisible())
                                tvlat.setVisibility(View.GONE);

                            return info_window_layout;
                        }
                    }
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });


            mMap.setOnInfoWindowClickListener(marker -> {
                if (marker.getTag() != null && marker.getTag().toString().toLowerCase().contains("marker")) {
                    Gson gson = new Gson();
                    MarkerFirebasePojo markerFirebasePojo = gson.fromJson(marker.getSnippet(), MarkerFirebasePojo.class);
                    if (markerFirebasePojo != null) {
                        showMarkerInfoDialog(markerFirebasePojo);
                    }
                }
            });
        }
        if (isShowPoi){
            POIFunctions.plotMarkers(mMap, mContext);
        }

        // More than 10 trackers move the camera at once and mark setup complete. Fewer animate for
        // 1.5 s and mark it when the animation finishes.
        try {
            LatLngBounds bounds = builder.build();
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * 0.15));
            int padding = (int) (width * 0.12); // offset from edges of the map, 12% of screen width
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            if (allTrackerList.size() > 10) {
                isMapSetupComplete = true;
                mMap.moveCamera(cu);
            } else {
                mMap.animateCamera(cu, 1500, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        isMapSetupComplete = true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a rebuild, draws the geofences activated in the session. createGeoFence then clears
        // shouldClearMap.
        if (BoltMainActivity.shouldClearMap) {
            List<GeofenceResponse> listOfActivatedGeofenceResponse = RealmManager.getInstance().getListOfActivatedGeofenceResponse(mSessionManager.getActivatedGeofenceIdList());
            createGeoFence(listOfActivatedGeofenceResponse, false);
        }
        hideProgress();
    }

    /**
     * Installs the renderer, clusters the items already added, and sets click and info-window
     * handling for the clustered view.
     */
    private void initClusterListeners() {
        mClusterManager.setAnimation(false);
        TrackerMarkerClusterRenderer renderer = new TrackerMarkerClusterRenderer(mContext, mMap, mClusterManager);

        mClusterManager.setRenderer(renderer);
        mClusterManager.cluster();
        // Tapping a cluster zooms to the bounds of its items. Returning true stops the default
        // handling.
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<TrackerMarkerCluster>() {
            @Override
            public boolean onClusterClick(Cluster<TrackerMarkerCluster> cluster) {

                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (TrackerMarkerCluster singleCluster : cluster.getItems()) {
                    builder.include(singleCluster.getPosition());

                }
                try {
                    LatLngBounds bounds = builder.build();
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * .15));
                    int padding = (int) (width * 0.12);

                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });


        // Same info-window choice as setUpMap's adapter, for the clustered view.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {


                if (marker.getTag() != null && marker.getTag().toString().toLowerCase().contains("marker")) {

                    Gson gson = new Gson();
                    View view = getLayoutInflater().inflate(R.layout.image_marker_info_window, null);
                    MarkerFirebasePojo pojo = gson.fromJson(marker.getSnippet(), MarkerFirebasePojo.class);
                    TextView title = (TextView) view.findViewById(R.id.tv_markerTitle);
                    TextView imageCount = (TextView) view.findViewById(R.id.tv_imageCount);

                    new TypeToken<ArrayList<String>>() {
                    }.getType();
                    ArrayList<String> imagePathList = pojo.getImagePathList();

                    title.setText(pojo.getTitle());
                    imageCount.setText(imagePathList.size() + " photos");


                    return view;
                } else if (marker.getTitle() != null && marker.getTitle().toLowerCase().contains("poi")) {
                    Gson gson = new Gson();
                    POIModel model = gson.fromJson(marker.getSnippet(), POIModel.class);
                    View view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView address = (TextView) view.findViewById(R.id.snippet1);
                    TextView description = (TextView) view.findViewById(R.id.snippet2);

                    title.setText(model.getTitle());
                    address.setText("Address: " + model.getAddress());
                    description.setText("Description: " + model.getDescription());

                    return view;
                }

                if (marker.getTitle() != null && marker.getTitle().equals("LBS Location")) {
                    return null;
                }
                View view = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                TextView lat = (TextView) view.findViewById(R.id.tv_lat);
                lat.setText(marker.getTitle());
                if (mSessionManager.isMarkerLabelVisible())
                    lat.setVisibility(View.GONE);
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        // Tapping a tracker item opens the right sheet for its protocol, loads the sheet data, and
        // centres the camera at zoom 16 with sheet padding. Returning false leaves the default
        // marker handling in place.
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<TrackerMarkerCluster>() {
            @Override
            public boolean onClusterItemClick(TrackerMarkerCluster trackerMarkerCluster) {
                sheetFragPosition = 0;
                if (trackerMarkerCluster != null && !trackerMarkerCluster.getTitle().equals(getString(R.string.text_geofence_center)) && !trackerMarkerCluster.getTitle().equals("LBS Location") && !trackerMarkerCluster.getTitle().contains("POI")) {
                    Gson gson = new Gson();
                    pojo = gson.fromJson(trackerMarkerCluster.getSnippet(), InfoWindowPojo.class);
                }

                if (pojo != null) {

                    try {

                        device_id = pojo.getDeviceId();
                        trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);

                        // One app name shows its own header and footer. Watches open the watch
                        // sheet when the watch feature is available, and other trackers open the
                        // vehicle sheet with its adapter and server data reset.
                        if (getResources().getString(R.string.app_name).matches("MAXXLINK")) {
                            showMaxxLinkData();
                        } else if (trackerData.getProtocol() != null && trackerData.getProtocol().equals("watch") &&
                                BoltCommonMethods.isWatchFeatureAvailable(getString(R.string.app_name))) {
                            isDeviceTypeWatch = true;
                            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                            sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_EXPANDED);

                        } else {
                            isDeviceTypeWatch = false;
                            if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                            bottomSheetDataAdapter = null;
                            bottomSheetPojo = null;
                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        if (isDeviceTypeWatch) {
                            updateBottomSheetWatch();
                            mMap.setPadding(0, 0, 0, bottom_sheet_watch.getHeight());

                        } else {
                            // Vehicle sheet refresh order: local trip data, then the adapter, then
                            // the sheet fields, and finally the server request, whose reply
                            // refreshes the trip data again.
                            updateSheetUiForPosition();
                            updateBottomSheetTripAdapter();
                            updateBottomSheet();
                            getBottomSheetData();
                        }
                        CameraPosition cameraPosition;
                        CameraPosition.Builder builder = new CameraPosition.Builder().target(trackerMarkerCluster.getPosition()).zoom(16);

                        if (!mSessionManager.isMarkerLabelVisible() && shouldRotateMarker(trackerData)) {
                            builder.bearing(trackerData.getCourse());
                        }
                        cameraPosition = builder.build();
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                        if (isDeviceTypeWatch) {
                            mMap.setPadding(0, 0, 0, bottom_sheet_watch.getHeight());

                        } else {
                            mMap.setPadding(0, 0, 0, bottom_sheet.getHeight());
                        }

                        mMap.animateCamera(cameraUpdate, 1000,
                                new GoogleMap.CancelableCallback() {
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
                }
                return false;
            }

        });

    }


    /**
     * Builds the info-window JSON for a tracker. On a rebuild it also adds the tracker's plain
     * marker and stores it under the device id, replacing any older entry.
     */
    private void addMarkerInMarkerGroup(TrackerData data, BitmapDescriptor icon) {

        double lat = data.getLatitude();
        double lng = data.getLongitude();
        String seconds = getString(R.string.text_not_available);
        if (data.getTimeUnix() != 0) {
            Date date = new Date(data.getTimeUnix());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mma");
            seconds = sdf.format(date);
        }

        String title = data.getName();

        LatLng latLng = new LatLng(lat, lng);
        double speed = data.getSpeed();
        if (!data.isIgnition())
            speed = 0;
        pojo = new InfoWindowPojo(title, seconds, speed, data.getAddress(), data.getBatteryLevel(),
                data.getTemperature(), data.getDeviceid(), data.getFuel(), data.isIgnition(), data.isDoorState(),
                data.getTimeUnix(), data.getDistance(), data.getTotalDistance(), data.getStatus(),
                data.getLastIdleTime(), data.isCharging(), data.getPrevOdometer(), data.getLatitude(),
                data.getLongitude(), getVehicleState(data), data.getGeofenceIds());
        if (BoltMainActivity.shouldClearMap) {
            MarkerOptions markerOption = new MarkerOptions().position(latLng).title(title).flat(true).snippet(gson.toJson(pojo)).icon(icon);
            if (mSessionManager.isMarkerLabelVisible()) {
                markerOption.anchor(0.5f, 0.7f);
            }
            Marker marker = mMap.addMarker(markerOption);
            if (!mSessionManager.isMarkerLabelVisible() && shouldRotateMarker(data)) {
                marker.setRotation(data.getCourse());
            }

            markerSet.remove(data.getDeviceid());
            markerSet.put(data.getDeviceid(), marker);

        }


    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

    }

    /**
     * Shows or hides the loading panel unless the fragment is detached.
     */
    public void setLoaderVisibility(boolean visible) {
        if (visible) {
            if (!BoltMapFragment.this.isDetached())
                loadingDetails.setVisibility(View.VISIBLE);
        } else {
            if (!BoltMapFragment.this.isDetached())
                loadingDetails.setVisibility(View.GONE);
        }
    }

    public void setSocketTextVisibility(boolean visible) {
        socketDisconnectionText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When the list has changed, hides the loader. Otherwise shows a message chosen by response
     * code for 2 s, then hides the panel and restores the loading text and spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VehicleListUpdateEvent event) {
        if (event.getEvent() == MyConstants.UPDATE_VEHICLE_LIST_EVENT) {
            if (event.isListUpdated()) {
                setLoaderVisibility(false);
            } else {
                // Saved so the panel shows its loading text again the next time it appears.
                final CharSequence loadingText = fetchingDetailsText.getText();
                if (event.getResponseCode() == 204) {
                    fetchingDetailsText.setText(getString(R.string.toast_no_tracker_exist));
                } else if (event.getResponseCode() == 600) {
                    fetchingDetailsText.setText("Unable to update due to weak internet.");
                } else
                    fetchingDetailsText.setText(getString(R.string.text_unable_to_update_tracker));
                progressBar.setVisibility(View.GONE);

                new CountDownTimer(2000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        setLoaderVisibility(false);
                        fetchingDetailsText.setText(loadingText);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }.start();
            }

        }
    }

    /**
     * Called when updating bottom sheet ui.
     */
    private void updateBottomSheet() {
        // Fills the vehicle sheet for device_id: path dimming, address, odometer, last update,
        // speed, fuel, trip page and info grid. Without a context it returns, and if no tracker is
        // stored for the id nothing changes.
        if (mContext == null)
            return;
        if (mSessionManager == null)
            mSessionManager = SessionManager.getInstance(mContext);
        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);
        if (trackerData != null) {

            // A drawn path stays only while the sheet shows its own device. For any other device
            // both path modes are turned off and their line and photo markers removed.
            if (isShowPath && pathDeviceId == device_id) {
                layout_sheetTripPath.setAlpha(0.4f);
            } else if (isShowPathDaily && pathDeviceId == device_id) {
                layout_sheetDailyPath.setAlpha(0.4f);
            } else {
                layout_sheetTripPath.setAlpha(1);
                layout_sheetDailyPath.setAlpha(1);
                isShowPath = false;
                isShowPathDaily = false;
                for (Marker marker : imageMarkerList) {
                    marker.remove();
                }
                imageMarkerList = new ArrayList<>();
                clearPolyLine();
            }

            // A geofence name at the position replaces the address. Otherwise the stored address
            // shows at once, and a background lookup replaces it when it returns.
            String msg = BoltCommonMethods.showGeofenceNameForAddress(trackerData.getLatitude(),
                    trackerData.getLongitude());
            if (!msg.isEmpty())
                bottom_txt_address.setText(msg);
            else {
                GetAddressForVehicleList getAddress = new GetAddressForVehicleList(mContext,
                        trackerData, 0, new VehicleListAddressDelegate() {
                    @Override
                    public void getResult(int position) {
                        if (!isDetached() && isVisible()) {
                            bottom_txt_address.setText(RealmManager.getInstance().getTrackerByDeviceId(device_id).getAddress());
                        }
                    }
                });
                getAddress.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                if (trackerData.getAddress() != null && !trackerData.getAddress().isEmpty()) {
                    bottom_txt_address.setText(trackerData.getAddress());
                } else {
                    bottom_txt_address.setText("N/A");
                }
            }

            // Total distance in metres shown as whole km. Example: 123456 m gives 123.456, shown
            // as 123.
            double odometerValueInKm = trackerData.getTotalDistance() / 1000.0;
            DecimalFormat decimalFormat = new DecimalFormat("##");
            String odometerValueInKm_rounded = decimalFormat.format(odometerValueInKm);
            bottom_txt_odometer_kilometres.setText(odometerValueInKm_rounded);

            long currentTime = System.currentTimeMillis();
            long lastUpdateTime = trackerData.getTimeUnix();
            TimeDifference td = new TimeDifference(currentTime, lastUpdateTime, true);
            elapsedTime = td.getDifferenceString();

            // Shows the time elapsed since the last update, then the exact time in 12-hour form,
            // or in 24-hour form with seconds for one app name.
            vehicleLastUpdateTime.setText(getResources().getString(R.string.text_location_updated_) + " " + elapsedTime);
            Date date = new Date(trackerData.getTimeUnix());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mma");
            String timeFormat = sdf.format(date);
            if (getResources().getString(R.string.app_name).equals("TrackNow Live")) {
                SimpleDateFormat sdf_24_hour = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                timeFormat = sdf_24_hour.format(date);
            }
            vehicleLastUpdateDate.setText("(" + timeFormat + ")");

            DecimalFormat df = new DecimalFormat("###.##");
            // Reported speed is converted from knots to km/h and shown with up to two decimals.
            double speed = BoltCommonMethods.convertKnotsToKmph(trackerData.getSpeed());
            String speed_rounded_off = df.format(speed);
            bottom_txt_speed_value.setText(speed_rounded_off);


            // A reported fuel value is shown with one decimal. Otherwise fuel is estimated from
            // the last fill: litres filled minus the km driven since, divided by mileage. Example:
            // 40 L at 1000 km, 15 km/L and 1150 km now give 40 - 150 / 15 = 30.
            if (!trackerData.getFuel().isEmpty()) {
                double fuel = Double.parseDouble(trackerData.getFuel());
                DecimalFormat df1 = new DecimalFormat("##.#");
                String fuel_rounded_off;
                fuel_rounded_off = df1.format(fuel);
                bottom_txt_fuel_litres.setText(fuel_rounded_off);
            } else if (RealmManager.getInstance().getLastFuelEntry(device_id, mSessionManager.getUserId()) != null) {

                // Estimate remaining fuel from the last fuel entry and the distance covered since
                BoltFuelPojo fuelPojo = RealmManager.getInstance().getLastFuelEntry(device_id, mSessionManager.getUserId());
                double currentKmInMeters = trackerData.getTotalDistance();
                double currentKm = currentKmInMeters / 1000.0;
                double lastKm;
                double mileage;
                // Missing fields default to 0 km, a mileage of 1 and 0 L.
                if (fuelPojo.getTotalDistance() != null && !fuelPojo.getTotalDistance().equals(""))
                    lastKm = Double.parseDouble(fuelPojo.getTotalDistance());
                else
                    lastKm = 0;
                if (fuelPojo.getMileage() != null && !fuelPojo.getMileage().equals(""))
                    mileage = Double.parseDouble(fuelPojo.getMileage());
                else
                    mileage = 1;
                double lastFuel;
                if (fuelPojo.getFuelFilled() != null && !fuelPojo.getFuelFilled().equals(""))
                    lastFuel = Double.parseDouble(fuelPojo.getFuelFilled());
                else
                    lastFuel = 0;
                // The estimate needs a non-zero fill distance and fill amount, otherwise N/A. A
                // negative result shows 0.
                if (lastKm != 0 && lastFuel != 0) {
                    double fuelLeft = lastFuel - ((currentKm - lastKm) / mileage);
                    if (fuelLeft >= 0) {
                        DecimalFormat decimalFormat_fuel = new DecimalFormat("##.#");
                        String fuelLeft_rounded = decimalFormat_fuel.format(fuelLeft);
                        bottom_txt_fuel_litres.setText(fuelLeft_rounded);
                    } else {
                        bottom_txt_fuel_litres.setText("0");
                    }
                } else {
                    bottom_txt_fuel_litres.setText("N/A");
                }

            } else {
                bottom_txt_fuel_litres.setText("N/A");
            }

            // Refreshes the trip page and info grid from the same tracker, then notifies the info
            // dialog's adapter if it is open.
            updateSheetUiForPosition();

            updateMoreInfoArrays();

            if (boltBottomSheetAdapter != null)
                boltBottomSheetAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Fills the watch sheet for device_id: address, grid values, last update, care mode and alarm
     * switches, steps and calories.
     */
    private void updateBottomSheetWatch() {
        if (mContext == null) {
            return;
        }
        if (mSessionManager == null) {
            mSessionManager = SessionManager.getInstance(mContext);
        }
        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);
        if (trackerData != null) {
            String geofenceName = BoltCommonMethods.showGeofenceNameForAddress(trackerData.getLatitude(), trackerData.getLongitude());
            if (!geofenceName.isEmpty()) {
                bottom_txt_address_watch.setText(geofenceName);

            } else {
                if (trackerData.getAddress() != null && !trackerData.getAddress().isEmpty()) {
                    bottom_txt_address_watch.setText(trackerData.getAddress());
                } else {
                    bottom_txt_address_watch.setText("N/A");
                }
                new GetAddressForVehicleList(mContext, trackerData, 0, new VehicleListAddressDelegate() {
                    @Override
                    public void getResult(int position) {
                        if (isDetached() || !isVisible()) return;
                        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);
                        bottom_txt_address_watch.setText(trackerData.getAddress());

                    }

                }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
            bottom_sheet_top_recycler_watch.scrollToPosition(0);
            long currenttime = System.currentTimeMillis();
            long lastupdatedTime = trackerData.getTimeUnix();
            long diff = (currenttime - lastupdatedTime) / 1000;
            // After a day or more without updates, every tile shows offline values.
            if (diff >= 1 * 24 * 3600) {//1day
                events_type_watch[0] = "OFF";
                events_type_watch[1] = "OFF";
                events_type_watch[2] = "0";
                events_type_watch[3] = "OUT";
                images_list_watch[4] = R.drawable.ic_network_off;
                events_type_watch[4] = "DISCONNECTED";
                events_type_watch[5] = "N/A";
                boltBottomSheetAdapterWatch.notifyDataSetChanged();
            } else {
                events_type_watch[2] = "0";
                // The watch counts as inside a geofence when its tracker lists at least one
                // geofence id.
                if (trackerData.getGeofenceIds().size() > 0) {
                    events_type_watch[3] = "IN";
                } else {
                    events_type_watch[3] = "OUT";
                }
                if (trackerData.getStatus().matches("online")) {
                    images_list_watch[4] = R.drawable.ic_network_on;
                    events_type_watch[4] = "CONNECTED";
                } else {
                    images_list_watch[4] = R.drawable.ic_network_off;
                    events_type_watch[4] = "DISCONNECTED";
                }
                // Battery digits are extracted and shown as a whole percentage, so 85.4 shows as
                // 85%.
                if (!trackerData.getBatteryLevel().isEmpty()) {
                    double batlevel;
                    String bat_value = extractInt(trackerData.getBatteryLevel());
                    batlevel = Double.parseDouble(bat_value);
                    DecimalFormat dc_battery = new DecimalFormat("###");
                    String strBatte = dc_battery.format(batlevel);
                    events_type_watch[5] = strBatte + "%";
                } else {
                    events_type_watch[5] = "N/A";
                }
            }

            TimeDifference timeDifference = new TimeDifference(currenttime, lastupdatedTime, true);
            elapsedTime = timeDifference.getDifferenceString();

            text_lastUpdatedBottomSheet.setText(elapsedTime + " ( " + BoltCommonMethods.convertDate(lastupdatedTime, "dd-MM-yyyy hh:mm a", false) + " )");

            BoltWatchDataPojo watchData = mSessionManager.getParticularWatchData(trackerData.getDeviceid());

            if (watchData.isRealTimeUpdate()) {
                realTimeToggleBottomSheet.setChecked(true);
                text_realTimeStatusBottomSheet.setText(getString(R.string.text_enabled));
            } else {
                realTimeToggleBottomSheet.setChecked(false);
                text_realTimeStatusBottomSheet.setText(getString(R.string.text_disabled));
            }
            // The alarm is shown in 12-hour form. Examples: 9:05 gives 09:05 AM, 12:30 gives 12:30
            // PM, 15:05 gives 03:05 PM, 0:30 gives 00:30 AM, and hour 24 gives 00:00 AM.
            if (watchData.isAlarmOn()) {
                alarmToggleBottomSheet.setChecked(true);
                int hour = watchData.getAlarmHour();
                int minute = watchData.getAlarmMinute();
                alarmHour = hour;
                alarmMinute = minute;
                String mHour = String.valueOf(hour);
                String mMintue = String.valueOf(minute);
                if (alarmHour < 10) {
                    mHour = "0" + alarmHour;
                }
                if (alarmMinute < 10) {
                    mMintue = "0" + alarmMinute;
                }
                if (alarmHour == 12) {
                    text_alarmTimeBottomSheet.setText(mHour + ":" + mMintue + " PM");
                } else if (alarmHour == 24) {
                    text_alarmTimeBottomSheet.setText("00" + ":" + "00" + " AM");
                } else if (alarmHour > 12) {
                    int h = alarmHour - 12;
                    if (h < 10) {
                        text_alarmTimeBottomSheet.setText("0" + h + ":" + mMintue + " PM");
                    } else {
                        text_alarmTimeBottomSheet.setText(h + ":" + mMintue + " PM");
                    }
                } else {
                    if (alarmHour < 10) {
                        text_alarmTimeBottomSheet.setText("0" + alarmHour + ":" + mMintue + " AM");
                    } else {
                        text_alarmTimeBottomSheet.setText(alarmHour + ":" + mMintue + " AM");
                    }
                }
            } else {
                text_alarmTimeBottomSheet.setText("00:00 AM");
                alarmToggleBottomSheet.setChecked(false);
            }

            // Steps show only with the step counter on. Calories also need the calories setting
            // and use the saved height and weight.
            if (watchData.isPedoOn()) {
                events_type_watch[1] = String.valueOf(trackerData.getSteps());
                if (watchData.isCaloriesOn()) {
                    events_type_watch[0] = BoltCommonMethods.getCaloriesCount(trackerData.getSteps(), watchData.getHeight(), watchData.getWeight());
                } else {
                    events_type_watch[0] = "OFF";
                }
            } else {
                events_type_watch[0] = "OFF";
                events_type_watch[1] = "OFF";
            }
            boltBottomSheetAdapterWatch.notifyDataSetChanged();
        }
    }

    /**
     * Keeps digits and dots: every other character becomes a space, then the ends are trimmed and
     * the remaining spaces removed. Example: "Battery 85%" gives 85. A string with no digits gives
     * -1.
     */
    private String extractInt(String str) {
        String num = str.replaceAll("[^\\d.]", " ");
        num = num.trim();
        num = num.replaceAll(" +", "");
        if (num.equals("")) return "-1";
        return num;
    }

    /**
     * Shows the loading panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShowLoaderEvent event) {
        if (event.getEvent() == MyConstants.SHOW_LOADER_EVENT) {
            setLoaderVisibility(true);
        }
    }

    /**
     * Returns true so the map's own centring is skipped; checkGPSenabled centres the camera or
     * asks for location settings instead.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        checkGPSenabled();
        return true;
    }

    /**
     * Opens the sheet for a tracker marker and centres or refits the camera. Markers titled as the
     * geofence centre or LBS Location, or containing POI, carry no tracker JSON and are skipped.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        sheetFragPosition = 0;
        pojo = null;
        if (marker.getTitle() != null &&
                !marker.getTitle().equals(getString(R.string.text_geofence_center))
                && !marker.getTitle().equals("LBS Location")
                && !marker.getTitle().contains("POI")) {
            Gson gson = new Gson();
            pojo = gson.fromJson(marker.getSnippet(), InfoWindowPojo.class);
        }
        if (pojo != null) {
            device_id = pojo.getDeviceId();
            trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);
            if (trackerData != null) {
                // A watch reporting a network-based position is flagged with a toast.
                if (trackerData.getProtocol() != null && trackerData.getProtocol().equalsIgnoreCase("watch") && trackerData.isLBS()) {
                    Toast.makeText(mContext, "LBS location.", Toast.LENGTH_SHORT).show();
                }
                // Sheet choice by app name and protocol, as in the cluster item handler, except
                // that here watches open the watch sheet without the feature check.
                if (getResources().getString(R.string.app_name).matches("MAXXLINK")) {
                    showMaxxLinkData();
                } else if (trackerData.getProtocol() != null && trackerData.getProtocol().equals("watch")) {
                    isDeviceTypeWatch = true;
                    if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    isDeviceTypeWatch = false;
                    if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    bottomSheetDataAdapter = null;
                    bottomSheetPojo = null;
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                //bind data here to views (trackerData)
                if (isDeviceTypeWatch) {
                    updateBottomSheetWatch();
                    mMap.setPadding(0, 0, 0, bottom_sheet_watch.getHeight());
                } else {
                    updateSheetUiForPosition();
                    updateBottomSheet();
                    getBottomSheetData();
                }
                // With several devices, refits to the shared bounds over 2 s, passing the screen
                // width and 85% of its height as the map size and 12% of the width as padding.
                // With one device, centres on it at zoom 16, turned to its course when allowed.
                if (mSessionManager.getSelectedDeviceIdList().size() != 1) {
                    try {
                        LatLngBounds bounds = builder.build();
                        int padding = getResources().getDisplayMetrics().widthPixels;
                        int bottomPadding = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * 0.15));
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding, bottomPadding, (int) (padding * 0.12));
                        mMap.animateCamera(cu, 2000, new GoogleMap.CancelableCallback() {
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
                } else {
                    try {
                        if (trackerData == null) {
                            trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);
                        }
                        LatLng latLng = new LatLng(trackerData.getLatitude(), trackerData.getLongitude());
                        CameraPosition.Builder builder = new CameraPosition.Builder().target(latLng).zoom(16f);

                        if (!mSessionManager.isMarkerLabelVisible() && shouldRotateMarker(trackerData)) {
                            builder.bearing(trackerData.getCourse());
                        }
                        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(builder.build());
                        mMap.animateCamera(cu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A sheet that is still settling gets its padding now, so the camera accounts for
                // it.
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    mMap.setPadding(0, 0, 0, bottom_sheet.getHeight());
                }
            }
        }
        // Cluster mode with several devices hands the click to the cluster manager. Otherwise
        // returning false keeps the default marker behaviour, which centres the marker and opens
        // its info window.
        if (mSessionManager.shouldShowMarkerCluster()) {
            if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                return false;
            }
            return mClusterManager.onMarkerClick(marker);
        } else {
            return false;
        }
    }

    /**
     * A map tap closes both sheets and the single-vehicle header, and hides the vehicle sheet
     * unless the fragment is returning from the fuel screen.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        collapseBottomSheet();
        collapseWatchBottomSheet();
        hideMaxxLinkData();
        if (fuel_click) {
            fuel_click = false;
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Marks the fuel visit so the sheet is not hidden on return, then opens the fuel screen with
     * the device and the total distance from pojo, which a marker tap must have set.
     */
    @OnClick(R.id.layout_fuel)
    public void layoutFuelClick() {
        fuel_click = true;
        Intent i = new Intent(mContext, BoltFuelActivity.class);
        i.putExtra("deviceId", device_id);
        i.putExtra("totalDistance", pojo.getTotalDistance());
        startActivity(i);
    }

    /**
     * Sets the AC or door tile. After a day without updates it is inactive. With ignition on, it
     * follows the state flag. With ignition off, an AC build shows off, while a door or siren
     * build follows the flag.
     */
    private void setAdditionalStateView(long lastUpdatedTime, boolean isIgnitionOn, boolean isStateOn) {
        long currenttime = System.currentTimeMillis();
        long lastupdatedTime = lastUpdatedTime;
        long diff = (currenttime - lastupdatedTime) / 1000;
        if (diff >= 1 * 24 * 3600) {//1day
            setAcDoorImage("inactive");
        } else {
            if (isIgnitionOn) {
                if (isStateOn) {
                    setAcDoorImage("on");
                } else {
                    setAcDoorImage("off");
                }
            } else {
                if (mSessionManager.isAcSate()) {
                    setAcDoorImage("off");
                }
                if (mSessionManager.isDoorState() || mSessionManager.isSirenSate()) {
                    if (isStateOn) {
                        setAcDoorImage("on");
                    } else {
                        setAcDoorImage("off");
                    }
                }
            }
        }
    }

    /**
     * AC builds show the AC tile and a closed door; door builds show the door tile and AC off.
     * Status "on", "off" or anything else (inactive) picks the icon and text, and with neither
     * setting nothing changes.
     */
    private void setAcDoorImage(String status) {
        if (mSessionManager.isAcSate()) {
            images_list[5] = R.drawable.ic_sheet_door_off;
            events_type[5] = "CLOSED";
            switch (status) {
                case "on":
                    images_list[6] = R.drawable.ic_sheet_ac_on;
                    events_type[6] = "ON";
                    break;
                case "off":
                    images_list[6] = R.drawable.ic_sheet_ac_off;
                    events_type[6] = "OFF";
                    break;
                default://inactive
                    images_list[6] = R.drawable.ic_sheet_ac_inactive;
                    events_type[6] = "N/A";
                    break;
            }
        } else if (mSessionManager.isDoorState()) {
            images_list[6] = R.drawable.ic_sheet_ac_off;
            events_type[6] = "OFF";
            switch (status) {
                case "on":
                    images_list[5] = R.drawable.ic_sheet_door_on;
                    events_type[5] = "OPEN";
                    break;
                case "off":
                    images_list[5] = R.drawable.ic_sheet_door_off;
                    events_type[5] = "CLOSED";
                    break;
                default://inactive
                    images_list[5] = R.drawable.ic_sheet_door_inactive;
                    events_type[5] = "N/A";
                    break;
            }
        }
    }


    /**
     * Text for the info window. More than a day without updates gives inactive, and a deactivated
     * tracker gives not updated. With ignition on, zero speed and more than 60 s from the idle
     * start to the last update, it gives idle; otherwise empty. Example: idle from 10:00:00, last
     * update 10:02:00 and speed 0 give 120 s, so idle.
     */
    private String getVehicleState(TrackerData trackerData) {
        long currenttime = System.currentTimeMillis();
        long lastupdatedtime = trackerData.getTimeUnix();
        long diff = (currenttime - lastupdatedtime) / 1000;
        if (diff >= 1 * 24 * 3600) {
            return getString(R.string.text_tracker_inactive);
        } else {
            if (trackerData.isDeactivated()) {
                return getString(R.string.text_tracker_not_updated_for_some_time);
            } else if (trackerData.isIgnition()) {
                if (trackerData.getLastIdleTime() != 0 && trackerData.getSpeed() == 0 && (lastupdatedtime - trackerData.getLastIdleTime()) / 1000 > 60) {
                    return getString(R.string.text_idle_state_tracker);
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

    /**
     * Clears the lock. If the vehicle sheet was left open, hides it, clears the fuel flag and
     * restores the camera.
     */
    @Override
    public void onResume() {
        super.onResume();
        isLocked = false;
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            if (fuel_click) {
                fuel_click = false;
            }
            if (RealmManager.getInstance().getAllData().size() > 0) {
                resetMarkerState();
            }
        }
    }

    /**
     * Removes the sheet padding and restores the camera. Several devices refit to the shared
     * bounds while following, or reapply the current position after a gesture. One device
     * re-centres at zoom 16 on its course.
     */
    private void resetMarkerState() {
        if (mMap != null) {
            mMap.setPadding(0, 0, 0, 0);//reset the bottom margin required for gmaps in bottom sheet
            if (mSessionManager.getSelectedDeviceIdList().size() != 1) {
                if (fitBounds) {
                    try {
                        LatLngBounds bounds = builder.build();
                        int padding = getResources().getDisplayMetrics().widthPixels;

                        int bottomPadding = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * 0.15));
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding, bottomPadding, (int) (padding * 0.12));
                        mMap.animateCamera(cu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(mMap.getCameraPosition());
                        mMap.animateCamera(cu, 2000, new GoogleMap.CancelableCallback() {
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
                }
            } else {
                // Reads the selected tracker again; it must exist for the first selected id.
                trackerData = RealmManager.getInstance().getTrackerByDeviceId(mSessionManager.getSelectedDeviceIdList().get(0));
                float course = trackerData.getCourse();
                LatLng latLng = new LatLng(trackerData.getLatitude(), trackerData.getLongitude());
                CameraPosition.Builder builder = new CameraPosition.Builder().target(latLng).zoom(16f);
                if (!mSessionManager.isMarkerLabelVisible() && shouldRotateMarker(trackerData)) {
                    builder.bearing(course);
                }
                try {
                    CameraUpdate cu = CameraUpdateFactory.newCameraPosition(builder.build());
                    mMap.animateCamera(cu, 2000, new GoogleMap.CancelableCallback() {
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
            }
        }

    }

    /**
     * Reports whether each sheet is expanded. Returns false before the view has created the
     * behaviours.
     */
    public boolean isBottomSheetExpanded() {
        return sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public boolean isWatchBottomSheetExpanded() {
        return sheetBehaviorWatch != null && sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * Hides an open sheet and restores the camera. A sheet that is not expanded is left alone.
     */
    public void collapseBottomSheet() {
        if (sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            resetMarkerState();
        }
    }

    public void collapseWatchBottomSheet() {
        if (sheetBehaviorWatch != null && sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_HIDDEN);
            resetMarkerState();
        }
    }

    /**
     * Refreshes whichever sheet is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateBottomSheetEvent event) {
        switch (event.getEvent()) {
            case MyConstants.UPDATE_BOTTOM_SHEET:
                showDeviceData();
                break;
        }
    }

    /**
     * Ids of stored devices whose id, as a string, is a key of the expiry map.
     */
    private ArrayList<Integer> getSubscriptionExpiredVehicleIds(HashMap<String, Long> subScriptionExpiredDeviceMap) {
        ArrayList<Integer> list = new ArrayList<>();
        RealmManager realmManager = RealmManager.getInstance();
        for (DevicesResponse d : realmManager.getDeviceArrayList()) {
            if (subScriptionExpiredDeviceMap.containsKey(String.valueOf(d.getId()))) {
                list.add(Integer.valueOf(d.getId()));
            }
        }
        return list;
    }

    /**
     * Markers turn with their course unless the vehicle type is 3, 4, 6, 10, 11, 12 or 13, or the
     * protocol is watch. A null protocol counts as not a watch.
     */
    private boolean shouldRotateMarker(TrackerData data) {
        String protocol = "";
        if (data.getProtocol() != null)
            protocol = data.getProtocol();
        return !(data.getVehicleType() == 3
                || data.getVehicleType() == 4
                || data.getVehicleType() == 6
                || data.getVehicleType() == 10
                || data.getVehicleType() == 11
                || data.getVehicleType() == 12
                || data.getVehicleType() == 13
                || protocol.equals("watch"));
    }

    /**
     * Stores the range: dateFrom and dateTo in long form for display, and the first and last days
     * as yyyy-MM-dd in the session. mSelectedDateRange keeps every day for the seven-day check.
     */
    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        mSelectedDateRange = new ArrayList<>();
        mSelectedDateRange.addAll(dates);

        dateFrom = BoltCommonMethods.convertDate(dates.get(0).getDate().getTime(), "MMMM dd,yyyy", false);
        mSessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDate(dates.get(0).getDate().getTime(), "yyyy-MM-dd", false));
        dateTo = BoltCommonMethods.convertDate(dates.get(dates.size() - 1).getDate().getTime(), "MMMM dd,yyyy", false);
        mSessionManager.saveSelectedDateTo(BoltCommonMethods.convertDate(dates.get(dates.size() - 1).getDate().getTime(), "yyyy-MM-dd", false));
    }

    /**
     * A single selected day sets both ends to that day. Deselecting clears the dates and restores
     * the full-day times.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (selected) {
            dateFrom = BoltCommonMethods.convertDate(date.getDate().getTime(), "MMMM dd,yyyy", false);
            mSessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd", false));
            dateTo = BoltCommonMethods.convertDate(date.getDate().getTime(), "MMMM dd,yyyy", false);
            mSessionManager.saveSelectedDateTo(BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd", false));

            mSelectedDateRange = new ArrayList<>();
            mSelectedDateRange.add(date);
        } else {
            dateFrom = "";
            dateTo = "";
            startTime = "00:00";
            endTime = "23:59";
        }
    }

    /**
     * Playback needs internet before the date dialog opens.
     */
    private void startPlayback() {
        if (mSessionManager.isInternetAvailable())
            showDateSelectionDialog();
        else
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the calendar and time-picker dialog. Confirming checks for at most seven days and that
     * dates were chosen, then starts playback.
     */
    private void showDateSelectionDialog() {
        mSelectedDateRange = new ArrayList<>();
        counter = 0;
        data = new ArrayList<>();

        dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_date);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        MaterialCalendarView materialCalendarView = dialog.findViewById(R.id.calendarView);
        TimePicker timePickerStart = dialog.findViewById(R.id.timePicker_playbackStart);
        TimePicker timePickerEnd = dialog.findViewById(R.id.timePicker_playbackEnd);
        timePickerStart.setIs24HourView(true);
        timePickerEnd.setIs24HourView(true);

        BoltCommonMethods.setTimePickerTextColor(timePickerStart, getResources().getColor(R.color.black));
        BoltCommonMethods.setTimePickerTextColor(timePickerEnd, getResources().getColor(R.color.black));

        // The pickers are preset to 00:00 and 23:59 only on API 23 and later, where setHour
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePickerStart.setHour(0);
            timePickerStart.setMinute(0);
            timePickerEnd.setHour(23);
            timePickerEnd.setMinute(59);
        }

        timePickerStart.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int currentHour, int currentMinute) {
                // Times are zero-padded to HH:mm, so 9:05 becomes 09:05.
                String minute = currentMinute < 10 ? "0" + currentMinute : String.valueOf(currentMinute);
                String hour = currentHour < 10 ? "0" + currentHour : String.valueOf(currentHour);
                startTime = hour + ":" + minute;
            }
        });

        timePickerEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int currentHour, int currentMinute) {
                String minute = currentMinute < 10 ? "0" + currentMinute : String.valueOf(currentMinute);
                String hour = currentHour < 10 ? "0" + currentHour : String.valueOf(currentHour);
                endTime = hour + ":" + minute;
            }
        });

        dialog.findViewById(R.id.text_confirmDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check counts days, so an eight-day range is refused before the date check
                // runs.
                if (mSelectedDateRange.size() > 7) {
                    Toast.makeText(mContext, "Date selection for playback path is allowed for max 7 days.", Toast.LENGTH_LONG).show();
                } else {
                    if (!dateFrom.equals("") && !dateTo.equals("")) {
                        dialog.dismiss();
                        getPlaybackPathForAllDates();
                    } else {
                        Toast.makeText(mContext, "Please select date.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Selectable days run from two months ago, as set in onCreate, to today.
        materialCalendarView.state().edit()
                .setMinimumDate(calendar.getTime())
                .setMaximumDate(Calendar.getInstance().getTime())
                .commit();

        materialCalendarView.setSelectionColor(getResources().getColor(R.color.lightGreen));
        materialCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        materialCalendarView.addDecorator(new OneDayDecorator());
        materialCalendarView.setOnRangeSelectedListener(this);
        materialCalendarView.setOnDateChangedListener(this);
    }

    /**
     * Closes the vehicle sheet, then sends the selected days, times and device to the playback
     * screen.
     */
    private void getPlaybackPathForAllDates() {
        data = new ArrayList<>();
        if (mSelectedDateRange.size() == 0) {
            Toast.makeText(mContext, "Please select a valid date to get playback path.", Toast.LENGTH_SHORT).show();
        } else {
            collapseBottomSheet();
            Intent intent = new Intent(mContext, PlaybackActivity.class);
            intent.putParcelableArrayListExtra("dates", mSelectedDateRange);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("deviceId", device_id);
            startActivity(intent);
        }
    }

    /**
     * Calls the watch's number. Numbers longer than 10 characters are refused. Without call
     * permission it requests it and returns; otherwise it collapses the watch sheet and dials.
     */
    @OnClick(R.id.container_callBottomSheet)
    void onClickCallWatch() {
        if (trackerData == null) {
            Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (trackerData.getMobile().length() > 10) {
            Toast.makeText(mContext, "Call option not available for the sim installed on device. Please contact admin.", Toast.LENGTH_SHORT).show();
            return;
        }


        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mContext, "Please allow call permission to use this feature.", Toast.LENGTH_SHORT).show();
            loadPermissions();
        } else {
            sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_COLLAPSED);
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + trackerData.getMobile())));
        }
    }

    /**
     * The switch has already changed when this runs. Checked means the user is turning the alarm
     * on, so a time is picked; unchecked asks to confirm turning it off.
     */
    @OnClick(R.id.toggle_alarmTimeBottomSheet)
    void onClickToggleAlarm() {
        if (mSessionManager.isInternetAvailable()) {
            if (alarmToggleBottomSheet.isChecked())
                showAlarmTimePicker();
            else {
                showAlarmOffConformationDialog();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.container_addContacts)
    void onClickAddContacts() {
        Intent intent = new Intent(mContext, BoltAddWatchContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("deviceId", trackerData.getDeviceid());
        startActivity(intent);
    }

    /**
     * Care mode sends UPLOAD,60 when the switch is now on and UPLOAD,600 when it is off.
     * requestSuccess and requestFailure match these exact strings.
     */
    @OnClick(R.id.container_toggleCareMode)
    void onClickToggleCareMode() {
        if (realTimeToggleBottomSheet.isChecked())
            sendCustomCommandToServer("UPLOAD,60");
        else
            sendCustomCommandToServer("UPLOAD,600");
    }

    @OnClick(R.id.container_clickImage)
    void onClickUserImage() {
        showClickUserImageConformationDialog();
    }

    /**
     * Opens the watch image list for the tracker's IMEI.
     */
    @OnClick(R.id.container_imageGallery)
    void onClickImageGallery() {
        Intent intent = new Intent(mContext, BoltWatchImagesListActivity.class);
        intent.putExtra("uniqueId", trackerData.getImei());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.container_updateTime)
    void onClickUpdatetIme() {
        showUpdateTimeConformationDialog();
    }

    /**
     * Sends rcapture after confirmation.
     */
    private void showClickUserImageConformationDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("Click user image")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    sendCustomCommandToServer("rcapture");
                })
                .setNegativeButton(getString(R.string.alert_btn_no), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create();

        alertDialog.show();
    }

    /**
     * A 12-hour picker starting at the current time. Setting a time updates the label and asks for
     * confirmation; cancelling unchecks the switch.
     */
    private void showAlarmTimePicker() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        boolean is24HView = false;
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String mHour, mMinute;
                if (hourOfDay < 10)
                    mHour = "0" + hourOfDay;
                else
                    mHour = "" + hourOfDay;
                if (minute < 10)
                    mMinute = "0" + minute;
                else
                    mMinute = "" + minute;
                alarmHour = hourOfDay;
                alarmMinute = minute;
                // alarmTime is the 24-hour HH:mm form sent to the watch, while the label below
                // uses 12-hour form.
                String alarmTime = mHour + ":" + mMinute;

                if (hourOfDay == 12) {
                    text_alarmTimeBottomSheet.setText(mHour + ":" + mMinute + " PM");
                } else if (hourOfDay == 24) {
                    text_alarmTimeBottomSheet.setText("00:00 AM");
                } else if (hourOfDay > 12) {
                    int newHour = alarmHour - 12;
                    if (newHour < 10)
                        text_alarmTimeBottomSheet.setText("0" + newHour + ":" + mMinute + " PM");
                    else
                        text_alarmTimeBottomSheet.setText(newHour + ":" + mMinute + " PM");
                } else {
                    if (hourOfDay < 10)
                        text_alarmTimeBottomSheet.setText("0" + hourOfDay + ":" + mMinute + " AM");
                    else
                        text_alarmTimeBottomSheet.setText(hourOfDay + ":" + mMinute + " AM");
                }

                showAlarmOnConformationDialog(alarmTime);
            }
        }, hour, minute, is24HView);
        timePickerDialog.setOnCancelListener(dialogInterface -> {
            alarmToggleBottomSheet.setChecked(false);
        });
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Confirming resends the saved alarm time with -0-0, for example REMIND,07:30-0-0. Declining
     * checks the switch again.
     */
    private void showAlarmOffConformationDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("Alarm Off")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    BoltWatchDataPojo pojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                    String newH = pojo.getAlarmHour() < 10 ? "0" + pojo.getAlarmHour() : "" + pojo.getAlarmHour();
                    String newM = pojo.getAlarmMinute() < 10 ? "0" + pojo.getAlarmMinute() : "" + pojo.getAlarmMinute();
                    String alarmTime = newH + ":" + newM;
                    sendCustomCommandToServer("REMIND," + alarmTime + "-0-0");
                })
                .setNegativeButton(getString(R.string.alert_btn_no), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    alarmToggleBottomSheet.setChecked(true);
                })
                .create();

        alertDialog.show();
    }

    /**
     * Sends REMIND,HH:mm-1-1. Declining unchecks the switch.
     */
    private void showAlarmOnConformationDialog(String alarmTime) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("Alarm On")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    sendCustomCommandToServer("REMIND," + alarmTime + "-1-1");
                })
                .setNegativeButton(getString(R.string.alert_btn_no), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    alarmToggleBottomSheet.setChecked(false);
                })
                .create();

        alertDialog.show();
    }

    /**
     * Sends the phone's current time and date in the form TIME,HH.mm.ss,DATE,yyyy.MM.dd.
     */
    private void showUpdateTimeConformationDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle(getString(R.string.text_update_time))
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    String time = "TIME," + BoltCommonMethods.convertDate(System.currentTimeMillis(), "HH.mm.ss", false);
                    String date = "DATE," + BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy.MM.dd", false);
                    String commandToSend = time + "," + date;
                    sendCustomCommandToServer(commandToSend);
                })
                .setNegativeButton(getString(R.string.alert_btn_no), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create();

        alertDialog.show();
    }

    /**
     * Requests CALL_PHONE under request code 0 when it is not granted.
     */
    private void loadPermissions() {
        try {
            ArrayList<String> permissionsList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CALL_PHONE);
            }
            if (permissionsList.size() > 0) {
                String[] permissionString = new String[permissionsList.size()];
                permissionString = permissionsList.toArray(permissionString);
                ActivityCompat.requestPermissions(getActivity(), permissionString, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a custom command for trackerData's device on the thread pool. Success and failure
     * handling branch on the command text: find#, the -1-1 and -0-0 alarms, rcapture, the UPLOAD
     * intervals, DATE, FIND, the PEDO switches, and SLEEPTIME with or without a schedule.
     * trackerData must be set.
     */
    private void sendCustomCommandToServer(String commandString) {
        HashMap<String, Object> commandData = new HashMap<>();
        commandData.put("deviceId", trackerData.getDeviceid());
        commandData.put("type", "custom");
        commandData.put("textChannel", false);
        commandData.put("id", "0");
        HashMap<String, Object> attrib = new HashMap<>();
        attrib.put("data", commandString);
        commandData.put("attributes", attrib);
        commandData.put("description", "New…");
        new SendWatchCommandTask(mContext, commandData,
                new SendCommandDelegate() {
                    @Override
                    public void requestSuccess() {
                        // Order matters: find# is tested first, and -1-1 before -0-0, because the
                        // later tests use contains.
                        if (commandString.equals("find#")) {
                            Toast.makeText(mContext, "Car finder command sent successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (commandString.contains("-1-1")) {
                                //Alarm On
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setAlarmOn(true);
                                dataPojo.setAlarmHour(alarmHour);
                                dataPojo.setAlarmMinute(alarmMinute);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Alarm on command sent successfully.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.contains("-0-0")) {
                                //Alarm Off
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setAlarmOn(false);
                                dataPojo.setAlarmHour(alarmHour);
                                dataPojo.setAlarmMinute(alarmMinute);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Alarm off command sent successfully.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.contains("rcapture")) {
                                Toast.makeText(mContext, "Image captured successfully.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.equals("UPLOAD,60")) {
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setRealTimeUpdate(true);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Real time care mode enabled.", Toast.LENGTH_SHORT).show();
                                text_realTimeStatusBottomSheet.setText(getString(R.string.text_enabled));
                            } else if (commandString.equals("UPLOAD,600")) {
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setRealTimeUpdate(false);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Real time care mode disabled.", Toast.LENGTH_SHORT).show();
                                text_realTimeStatusBottomSheet.setText(getString(R.string.text_disabled));
                            } else if (commandString.contains("DATE")) {
                                Toast.makeText(mContext, "Date time successfully updated.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.equals("FIND")) {
                                showFinderCommandSuccessDialog();
                            } else if (commandString.equals("PEDO,1")) {
                                //Pedo-meter On
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setPedoOn(true);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Step counter enabled successfully.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.equals("PEDO,0")) {
                                //Pedo-meter Off
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setPedoOn(false);
                                dataPojo.setCaloriesOn(false);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Step counter disabled successfully.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.contains("SLEEPTIME")) {
                                if (commandString.contains(",")) {
                                    //Sleep Timer On
                                    BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                    dataPojo.setSleepSwitch(true);
                                    dataPojo.setSleepStartHour(sleepStartHour);
                                    dataPojo.setSleepStartMinute(sleepStartMin);
                                    dataPojo.setSleepEndHour(sleepEndHour);
                                    dataPojo.setSleepEndMinute(sleepEndMin);
                                    mSessionManager.saveWatchData(dataPojo);
                                    Toast.makeText(mContext, "Sleep timer enabled successfully.", Toast.LENGTH_SHORT).show();
                                    updateBottomSheetWatch();
                                } else {
                                    //Sleep Timer Off
                                    BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                    dataPojo.setSleepSwitch(false);
                                    mSessionManager.saveWatchData(dataPojo);
                                    Toast.makeText(mContext, "Sleep timer disabled successfully.", Toast.LENGTH_SHORT).show();
                                    updateBottomSheetWatch();
                                }
                            }
                            // Every success other than find# ends by refreshing the watch sheet.
                            updateBottomSheetWatch();
                        }
                    }

                    @Override
                    public void requestFailure(int code) {
                        // 401 logs the user out, 204 and 202 mean no answer from the device, and
                        // 400 means it is offline.
                        if (code == 401)
                            BoltCommonMethods.logoutUnauthorizedUser(mContext);
                        else if (code == 204 || code == 202) {
                            if (commandString.equals("find#")) {
                                Toast.makeText(mContext, "Unable to get response from device.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "Unable to get response from watch.", Toast.LENGTH_SHORT).show();
                            }
                        } else if (code == 400) {
                            Toast.makeText(mContext, "Device is not online", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        }

                        // On failure, switches the user flipped are put back: care mode to its
                        // previous state, and the alarm switch to the opposite of the attempted
                        // change.
                        if (!commandString.equals("find#")) {
                            if (commandString.equals("UPLOAD,60")) {
                                text_realTimeStatusBottomSheet.setText(getString(R.string.text_disabled));
                                realTimeToggleBottomSheet.setChecked(false);
                            } else if (commandString.equals("UPLOAD,600")) {
                                realTimeToggleBottomSheet.setChecked(true);
                                text_realTimeStatusBottomSheet.setText(getString(R.string.text_enabled));
                            } else if (commandString.contains("-1-1")) {
                                //Alarm On
                                alarmToggleBottomSheet.setChecked(false);
                            } else if (commandString.contains("-0-0")) {
                                //Alarm Off
                                alarmToggleBottomSheet.setChecked(true);
                            }
                            updateBottomSheetWatch();
                        }
                    }
                }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void showFinderCommandSuccessDialog() {
        new android.app.AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle(getString(R.string.text_watch_find_command))
                .setMessage(getString(R.string.text_watch_find_command_success_msg))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void showCarFinderConformation() {
        new android.app.AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(getString(R.string.text_car_finder))
                .setMessage(getString(R.string.alert_are_you_sure) + "\n\nNote:- This feature will work only on specific devices.")
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendCustomCommandToServer("find#");
                    }
                }).create().show();
    }

    /**
     * Shows the shared dialog only while visible and not already showing. pd exists from
     * onActivityCreated.
     */
    private void showProgress(String message) {
        if (pd != null && !pd.isShowing() && isVisible()) {
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(message);
            pd.show();
        }
    }

    /**
     * Dismisses only while visible, so a dialog still showing when the fragment is hidden stays
     * until a later call made while visible.
     */
    private void hideProgress() {
        if (pd != null && pd.isShowing() && isVisible()) {
            pd.dismiss();
        }
    }

    /**
     * Watch grid taps: an empty type opens calories, or asks to enable steps first; SLEEP opens
     * the sleep timer; any other type opens the step counter switch.
     */
    @Override
    public void itemClicked(int position, String type) {
        BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
        if (type.equals("")) {
            if (dataPojo.isPedoOn()) {
                showCaloriesConfigurationDialog(dataPojo);
            } else {
                showTurnOnPedometerDialog(dataPojo);
            }
        } else if (type.equals("SLEEP")) {
            showSleepTimerDialog(dataPojo);
        } else {
            showSwitchPedoDialog(dataPojo.isPedoOn(), dataPojo.isCaloriesOn());
        }
    }

    /**
     * On submit, an enabled switch sends SLEEPTIME,start-end, for example SLEEPTIME,22:00-06:00,
     * and a disabled one sends SLEEPTIME alone. requestSuccess tells the two apart by the comma.
     */
    private void showSleepTimerDialog(BoltWatchDataPojo boltWatchDataPojo) {
        Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sleep_timer);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ToggleButton toggle = dialog.findViewById(R.id.toggle_sleep);
        TimePicker timePickerStart = dialog.findViewById(R.id.timePicker_sleepStart);
        TimePicker timePickerEnd = dialog.findViewById(R.id.timePicker_sleepEnd);
        timePickerStart.setIs24HourView(true);
        timePickerEnd.setIs24HourView(true);
        BoltCommonMethods.setTimePickerTextColor(timePickerStart, getResources().getColor(R.color.black));
        BoltCommonMethods.setTimePickerTextColor(timePickerEnd, getResources().getColor(R.color.black));
        toggle.setChecked(boltWatchDataPojo.isSleepSwitch());
        if (boltWatchDataPojo.isSleepSwitch()) {
            // Start from the saved schedule so an unchanged submit keeps it
            sleepStartHour = boltWatchDataPojo.getSleepStartHour();
            sleepStartMin = boltWatchDataPojo.getSleepStartMinute();
            sleepEndHour = boltWatchDataPojo.getSleepEndHour();
            sleepEndMin = boltWatchDataPojo.getSleepEndMinute();
            // Locale.US keeps ASCII digits in the formatted times.
            sleepStart = String.format(Locale.US, "%02d:%02d", sleepStartHour, sleepStartMin);
            sleepEnd = String.format(Locale.US, "%02d:%02d", sleepEndHour, sleepEndMin);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePickerStart.setHour(boltWatchDataPojo.getSleepStartHour());
                timePickerStart.setMinute(boltWatchDataPojo.getSleepStartMinute());
                timePickerEnd.setHour(boltWatchDataPojo.getSleepEndHour());
                timePickerEnd.setMinute(boltWatchDataPojo.getSleepEndMinute());
            }
        }
        timePickerStart.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String min, hr;
                if (minute < 10) {
                    min = "0" + minute;
                } else {
                    min = String.valueOf(minute);
                }
                if (hourOfDay < 10) {
                    hr = "0" + hourOfDay;
                } else {
                    hr = String.valueOf(hourOfDay);
                }
                sleepStart = hr + ":" + min;
                sleepStartMin = minute;
                sleepStartHour = hourOfDay;
            }
        });
        timePickerEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String min, hr;
                if (minute < 10) {
                    min = "0" + minute;
                } else {
                    min = String.valueOf(minute);
                }
                if (hourOfDay < 10) {
                    hr = "0" + hourOfDay;
                } else {
                    hr = String.valueOf(hourOfDay);
                }
                sleepEnd = hr + ":" + min;
                sleepEndMin = minute;
                sleepEndHour = hourOfDay;
            }
        });
        dialog.findViewById(R.id.btn_submitSleepConfig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toggle.isChecked()) {
                    String sleepCmd = "SLEEPTIME," + sleepStart + "-" + sleepEnd;
                    sendCustomCommandToServer(sleepCmd);
                    dialog.dismiss();
                } else {
                    String watchStatusCommand = "SLEEPTIME";
                    sendCustomCommandToServer(watchStatusCommand);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void showTurnOnPedometerDialog(BoltWatchDataPojo dataPojo) {
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle(getString(R.string.text_calories))
                .setMessage("Please turn on steps counter first to use this feature.")
                .setPositiveButton("Turn On Steps", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showSwitchPedoDialog(dataPojo.isPedoOn(), dataPojo.isCaloriesOn());
                    }
                }).setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Confirms switching the step counter. PEDO,0 turns it off and, on success, also turns
     * calories off; PEDO,1 turns it on.
     */
    private void showSwitchPedoDialog(boolean isPedoOn, boolean isCaloriesOn) {
        String msg;
        if (isPedoOn) {
            if (isCaloriesOn) {
                msg = "Are you sure, you want to switch off steps counter ?" + "\n\n\nNote:- Disabling steps counter will also disable calories counter too.";
            } else {
                msg = "Are you sure, you want to switch off steps counter ?";
            }
        } else {
            msg = "Are you sure, you want to switch on steps counter ?";
        }
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("Step counter")
                .setMessage(msg)
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isPedoOn) {
                            sendCustomCommandToServer("PEDO,0");
                        } else {
                            sendCustomCommandToServer("PEDO,1");
                        }
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Calories settings are stored only in local watch data. Turning them on needs both a height
     * in cm and a weight in kg, and the sheet refreshes from the saved data.
     */
    private void showCaloriesConfigurationDialog(BoltWatchDataPojo watchDataPojo) {
        Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_calories_configuration);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        AppCompatEditText edt_height = dialog.findViewById(R.id.edt_heightCalories);
        AppCompatEditText edt_weight = dialog.findViewById(R.id.edt_weightCalories);
        ToggleButton toggle = dialog.findViewById(R.id.toggle_calories);
        if (watchDataPojo.isCaloriesOn()) {
            toggle.setChecked(true);
            edt_height.setText(String.valueOf(watchDataPojo.getHeight()));
            edt_weight.setText(String.valueOf(watchDataPojo.getWeight()));
        }
        dialog.findViewById(R.id.btn_submitCaloriesConfig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoltWatchDataPojo boltWatchDataPojo = watchDataPojo;
                if (toggle.isChecked()) {
                    if (edt_height.getText().toString().trim().isEmpty()) {
                        Toast.makeText(mContext, "Please enter a valid height in cms.", Toast.LENGTH_SHORT).show();
                    } else if (edt_weight.getText().toString().trim().isEmpty()) {
                        Toast.makeText(mContext, "Please enter a valid weight in kgs.", Toast.LENGTH_SHORT).show();
                    } else {
                        boltWatchDataPojo.setCaloriesOn(true);
                        boltWatchDataPojo.setHeight(Double.parseDouble(edt_height.getText().toString().trim()));
                        boltWatchDataPojo.setWeight(Double.parseDouble(edt_weight.getText().toString().trim()));
                        mSessionManager.saveWatchData(boltWatchDataPojo);
                        updateBottomSheetWatch();
                        dialog.dismiss();
                    }
                } else {
                    boltWatchDataPojo.setCaloriesOn(false);
                    mSessionManager.saveWatchData(boltWatchDataPojo);
                    updateBottomSheetWatch();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Trip path toggle. It clears trails and turns off a daily path first, then either turns the
     * trip path off or loads it and closes both sheets.
     */
    @OnClick({2131362744, 2131362075})
    void onClickTripPath() {
        if (mMap == null) return;

        if (mSessionManager.getSelectedDeviceIdList().size() == 1) clearTrailingPolyLine();
        else {
            clearTrailingPolyLineMultiple();
        }
        menuMultipleActionSingleVehicle.collapse();
        if (isShowPathDaily) {
            isShowPathDaily = false;
            layout_sheetDailyPath.setAlpha(1.0f);
            for (Marker marker : imageMarkerList) {
                marker.remove();
            }
            imageMarkerList = new ArrayList<>();
            clearPolyLine();
        }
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

    /**
     * Daily path toggle, the mirror of onClickTripPath: it turns off a trip path, then toggles
     * today's path.
     */
    @OnClick({2131362738, 2131362068})
    void onCLickDailyPath() {
        if (mMap == null) return;

        if (mSessionManager.getSelectedDeviceIdList().size() == 1) clearTrailingPolyLine();
        else {
            clearTrailingPolyLineMultiple();
        }

        menuMultipleActionSingleVehicle.collapse();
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

    /**
     * Replaces the photo marker list and starts the playback selection.
     */
    @OnClick({2131362743, 2131362072})
    void onClickPlayback() {
        if (mMap == null) return;

        imageMarkerList = new ArrayList<>();
        startPlayback();
    }
    /**
     * Opens the info grid dialog. The adapter is rebuilt from freshly updated arrays, and closing
     * with the X nulls it so updateBottomSheet stops notifying it.
     */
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
        mSheetInfoList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        mSheetInfoList.setItemAnimator(new DefaultItemAnimator());
        mSheetInfoList.setNestedScrollingEnabled(false);
        mSheetInfoList.setAdapter(boltBottomSheetAdapter);

        infoDialog.show();
    }

    //setting data to bottom sheet from cache if available
    private void updateMoreInfoArrays() {
        // Rereads the tracker by the current trackerData's id, so trackerData must already be set.
        trackerData = RealmManager.getInstance().getTrackerByDeviceId(trackerData.getDeviceid());
        long currentTime = System.currentTimeMillis();
        long lastUpdateTime = trackerData.getTimeUnix();

        long diff = (currentTime - lastUpdateTime) / 1000;

        // a device without updates for a day or more is shown with offline states first
        if (diff >= 86400L) {
            // Most of the blocks after this one rewrite the network, geofence, immobiliser,
            // parking, charging, temperature and battery tiles from current data. Ignition is the
            // tile that keeps its offline value outright.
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
                // Idle needs a known idle start, zero speed and more than 60 s between that start
                // and the last update. Otherwise ignition shows ON.
                if (trackerData.getLastIdleTime() != 0) {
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
        // The immobilised list is stored as JSON in the session. Gson returns null for an empty
        // string, which is treated as an empty list.
        ArrayList<Integer> immobilized_devices = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), type);
        if (immobilized_devices == null) {
            immobilized_devices = new ArrayList<>();
        }
        boolean isImmobilized_data_available_on_server = immobilized_devices.contains(trackerData.getDeviceid());
        if (isImmobilized_data_available_on_server) {
            images_list[3] = R.drawable.ic_immobilize_active_map;
            events_type[3] = "ON";
        } else {
            images_list[3] = R.drawable.ic_immobilize_map_gray;
            events_type[3] = "OFF";
        }


        //Parking
        mSessionManager.getParkingModeActivatedDeviceIdList();
        // Parking state comes from RealmManager for this device.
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
            // The number is extracted from the battery text. The icon is active above 1, and the
            // value shows as a whole number.
            double d = Double.parseDouble(extractInt(trackerData.getBatteryLevel()));
            if (d > 1) {
                images_list[9] = R.drawable.ic_sheet_battery_active;
            } else {
                images_list[9] = R.drawable.ic_sheet_battery_inactive;
            }
            events_type[9] = new DecimalFormat("###").format(d);
        }

        //vehicle
        if (trackerData.getPower() == -1.0) {
            // A power reading of -1.0 marks the vehicle battery as unavailable.
            images_list[10] = R.drawable.ic_sheet_battery_na;
            events_type[10] = "N/A";
        } else {
            images_list[10] = R.drawable.ic_sheet_battery_active;
            events_type[10] = new DecimalFormat("###").format(trackerData.getPower());

        }

    }

    /**
     * Moves one page within pages 0 to 3. The scroll listener then updates the icons.
     */
    @OnClick(R.id.img_nextItemSheet)
    void onClickNext() {
        if (sheetFragPosition != 3) {
            mSheetRecyclerMain.smoothScrollToPosition(++sheetFragPosition);
        }
    }

    @OnClick(R.id.img_prevItemSheet)
    void onClickPrev() {
        if (sheetFragPosition != 0)
            mSheetRecyclerMain.smoothScrollToPosition(--sheetFragPosition);
    }

    /**
     * Resets the arrows and dots, then greys the arrow at an end and selects the dot for the
     * current page.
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

    /**
     * Offers to open the location source settings, started with request code 1.
     */
    public void showDialogToSettings() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);

        // Set Alert Title
        builder.setTitle(getString(R.string.title_dialog_loc_service_inactive));

        // Set Dialog Message
        builder.setMessage(getString(R.string.msg_dialog_enable_loc_service_gps));

        // Positive button opens the location source settings

        builder.setPositiveButton(getString(R.string.alert_btn_ok), (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1);
            dialog.dismiss();
        });

        builder.setNegativeButton(getString(R.string.alert_btn_cancel), (dialog, which) -> dialog.dismiss());

        Dialog loc_alert = builder.create();
        loc_alert.setCanceledOnTouchOutside(false);
        loc_alert.show();
    }

    /**
     * Adding photos needs a tracker and an update no older than 5 minutes, and later the phone
     * within 300 m. Release builds enforce both limits; debug builds skip them.
     */
    @OnClick(2131362736)
    void onClickDropMarker() {
        if (trackerData == null) {
            Toast.makeText(mContext, "Please close info by tapping on map & then open info again to use this feature.", Toast.LENGTH_SHORT).show();
            return;
        }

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

    /**
     * Needs location permission and GPS on; without permission nothing happens. The distance is
     * measured between the tracker's position and the phone's last passive fix.
     */
    private void showImageCaptureConformation() {
        if (ActivityCompat.checkSelfPermission(mContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            boolean isGpsEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGpsEnabled) {
                Toast.makeText(mContext, "Please turn on GPS to use this feature.", Toast.LENGTH_SHORT).show();
                showDialogToSettings();
                return;
            }

            Location phoneLocation = mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (phoneLocation == null) {
                Toast.makeText(mContext, "Please turn on GPS to use this feature.", Toast.LENGTH_SHORT).show();
                return;
            }

            Location deviceLocation = new Location(LocationManager.GPS_PROVIDER);
            deviceLocation.setLatitude(trackerData.getLatitude());
            deviceLocation.setLongitude(trackerData.getLongitude());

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

    /**
     * Saves the device as selected and passes both positions to the marker screen.
     */
    private void moveToMarkerActivity(double deviceLatitude, double deviceLongitude, Location phoneLocation) {
        mSessionManager.setSelectedDeviceId(trackerData.getDeviceid());
        Intent intent = new Intent(mContext, MarkerActivity.class);
        intent.putExtra("device_latitude", deviceLatitude);
        intent.putExtra("device_longitude", deviceLongitude);

        intent.putExtra("user_latitude", phoneLocation.getLatitude());
        intent.putExtra("user_longitude", phoneLocation.getLongitude());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
//**************************************Bottom Sheet Methods************************************//

    private void getBottomSheetData() {
        // Requests the server summary for pojo's device. The reply is kept only while the vehicle
        // sheet is expanded or settling; it then forces a new adapter and refreshes the trip data.
        RcRequestManager.getInstance().getBottomSheetInfo(mSessionManager.getBearerToken(), pojo.getDeviceId(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<BoltBottomSheetPojo>() {
            @Override
            public void onSuccess(BoltBottomSheetPojo pojo) {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || sheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheetPojo = pojo;
                    bottomSheetDataAdapter = null;
                    if (!isDetached() && isAdded()) {
                        updateSheetUiForPosition();
                    }
                }
            }

            @Override
            public void onFailure(int errCode) {
                Log.d("TAG", "bottom sheet data request failure code :- " + errCode);
            }

            @Override
            public void onTokenRefresh(String token) {
                if (token.contains("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    mSessionManager.saveBearerToken(token);
                    RcRequestManager.getInstance().getBottomSheetInfo(mSessionManager.getBearerToken(), BoltMapFragment.this.pojo.getDeviceId(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });
    }

    /**
     * Builds trip data for device_id, from the server summary when present and from local data,
     * then updates the adapter. Any exception is only logged, leaving the previous data shown.
     */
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
                // Duration in hours and minutes. Example: 5,400,000 ms gives 1hr 30min. Zero or a
                // negative value gives 0min.
                if (currentTripDuration > 0) {
                    bottomSheetTripDataPojo.setCurrentTripDuration(((int) (currentTripDuration / (60 * 60 * 1000))) + "hr " + ((int) (currentTripDuration / (60 * 1000) % 60)) + "min");
                } else {
                    bottomSheetTripDataPojo.setCurrentTripDuration("0min");
                }

                long totalIgnitionDuration = bottomSheetPojo.getIgnitionSeconds();
                long totalIdleDuration = bottomSheetPojo.getIdleSeconds();
                // Moving time is ignition time minus idle time, both in seconds. Example: 3725
                // idle seconds show as 1hr 2min.
                long totalMovingDuration = totalIgnitionDuration - totalIdleDuration;

                if (totalIdleDuration > 0) {
                    bottomSheetTripDataPojo.setIdleTime(((int) (totalIdleDuration / (60 * 60))) + "hr " + ((int) (totalIdleDuration / 60 % 60)) + "min");
                } else {
                    bottomSheetTripDataPojo.setIdleTime("0min");

                }

                if (totalMovingDuration > 0) {
                    bottomSheetTripDataPojo.setMovingTime(((int) (totalMovingDuration / (60 * 60))) + "hr " + ((int) (totalMovingDuration / 60 % 60)) + "min");
                } else {
                    bottomSheetTripDataPojo.setMovingTime("0min");
                }
                bottomSheetTripDataPojo.setStopCountString("" + bottomSheetPojo.getStopsCount());
                // Speeds are formatted with the unit inside the pattern, so 54.3 shows as
                // 54.3kmph.
                bottomSheetTripDataPojo.setMaximumSpeed(new DecimalFormat("##.#kmph").format(bottomSheetPojo.getMaxSpeedKph()));
                bottomSheetTripDataPojo.setAverageSpeed(new DecimalFormat("##.#kmph").format(bottomSheetPojo.getAverageSpeedKph()));
            } else {
                Log.d("BOTTOM_TAG", "bottom pojo null");
            }
            //time format
            String ignitionTime = "N/A";
            String ignitionLabel = "";
            // The label follows the device state code as the switch shows. The time is the last
            // ignition change stored locally, or N/A when none is stored.
            long ignitionMs = DeviceRealmManager.getInstance().getLastIgnitionTime(trackerData.getDeviceid());
            if (ignitionMs == 0) {
                ignitionTime = "N/A";
            } else {
                ignitionTime = BoltCommonMethods.convertDate(ignitionMs, "dd-MM-yy hh:mma", false);
            }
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
            // Example: a total of 152,300 m and a previous odometer reading of 140,000 m give 12.3
            // km. With no previous reading it shows N/A.
            if (trackerData.getPrevOdometer() != null && !trackerData.getPrevOdometer().isEmpty()) {
                double distanceTravelled = currentTripDistance - Double.parseDouble(trackerData.getPrevOdometer()) / 1000.0;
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

    /**
     * Creates the adapter around the current trip data when none exists, otherwise notifies the
     * existing one. Taps and server replies null the adapter so a new one wraps the latest data.
     * With no trip data it builds the data first, which calls back here.
     */
    private void updateBottomSheetTripAdapter() {
        if (bottomSheetTripDataPojo != null) {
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

            updateSheetUiForPosition();
        }

    }

    /**
     * Adds one photo marker per entry with a shared icon, tagged MARKER1, MARKER2 and so on, which
     * the info-window adapters detect. The new list replaces imageMarkerList.
     */
    private void drawImageMarkersOnMap(ArrayList<MarkerFirebasePojo> hashMap) {
        if (mMap == null) {
            return;
        }
        int c = 0;
        imageMarkerList = new ArrayList<>();
        Bitmap markerBitmap = CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(mContext, R.drawable.ic_image_marker));

        for (MarkerFirebasePojo pojo : hashMap) {
            c++;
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

    /**
     * Listens for today's photo markers of device_id and collects whatever arrives within 2 s. It
     * then hides the progress, removes the listener and draws them, filtered by the path's start
     * and end only when showWithTimeLimit is set.
     */
    private void fetchMarkerForToday(long currentReportStartTime, long currentReportEndTime, boolean showWithTimeLimit) {
        ArrayList<MarkerFirebasePojo> markerList = new ArrayList<>();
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
            return String.format("%02d hr %02d min", TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.MILLISECONDS.toHours(millis) * 60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Immobiliser switch. Within 10 s of the last attempt it shows the wait dialog. Otherwise it
     * asks to mobilise or immobilise depending on isImmobilized, through the password prompt when
     * that setting is on.
     */
    @OnClick(R.id.toggleImmobilize)
    public void setToggleImmobilize() {
        if (BoltCommonMethods.isLastImmobilize10SecAgo(mSessionManager)) {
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

    /**
     * Parking mode switch. Offline it flips the switch back. A tracker silent for a day sends at
     * once, and with ignition on, turning parking on asks for confirmation first.
     */
    @OnClick(R.id.toggleMaxxMode)
    public void setToggleMaxxMode() {
        if (mSessionManager.isInternetAvailable()) {
            long timeDiff = (System.currentTimeMillis() - trackerData.getTimeUnix()) / 1000;
            if (timeDiff >= 86400) {
                checkAndSendRequest(trackerData);
            } else {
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

    /**
     * Sends on or off according to the remembered isParkingModeOn, not the switch.
     */
    private void checkAndSendRequest(TrackerData trackerData) {
        if (!isParkingModeOn) {
            activateParkingModeRequest(trackerData);
        } else {
            deactivateParkingModeRequest(trackerData);

        }
    }

    /**
     * Sends parking mode off with basic credentials and 15 s timeouts. On success the device
     * leaves the session list, and the global flag clears with the last device. Failures restore
     * the switch.
     */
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
                if (pd.isShowing()) {
                    if (!((Activity) mContext).isDestroyed()) {
                        pd.dismiss();
                    }
                }
                if (response.code() == 200) {
                    if (response.body().getStatus().equals("success")) {
                        mSessionManager.removeDeviceIdFromParkingModeList(trackerData.getDeviceid());
                        if (mSessionManager.getParkingModeActivatedDeviceIdList().size() == 0) {
                            mSessionManager.setParkingModeActive(false);
                        }
                        isParkingModeOn = false;

                    } else {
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

    /**
     * Sends parking mode on. Success records the device and the global flag; failures restore the
     * switch.
     */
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
                        mSessionManager.setParkingModeActive(true);
                        mSessionManager.addDeviceIdForParkingMode(trackerData.getDeviceid());
                        isParkingModeOn = true;
                    } else {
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
     * Flips the switch back, since it had already changed when tapped.
     */
    private void resetParkingSwitch() {
        if (toggleMaxxMode.isChecked()) {
            toggleMaxxMode.setChecked(false);
        } else {
            toggleMaxxMode.setChecked(true);
        }

    }

    /**
     * Confirms mobilising. Online it resumes the engine; offline it offers retry or help.
     * Declining checks the switch again.
     */
    private void setVehicleMobilizeDialog(TrackerData trackerData) {
        if (!((Activity) mContext).isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false).setTitle(mContext.getString(R.string.alert_are_you_sure))
                    .setMessage(mContext.getString(R.string.alert_disable_owl))
                    .setPositiveButton(mContext.getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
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
                    toggleImmobilize.setChecked(true);
                    dialog.dismiss();

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Requests engineResume. Any response stores the attempt time used by the 10 s limit. A
     * success status with data true clears the immobilised state; every other answer offers retry
     * or help.
     */
    private void disableSpyMode(final TrackerData trackerData) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.progress_please_wait));
        dialog.setMessage(mContext.getString(R.string.alert_mobilising) +  " " + trackerData.getName() + mContext.getString(R.string.alert_this_may_take_a_min));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class,
                mSessionManager.getUsername(),
                mSessionManager.getPassword());
        requestInterface.owlMode(new Fields(String.valueOf(trackerData.getDeviceid()), "engineResume")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mSessionManager.saveLastMobilizeImmobilizeTime(System.currentTimeMillis());
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            JSONObject mainObject = new JSONObject(response.body().string());
                            if (mainObject.getString("status").equals("success")) {
                                String data = mainObject.getString("data");
                                Log.i(getClass().getSimpleName(), "success response");
                                if (data.equals("true")) {
                                    handleEngineResume(trackerData);
                                } else {
                                    askToMobilizeViaSms(trackerData);
                                    Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + trackerData.getName() + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                askToMobilizeViaSms(trackerData);
                                Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + trackerData.getName() + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            askToMobilizeViaSms(trackerData);
                            Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        askToMobilizeViaSms(trackerData);
                        Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + trackerData.getName() + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                    }
                }
                else if (response.code() == 401) {
                    if (!((Activity) mContext).isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    }
                }
                else {
                    askToMobilizeViaSms(trackerData);
                    Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + trackerData.getName() + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                }
                if (!((Activity) mContext).isDestroyed()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!((Activity) mContext).isDestroyed()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                askToMobilizeViaSms(trackerData);
                Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + trackerData.getName() + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Retry resends the request when online, otherwise it flips the switch back. Contact Help
     * opens the support chat with a mobilize message.
     */
    private void askToMobilizeViaSms(TrackerData trackerData) {
        if (!((Activity) mContext).isDestroyed()) {
            new AlertDialog.Builder(mContext)
                    .setTitle("Mobilize failed.")
                    .setMessage("Due to weak internet, vehicle can not be mobilized at this time. Please retry or contact support team.")
                    .setPositiveButton(mContext.getString(R.string.retry), (dialog, which) -> {
                        dialog.dismiss();
                        if (mSessionManager.isInternetAvailable()) {
                            disableSpyMode(trackerData);
                        } else {
                            toggleImmobilize.toggle();
                            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Contact Help", (dialog, which) -> {
                        dialog.dismiss();
                        startFreashChatAndSendMessage(trackerData.getName(), "mobilize");
                    })
                    .create().show();
        }
    }


    /**
     * Removes every copy of the device id from the stored immobilised list. An emptied list also
     * clears spy mode and stores an empty string.
     */
    private void handleEngineResume(TrackerData trackerData) {
        Type type = new TypeToken<Collection<Integer>>() {}.getType();
        Gson gson = new Gson();
        ArrayList<Integer> immobilizedDevices = gson.fromJson(mSessionManager.getImmobilizedVehicleList(), type);
        if (immobilizedDevices == null) {
            immobilizedDevices = new ArrayList<>();
        }
        Toast.makeText(mContext, trackerData.getName() + " " + mContext.getString(R.string.toast_is_reactivated), Toast.LENGTH_SHORT).show();
        isImmobilized = false;
        for (int i = 0; i < immobilizedDevices.size(); i++) {
            if (immobilizedDevices.get(i) == trackerData.getDeviceid()) {
                immobilizedDevices.remove(i);
                // stay on this index, the next entry has moved into it
                i--;
            }
        }
        if (immobilizedDevices.size() > 0) {
            mSessionManager.setImmobilizedVehicleList(gson.toJson(immobilizedDevices));
        } else {
            mSessionManager.setSpyModeState(false);
            mSessionManager.setImmobilizedVehicleList("");

        }
    }

    private void showWaitDialog() {
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("Wait")
                .setMessage("Please wait 10 sec before using this feature again.")
                .setPositiveButton(mContext.getString(R.string.alert_btn_ok) , (dialog, which) -> {
                    dialog.dismiss();
                    // OK also puts the switch back to the vehicle's current state, since the
                    // request is blocked.
                    toggleImmobilize.setChecked(isImmobilized);
                })
                .create()
                .show();
    }

    /**
     * Password prompt. OK compares the trimmed input with the stored login password, then
     * immobilises or resumes when online.
     */
    private void showEnableDisablePasswordPromt(TrackerData trackerData, boolean isImmobilize) {
        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password_prompt);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        AppCompatEditText passwordInput = dialog.findViewById(R.id.edt_passwordPrompt);
        TextView title = dialog.findViewById(R.id.text_passwordPromptTitle);
        TextView message = dialog.findViewById(R.id.text_passwordPromptMessage);
        TextView cancel = dialog.findViewById(R.id.text_cancelPasswordPrompt);
        TextView ok = dialog.findViewById(R.id.text_okPasswordPrompt);
        title.setText(mContext.getString(R.string.alert_are_you_sure));
        message.setText(mContext.getString(isImmobilize ? R.string.alert_attention_enabling_owl_mode_will_immobilize_vehicle : R.string.alert_disable_owl));
        cancel.setText(mContext.getString(R.string.alert_btn_no));
        ok.setText(mContext.getString(R.string.alert_btn_yes));
        // Cancel restores the switch to the state it had before the user's tap.
        cancel.setOnClickListener(v -> {
            toggleImmobilize.setChecked(!isImmobilize);
            dialog.dismiss();
        });
        ok.setOnClickListener(v -> {
            if (mSessionManager.getPassword().equals(passwordInput.getText().toString().trim())) {
                dialog.dismiss();
                if (mSessionManager.isInternetAvailable()) {
                    if (isImmobilize) {
                        callTaskToImmobilize(trackerData);
                    } else {
                        disableSpyMode(trackerData);
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Please enter a valid password.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Confirms immobilising. Online it sends the request; offline it shows the retry dialog.
     * Declining unchecks the switch.
     */
    private void setVehicleImmobilizeDialog(TrackerData trackerData) {
        if (!((Activity) mContext).isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false)
                    .setTitle(mContext.getString(R.string.alert_are_you_sure))
                    .setMessage(mContext.getString(R.string.alert_attention_enabling_owl_mode_will_immobilize_vehicle))
                    .setPositiveButton(mContext.getString(R.string.alert_btn_yes), (dialog, which) -> {
                        dialog.dismiss();
                        if (mSessionManager.isInternetAvailable()) {
                            callTaskToImmobilize(trackerData);
                        } else {
                            immobilizeWithoutInternet(trackerData);
                            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.alert_btn_no), (dialog, which) -> {
                        toggleImmobilize.setChecked(false);
                        dialog.dismiss();
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Asks the host to switch fragments through the interface stored in onAttach.
     */
    @OnClick({R.id.deviceStatusImg, R.id.collapsingTwo})
    public void switchFragment() {
        switchInterface.switchFragment();
    }


    /**
     * Refreshes the single-vehicle header for one app name, otherwise whichever sheet is expanded.
     * Skipped while the fragment is hidden or detached.
     */
    private void showDeviceData() {
        if (!isDetached() && isVisible()) {
            if (getResources().getString(R.string.app_name).matches("MAXXLINK")) {
                updateMaxxLinkData();
            } else {
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    updateBottomSheet();
                } else if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    updateBottomSheetWatch();
                }
            }
        }
    }

    /**
     * Shows the single-vehicle header, update row and footer, fills them, and pads the map 440 px
     * at the top and 370 px at the bottom.
     */
    private void showMaxxLinkData() {
        isMaxxDataVisible = true;
        multipleVehicleHeader.setVisibility(View.GONE);
        singleVehicleHeader.setVisibility(View.VISIBLE);
        deviceLastUpdateLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        footer.startAnimation(animation);
        footer.setVisibility(View.VISIBLE);
        updateMaxxLinkData();
        if (mMap != null) {
            mMap.setPadding(0, 440, 0, 370);
        }
    }

    /**
     * Reverses showMaxxLinkData once; later calls do nothing until it is shown again.
     */
    private void hideMaxxLinkData() {
        if (isMaxxDataVisible) {
            isMaxxDataVisible = false;
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
            footer.startAnimation(animation);
            footer.setVisibility(View.GONE);
            singleVehicleHeader.setVisibility(View.GONE);
            deviceLastUpdateLayout.setVisibility(View.GONE);
            multipleVehicleHeader.setVisibility(View.VISIBLE);
            if (mMap != null) {
                mMap.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Requests engineStop. Every response stores the attempt time. Success with data true records
     * the immobilisation, while other answers and failures offer retry. A 200 without a body only
     * shows a toast.
     */
    private void callTaskToImmobilize(final TrackerData trackerData) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setTitle(mContext.getString(R.string.progress_please_wait));
        dialog.setMessage(mContext.getString(R.string.progress_immobilising)+ " " + trackerData.getName() + mContext.getString(R.string.progress_this_may_take_min));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class,
                mSessionManager.getUsername(),
                mSessionManager.getPassword());
        requestInterface.owlMode(new Fields(String.valueOf(trackerData.getDeviceid()), "engineStop")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mSessionManager.saveLastMobilizeImmobilizeTime(System.currentTimeMillis());
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            JSONObject mainObject = new JSONObject(response.body().string());
                            if (mainObject.getString("status").equals("success")) {
                                String data = mainObject.getString("data");
                                if (data.equals("true")) {
                                    handleEngineStop(trackerData);
                                } else {
                                    immobilizeWithoutInternet(trackerData);
                                    Toast.makeText(mContext, trackerData.getName() + " " + mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                immobilizeWithoutInternet(trackerData);
                                Toast.makeText(mContext, trackerData.getName() + " " + mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            immobilizeWithoutInternet(trackerData);
                            Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.toast_please_check_internet_conn), Toast.LENGTH_LONG).show();
                    }
                } else {
                    immobilizeWithoutInternet(trackerData);
                    Toast.makeText(mContext, trackerData.getName() + " " + mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
                }
                if (!((Activity) mContext).isDestroyed()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!((Activity) mContext).isDestroyed()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                immobilizeWithoutInternet(trackerData);
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_timeout_try_again), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Adds the device to the stored immobilised list and turns spy mode on. handleEngineResume
     * removes every copy of the id.
     */
    private void handleEngineStop(TrackerData trackerData) {
        Toast.makeText(mContext, trackerData.getName() + " " + mContext.getString(R.string.toast_is_immobilized), Toast.LENGTH_SHORT).show();
        Type type = new TypeToken<Collection<Integer>>() {}.getType();
        Gson gson = new Gson();
        ArrayList<Integer> immobilizedDevices = gson.fromJson(mSessionManager.getImmobilizedVehicleList(), type);
        if (immobilizedDevices == null) {
            immobilizedDevices = new ArrayList<>();
        }
        immobilizedDevices.add(trackerData.getDeviceid());
        isImmobilized = true;
        mSessionManager.setSpyModeState(true);
        mSessionManager.setImmobilizedVehicleList(gson.toJson(immobilizedDevices));
    }

    /**
     * Retry resends the request when online, otherwise it flips the switch back. Contact Help
     * opens the support chat.
     */
    private void immobilizeWithoutInternet(TrackerData trackerData) {
        if (!((Activity) mContext).isDestroyed()) {
            new AlertDialog.Builder(mContext)
                    .setTitle("Immobilize failed.")
                    .setMessage("Due to weak internet, vehicle can not be immobilized at this time. Please retry or contact support team.")
                    .setPositiveButton(mContext.getString(R.string.retry), (dialog, which) -> {
                        dialog.dismiss();
                        if (mSessionManager.isInternetAvailable()) {
                            callTaskToImmobilize(trackerData);
                        } else {
                            toggleImmobilize.toggle();
                            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Contact Help", (dialog, which) -> {
                        dialog.dismiss();
                        startFreashChatAndSendMessage(trackerData.getName());
                    })
                    .create().show();
        }
    }


    private void startFreashChatAndSendMessage(String vehicleName) {
        startFreashChatAndSendMessage(vehicleName, "immobilize");
    }

    /**
     * Sends a tagged Freshchat message naming the action and the vehicle, then opens conversations
     * filtered by the same tag.
     */
    private void startFreashChatAndSendMessage(String vehicleName, String action) {
        String message = "I am unable to " + action + " my vehicle ( " + vehicleName + " )";
        FreshchatMessage messageToSend = new FreshchatMessage().setTag("bolt_support").setMessage(message);
        Freshchat.sendMessage(mContext.getApplicationContext(), messageToSend);
        List<String> tags = new ArrayList<>();
        tags.add("bolt_support");
        ConversationOptions convOptions = new ConversationOptions().filterByTags(tags, "Bolt Support");
        Freshchat.showConversations(mContext, convOptions);
    }

    /**
     * Fills the single-vehicle header for device_id: name, speed, immobiliser and parking
     * switches, last update, today's distance, network and GPS icons, and address.
     */
    private void updateMaxxLinkData() {
        trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);

        if (trackerData != null) {

            txtDeviceName.setText(trackerData.getName());

            DecimalFormat speedFormat = new DecimalFormat("###.# kmph");
            deviceSpeed.setText(speedFormat.format(BoltCommonMethods.convertKnotsToKmph(trackerData.getSpeed())));

            String deviceLocation = BoltCommonMethods.showGeofenceNameForAddress(trackerData.getLatitude(), trackerData.getLongitude());

            Type listType = new TypeToken<Collection<Integer>>() {
            }.getType();
            ArrayList<Integer> immobilizedList = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), listType);
            if (immobilizedList == null) {
                immobilizedList = new ArrayList<>();
            }

            // Switch states come from the session lists, so they match what the app last recorded.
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

            // Today's distance is the current odometer minus the previous reading, both in metres
            // converted to km. No reading shows N/A, and a non-positive difference shows 0 km.
            double odoKm = trackerData.getTotalDistance() / 1000;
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


            if (trackerData.getStatus().matches("online")) {
                img_vehicleNetworkState.setImageResource(R.drawable.ic_sheet_network_on);
            } else {
                img_vehicleNetworkState.setImageResource(R.drawable.ic_sheet_network_off);
            }

            // The GPS icon is green only when the fix is valid and RealmManager also reports it
            // valid.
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
                    if (!isDetached()) {
                        if (isVisible()) {
                            TrackerData list_trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);
                            deviceAddress.setText(list_trackerData.getAddress());

                        }

                    }
                });
                networkCall.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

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
     * Requests the trip path for device_id with the bearer token and 120 s timeouts. A non-empty
     * 200 reply draws it, loads photo markers within its time span and moves the marker to the
     * end. Other codes only hide the progress.
     */
    private void getPathForDevice(boolean showDialog) {
        if (showDialog) {
            showProgress(getString(R.string.progress_please_wait_));
        }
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

                if (response.code() == 200) {
                    hideProgress();
                    List<BoltTripPath> resp = response.body().getData();
                    if (resp.isEmpty()) {
                        hideProgress();
                        Toast.makeText(mContext, getString(R.string.toast_path_not_available), Toast.LENGTH_SHORT).show();
                    } else {
                        layout_sheetTripPath.setAlpha(0.4f);
                        latLngArray.clear();
                        pathDeviceId = device_id;
                        for (int i = 0; i < resp.size(); i++) {
                            latLngArray.add(new LatLng(resp.get(i).getLatitude(), resp.get(i).getLongitude()));
                        }
                        drawPathLineOnMap(latLngArray);

                        long dateStart = BoltCommonMethods.getUnix(resp.get(0).getServer_time(), "yyyy-MM-dd HH:mm:ss");
                        long dateEnd = BoltCommonMethods.getUnix(resp.get(resp.size() - 1).getServer_time(), "yyyy-MM-dd HH:mm:ss");

                        fetchMarkerForToday(dateStart, dateEnd, true);

                        // A path with one point, or a device with no stored marker, is still
                        // drawn, but a toast reports it as not available.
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

                isShowPath = false;
                clearPolyLine();
            }
        });
    }
}
