/*
 * Lets the user set up a reachability alert for one tracked device and posts it in one request.
 * The alert covers either a new spot or a stored geofence, a single day or a range of days with
 * start and end times, and a set of alert types fetched from the server. A new spot is the map
 * camera's target plus a radius typed in kilometres. The map camera drives the choice of location:
 * moves re-arm onCameraIdle, which reads the target into latitude and longitude, geocodes it on a
 * single worker thread and redraws the radius circle. Calendar callbacks and time pickers fill
 * dateFrom, dateTo, startTime and endTime and save UTC strings in SessionManager, and
 * postReachability reads those strings back. The newLocation flag, switched by the two toggles,
 * decides what is drawn and which request fields are sent.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.Circle;
import com.google.android.libraries.maps.model.CircleOptions;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.MapStyleOptions;
import com.google.android.libraries.maps.model.Polygon;
import com.google.android.libraries.maps.model.PolygonOptions;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import in.talvivio.bolt.OneDayDecorator;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.searchPlaces.PlacesSearchActivity;
import in.talvivio.bolt.adapters.SelectGeofenceAdapter;
import in.talvivio.bolt.boltPojos.Dataum;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.MultiSelectionSpinner;
import in.talvivio.bolt.interfaces.GeofenceDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own listener for the map, the calendar, the vehicle search and the geofence
 * picker, so all of those callbacks write into the shared fields below.
 */
