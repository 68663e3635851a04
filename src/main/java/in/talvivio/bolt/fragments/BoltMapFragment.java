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

public class BoltMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {

    private static final String TAG_ADD_VIEW_VEHICLE = "add_vehicle";
    /**
     * Request code passed to startResolutionForResult. A result handler must match this value to
     * recognise the location-settings reply.
     */
    private static final int REQUEST_LOCATION = 1000;
    /**
     * Static, so markerSet is shared by every instance of this fragment rather than belonging to
     * one.
     */
    private static HashMap<Integer, Marker> markerSet;
    /**
     * Static, so one dialog reference is shared across all instances of the fragment.
     */
    private static ProgressDialog pd;
    private BottomSheetBehavior sheetBehavior;
    private LinearLayoutManager sheetRecyclerViewManager;
    private boolean isMapSetupComplete;
    private BoltBottomSheetAdapter boltBottomSheetAdapter;
    private FragmentSwitchInterface switchInterface;
    private boolean isShowPath;
    private boolean isShowPathDaily;
    private boolean fitBounds = true;
    private Gson gson;
    /**
     * Text shown until an elapsed time is assigned.
     */
    private String elapsedTime = "N/A";
    private Circle mCircle;
    private Polyline mPolyline;
    private Polygon mPolygon;
    private FloatingActionButton fabNearbyVehicleMultiple, fabNearbyVehicle, fabSatellite, fabLBSWatch, fabWatchFinder, fabNearbyPlaces, fabShowPoi, fabShowPoiMultiple, fabReachability, fabReachabilityMultiple, fabLbsLocations, fabTrailing, fabTrailingMultiple, fabCarFinder;
    private Polyline geofenceLine;
    private ArrayList<LatLng> latLngArray; // to save history for drawing path in trailing
    private HashMap<Integer, Boolean> animationCheckMap;
    private HashMap<Integer, ArrayList<LatLng>> animationMap;
    private HashMap<Integer, ArrayList<LatLng>> trailingLatlngHashMap;
    private HashMap<Integer, Polyline> trailingPolylineHashMap;
    private FloatingActionButton fabSatelliteMultiple;
    private List<BoltReportPathPojo> data;
    private FloatingActionButton fabTrafficMultiple, fabTraffic;
    private ClusterManager<TrackerMarkerCluster> mClusterManager;
    private ArrayList<TrackerData> allTrackerList;
    TrackerData trackerData;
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

    private boolean isLocked;
    private SessionManager mSessionManager;
    @BindView(R.id.list_sheetMain)
    RecyclerView mSheetRecyclerMain;

    private int alarmHour;
    private int alarmMinute;

    private Dialog dialog;

    private Calendar calendar;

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

    private ArrayList<Marker> imageMarkerList;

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
     * images_list, events_name and events_type are parallel arrays: index i in each describes the
     * same event, so all three must keep 12 entries in the same order. The last slot has an empty
     * name and type.
     */
    int[] images_list = {R.drawable.ic_sheet_inactive, R.drawable.ic_sheet_network_off, R.drawable.ic_sheet_geofence_out, R.drawable.ic_immobilize_map_gray, R.drawable.ic_sheet_parking, R.drawable.ic_sheet_door_inactive, R.drawable.ic_sheet_ac_inactive, R.drawable.ic_charging, R.drawable.ic_temperature, R.drawable.ic_sheet_battery_inactive, R.drawable.ic_sheet_battery_active, R.drawable.ic_sheet_active};
    String[] events_name = {"Ignition", "Network", "Geofence", "Immobilizer", "Parking", "Door", "A/c", "Charging", "Temperature", "GPS Btt.", "Vehicle Btt.", ""};
    String[] events_type = {"On", "Disconnected", "Outside", "Off", "Off", "Closed", "N/A", "On", "30", "80", "100", ""};

    /**
     * The watch arrays are parallel in the same way, with 6 entries each. An insertion or reorder
     * has to touch all three.
     */
    int[] images_list_watch = {R.drawable.ic_calories_watch, R.drawable.ic_steps_watch, R.drawable.ic_sleep_watch, R.drawable.ic_geofence_blue, R.drawable.ic_network_on, R.drawable.ic_sheet_battery_active};
    String[] events_name_watch = {"Calories", "Steps", "Sleep", "Geofence", "Network", "Battery"};
    String[] events_type_watch = {"00", "00", "0", "OUT", "Connected", "80"};

    int device_id = 0;

    /**
     * These three initializers run in declaration order when the fragment is created, so
     * formattedDate is fixed at creation time and keeps that day's value for the fragment's
     * lifetime. The "yyyy-MM-dd" pattern gives a four-digit year, two-digit month and two-digit
     * day. formattedDate must stay below c and df, since Java rejects a forward reference in a
     * field initializer.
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

    private LatLngBounds.Builder builder;


    private CountDownTimer timer;
    private Context mContext;

    private GoogleMap mMap;

    @BindView(R.id.bottom_sheet_top_recycler_watch)
    RecyclerView bottom_sheet_top_recycler_watch;
    BoltWatchBottomSheetAdapter boltBottomSheetAdapterWatch;
    private BoltBottomSheetDataAdapter bottomSheetDataAdapter;

    /**
     * Only SUCCESS and RESOLUTION_REQUIRED are handled. Any other status code leaves the switch
     * with no action and no log.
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
                        // mContext must be an Activity here, or the cast throws
                        // ClassCastException. The user's choice in the resolution dialog comes
                        // back through onActivityResult with request code REQUEST_LOCATION.
                        status.startResolutionForResult((Activity) mContext, REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
            }
        }
    };
    private int deviceCount = 0;
    /**
     * dateFrom and dateTo start empty. startTime and endTime default to the whole day, 00:00
     * through 23:59, in HH:mm form.
     */
    private String dateFrom = "", dateTo = "", startTime = "00:00", endTime = "23:59";
    private double distanceTravelled = 0.0;
    GoogleApiClient googleApiClient;
    private boolean isDeviceTypeWatch = false;
    private int counter = 0;
    /**
     * The default sleep window crosses midnight, so the end (06:00) is earlier than the start
     * (22:00). The string fields and the hour/minute fields below hold the same window and have to
     * be changed together.
     */
    private String sleepStart = "22:00";
    private String sleepEnd = "06:00";

    /**
     * The 00 literals are octal zero, so they equal 0. Writing a value such as 08 the same way
     * would not compile.
     */
    private int sleepStartHour = 22, sleepStartMin = 00;
    /**
     * Integer form of sleepEnd.
     */
    private int sleepEndHour = 6, sleepEndMin = 00;
    private BoltBottomSheetPojo bottomSheetPojo = null;
    private BottomSheetTripDataPojo bottomSheetTripDataPojo = null;
    private int sheetFragPosition = 0;
    private int pathDeviceId = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Animation steps posted to it therefore run on that thread, which must be the main thread for
     * map calls.
     */
    private Handler animationHandler = new Handler();
}
