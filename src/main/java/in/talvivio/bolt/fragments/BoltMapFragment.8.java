package in.talvivio.bolt.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.BitmapDescriptor;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TimeDifference;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.adapters.BoltBottomSheetAdapter;
import in.talvivio.bolt.adapters.BoltBottomSheetDataAdapter;
import in.talvivio.bolt.boltPojos.BoltBottomSheetPojo;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;
import in.talvivio.bolt.boltPojos.InfoWindowPojo;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.mapCluster.TrackerMarkerCluster;
import in.talvivio.bolt.mapCluster.TrackerMarkerClusterRenderer;
import in.talvivio.bolt.networks.GetAddressForVehicleList;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {
    private Context mContext;

    private GoogleMap mMap;
    private SessionManager mSessionManager;
    private LatLngBounds.Builder builder;
    private ClusterManager<TrackerMarkerCluster> mClusterManager;
    private Gson gson;
    private String elapsedTime = "N/A";

    InfoWindowPojo pojo;

    @BindView(R.id.loadingDetailsLayout)
    LinearLayout loadingDetails;
    @BindView(R.id.text_fetchingDetails)
    TextView fetchingDetailsText;
    @BindView(R.id.text_socketDisconnection)
    TextView socketDisconnectionText;
    @BindView(R.id.progressBarMain)
    ProgressBar progressBar;

    int device_id = 0;
    private boolean isDeviceTypeWatch = false;

    private BoltBottomSheetPojo bottomSheetPojo = null;
    private BoltBottomSheetDataAdapter bottomSheetDataAdapter;
    TrackerData trackerData;

    private void initClusterListeners() {
        // The renderer is set before cluster() so the first render already uses it.
        mClusterManager.setAnimation(false);
        TrackerMarkerClusterRenderer renderer = new TrackerMarkerClusterRenderer(mContext, mMap, mClusterManager);

        mClusterManager.setRenderer(renderer);
        mClusterManager.cluster();
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<TrackerMarkerCluster>() {
            @Override
            public boolean onClusterClick(Cluster<TrackerMarkerCluster> cluster) {

                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (TrackerMarkerCluster singleCluster : cluster.getItems()) {
                    builder.include(singleCluster.getPosition());

                }
                // build() throws IllegalStateException when no position was included; the catch
                // keeps an empty cluster click from crashing the map.
                try {
                    LatLngBounds bounds = builder.build();
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // The view is 85% of screen height with 12% of width as padding, e.g. 2000 px
                    // high and 1080 px wide gives 1700 and 129.
                    int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * .15));
                    int padding = (int) (width * 0.12);

                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true consumes the click, so the map's default marker handling does not
                // run for clusters.
                return true;
            }
        });


        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {


                // The tag check runs first. Image markers carry MarkerFirebasePojo JSON in the
                // snippet, and POI markers carry POIModel JSON.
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

                // Returning null here and from getInfoContents makes the map use its default info
                // window.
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

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<TrackerMarkerCluster>() {
            @Override
            public boolean onClusterItemClick(TrackerMarkerCluster trackerMarkerCluster) {
                sheetFragPosition = 0;
                // Geofence centre, LBS Location and POI items carry snippets that are not
                // InfoWindowPojo JSON, so they are not parsed. In that case pojo keeps whatever
                // value it last held.
                if (trackerMarkerCluster != null && !trackerMarkerCluster.getTitle().equals(getString(R.string.text_geofence_center)) && !trackerMarkerCluster.getTitle().equals("LBS Location") && !trackerMarkerCluster.getTitle().contains("POI")) {
                    Gson gson = new Gson();
                    pojo = gson.fromJson(trackerMarkerCluster.getSnippet(), InfoWindowPojo.class);
                }

                if (pojo != null) {

                    try {

                        device_id = pojo.getDeviceId();
                        trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);

                        // matches() takes a regex and needs the whole app name to match. That one
                        // build shows its own data instead of either bottom sheet.
                        if (getResources().getString(R.string.app_name).matches("MAXXLINK")) {
                            showMaxxLinkData();
                        } else if (trackerData.getProtocol() != null && trackerData.getProtocol().equals("watch") &&
                                BoltCommonMethods.isWatchFeatureAvailable(getString(R.string.app_name))) {
                            isDeviceTypeWatch = true;
                            // Only one sheet is expanded at a time, so the other sheet is
                            // collapsed before this one opens.
                            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                            sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_EXPANDED);

                        } else {
                            isDeviceTypeWatch = false;
                            if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                            // Cleared so the trip sheet data is rebuilt for the newly selected
                            // device.
                            bottomSheetDataAdapter = null;
                            bottomSheetPojo = null;
                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        if (isDeviceTypeWatch) {
                            updateBottomSheetWatch();
                            // Bottom padding equal to the sheet height keeps the camera target
                            // above the sheet. getHeight() is 0 until the sheet has been laid out.
                            mMap.setPadding(0, 0, 0, bottom_sheet_watch.getHeight());

                        } else {
                            updateSheetUiForPosition();
                            updateBottomSheetTripAdapter();
                            updateBottomSheet();
                            getBottomSheetData();
                        }
                        CameraPosition cameraPosition;
                        CameraPosition.Builder builder = new CameraPosition.Builder().target(trackerMarkerCluster.getPosition()).zoom(16);

                        // The bearing follows the course only under the same condition that
                        // rotates the marker in addMarkerInMarkerGroup.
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
                // Returning false lets the map's default marker handling run after this animation.
                return false;
            }

        });

    }


    /**
     * The InfoWindowPojo built here is stored as JSON in the marker snippet and is read back with
     * Gson when the marker is clicked.
     */
    private void addMarkerInMarkerGroup(TrackerData data, BitmapDescriptor icon) {

        double lat = data.getLatitude();
        double lng = data.getLongitude();
        String seconds = getString(R.string.text_not_available);
        // A time of 0 means no fix time, and the "not available" text is kept. The pattern gives
        // 12-hour time in the default locale.
        if (data.getTimeUnix() != 0) {
            Date date = new Date(data.getTimeUnix());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mma");
            seconds = sdf.format(date);
        }

        String title = data.getName();

        LatLng latLng = new LatLng(lat, lng);
        double speed = data.getSpeed();
        // Speed is reported as 0 whenever ignition is off.
        if (!data.isIgnition())
            speed = 0;
        pojo = new InfoWindowPojo(title, seconds, speed, data.getAddress(), data.getBatteryLevel(),
                data.getTemperature(), data.getDeviceid(), data.getFuel(), data.isIgnition(), data.isDoorState(),
                data.getTimeUnix(), data.getDistance(), data.getTotalDistance(), data.getStatus(),
                data.getLastIdleTime(), data.isCharging(), data.getPrevOdometer(), data.getLatitude(),
                data.getLongitude(), getVehicleState(data), data.getGeofenceIds());
        // A marker is added only while this flag is set.
        if (BoltMainActivity.shouldClearMap) {
            MarkerOptions markerOption = new MarkerOptions().position(latLng).title(title).flat(true).snippet(gson.toJson(pojo)).icon(icon);
            if (mSessionManager.isMarkerLabelVisible()) {
                // The anchor moves down to 70% of the icon height when labels are shown.
                markerOption.anchor(0.5f, 0.7f);
            }
            Marker marker = mMap.addMarker(markerOption);
            if (!mSessionManager.isMarkerLabelVisible() && shouldRotateMarker(data)) {
                marker.setRotation(data.getCourse());
            }

            // Only the map entry is replaced, one per device id. The previous Marker object is not
            // removed from the map here.
            markerSet.remove(data.getDeviceid());
            markerSet.put(data.getDeviceid(), marker);

        }


    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

    }

    /**
     * Views are touched only while the fragment is not detached.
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
        socketDisconnectionText.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VehicleListUpdateEvent event) {
        // Only events with this code are handled.
        if (event.getEvent() == 100025) {
            if (event.isListUpdated()) {
                setLoaderVisibility(false);
            } else {
                if (event.getResponseCode() == 204) {
                    fetchingDetailsText.setText(getString(R.string.toast_no_tracker_exist));
                } else if (event.getResponseCode() == 600) {
                    fetchingDetailsText.setText("Unable to update due to weak internet.");
                } else
                    fetchingDetailsText.setText(getString(R.string.text_unable_to_update_tracker));
                progressBar.setVisibility(View.GONE);

                // The failure text stays for 2 seconds before the loader hides. Ticks are ignored.
                new CountDownTimer(2000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        setLoaderVisibility(false);
                    }
                }.start();
            }

        }
    }

    /**
     * Called when updating bottom sheet ui.
     */
    private void updateBottomSheet() {
        // Without a context the fragment is not attached, so nothing is updated. The session
        // manager is fetched lazily.
        if (mContext == null)
            return;
        if (mSessionManager == null)
            mSessionManager = SessionManager.getInstance(mContext);
        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);
        if (trackerData != null) {

            // While a path for this device is shown, its button is dimmed. Otherwise both buttons
            // reset, the path flags clear, and image markers and the polyline are removed.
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

            // A geofence name takes precedence over the street address.
            String msg = BoltCommonMethods.showGeofenceNameForAddress(trackerData.getLatitude(),
                    trackerData.getLongitude());
            if (!msg.isEmpty())
                bottom_txt_address.setText(msg);
            else {
                // The lookup runs in the background. Meanwhile the cached address or "N/A" is
                // shown. The callback writes only while the fragment is attached and visible.
                GetAddressForVehicleList getAddress = new GetAddressForVehicleList(mContext,
                        trackerData, 0, new VehicleListAddressDelegate() {
                    @Override
                    public void getResult(int position) {
                        if (!isDetached() && isVisible()) {
                            bottom_txt_address.setText(RealmManager.getInstance().getTrackerByDeviceId(device_id).getAddress());
                        }
                    }
                });
                // SERIAL_EXECUTOR runs address lookups one at a time in submission order.
                getAddress.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                if (trackerData.getAddress() != null && !trackerData.getAddress().isEmpty()) {
                    bottom_txt_address.setText(trackerData.getAddress());
                } else {
                    bottom_txt_address.setText("N/A");
                }
            }

            // Total distance is in metres. "##" keeps no fraction digits with half-even rounding,
            // e.g. 12345 m shows "12".
            double odometerValueInKm = trackerData.getTotalDistance() / 1000.0;
            DecimalFormat decimalFormat = new DecimalFormat("##");
            String odometerValueInKm_rounded = decimalFormat.format(odometerValueInKm);
            bottom_txt_odometer_kilometres.setText(odometerValueInKm_rounded);

            long currentTime = System.currentTimeMillis();
            long lastUpdateTime = trackerData.getTimeUnix();
            TimeDifference td = new TimeDifference(currentTime, lastUpdateTime, true);
            // Kept in a field so the last computed elapsed text stays available outside this
            // method.
            elapsedTime = td.getDifferenceString();

            vehicleLastUpdateTime.setText(getResources().getString(R.string.text_location_updated_) + " " + elapsedTime);
            Date date = new Date(trackerData.getTimeUnix());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mma");
            String timeFormat = sdf.format(date);
            // A build identified by this app name shows 24-hour time with seconds.
            if (getResources().getString(R.string.app_name).equals("TrackNow Live")) {
                SimpleDateFormat sdf_24_hour = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                timeFormat = sdf_24_hour.format(date);
            }
            vehicleLastUpdateDate.setText("(" + timeFormat + ")");

            // Shows at most two decimals, e.g. 36.1234 shows "36.12".
            DecimalFormat df = new DecimalFormat("###.##");
            // Speed is stored in knots, e.g. 10 knots becomes 18.52 km/h.
            double speed = BoltCommonMethods.convertKnotsToKmph(trackerData.getSpeed());
            String speed_rounded_off = df.format(speed);
            bottom_txt_speed_value.setText(speed_rounded_off);


            // A non-empty fuel string is parsed directly. parseDouble throws on non-numeric text.
            if (!trackerData.getFuel().isEmpty()) {
                double fuel = Double.parseDouble(trackerData.getFuel());
                DecimalFormat df1 = new DecimalFormat("##.#");
                String fuel_rounded_off;
                fuel_rounded_off = df1.format(fuel);
                bottom_txt_fuel_litres.setText(fuel_rounded_off);
            } else if (RealmManager.getInstance().getLastFuelEntry(device_id, mSessionManager.getUserId()) != null) {

                // Estimate remaining fuel from the last fuel entry and the distance covered since
                BoltFuelPojo fuelPojo = RealmManager.getInstance().getLastFuelEntry(device_id, mSessionManager.getUserId());
                // The tracker distance is divided by 1000. The fuel entry's distance is used as
                // stored.
                double currentKmInMeters = pojo.getTotalDistance();
                double currentKm = currentKmInMeters / 1000.0;
                double lastKm;
                double mileage;
                if (fuelPojo.getTotalDistance() != null && !fuelPojo.getTotalDistance().equals(""))
                    lastKm = Double.parseDouble(fuelPojo.getTotalDistance());
                else
                    lastKm = 0;
                // Mileage defaults to 1 when empty, so the division below does not divide by zero.
                if (fuelPojo.getMileage() != null && !fuelPojo.getMileage().equals(""))
                    mileage = Double.parseDouble(fuelPojo.getMileage());
                else
                    mileage = 1;
                double lastFuel;
                if (fuelPojo.getFuelFilled() != null && !fuelPojo.getFuelFilled().equals(""))
                    lastFuel = Double.parseDouble(fuelPojo.getFuelFilled());
                else
                    lastFuel = 0;
                // An estimate needs both a last odometer reading and a filled amount. Otherwise
                // "N/A" is shown.
                if (lastKm != 0 && lastFuel != 0) {
                    // Example: 40 L filled at 1000 km, now at 1240 km, at 12 km/L gives 40 -
                    // 240/12 = 20 L.
                    double fuelLeft = lastFuel - ((currentKm - lastKm) / mileage);
                    // A negative estimate is shown as "0".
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

            updateSheetUiForPosition();

            updateMoreInfoArrays();

            // The adapter may not exist yet on the first update.
            if (boltBottomSheetAdapter != null)
                boltBottomSheetAdapter.notifyDataSetChanged();

        }

    }

    private boolean isShowPath, isShowPathDaily;
    @BindView(R.id.layout_sheetTripPath)
    LinearLayout layout_sheetTripPath;
    @BindView(R.id.layout_sheetDailyPath)
    LinearLayout layout_sheetDailyPath;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottom_sheet;
    @BindView(R.id.bottom_sheet_watch)
    LinearLayout bottom_sheet_watch;
    BottomSheetBehavior sheetBehaviorWatch;
    @BindView(R.id.txt_address)
    TextView bottom_txt_address;
    @BindView(R.id.txt_odometer_kilometres)
    TextView bottom_txt_odometer_kilometres;
    @BindView(R.id.txt_speed_value)
    TextView bottom_txt_speed_value;
    @BindView(R.id.txt_fuel_litres)
    TextView bottom_txt_fuel_litres;
    @BindView(R.id.vehicleLastUpdateTime)
    TextView vehicleLastUpdateTime;
    @BindView(R.id.vehicleLastUpdateDate)
    TextView vehicleLastUpdateDate;
    private BottomSheetBehavior sheetBehavior;
    private BoltBottomSheetAdapter boltBottomSheetAdapter;
    private ArrayList<Marker> imageMarkerList;
    private static HashMap<Integer, Marker> markerSet;
    private int sheetFragPosition = 0;
    private int pathDeviceId = 0;

}