public class ReachabilityActivity
        extends AppCompatActivity
        implements OnMapReadyCallback,
        SearchItemSelectedDelegate,
        OnRangeSelectedListener,
        OnDateSelectedListener,
        GeofenceDelegate,
        GoogleMap.OnCameraIdleListener
{

    /**
     * Geofences offered by the picker dialog, loaded from RealmManager in onCreate. The first
     * entry becomes the default selection.
     */
    private List<GeofenceResponse> geofenceResponseList;
    /**
     * Null until onMapReady runs. The radius watcher, the toggles and createGeofence use it
     * directly, so they expect the map to be ready.
     */
    private GoogleMap mMap;
    /**
     * Days last picked in the calendar. A single tap stores a one-day list, so the confirm button
     * can hand it to onRangeSelected in both cases.
     */
    private List<CalendarDay> mSelectedDateRange;
    private FusedLocationProviderClient mFusedLocationClient;
    private MultiSelectionSpinner mListView;

    private static final int AUTOCOMPLETE_REQUEST_CODE = 1003;

    @BindView(R.id.txtSelectDateAndTime)
    TextView txtSelectDateAndTime;
    @BindView(R.id.txtSelectVehicle)
    TextView txtSelectVehicle;
    @BindView(R.id.txtSelectBike)
    TextView txtSelectBike;
    @BindView(R.id.txtSelectGeofence)
    TextView txtSelectGeofence;
    @BindView(R.id.toggleNewLocation)
    ToggleButton toggleNewLocation;
    @BindView(R.id.toggleExistingGeofence)
    ToggleButton toggleExistingGeofence;
    @BindView(R.id.layoutExistingGeofence)
    LinearLayout layoutExistingGeofence;
    @BindView(R.id.layoutNewLocation)
    LinearLayout layoutNewLocation;
    @BindView(R.id.toggleEmail)
    ToggleButton toggleEmail;
    @BindView(R.id.toggleNotifications)
    ToggleButton toggleNotifications;

    private Dialog dialog;
    @BindView(R.id.edtReachabilityRadius)
    EditText edtReachabilityRadius;
    @BindView(R.id.txtReachabilityGoogleAddress)
    TextView txtReachabilityGoogleAddress;
    private SessionManager sessionManager;
    /**
     * ARGB colour with alpha 0xff, which is fully opaque.
     */
    int strokeColor = 0xff0000FF; //blue outline
    /**
     * Alpha 0x65 is 101 of 255, about 40% opacity, so the map shows through the fill. Radius
     * circles and geofence shapes share these two colours.
     */
    int shadeColor = 0x650000FF; //translucent blue fill
    private ProgressDialog progressDialog;
    /**
     * Trackers from RealmManager. The first one becomes the default device, and the whole list
     * feeds the vehicle search dialog.
     */
    private ArrayList<TrackerData> allTrackerDetails;
    /**
     * Set to two months after the activity is created. It is used as the calendar's last
     * selectable day.
     */
    private Calendar calendar;
    private Context mActivity;
    private Circle circle;
    /**
     * Geofence chosen for existing-geofence mode. postReachability refuses to send without it and
     * reads its name and geometry from it.
     */
    private GeofenceResponse selectedGeofence;
    /**
     * Key that createGeofence uses to look up the stored geofence record before drawing it.
     */
    private int geofenceId;
    private Polygon mPolygon;

    /**
     * True means a new spot with a typed radius, false means a stored geofence. The activity
     * starts in new-location mode, and only the two toggle handlers change this flag.
     */
    private boolean newLocation = true;
    private boolean existingGeofence = false;
    private boolean isEmailChecked = false;
    private boolean isAppNotificationChecked = false;
    /**
     * Sent as device_id. It stays 0 until a tracker is loaded in onCreate or picked in the vehicle
     * search.
     */
    private int deviceId = 0;

    /**
     * Set by onCameraIdle and by the place search result. postReachability treats 0 in either
     * coordinate as no location chosen.
     */
    private double latitude;
    private double longitude;
    /**
     * Radius as typed, in kilometres, kept as text. An empty value or "0" means no circle is
     * drawn, and the text watcher stores "" for text that does not parse as a number.
     */
    String radius = "0";

    private String selectedVehicleName = "";
    /**
     * HH:mm strings written by the time pickers. The defaults cover a whole day.
     */
    private String startTime = "00:00";
    private String endTime = "23:59";

    /**
     * Human-readable dates for the label. postReachability checks only that they are not empty;
     * the request itself uses the UTC strings saved in SessionManager.
     */
    private String dateFrom = "";
    private String dateTo = "";
    /**
     * True once the calendar has reported a pick since the date dialog opened. The confirm button
     * uses it to choose between today and the picked days.
     */
    private boolean isDateSelected = false;

    /**
     * Alert type names shown in the multi-choice dialog. Each fetch replaces the array with one
     * sized to the server list.
     */
    String[] values = new String[100];
    /**
     * Kept index for index with values and checkedSites, so a checked position maps back to the id
     * of its Dataum.
     */
    List<Dataum> dataums = new ArrayList<>();
    /**
     * Ids sent as notification_configs. They are rebuilt each time the alert-type dialog is
     * confirmed with OK.
     */
    List<Integer> selectedIds = new ArrayList<>();

    /**
     * Checked state for the alert-type dialog. The dialog shows this array and its click listener
     * writes into it.
     */
    boolean[] checkedSites = new boolean[]{};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reachability);

        // Must run before any view field is used, because the lines below set text and listeners
        // on the bound views.
        ButterKnife.bind(this);

        // getMapAsync answers later through onMapReady, which stores mMap.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapReachability);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        allTrackerDetails = new ArrayList<>();
        // Replaces the empty list made on the line above with the stored trackers.
        allTrackerDetails = RealmManager.getInstance().getAllData();
        if (allTrackerDetails != null && allTrackerDetails.size() > 0) {
            // Integer.valueOf throws NumberFormatException if the stored device id is not a
            // decimal integer string.
            deviceId = Integer.valueOf(allTrackerDetails.get(0).getDeviceid());
            txtSelectVehicle.setText(allTrackerDetails.get(0).getName());
        }

        calendar = Calendar.getInstance();
        // Moves the calendar two months ahead. openDateAndTime uses this as the maximum date.
        calendar.add(Calendar.MONTH, 2);

        sessionManager = SessionManager.getInstance(this);

        // The progress dialog cannot be cancelled, so it stays up until a request callback calls
        // hideProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));

        // Mirrors the email toggle into isEmailChecked each time the toggle changes.
        toggleEmail.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                isEmailChecked = true;
            } else {
                isEmailChecked = false;
            }
        });

        toggleNotifications.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                isAppNotificationChecked = true;
            } else {
                isAppNotificationChecked = false;
            }
        });

        geofenceResponseList = new ArrayList<>();
        // Replaces the empty list made above with the stored geofences. The first one is
        // preselected and its id is kept as text in selectedgeofence.
        geofenceResponseList = RealmManager.getInstance().getGeofencesOnlyCircle();
        if (geofenceResponseList.size() > 0) {
            geofenceId = geofenceResponseList.get(0).getId();
            selectedGeofence = geofenceResponseList.get(0);
            if(selectedGeofence != null) {
                selectedgeofence = String.valueOf(selectedGeofence.getId());
            }
            txtSelectGeofence.setText(geofenceResponseList.get(0).getName());
        }
        // One worker for the FindAddress geocoding calls made in onCameraIdle, so their answers
        // come back in the order of the calls.
        service = Executors.newSingleThreadExecutor();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        // Only the GPS provider is checked. If it is off, a dialog offers the system settings, and
        // setup continues either way.
        if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
            showDialogToSettings();
        }

        // If neither fine nor coarse location permission is granted, onCreate stops here. The
        // last-location request and the radius text watcher below are then never registered.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for the cached last fix. The success listener is scoped to this activity, so the
        // Task API drops it when the activity stops.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    // Got last known location. In some rare situations this can be null.
                    if (location != null) {

                        // Logic to handle location object
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(location.getLatitude(), location.getLongitude()))      // Sets the center of the map to location user
                                .zoom(17)                   // Sets the zoom
                                .build();                   // Creates a CameraPosition from the builder
                        // Moving the camera and then arming the idle listener lets onCameraIdle
                        // fill in the coordinates and address for this first fix. The fix can come
                        // before the map is ready, so this waits for it; getMapAsync answers in
                        // order, so onMapReady has run by then.
                        mapFragment.getMapAsync(map -> {
                            // Jumps straight to zoom 17 without animating.
                            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            map.setOnCameraIdleListener(this::onCameraIdle);
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });

        edtReachabilityRadius.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the raw text first; the parse check below may replace it with "".
                radius = s.toString();
                // Text that is not a number yet, such as "." on the way to ".5", counts as no radius.
                try {
                    Double.parseDouble(radius);
                } catch (NumberFormatException e) {
                    radius = "";
                }

                // map.clear() removes every shape on the map, including a geofence drawn by
                // createGeofence.
                if(radius.isEmpty() || radius.equals("0")){
                    mMap.clear();
                }
                else {
                    // The circle is centred on the point that the last camera-idle event or place
                    // search stored.
                    LatLng latLngCenter = new LatLng(latitude, longitude);

                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(latLngCenter);   //set center
                    circleOptions.fillColor(shadeColor);
                    circleOptions.strokeColor(strokeColor);
                    circleOptions.radius(Double.parseDouble(radius) * 1000);
                    circleOptions.strokeWidth(3);
                    Circle circle = mMap.addCircle(circleOptions);
                    // getZoomLevel fits the zoom to the circle. For "2", the radius is 2000 m,
                    // padded to 3000, and 3000 / 500 = 6. log2 6 ≈ 2.58, and 16 − 2.58 = 13.42, so
                    // the zoom is 13.
                    int zoomLevel = getZoomLevel(circle);

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLngCenter)      // Sets the center of the map to location user
                            .zoom(zoomLevel)                   // Sets the zoom
                            .build();                   // Creates a CameraPosition from the builder
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        });
    }
    /**
     * Turns a circle's radius into an integer zoom. It pads the radius by half, counts how many
     * doublings over 500 m that is, and subtracts the count from 16, since each zoom step halves
     * the shown distance. A 1000 m circle gives 1500 / 500 = 3, log2 3 ≈ 1.58, and 16 − 1.58 =
     * 14.42, which the cast truncates to 14. A null circle gives 11.
     */
    public int getZoomLevel(Circle circle) {
        int zoomLevel = 11;
        if (circle != null) {
            double radius = circle.getRadius();
            radius = radius + radius / 2;
            double scale = radius / 500;
            zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    /**
     * Offers the system location settings, started with request code 1, which onActivityResult
     * does not handle. Cancel only closes the dialog. Touches outside do not dismiss it, so the
     * user must press a button.
     */
    public void showDialogToSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_dialog_loc_service_inactive));
        builder.setMessage(getString(R.string.msg_dialog_enable_loc_service_gps));
        builder.setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 1);
            }
        });
        builder.setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Fetches the alert types for the current session and opens the multi-choice dialog once they
     * arrive. A new Retrofit instance is built for each tap.
     */
    @OnClick(R.id.txtSelectBike)
    void oncLickSelectBike() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        showProgress();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // Authorises the call with the bearer token kept by SessionManager.
        Call<ResponseModel<List<Dataum>>> userCall = requestInterface.getMapReachabilitys(sessionManager.getBearerToken());
        userCall.enqueue(new Callback<ResponseModel<List<Dataum>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<Dataum>>> call, Response<ResponseModel<List<Dataum>>> response) {
                hideProgress();
                // Only HTTP 200 counts as success. Any other code or a network failure shows the
                // same retry toast.
                if (response.code() == 200) {
                    List<Dataum> mFields = response.body().getData();
                    // Both arrays are resized to the server count, so position i in values,
                    // checkedSites and dataums refers to the same item.
                    values = new String[mFields.size()];
                    checkedSites = new boolean[mFields.size()];
                    dataums.clear();
                    if (!mFields.isEmpty()) {
                        for (int position = 0; position < mFields.size(); position++) {
                            Dataum dataum = mFields.get(position);
                            dataums.add(dataum);
                            // An item with a null or empty name still goes into dataums, but its
                            // slot in values stays null. Every box starts unchecked.
                            if (dataum.getName() != null && !dataum.getName().isEmpty()) {
                                values[position] = dataum.getName();
                                checkedSites[position] = false;
                            }
                        }
                        // The dialog opens only after the data arrives. Each fetch resets every
                        // checkbox, while selectedIds keeps the earlier choice until OK is pressed
                        // again.
                        openDialog();

                    } else {
                        Toast.makeText(ReachabilityActivity.this, "Unable to find any field for alerts.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ReachabilityActivity.this, "Request failed, Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<Dataum>>> call, Throwable t) {
                hideProgress();
                Toast.makeText(ReachabilityActivity.this, "Request failed, Please try again.", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "TAG");
            }
        });
    }

    /**
     * Shows the names in values with checkboxes bound to checkedSites. OK turns the checked
     * positions into ids and label text.
     */
    public void openDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select alert type.");
        // The listener writes each tick back into checkedSites, which is how the OK handler learns
        // what was checked.
        builder.setMultiChoiceItems(values, checkedSites, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedSites[which] = isChecked;
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Selection is rebuilt from scratch: the label and ids are cleared, then each
                // checked position adds its id and appends its name plus a newline. Checking
                // positions 0 and 2 of A, B, C gives the label "A\nC\n" and ids [id of A, id of
                // C].
                txtSelectBike.setText("");
                selectedIds.clear();

                for (int i = 0; i < checkedSites.length; i++) {
                    if(checkedSites[i]){
                       Dataum dataum = dataums.get(i);
                    selectedIds.add(dataum.getId());
                        txtSelectBike.setText(txtSelectBike.getText() + values[i] + "\n");
                    }
                }
            }
        });

        // Cancel leaves selectedIds and the label as the last OK left them.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the vehicle search only when trackers exist. The choice comes back through
     * onItemSelected(TrackerData).
     */
    @OnClick(R.id.txtSelectVehicle)
    void oncLickSelectVehicle() {
        if (allTrackerDetails.size() > 0) {
            BoltCommonMethods.showSearchVehcleDialog(this,
                    false, allTrackerDetails, ReachabilityActivity.this);
        }
    }

    /**
     * Starts the place search with request code 10001, whose result onActivityResult handles.
     */
    @OnClick(R.id.txtReachabilityGoogleAddress)
    public void onClickGoogleAddress(){
        Intent intent = new Intent(this, PlacesSearchActivity.class);
        startActivityForResult(intent, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       // Only the place search result is handled here.
       if(requestCode == 10001)
       {
           if(resultCode == Activity.RESULT_OK)
           {
               // Missing extras default to 0.0. postReachability treats a 0 coordinate as no
               // location chosen.
               LatLng latLngCenter = new LatLng(data.getDoubleExtra("placeLatitude", 0d),
                       data.getDoubleExtra("placeLongitude", 0d));

               CameraPosition cameraPosition = new CameraPosition.Builder()
                       .target(latLngCenter)      // Sets the center of the map to location user
                       .zoom(17)                   // Sets the zoom
                       .build();                   // Creates a CameraPosition from the builder
               // The coordinates are stored before the camera moves, so they hold the picked place
               // even before onCameraIdle runs.
               latitude = latLngCenter.latitude;
               longitude = latLngCenter.longitude;
               mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
               // Re-arms the idle listener, because onCameraIdle removes itself. After this move
               // it recomputes the coordinates, the address and the circle, but only in
               // new-location mode.
               mMap.setOnCameraIdleListener(this::onCameraIdle);

               // The address from the search is shown now. onCameraIdle's geocoded address may
               // replace it once its worker task finishes.
               txtReachabilityGoogleAddress.setText(data.getStringExtra("placeAddress"));
           }
           else
           {
              // Any result other than OK, such as backing out of the search, shows a dialog
              // instead.
              BoltCommonMethods.showSearchCannotCompletedDialog(this);
           }
       }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mMap is stored first, so the rest of the activity can draw even if the permission check
        // below returns early.
        mMap = googleMap;
        // Caps zoom-in at level 20.
        mMap.setMaxZoomPreference(20f);

        // Runtime permissions exist only from API 23. On older versions the install-time grant
        // applies and the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Shows the my-location layer. Without a permission the method returns above, and the
        // style and move listener are not set either.
        mMap.setMyLocationEnabled(true);

        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                this, R.raw.style_json));

        // onCameraIdle unregisters itself, so every camera move registers it again. A pan or zoom
        // then ends in a new idle callback that reads the new target.
        mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
           @Override
            public void onCameraMove() {
                Log.d("sd", "sdv");
                mMap.setOnCameraIdleListener(ReachabilityActivity.this::onCameraIdle);
            }
       });

    }

    /**
     * Vehicle chosen in the search dialog. Its device id must parse as an integer, and it becomes
     * device_id in the request.
     */
    @Override
    public void onItemSelected(TrackerData trackerData) {
        deviceId = Integer.valueOf(trackerData.getDeviceid());
        selectedVehicleName = trackerData.getName();
        txtSelectVehicle.setText(selectedVehicleName);
    }


    /**
     * With b true, a day was picked, so the start and end are both that day, using startTime and
     * endTime. With b false, the day was deselected.
     */
    @Override
    public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean b) {
        if (b) {
            isDateSelected = true;
            dateFrom = BoltCommonMethods.convertDate(calendarDay.getDate().getTime(),
                    "MMMM dd,yyyy", false);
            String selectedDate = BoltCommonMethods.convertDate(calendarDay.getDate().getTime(),
                    "yyyy-MM-dd", false);
            // Appends seconds to the HH:mm time, for example "08:30" becomes "08:30:00", so the
            // text matches the "yyyy-MM-dd HH:mm:ss" pattern given to convertDateISTToUTC.
            String dateTime = selectedDate + " " + startTime+":00";
            sessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDateISTToUTC(dateTime,
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

            dateTo = BoltCommonMethods.convertDate(calendarDay.getDate().getTime(),
                    "MMMM dd,yyyy", false);
            String selectedDate1 = BoltCommonMethods.convertDate(calendarDay.getDate().getTime(),
                    "yyyy-MM-dd", false);
            String dateTime1 = selectedDate1 + " " + endTime +":00";
            sessionManager.saveSelectedDateTo(BoltCommonMethods.convertDateISTToUTC(dateTime1,
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

            txtSelectDateAndTime.setText(dateFrom + " @ " + startTime + " - " + dateTo + " @ " + endTime);
            // Stored as a one-day list, so the confirm button can pass it to onRangeSelected like
            // a real range.
            mSelectedDateRange = new ArrayList<>();
            mSelectedDateRange.add(calendarDay);
        }else{
            // Deselecting resets the flag, dateFrom and both times. dateTo keeps its last value.
            isDateSelected = false;
            dateFrom = "";
            startTime = "00:00";
            endTime = "23:59";
        }

    }

    /**
     * Uses the first and last days of the list as the two ends, each joined to startTime or
     * endTime, and saves both UTC strings. The list needs at least one day, or get(0) throws
     * IndexOutOfBoundsException. The confirm button also calls this with mSelectedDateRange.
     */
    @Override
    public void onRangeSelected(MaterialCalendarView materialCalendarView, List<CalendarDay> selectedDates) {
        isDateSelected = true;
        mSelectedDateRange = selectedDates;
        dateFrom = BoltCommonMethods.convertDate(selectedDates.get(0).getDate().getTime(),
                "MMMM dd,yyyy", false);
        String selectedDate = BoltCommonMethods.convertDate(selectedDates.get(0).getDate().getTime(),
                "yyyy-MM-dd", false);
        String dateTime = selectedDate + " " + startTime +":00";

        sessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDateISTToUTC(dateTime,
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

        dateTo = BoltCommonMethods.convertDate(selectedDates.get(selectedDates.size() - 1).getDate().getTime(),
                "MMMM dd,yyyy", false);
        String selectedDate1 = BoltCommonMethods.convertDate(selectedDates.get(selectedDates.size() - 1).getDate().getTime(),
                "yyyy-MM-dd", false);
        String dateTime1 = selectedDate1 + " " + endTime +":00";

        sessionManager.saveSelectedDateTo(BoltCommonMethods.convertDateISTToUTC(dateTime1,
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

        txtSelectDateAndTime.setText(dateFrom + " @ " + startTime + " - " + dateTo + " @ " + endTime);
    }

    /**
     * Builds a searchable picker over modelList. Each keystroke rebuilds the list, and picking an
     * item calls the delegate and closes the dialog.
     */
    public static void showSearchVehicleModelDialog(Context mActivity, List<GeofenceResponse> modelList, GeofenceDelegate geofenceDelegate) {
        Dialog dialog = new Dialog(mActivity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_geofence_list);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        RecyclerView model_list = (RecyclerView) dialog.findViewById(R.id.list_searchDialog);
        EditText search_index = (EditText) dialog.findViewById(R.id.edt_searchIndexSearchDialog);
        model_list.setLayoutManager(new LinearLayoutManager(mActivity));

        search_index.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Lowercased here. updateModelListAdapter trims and lowercases the text again
                // before matching.
                String search_str = s.toString().toLowerCase();
                updateModelListAdapter(mActivity, model_list, search_str, modelList, geofenceDelegate, dialog);

            }
        });

        // The first fill uses an empty search, so the whole list is shown.
        updateModelListAdapter(mActivity, model_list, "", modelList, geofenceDelegate, dialog);


        dialog.show();

    }

    /**
     * A search that is blank after trimming uses modelList itself. Otherwise the method keeps the
     * geofences whose names contain the text, ignoring case, so "gar" matches "Garage". A new
     * adapter is set on every call.
     */
    private static void updateModelListAdapter(Context mActivity, RecyclerView model_list, String search_str, List<GeofenceResponse> modelList,
                                               GeofenceDelegate geofenceDelegate, Dialog dialog) {

        List<GeofenceResponse> mArrayList = new ArrayList<>();

        if (!search_str.trim().equals("")) {
            for (GeofenceResponse searchModelIndex : modelList) {
                if (searchModelIndex.getName().toLowerCase().contains(search_str.trim().toLowerCase())) {
                    mArrayList.add(searchModelIndex);
                }
            }
        } else {
            mArrayList = modelList;
        }

        // Wraps the delegate so that picking an item also dismisses the dialog.
        model_list.setAdapter(new SelectGeofenceAdapter(mActivity, mArrayList, new GeofenceDelegate() {
            @Override
            public void onItemSelected(GeofenceResponse modal) {
                geofenceDelegate.onItemSelected(modal);
                dialog.dismiss();
            }
        }));

    }

    /**
     * Stores the picked geofence and draws it through createGeofence, which looks it up again by
     * geofenceId.
     */
    @Override
    public void onItemSelected(GeofenceResponse geofenceResponse) {
        geofenceId = geofenceResponse.getId();
        selectedGeofence = geofenceResponse;
        txtSelectGeofence.setText(geofenceResponse.getName());
        createGeofence();
    }

    @OnClick(R.id.txtSelectGeofence)
    public void selectGeofence() {
        // The activity passes its own onItemSelected as the delegate, so a pick lands in the
        // method above.
        showSearchVehicleModelDialog(this, geofenceResponseList, this::onItemSelected);
    }

    @OnClick(R.id.btnCreate)
    public void postReachability() {
        // A local reading of the trimmed field text. It shadows the radius field kept by the text
        // watcher.
        String radius = edtReachabilityRadius.getText().toString().trim();

        if(newLocation) {
            if (radius.isEmpty()) {
                Toast.makeText(this, "Please enter radius", Toast.LENGTH_SHORT).show();
                return;
            } else if (radius.equals("0")) {
                Toast.makeText(this, "Please enter valid radius", Toast.LENGTH_SHORT).show();
                return;
            }
            else if(latitude == 0.0d || longitude == 0.0d){
                Toast.makeText(this, "Please select a location for alerts", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (selectedGeofence == null) {
            // No circle geofence is stored, so none could be picked.
            Toast.makeText(this, "Please select a geofence", Toast.LENGTH_SHORT).show();
            return;
        }
         // Only the display strings are checked here. They are filled by the calendar handlers or
         // by the confirm button.
         if (dateFrom.isEmpty() || dateTo.isEmpty()) {
                Toast.makeText(this, "Please select date & time", Toast.LENGTH_SHORT).show();
                return;
         }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Request body fields. They are sent with the bearer token and content type
        // application/json.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        if(newLocation)
        {
            params.put("lat", latitude);
            params.put("lng", longitude);
            // The new-location radius goes out as the trimmed text, in kilometres as typed.
            params.put("radius", radius);
        }else{
            params.put("geofence_id", geofenceId);
            params.put("geofence_name", selectedGeofence.getName());

            Geofence geofence = new Geofence(selectedGeofence);
            GeofenceGeometry geofenceGeometry = geofence.getGeometry();
            // Only circle geometry adds lat, lng and radius, using the stored circle's radius,
            // which createGeofence draws as metres. Any other geometry sends just geofence_id and
            // geofence_name for the location.
            if(geofenceGeometry instanceof GeofenceCircle){
                GeofenceCircle geofenceCircle = (GeofenceCircle)geofenceGeometry;
                params.put("lat", geofenceCircle.getCenterLatitude());
                params.put("lng", geofenceCircle.getCenterLongitude());
                params.put("radius", geofenceCircle.getRadius());

            }
        }

        // The UTC strings come from the last save made by the calendar handlers or the confirm
        // button, not from dateFrom or dateTo.
        params.put("start_datetime_utc", sessionManager.getSelectedDateFrom());
        params.put("end_datetime_utc", sessionManager.getSelectedDateTo());
        // The list is empty when no alert type was confirmed with OK.
        params.put("notification_configs", selectedIds);


        showProgress();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> userCall = requestInterface.postReachability(sessionManager.getBearerToken(), "application/json", params);
        userCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgress();
                // On HTTP 200 the activity closes. Every other outcome keeps it open so the user
                // can retry.
                if (response.code() == 200) {
                    Toast.makeText(ReachabilityActivity.this, "Alert added successfully", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(ReachabilityActivity.this, "Request failed, Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                Toast.makeText(ReachabilityActivity.this, "Request failed, Please try again.", Toast.LENGTH_SHORT).show();
                Log.d("TAG","TAG");
            }
        });
    }

    @OnClick(R.id.txtSelectDateAndTime)
    public void openDateAndTime() {

        // Each opening clears the pick state, so confirming without touching the calendar uses
        // today.
        isDateSelected = false;
        mSelectedDateRange = new ArrayList<>();
        // The new dialog is kept in the dialog field, replacing any earlier one.
        dialog = new Dialog(ReachabilityActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_date);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        MaterialCalendarView calenderView = (MaterialCalendarView) dialog.findViewById(R.id.calendarView);
        TimePicker timePickerStart = (TimePicker) dialog.findViewById(R.id.timePicker_playbackStart);
        TimePicker timePickerEnd = (TimePicker) dialog.findViewById(R.id.timePicker_playbackEnd);

        // Both pickers use 24-hour mode, so hourOfDay runs from 0 to 23 and matches the HH:mm
        // strings.
        timePickerStart.setIs24HourView(Boolean.valueOf(true));
        timePickerEnd.setIs24HourView(Boolean.valueOf(true));

        BoltCommonMethods.setTimePickerTextColor(timePickerStart, getResources().getColor(R.color.black));
        BoltCommonMethods.setTimePickerTextColor(timePickerEnd, getResources().getColor(R.color.black));

        // setHour and setMinute exist only from API 23. On older versions the pickers keep their
        // own defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePickerStart.setHour(0);
            timePickerStart.setMinute(0);
            timePickerEnd.setHour(23);
            timePickerEnd.setMinute(59);
        }

        // Zero-pads both parts, so 9 h 5 min becomes "09:05". The new value lands in startTime
        // immediately, before confirm is pressed.
        timePickerStart.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String min = "";
                String hour = "";
                if (minute < 10) {
                    min = "0" + minute;
                } else {
                    min = String.valueOf(minute);
                }

                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = String.valueOf(hourOfDay);
                }

                startTime = hour + ":" + min;
            }
        });
        // Same formatting as the start picker, but the value goes into endTime.
        timePickerEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String min = "";
                String hour = "";
                if (minute < 10) {
                    min = "0" + minute;
                } else {
                    min = String.valueOf(minute);
                }

                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = String.valueOf(hourOfDay);
                }

                endTime = hour + ":" + min;
            }
        });

        dialog.findViewById(R.id.text_confirmDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the default times both strings are non-empty, so the else branch shows its
                // toast only if both were empty.
                if (!startTime.isEmpty() || !endTime.isEmpty()) {

                    // With no day picked, both ends are today. The label then uses the "MMM dd,
                    // yyyy" pattern instead of the calendar handlers' "MMMM dd,yyyy".
                    if (!isDateSelected) {
                        dateFrom = BoltCommonMethods.convertDate(System.currentTimeMillis(),
                                "MMM dd, yyyy", false);
                        String selectedDate = BoltCommonMethods.convertDate(System.currentTimeMillis(),
                                "yyyy-MM-dd", false);
                        String dateTime = selectedDate + " " + startTime+":00";
                        sessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDateISTToUTC(dateTime,
                                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

                        dateTo = BoltCommonMethods.convertDate(System.currentTimeMillis(),
                                "MMM dd, yyyy", false);
                        String selectedDate1 = BoltCommonMethods.convertDate(System.currentTimeMillis(),
                                "yyyy-MM-dd", false);
                        String dateTime1 = selectedDate1 + " " + endTime + ":00";
                        sessionManager.saveSelectedDateTo(BoltCommonMethods.convertDateISTToUTC(dateTime1,
                                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));

                    } else {
                        // With a picked day or range, dateFrom and dateTo come from the calendar
                        // handlers. They run again here, so that times set after the pick are saved.
                        onRangeSelected(calenderView, mSelectedDateRange);
                    }

                    // The label shows the dates plus the current times, for example "… @ 08:30 - …
                    // @ 17:00".
                    txtSelectDateAndTime.setText(dateFrom + " @ " + startTime + " - " + dateTo + " @ " + endTime);
                    dialog.dismiss();

                } else {
                    Toast.makeText(ReachabilityActivity.this, "Please select date & time", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //Set date
        calenderView.state().edit()
                .setMinimumDate(Calendar.getInstance().getTime())
                .setMaximumDate(calendar.getTime())
                .commit();
        // Colours the picked days. The state edit above limits picks to the days from today to two
        // months ahead.
        calenderView.setSelectionColor(getResources().getColor(R.color.lightGreen));
        // In range mode a tap on one day goes to onDateSelected, and a span of days goes to
        // onRangeSelected.
        calenderView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        calenderView.addDecorator(new OneDayDecorator());
        // The listeners are attached after the limits are committed, so only real user picks reach
        // the handlers.
        calenderView.setOnRangeSelectedListener(this);
        calenderView.setOnDateChangedListener(this);
    }


    /**
     * Shows the dialog only if it is not already showing and the activity is not destroyed, since
     * a dialog cannot be shown for a destroyed activity.
     */
    private void showProgress() {
        if ((progressDialog != null) && (!progressDialog.isShowing()) && (!isDestroyed()))
            progressDialog.show();
    }

    /**
     * Same guards as showProgress, so a late callback after the activity closes does not touch the
     * dialog.
     */
    private void hideProgress() {
        if ((null != progressDialog) && (progressDialog.isShowing()) && (!isDestroyed()))
            progressDialog.dismiss();
    }

    /**
     * Switches to new-location mode. It turns the location dot back on, swaps the visible layouts
     * and removes any geofence shape from the map.
     */
    @OnClick(R.id.toggleNewLocation)
    public void setToggleNewLocation() {
        mMap.setMyLocationEnabled(true);
        newLocation = true;
        existingGeofence = false;
        toggleNewLocation.setChecked(true);
        toggleExistingGeofence.setChecked(false);
        layoutNewLocation.setVisibility(View.VISIBLE);
        layoutExistingGeofence.setVisibility(View.GONE);
        mMap.clear();

        // If a radius is set, the circle is redrawn at the stored coordinates with a fixed zoom of
        // 12 rather than getZoomLevel.
        if(!radius.isEmpty() && !radius.equals("0")) {
            mMap.clear();
            LatLng latLngCenter = new LatLng(latitude, longitude);

            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(latLngCenter);   //set center
            circleOptions.fillColor(shadeColor);
            circleOptions.strokeColor(strokeColor);
            circleOptions.radius(Double.parseDouble(radius) * 1000);
            circleOptions.strokeWidth(3);
            mMap.addCircle(circleOptions);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLngCenter)      // Sets the center of the map to location user
                    .zoom(12)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Draws the geofence stored under geofenceId as a circle or a polygon and moves the camera to
     * it. It does nothing if no record is found, and it does not clear the map first.
     */
    private void createGeofence() {

        // This local variable shadows the selectedGeofence field and is read fresh from
        // RealmManager.
        GeofenceResponse selectedGeofence = RealmManager.getInstance().getParticularGeofence(geofenceId);

        if(selectedGeofence == null){
            return;
        }

        Geofence geofence = new Geofence(selectedGeofence);
        GeofenceGeometry geofenceGeometry = geofence.getGeometry();
        if(geofenceGeometry instanceof GeofenceCircle){
            GeofenceCircle geofenceCircle = (GeofenceCircle)geofenceGeometry;
            LatLng latLng = new LatLng(geofenceCircle.getCenterLatitude(), geofenceCircle.getCenterLongitude());

            // The stored radius is passed straight to CircleOptions, which takes metres.
            CircleOptions options = new CircleOptions().center(latLng).radius(geofenceCircle.getRadius())
                    .fillColor(shadeColor).strokeColor(strokeColor).strokeWidth(3);

            // The circle is kept in the circle field and tagged with the geofence name. Its click
            // listener has an empty body.
            circle = mMap.addCircle(options);
            circle.setTag(selectedGeofence.getName());
            circle.setClickable(true);
            mMap.setOnCircleClickListener(c -> {

            });

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)      // Sets the center of the map to location user
                    .zoom(12)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            // Fixed zoom 12, whatever the circle's size.
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        }else if(geofenceGeometry instanceof GeofencePolygon){
            GeofencePolygon geofencePolygon = ((GeofencePolygon)geofenceGeometry);

            ArrayList<LatLng> list = new ArrayList<>();
            // Copies each stored coordinate into a LatLng, in order, to form the polygon outline.
            for (int position = 0; position < ((GeofencePolygon) geofenceGeometry).getCoordinates().size(); position++) {
                list.add(new LatLng(geofencePolygon.getCoordinates()
                        .get(position).getLat(), geofencePolygon.getCoordinates()
                        .get(position).getLon()));
            }

            PolygonOptions options = new PolygonOptions().addAll(list).fillColor(shadeColor)
                    .strokeColor(strokeColor).strokeWidth(3);

            mPolygon = mMap.addPolygon(options);
            mPolygon.setTag(selectedGeofence.getName());
            mPolygon.setClickable(true);
            mMap.setOnPolygonClickListener(p -> {

            });

            // The bounds are built from the same points, so the camera can frame the whole
            // polygon.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int position = 0; position < ((GeofencePolygon) geofenceGeometry).getCoordinates().size(); position++) {
                builder.include(new LatLng(geofencePolygon.getCoordinates()
                        .get(position).getLat(), geofencePolygon.getCoordinates()
                        .get(position).getLon()));
            }
            LatLngBounds bounds = builder.build();
            int getWidth = getResources().getDisplayMetrics().widthPixels;
            int getHeight = getResources().getDisplayMetrics().heightPixels;
            // Fits the bounds into the full screen width and 85% of its height, with padding of
            // 12% of the width. On a 1080 × 2340 screen this gives height 2340 − 351 = 1989 and
            // padding 129.
            int reduceHeight = (int) (getHeight - (getHeight * 0.15));
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, getWidth, reduceHeight,
                    (int) (getWidth * 0.12));
            // Animates over 1000 ms. Both callbacks have empty bodies.
            mMap.animateCamera(cu, 1000, new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onFinish() {

                }


            });
        }

    }

    /**
     * Switches to existing-geofence mode. It hides the location dot, clears the radius circle,
     * swaps layouts and draws the selected geofence, and from then on onCameraIdle returns at
     * once.
     */
    @OnClick(R.id.toggleExistingGeofence)
    public void setToggleExistingGeofence() {
        mMap.setMyLocationEnabled(false);
        newLocation = false;
        existingGeofence = true;
        mMap.clear();
        toggleNewLocation.setChecked(false);
        toggleExistingGeofence.setChecked(true);
        layoutNewLocation.setVisibility(View.GONE);
        layoutExistingGeofence.setVisibility(View.VISIBLE);
        createGeofence();
    }

    /**
     * Single-thread executor created in onCreate. onCameraIdle submits each geocoding task to it.
     */
    ExecutorService service;
    /**
     * Runs when the camera settles. It takes the camera target as the chosen location, starts the
     * geocoding of its address (the label is filled in on the UI thread once it returns), and
     * redraws the radius circle there. The listener is removed at the end, so it runs again only
     * after onCameraMove, a place search or the first location fix registers it again.
     */
    @Override
    public void onCameraIdle() {
        // In existing-geofence mode the map shows the chosen geofence: the new location, its
        // address and its circle stay as they were, and the listener stays set.
        if (!newLocation) return;
        // These coordinates are what postReachability sends for a new location and where every
        // radius circle is centred.
        latitude = mMap.getCameraPosition().target.latitude;
        longitude = mMap.getCameraPosition().target.longitude;
        // The target is captured on the UI thread as plain numbers, so the worker thread never
        // reads the map.
        FindAddress find = new FindAddress(mMap.getCameraPosition().target.latitude,
                mMap.getCameraPosition().target.longitude, this);
        // The lookup runs on the executor, so the UI thread is never blocked by the geocoder.
        service.execute(() -> {
            try {
                // call() blocks this worker thread, not the UI thread, until the geocoder returns.
                // The result is an empty string when the geocoder finds nothing or throws
                // IOException.
                String address = find.call();
                // Views may only be changed on the UI thread, so the label update is posted back
                // to it.
                runOnUiThread(() -> txtReachabilityGoogleAddress.setText(address));
            } catch (Exception e) {
                // Any exception from the task is only printed, and the label keeps its previous
                // text.
                e.printStackTrace();
            }
        });

        // The map is cleared before drawing, so only one radius circle remains, and any geofence
        // shape is removed too.
        if(!radius.isEmpty() && !radius.equals("0")) {
            mMap.clear();
            LatLng latLngCenter = new LatLng(latitude, longitude);

            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(latLngCenter);   //set center
            circleOptions.fillColor(shadeColor);
            circleOptions.strokeColor(strokeColor);
            // The radius field is in kilometres and the map takes metres, so "2.5" becomes
            // 2500 m.
            circleOptions.radius(Double.parseDouble(radius) * 1000);
            circleOptions.strokeWidth(3);
            Circle circle = mMap.addCircle(circleOptions);
            int zoomLevel = getZoomLevel(circle);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLngCenter)      // Sets the center of the map to location user
                    .zoom(zoomLevel)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        mMap.setOnCameraIdleListener(null);
    }

    /**
     * Callable that turns one point into the first address line reported by the platform Geocoder.
     * Each instance is built for one lookup.
     */
    class FindAddress implements Callable<String> {

        Geocoder geocoder;
        double latitude;
        double longitude;
        List<Address> addresses;
        /**
         * Starts as "", which is what call() returns when nothing is found or the lookup fails.
         */
        String address = "";

        public FindAddress(double latitude, double longitude, Context context) {
            this.latitude = latitude;
            this.longitude = longitude;
            // Uses the device's default locale, so the address text comes back in the device
            // language.
            geocoder = new Geocoder(context, Locale.getDefault());
        }

        @Override
        public String call() throws Exception {

            try {
                // Asks for at most one match. The call blocks the calling thread until the
                // geocoder answers.
                addresses = geocoder.getFromLocation(
                        latitude,
                        longitude,
                        1);

                if (addresses.size() > 0) {
                    address = addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // An IOException, for example when there is no network, is only printed, and the
                // empty address is returned.
                e.printStackTrace();
            }


            return address;
        }

    }

    /**
     * The id of the first listed geofence as text, set in onCreate.
     */
    String selectedgeofence;

}
