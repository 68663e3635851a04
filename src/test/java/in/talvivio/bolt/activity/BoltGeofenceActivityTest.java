/*
 * Robolectric tests for the geofence list, drawing and show-hide screens. openGeofences and its
 * overloads open the list and wait for a given number of rows: 2 for the seeded geofences, or 3
 * once a test has saved one. A save starts TaskStatusService; followTask runs that service and
 * advances the looper clock until the geofence query finds the expected entry on the server. map
 * and homeMap return a GoogleMap by registering a callback and idling the main looper. closeAll
 * runs after each test, and the line test deletes its geofence so the later tests see only the
 * seeded rows.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static in.talvivio.bolt.VehicleTestSteps.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.LatLng;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TaskStatusService;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.fragments.BoltGeofenceFragment;
import in.talvivio.bolt.helper.API;
import in.talvivio.bolt.managers.SessionManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The geofence screens from the tools tab: the lists from the server, a circle drawn, saved,
 * edited and deleted, a polygon and a line drawn, and the shown set chosen in the settings, as the
 * home map draws it.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltGeofenceActivityTest {

    @After
    public void tearDown() {
        // Closes the activities each test opened, so none carries over into the next test.
        AppTestSupport.closeAll();
    }

    @Test
    public void theListsShowTheUsersGeofencesAndThoseOfAVehicle() {
        Activity screen = openGeofences();
        // The vehicle tab: the first vehicle (101) has both geofences linked.
        ToolsTestSupport.click(screen, R.id.text_vehicles);
        // The vehicle tab is ready when two rows show a checked switch.
        AppTestSupport.idleUntil(() -> linked(screen) == 2);
        assertEquals("KA01 AB 1234", ((TextView) screen.findViewById(R.id.text_searchedItemGeofence)).getText().toString());
    }

    @Test
    public void aDrawnCircleIsSavedEditedAndDeleted() throws Exception {
        Activity list = openGeofences();
        // The drawing screen is opened directly for device 101 instead of through the list.
        FragmentActivity draw = (FragmentActivity) AppTestSupport.open(new Intent(list, BoltGeofenceMapActivity.class).putExtra("deviceId", 101)).get();
        // A single tap on the map in the default mode draws one circle.
        map(draw).performMapClick(new LatLng(12.95, 77.60));
        assertEquals(1, map(draw).getCircles().size());
        ToolsTestSupport.click(draw, R.id.img_submitGeo);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edt_geofenceName)).setText("Test yard");
        name.findViewById(R.id.btn_Ok).performClick();
        // The save goes out as a task, and followTask runs until the server lists the new name.
        followTask(() -> geofence("Test yard") != null);
        // The saved area holds the tapped centre, as latitude then longitude, with a radius of
        // 500.0.
        assertEquals("CIRCLE (12.95 77.6, 500.0)", geofence("Test yard").getString("area"));

        // The list, opened again, shows it; a tap opens it for editing with its shape and name.
        Activity lists = openGeofences(3);
        RecyclerView rows = layOut((RecyclerView) lists.findViewById(R.id.list_geofenceType));
        VehicleTestSteps.tap(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_geofenceName));
        FragmentActivity edit = (FragmentActivity) AppTestSupport.open(shadowOf(lists).getNextStartedActivity()).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map(edit).getCircles().size());
        assertEquals(new LatLng(12.95, 77.60), map(edit).getCircles().get(0).getCenter());
        ToolsTestSupport.click(edit, R.id.img_submitGeo);
        EditText prefilled = ShadowDialog.getLatestDialog().findViewById(R.id.edt_geofenceName);
        assertEquals("Test yard", prefilled.getText().toString());
        prefilled.setText("Test yard 2");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Ok).performClick();
        followTask(() -> geofence("Test yard 2") != null);

        // A swipe, confirmed, deletes it on the server.
        Activity again = openGeofences(3);
        // The list's fragment is the first one in the manager; onSwiped is called directly with
        // position 2 instead of acting out a swipe gesture.
        BoltGeofenceFragment fragment = (BoltGeofenceFragment) ((FragmentActivity) again).getSupportFragmentManager().getFragments().get(0);
        RecyclerView left = layOut((RecyclerView) again.findViewById(R.id.list_geofenceType));
        fragment.onSwiped(left.findViewHolderForAdapterPosition(2), ItemTouchHelper.RIGHT, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion is complete when the server no longer lists the geofence and the list is
        // back to 2 rows.
        AppTestSupport.idleUntil(() -> geofence("Test yard 2") == null && left.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theChosenGeofencesAreTheOnesShown() {
        AppTestSupport.openHome();
        Activity settings = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), BoltShowHIdeGeofenceActivity.class)).get();
        RecyclerView rows = settings.findViewById(R.id.list_showHideGeofences);
        // There is one row for each of the 2 geofences.
        AppTestSupport.idleUntil(() -> layOut(rows).getChildCount() == 2);
        // After tapping the switch on row 1, the activated list holds only id 2.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_availableGeoSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2]", SessionManager.getInstance(settings).getActivatedGeofenceIdList().toString());
        // The select-all switch activates both geofences.
        ToolsTestSupport.click(settings, R.id.switch_selectDeselectAllGeofence);
        assertEquals(2, SessionManager.getInstance(settings).getActivatedGeofenceIdList().size());
        // The depot switched off again: back on the home map, only the yard's polygon is drawn.
        layOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_availableGeoSwitch).performClick();
        // The back arrow finishes the screen and starts the app settings; back from there starts
        // home, so each screen is built from the previous one's intent.
        ToolsTestSupport.click(settings, R.id.img_goBackShowHideGeofence);
        assertTrue(settings.isFinishing());
        Activity appSettings = AppTestSupport.open(shadowOf(settings).getNextStartedActivity()).get();
        appSettings.onBackPressed();
        assertTrue(appSettings.isFinishing());
        FragmentActivity home = (FragmentActivity) AppTestSupport.open(shadowOf(appSettings).getNextStartedActivity()).get();
        ToolsTestSupport.click(home, R.id.layout_tracking);
        // The map tab is built asynchronously; the wait ends once its map exists and holds one
        // polygon, whose first point is then checked.
        AppTestSupport.idleUntil(() -> homeMap(home) != null && homeMap(home).getPolygons().size() == 1);
        assertTrue(homeMap(home).getCircles().isEmpty());
        assertEquals(new LatLng(12.85, 77.654), homeMap(home).getPolygons().get(0).getPoints().get(0));
    }

    @Test
    public void aDrawnPolygonGivesWayToALineThatIsSaved() throws Exception {
        Activity list = openGeofences();
        FragmentActivity draw = (FragmentActivity) AppTestSupport.open(new Intent(list, BoltGeofenceMapActivity.class).putExtra("deviceId", 101)).get();
        // In polygon mode, two taps draw nothing; the third tap makes a 3-point polygon.
        shape(draw, R.string.text_polygon);
        map(draw).performMapClick(new LatLng(12.95, 77.60));
        map(draw).performMapClick(new LatLng(12.96, 77.60));
        assertTrue(map(draw).getPolygons().isEmpty());
        map(draw).performMapClick(new LatLng(12.96, 77.61));
        assertEquals(3, map(draw).getPolygons().get(0).getPoints().size());
        // Another shape starts afresh; a line is drawn from its second point.
        shape(draw, R.string.text_polyline);
        assertTrue(map(draw).getPolygons().isEmpty());
        map(draw).performMapClick(new LatLng(12.95, 77.60));
        map(draw).performMapClick(new LatLng(12.97, 77.62));
        // Two taps give a line of 2 points.
        assertEquals(2, map(draw).getPolylines().get(0).getPoints().size());
        ToolsTestSupport.click(draw, R.id.img_submitGeo);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_geofenceName)).setText("Test road");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Ok).performClick();
        followTask(() -> geofence("Test road") != null);
        // The line is stored as LINESTRING with both points, latitude first.
        assertEquals("LINESTRING (12.95 77.6, 12.97 77.62)", geofence("Test road").getString("area"));
        // The server stand-in lives as long as the JVM: the next tests count the seeded geofences only.
        new OkHttpClient().newCall(new Request.Builder().url(API.TRACKAPI_URL + "geofences/" + geofence("Test road").getInt("id"))
                .header("Authorization", Credentials.basic(AppTestSupport.USER, AppTestSupport.PASSWORD)).delete().build()).execute().close();
    }

    // ------------------------------------------------------------------ steps

    private static Activity openGeofences() {
        // The server and the location permission are set up before the tools tab opens the list.
        AppTestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity home = ToolsTestSupport.openTools();
        Intent intent = ToolsTestSupport.tapTile(home, home.getString(R.string.text_geofence));
        // The tile has to start the geofence list, not some other screen.
        assertEquals(BoltGeofenceActivity.class.getName(), intent.getComponent().getClassName());
        // 2 is the number of seeded geofences.
        return openGeofences(intent, 2);
    }

    private static Activity openGeofences(int count) {
        return openGeofences(new Intent(RuntimeEnvironment.getApplication(), BoltGeofenceActivity.class), count);
    }

    private static Activity openGeofences(Intent intent, int count) {
        final Activity screen = AppTestSupport.open(intent).get();
        // Each poll goes through list, which idles first, so rows posted since the last check are
        // seen.
        AppTestSupport.idleUntil(() -> list(screen, R.id.list_geofenceType) != null
                && list(screen, R.id.list_geofenceType).getAdapter().getItemCount() == count);
        return screen;
    }

    /**
     * Counts the checked switches among the rows laid out on screen only.
     */
    private static int linked(Activity screen) {
        RecyclerView rows = layOut(list(screen, R.id.list_geofenceList));
        int on = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((android.widget.CompoundButton) rows.getChildAt(i).findViewById(R.id.img_availableGeoSwitch)).isChecked()) on++;
        }
        return on;
    }

    private static RecyclerView list(Activity a, int id) {
        // Idles before the lookup so the list's view and adapter are present.
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(id);
    }

    private static GoogleMap map(FragmentActivity activity) {
        // A one-element array holds the map for the lambda; the callback runs during the idle, and
        // null is returned if the map was not delivered.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_addGeofence)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The map the home screen's map tab shows, or null before it is up. */
    private static GoogleMap homeMap(FragmentActivity home) {
        final GoogleMap[] map = new GoogleMap[1];
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("map");
        // Null while the map tab is not added or has no view yet, which lets callers keep polling.
        if (tab == null || tab.getView() == null) return null;
        ((SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.map1)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Picks a shape from the drawing screen's floating menu. */
    private static void shape(FragmentActivity draw, int title) {
        ViewGroup menu = draw.findViewById(R.id.multiple_actions);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The shape is matched by button title; if no button matches, an AssertionError names
            // the missing shape.
            if (menu.getChildAt(i) instanceof FloatingActionButton && draw.getString(title).equals(((FloatingActionButton) menu.getChildAt(i)).getTitle())) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no shape " + draw.getString(title));
    }

    /** Runs the task service the save started until the server has carried the task out. */
    private static void followTask(final Callable<Boolean> done) {
        // The service is built from the intent the save started, then created and given a start
        // command, so its polling begins.
        Robolectric.buildService(TaskStatusService.class, startedService(TaskStatusService.class)).create().startCommand(0, 1);
        AppTestSupport.idleUntil(() -> {
            // The service polls the task every 2 s of the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return done.call();
        });
    }

    /** The user's geofence of this name on the server stand-in, or null. */
    private static JSONObject geofence(String name) throws Exception {
        // The query authenticates with the session's bearer token; the scan returns the first
        // geofence with the name, or null.
        Request request = new Request.Builder().url("https://api.tracker.example/api/v1/auth/tc_geofences")
                .header("Authorization", SessionManager.getInstance(RuntimeEnvironment.getApplication()).getBearerToken()).build();
        // try-with-resources closes the response, so no connection is left open.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JSONArray data = new JSONObject(response.body().string()).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                if (name.equals(data.getJSONObject(i).getString("name"))) return data.getJSONObject(i);
            }
            return null;
        }
    }
}
