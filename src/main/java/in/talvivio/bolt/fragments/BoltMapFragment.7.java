package in.talvivio.bolt.fragments;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.BitmapDescriptor;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.Circle;
import com.google.android.libraries.maps.model.CircleOptions;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.Polygon;
import com.google.android.libraries.maps.model.PolygonOptions;
import com.google.android.libraries.maps.model.Polyline;
import com.google.android.libraries.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterManager;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.GetMarkerIcon;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.boltPojos.BoltReportPathPojo;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.InfoWindowPojo;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.geofence.GeofencePolyline;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.mapCluster.TrackerMarkerCluster;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BoltMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, OnRangeSelectedListener, OnDateSelectedListener,
        WatchItemClickedDelegate {
    private Context mContext;
    private GoogleMap mMap;
    private LatLngBounds.Builder builder;
    private Polyline geofenceLine;
    private boolean isMapSetupComplete;
    private List<BoltReportPathPojo> data;
    private ClusterManager<TrackerMarkerCluster> mClusterManager;

    private Gson gson;
    InfoWindowPojo pojo;
    private GetMarkerIcon getMarkerIcon;
    private Circle mCircle;
    private Polygon mPolygon;
    private Geofence geofence;
    private SessionManager mSessionManager;
    private static HashMap<Integer, Marker> markerSet;
    private boolean isShowPoi;
    private ArrayList<TrackerData> allTrackerList;

    @BindView(R.id.bottom_sheet)
    LinearLayout bottom_sheet;

    @BindView(R.id.bottom_sheet_watch)
    LinearLayout bottom_sheet_watch;

    private BottomSheetBehavior sheetBehavior;
    BottomSheetBehavior sheetBehaviorWatch;
    @BindView(R.id.imgLockScreen)
    AppCompatImageView imgLockScreen;

    /**
     * A null list returns before resetGeofence, so shapes already drawn stay on the map; an empty
     * list removes them and draws nothing.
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
                // Without a colour code, geofences use an opaque blue stroke and a blue fill at
                // alpha 30 of 255.
                int strokeColor = Color.rgb(0, 0, 255);
                int fillColor = Color.argb(30, 0, 0, 255);

                if (ColorCode != null && !ColorCode.equals("")) {
                    strokeColor = Color.parseColor(ColorCode);
                    // fill uses the stroke colour with a fixed 0x4D alpha
                    fillColor = Color.parseColor("#4D" + ColorCode.substring(ColorCode.lastIndexOf("#") + 1));
                }

                if (geometry instanceof GeofenceCircle) {

                    GeofenceCircle geofenceCirlce = (GeofenceCircle) geometry;
                    // The circle radius is in meters and the stroke width in screen pixels.
                    CircleOptions circleOptions = new CircleOptions()
                            .center(new LatLng(geofenceCirlce.getCenterLatitude(), geofenceCirlce.getCenterLongitude()))
                            .radius(geofenceCirlce.getRadius())
                            .fillColor(fillColor)
                            .strokeColor(strokeColor)
                            .strokeWidth(3);

                    // mCircle, mPolygon and geofenceLine keep only the last shape of each kind
                    // drawn in this loop.
                    mCircle = mMap.addCircle(circleOptions);
                    mCircle.setTag(list.get(i).getName());
                    mCircle.setClickable(true);

                    // The map keeps one circle click listener, so it is replaced for every circle;
                    // it reads the name from the clicked circle's tag, so any circle drawn here
                    // shows its own name.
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

        // setUpMapAll draws geofences last during a full redraw, so this is where the redraw flag
        // is cleared, after markers, camera and shapes are done.
        if (BoltMainActivity.shouldClearMap) {
            BoltMainActivity.shouldClearMap = false;

        }
    }

    private void setUpMapAll() {
        if (mMap == null)
            return;

        hideMaxxLinkData();
        imgLockScreen.setVisibility(View.GONE);


        if (mClusterManager == null) {
            mClusterManager = new ClusterManager<TrackerMarkerCluster>(mContext, mMap);
        }
        if (BoltMainActivity.shouldClearMap) {
            // A full redraw removes every overlay, then resets geofence state, the static marker
            // map and the cluster items; cluster() is needed so clusters still on screen are
            // removed.
            mMap.clear();
            resetGeofence();
            markerSet.clear();
            mClusterManager.clearItems();
            mClusterManager.cluster();
        }

        ArrayList<TrackerData> allTrackerData=new ArrayList<>();
        // With branches selected, only devices tied to the usernames of those branches are loaded;
        // otherwise every stored tracker is used.
        if(mSessionManager.getSelectedBranchList().size()!=0)
            allTrackerData =   RealmManager.getInstance().getBranchFilteredData(mSessionManager.getDeviceIdListAgainstUsernameList());
        else
         allTrackerData = RealmManager.getInstance().getAllData();

         allTrackerList = RealmManager.getInstance().getFilteredDataFromVehicleState(allTrackerData, mSessionManager.getVehicleStateSelected(), mSessionManager.getSelectedDeviceIdList());
         // Returning here skips the camera fit, geofences and hideProgress, and leaves
         // shouldClearMap set, so the next call still does a full redraw.
         if (allTrackerList.size() == 0)
            return;

        // Bottom padding equal to the expanded sheet's height keeps the fitted trackers from
        // landing under the sheet. The main sheet takes precedence over the watch sheet.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mMap.setPadding(0, 0, 0, bottom_sheet.getHeight());
        } else if (sheetBehaviorWatch.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mMap.setPadding(0, 0, 0, bottom_sheet_watch.getHeight());
        } else {
            mMap.setPadding(0, 0, 0, 0);
        }
        // Every tracker is included in the bounds, but markers are only added during a full
        // redraw.
        builder = new LatLngBounds.Builder();
        for (TrackerData trackerData : allTrackerList) {
            double lat = trackerData.getLatitude();
            double lng = trackerData.getLongitude();
            LatLng kk = new LatLng(lat, lng);
            builder.include(kk);
            if (BoltMainActivity.shouldClearMap) {

                if (mSessionManager.shouldShowMarkerCluster()) {

                    String dateTime = getString(R.string.text_not_available);
                    // A time of 0 shows "not available"; other values are read as epoch
                    // milliseconds and formatted on a 12-hour clock with an AM/PM marker.
                    if (trackerData.getTimeUnix() != 0) {
                        Date d = new Date(trackerData.getTimeUnix());
                        SimpleDateFormat smpdf = new SimpleDateFormat("dd-MM-yyyy hh:mma");
                        String date = smpdf.format(d);
                        dateTime = date;
                    }
                    double speed = trackerData.getSpeed();

                    // Speed is shown as zero whenever ignition is off, whatever the device
                    // reported.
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
        if (mSessionManager.shouldShowMarkerCluster()) {
            // The ClusterManager takes camera idle, to recluster on zoom, and marker clicks; the
            // old marker click listener is removed first so clicks are not routed to this
            // fragment.
            mMap.setOnMarkerClickListener(null);
            mMap.setOnCameraIdleListener(mClusterManager);
            mMap.setOnMarkerClickListener(mClusterManager);
            initClusterListeners();
        } else {
            mMap.setOnMarkerClickListener(this);
            // Without clustering, the cluster manager must stop getting camera events, or it would
            // recluster items that are no longer shown.
            mMap.setOnCameraIdleListener(null);
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Image markers are found by a tag containing "marker" and carry a
                    // MarkerFirebasePojo as JSON in the snippet.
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
                        // POI markers are found by a title containing "poi" and carry a POIModel
                        // as JSON in the snippet.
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
                            // Returning null makes the map fall back to getInfoContents, which
                            // also returns null, so this marker gets the default info window.
                            return null;

                        } else {
                            View info_window_layout = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                            TextView tvlat = info_window_layout.findViewById(R.id.tv_lat);
                            tvlat.setText(marker.getTitle());
                            // When marker labels are visible, the title is hidden in the info
                            // window.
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

        // The list is non-empty here, so build() has at least one point; the catch covers a failed
        // camera update, which then leaves the camera as it was.
        try {
            LatLngBounds bounds = builder.build();
            int width = getResources().getDisplayMetrics().widthPixels;
            // On a 1080x2400 screen the bounds are fitted to 1080x2040, 85% of the height, with
            // padding 129 (12% of 1080, truncated).
            int height = (int) (getResources().getDisplayMetrics().heightPixels - (getResources().getDisplayMetrics().heightPixels * 0.15));
            int padding = (int) (width * 0.12); // offset from edges of the map, 12% of screen width
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            // With more than 10 trackers the camera moves at once and the setup flag is set right
            // away; with fewer it animates for 1500 ms.
            if (allTrackerList.size() > 10) {
                isMapSetupComplete = true;
                mMap.moveCamera(cu);
            } else {
                // isMapSetupComplete is set only when the animation finishes; a cancelled
                // animation leaves it unchanged.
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
        // Activated geofences are drawn again only on a full redraw, after mMap.clear() removed
        // the old shapes.
        if (BoltMainActivity.shouldClearMap) {
            List<GeofenceResponse> listOfActivatedGeofenceResponse = RealmManager.getInstance().getListOfActivatedGeofenceResponse(mSessionManager.getActivatedGeofenceIdList());
            createGeoFence(listOfActivatedGeofenceResponse, false);
        }
        hideProgress();
    }

}
