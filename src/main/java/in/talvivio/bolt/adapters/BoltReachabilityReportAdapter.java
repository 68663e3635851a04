/*
 * Lists reachability reports, each row showing vehicle, status, times, radius, a looked-up address
 * and a small map with gestures turned off. On attach, the adapter sends every report's reach
 * coordinates to AddressIntentService. It takes the resolved addresses back as AddressEvent posts
 * on the EventBus and updates the matching rows. Each row's map draws the reach point plus either
 * the stored geofence from RealmManager or a circle built from the report's own point and radius,
 * then fits the camera to them. MapView lifecycle calls are made by hand: create and resume in the
 * holder constructor, pause and destroy when the list leaves its window or its RecyclerView.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.MapView;
import com.google.android.libraries.maps.MapsInitializer;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.Circle;
import com.google.android.libraries.maps.model.CircleOptions;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;
import com.google.android.libraries.maps.model.MapStyleOptions;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.android.libraries.maps.model.Polygon;
import com.google.android.libraries.maps.model.PolygonOptions;
import com.google.maps.android.SphericalUtil;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.ReachabilityReport;
import in.talvivio.bolt.eventBus.AddressEvent;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.helper.AddressIntentService;
import in.talvivio.bolt.helper.AddressPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.RealmManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltReachabilityReportAdapter extends RecyclerView.Adapter<BoltReachabilityReportAdapter.ViewHolder> {
    private Context mContext;
    private List<ReachabilityReport> reachabilityReportList;
    /**
     * Shared by all holders. carBitmap is built once in the constructor, while circle and mPolygon
     * hold only the shape most recently drawn by any row.
     */
    private Bitmap carBitmap;
    private Circle circle;
    private Polygon mPolygon;
    // Every row's map, so each is paused and destroyed when the list is done with it.
    private final List<MapView> mapViews = new ArrayList<>();

    int strokeColor = Color.BLUE;
    /**
     * In ARGB order, alpha 0x65 (101 of 255, about 40% opaque) over pure blue; every circle and
     * polygon fill uses it.
     */
    int shadeColor = 0x650000FF; //blue outline with translucent blue fill

    public BoltReachabilityReportAdapter(Context mContext, List<ReachabilityReport> reachabilityReportList) {
        this.mContext = mContext;
        this.reachabilityReportList = reachabilityReportList;
        // Because the adapter registers in the constructor, address events can arrive before the
        // list is attached.
        EventBus.getDefault().register(this);
        readyMarkerBitmap();
    }

    /**
     * The list leaving its window (its screen closed) ends its rows' maps.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Leaving the window releases the maps even if the adapter is never detached from its
            // RecyclerView.
            destroyMaps();
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Registers again after onDetachedFromRecyclerView has unregistered. The isRegistered
        // check avoids a second register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ArrayList<AddressPojo> requestList = new ArrayList<>();

        // Builds one request per report, keyed by the report id as a string so the reply can be
        // matched back in onEvent. Null coordinates are sent as 0.0, and a non-numeric string
        // throws NumberFormatException.
        for (ReachabilityReport report : reachabilityReportList) {
            AddressPojo pojo = new AddressPojo();
            pojo.setId(String.valueOf(report.getId()));

            if (report.getLat_at_reach() != null) {
                pojo.setStartLat(Double.parseDouble(report.getLat_at_reach()));
            } else {
                pojo.setStartLat(0.0);
            }

            if (report.getLng_at_reach() != null) {
                pojo.setStartLon(Double.parseDouble(report.getLng_at_reach()));
            } else {
                pojo.setStartLon(0.0);
            }
            requestList.add(pojo);
        }

        // The service's results arrive later through onEvent, not as a return value here.
        Intent mIntent = new Intent(mContext, AddressIntentService.class);
        mIntent.putParcelableArrayListExtra("address", requestList);
        mContext.startService(mIntent);
        // Added on each attach and removed in onDetachedFromRecyclerView.
        recyclerView.addOnAttachStateChangeListener(windowListener);

        super.onAttachedToRecyclerView(recyclerView);
    }

    private void readyMarkerBitmap() {
        Drawable vectorDrawable2 = AppCompatResources.getDrawable(mContext, R.drawable.ic_car);
        // Runs in the constructor, so the bitmap exists before any marker is drawn.
        carBitmap = CommonMethods.convertDrawableToBitmap(vectorDrawable2);
    }

    @NonNull
    @Override
    public BoltReachabilityReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reachability_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BoltReachabilityReportAdapter.ViewHolder holder, int position) {
        ReachabilityReport report = reachabilityReportList.get(position);
        holder.txtReachabilityVehicleName.setText(report.getDeviceName());
        holder.txtReachabilityStatus.setText(report.getStatus());


        // Parses yyyy-MM-dd HH:mm:ss and reformats it with a 12-hour clock. Upper-casing makes the
        // am/pm marker read AM/PM.
        String date = BoltCommonMethods.convertChinaTime(report.getDate_added(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm a").toUpperCase();
        holder.txtReachabilityCreatedOn.setText(date);

        // The radius string is shown as is with a km suffix; for example, "2" becomes "2 km".
        holder.txtReachabilityRadius.setText(report.getRadius() + " km");

        String reachedTime = BoltCommonMethods.convertChinaTime(report.getReach_date(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm a").toUpperCase();
        holder.txtReachabilityReachBy.setText(reachedTime);
        if (report.getAddress() != null) {
            holder.txtReachabilityAddress.setText(report.getAddress());
        }

        // Tags the map with this report and redraws it now if the map is already ready.
        holder.updateMap(position);
    }


    @Override
    public int getItemCount() {
        return reachabilityReportList.size();
    }


    /**
     * Each holder owns one row's map and receives that map's GoogleMap through OnMapReadyCallback.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {

        @BindView(R.id.txtReachabilityAddress)
        AppCompatTextView txtReachabilityAddress;
        @BindView(R.id.txtReachabilityRadius)
        AppCompatTextView txtReachabilityRadius;
        @BindView(R.id.txtReachabilityCreatedOn)
        AppCompatTextView txtReachabilityCreatedOn;
        @BindView(R.id.txtReachabilityReachBy)
        AppCompatTextView txtReachabilityReachBy;
        @BindView(R.id.txtReachabilityVehicleName)
        AppCompatTextView txtReachabilityVehicleName;
        @BindView(R.id.txtReachabilityStatus)
        AppCompatTextView txtReachabilityStatus;
        @BindView(R.id.mapReachability)
        MapView map;

        /**
         * Null until onMapReady; while it is null, setMapLocation does nothing.
         */
        GoogleMap mapCurrent;
        private View view;


        /**
         * MapView only renders when lifecycle calls are forwarded to it. onCreate and onResume are
         * called here once per holder, and onPause and onDestroy by destroyMaps.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            view = itemView;
            // Set the map ready callback to receive the GoogleMap object
            if (map != null) {
                // onCreate gets no saved state, so each map starts fresh. Adding the map to
                // mapViews lets destroyMaps pause and destroy it later.
                map.onCreate(null);
                map.onResume();
                mapViews.add(map);
                // The GoogleMap arrives later in onMapReady. Binding can happen before or after
                // that, and whichever comes second draws the map.
                map.getMapAsync(this);
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            MapsInitializer.initialize(mContext);
            this.mapCurrent = googleMap;
            // With gestures and the toolbar off, the row's map cannot be panned or zoomed and
            // shows no toolbar. The raw style_json resource sets its look.
            mapCurrent.getUiSettings().setAllGesturesEnabled(false);
            mapCurrent.getUiSettings().setMapToolbarEnabled(false);
            mapCurrent.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.style_json));
            setMapLocation();
        }

        void updateMap(int index) {
            // The tag carries the report to setMapLocation, which also runs from the async
            // onMapReady, so the map always draws the report last bound to this holder.
            map.setTag(reachabilityReportList.get(index));
            setMapLocation();
        }


        /**
         * Draws the tagged report on this row's map, and needs both mapCurrent and the tag to be
         * set. clear removes the marker and shapes left from whatever report the recycled holder
         * showed before.
         */
        private void setMapLocation() {

            // Check whether everything is ready
            if (mapCurrent == null) return;
            ReachabilityReport data = (ReachabilityReport) map.getTag();
            if (data == null) return;
            mapCurrent.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            if (data.getLat_at_reach() != null && data.getLng_at_reach() != null) {
                // The marker is anchored at its bottom-right corner to the reach point, and that
                // point is also added to the camera bounds.
                LatLng latLng = new LatLng(Double.parseDouble(data.getLat_at_reach()), Double.parseDouble(data.getLng_at_reach()));
                mapCurrent.addMarker(new MarkerOptions().position(latLng).anchor(1f, 1f)
                        .icon(BitmapDescriptorFactory.fromBitmap(carBitmap)));
                builder.include(latLng);
            }

            if (data.getGeofence_id() != null && !data.getGeofence_id().isEmpty()) {
                // The geofence id is parsed as an int, so a non-numeric id throws
                // NumberFormatException.
                GeofenceResponse geofenceResponse = RealmManager.getInstance().getParticularGeofence(Integer.parseInt(data.getGeofence_id()));
                Geofence geofence = new Geofence(geofenceResponse);
                GeofenceGeometry geometry = geofence.getGeometry();
                if (geometry instanceof GeofenceCircle) {
                    GeofenceCircle circle0 = (GeofenceCircle) geometry;
                    LatLng center = new LatLng(circle0.getCenterLatitude(), circle0.getCenterLongitude());
                    // The radius is stored in km and the map takes meters, so 1.5 becomes 1500.
                    CircleOptions circleOptions = new CircleOptions().center(center)
                            .radius(circle0.getRadius() * 1000).fillColor(shadeColor)
                            .strokeColor(strokeColor)
                            .strokeWidth(3);
                    circle = mapCurrent.addCircle(circleOptions);
                    // points on the circle edge in each direction, so the bounds cover the whole circle
                    LatLng northern = SphericalUtil.computeOffset(center, (circle0.getRadius() * 1000), 0);
                    LatLng eastern = SphericalUtil.computeOffset(center, (circle0.getRadius() * 1000), 90);
                    LatLng southern = SphericalUtil.computeOffset(center, (circle0.getRadius() * 1000), 180);
                    LatLng westen = SphericalUtil.computeOffset(center, (circle0.getRadius() * 1000), 270);
                    builder.include(northern);
                    builder.include(eastern);
                    builder.include(southern);
                    builder.include(westen);
                    // The geofence name on the tag is what the click toast shows. The single
                    // circle click listener serves the whole map and reads the tag of whichever
                    // circle was clicked.
                    circle.setTag(geofenceResponse.getName());
                    circle.setClickable(true);
                    mapCurrent.setOnCircleClickListener(new GoogleMap.OnCircleClickListener() {
                        @Override
                        public void onCircleClick(Circle circle) {
                            Toast.makeText(mContext, "Geofence Name : " + circle.getTag().toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else if (geometry instanceof GeofencePolygon) {
                    GeofencePolygon polygon = (GeofencePolygon) geometry;
                    ArrayList<LatLng> coordinateList = new ArrayList<>();
                    // Each vertex goes into both the polygon and the bounds, so the camera frames
                    // the whole shape.
                    for (int i = 0; i < polygon.getCoordinates().size(); i++) {
                        LatLng polygonPoint = new LatLng(polygon.getCoordinates().get(i).getLat(), polygon.getCoordinates().get(i).getLon());
                        coordinateList.add(polygonPoint);
                        builder.include(polygonPoint);
                    }
                    PolygonOptions polygonOptions = new PolygonOptions().addAll(coordinateList)
                            .fillColor(shadeColor)
                            .strokeColor(strokeColor)
                            .strokeWidth(3);
                    mPolygon = mapCurrent.addPolygon(polygonOptions);
                    mPolygon.setTag(geofenceResponse.getName());
                    mPolygon.setClickable(true);
                }
                LatLngBounds bounds = builder.build();
                // Moves the camera without animation so the bounds fit with 15 px of padding.
                mapCurrent.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
            } else {
                // With no geofence id, the report's own lat, lng and radius (in km) define the
                // circle. These strings are parsed, so a null one throws NullPointerException and
                // a non-numeric one throws NumberFormatException.
                LatLng center = new LatLng(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLng()));
                CircleOptions opt = new CircleOptions();
                opt.center(center);
                opt.fillColor(shadeColor);
                opt.strokeColor(strokeColor);
                opt.radius(Double.parseDouble(data.getRadius()) * 1000);
                opt.strokeWidth(3);
                circle = mapCurrent.addCircle(opt);
                // points on the circle edge in each direction, so the bounds cover the whole circle
                LatLng northern = SphericalUtil.computeOffset(center, (Double.parseDouble(data.getRadius()) * 1000), 0);
                LatLng eastern = SphericalUtil.computeOffset(center, (Double.parseDouble(data.getRadius()) * 1000), 90);
                LatLng southern = SphericalUtil.computeOffset(center, (Double.parseDouble(data.getRadius()) * 1000), 180);
                LatLng westen = SphericalUtil.computeOffset(center, (Double.parseDouble(data.getRadius()) * 1000), 270);
                builder.include(northern);
                builder.include(eastern);
                builder.include(southern);
                builder.include(westen);
                LatLngBounds bounds = builder.build();
                mapCurrent.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));

                mapCurrent.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                    }
                });
            }
        }
    }

    /**
     * This pairs with the register calls in the constructor and onAttachedToRecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        EventBus.getDefault().unregister(this);
        // The window listener may already have destroyed the maps. Since the list was cleared
        // then, this second pass does nothing.
        destroyMaps();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private void destroyMaps() {
        // Pause comes before destroy, following the Android lifecycle order that the MapView
        // mirrors. Clearing the list afterwards means no map gets destroyed twice.
        for (MapView mapView : mapViews) {
            mapView.onPause();
            mapView.onDestroy();
        }
        mapViews.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent event) {

        // This probe report has only the event's id set. indexOf finds the row only if
        // ReachabilityReport.equals treats reports with the same id as equal.
        ReachabilityReport report = new ReachabilityReport();
        report.setId(event.getId());
        int position = reachabilityReportList.indexOf(report);
        // Events whose id matches no row are ignored.
        if (position < 0) {
            return;
        }
        report = reachabilityReportList.get(position);
        report.setAddress(event.getStartAddress());
        reachabilityReportList.set(position, report);

        // The MAIN thread mode makes this call run on the main thread, where notifying the
        // RecyclerView is allowed. The rebind then shows the new address.
        notifyItemChanged(position);
    }

}
