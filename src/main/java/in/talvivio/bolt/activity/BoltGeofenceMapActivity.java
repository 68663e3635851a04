/*
 * Draws a single geofence on a map for one tracked device and sends it to a server as a new
 * geofence or an update to an existing one. The device comes from the "deviceId" intent extra, and
 * an optional "geofenceId" extra loads a stored geofence for editing once the map is ready. Map
 * taps add points to arrayPoints according to geofenceType ("circle", "polygon" or "polyline"),
 * and createGeofence turns those points into a drawn shape plus a text form kept in areaString.
 * Submitting asks for a name, wraps the name, areaString and type in a BoltGeofencePojo, and posts
 * it with a bearer token, then starts TaskStatusService with the returned task id. Lifecycle
 * pairing matters: receivers and the EventBus registration are added in onStart and removed in
 * onStop, and most map work needs onMapReady to have run first.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.google.maps.android.SphericalUtil;

import in.talvivio.bolt.GetMarkerIcon;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TaskStatusService;
import in.talvivio.bolt.activity.searchPlaces.PlacesSearchActivity;
import in.talvivio.bolt.boltPojos.BoltGeofencePojo;
import in.talvivio.bolt.boltPojos.BoltNewTaskIdPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.geofence.GeofencePolyline;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.GeofenceRealm;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.TraccarRetrofitClient;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as its own map-ready, map-click and long-click listener; onMapReady installs the click
 * listeners, so taps do nothing before the map is ready and location permission is granted.
 */
public class BoltGeofenceMapActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMapClickListener {

    @BindView(R.id.multiple_actions)
    FloatingActionsMenu menuMultipleActions;

    @BindView(R.id.seekBar_geofenceMap)
    SeekBar seekBar;

    @BindView(R.id.text_geofenceHeaderMap)
    TextView text_geofenceHeaderMap;

    @BindView(R.id.img_changeMapTypeGeofence)
    AppCompatImageView mMapTypeImage;

    /**
     * Search Places
     */
    @BindView(R.id.img_searchPlaces)
    ImageView img_searchPlaces;

