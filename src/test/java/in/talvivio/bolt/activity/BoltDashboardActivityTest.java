/*
 * A Robolectric test for the fleet dashboard. It opens home and waits until Realm holds a positive
 * fleet total, then reaches the dashboard through the tools list. The test checks that the totals
 * and the geofence split agree with Realm and with the inside-geofence dialog. It then narrows the
 * distance pages with the vehicle picker and follows the ignition tile to the vehicle list.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static in.talvivio.bolt.VehicleTestSteps.openStarted;
import static in.talvivio.bolt.VehicleTestSteps.started;
import static in.talvivio.bolt.VehicleTestSteps.tap;
import static in.talvivio.bolt.VehicleTestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The fleet dashboard, opened from the tools tab after login. */
@RunWith(RobolectricTestRunner.class)
public class BoltDashboardActivityTest {

    @Test
    public void theDashboardCountsTheFleetListsGeofenceVehiclesSearchesAndOpensAStateOnTheList() {
        Activity home = AppTestSupport.openHome().get();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Entry 4 of state count "1" is the fleet total compared below; waiting for it to
                // be positive means the fleet has synced.
                return RealmManager.getInstance().getStateCount("1").get(4) > 0;
            }
        });
        home.findViewById(R.id.layout_boltTools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tools list is laid out first so that tap can find the dashboard row by its text.
        tap(layOut((ViewGroup) home.findViewById(R.id.list_boltTools)), home.getString(R.string.dashboard));
        final Activity dashboard = openStarted(BoltDashboardActivity.class);
        final RecyclerView distances = dashboard.findViewById(R.id.list_distanceDashboard);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The distance pages are ready when there is one page per vehicle in Realm.
                return distances.getAdapter() != null && distances.getAdapter().getItemCount() == RealmManager.getInstance().getAllData().size();
            }
        });

        // The demo fleet has four vehicles, more when other tests have added some to the server.
        long total = RealmManager.getInstance().getStateCount("1").get(4);
        assertTrue(total >= 4);
        assertEquals(String.valueOf(total), text(dashboard, R.id.txt_total_vehicles));
        long inside = Long.parseLong(text(dashboard, R.id.txt_inside_geofence));
        // Every vehicle is either inside or outside a geofence, so the two figures add up to the
        // total.
        assertEquals(total, inside + Long.parseLong(text(dashboard, R.id.txt_outside_geofence)));
        dashboard.findViewById(R.id.layout_insideGeofence).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog geofence = ShadowDialog.getLatestDialog();
        assertEquals("Inside geofence", ((TextView) geofence.findViewById(R.id.text_titleVehicleList)).getText().toString());
        // The inside-geofence dialog lists exactly as many vehicles as its tile counts.
        assertEquals(inside, ((RecyclerView) geofence.findViewById(R.id.list_vehicleList)).getAdapter().getItemCount());
        geofence.dismiss();

        // The vehicle picker narrows the distance pages to the chosen vehicle.
        dashboard.findViewById(R.id.text_searchVehicleDashboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(layOut((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list_searchDialog)), "KA01 AB 1234");
        assertEquals("KA01 AB 1234", text(dashboard, R.id.text_searchVehicleDashboard));
        // Once one vehicle is chosen, the distance adapter holds a single page.
        assertEquals(1, distances.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();

        // The ignition-on tile starts the main activity on the vehicle list with the dashboard
        // flag set, and records state 2 as the one selected.
        dashboard.findViewById(R.id.layout_ignitionOnDash).performClick();
        Intent list = started(BoltMainActivity.class.getName());
        assertEquals("add_vehicle", list.getStringExtra("fragmentFlag"));
        assertTrue(list.getBooleanExtra("showDashboard", false));
        assertEquals(2, SessionManager.getInstance(dashboard).getVehicleStateSelected());
    }
}
