package in.talvivio.bolt.fragments;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TimeDifference;
import in.talvivio.bolt.activity.BoltFuelActivity;
import in.talvivio.bolt.adapters.BoltBottomSheetDataAdapter;
import in.talvivio.bolt.adapters.BoltWatchBottomSheetAdapter;
import in.talvivio.bolt.boltPojos.BoltBottomSheetPojo;
import in.talvivio.bolt.boltPojos.BoltWatchDataPojo;
import in.talvivio.bolt.boltPojos.InfoWindowPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.ShowLoaderEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.mapCluster.TrackerMarkerCluster;
import in.talvivio.bolt.networks.GetAddressForVehicleList;
import java.text.DecimalFormat;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener, OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {
    InfoWindowPojo pojo;
    private Context mContext;
    private GoogleMap mMap;
    private ClusterManager<TrackerMarkerCluster> mClusterManager;
    private boolean fitBounds = true;
    private LatLngBounds.Builder builder;
    private String elapsedTime = "N/A";
    /**
     * Index 5 holds the door status and index 6 the AC status, as written by setAcDoorImage.
     */
    String[] events_type = new String[]{"On", "Disconnected", "Outside", "Off", "Off", "Closed", "N/A", "On", "30", "80", "100", ""};
    /**
     * Index 0 holds calories, 1 steps, 3 geofence IN/OUT, 4 connection and 5 battery, as written
     * by updateBottomSheetWatch.
     */
    String[] events_type_watch = new String[]{"00", "00", "0", "OUT", "Connected", "80"};
    int device_id = 0;
    TrackerData trackerData;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottom_sheet;
    @BindView(R.id.bottom_sheet_watch)
    LinearLayout bottom_sheet_watch;
    boolean fuel_click;
    @BindView(R.id.txt_address_watch)
    TextView bottom_txt_address_watch;
    @BindView(R.id.bottom_sheet_top_recycler_watch)
    RecyclerView bottom_sheet_top_recycler_watch;

    @BindView(R.id.text_lastUpdatedBottomSheet)
    TextView text_lastUpdatedBottomSheet;
    @BindView(R.id.toggle_realTimeStatusBottomSheet)
    ToggleButton realTimeToggleBottomSheet;
    @BindView(R.id.text_realTimeStatusBottomSheet)
    TextView text_realTimeStatusBottomSheet;
    @BindView(R.id.toggle_alarmTimeBottomSheet)
    ToggleButton alarmToggleBottomSheet;
    @BindView(R.id.text_alarmTimeBottomSheet)
    TextView text_alarmTimeBottomSheet;
    BoltWatchBottomSheetAdapter boltBottomSheetAdapterWatch;
    BottomSheetBehavior sheetBehaviorWatch;
    private SessionManager mSessionManager;
    private boolean isLocked;
    private int alarmHour;
    private int alarmMinute;
    private boolean isDeviceTypeWatch = false;
    private BottomSheetBehavior sheetBehavior;
    private BoltBottomSheetDataAdapter bottomSheetDataAdapter;
    private int sheetFragPosition = 0;
    private BoltBottomSheetPojo bottomSheetPojo = null;

    /**
     * Fills the watch bottom sheet for the tracker selected by device_id. It does nothing if the
     * fragment has no context or the tracker is not in Realm.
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
            // A geofence name takes precedence over the stored address. The background address
            // lookup only starts when no geofence matches.
            if (!geofenceName.isEmpty()) {
                bottom_txt_address_watch.setText(geofenceName);

            } else {
                if (trackerData.getAddress() != null && !trackerData.getAddress().isEmpty()) {
                    bottom_txt_address_watch.setText(trackerData.getAddress());
                } else {
                    bottom_txt_address_watch.setText("N/A");
                }
                // SERIAL_EXECUTOR runs these lookups one at a time, in the order they were
                // started.
                new GetAddressForVehicleList(mContext, trackerData, 0, new VehicleListAddressDelegate() {
                    @Override
                    public void getResult(int position) {
                        // The result can arrive after the fragment is detached or hidden, so the
                        // views are not touched then.
                        if (isDetached() || !isVisible()) return;
                        // Re-reads the tracker by device_id instead of using the captured one, so
                        // the text reflects the stored record when the callback runs.
                        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(device_id);
                        bottom_txt_address_watch.setText(trackerData.getAddress());

                    }

                }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
            bottom_sheet_top_recycler_watch.scrollToPosition(0);
            long currenttime = System.currentTimeMillis();
            long lastupdatedTime = trackerData.getTimeUnix();
            // diff is in seconds; 1 * 24 * 3600 = 86400. A tracker silent for a day or more shows
            // every watch field as off or disconnected.
            long diff = (currenttime - lastupdatedTime) / 1000;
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
                // Membership in any geofence counts as IN.
                if (trackerData.getGeofenceIds().size() > 0) {
                    events_type_watch[3] = "IN";
                } else {
                    events_type_watch[3] = "OUT";
                }
                // matches() needs the whole status to equal "online"; "online " or "Online" counts
                // as disconnected.
                if (trackerData.getStatus().matches("online")) {
                    images_list_watch[4] = R.drawable.ic_network_on;
                    events_type_watch[4] = "CONNECTED";
                } else {
                    images_list_watch[4] = R.drawable.ic_network_off;
                    events_type_watch[4] = "DISCONNECTED";
                }
                if (!trackerData.getBatteryLevel().isEmpty()) {
                    double batlevel;
                    // extractInt returns "-1" when there are no digits, so the sheet then shows
                    // "-1%" rather than throwing.
                    String bat_value = extractInt(trackerData.getBatteryLevel());
                    batlevel = Double.parseDouble(bat_value);
                    // "###" drops the fraction, rounding half-even, e.g. 85.6 becomes "86".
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
            if (watchData.isAlarmOn()) {
                alarmToggleBottomSheet.setChecked(true);
                int hour = watchData.getAlarmHour();
                int minute = watchData.getAlarmMinute();
                alarmHour = hour;
                alarmMinute = minute;
                String mHour = String.valueOf(hour);
                String mMintue = String.valueOf(minute);
                // Hours and minutes under 10 get a leading zero, e.g. 7:05 becomes "07:05".
                if (alarmHour < 10) {
                    mHour = "0" + alarmHour;
                }
                if (alarmMinute < 10) {
                    mMintue = "0" + alarmMinute;
                }
                // Alarm hours are 24-hour values. 12 shows PM, 24 shows "00:00 AM" whatever the
                // minute, 13 to 23 subtract 12 (15:05 gives "03:05 PM"), and 0 to 11 show AM.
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

            // Steps appear only with the pedometer on. Calories also need the calorie setting, and
            // steps, height and weight feed the count.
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
     * Keeps only digits and dots, e.g. "Battery 85%" gives "85". Returns "-1" when nothing numeric
     * remains.
     */
    private String extractInt(String str) {
        String num = str.replaceAll("[^\\d.]", " ");
        num = num.trim();
        num = num.replaceAll(" +", "");
        if (num.equals("")) return "-1";
        return num;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShowLoaderEvent event) {
        // Only this event code shows the loader; other ShowLoaderEvents are ignored here.
        if (event.getEvent() == 100026) {
            setLoaderVisibility(true);
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        checkGPSenabled();
        return true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Reset before parsing, so a marker that is not a tracker leaves no stale pojo for
        // layoutFuelClick.
        sheetFragPosition = 0;
        pojo = null;
        // Geofence-centre, LBS and POI markers are not parsed as InfoWindowPojo. pojo stays null,
        // and only the cluster return below runs.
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
                // The toast check ignores case, while the sheet choice below needs "watch"
                // exactly.
                if (trackerData.getProtocol() != null && trackerData.getProtocol().equalsIgnoreCase("watch") && trackerData.isLBS()) {
                    Toast.makeText(mContext, "LBS location.", Toast.LENGTH_SHORT).show();
                }
                // When the app name resource equals this value, showMaxxLinkData is used instead
                // of either bottom sheet.
                if (getResources().getString(R.string.app_name).matches("MAXXLINK")) {
                    showMaxxLinkData();
                } else if (trackerData.getProtocol() != null && trackerData.getProtocol().equals("watch")) {
                    isDeviceTypeWatch = true;
                    // Only one of the two sheets stays expanded at a time.
                    if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    isDeviceTypeWatch = false;
                    if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    // Cleared so the vehicle sheet data is rebuilt for the newly tapped device.
                    bottomSheetDataAdapter = null;
                    bottomSheetPojo = null;
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                //bind data here to views (trackerData)
                if (isDeviceTypeWatch) {
                    updateBottomSheetWatch();
                    // Bottom map padding equal to the sheet height keeps map content above the
                    // sheet.
                    mMap.setPadding(0, 0, 0, bottom_sheet_watch.getHeight());
                } else {
                    updateSheetUiForPosition();
                    updateBottomSheet();
                    getBottomSheetData();
                }
                // Several selected devices fit the camera to all markers in builder. A single
                // device centres on it at zoom 16.
                if (mSessionManager.getSelectedDeviceIdList().size() != 1) {
                    try {
                        LatLngBounds bounds = builder.build();
                        // newLatLngBounds(bounds, width, height, padding) takes the box size, not
                        // margins. On a 1080x2340 screen that is width 1080, height 2340 - 351 =
                        // 1989 and padding 129.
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

                        // Bearing follows the tracker's course only when labels are hidden and the
                        // marker rotates, so camera and marker agree.
                        if (!mSessionManager.isMarkerLabelVisible() && shouldRotateMarker(trackerData)) {
                            builder.bearing(trackerData.getCourse());
                        }
                        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(builder.build());
                        mMap.animateCamera(cu);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The padding is applied only while the sheet is still settling.
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    mMap.setPadding(0, 0, 0, bottom_sheet.getHeight());
                }
            }
        }
        // Returning false lets the map run its default marker behaviour. With one selected device
        // the cluster manager is bypassed.
        if (mSessionManager.shouldShowMarkerCluster()) {
            if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                return false;
            }
            return mClusterManager.onMarkerClick(marker);
        } else {
            return false;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        collapseBottomSheet();
        collapseWatchBottomSheet();
        hideMaxxLinkData();
        // A map tap right after a fuel tap only clears the flag. Any other tap also hides the
        // vehicle sheet.
        if (fuel_click) {
            fuel_click = false;
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * pojo must come from an earlier tracker marker tap; it supplies totalDistance.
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
     * After a day without updates the AC/door icon is inactive. With ignition on it follows
     * isStateOn. With ignition off, AC mode shows off, and door or siren mode follows isStateOn.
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
     * AC mode takes precedence and forces the door to CLOSED. Door mode forces the AC to OFF. With
     * neither mode set, nothing changes.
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
                // Idle means ignition on, speed 0, a recorded idle start, and more than 60 s
                // between that start and the last update. For example, 1,000,000 ms and 1,090,000
                // ms are 90 s apart, which counts as idle.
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

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment always clears isLocked. An expanded vehicle sheet is hidden,
        // and the camera resets only if Realm holds trackers.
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
     * Clears the sheet padding and moves the camera back. With several devices it fits all
     * markers, or re-animates to the current position when fitBounds is off. With one device it
     * centres on the first selected id.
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
                // This branch needs exactly one selected id and that tracker present in Realm.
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

    public boolean isBottomSheetExpanded() {
        // False before the sheet behaviour exists, so callers can use this before the view is set
        // up.
        return sheetBehavior != null && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public boolean isWatchBottomSheetExpanded() {
        return sheetBehaviorWatch != null && sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * Acts only on an expanded sheet. Hiding it also resets padding and camera.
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

}
