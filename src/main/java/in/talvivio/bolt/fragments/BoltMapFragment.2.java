package in.talvivio.bolt.fragments;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.BitmapDescriptor;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.GetMarkerIcon;
import in.talvivio.bolt.MarkerAnimations;
import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltWatchBottomSheetAdapter;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.FragmentSwitchInterface;
import in.talvivio.bolt.interfaces.LatLngInterpolator;
import in.talvivio.bolt.interfaces.MarkerAnimationDelegate;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.aflak.bluetooth.utils.ThreadHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Map screen for tracked devices. Incoming positions are queued per device in animationMap and
 * replayed one step at a time as marker animations, with camera follow, optional path or trail
 * lines, and two bottom sheets (a normal one and a watch one).
 */
public class BoltMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        OnRangeSelectedListener,
        OnDateSelectedListener,
        WatchItemClickedDelegate {

    TrackerData trackerData;
    LatLngBounds.Builder playbackBuilder;
    private FragmentSwitchInterface switchInterface;
    /**
     * Static, so it is shared by every instance. onCreate replaces it, which drops markers tracked
     * by an earlier instance.
     */
    private static HashMap<Integer, Marker> markerSet = null;
    private GoogleMap mMap;
    private boolean isMapSetupComplete;
    private boolean isTrailing, isShowPath, isShowPathDaily, isLocked;
    private LatLngBounds.Builder builder;
    private Context mContext;
    @BindView(R.id.img_satelliteMap)
    AppCompatImageView satelliteMapImage;
    @BindView(R.id.imgLockScreen)
    AppCompatImageView imgLockScreen;
    @BindView(R.id.progressBarMain)
    ProgressBar progressBar;
    //Bottom sheet
    @BindView(R.id.bottom_sheet)
    LinearLayout bottom_sheet;
    @BindView(R.id.list_sheetMain)
    RecyclerView mSheetRecyclerMain;
    @BindView(R.id.multiple_actionsMainMapSingleVehicle)
    FloatingActionsMenu menuMultipleActionSingleVehicle;
    @BindView(R.id.multiple_actionsMainMapMultipleVehicle)
    FloatingActionsMenu menuMultipleActionMultipleVehicle;
    private ArrayList<Marker> imageMarkerList;
    private static ProgressDialog pd;
    private ArrayList<LatLng> latLngArray;
    private ArrayList<Integer> expiredIdsList;
    private SessionManager mSessionManager;
    private GetMarkerIcon getMarkerIcon;
    private Calendar calendar;
    private BottomSheetBehavior sheetBehavior;

    private LocationManager mlocManager;
    private Gson gson;
    private LinearLayoutManager sheetRecyclerViewManager;

    /**
     * True lets the camera follow the animated marker. False leaves the user's current view
     * untouched.
     */
    private boolean fitBounds = true;
    /**
     * Must stay declared above formattedDate's initializer, because field initializers run in
     * textual order.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    private HashMap<Integer, Polyline> trailingPolylineHashMap;
    private HashMap<Integer, ArrayList<LatLng>> trailingLatlngHashMap;
    boolean fuel_click;

    private int deviceCount = 0;
    private boolean isDeviceTypeWatch = false;
    private int sheetFragPosition = 0;

    private HashMap<Integer, ArrayList<LatLng>> animationMap;
    private HashMap<Integer, Boolean> animationCheckMap;
    private Handler animationHandler = new Handler();
    final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.Spherical();
    /**
     * Each pass starts at most one step per device, and only for devices with a non-empty queue
     * that are not mid-step. The pass is re-posted when a step ends, so a queue drains one
     * position per animation.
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

                                // markerSet must already hold a marker for this device, otherwise
                                // getPosition() below throws.
                                final Marker existingMarker = markerSet.get(deviceId);
                                final LatLng newLatLng = positionList.get(0);
                                final TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);

                                // The duration is measured to the last queued position, not to
                                // newLatLng, so a longer backlog gives a longer step even though
                                // this step only moves to the head of the queue.
                                long duration = getAnimationDuration(existingMarker.getPosition(), positionList.get(positionList.size() - 1));
                                float azimuthCourse = BoltCommonMethods.getAzimuthBearing(existingMarker.getPosition(), newLatLng);
                                MarkerAnimations.animateMarkerToICS(existingMarker, newLatLng, latLngInterpolator, duration, new MarkerAnimationDelegate() {

                                    @Override
                                    public void animationState(Animator animator, int state, int durationMs) {
                                        // State 0 starts the step. It consumes the queue head and
                                        // marks the device busy. States 1 and 2 both end the step,
                                        // free the device and re-post the runnable for the next
                                        // position.
                                        switch (state) {
                                            case 0:
                                                if (mSessionManager.isMarkerLabelVisible()) {
                                                    // With labels visible, the heading goes into
                                                    // trackerData and is drawn by the icon built below
                                                    // instead of by rotating the marker.
                                                    if (azimuthCourse != 0) trackerData.setCourse((float) azimuthCourse);
                                                }
                                                else if (shouldRotateMarker(trackerData)) {
                                                    if (azimuthCourse != 0) existingMarker.setRotation((float) azimuthCourse);
                                                }

                                                BitmapDescriptor imageBitmap = BitmapDescriptorFactory.fromBitmap(getMarkerIcon.getMarkerIcon(trackerData, true));
                                                existingMarker.setIcon(imageBitmap);

                                                CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
                                                // Camera target and zoom: locked keeps the current
                                                // zoom but follows the marker; fitBounds off keeps
                                                // both zoom and target, so the camera stays put;
                                                // otherwise it centres on the marker at zoom 16.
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

                                                if (!mSessionManager.isMarkerLabelVisible()) {
                                                    if (shouldRotateMarker(trackerData)) {

                                                        // A course of exactly 0 is never applied. The
                                                        // current camera bearing and marker rotation are
                                                        // kept instead.
                                                        if (azimuthCourse != 0) {
                                                            // With fitBounds off the camera keeps its own
                                                            // bearing even though the marker still rotates.
                                                            if (!fitBounds) cameraPositionBuilder.bearing(mMap.getCameraPosition().bearing);
                                                            else cameraPositionBuilder.bearing((float) azimuthCourse);
                                                            existingMarker.setRotation((float) azimuthCourse);
                                                        } else cameraPositionBuilder.bearing(mMap.getCameraPosition().bearing);
                                                    }
                                                }
                                                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build());
                                                try {
                                                    // Bottom padding equal to the expanded sheet's
                                                    // height moves the camera centre above the sheet, so
                                                    // the followed marker stays visible.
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
                                                    // This is the camera's duration, separate from the
                                                    // marker step duration above. A non-positive value
                                                    // from the delegate falls back to 1000 ms.
                                                    int duration = (int) durationMs;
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
                                                // Removing the head here, at step start, means the
                                                // next pass animates the following position. The
                                                // busy flag keeps the runnable from starting another
                                                // step for this device before state 1 or 2.
                                                positionList.remove(0);
                                                animationCheckMap.put(deviceId, true);
                                                break;

                                            case 1:
                                            case 2:
                                                animationCheckMap.put(deviceId, false);
                                                // Re-posting from here continues the chain for all
                                                // devices, not just this one.
                                                animationHandler.post(animationRunnable);

                                                BitmapDescriptor updatedIcon = null;
                                                try {
                                                    if (mSessionManager.isMarkerLabelVisible()) {
                                                        if (azimuthCourse != 0)
                                                            trackerData.setCourse((float) azimuthCourse);
                                                        updatedIcon = BitmapDescriptorFactory.fromBitmap(getMarkerIcon.getMarkerIcon(trackerData, true));
                                                    } else {
                                                        shouldRotateMarker(trackerData);
                                                        updatedIcon = BitmapDescriptorFactory.fromBitmap(getMarkerIcon.getMarkerIcon(trackerData, true));
                                                    }
                                                    existingMarker.setIcon(updatedIcon);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Path modes append to one shared list for all
                                                // devices. Trailing keeps a separate list per device
                                                // and runs only when neither path mode is on.
                                                if (isShowPath || isShowPathDaily) {
                                                    latLngArray.add(newLatLng);
                                                    drawPathLineOnMap(latLngArray);
                                                } else if (isTrailing) {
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

    /**
     * Names and types are index-aligned and must keep the same length. Six entries fill one row of
     * the six-span grid set up in onCreateView.
     */
    String[] events_name_watch = {"Calories", "Steps", "Sleep", "Geofence", "Network", "Battery"};
    String[] events_type_watch = {"00", "00", "0", "OUT", "Connected", "80"};
    BoltWatchBottomSheetAdapter boltBottomSheetAdapterWatch;
    @BindView(R.id.bottom_sheet_top_recycler_watch)
    RecyclerView bottom_sheet_top_recycler_watch;
    @BindView(R.id.bottom_sheet_watch)
    LinearLayout bottom_sheet_watch;
    BottomSheetBehavior sheetBehaviorWatch;
    /**
     * Fixed when the fragment is constructed. It is recomputed in onActivityCreated, so the date
     * reflects when the view was last created.
     */
    Date c = Calendar.getInstance().getTime();
    String formattedDate = df.format(c);

    /**
     * Maps straight-line metres to milliseconds. Distance is truncated to whole metres before
     * multiplying: 50.7 m gives 5000, 99 m gives 9900, 100 m gives 5000, 499 m gives 24950, 500 m
     * gives 10000, 999 m gives 19980, 1000 m gives 5000, 1999 m gives 9995, and anything from 2000
     * m up gives 3000. Zero distance gives 0.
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

    private boolean isMaxxDataVisible = false;
    private boolean isParkingModeOn = false;
    private boolean isImmobilized = false;

    /**
     * isLocked flips only when Yes is pressed. The icon is set to the state being switched to.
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

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run by now, so mContext is set.
        mSessionManager = SessionManager.getInstance(mContext);
        markerSet = new HashMap<>();
        expiredIdsList = new ArrayList<>();

         expiredIdsList = new ArrayList<>();
        imageMarkerList = new ArrayList<>();
        playbackBuilder = new LatLngBounds.Builder();
        animationMap = new HashMap<>();
        animationCheckMap = new HashMap<>();

        deviceCount = mSessionManager.getDeviceCount();
        mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Starts two months before the current date.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.new_fragment_map, container, false);
        ButterKnife.bind(this, mainView);

        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        sheetBehaviorWatch = BottomSheetBehavior.from(bottom_sheet_watch);
        // fuel_click is a one-shot flag. When it is set, the sheets keep their state for this one
        // view creation. Otherwise both sheets start hidden.
        if (fuel_click) {
            fuel_click = false;
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // Expanding either sheet collapses both floating menus.
                        menuMultipleActionSingleVehicle.collapseImmediately();
                        menuMultipleActionMultipleVehicle.collapseImmediately();
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        // Dragging either sheet resets the marker state.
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

        // Six spans, vertical, so the six watch items sit in a single row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
        bottom_sheet_top_recycler_watch.setLayoutManager(staggeredGridLayoutManager);
        bottom_sheet_top_recycler_watch.setNestedScrollingEnabled(false);

        bottom_sheet_top_recycler_watch.setItemAnimator(new DefaultItemAnimator());
        bottom_sheet_top_recycler_watch.setAdapter(boltBottomSheetAdapterWatch);

        // Reset on every view rebuild, since a new map instance will be delivered.
        isMapSetupComplete = false;
        handlingTrail();
        setUpFloatingMenu();

        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        pd = new ProgressDialog(mContext);
        latLngArray = new ArrayList<>();
        getMarkerIcon = new GetMarkerIcon(mContext);

        c = Calendar.getInstance().getTime();
        formattedDate = df.format(c);

        // The map is a child fragment of this layout. If it is not found, no map callback is
        // requested.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map1);

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The satellite toggle is shown for only one exact app_name value.
        if (getString(R.string.app_name).equals("Road Vision"))
            satelliteMapImage.setVisibility(View.VISIBLE);
        else
            satelliteMapImage.setVisibility(View.GONE);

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
                // Returns RecyclerView.NO_POSITION (-1) while no card is fully visible, for
                // example mid-swipe, so sheetFragPosition can be -1.
                sheetFragPosition = sheetRecyclerViewManager.findFirstCompletelyVisibleItemPosition();
                handleNextPrevIconUI();
            }
        });
    }

    /**
     * For a single selected device, that device's old trail line is removed. Both trail maps are
     * then replaced, with an empty list already in place for the device. For any other selection
     * count, all trailing lines are cleared.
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
     * Tapping the fetching text only hides the loader.
     */
    @OnClick(R.id.txtFetching)
    public void onClickFetchingDetails() {
        setLoaderVisibility(false);
    }

    @OnClick(R.id.txtSocketFetch)
    public void connectSocketAgain(View view) {
        if (!mSessionManager.isInternetAvailable()) {
            EventBus.getDefault().post(new InternetStatus(false, "Internet Not Available!"));
        }
        setSocketTextVisibility(false);
    }

}
