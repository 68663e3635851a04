/*
 * Checks that each tile of the tools tab starts the expected Activity, that the manifest declares
 * that Activity, and that it comes up. The Bolt test finds tiles through ToolsTestSupport.tapTile
 * by their label, and the MAXXLINK test clicks views by id inside the "bolt_tools" fragment. Both
 * feed the started Intent to opens(), which checks the manifest resolution before launching the
 * screen. Each test is guarded by an assumption on app_name, and since that string cannot equal
 * both names, at most one of the two runs in a given build.
 */
package in.talvivio.bolt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.activity.AdminPanelActivity;
import in.talvivio.bolt.activity.AssistantActivity;
import in.talvivio.bolt.activity.BoltAppSettingsActivity;
import in.talvivio.bolt.activity.BoltConfigurationActivity;
import in.talvivio.bolt.activity.BoltDashboardActivity;
import in.talvivio.bolt.activity.BoltGeofenceActivity;
import in.talvivio.bolt.activity.BoltHelpActivity;
import in.talvivio.bolt.activity.BoltImmobilizeActivity;
import in.talvivio.bolt.activity.BoltLoadUnloadVehicleListActivity;
import in.talvivio.bolt.activity.BoltParkingModeActivity;
import in.talvivio.bolt.activity.BoltProfileActivity;
import in.talvivio.bolt.activity.BoltReportsActivity;
import in.talvivio.bolt.activity.BoltShareVehicleActivity;
import in.talvivio.bolt.activity.BoltSubscriptionsActivity;
import in.talvivio.bolt.activity.BoltVehicleListActivity;
import in.talvivio.bolt.activity.FaqActivity;
import in.talvivio.bolt.activity.PoiListActivity;
import in.talvivio.bolt.activity.livestreaming.BoltStreamVehicleListActivity;
import in.talvivio.bolt.managers.SessionManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tools tab from the app's start: every tile opens the screen that stands for it, declared in
 * the manifest, and that screen comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltToolsFragmentTest {

    @Before
    public void setUp() {
        // The server must be running before any screen opened below makes its requests.
        AppTestSupport.startServer();
        // Creates a SessionManager on the application before any screen reads the session.
        new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everyTileOfTheBoltToolsTabOpensItsScreen() {
        // Skipped, not failed, unless the build's app_name is "Bolt".
        assumeTrue(RuntimeEnvironment.getApplication().getString(R.string.app_name).equals("Bolt"));
        FragmentActivity home = ToolsTestSupport.openTools();
        // LinkedHashMap keeps insertion order, so tiles are tapped in the order listed and a
        // failure names the first bad tile.
        Map<String, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(home.getString(R.string.dashboard), BoltDashboardActivity.class);
        tiles.put(home.getString(R.string.xml_reports), BoltReportsActivity.class);
        tiles.put(home.getString(R.string.text_immobilize), BoltImmobilizeActivity.class);
        tiles.put(home.getString(R.string.text_voice_assist), AssistantActivity.class);
        tiles.put(home.getString(R.string.text_geofence), BoltGeofenceActivity.class);
        tiles.put(home.getString(R.string.text_poi), PoiListActivity.class);
        tiles.put(home.getString(R.string.xml_app_settings), BoltAppSettingsActivity.class);
        tiles.put(home.getString(R.string.text_edit_vehicle_info), BoltVehicleListActivity.class);
        tiles.put(home.getString(R.string.text_profile), BoltProfileActivity.class);
        tiles.put(home.getString(R.string.text_sms_commands), BoltConfigurationActivity.class);
        tiles.put(home.getString(R.string.text_subscriptions), BoltSubscriptionsActivity.class);
        tiles.put(home.getString(R.string.text_load_unload), BoltLoadUnloadVehicleListActivity.class);
        // This tile is matched by the literal label "CCTV" rather than a string resource.
        tiles.put("CCTV", BoltStreamVehicleListActivity.class);
        tiles.put(home.getString(R.string.admin), AdminPanelActivity.class);
        tiles.put(home.getString(R.string.text_faq), FaqActivity.class);

        for (Map.Entry<String, Class<?>> tile : tiles.entrySet()) {
            // tapTile returns the Intent the tap started, or null, which the next assertion
            // reports under the tile's label.
            Intent started = ToolsTestSupport.tapTile(home, tile.getKey());
            assertNotNull(tile.getKey(), started);
            assertEquals(tile.getKey(), tile.getValue().getName(), started.getComponent().getClassName());
            opens(started);
        }
    }

    @Test
    public void everyTileOfTheMaxxlinkToolsTabOpensItsScreen() {
        // Skipped unless the build's app_name is "MAXXLINK".
        assumeTrue(RuntimeEnvironment.getApplication().getString(R.string.app_name).equals("MAXXLINK"));
        FragmentActivity home = ToolsTestSupport.openTools();
        // Keyed by view id, since these tiles are clicked directly rather than found by label.
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.maxx_mode, BoltParkingModeActivity.class);
        tiles.put(R.id.maxx_zone, BoltGeofenceActivity.class);
        tiles.put(R.id.google_al, AssistantActivity.class);
        tiles.put(R.id.immoblized, BoltImmobilizeActivity.class);
        tiles.put(R.id.reports, BoltReportsActivity.class);
        tiles.put(R.id.profile, BoltProfileActivity.class);
        tiles.put(R.id.support, BoltHelpActivity.class);
        tiles.put(R.id.setting, BoltAppSettingsActivity.class);
        tiles.put(R.id.dashboard, BoltDashboardActivity.class);
        tiles.put(R.id.share, BoltShareVehicleActivity.class);
        tiles.put(R.id.subscription, BoltSubscriptionsActivity.class);

        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            // getNextStartedActivity removes what it returns, so this empties the queue and the
            // Intent read after the click belongs to that click.
            while (shadowOf(home).getNextStartedActivity() != null) {
                // drops what the home screen started before the tap
            }
            // Throws if no fragment has the tag "bolt_tools" or it has no view yet.
            home.getSupportFragmentManager().findFragmentByTag("bolt_tools").getView().findViewById(tile.getKey()).performClick();
            // Lets the click's posted work run so the Activity start is recorded.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(tile.getValue().getName(), started.getComponent().getClassName());
            opens(started);
        }
    }

    /** The screen is declared in the manifest, as a phone needs to start it, and comes up. */
    private static void opens(Intent started) {
        // resolveActivity returns null when no manifest entry matches the Intent; the message
        // names the missing class.
        assertNotNull(started.getComponent().getClassName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        Activity screen = AppTestSupport.open(started).get();
        // Makes sure the Activity that came up is the one the Intent named.
        assertEquals(started.getComponent().getClassName(), screen.getClass().getName());
    }
}
