/*
 * Shows one tracked vehicle on a Google map for a follower. onCreateView asks for the map
 * asynchronously and builds three recolored icons per vehicle type. onMapReady adds a single
 * hidden marker and sets up the info windows and gesture tracking. Each later drawPolyline call
 * adds a track line, moves and rotates that marker, picks an icon by the fix's age and online
 * flag, and moves the camera. The my-location button either jumps to the last known fix or asks
 * Play services to turn on location, and the answer returns through onActivityResult. drawPolyline
 * relies on onMapReady having already set mMapFollower and marker.
 */
package in.talvivio.bolt.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.libraries.maps.CameraUpdate;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.MapStyleOptions;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.android.libraries.maps.model.PolylineOptions;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the map-ready callback for the child SupportMapFragment and as the listener for the
 * map's my-location button.
 */
public class BoltMapFragmentForFollowers extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {
    /**
     * The only vehicle marker, created hidden at 0,0 in onMapReady and then moved, re-iconed and
     * shown by every drawPolyline call.
     */
    private Marker marker;
    private GoogleMap mMapFollower;
    private Context mContext;
    /**
     * Each vehicle type gets three icons: On uses the session's online color, Off uses #FFF93537
     * and Inactive uses #FFA9A9A9. drawPolyline chooses among them by online flag and fix age.
     */
    private Bitmap carOnBitmap, carOffBitmap, carInactiveBitmap;
    private Bitmap bikeOnBitmap, bikeOffBitmap, bikeInactiveBitmap;
    private Bitmap truckOnBitmap, truckOffBitmap, truckInactiveBitmap;
    private Bitmap busOnBitmap, busOffBitmap, busInactiveBitmap;
    private Bitmap eRickshawOnBitmap, eRickshawOffBitmap, eRickshawInactiveBitmap;
    private Bitmap personalOnBitmap, personalOffBitmap, personalInactiveBitmap;
    private Bitmap trainOnBitmap, trainOffBitmap, trainInactiveBitmap;
    private Bitmap ambulanceOnBitmap, ambulanceOffBitmap, ambulanceInactiveBitmap;
    private Bitmap tankerOnBitmap, tankerOffBitmap, tankerInactiveBitmap;
    private Bitmap tractorOnBitmap, tractorOffBitmap, tractorInactiveBitmap;
    private Bitmap craneOnBitmap, craneOffBitmap, craneInactiveBitmap;
    private Bitmap excavatorOnBitmap, excavatorOffBitmap, excavatorInactiveBitmap;
    private Bitmap roadRollerOnBitmap, roadRollerOffBitmap, roadRollerInactiveBitmap;

    private SessionManager mSessionManager;
    /**
     * Set true by a user drag or zoom and set false by the view-car button. While true,
     * drawPolyline stops re-centering on the vehicle, so the user can look around without the
     * camera snapping back.
     */
    private boolean isMapMoved;
    /**
     * The location from the latest drawPolyline call. It stays null until the first update, so the
     * view-car button does nothing before then.
     */
    private LatLng lastLatLong;
    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_LOCATION = 1000;
    @BindView(R.id.img_viewCar)
    AppCompatImageView viewCar;
    /**
     * Obtained in onAttach and used by checkGPSenabled and onActivityResult to read GPS state and
     * the last passive fix.
     */
    LocationManager mlocManager;
    /**
     * Built lazily by checkGPSenabled and reset to null when the user cancels the settings dialog.
     * While it is non-null, later button presses with GPS off do not ask again.
     */
    GoogleApiClient googleApiClient;

