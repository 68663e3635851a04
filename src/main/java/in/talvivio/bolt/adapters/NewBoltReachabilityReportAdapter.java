/*
 * Shows a list of reachability reports: each row has text details and a small, display-only map of
 * the vehicle's reach position with its geofence or target circle. Once attached to a
 * RecyclerView, the adapter sends every report's id and coordinates to AddressIntentService. It
 * handles AddressEvent posts on the default EventBus by updating the matching report and rebinding
 * its row. Each ViewHolder creates and resumes its own MapView and records it in mapViews. Drawing
 * happens in setMapLocation only after the GoogleMap is ready and the row's report is set as the
 * map tag. The maps are paused and destroyed, and the bus unregistered, when the RecyclerView
 * leaves the window or the adapter is detached.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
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
import com.google.android.libraries.maps.UiSettings;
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
import in.talvivio.bolt.boltPojos.NewReachabilityReportPojo;
import in.talvivio.bolt.boltPojos.ReachabilityReport;
import in.talvivio.bolt.eventBus.AddressEvent;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.helper.AddressIntentService;
import in.talvivio.bolt.helper.AddressPojo;
import in.talvivio.bolt.managers.RealmManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBoltReachabilityReportAdapter extends RecyclerView.Adapter<NewBoltReachabilityReportAdapter.ViewHolder> {


    /**
     * Used to inflate rows, start the address service, load drawables and map style, and show
     * toasts.
     */
    private Context mContext;

    /**
     * Shared by all rows, these two fields hold only the shape most recently drawn by any holder;
     * each row's own map keeps its shapes.
     */
    private Polygon mPolygon;
    private List<NewReachabilityReportPojo> newreachabilityReportList;
    /**
     * Built once in the constructor and reused as the icon of every row's marker.
     */
    private Bitmap carBitmap;
    private Circle circle;
    // Every row's map, so each is paused and destroyed when the list is done with it.
    private final List<MapView> mapViews = new ArrayList<>();
    /**
     * ARGB ints: the stroke is opaque blue, and the fill's alpha 0x65 (101 of 255, about 40%) lets
     * the map show through.
     */
    int strokeColor = 0xFF0000FF; //blue
    int shadeColor = 0x650000FF;


    /**
     * The list is kept by reference, and onEvent writes into it. readyMarkerBitmap runs here so
     * carBitmap exists before any row is drawn.
     */
    public NewBoltReachabilityReportAdapter(Context mContext, List<NewReachabilityReportPojo> newreachabilityReportList) {
        this.mContext = mContext;
        this.newreachabilityReportList = newreachabilityReportList;
        EventBus.getDefault().register(this);
        readyMarkerBitmap();
    }

    /**
     * Follows the RecyclerView's window attachment. It registers only when not already registered,
     * because EventBus throws on a second register. On detach it unregisters and releases every
     * map created so far.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (!EventBus.getDefault().isRegistered(NewBoltReachabilityReportAdapter.this)) {
                EventBus.getDefault().register(NewBoltReachabilityReportAdapter.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(NewBoltReachabilityReportAdapter.this);
            destroyMaps();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        List<AddressPojo> addressList = new ArrayList<>();

        // One AddressPojo per report, keyed by the report id as a string, the same form onEvent
        // compares against. A missing reach latitude or longitude is sent as 0.
        for (NewReachabilityReportPojo reachabilityReport : newreachabilityReportList) {
            AddressPojo addressPojo = new AddressPojo();
            addressPojo.setId(String.valueOf(reachabilityReport.getId()));
            if (reachabilityReport.getLat_at_reach()!=null){
                addressPojo.setStartLat(reachabilityReport.getLat_at_reach());
            }else {
                addressPojo.setStartLat(0d);
            }
            if (reachabilityReport.getLng_at_reach()!=null){
                addressPojo.setStartLon(reachabilityReport.getLng_at_reach());
            }else {
                addressPojo.setStartLon(0d);
            }
            addressList.add(addressPojo);


        }
        // The constructor registered already, but a window detach may have unregistered since, so
        // the check avoids a double register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent msgIntent = new Intent(mContext, AddressIntentService.class);
        // The cast holds because addressList was created as an ArrayList. The service gets the
        // whole list under the extra key "address".
        msgIntent.putParcelableArrayListExtra("address", (ArrayList<? extends Parcelable>) addressList);
        mContext.startService(msgIntent);
        // From here on, window detach and reattach drive bus registration and map release through
        // windowListener.
        recyclerView.addOnAttachStateChangeListener(windowListener);
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Converts the vector drawable because BitmapDescriptorFactory.fromBitmap needs a Bitmap.
     */
    private void readyMarkerBitmap() {
        Drawable vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_car);
        carBitmap = CommonMethods.convertDrawableToBitmap(vectorDrawable);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_reachability_report
                , parent, false);
        // Creating a holder also creates its MapView, so each new holder adds one map to mapViews.
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewReachabilityReportPojo newReachabilityReportPojo = newreachabilityReportList.get(position);
        // The numeric device id is shown as the vehicle name, for example 17 becomes "17".
        String vehicleName = Integer.toString(newReachabilityReportPojo.getDevice_id());
        holder.txtReachabilityVehicleName.setText(vehicleName);
        holder.txtReachabilityStatus.setText(newReachabilityReportPojo.getStatus());
        String date_added = newReachabilityReportPojo.getDate_added();
        // A null date or geofence name skips setText, leaving whatever text the recycled view
        // already shows.
        if (date_added != null) {
            holder.txtReachabilityCreatedOn.setText(date_added);
        }
        // The radius is taken as kilometres here; setMapLocation multiplies the same value by 1000
        // for the circle in metres.
        holder.txtReachabilityRadius.setText(newReachabilityReportPojo.getRadius() + " km");
        String reach_date = newReachabilityReportPojo.getReach_date();
        if (reach_date != null) {
            holder.txtReachabilityReachBy.setText(reach_date);
        }
        if (newReachabilityReportPojo.getGeofence_name() != null) {
            holder.txtReachabilityAddress.setText(newReachabilityReportPojo.getGeofence_name());
        }
        // If this row's map is not ready yet, nothing is drawn now; onMapReady draws later from
        // the stored tag.
        holder.updateMap(position);
    }

    @Override
    public int getItemCount() {
        return newreachabilityReportList.size();
    }

    /**
     * Runs on the main thread because it changes the list and notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddressEvent addressEvent) {

        int indexOf = -1;
        // The scan does not stop at a match, so if ids repeat, the last match wins; an id not in
        // the list is ignored.
        for (int i = 0; i < newreachabilityReportList.size(); i++) {
            if (String.valueOf(newreachabilityReportList.get(i).getId()).equals(addressEvent.getId())) indexOf = i;
        }
        if (indexOf == -1) return;

        NewReachabilityReportPojo newReachabilityReportPojo =
                newreachabilityReportList.get(indexOf);

        // Both address fields get the event's start address. The report is changed in place, and
        // notifyItemChanged rebinds only that row.
        newReachabilityReportPojo.setSetAddress(addressEvent.getStartAddress());
        newReachabilityReportPojo.setEndAddress(addressEvent.getStartAddress());

        newreachabilityReportList.set(indexOf,newReachabilityReportPojo);
        notifyItemChanged(indexOf);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Undoes onAttachedToRecyclerView: the listener is removed, the bus registration dropped
        // and every map released.
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        EventBus.getDefault().unregister(this);
        destroyMaps();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Each map is paused before it is destroyed, reversing the onCreate and onResume done in the
     * holder. Clearing the list makes a repeat call do nothing.
     */
    private void destroyMaps() {
        for (MapView mapView : mapViews) {
            mapView.onPause();
            mapView.onDestroy();
        }
        mapViews.clear();
    }

    /**
     * Each holder owns one MapView for its whole life and redraws it each time it is rebound to
     * another report. mapCurrent stays null until onMapReady.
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
        @BindView(R.id.txtReachabilityStatus) AppCompatTextView txtReachabilityStatus;
        @BindView(R.id.mapReachability) MapView map;

        GoogleMap mapCurrent;
        private View view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding; map must be bound before
            // the null check below.
            ButterKnife.bind(this, itemView);
            view = itemView;
            if (map != null) {
                // A MapView inside a list row gets no lifecycle calls from the activity, so it is
                // created and resumed here by hand, and paused and destroyed by destroyMaps. A null
                // state means every row starts fresh.
                map.onCreate(null);
                map.onResume();
                mapViews.add(map);
                // getMapAsync returns at once, and onMapReady arrives later, possibly after the
                // first bind.
                map.getMapAsync(this);

            }

        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Prepares map factory classes such as BitmapDescriptorFactory, which the marker icon
            // needs.
            MapsInitializer.initialize(mContext);
            mapCurrent = googleMap;
            UiSettings uiSettings = mapCurrent.getUiSettings();
            // With gestures and the toolbar off, the map is display-only: touches cannot pan or
            // zoom it.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            mapCurrent.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.style_json));
            // Draws right away in case updateMap already stored this row's report.
            setMapLocation();
        }

        void updateMap(int position) {
            // The report is stored on the map view as its tag, so setMapLocation knows what to
            // draw even when it runs later from onMapReady.
            map.setTag(newreachabilityReportList.get(position));
            setMapLocation();

        }

        private void setMapLocation() {
            // Two guards: the map is not ready, or no report is bound yet. Whichever of updateMap
            // and onMapReady runs second does the drawing.
            if (mapCurrent == null) return;
            NewReachabilityReportPojo newReachabilityReportPojo = (NewReachabilityReportPojo) map.getTag();
            if (newReachabilityReportPojo == null) return;
            // Removes the previous report's marker and shapes when the holder is recycled.
            mapCurrent.clear();
            LatLng latLng;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Agrego la ultima posicion del vehiculo
            if (newReachabilityReportPojo.getLat_at_reach() != null  && newReachabilityReportPojo.getLng_at_reach() != null) {
               latLng = new LatLng(newReachabilityReportPojo.getLat_at_reach(), newReachabilityReportPojo.getLng_at_reach());
                // anchor(1, 1) puts the icon's bottom-right corner on the reach position.
                mapCurrent.addMarker(new MarkerOptions()
                        .position(latLng)
                        .anchor(1, 1)
                        .icon(BitmapDescriptorFactory.fromBitmap(carBitmap))
                );
                builder.include(latLng);
            }
            // Agrego el geofence
            if (newReachabilityReportPojo.getGeofence_id() != null && !newReachabilityReportPojo.getGeofence_id().isEmpty()) {
                // The geofence id is parsed as a decimal int, so a non-numeric id throws
                // NumberFormatException. If the geofence is not found in the local Realm store,
                // only the marker is drawn and the camera is not moved.
                GeofenceResponse particularGeofence = RealmManager.getInstance().getParticularGeofence(Integer.parseInt(newReachabilityReportPojo.getGeofence_id()));
                if(particularGeofence!=null){
                    Geofence geofence=new Geofence(particularGeofence);
                    GeofenceGeometry geometry = geofence.getGeometry();
                    if(geometry instanceof GeofenceCircle){
                        GeofenceCircle gfc=(GeofenceCircle) geometry;
                        latLng = new LatLng(gfc.getCenterLatitude(), gfc.getCenterLongitude());
                        // The geofence radius in kilometres is multiplied by 1000 because
                        // CircleOptions takes metres.
                        CircleOptions circleOptions=new CircleOptions().center(latLng)
                                .radius(gfc.getRadius()*1000)
                                .fillColor(shadeColor)
                                .strokeColor(strokeColor)
                                .strokeWidth(3);
                        circle = mapCurrent.addCircle(circleOptions);
                        // Offsets of one radius at headings 0, 90, 180 and 270 degrees give the
                        // north, east, south and west edge points, so bounds around them hold the
                        // whole circle. For example, radius 1 gives points 1000 m from the centre
                        // in each direction.
                        LatLng point = SphericalUtil.computeOffset(latLng, gfc.getRadius() * 1000, 0);
                        LatLng point1 = SphericalUtil.computeOffset(latLng, gfc.getRadius() * 1000, 90);
                        LatLng point2 = SphericalUtil.computeOffset(latLng, gfc.getRadius() * 1000, 180);
                        LatLng point3 = SphericalUtil.computeOffset(latLng, gfc.getRadius() * 1000, 270);

                        // Add included to the latlng builder to zoom proper
                        builder.include(point);
                        builder.include(point1);
                        builder.include(point2);
                        builder.include(point3);


                        // Save additional data, such as geofence name
                        circle.setTag(particularGeofence.getName());
                        circle.setClickable(true);
                        // The name comes back from the clicked circle's tag. The listener is set
                        // on the whole map, so it serves any clickable circle on it.
                        mapCurrent.setOnCircleClickListener(new GoogleMap.OnCircleClickListener() {
                            @Override
                            public void onCircleClick(Circle circle) {
                                Toast.makeText(mContext, "Geofence Name : " + circle.getTag().toString(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }else if(geometry instanceof GeofencePolygon){
                        GeofencePolygon gfp=(GeofencePolygon) geometry;
                        ArrayList<LatLng> latLngs=new ArrayList<>();
                        // Each vertex goes into both the polygon and the bounds, so the camera
                        // frames the whole polygon.
                        for(int i=0;i<gfp.getCoordinates().size();i++){
                            latLng = new LatLng(gfp.getCoordinates().get(i).getLat(), gfp.getCoordinates().get(i).getLon());
                            latLngs.add(latLng);
                            builder.include(latLng);
                        }

                        PolygonOptions polygonOptions=new PolygonOptions().addAll(latLngs)
                                .fillColor(shadeColor)
                                .strokeColor(strokeColor)
                                .strokeWidth(3);
                        mPolygon=mapCurrent.addPolygon(polygonOptions);

                        mPolygon.setTag(particularGeofence.getName());
                        mPolygon.setClickable(true);
                    }
                    // The bounds cover the marker, if one was drawn, plus the geofence points;
                    // newLatLngBounds keeps 15 pixels of padding at the edges.
                    LatLngBounds bounds = builder.build();

                    mapCurrent.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
                }

            }
            else {
                // With no geofence id, a circle is drawn around the report's own lat and lng,
                // using the report's radius.
                latLng = new LatLng(newReachabilityReportPojo.getLat(), newReachabilityReportPojo.getLng());
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center(latLng);
                circleOptions.fillColor(shadeColor);
                circleOptions.strokeColor(strokeColor);
                // Kilometres to metres, for example radius 3 gives 3000 m.
                circleOptions.radius(newReachabilityReportPojo.getRadius() * 1000.00);
                circleOptions.strokeWidth(3);
                circle = mapCurrent.addCircle(circleOptions);

                LatLng point = SphericalUtil.computeOffset(latLng, newReachabilityReportPojo.getRadius() * 1000, 0);
                LatLng point1 = SphericalUtil.computeOffset(latLng, newReachabilityReportPojo.getRadius() * 1000, 90);
                LatLng point2 = SphericalUtil.computeOffset(latLng, newReachabilityReportPojo.getRadius() * 1000, 180);
                LatLng point3 = SphericalUtil.computeOffset(latLng, newReachabilityReportPojo.getRadius() * 1000, 270);


                // Add included to the latlng builder to zoom proper
                builder.include(point);
                builder.include(point1);
                builder.include(point2);
                builder.include(point3);
                // The camera frames the circle's four edge points and the marker, if one was
                // drawn.
                LatLngBounds bounds = builder.build();
                mapCurrent.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));

                mapCurrent.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {

                }
            });
        }
    }
  }
}
