package in.talvivio.bolt.fragments;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.NearbyPlacesActivity;
import in.talvivio.bolt.activity.ReachabilityActivity;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

/**
 * Map screen fragment. It hosts the map and two floating action menus: one for a single vehicle
 * and one for several. Only one menu is visible at a time. The map, marker, click, calendar-range,
 * date and watch-item callbacks all come in through this class.
 */
public class BoltMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, OnRangeSelectedListener, OnDateSelectedListener,
        WatchItemClickedDelegate {

    /**
     * Injected by view binding. Both menu fields are null until binding has run, so
     * setUpFloatingMenu() must be called after that, or the visibility and addButton calls below
     * throw.
     */
    @BindView(R.id.multiple_actionsMainMapSingleVehicle)
    FloatingActionsMenu menuMultipleActionSingleVehicle;
    @BindView(R.id.multiple_actionsMainMapMultipleVehicle)
    FloatingActionsMenu menuMultipleActionMultipleVehicle;
    private FloatingActionButton fabTraffic;
    private FloatingActionButton fabTrailing;
    private FloatingActionButton fabWatchFinder;
    private FloatingActionButton fabLBSWatch;
    private FloatingActionButton fabCarFinder;
    private FloatingActionButton fabLbsLocations;
    private FloatingActionButton fabNearbyPlaces;
    private FloatingActionButton fabNearbyVehicle;
    private FloatingActionButton fabNearbyVehicleMultiple;
    private FloatingActionButton fabSatellite;
    private FloatingActionButton fabSatelliteMultiple;
    private FloatingActionButton fabTrailingMultiple;
    private FloatingActionButton fabTrafficMultiple;
    private FloatingActionButton fabShowPoi;
    private FloatingActionButton fabShowPoiMultiple;
    private FloatingActionButton fabReachability;
    private FloatingActionButton fabReachabilityMultiple;
    TrackerData trackerData;
    /**
     * While either path flag is set, both trail buttons refuse to toggle and show a toast instead.
     * isTrailing is shared by the single and multiple trail buttons, so toggling one also changes
     * what the other does on its next tap.
     */
    private boolean isTrailing = false, isShowPath = false, isShowPathDaily = false;
    private Context mContext;
    private boolean isShowPoi;

    private GoogleMap mMap;
    private SessionManager mSessionManager;





    /**
     * Builds the buttons for both menus, picks which menu is shown, hides every button until its
     * menu expands, and wires the click handlers. It needs mContext set and the fragment attached,
     * since getString() and getResources() are called throughout. Each call creates new buttons
     * and adds them, so calling it twice on the same menus adds the buttons twice.
     */
    private void setUpFloatingMenu() {
        //Initialize FABs of single vehicle menu
        fabTraffic = new FloatingActionButton(mContext);
        // The tag holds the traffic toggle state, as "trafficOff" or "trafficOn". The click
        // handler compares against these exact strings, and the tag is always set here, so
        // getTag() is never null there.
        fabTraffic.setTag("trafficOff");
        fabTraffic.setTitle("Traffic");
        fabTraffic.setSize(FloatingActionButton.SIZE_MINI);
        fabTraffic.setImageResource(R.drawable.ic_new_traffic_off);

        fabTrailing = new FloatingActionButton(mContext);
        fabTrailing.setTitle("Show Trail");
        fabTrailing.setSize(FloatingActionButton.SIZE_MINI);
        fabTrailing.setImageResource(R.drawable.ic_trailing_off);

        fabLBSWatch = new FloatingActionButton(mContext);
        fabLBSWatch.setTitle(getString(R.string.text_lbs_location));
        fabLBSWatch.setSize(FloatingActionButton.SIZE_MINI);
        fabLBSWatch.setImageResource(R.drawable.ic_lbs);

        fabCarFinder = new FloatingActionButton(mContext);
        fabCarFinder.setTitle(getString(R.string.text_car_finder));
        fabCarFinder.setSize(FloatingActionButton.SIZE_MINI);
        fabCarFinder.setImageResource(R.drawable.ic_bullhorn);

        fabLbsLocations = new FloatingActionButton(mContext);
        fabLbsLocations.setTitle("Show LBS Location");
        fabLbsLocations.setSize(FloatingActionButton.SIZE_MINI);
        fabLbsLocations.setImageResource(R.drawable.ic_lbs);

        fabNearbyVehicle = new FloatingActionButton(mContext);
        fabNearbyVehicle.setTitle(getString(R.string.text_nearby_vehicle));
        fabNearbyVehicle.setSize(FloatingActionButton.SIZE_MINI);
        fabNearbyVehicle.setImageResource(R.drawable.ic_nearby_vehicle);

        fabNearbyPlaces = new FloatingActionButton(mContext);
        fabNearbyPlaces.setTitle(getString(R.string.text_nearby_places));
        fabNearbyPlaces.setSize(FloatingActionButton.SIZE_MINI);
        fabNearbyPlaces.setImageResource(R.drawable.ic_nearby_places);

        fabWatchFinder = new FloatingActionButton(mContext);
        fabWatchFinder.setTitle(getString(R.string.text_watch_finder));
        fabWatchFinder.setSize(FloatingActionButton.SIZE_MINI);
        fabWatchFinder.setImageResource(R.drawable.ic_watch_finder);

        fabSatellite = new FloatingActionButton(mContext);
        // For one app_name value the satellite button starts with the normal-map label instead of
        // the satellite-map label. The click handler below keeps the same inverted labelling.
        if (getResources().getString(R.string.app_name).equals("myTVS Disha"))
            fabSatellite.setTitle(getString(R.string.text_normal_map));
        else
            fabSatellite.setTitle(getString(R.string.text_satellite_map));
        fabSatellite.setSize(FloatingActionButton.SIZE_MINI);
        fabSatellite.setImageResource(R.drawable.ic_map_satellite);

        fabWatchFinder = new FloatingActionButton(mContext);
        fabWatchFinder.setTitle(getString(R.string.text_watch_finder));
        fabWatchFinder.setSize(FloatingActionButton.SIZE_MINI);
        fabWatchFinder.setImageResource(R.drawable.ic_watch_finder);
        //END Initialize FABs of single vehicle menu


        //Initialize FABs of multiple vehicle menu
        fabTrafficMultiple = new FloatingActionButton(mContext);
        fabTrafficMultiple.setTag("trafficOff");
        fabTrafficMultiple.setTitle("Traffic");
        fabTrafficMultiple.setSize(FloatingActionButton.SIZE_MINI);
        fabTrafficMultiple.setImageResource(R.drawable.ic_new_traffic_off);

        fabTrailingMultiple = new FloatingActionButton(mContext);
        fabTrailingMultiple.setTitle("Show Trail");
        fabTrailingMultiple.setSize(FloatingActionButton.SIZE_MINI);
        fabTrailingMultiple.setImageResource(R.drawable.ic_trailing_off);

        fabNearbyVehicleMultiple = new FloatingActionButton(mContext);
        fabNearbyVehicleMultiple.setTitle(getString(R.string.text_nearby_vehicle));
        fabNearbyVehicleMultiple.setSize(FloatingActionButton.SIZE_MINI);
        fabNearbyVehicleMultiple.setImageResource(R.drawable.ic_nearby_vehicle);

        fabSatelliteMultiple = new FloatingActionButton(mContext);
        if (getResources().getString(R.string.app_name).equals("myTVS Disha"))
            fabSatelliteMultiple.setTitle(getString(R.string.text_normal_map));
        else
            fabSatelliteMultiple.setTitle(getString(R.string.text_satellite_map));
        fabSatelliteMultiple.setSize(FloatingActionButton.SIZE_MINI);
        fabSatelliteMultiple.setImageResource(R.drawable.ic_map_satellite);
        //End multiple vehicle menu


        //Initialize common fabs for both menus
        fabReachability = new FloatingActionButton(mContext);
        fabReachability.setTitle("Reachability");
        fabReachability.setSize(FloatingActionButton.SIZE_MINI);
        fabReachability.setImageResource(R.drawable.ic_reachability_icon);

        fabReachabilityMultiple = new FloatingActionButton(mContext);
        fabReachabilityMultiple.setTitle("Reachability");
        fabReachabilityMultiple.setSize(FloatingActionButton.SIZE_MINI);
        fabReachabilityMultiple.setImageResource(R.drawable.ic_reachability_icon);

        fabShowPoi = new FloatingActionButton(mContext);
        fabShowPoi.setSize(FloatingActionButton.SIZE_MINI);
        // The starting title and icon follow isShowPoi, because the POI click handlers read the
        // title, not the flag, to decide the next state. Both POI buttons read the same flag here,
        // so they start in step.
        if (isShowPoi) {
            fabShowPoi.setTitle("Hide POI");
            fabShowPoi.setImageResource(R.drawable.ic_show_poi);
        } else {
            fabShowPoi.setTitle("Show POI");
            fabShowPoi.setImageResource(R.drawable.ic_hide_poi);
        }


        fabShowPoiMultiple = new FloatingActionButton(mContext);
        fabShowPoiMultiple.setSize(FloatingActionButton.SIZE_MINI);
        if (isShowPoi) {
            fabShowPoiMultiple.setTitle("Hide POI");
            fabShowPoiMultiple.setImageResource(R.drawable.ic_show_poi);
        } else {
            fabShowPoiMultiple.setTitle("Show POI");
            fabShowPoiMultiple.setImageResource(R.drawable.ic_hide_poi);
        }
        //END Common fabs for both menus

        if (RealmManager.getInstance().getAllData().size()==1) {
            this.menuMultipleActionMultipleVehicle.setVisibility(View.GONE);
            this.menuMultipleActionSingleVehicle.setVisibility(View.VISIBLE);
        } else {
            if (mSessionManager.getSelectedDeviceIdList().size() == 0) {
                this.menuMultipleActionMultipleVehicle.setVisibility(View.VISIBLE);
                this.menuMultipleActionSingleVehicle.setVisibility(View.GONE);
            } else {
                this.menuMultipleActionMultipleVehicle.setVisibility(View.GONE);
                this.menuMultipleActionSingleVehicle.setVisibility(View.VISIBLE);
            }
        }

        // Which buttons get added depends on app_name. The hide calls and the expand and collapse
        // listeners below still run for buttons that were never added, and setting visibility on a
        // button outside a menu has no effect on that menu.
        menuMultipleActionSingleVehicle.addButton(fabTraffic);
        menuMultipleActionSingleVehicle.addButton(fabTrailing);
        if (getString(R.string.app_name).equals("Roadzen"))
            menuMultipleActionSingleVehicle.addButton(fabLbsLocations);
        if (BoltCommonMethods.isWatchFeatureAvailable(getString(R.string.app_name))) {
            menuMultipleActionSingleVehicle.addButton(fabLBSWatch);
            menuMultipleActionSingleVehicle.addButton(fabWatchFinder);
        }
        if (getString(R.string.app_name).equals("Bolt"))
            menuMultipleActionSingleVehicle.addButton(fabCarFinder);
        menuMultipleActionSingleVehicle.addButton(fabNearbyPlaces);
        menuMultipleActionSingleVehicle.addButton(fabNearbyVehicle);
        if (!getString(R.string.app_name).equals("Road Vision"))
        menuMultipleActionSingleVehicle.addButton(fabSatellite);
        // For one app_name value the POI and reachability buttons are left out of both menus.
        if (!getString(R.string.app_name).equals("MAXXLINK")) {
            menuMultipleActionSingleVehicle.addButton(fabShowPoi);
            menuMultipleActionSingleVehicle.addButton(fabReachability);
            menuMultipleActionMultipleVehicle.addButton(fabShowPoiMultiple);
            menuMultipleActionMultipleVehicle.addButton(fabReachabilityMultiple);
        }

        menuMultipleActionMultipleVehicle.addButton(fabTrafficMultiple);
        menuMultipleActionMultipleVehicle.addButton(fabTrailingMultiple);
        menuMultipleActionMultipleVehicle.addButton(fabNearbyVehicleMultiple);
        if (!getString(R.string.app_name).equals("Road Vision"))
            menuMultipleActionMultipleVehicle.addButton(fabSatelliteMultiple);

        // Every button starts hidden. Buttons become visible only in onMenuExpanded and are hidden
        // again in onMenuCollapsed, so any new button needs lines in all three places.
        if(fabTraffic != null)
            fabTraffic.setVisibility(View.GONE);
        if(fabTrailing != null)
            fabTrailing.setVisibility(View.GONE);
        if(fabLBSWatch != null)
            fabLBSWatch.setVisibility(View.GONE);

        if(fabCarFinder != null)
            fabCarFinder.setVisibility(View.GONE);

        if(fabLbsLocations != null)
            fabLbsLocations.setVisibility(View.GONE);

        if(fabNearbyPlaces != null)
            fabNearbyPlaces.setVisibility(View.GONE);
        if(fabNearbyVehicle != null)
            fabNearbyVehicle.setVisibility(View.GONE);
        if(fabWatchFinder != null)
            fabWatchFinder.setVisibility(View.GONE);
        if(fabSatellite != null)
            fabSatellite.setVisibility(View.GONE);

        if(fabShowPoi != null)
            fabShowPoi.setVisibility(View.GONE);

        if(fabReachability != null)
            fabReachability.setVisibility(View.GONE);

        if(fabTrafficMultiple != null)
            fabTrafficMultiple.setVisibility(View.GONE);
        if(fabNearbyVehicleMultiple != null)
            fabNearbyVehicleMultiple.setVisibility(View.GONE);
        if(fabTrailingMultiple != null)
            fabTrailingMultiple.setVisibility(View.GONE);
        if(fabSatelliteMultiple != null)
            fabSatelliteMultiple.setVisibility(View.GONE);
        if(fabShowPoiMultiple != null)
            fabShowPoiMultiple.setVisibility(View.GONE);
        if(fabReachabilityMultiple != null)
            fabReachabilityMultiple.setVisibility(View.GONE);


        menuMultipleActionSingleVehicle.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                if (fabTraffic != null && fabTraffic.getVisibility() != View.VISIBLE)
                    fabTraffic.setVisibility(View.VISIBLE);
                if (fabTrailing != null && fabTrailing.getVisibility() != View.VISIBLE)
                    fabTrailing.setVisibility(View.VISIBLE);
                if (fabNearbyPlaces != null && fabNearbyPlaces.getVisibility() != View.VISIBLE)
                    fabNearbyPlaces.setVisibility(View.VISIBLE);
                if (fabNearbyVehicle != null && fabNearbyVehicle.getVisibility() != View.VISIBLE)
                    fabNearbyVehicle.setVisibility(View.VISIBLE);

                // Both watch buttons appear only when the tracker's protocol is exactly "watch". A
                // null trackerData or a null protocol keeps them hidden.
                if (trackerData != null && trackerData.getProtocol() != null && trackerData.getProtocol().equals("watch")) {
                    fabWatchFinder.setVisibility(View.VISIBLE);

                }

                // Traffic is a property of the one shared map, and the other menu's traffic button
                // can change it. So the tag and icon are re-synced from the map on every expand.
                // Without this, the next tap could set the same state again instead of toggling.
                if (mMap != null&&mMap.isTrafficEnabled()) {
                    fabTraffic.setTag("trafficOn");
                    fabTraffic.setImageResource(R.drawable.ic_new_traffic_on);
                } else {
                    fabTraffic.setTag("trafficOff");
                    fabTraffic.setImageResource(R.drawable.ic_new_traffic_off);
                }

                if (BoltCommonMethods.isWatchFeatureAvailable(getString(R.string.app_name))) {
                    if (fabLBSWatch != null && fabLBSWatch.getVisibility() != View.VISIBLE) {
                        if (trackerData != null && trackerData.getProtocol() != null && trackerData.getProtocol().equals("watch"))
                            fabLBSWatch.setVisibility(View.VISIBLE);
                    }
                }

                if (getString(R.string.app_name).equals("Bolt")) {
                    if (fabCarFinder != null && fabCarFinder.getVisibility() != View.VISIBLE) {
                        // The car finder needs both the app_name match above and
                        // shouldShowCarFinder() to accept the tracker protocol. A null trackerData
                        // keeps it hidden.
                        if (trackerData != null && BoltCommonMethods.shouldShowCarFinder(trackerData.getProtocol()))
                            fabCarFinder.setVisibility(View.VISIBLE);
                    }
                }

                if (!getString(R.string.app_name).equals("Road Vision"))
                    if(fabSatellite != null && fabSatellite.getVisibility() != View.VISIBLE)
                        fabSatellite.setVisibility(View.VISIBLE);
                if(fabShowPoi != null && fabShowPoi.getVisibility() != View.VISIBLE)
                    fabShowPoi.setVisibility(View.VISIBLE);

                if(fabReachability != null && fabReachability.getVisibility() != View.VISIBLE)
                    fabReachability.setVisibility(View.VISIBLE);


                if (getString(R.string.app_name).equals("Roadzen"))
                    if (fabLbsLocations != null && fabLbsLocations.getVisibility() != View.VISIBLE)
                        fabLbsLocations.setVisibility(View.VISIBLE);

            }

            @Override
            public void onMenuCollapsed() {
               if(fabTraffic != null)
                    fabTraffic.setVisibility(View.GONE);
                if(fabTrailing != null)
                    fabTrailing.setVisibility(View.GONE);
                if(fabNearbyPlaces != null)
                    fabNearbyPlaces.setVisibility(View.GONE);
                if(fabNearbyVehicle != null)
                fabNearbyVehicle.setVisibility(View.GONE);

                if (BoltCommonMethods.isWatchFeatureAvailable(getString(R.string.app_name))) {
                    if (fabLBSWatch != null)
                        fabLBSWatch.setVisibility(View.GONE);
                }

                if (getString(R.string.app_name).equals("Bolt"))
                    if (fabCarFinder!= null)
                        fabCarFinder.setVisibility(View.GONE);

                if (getString(R.string.app_name).equals("Roadzen"))
                    if (fabLbsLocations != null)
                        fabLbsLocations.setVisibility(View.GONE);

                if (fabWatchFinder != null)
                    fabWatchFinder.setVisibility(View.GONE);

                if (!getString(R.string.app_name).equals("Road Vision"))
                    if(fabSatellite != null)
                        fabSatellite.setVisibility(View.GONE);

                if(fabShowPoi != null)
                    fabShowPoi.setVisibility(View.GONE);

                if(fabReachability != null)
                    fabReachability.setVisibility(View.GONE);
            }
        });

        menuMultipleActionMultipleVehicle.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                if(fabTrafficMultiple != null && fabTrafficMultiple.getVisibility() != View.VISIBLE)
                    fabTrafficMultiple.setVisibility(View.VISIBLE);
                if(fabNearbyVehicleMultiple != null && fabNearbyVehicleMultiple.getVisibility() != View.VISIBLE)
                    fabNearbyVehicleMultiple.setVisibility(View.VISIBLE);
                if(fabTrailingMultiple != null && fabTrailingMultiple.getVisibility() != View.VISIBLE)
                    fabTrailingMultiple.setVisibility(View.VISIBLE);

                // Same re-sync as the single-vehicle menu, so this button's tag matches the map's
                // traffic state before its next tap.
                if (mMap != null && mMap.isTrafficEnabled()) {
                    fabTrafficMultiple.setTag("trafficOn");
                    fabTrafficMultiple.setImageResource(R.drawable.ic_new_traffic_on);
                } else {
                    fabTrafficMultiple.setTag("trafficOff");
                    fabTrafficMultiple.setImageResource(R.drawable.ic_new_traffic_off);
                }

                if (!getString(R.string.app_name).equals("Road Vision"))
                    if(fabSatelliteMultiple != null && fabSatelliteMultiple.getVisibility() != View.VISIBLE)
                        fabSatelliteMultiple.setVisibility(View.VISIBLE);
                if(fabShowPoiMultiple != null && fabShowPoiMultiple.getVisibility() != View.VISIBLE)
                    fabShowPoiMultiple.setVisibility(View.VISIBLE);
                if(fabReachabilityMultiple != null && fabReachabilityMultiple.getVisibility() != View.VISIBLE)
                    fabReachabilityMultiple.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {

                if(fabTrafficMultiple != null)
                    fabTrafficMultiple.setVisibility(View.GONE);
                if(fabNearbyVehicleMultiple != null)
                    fabNearbyVehicleMultiple.setVisibility(View.GONE);
                if(fabTrailingMultiple != null)
                    fabTrailingMultiple.setVisibility(View.GONE);

                if (!getString(R.string.app_name).equals("Road Vision"))
                    if(fabSatelliteMultiple != null)
                        fabSatelliteMultiple.setVisibility(View.GONE);
                if(fabShowPoiMultiple != null)
                    fabShowPoiMultiple.setVisibility(View.GONE);
                if(fabReachabilityMultiple != null)
                    fabReachabilityMultiple.setVisibility(View.GONE);
            }
        });

        // Both reachability buttons open the same activity and do nothing else.
        fabReachability.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ReachabilityActivity.class);
            startActivity(intent);
        });

        fabReachabilityMultiple.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ReachabilityActivity.class);
            startActivity(intent);
        });

        fabTraffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) {
                    return;
                }
                // For one app_name value the menu stays open after a tap. Otherwise the tap
                // collapses whichever menu is visible, which also hides its buttons through the
                // listener above.
                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }

                // Toggles on the tag, not on mMap.isTrafficEnabled(). Tag, icon and map state are
                // changed together so they stay in step.
                if(fabTraffic.getTag().equals("trafficOff")) {
                    fabTraffic.setTag("trafficOn");
                    fabTraffic.setImageResource(R.drawable.ic_new_traffic_on);
                    mMap.setTrafficEnabled(true);
                } else {
                    fabTraffic.setTag("trafficOff");
                    fabTraffic.setImageResource(R.drawable.ic_new_traffic_off);
                    mMap.setTrafficEnabled(false);
                }
            }
        });

        fabShowPoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) {
                    return;
                }
                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }

                // The title string is the POI toggle state, and isShowPoi only mirrors it.
                // Changing the "Show POI" text here or at creation breaks the toggle. Each POI
                // button reads its own title, so the two can disagree after one of them is tapped.
                if (fabShowPoi.getTitle().equals("Show POI")) {
                    fabShowPoi.setTitle("Hide POI");
                    fabShowPoi.setImageResource(R.drawable.ic_show_poi);
                    isShowPoi = true;
                } else {
                    isShowPoi = false;
                    fabShowPoi.setTitle("Show POI");
                    fabShowPoi.setImageResource(R.drawable.ic_hide_poi);
                }
                // The POI setting changed, so the shared shouldClearMap flag is raised before
                // setUpMapIfNeeded() is called again.
                BoltMainActivity.shouldClearMap = true;
                setUpMapIfNeeded();
            }
        });

        fabShowPoiMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) {
                    return;
                }
                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }

                if (fabShowPoiMultiple.getTitle().equals("Show POI")) {
                    fabShowPoiMultiple.setTitle("Hide POI");
                    fabShowPoiMultiple.setImageResource(R.drawable.ic_show_poi);
                    isShowPoi = true;
                } else {
                    isShowPoi = false;
                    fabShowPoiMultiple.setTitle("Show POI");
                    fabShowPoiMultiple.setImageResource(R.drawable.ic_hide_poi);
                }
                BoltMainActivity.shouldClearMap = true;
                setUpMapIfNeeded();
            }
        });

        fabWatchFinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends "FIND" only for a "watch" protocol tracker. A tap with no trackerData, or
                // with another protocol, does nothing.
                if (trackerData != null && trackerData.getProtocol() != null && trackerData.getProtocol().equals("watch")) {

                    sendCustomCommandToServer("FIND");
                }
            }
        });

        fabTrailing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The path checks run before the map check, so a toast is shown even while mMap is
                // still null. Ignition path takes precedence over daily path when both flags are
                // set.
                if(isShowPath) {
                        Toast.makeText(mContext, getString(R.string.toast_trailing_enabled_in_ignition_path), Toast.LENGTH_SHORT).show();
                        return;
                } else if(isShowPathDaily) {
                        Toast.makeText(mContext, getString(R.string.toast_trailing_enabled_in_daily_path), Toast.LENGTH_SHORT).show();
                        return;
                }

                if(mMap == null) {
                    return;
                }


                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }
                // Turning the trail on only sets the flag, title and icon here. Turning it off is
                // left entirely to clearTrailingPolyLine().
                if(isTrailing) {
                    clearTrailingPolyLine();
                } else {
                    isTrailing = true;
                    fabTrailing.setTitle("Hide Trail");
                    fabTrailing.setImageResource(R.drawable.ic_trailing_on);
                }
            }
        });

        fabLBSWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mMap == null) {
                    return;
                }


                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }

                // Shares its handling with the LBS-locations button below. Both collapse the menu
                // and call getNetworkDetails(), and nothing happens while mMap is null.
                getNetworkDetails();

            }
        });


        // No map check here. The tap goes straight to showCarFinderConformation().
        fabCarFinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCarFinderConformation();

            }
        });



        fabLbsLocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mMap == null) {
                    return;
                }


                if(!getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                    if (menuMultipleActionSingleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionSingleVehicle.collapse();
                    } else if (menuMultipleActionMultipleVehicle.getVisibility() == View.VISIBLE) {
                        menuMultipleActionMultipleVehicle.collapse();
                    }
                }

                getNetworkDetails();
            }
        });


        fabNearbyVehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showNearestVehicleDialog();
            }
        });


        fabNearbyPlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent placesIntent = new Intent(mContext, NearbyPlacesActivity.class);
                // The activity is started with FLAG_ACTIVITY_NEW_TASK, so it opens in a new task
                // rather than on top of the current one.
                placesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(placesIntent);
            }
        });


        fabTrafficMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMap == null) {
                    return;
                }
                // This button exists only in the multiple-vehicle menu, so only that menu is
                // collapsed.
                if(!getResources().getString(R.string.app_name).equals("myTVS Disha"))
                    menuMultipleActionMultipleVehicle.collapse();

                // Toggles on its own tag, which onMenuExpanded has already synced with the map.
                if(fabTrafficMultiple.getTag().equals("trafficOff")) {
                    fabTrafficMultiple.setTag("trafficOn");
                    fabTrafficMultiple.setImageResource(R.drawable.ic_new_traffic_on);
                    mMap.setTrafficEnabled(true);
                } else {
                    fabTrafficMultiple.setTag("trafficOff");
                    fabTrafficMultiple.setImageResource(R.drawable.ic_new_traffic_off);
                    mMap.setTrafficEnabled(false);
                }
            }
        });


        fabTrailingMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same path guards as the single-vehicle trail button, in the same order.
                if(isShowPath) {
                        Toast.makeText(mContext, getString(R.string.toast_trailing_enabled_in_ignition_path), Toast.LENGTH_SHORT).show();
                        return;
                } else if(isShowPathDaily) {
                        Toast.makeText(mContext, getString(R.string.toast_trailing_enabled_in_daily_path), Toast.LENGTH_SHORT).show();
                        return;
                }

                if(mMap == null) {
                    return;
                }
                if(!getResources().getString(R.string.app_name).equals("myTVS Disha"))
                    menuMultipleActionMultipleVehicle.collapse();

                // Uses clearTrailingPolyLineMultiple(), but reads and sets the same isTrailing
                // flag as the single-vehicle button.
                if(isTrailing) {
                    clearTrailingPolyLineMultiple();
                } else {
                    isTrailing = true;
                    fabTrailingMultiple.setTitle("Hide Trail");
                    fabTrailingMultiple.setImageResource(R.drawable.ic_trailing_on);
                }
            }
        });


        fabNearbyVehicleMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showNearestVehicleDialog();
            }
        });

        fabSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mMap == null) {
                    return;
                }

                // Only hybrid counts as the satellite state, so any other map type switches to
                // hybrid. By default the label names the type the next tap switches to. For the
                // one app_name value the labels are swapped, so there the label names the current
                // type.
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    fabSatellite.setImageResource(R.drawable.ic_map_satellite);
                    if(getResources().getString(R.string.app_name).equals("myTVS Disha"))
                        fabSatellite.setTitle(getString(R.string.text_normal_map));
                    else
                        fabSatellite.setTitle(getString(R.string.text_satellite_map));
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    fabSatellite.setImageResource(R.drawable.ic_map_normal);
                    if(getResources().getString(R.string.app_name).equals("myTVS Disha"))
                        fabSatellite.setTitle(getString(R.string.text_satellite_map));
                    else
                        fabSatellite.setTitle(getString(R.string.text_normal_map));
                }
            }
        });


        fabSatelliteMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mMap == null) {
                    return;
                }

                // Same toggle for the multiple-vehicle menu. Both satellite buttons act on the
                // same map, so after a tap on one, the other's icon and label can no longer match
                // the map type.
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    fabSatelliteMultiple.setImageResource(R.drawable.ic_map_satellite);
                    if(getResources().getString(R.string.app_name).equals("myTVS Disha"))
                        fabSatelliteMultiple.setTitle(getString(R.string.text_normal_map));
                    else
                        fabSatelliteMultiple.setTitle(getString(R.string.text_satellite_map));
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    fabSatelliteMultiple.setImageResource(R.drawable.ic_map_normal);
                    if(getResources().getString(R.string.app_name).equals("myTVS Disha"))
                        fabSatelliteMultiple.setTitle(getString(R.string.text_satellite_map));
                    else
                        fabSatelliteMultiple.setTitle(getString(R.string.text_normal_map));
                }
            }
        });
    }


}