    /**
     * Stores the context that readyMarkerBitmaps and the permission checks use. The Fragment
     * lifecycle runs this before onCreateView, so mContext is set by the time the bitmaps are
     * built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mlocManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Inflates the layout, binds the view-car button, requests the map and builds every marker
     * icon. onMapReady reads carOnBitmap for the first marker, which is why the icons are built
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_fragment_follower_map, container, false);
        ButterKnife.bind(this, view);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_follower);
        if (mapFragment != null) {
            // The map arrives later through onMapReady. If the child fragment is missing from the
            // layout, no map callback is ever registered.
            mapFragment.getMapAsync(this);
        }
        // Must be set before readyMarkerBitmaps, which reads the online color from the session for
        // each vehicle type.
        mSessionManager = SessionManager.getInstance(getActivity());
        //bitmaps
        readyMarkerBitmaps();
        return view;
    }

    /**
     * For each vehicle type, loads a vector drawable, converts it to a bitmap and swaps one base
     * color for the target color. Each variant starts from a fresh conversion of the same
     * drawable, so the three icons of a type are built separately.
     */
    private void readyMarkerBitmaps() {
        Drawable vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_car);
        // A stored color code of 0 counts as "no custom color", so the base color is swapped for
        // itself and the icon keeps #FF0FAF84. Any non-zero color int replaces it. As a side
        // effect, a fully transparent color (int 0) can never be chosen as the online color.
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            carOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            carOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        // The car's off and inactive icons get a second pass that turns #FFFFFFFF into #FF000000.
        // The other vehicle types keep their white areas.
        carOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        carOffBitmap = CommonMethods.replaceColor(carOffBitmap, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF000000"));
        carInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        carInactiveBitmap = CommonMethods.replaceColor(carInactiveBitmap, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FF000000"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_bike);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            bikeOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            bikeOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        bikeInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));
        bikeOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_truck_new);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            truckOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            truckOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        truckOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        truckInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_school_bus);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            busOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            busOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        busOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        busInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_erickshaw);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            eRickshawOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            eRickshawOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        eRickshawOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        eRickshawInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

        // The personal marker's online icon replaces #FF0F9595, while its off and inactive icons
        // replace #FF0FAF84, as the two calls below show.
        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_marker);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            personalOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0F9595"), Color.parseColor("#FF0FAF84"));
        } else {
            personalOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0F9595"), mSessionManager.getOnlineVehicleColorCode());
        }
        personalOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        personalInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_train);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            trainOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            trainOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        trainOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        trainInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_ambulance);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            ambulanceOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            ambulanceOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        ambulanceOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        ambulanceInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_tanker);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            tankerOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            tankerOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        tankerOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        tankerInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_tractor);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            tractorOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            tractorOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        tractorOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        tractorInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_crane);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            craneOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            craneOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        craneOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        craneInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_excavator);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            excavatorOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            excavatorOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        excavatorOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        excavatorInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

        vectorDrawable = AppCompatResources.getDrawable(mContext, R.drawable.ic_road_roller);
        if (mSessionManager.getOnlineVehicleColorCode() == 0) {
            roadRollerOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FF0FAF84"));
        } else {
            roadRollerOnBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), mSessionManager.getOnlineVehicleColorCode());
        }
        roadRollerOffBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFF93537"));
        roadRollerInactiveBitmap = CommonMethods.replaceColor(CommonMethods.convertDrawableToBitmap(vectorDrawable), Color.parseColor("#FF0FAF84"), Color.parseColor("#FFA9A9A9"));

    }

    /**
     * Re-centers on the vehicle at zoom 16 and clears isMapMoved, so the next drawPolyline follows
     * the vehicle again, at zoom 18.
     */
    @OnClick(R.id.img_viewCar)
    void onCLickViewCar() {
        if (lastLatLong != null) {
            isMapMoved = false;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(lastLatLong, 16); //for initially zoom level  i.e. 16.0f
            mMapFollower.animateCamera(cameraUpdate);
        }
    }

    /**
     * Keeps the first map it receives and resets it to one hidden marker. It also sets up the info
     * window, the info-window click dialog, the my-location button and gesture detection.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A repeat callback keeps the map already stored rather than swapping it.
        if (mMapFollower == null) {
            mMapFollower = googleMap;
        }
        if (mMapFollower == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map_follower);
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
        }

        // Clearing first removes any earlier marker and track lines, so exactly one marker exists
        // afterwards. It stays invisible at 0,0 until drawPolyline gives it a real position.
        mMapFollower.clear();
        marker = mMapFollower.addMarker(new MarkerOptions().position(new LatLng(0, 0))
                .icon(BitmapDescriptorFactory.fromBitmap(carOnBitmap))
                .flat(true)
        );
        marker.setVisible(false);

        mMapFollower.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(mContext, R.raw.style_json));
        // getInfoWindow returns null, so the map draws its default frame and puts the view from
        // getInfoContents inside it.
        mMapFollower.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.window_layout, null);
                TextView tv_lat = view.findViewById(R.id.tv_lat);
                TextView tv_speed = view.findViewById(R.id.tv_speed);
                TextView tv_timemaps = view.findViewById(R.id.tv_lng);

                // The snippet comes from drawPolyline's info argument in the form
                // time@speed#label$flag. For example "10:00@40 km/h#Car A$1" shows timestamp
                // 10:00, speed 40 km/h and label Car A; a trailing flag of 0 hides the speed row.
                // A missing separator, or a separator out of that order, makes substring throw.
                String snippet = marker.getSnippet();
                tv_timemaps.setText(getString(R.string.timestamp) + snippet.substring(0, snippet.indexOf("@")));
                tv_speed.setText(getString(R.string.speed) + snippet.substring(snippet.indexOf("@") + 1, snippet.indexOf("#")));
                tv_lat.setText(snippet.substring(snippet.indexOf("#") + 1, snippet.indexOf("$")));
                if (Integer.parseInt(snippet.substring(snippet.indexOf("$") + 1, snippet.length())) == 0)
                    tv_speed.setVisibility(View.GONE);
                return view;
            }
        });
        // Opens a dialog with the same snippet fields plus a street address. A spinner stays up
        // while the address is looked up, and the dialog is shown only once the lookup ends.
        mMapFollower.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                final ProgressDialog progressDoalog;
                progressDoalog = new ProgressDialog(getActivity());
                progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDoalog.show();
                Dialog dialog = new Dialog(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.extended_info_window, null);
                TextView tv_car = view.findViewById(R.id.text1);
                TextView tv_parkingtime = view.findViewById(R.id.text2);
                TextView tv_parking = view.findViewById(R.id.text3);
                TextView tv_address = view.findViewById(R.id.text4);
                LinearLayout speedLayout = view.findViewById(R.id.speedLayout);
                tv_car.setText(marker.getTitle());
                String snippet = marker.getSnippet();
                // Overwrites the title set just above, so the first text view always shows the
                // snippet's label part.
                tv_car.setText(snippet.substring(snippet.indexOf("#") + 1, snippet.indexOf("$")));
                tv_parkingtime.setText(getString(R.string.timestamp) + snippet.substring(0, snippet.indexOf("@")));
                tv_parking.setText(getString(R.string.speed) + snippet.substring(snippet.indexOf("@") + 1, snippet.indexOf("#")));
                if (Integer.parseInt(snippet.substring(snippet.indexOf("$") + 1, snippet.length())) == 0)
                    speedLayout.setVisibility(View.GONE);


                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                // Both are read here on the UI thread. Marker methods must be called on the main
                // thread, and the worker thread below only uses these final copies.
                final Activity activity = getActivity();
                final LatLng position = marker.getPosition();
                // The lookup waits on the network, so it runs on a thread of its own while the
                // spinner shows; the address is set on the UI thread when it returns.
                new Thread(() -> {
                    String address = "";
                    try {
                        Geocoder geocoder = new Geocoder(activity.getApplicationContext(), Locale.getDefault());
                        // Asks for at most one result for the marker's position.
                        List<Address> addresses = geocoder.getFromLocation(position.latitude, position.longitude, 1);


                        if (addresses.isEmpty()) {
                            address = activity.getString(R.string.address_not_found);
                        } else {
                            if (addresses.size() > 0) {
                                if (addresses.get(0).getAddressLine(1) != null && addresses.get(0).getAddressLine(2) != null)
                                    address = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1) + "," + addresses.get(0).getAddressLine(2);
                                else
                                    address = addresses.get(0).getAddressLine(0);
                            }


                        }
                    } catch (Exception e) {
                        // Any failure, such as no network or no geocoder backend, falls back to
                        // the not-found text instead of leaving the field empty.
                        e.printStackTrace();
                        address = activity.getString(R.string.address_not_found);
                    } finally {
                        // Runs on success and on failure, so the spinner is always dismissed and the
                        // dialog always shown, unless the screen was closed meanwhile.
                        String found = address;
                        activity.runOnUiThread(() -> {
                            // Showing a dialog on a destroyed activity fails, so the result is
                            // dropped if the screen has closed.
                            if (activity.isDestroyed()) return;
                            tv_address.setText(found);
                            if (progressDoalog.isShowing())
                                progressDoalog.dismiss();
                            dialog.show();
                        });
                    }
                }).start();
            }
        });
        // If neither fine nor coarse permission is granted, the my-location layer and the
        // camera-move listener are never installed. In that case isMapMoved stays false and
        // drawPolyline always follows the vehicle.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            mMapFollower.setMyLocationEnabled(true);
            mMapFollower.setOnMyLocationButtonClickListener(this);
            mMapFollower.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int i) {
                    // Only user gestures set the flag. The camera animations that drawPolyline and
                    // the buttons start report a different reason, so they do not stop the
                    // following.
                    if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
                        isMapMoved = true;
                }
            });
        }
    }

    /**
     * Returns true, so the map skips its own jump to the user's position; checkGPSenabled handles
     * the camera or the settings prompt instead.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        checkGPSenabled();
        //  false to allow the default behavior to occur
        // (the camera animates to the user's current location).
        // or true if you want to consume the event.
        return true;
    }

    /**
     * With GPS on and permission granted, it animates to the last passive fix at zoom 16, or does
     * nothing if there is none. With GPS off, it builds a Play services client once and asks for
     * high-accuracy location settings; resultResultCallback handles the answer.
     */
    private void checkGPSenabled() {
        if (mlocManager != null) {
            if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The passive provider's last fix can be null, for example before any app has
                // requested a location, and then the camera stays put.
                if (mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null) {
                    CameraPosition.Builder cameraBuilder = new CameraPosition.Builder().target(new LatLng(mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude(),
                            mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude())).zoom(16);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraBuilder.build());
                    mMapFollower.animateCamera(cameraUpdate);
                }
            } else {
                // Because the client is created only while it is null, the settings check runs
                // once per client. onActivityResult clears it on cancel so the next press asks
                // again.
                if (googleApiClient == null) {
                    googleApiClient = new GoogleApiClient.Builder(mContext)
                            .addApi(LocationServices.API).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(@Nullable Bundle bundle) {
                                }

                                @Override
                                public void onConnectionSuspended(int i) {
                                }
                            }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                                @Override
                                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                }
                            })
                            .build();
                    googleApiClient.connect();
                    // This request is used only to describe the needed settings (high accuracy, 30
                    // s interval, 5 s fastest). No location updates are requested here.
                    LocationRequest locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(30 * 1000);
                    locationRequest.setFastestInterval(5 * 1000);
                    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                    builder.setAlwaysShow(true);
                    // The connection callbacks above are empty. The settings check is queued on
                    // the client right after connect(), and its answer arrives in
                    // resultResultCallback.
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(resultResultCallback);
                }
            }
        }
    }

    /**
     * On SUCCESS it only logs. On RESOLUTION_REQUIRED it starts the system dialog from the context
     * stored in onAttach, cast to Activity, under REQUEST_LOCATION. Other status codes fall
     * through with no action.
     */
    ResultCallback<LocationSettingsResult> resultResultCallback = new ResultCallback<LocationSettingsResult>() {
        @Override
        public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    Log.d("TAG", "SUCCESS");
                    //Location Settings are Satisfied
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult((Activity) mContext, REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {

                    }
                    break;
            }
        }
    };


    /**
     * Handles the answer to the location-settings dialog. When the user accepts, it moves the
     * camera as checkGPSenabled does. When the user cancels, it drops the client so a later button
     * press asks again. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION) {
            switch (resultCode) {
                case Activity.RESULT_OK: {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // The same null check as in checkGPSenabled: with no passive fix yet, the
                    // camera does not move even after the user enables location.
                    if (mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null) {
                        CameraPosition.Builder cameraBuilder = new CameraPosition.Builder().target(new LatLng(mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude(),
                                mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude())).zoom(16);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraBuilder.build());
                        mMapFollower.animateCamera(cameraUpdate);
                    }
                    break;
                }
                case Activity.RESULT_CANCELED: {
                    googleApiClient = null;
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }


    /**
     * Each call adds a new blue line on top of earlier ones; they build up until onMapReady clears
     * the map. It then moves, rotates and re-labels the single marker, sets its icon from the
     * fix's age and isOnline, and moves the camera. It must run after onMapReady, because it uses
     * mMapFollower and marker directly.
     */
    public void drawPolyline(ArrayList<LatLng> polyline, LatLng location, String bearing, String info, int isOnline, String timestamp, String vehicleType) {
        lastLatLong = location;
        mMapFollower.addPolyline(new PolylineOptions().addAll(polyline).color(Color.BLUE).visible(true).geodesic(true).width(6));
        marker.setPosition(location);
        // These types skip rotation, so their icons stay upright. For every other type, bearing
        // must parse as a float, or parseFloat throws before the marker is shown. The check uses
        // contains while the switch below uses exact matches.
        if (!vehicleType.contains("erickshaw") && !vehicleType.contains("personal") && !vehicleType.contains("tractor") && !vehicleType.contains("steam") && !vehicleType.contains("excavator") && !vehicleType.contains("roadroller") && !vehicleType.contains("subway"))
            marker.setRotation(Float.parseFloat(bearing));
        marker.setVisible(true);
        // info becomes the snippet that the info window and the click dialog split on @, # and $,
        // so it must follow the time@speed#label$flag form.
        marker.setSnippet(info);
        long currentTime = System.currentTimeMillis();
        // getUnix gives milliseconds, the same unit as currentTimeMillis.
        long timeStamp = BoltCommonMethods.getUnix(timestamp, "dd-MM-yyyy HH:mm:ss");
        // "subway" uses the train icons and "steam" the crane icons. "car" and any string not
        // listed fall into default and get the car icons.
        switch (vehicleType) {
            default:
                // A fix at least 86400 seconds (24 hours) old is inactive whatever isOnline says.
                // For example, a fix 25 hours old gives 90000 ≥ 86400, so the grey icon is used
                // even when isOnline is 1. Newer fixes use the off icon when isOnline is 0 and the
                // on icon otherwise.
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(carInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(carOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(carOnBitmap));
                break;
            case "bike":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bikeInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bikeOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bikeOnBitmap));
                break;
            case "truck":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(truckInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(truckOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(truckOnBitmap));
                break;
            case "bus":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(busInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(busOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(busOnBitmap));
                break;
            case "erickshaw":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(eRickshawInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(eRickshawOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(eRickshawOnBitmap));
                break;
            case "personal":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(personalInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(personalOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(personalOnBitmap));
                break;
            case "subway":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(trainInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(trainOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(trainOnBitmap));
                break;
            case "ambulance":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(ambulanceInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(ambulanceOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(ambulanceOnBitmap));
                break;
            case "tanker":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tankerInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tankerOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tankerOnBitmap));
                break;
            case "tractor":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tractorInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tractorOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(tractorOnBitmap));
                break;
            case "steam":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(craneInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(craneOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(craneOnBitmap));
                break;
            case "excavator":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(excavatorInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(excavatorOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(excavatorOnBitmap));
                break;
            case "roadroller":
                if ((currentTime - timeStamp) / 1000 >= 86400)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(roadRollerInactiveBitmap));
                else if (isOnline == 0)
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(roadRollerOffBitmap));
                else
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(roadRollerOnBitmap));
                break;


        }
        // After a user gesture, the camera is re-animated to its own current target and zoom, so
        // the user's view is kept. Otherwise it follows the new location at zoom 18, which is
        // closer than the zoom 16 used by the view-car button.
        if (isMapMoved) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mMapFollower.getCameraPosition().target, mMapFollower.getCameraPosition().zoom);
            mMapFollower.animateCamera(cameraUpdate);
        } else {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(lastLatLong, 18);
            mMapFollower.animateCamera(cameraUpdate);
        }
    }
}
