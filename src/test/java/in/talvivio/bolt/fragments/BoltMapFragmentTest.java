/*
 * Robolectric tests that log in, open the home screen on the map tab and drive it the way a user
 * would, then check the drawn map, the started screens, the session and the server's own answers.
 * Each test starts from openMapTab, which closes the shared socket singleton, grants fine
 * location, opens home and waits until both vehicles' markers exist. The steps (tap, fab, follow,
 * confirm) click a view and then drain the main looper. The checks read the GoogleMap through
 * map(), which fetches it again on every call, and the stored trackers through the RealmManager
 * singleton. Single-vehicle actions need follow first, because only a followed vehicle shows the
 * single-vehicle menu and the footer. Steps that wait for markers to move use until, which
 * advances the looper's clock; idle does not.
 */
package in.talvivio.bolt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.Circle;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.activity.BoltFuelActivity;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.activity.BoltWatchImagesListActivity;
import in.talvivio.bolt.activity.MarkerActivity;
import in.talvivio.bolt.activity.PlaybackActivity;
import in.talvivio.bolt.activity.ReachabilityActivity;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SocketConnection;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The map tab's jobs from the app's start: the launcher's login opens the home screen on this tab
 * with the user's two live vehicles (car 101 and watch 103 of the server's data file); then the user
 * taps markers, the sheets, the floating menus and the footer. Results are read off the maps
 * stand-in, the screens started, the session and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltMapFragmentTest {

    /**
     * Device ids of the two vehicles used throughout; marker() turns an id into a name through
     * RealmManager and finds the marker by that name.
     */
    private static final int CAR = 101, WATCH = 103;
    /**
     * The home activity opened in setup; every view lookup and started-intent check goes through
     * it.
     */
    private FragmentActivity home;
    private SessionManager session;

    @Before
    public void openMapTab() {
        // As after a logout: the process-wide socket of an earlier test is closed.
        SocketConnection.getInstance().disconnectSocket();
        // The phone has granted the location permission that the map asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Cast to FragmentActivity so map() can reach the support fragment manager and look up the
        // tab by its tag.
        home = (FragmentActivity) AppTestSupport.openHome().get();
        session = SessionManager.getInstance(home);
        // Waits for both markers, so every test begins with the map drawn; marker() returns null
        // until both the map and the stored tracker exist.
        AppTestSupport.idleUntil(() -> marker(CAR) != null && marker(WATCH) != null);
    }

    @After
    public void closeScreens() {
        // Closes the screens opened by the test, so the next test's openHome starts fresh.
        AppTestSupport.closeAll();
    }

    @Test
    public void theVehiclesStandWhereStoredFittedInViewAndAChosenOneIsFollowed() {
        // Both positions come from the stored trackers, so the marker checks compare the drawing
        // against the data.
        LatLng car = position(CAR), watch = position(WATCH);
        assertNear(car, marker(CAR).getPosition());
        assertNear(watch, marker(WATCH).getPosition());
        // Fitting two vehicles in view centres the camera on their midpoint: latitudes 12.0 and
        // 12.2 give 12.1. The check uses near(), which allows 1e-4 degrees on each axis.
        assertNear(new LatLng((car.latitude + watch.latitude) / 2, (car.longitude + watch.longitude) / 2), map().getCameraPosition().target);

        // A position pushed over the websocket moves the marker.
        moveCar(new LatLng(car.latitude + 0.001, car.longitude));

        // Following narrows the map to the chosen vehicle, which is why the watch's marker is
        // expected to be gone.
        follow(CAR);
        TrackerData followed = RealmManager.getInstance().getTrackerByDeviceId(CAR);
        assertNull(marker(WATCH));
        // The followed marker is turned to the stored course, within 0.01 degrees.
        assertEquals(followed.getCourse(), marker(CAR).getRotation(), 0.01);
        // The zoom of 16 is the same level follow() waits for.
        assertEquals(16f, map().getCameraPosition().zoom, 0.01);
        assertNear(position(CAR), map().getCameraPosition().target);
        // moveCar has already made the stored position equal the pushed one. This moves it a
        // further 0.001 degrees east, well beyond near()'s 1e-4, so the camera check can tell old
        // from new.
        LatLng next = new LatLng(position(CAR).latitude, position(CAR).longitude + 0.001);
        moveCar(next);
        // The camera stays on the followed vehicle after it moves.
        assertNear(next, map().getCameraPosition().target);
    }

    @Test
    public void tappingAVehicleShowsItsSheetWithTheServersTripFiguresAndTheStatusGrid() throws Exception {
        map().performMarkerClick(marker(CAR));
        idle();
        // A marker tap opens the vehicle's bottom sheet fully expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(home.findViewById(R.id.bottom_sheet)).getState());
        // The odometer shows the stored total distance divided by 1000 and rounded; a total of
        // 123456 shows "123".
        assertEquals(String.valueOf(Math.round(RealmManager.getInstance().getTrackerByDeviceId(CAR).getTotalDistance() / 1000)),
                text(home.findViewById(R.id.txt_odometer_kilometres)));

        // Reads the server's info-window figures directly, so they can be compared with what the
        // sheet shows.
        JSONObject served = server("GET", "info_window_details?device_id=" + CAR, null).getJSONObject("data");
        RecyclerView pages = home.findViewById(R.id.list_sheetMain);
        // The figures arrive asynchronously, so the check polls until page 2 binds both the "Max
        // Speed" label and the server's stop count. Each page() call binds a fresh view.
        AppTestSupport.idleUntil(() -> texts(page(pages, 2)).contains("Max Speed") && texts(page(pages, 2)).contains(served.getString("stopsCount")));
        // A tap on the maximum speed's figures shows the average speed in its place, and back.
        View speeds = page(pages, 2);
        // speeds is a single bound view; the taps below swap its two layouts within that same
        // view.
        assertEquals(View.GONE, speeds.findViewById(R.id.layout_sheetItemAnother).getVisibility());
        VehicleTestSteps.tap(speeds.findViewById(R.id.text_itemOne));
        assertEquals(View.GONE, speeds.findViewById(R.id.layout_sheetItemOne).getVisibility());
        assertTrue(text(speeds.findViewById(R.id.text_itemAnother)).endsWith("kmph"));
        VehicleTestSteps.tap(speeds.findViewById(R.id.text_itemAnother));
        assertEquals(View.VISIBLE, speeds.findViewById(R.id.layout_sheetItemOne).getVisibility());

        tap(R.id.text_moreInfoBottomSheet);
        // The extra info opens in a dialog; its grid is read from the latest dialog shown.
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.list_bottomSheetInfo);
        // The car's battery stands at 12.6 V in the server's positions.
        assertEquals(java.util.Arrays.asList("Vehicle Btt.", "13"), texts(page(grid, 10)));
        // The immobiliser starts off; the footer test turns it on and expects ON at this same row.
        assertEquals(java.util.Arrays.asList("Immobilizer", "OFF"), texts(page(grid, 3)));
    }

    @Test
    public void theLastTripAndTodaysPathAreDrawnAndPlaybackOpensForTheChosenDay() throws Exception {
        map().performMarkerClick(marker(CAR));
        idle();
        tap(R.id.layout_sheetTripPath);
        // Waits until a polyline exists and the trip button is dimmed below full alpha, which
        // marks it as the path being shown.
        AppTestSupport.idleUntil(() -> path() != null && home.findViewById(R.id.layout_sheetTripPath).getAlpha() < 1f);
        JSONArray trip = server("GET", "reports/last_trip_position_records?device_id=" + CAR, null).getJSONArray("data");
        // path() takes the last polyline the map lists, and its first point must match the first
        // record of the server's last trip.
        assertNear(new LatLng(trip.getJSONObject(0).getDouble("latitude"), trip.getJSONObject(0).getDouble("longitude")), path().getPoints().get(0));

        map().performMarkerClick(marker(CAR));
        idle();
        tap(R.id.layout_sheetDailyPath);
        // The trip path makes way for today's, and the sheet dims the button of the path shown.
        AppTestSupport.idleUntil(() -> home.findViewById(R.id.layout_sheetDailyPath).getAlpha() < 1f);
        // The trip button returns to full alpha once the daily path replaces it.
        assertEquals(1f, home.findViewById(R.id.layout_sheetTripPath).getAlpha(), 0);
        // Today's path must have at least two points, i.e. an actual line.
        assertTrue(path().getPoints().size() > 1);

        tap(R.id.layout_sheetPathReplay);
        Dialog dates = ShadowDialog.getLatestDialog();
        // day() searches the calendar's views for the enabled day cell numbered today; that cell
        // is clicked before confirming.
        day(dates.findViewById(R.id.calendarView), String.valueOf(CalendarDay.today().getDay())).performClick();
        dates.findViewById(R.id.text_confirmDate).performClick();
        // getNextStartedActivity removes the intent it returns, so later checks only see screens
        // started after this one.
        Intent playback = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        ArrayList<CalendarDay> chosen = playback.getParcelableArrayListExtra("dates");
        assertEquals(CalendarDay.today(), chosen.get(0));
        // A single chosen day is replayed over the whole day, from 00:00 to 23:59.
        assertEquals("00:00", playback.getStringExtra("startTime"));
        assertEquals("23:59", playback.getStringExtra("endTime"));
        assertEquals(CAR, playback.getIntExtra("deviceId", 0));
    }

    @Test
    public void theMapControlsSwitchLayersFindTheNearestVehicleAndCentreOnThePhone() {
        // The floating menu shown while several vehicles are on the map; the followed-vehicle
        // tests use the single-vehicle menu instead.
        int menu = R.id.multiple_actionsMainMapMultipleVehicle;
        // fab() finds the button by its title, not by its id, and fails with an AssertionError if
        // no button has that title.
        fab(menu, "Traffic");
        assertTrue(map().isTrafficEnabled());
        fab(menu, home.getString(R.string.text_satellite_map));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map().getMapType());
        fab(menu, "Show POI");
        // Waits until there is one marker titled with "POI" for each stored POI model, and at
        // least one.
        AppTestSupport.idleUntil(() -> titled("POI").size() == RealmManager.getInstance().getPoiModels().size() && !titled("POI").isEmpty());
        fab(menu, "Show Trail");
        // With the trail on, a pushed position 0.002 degrees north is enough for the map to draw a
        // polyline.
        push(CAR, new LatLng(position(CAR).latitude + 0.002, position(CAR).longitude));
        AppTestSupport.idleUntil(() -> !map().getPolylines().isEmpty());
        fab(menu, "Reachability");
        assertEquals(ReachabilityActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The phone stands by the watch; GPS is off until the user turns it on from the settings check.
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // phoneAt also turns GPS on and sets the passive provider's last fix, which is what the
        // nearby search and the later camera check read.
        phoneAt(new LatLng(position(WATCH).latitude + 0.001, position(WATCH).longitude));
        fab(menu, home.getString(R.string.text_nearby_vehicle));
        // Only the start of the message is compared; the watch's stored name must follow the fixed
        // prefix.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("Nearest vehicle is: " + RealmManager.getInstance().getTrackerByDeviceId(WATCH).getName()));

        // With GPS off, the my-location button leads to a settings resolution request with request
        // code 1000. The test then sends that same code back with RESULT_OK.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        map().performMyLocationButtonClick();
        idle();
        assertEquals(1000, shadowOf(home).getLastIntentSenderRequest().requestCode);
        // GPS is turned back on before the result is delivered, so the activity finds a location
        // when it handles it.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((BoltMainActivity) home).onActivityResult(1000, Activity.RESULT_OK, null);
        // Read at once: the next refresh fits the vehicles in view again.
        assertNear(locations.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER), map().getCameraPosition().target);
    }

    @Test
    public void aWatchWithoutGpsIsPlacedByItsCellTowers() {
        // Following the watch switches the map to the single-vehicle menu used below.
        follow(WATCH);
        fab(R.id.multiple_actionsMainMapSingleVehicle, home.getString(R.string.text_lbs_location));
        // Polls for a marker titled "LBS Location", which the app adds after the server answers.
        AppTestSupport.idleUntil(() -> !titled("LBS Location").isEmpty());
        // The one tower the watch reports stands there in the server's data file.
        assertNear(new LatLng(12.929, 77.59), titled("LBS Location").get(0).getPosition());
    }

    @Test
    public void theWatchSheetSendsCommandsAndOpensTheWatchScreens() {
        follow(WATCH);
        fab(R.id.multiple_actionsMainMapSingleVehicle, home.getString(R.string.text_watch_finder));
        // Polls until the latest dialog is an AlertDialog whose title is the watch-find command
        // string.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && home.getString(R.string.text_watch_find_command)
                .equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));

        map().performMarkerClick(marker(WATCH));
        idle();
        tap(R.id.toggle_realTimeStatusBottomSheet);
        // The real-time state is kept per watch in the session; the test polls it, and only then
        // reads the label.
        AppTestSupport.idleUntil(() -> session.getParticularWatchData(WATCH).isRealTimeUpdate());
        assertEquals(home.getString(R.string.text_enabled), text(home.findViewById(R.id.text_realTimeStatusBottomSheet)));

        tap(R.id.layout_clickImageBottomSheet);
        // The image capture asks for confirmation first; success is shown only as a toast, so the
        // test polls the latest toast text.
        confirm();
        AppTestSupport.idleUntil(() -> "Image captured successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // Granted before the call button is tapped. The started intent's data must be "tel:"
        // followed by the stored mobile number.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("tel:" + RealmManager.getInstance().getTrackerByDeviceId(WATCH).getMobile(),
                started(R.id.layout_callUserBottomSheet).getData().toString());
        assertEquals(WATCH, started(R.id.layout_contactsBottomSheet).getIntExtra("deviceId", 0));
        Intent gallery = started(R.id.layout_viewGalleryBottomSheet);
        assertEquals(BoltWatchImagesListActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery screen is keyed by the stored IMEI, passed as "uniqueId".
        assertEquals(RealmManager.getInstance().getTrackerByDeviceId(WATCH).getImei(), gallery.getStringExtra("uniqueId"));
    }

    @Test
    public void theFooterImmobilisesParksAndOpensPhotosAndFuelForTheFollowedVehicle() throws Exception {
        follow(CAR);
        tap(R.id.toggleImmobilize);
        confirm();
        // The session keeps immobilised vehicles as strings, hence String.valueOf(CAR). Parked
        // vehicles are kept as ints, as contains(CAR) shows below.
        AppTestSupport.idleUntil(() -> session.getImmobilizedVehicleList().contains(String.valueOf(CAR)));
        // latest() reads the vehicle as the server holds it, so the command must have reached the
        // server.
        assertEquals("on", latest(CAR).getString("owlMode"));
        // The sheet's status grid tells the immobiliser apart from parking.
        map().performMarkerClick(marker(CAR));
        idle();
        tap(R.id.text_moreInfoBottomSheet);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.list_bottomSheetInfo);
        // With the immobiliser on and parking untouched, rows 3 and 4 must differ: ON and OFF.
        assertEquals(java.util.Arrays.asList("Immobilizer", "ON"), texts(page(grid, 3)));
        assertEquals(java.util.Arrays.asList("Parking", "OFF"), texts(page(grid, 4)));
        // Dismissed so the next tap's dialog becomes the latest one.
        ShadowDialog.getLatestDialog().dismiss();
        // A second command within 10 s is refused.
        tap(R.id.toggleImmobilize);
        // Still within 10 s of the last command, the tap only shows a "Wait" dialog. The confirm
        // below closes it, and the vehicle stays immobilised.
        assertEquals("Wait", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        confirm();
        // Ten seconds on, it is taken.
        session.saveLastMobilizeImmobilizeTime(System.currentTimeMillis() - 10000);
        tap(R.id.toggleImmobilize);
        confirm();
        AppTestSupport.idleUntil(() -> session.getImmobilizedVehicleList().isEmpty());
        assertEquals("off", latest(CAR).getString("owlMode"));

        tap(R.id.toggleMaxxMode);
        // Parking a vehicle whose ignition is on is confirmed first.
        Dialog asked = ShadowDialog.getLatestDialog();
        // The parking confirmation appears only in some states; the test confirms only when the
        // latest dialog carries the parking-mode title.
        if (asked instanceof AlertDialog && home.getString(R.string.text_parking_mode).equals(String.valueOf(shadowOf((AlertDialog) asked).getTitle()))) confirm();
        AppTestSupport.idleUntil(() -> session.getParkingModeActivatedDeviceIdList().contains(CAR));
        assertEquals("on", latest(CAR).getString("parkingMode"));
        tap(R.id.toggleMaxxMode);
        // A second tap turns parking off without any confirmation step.
        AppTestSupport.idleUntil(() -> !session.getParkingModeActivatedDeviceIdList().contains(CAR));
        assertEquals("off", latest(CAR).getString("parkingMode"));

        // Photos only from within 300 m of the vehicle.
        phoneAt(new LatLng(position(CAR).latitude + 0.01, position(CAR).longitude));
        tap(R.id.layout_sheetAddPhotos);
        assertEquals("You're too far from the vehicle", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        phoneAt(new LatLng(position(CAR).latitude + 0.001, position(CAR).longitude));
        tap(R.id.layout_sheetAddPhotos);
        confirm();
        Intent photos = shadowOf(home).getNextStartedActivity();
        assertEquals(MarkerActivity.class.getName(), photos.getComponent().getClassName());
        // The photo screen receives the vehicle's latitude, within 1e-3 degrees.
        assertEquals(position(CAR).latitude, photos.getDoubleExtra("device_latitude", 0), 1e-3);

        Intent fuel = started(R.id.layout_fuel);
        assertEquals(BoltFuelActivity.class.getName(), fuel.getComponent().getClassName());
        assertEquals(CAR, fuel.getIntExtra("deviceId", 0));
        // The fuel screen receives the stored total distance, within 0.5.
        assertEquals(RealmManager.getInstance().getTrackerByDeviceId(CAR).getTotalDistance(), fuel.getDoubleExtra("totalDistance", 0), 0.5);
        // A fill of 40 litres just made: the sheet estimates what is left from it.
        Activity fill = AppTestSupport.open(fuel).get();
        ((EditText) fill.findViewById(R.id.edt_vehicleMileage)).setText("1000");
        ((EditText) fill.findViewById(R.id.edt_totalAmountFuel)).setText("4000");
        ((EditText) fill.findViewById(R.id.edt_pricePerLitre)).setText("100");
        // 4000 spent at 100 per litre is a 40-litre fill; the sheet's litres figure below must be
        // 40 within 0.5.
        fill.findViewById(R.id.img_addFuelSubmit).performClick();
        // Polls until Realm holds a fuel entry for this car and the signed-in user, before going
        // back to the map.
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getLastFuelEntry(CAR, session.getUserId()) != null);
        map().performMarkerClick(marker(CAR));
        idle();
        assertEquals(40, Double.parseDouble(text(home.findViewById(R.id.txt_fuel_litres))), 0.5);
    }

    @Test
    public void theFollowedVehiclesGeofencesAreDrawn() throws Exception {
        follow(CAR);
        // Following the car draws its geofences; the test waits until both circles and polygons
        // are on the map.
        AppTestSupport.idleUntil(() -> !map().getCircles().isEmpty() && !map().getPolygons().isEmpty());
        Circle depot = map().getCircles().get(0);
        assertNear(new LatLng(12.9756, 77.6066), depot.getCenter());
        // The first circle must have the server's centre and its 400 m radius, within 0.5.
        assertEquals(400, depot.getRadius(), 0.5);
    }

    @Test
    public void clusteredVehiclesShowAgainWhenTheMapTabComesBack() {
        // "Show marker cluster" turned on in the app settings of the tools tab.
        tap(R.id.layout_boltTools);
        // Opens the app-settings tile of the tools tab through the tools test helpers and waits
        // for that screen.
        Activity settings = AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.xml_app_settings))).get();
        ToolsTestSupport.click(settings, R.id.toggle_showMarkerCluster);
        assertTrue(session.shouldShowMarkerCluster());
        AppTestSupport.back();
        tap(R.id.layout_tracking);
        // When the map tab comes back it builds a new map; both markers must still be found by
        // title with clustering turned on.
        AppTestSupport.idleUntil(() -> marker(CAR) != null && marker(WATCH) != null);
    }

    // ------------------------------------------------------------------ steps

    /** The map the tab's map view shows now (the tab builds a new one when it comes back). */
    private GoogleMap map() {
        // A one-element array lets the callback store the map. idle() runs the posted callback
        // before the value is read.
        final GoogleMap[] map = new GoogleMap[1];
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("map");
        // Returns null while the map tab is not attached or has no view, e.g. while another tab is
        // shown; marker() treats that as no marker.
        if (tab == null || tab.getView() == null) return null;
        ((SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.map1)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    private Marker marker(int deviceId) {
        TrackerData tracker = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
        // Returns an empty list when the tracker or the map is missing. Otherwise it takes the
        // first marker whose title contains the vehicle's name.
        List<Marker> markers = tracker == null || map() == null ? new ArrayList<Marker>() : titled(tracker.getName());
        return markers.isEmpty() ? null : markers.get(0);
    }

    private List<Marker> titled(String part) {
        List<Marker> found = new ArrayList<>();
        // Markers without a title are skipped; a match needs the text only as a part of the title.
        for (Marker marker : map().getMarkers()) if (marker.getTitle() != null && marker.getTitle().contains(part)) found.add(marker);
        return found;
    }

    private Polyline path() {
        List<Polyline> lines = map().getPolylines();
        // Treats the last polyline in the map's list as the path drawn most recently.
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    private static LatLng position(int deviceId) {
        TrackerData tracker = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
        // Reads the stored position, which socket pushes update, not the marker's drawn one.
        return new LatLng(tracker.getLatitude(), tracker.getLongitude());
    }

    /** Chooses the vehicle in the list tab, which brings the map back following it. */
    private void follow(int deviceId) {
        tap(R.id.layout_vehicles);
        RecyclerView list = home.findViewById(R.id.list_vehicles);
        // The list is measured and laid out at a fixed 1000 by 3000 pixels so the RecyclerView
        // creates its row views. Without that, getChildCount would be 0 and no row could be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        String name = RealmManager.getInstance().getTrackerByDeviceId(deviceId).getName();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.text_vehicleName);
            // Clicks every row with a matching name; the loop does not stop at the first.
            if (name.equals(row.getText().toString())) row.performClick();
        }
        // Done when exactly one vehicle is selected, its marker is on the map and the camera has
        // reached zoom 16.
        AppTestSupport.idleUntil(() -> session.getSelectedDeviceIdList().size() == 1 && marker(deviceId) != null
                && map().getCameraPosition().zoom == 16f);
    }

    /**
     * Pushes a new position of the car over the socket until its marker, moving for a few seconds,
     * stands there (pushed again while a refresh of the server's position still overwrites it).
     */
    private void moveCar(LatLng to) {
        // The counter sits in an array so the lambda can change it between rounds.
        final int[] round = {0};
        until(() -> {
            // Pushes on rounds 0, 20, 40 and so on, i.e. once per second of looper time at 50 ms a
            // round. It pushes only while the stored position differs from the target, so the
            // position is pushed again if a server refresh has overwritten it.
            if (round[0]++ % 20 == 0 && !near(to, position(CAR))) push(CAR, to);
            // Finished once the marker is drawn within 1e-4 degrees of the target; until() fails
            // after 300 rounds.
            return near(to, marker(CAR).getPosition());
        });
    }

    /** A position of the device as the GPS server's websocket sends it, handed to the app's socket. */
    private static void push(int deviceId, LatLng to) {
        TrackerData tracker = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
        // Nanoseconds are zeroed, so the milliseconds read ".000"; with the UTC zone the offset
        // prints as "+0000".
        String now = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).withNano(0));
        // The message is given straight to the socket's message handler. The id cycles with the
        // clock; protocol, course and total distance come from the stored tracker, so only the
        // position, speed 20 and ignition on are new.
        SocketConnection.getInstance().onMessage(null, "{\"positions\":[{\"id\":" + System.currentTimeMillis() % 1000000
                + ",\"deviceId\":" + deviceId + ",\"protocol\":\"" + tracker.getProtocol() + "\",\"valid\":true,\"serverTime\":\"" + now
                + "\",\"deviceTime\":\"" + now + "\",\"fixTime\":\"" + now + "\",\"latitude\":" + to.latitude + ",\"longitude\":" + to.longitude
                + ",\"speed\":20,\"course\":" + tracker.getCourse() + ",\"attributes\":{\"ignition\":true,\"totalDistance\":" + tracker.getTotalDistance() + "}}]}");
    }

    private void phoneAt(LatLng where) {
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // A fix is set only on the passive provider, and GPS is marked enabled, so location reads
        // from either path succeed.
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(where.latitude);
        fix.setLongitude(where.longitude);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, fix);
    }

    /** Taps the floating button with this title in the given floating menu. */
    private void fab(int menu, String title) {
        ViewGroup buttons = home.findViewById(menu);
        // Searches only the menu's direct children and clicks the first FloatingActionButton whose
        // title matches.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (button instanceof FloatingActionButton && title.equals(((FloatingActionButton) button).getTitle())) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + title);
    }

    /** Taps a view (the next tap counts once the main looper has run, as the bindings debounce). */
    private void tap(int id) {
        // Draining the looper after the click runs the tap's posted work; without it the next tap
        // would fall inside the debounce.
        home.findViewById(id).performClick();
        idle();
    }

    /** Taps a view and returns the screen it starts. */
    private Intent started(int id) {
        tap(id);
        // Returns the next screen started, which is null if the tap started none.
        return shadowOf(home).getNextStartedActivity();
    }

    /** Says yes in the dialog on screen. */
    private static void confirm() {
        // The looper runs first, so a dialog posted by the previous tap is showing before its
        // positive button is read.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The day of the shown month with this number, as the calendar draws it. */
    private static View day(View calendar, String number) {
        // Only an enabled CheckedTextView whose text is exactly the number counts, which leaves
        // out disabled cells.
        if (calendar instanceof CheckedTextView && calendar.isEnabled() && number.equals(((TextView) calendar).getText().toString())) return calendar;
        if (calendar instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) calendar).getChildCount(); i++) {
                // Depth-first search; the first match found in child order is returned.
                View found = day(((ViewGroup) calendar).getChildAt(i), number);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The item the list shows at this position, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View page(RecyclerView list, int position) {
        // The raw cast lets any item type be created and bound through the same adapter.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        if (adapter == null) return null;
        // Creates and binds a fresh holder outside the list's own layout, so any position can be
        // read even if it is off screen. The holder is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // Collects text depth-first, a TextView's own text before its children's, which fixes the
        // label-then-value order used in the asserts.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A call of the JWT API as the signed-in user, to read the server stand-in's state. */
    private JSONObject server(String method, String path, String body) throws Exception {
        // Builds a synchronous OkHttp call under the auth path with the session's bearer token. A
        // null body is sent for GET, and a JSON body otherwise. The whole response is parsed as
        // one JSON object.
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url("https://api.tracker.example/api/v1/auth/" + path)
                .header("Authorization", session.getBearerToken())
                .method(method, body == null ? null : RequestBody.create(okhttp3.MediaType.get("application/json"), body))
                .build()).execute().body().string());
    }

    /** The vehicle as the server keeps it (engine and parking state included). */
    private JSONObject latest(int deviceId) throws Exception {
        // The answer's data is keyed by device id as a string.
        return server("POST", "devices_latest_positions", "{}").getJSONObject("data").getJSONObject(String.valueOf(deviceId));
    }

    private static boolean near(LatLng a, LatLng b) {
        // Both axes must differ by less than 1e-4 degrees, about 11 m of latitude: 12.92900 and
        // 12.92905 are near, 12.929 and 12.930 are not.
        return Math.abs(a.latitude - b.latitude) < 1e-4 && Math.abs(a.longitude - b.longitude) < 1e-4;
    }

    private static void assertNear(LatLng expected, LatLng actual) {
        // The failure message prints both positions.
        assertTrue(expected + " vs " + actual, near(expected, actual));
    }

    private static void assertNear(Location expected, LatLng actual) {
        assertNear(new LatLng(expected.getLatitude(), expected.getLongitude()), actual);
    }

    /** Runs the main looper with its clock going on (a marker takes seconds to move) until the condition holds. */
    private static void until(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (done.call()) return;
                Thread.sleep(50);
            }
        } catch (Exception e) {
            // Any exception thrown by the condition ends the wait as a test failure, not a retry.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    private static void idle() {
        // Runs only the tasks already due, without advancing the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