    /**
     * Set only in onMapReady; map-dependent methods such as clearMapAndAreas and createGeofence
     * call it without a null check, so they must run after that callback.
     */
    private GoogleMap mMap;
    /**
     * At most one of circle, polygon and polyline is expected to be non-null; submitGeofence
     * treats all three being null as "nothing drawn yet".
     */
    private Polygon polygon;
    private Polyline polyline;
    /**
     * builder1 is replaced by a fresh builder before each use because a LatLngBounds.Builder only
     * accumulates points; reusing it would widen bounds with the previous points.
     */
    private LatLngBounds.Builder builder, builder1;
    private Circle circle;
    private Context mContext;
    private SessionManager mSessionManager;
    private int category;
    /**
     * Radius used for new circles until the seek bar moves it; the seek bar's own scale starts at
     * 500 m, matching this default.
     */
    private double radiusInMeters = 500.0;   // Default value
    /**
     * Shared shape input: one center point for a circle, or the vertices in tap order for a
     * polygon or polyline.
     */
    private ArrayList<LatLng> arrayPoints = new ArrayList<>();
    /**
     * geofenceType picks how taps and createGeofence behave and is also sent as the "type"
     * attribute; areaString is the serialized shape that is submitted.
     */
    private String geofenceType = "circle", areaString = "";
    private Double lat, lon;
    /**
     * Stays -1 for a new geofence; onMapReady sets it from the "geofenceId" extra when editing,
     * and the update dialog sends it back to the server.
     */
    private int geofenceId = -1;
    private boolean isUpdate = false;
    /**
     * geofenceArea holds the shape keyword written at the front of areaString ("CIRCLE", "POLYGON"
     * or "LINESTRING"), not a measured area.
     */
    private String geofenceName = "", geofenceArea = "CIRCLE";
    private boolean isEdit = false;
    /**
     * Tracker found by deviceIds; when it is null, no device marker is drawn and the camera is not
     * centered on a device.
     */
    private TrackerData trackerData;
    private NetworkReceiver networkReceiver;
    private boolean isMapSatellite = false;
    private String taskId = "";
    private int deviceIds = 0;
    String type = "car";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_geofence_map);
        ButterKnife.bind(this);

        mContext = this;
        mSessionManager = SessionManager.getInstance(this);

        // Missing extra falls back to 0, which is passed as is to the tracker lookup.
        deviceIds = getIntent().getIntExtra("deviceId", 0);
        trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceIds);
        builder1 = new LatLngBounds.Builder();

        seekBar.setVisibility(View.VISIBLE);
        seekBar.getThumb().setColorFilter(getResources().getColor(R.color.lightGreen), PorterDuff.Mode.SRC_IN);

        // seekBar listener
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar progress maps to a radius in 50 m steps with an offset of ten steps:
                // progress 0 gives (0 + 10) * 50 = 500 m and progress 5 gives 750 m.
                int progress1 = progress + 10;
                if (progress1 > 0) {
                    radiusInMeters = (progress1 * 50);

                    // Only an already drawn circle is resized; with no circle the new radius is
                    // kept for the next circle that createGeofence draws.
                    if (circle != null) {
                        circle.setRadius(radiusInMeters);
                        // Rebuilt on every move so a later submit uses the new radius; with center
                        // (10.0, 20.0) and 750 m this gives "CIRCLE (10.0 20.0, 750.0)".
                        areaString = geofenceArea + " (" + arrayPoints.get(0).latitude + " "
                                + arrayPoints.get(0).longitude + ", " + radiusInMeters + ")";
                        // Pattern "#.# m" drops a zero fraction, so 750.0 shows as "Geofence (750
                        // m)".
                        text_geofenceHeaderMap.setText("Geofence (" +
                                new DecimalFormat("#.# m").format(radiusInMeters) + ")");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The three shape pickers are built in code and added to the floating menu rather than
        // bound from the layout.
        FloatingActionButton geoCircle = new FloatingActionButton(mContext);
        geoCircle.setTitle(getString(R.string.text_circle));
        geoCircle.setColorNormal(getResources().getColor(R.color.lightGreen));
        geoCircle.setSize(FloatingActionButton.SIZE_MINI);
        geoCircle.setIcon(R.drawable.ic_circle_float);

        FloatingActionButton geoPolygon = new FloatingActionButton(mContext);
        geoPolygon.setColorNormal(getResources().getColor(R.color.lightGreen));
        geoPolygon.setTitle(getString(R.string.text_polygon));
        geoPolygon.setSize(FloatingActionButton.SIZE_MINI);
        geoPolygon.setIcon(R.drawable.ic_polygon_float);

        FloatingActionButton geoPolyline = new FloatingActionButton(mContext);
        geoPolyline.setColorNormal(getResources().getColor(R.color.lightGreen));
        geoPolyline.setTitle(getString(R.string.text_polyline));
        geoPolyline.setSize(FloatingActionButton.SIZE_MINI);
        geoPolyline.setImageResource(R.drawable.ic_polyline_float);

        menuMultipleActions.addButton(geoCircle);
        menuMultipleActions.addButton(geoPolygon);
        menuMultipleActions.addButton(geoPolyline);

        // Hidden while the menu is collapsed and shown only by the expand callback below, so the
        // mini buttons appear only with the open menu.
        geoCircle.setVisibility(View.GONE);
        geoPolygon.setVisibility(View.GONE);
        geoPolyline.setVisibility(View.GONE);

        menuMultipleActions.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                if (geoCircle != null)
                    geoCircle.setVisibility(View.VISIBLE);
                if (geoPolygon != null)
                    geoPolygon.setVisibility(View.VISIBLE);
                if (geoPolyline != null)
                    geoPolyline.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                if (geoCircle != null)
                    geoCircle.setVisibility(View.GONE);
                if (geoPolygon != null)
                    geoPolygon.setVisibility(View.GONE);
                if (geoPolyline != null)
                    geoPolyline.setVisibility(View.GONE);
            }
        });

        geoCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to a different shape wipes the map and arrayPoints so points from one
                // shape type never feed another; picking the current type keeps the drawing.
                if (!geofenceType.equals("circle"))
                    clearMapAndAreas();
                menuMultipleActions.collapse();
                // Only circle mode shows the radius seek bar; the polygon and polyline pickers
                // hide it.
                seekBar.setVisibility(View.VISIBLE);
                geofenceType = "circle";
            }
        });

        geoPolygon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!geofenceType.equals("polygon"))
                    clearMapAndAreas();
                menuMultipleActions.collapse();
                seekBar.setVisibility(View.GONE);
                geofenceType = "polygon";
            }
        });

        geoPolyline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!geofenceType.equals("polyline"))
                    clearMapAndAreas();
                menuMultipleActions.collapse();
                seekBar.setVisibility(View.GONE);
                geofenceType = "polyline";
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_addGeofence);
        // The map arrives later through onMapReady; until then mMap stays null.
        mapFragment.getMapAsync(this);

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; when it is off the user is offered the location
        // settings screen.
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps_enabled)
            showDialogToSettings();
    }

    @OnClick(R.id.img_backMapGeofence)
    void onClickBack() {
        onBackPressed();
    }

    /**
     * Loads a stored geofence into the editor: its geometry becomes arrayPoints and the bounds,
     * the camera fits them, and createGeofence redraws it using the geofenceType that onMapReady
     * set beforehand. The geometry must yield at least one point, since LatLngBounds.Builder.build
     * throws when nothing was included.
     */
    private void editGeofenceFunc(GeofenceRealm geo) {
        Geofence mGeofence = new Geofence(geo);
        GeofenceGeometry mGeofenceGeometry = mGeofence.getGeometry();
        // A new list rather than clear, so the points from the stored geometry start from empty.
        arrayPoints = new ArrayList<>();
        if (mGeofenceGeometry instanceof GeofenceCircle) {
            GeofenceCircle circle = (GeofenceCircle) mGeofenceGeometry;
            builder1.include(new LatLng(circle.getCenterLatitude(), circle.getCenterLongitude()));
            arrayPoints.add(new LatLng(circle.getCenterLatitude(), circle.getCenterLongitude()));
            // Inverse of the (progress + 10) * 50 mapping used by the seekBar listener
            seekBar.setProgress((int) circle.getRadius() / 50 - 10);
            // Set after the progress so the listener's rounded value does not replace it.
            radiusInMeters = circle.getRadius();
        } else if (mGeofenceGeometry instanceof GeofencePolygon) {
            GeofencePolygon polygon = (GeofencePolygon) mGeofenceGeometry;
            // Each vertex goes into both arrayPoints for drawing and builder1 for the camera
            // bounds.
            for (int j = 0; j < polygon.getCoordinates().size(); j++) {
                arrayPoints.add(new LatLng(polygon.getCoordinates().get(j).getLat(), polygon.getCoordinates().get(j).getLon()));
                builder1.include(new LatLng(polygon.getCoordinates().get(j).getLat(), polygon.getCoordinates().get(j).getLon()));
            }
        } else if (mGeofenceGeometry instanceof GeofencePolyline) {
            GeofencePolyline poly = (GeofencePolyline) mGeofenceGeometry;
            for (int k = 0; k < poly.getCoordinates().size(); k++) {
                arrayPoints.add(new LatLng(poly.getCoordinates().get(k).getLat(), poly.getCoordinates().get(k).getLon()));
                builder1.include(new LatLng(poly.getCoordinates().get(k).getLat(), poly.getCoordinates().get(k).getLon()));
            }
        }

        LatLngBounds bounds = builder1.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Padding is 12% of the screen width and the fitted height is 85% of the screen height; on
        // a 1080 x 1920 screen that is 129 px padding over a 1080 x 1632 area.
        int paddingMap = (int) (width * 0.12);
        int finalHeight = (int) (height - (height * 0.15));

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, finalHeight, paddingMap);
        // The bounds animation runs over 1000 ms before the finish callback fires.
        mMap.animateCamera(cu, 1000, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // A circle's bounds hold only its center, so after fitting, the camera zooms to
                // level 13 around that center instead of the bounds' own zoom.
                if (mGeofenceGeometry instanceof GeofenceCircle) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target, 13));
                }
            }

            @Override
            public void onCancel() {
            }
        });

        createGeofence();
    }

    /**
     * Resets the drawing: removes every map overlay, including the device marker, and drops the
     * shape references so submitGeofence sees nothing drawn.
     */
    private void clearMapAndAreas() {
        arrayPoints.clear();
        mMap.clear();
        circle = null;
        polygon = null;
        polyline = null;
    }

    /**
     * Toggles between normal and satellite map types; the icon switches to show the type a further
     * tap would select.
     */
    @OnClick(R.id.img_changeMapTypeGeofence)
    void onClickChangeMapType() {
        if (mMap != null) {
            if (isMapSatellite) {
                isMapSatellite = false;
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mMapTypeImage.setImageResource(R.drawable.ic_map_satellite);
            } else {
                isMapSatellite = true;
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mMapTypeImage.setImageResource(R.drawable.ic_map_normal);
            }
        }
    }

    /**
     * Search Places Activity Launch
     */
    @OnClick(R.id.img_searchPlaces)
    void searchPlaces() {
        Intent searchIntent = new Intent(this, PlacesSearchActivity.class);
        // Request code 10001 is what onActivityResult checks for to read the picked place.
        startActivityForResult(searchIntent, 10001);
    }

    @OnClick(R.id.fab_submitGeofence)
    void submitGeofence() {
        // At least one shape must be on the map before any dialog is shown.
        if (circle == null && polygon == null && polyline == null) {
            Toast.makeText(mContext, getString(R.string.toast_please_add_area_first),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Relies on the connectivity flag that onEvent keeps in SessionManager.
        if (mSessionManager.isInternetAvailable()) {
            if (isUpdate) {
                // Only circle edits rebuild areaString here, from the current center and
                // radiusInMeters; polygon and polyline edits submit whatever createGeofence last
                // produced.
                switch (geofenceType) {
                    case "circle":
                        geofenceArea = "CIRCLE";
                        areaString = geofenceArea + " (" + arrayPoints.get(0).latitude + " "
                                + arrayPoints.get(0).longitude + ", " + radiusInMeters + ")";
                        break;
                }

                showUpdateGeofenceDialog();
            } else
                showSubmitGeofenceDialog();
        } else
            Toast.makeText(mContext, getString(R.string.toast_please_check_internet_conn),
                    Toast.LENGTH_SHORT).show();
    }

    /**
     * Same dialog layout as the create flow but titled for an update and prefilled with the stored
     * name; on OK it sends geofenceId so the server changes the existing record.
     */
    private void showUpdateGeofenceDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_submit_geofence);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);

        TextView text_titleDialog = dialog.findViewById(R.id.text_titleDialog);
        text_titleDialog.setText(R.string.text_update_geofence);

        final EditText editText = dialog.findViewById(R.id.edt_geofenceName);
        editText.setText(geofenceName);

        dialog.findViewById(R.id.btn_Ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name made only of spaces counts as empty; the dialog stays open and only a
                // toast is shown.
                if (editText.getText().toString().trim().equals(""))
                    Toast.makeText(mContext, getString(R.string.toast_please_enter_name), Toast.LENGTH_SHORT).show();
                else {
                    dialog.dismiss();
                    final HashMap<String, String> attribute = new HashMap<>();
                    // The current geofenceType is stored as the "type" attribute next to the name
                    // and areaString.
                    attribute.put("type", geofenceType);

                    BoltGeofencePojo data =
                            new BoltGeofencePojo(geofenceId, editText.getText().toString().trim(), areaString, attribute);

                    // update data on the server
                    updateNewGeofenceDataONServer(data);
                }
            }
        });

        dialog.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Updates the geofence via TraccarRetrofitClient
    private void updateGeofenceDataONServer(BoltGeofencePojo data) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.show();

        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseBody> call = TraccarRetrofitClient.getInstance().getExploreService().updateGeofence(credentials, data, data.getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog is dismissed only if the activity still exists, since the
                // callback can arrive after the screen has gone.
                if (pd != null && pd.isShowing() && !isDestroyed())
                    pd.dismiss();

                if (response.code() == 200) {
                    Toast.makeText(BoltGeofenceMapActivity.this, getString(R.string.toast_geofence_add_success),
                            Toast.LENGTH_SHORT).show();
                    // On success it opens the list screen with "geofenceAdded" set; this activity
                    // is not finished here.
                    BoltGeofenceMapActivity.this.startActivity(new Intent(BoltGeofenceMapActivity.this, BoltGeofenceActivity.class)
                            .putExtra("geofenceAdded", true));
                } else if (response.code() == 401)
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                else
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again),
                            Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pd != null && pd.isShowing() && !isDestroyed()) {
                    pd.dismiss();
                }
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Updates the geofence via RequestInterface
    private void updateNewGeofenceDataONServer(BoltGeofencePojo data) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.show();

        // A new Retrofit instance with a Gson converter is built on every call; the JSON shape of
        // BoltGeofencePojo and BoltNewTaskIdPojo decides the wire format.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.geofence-service.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<BoltNewTaskIdPojo> call =
                requestInterface.updateNewGeofence(mSessionManager.getBearerToken(), data);

        call.enqueue(new Callback<BoltNewTaskIdPojo>() {
            @Override
            public void onResponse(Call<BoltNewTaskIdPojo> call, Response<BoltNewTaskIdPojo> response) {
                if (pd != null && pd.isShowing() && !isDestroyed())
                    pd.dismiss();

                if (response.code() == 201) {
                    // Kept in taskId and sent to TaskStatusService under the "task_id" extra; this
                    // screen's "TASK_STATUS" receiver shows the messages it receives.
                    taskId = response.body().getTask_id();
                    startService(new Intent(BoltGeofenceMapActivity.this, TaskStatusService.class)
                            .putExtra("task_id", taskId));
                    Toast.makeText(BoltGeofenceMapActivity.this, getString(R.string.toast_geofence_add_success),
                            Toast.LENGTH_SHORT).show();
                    BoltGeofenceMapActivity.this.startActivity(new Intent(BoltGeofenceMapActivity.this, BoltGeofenceActivity.class)
                            .putExtra("geofenceAdded", true));
                } else if (response.code() == 401)
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                else
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again),
                            Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<BoltNewTaskIdPojo> call, Throwable t) {
                if (pd != null && pd.isShowing() && !isDestroyed()) {
                    pd.dismiss();
                }

                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Receives the Result in onActivityResult from Searched Places
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {

                // Pass LatLng to Function
                LatLng latLng = new LatLng(data.getDoubleExtra("placeLatitude", 0.0),
                        data.getDoubleExtra("placeLongitude", 0.0));

                // Only circle mode turns a searched place into a geofence; in polygon or polyline
                // mode the camera just moves there.
                if (geofenceType.equals("circle")) {
                    geofenceFunction(latLng);
                }
                // moveCamera jumps without animation to zoom 13 on the picked place.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
            } else {
                // Any result other than OK, including a plain cancel from the search screen, shows
                // the cannot-complete dialog.
                BoltCommonMethods.showSearchCannotCompletedDialog(this);
            }
        }
    }

    /**
     * Create flow: asks for a name and submits the current areaString and type with id -1 through
     * saveNewGeofenceDataOnServer.
     */
    private void showSubmitGeofenceDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_submit_geofence);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);

        final EditText editText = dialog.findViewById(R.id.edt_geofenceName);

        dialog.findViewById(R.id.btn_Ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().trim().equals(""))
                    Toast.makeText(mContext, getString(R.string.toast_please_enter_name), Toast.LENGTH_SHORT).show();
                else {
                    dialog.dismiss();
                    final HashMap<String, String> attribute = new HashMap<>();
                    attribute.put("type", geofenceType);

                    BoltGeofencePojo data =
                            new BoltGeofencePojo(-1, editText.getText().toString().trim(), areaString, attribute);

                    saveNewGeofenceDataOnServer(data);
                }
            }
        });

        dialog.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Saves the geofence via TraccarRetrofitClient
     *
     * @param data -> Data to Save
     */
    private void saveGeofenceDataOnServer(BoltGeofencePojo data) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.show();

        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseBody> call = TraccarRetrofitClient.getInstance().getExploreService().saveGeofence(credentials, data);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pd != null && pd.isShowing() && !isDestroyed())
                    pd.dismiss();

                if (response.code() == 200) {
                    Toast.makeText(BoltGeofenceMapActivity.this, getString(R.string.toast_geofence_add_success),
                            Toast.LENGTH_SHORT).show();
                    BoltGeofenceMapActivity.this.startActivity(new Intent(BoltGeofenceMapActivity.this, BoltGeofenceActivity.class)
                            .putExtra("geofenceAdded", true));
                } else if (response.code() == 401)
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                else
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again),
                            Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pd != null && pd.isShowing() && !isDestroyed()) {
                    pd.dismiss();
                }
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves the geofence via RequestInterface
     *
     * @param data -> Data to Save
     */
    public void saveNewGeofenceDataOnServer(BoltGeofencePojo data) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.geofence-service.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestApi = retrofit.create(RequestInterface.class);

        Call<BoltNewTaskIdPojo> call = requestApi.saveNewGeofence(mSessionManager.getBearerToken(), data);

        call.enqueue(new Callback<BoltNewTaskIdPojo>() {
            @Override
            public void onResponse(Call<BoltNewTaskIdPojo> call, Response<BoltNewTaskIdPojo> response) {
                if (pd != null && pd.isShowing() && !isDestroyed())
                    pd.dismiss();

                if (response.code() == 201) {
                    taskId = response.body().getTask_id();
                    startService(new Intent(BoltGeofenceMapActivity.this, TaskStatusService.class)
                            .putExtra("task_id", taskId));
                    Toast.makeText(BoltGeofenceMapActivity.this, getString(R.string.toast_geofence_add_success),
                            Toast.LENGTH_SHORT).show();
                    BoltGeofenceMapActivity.this.startActivity(new Intent(BoltGeofenceMapActivity.this, BoltGeofenceActivity.class)
                            .putExtra("geofenceAdded", true));
                } else if (response.code() == 401)
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                else
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again),
                            Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<BoltNewTaskIdPojo> call, Throwable t) {
                if (pd != null && pd.isShowing() && !isDestroyed()) {
                    pd.dismiss();
                }
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // A long press clears everything like clearMapAndAreas, including the device marker, and
        // keeps the current geofenceType so the next taps start a fresh shape of the same kind.
        mMap.clear();
        arrayPoints.clear();
        circle = null;
        polygon = null;
        polyline = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 201 matches the location requests made in onMapReady; once granted,
        // onMapReady runs again with the same map to finish the setup it skipped.
        if (requestCode == 201 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null)
            onMapReady(mMap);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so connectivity events and task status
        // broadcasts reach this screen only while it is visible.
        EventBus.getDefault().register(this);  // Registering EventBus

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);

        // Restores seek bar visibility from geofenceType each time the screen returns to the
        // foreground.
        if (!geofenceType.equals("circle"))
            seekBar.setVisibility(View.GONE);
        else
            seekBar.setVisibility(View.VISIBLE);

        // registerBroadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceAddedBroadcast,
                new IntentFilter("TASK_STATUS"));
    }

    @Override
    protected void onStop() {
        // Unregistering mirrors onStart exactly; dropping either side would leave a receiver
        // registered twice or unregistering one that is not registered.
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        // Unregistering broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceAddedBroadcast);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        // Copies the connectivity status into SessionManager, the flag submitGeofence checks
        // before sending.
        if (status.getStatus())
            SessionManager.getInstance(this).setInternetAvailable(true);
        else
            SessionManager.getInstance(this).setInternetAvailable(false);
    }

    //Code to show settings.gps when loc is inactive
    public void showDialogToSettings() {
        // Offers to open the system location settings when GPS is off; the dialog cannot be
        // dismissed by touching outside it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        // set title
        alertDialogBuilder.setTitle(getString(R.string.title_dialog_loc_service_inactive));

        // set dialog message
        alertDialogBuilder.setMessage(getString(R.string.msg_dialog_enable_loc_service_gps));

        alertDialogBuilder.setPositiveButton(getString(R.string.alert_btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //Prompt Enable GPS
                        ((FragmentActivity) mContext).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                    }
                });

        alertDialogBuilder.setNegativeButton(getString(R.string.alert_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // show it
        alertDialog.show();
    }

    /**
     * Draws the shape from arrayPoints for the current geofenceType and rebuilds areaString and
     * the header text. The caller clears the map first, since markers and shapes are added without
     * removing old ones.
     */
    private void createGeofence() {
        // Circle markers are draggable so onMarkerDragEnd can move the center; polygons mark every
        // vertex, polylines only the first and last point.
        for (int i = 0; i < arrayPoints.size(); i++) {
            if (geofenceType.equals("circle"))
                mMap.addMarker(new MarkerOptions().title("Geofence").position(arrayPoints.get(i)).draggable(true));
            else if (geofenceType.equals("polygon"))
                mMap.addMarker(new MarkerOptions().title("Geofence").position(arrayPoints.get(i)).draggable(false));
            else if (geofenceType.equals("polyline")) {
                if (i == 0 || i == arrayPoints.size() - 1)
                    mMap.addMarker(new MarkerOptions().title("Geofence").position(arrayPoints.get(i)).draggable(false));
            }
        }

        // This local double holds the measured area or length and shadows the String field of the
        // same name, which is why the keyword assignments below use the qualified field.
        double geofenceArea = 0;
        // Reset so that failing to build a shape leaves an empty areaString instead of a stale
        // one.
        areaString = "";
        switch (geofenceType) {
            // Default comes first but still only handles non-matching types, that is "circle" or
            // any unexpected value, which are drawn as a circle.
            default:
                // A circle needs exactly one center; a list of any other size only shows a toast
                // and draws nothing.
                if (arrayPoints.size() == 1) {
                    BoltGeofenceMapActivity.this.geofenceArea = "CIRCLE";
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(arrayPoints.get(0));
                    // The ARGB value 0x650000FF gives a translucent blue fill under the solid blue
                    // outline.
                    circleOptions.fillColor(0x650000FF);
                    circleOptions.strokeColor(Color.BLUE);
                    circleOptions.radius(radiusInMeters);
                    circleOptions.strokeWidth(3);
                    circle = mMap.addCircle(circleOptions);

                    areaString = BoltGeofenceMapActivity.this.geofenceArea + " (" + arrayPoints.get(0).latitude + " "
                            + arrayPoints.get(0).longitude + ", " + radiusInMeters + ")";
                } else
                    Toast.makeText(mContext, getString(R.string.toast_pick_location_to_build_circle),
                            Toast.LENGTH_SHORT).show();
                // The header always shows the radius, even when no circle was drawn.
                text_geofenceHeaderMap.setText("Geofence (" +
                        new DecimalFormat("#.# m").format(radiusInMeters) + ")");
                break;
            case "polygon":
                // Fewer than three vertices cannot form a polygon, so only a toast is shown and
                // the header reads 0 hectares.
                if (arrayPoints.size() >= 3) {
                    // SphericalUtil.computeArea returns square meters on the sphere; dividing by
                    // 10000 gives hectares, so 25000 m² shows as "Geofence (2.5 Hcts)".
                    geofenceArea = SphericalUtil.computeArea(arrayPoints);
                    geofenceArea = geofenceArea / 10000;

                    BoltGeofenceMapActivity.this.geofenceArea = "POLYGON";
                    PolygonOptions polygonsOptions = new PolygonOptions();
                    polygonsOptions.addAll(arrayPoints);
                    polygonsOptions.strokeColor(Color.BLUE);
                    polygonsOptions.strokeWidth(7);
                    polygonsOptions.fillColor(0x650000FF);
                    polygon = mMap.addPolygon(polygonsOptions);

                    // Joins vertices as "lat lon" pairs with ", " between them and none after the
                    // last.
                    for (int k = 0; k < arrayPoints.size(); k++) {
                        if (k == arrayPoints.size() - 1)
                            areaString += arrayPoints.get(k).latitude + " " + arrayPoints.get(k).longitude;
                        else
                            areaString += arrayPoints.get(k).latitude + " " + arrayPoints.get(k).longitude + ", ";
                    }
                    // Points (1.0, 2.0), (3.0, 4.0), (5.0, 6.0) become "POLYGON((1.0 2.0, 3.0 4.0,
                    // 5.0 6.0))"; the first point is not repeated at the end.
                    areaString = BoltGeofenceMapActivity.this.geofenceArea + "((" + areaString + "))";
                } else
                    Toast.makeText(mContext, getString(R.string.toast_not_enough_location_to_build_polygon),
                            Toast.LENGTH_SHORT).show();

                text_geofenceHeaderMap.setText("Geofence (" +
                        new DecimalFormat("#.# Hcts").format(geofenceArea) + ")");
                break;
            case "polyline":
                // A line needs at least two points; otherwise only a toast is shown and the header
                // reads 0 km.
                if (arrayPoints.size() >= 2) {
                    // computeLength sums the spherical lengths of the segments in meters; dividing
                    // by 1000 gives kilometers, so 1500 m shows as "1.5 KM".
                    geofenceArea = SphericalUtil.computeLength(arrayPoints);
                    geofenceArea = geofenceArea / 1000;

                    BoltGeofenceMapActivity.this.geofenceArea = "LINESTRING";
                    PolylineOptions polylinesOptions = new PolylineOptions();
                    polylinesOptions.addAll(arrayPoints);
                    polylinesOptions.color(Color.BLUE);
                    polylinesOptions.width(7);
                    polyline = mMap.addPolyline(polylinesOptions);
                    for (int k = 0; k < arrayPoints.size(); k++) {
                        if (k == arrayPoints.size() - 1)
                            areaString += arrayPoints.get(k).latitude + " " + arrayPoints.get(k).longitude;
                        else
                            areaString += arrayPoints.get(k).latitude + " " + arrayPoints.get(k).longitude + ", ";
                    }
                    // Two points (1.0, 2.0), (3.0, 4.0) become "LINESTRING (1.0 2.0, 3.0 4.0)",
                    // with a space after the keyword unlike the polygon form.
                    areaString = BoltGeofenceMapActivity.this.geofenceArea + " (" + areaString + ")";
                } else
                    Toast.makeText(mContext, getString(R.string.toast_two_poits_req_to_build_polyline),
                            Toast.LENGTH_SHORT).show();
                text_geofenceHeaderMap.setText("Geofence (" +
                        new DecimalFormat("#.# KM").format(geofenceArea) + ")");
                break;
        }
    }

    /**
     * Returns 0.0 for fewer than three points, otherwise SphericalUtil.computeArea of the list in
     * square meters.
     */
    double _computeSignedArea(List<LatLng> point) {
        if (point.size() < 3) {
            return 0.0;
        }
        return SphericalUtil.computeArea(point);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Each map tap goes through the same point handling used for searched places.
        geofenceFunction(latLng);
    }

    /**
     * Adds one tapped point according to geofenceType: a circle replaces its single center, while
     * polygon and polyline points accumulate and the full shape is redrawn once enough exist.
     */
    private void geofenceFunction(LatLng latLng) {
        if (geofenceType.equals("circle")) {
            // Circle mode keeps only the latest tap, so each tap moves the circle instead of
            // adding a point.
            arrayPoints.clear();
            arrayPoints.add(latLng);
            mMap.clear();
            MarkerPlotSelectedDevice();
            createGeofence();
        } else if (geofenceType.equals("polygon")) {
            // Before three points exist, each tap only drops a plain marker; the third tap clears
            // the map and draws the whole polygon, and every later tap redraws it with the added
            // vertex.
            MarkerPlotSelectedDevice();
            mMap.addMarker(new MarkerOptions().title("Geofence").position(latLng).draggable(false));
            arrayPoints.add(latLng);
            if (arrayPoints.size() > 2) {
                mMap.clear();
                MarkerPlotSelectedDevice();
                createGeofence();
            }
        } else if (geofenceType.equals("polyline")) {
            MarkerPlotSelectedDevice();
            mMap.addMarker(new MarkerOptions().title("Geofence").position(latLng).draggable(false));
            arrayPoints.add(latLng);
            // A polyline is drawn from the second tap onward, clearing and redrawing after every
            // added point.
            if (arrayPoints.size() >= 2) {
                mMap.clear();
                MarkerPlotSelectedDevice();
                createGeofence();
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BoltGeofenceActivity.class));
        finish();
    }

    /**
     * Redraws the tracked device marker after a map clear and animates the camera to zoom 16 on
     * the device; it does nothing when no tracker was found.
     */
    public void MarkerPlotSelectedDevice() {
        if (trackerData != null) {
            lat = trackerData.getLatitude();
            lon = trackerData.getLongitude();
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(new GetMarkerIcon(mContext).getMarkerIcon(trackerData, false));
            mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title("LBS Location").flat(true).icon(markerIcon));

            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(16).build();
            CameraUpdate location = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mMap.animateCamera(location);
        }
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        mMap = gMap;
        // The bounds start from the four fixed points, and the camera fits them with the same
        // padding math as editGeofenceFunc.
        builder1 = new LatLngBounds.Builder();
        builder1.include(new LatLng(36.899589, 74.706706));
        builder1.include(new LatLng(23.874450, 68.262221));
        builder1.include(new LatLng(27.990102, 97.160132));
        builder1.include(new LatLng(8.328983, 77.596719));

        LatLngBounds bounds = builder1.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int paddingMap = (int) (width * 0.12);
        int finalHeight = (int) (height - (height * 0.15));
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, finalHeight, paddingMap);
        mMap.animateCamera(cu, 1000, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        });

        // Without either location permission it asks for fine location and returns, skipping the
        // remaining setup until onRequestPermissionsResult calls this method again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
            }
            return;
        } else
            mMap.setMyLocationEnabled(true);

        // The map style is loaded from the raw resource style_json.
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.style_json));

        // Same device marker and camera move as MarkerPlotSelectedDevice.
        if (trackerData != null) {
            lat = trackerData.getLatitude();
            lon = trackerData.getLongitude();
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(new GetMarkerIcon(mContext).getMarkerIcon(trackerData, false));
            mMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title("LBS Location").flat(true).icon(markerIcon));

            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(16).build();
            CameraUpdate location = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mMap.animateCamera(location);
        }

        mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Only circle markers are draggable; dropping one makes its position the new
                // center and redraws the circle, which also removes the device marker.
                if (geofenceType.equals("circle")) {
                    arrayPoints.clear();
                    mMap.clear();
                    arrayPoints.add(marker.getPosition());
                    createGeofence();
                }
            }
        });

        //For map auto focus to current location
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 201);
            }
        } else
            mMap.setMyLocationEnabled(true);

        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);

        // A "geofenceId" extra other than 0 switches to edit mode; 0 or a missing extra keeps the
        // create flow.
        if (getIntent().getIntExtra("geofenceId", 0) != 0) {
            isEdit = true;
            geofenceId = getIntent().getIntExtra("geofenceId", 0);
            // The Realm closes when the try block ends, so editGeofenceFunc is called inside it
            // while the stored object can still be read.
            try (Realm realm = Realm.getDefaultInstance()) {
                GeofenceRealm geofenceRealm = realm.where(GeofenceRealm.class)
                        .equalTo("id", geofenceId).findFirst();

                if (geofenceRealm != null) {
                    // A stored type of null falls back to "circle" so the string comparisons below
                    // and in createGeofence have a value.
                    geofenceType = geofenceRealm.getType();
                    if (geofenceType == null)
                        geofenceType = "circle";

                    menuMultipleActions.collapse();

                    if (geofenceType.equals("circle")) {
                        seekBar.setVisibility(View.VISIBLE);
                    } else
                        seekBar.setVisibility(View.GONE);

                    // isUpdate routes the submit button to the update dialog with the stored
                    // geofenceId and prefilled name.
                    isUpdate = true;
                    geofenceName = geofenceRealm.getName();

                    // A fresh builder so the camera fits only the stored geofence and not the four
                    // fixed points added above.
                    builder1 = new LatLngBounds.Builder();
                    editGeofenceFunc(geofenceRealm);
                }
            }
        }
    }


    /**
     * Receives "TASK_STATUS" local broadcasts while the screen is started. The intent must carry
     * "message", and "status" when the message is not "TASK_FAILED", since matches is called on
     * both.
     */
    private BroadcastReceiver deviceAddedBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");

            Log.d("MESSAGE", message);
            // matches needs the whole string to fit the pattern, so only an exact "TASK_FAILED"
            // shows the generic error toast.
            if (message.matches("TASK_FAILED")) {
                Toast.makeText(context, "Some error occurred. Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                String status = intent.getStringExtra("status");
                // Both status branches show the received message, so success and other statuses
                // look the same to the user.
                if (status.matches("success")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }

        }
    };
}
