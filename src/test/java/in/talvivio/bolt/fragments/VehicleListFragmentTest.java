/*
 * Tests the home screen's vehicle list tab after login, using the data the home screen loads for
 * the demo user. The first test checks the header count, the state counter filter, the search box,
 * the address service filling a row, and that tapping a row switches to the map. The second opens
 * the branch tree, picks the sub-user "Ravi Kumar" and checks that the session and header show
 * that user's counts. Both start from openListTab, which waits for the Realm data the list depends
 * on.
 */
package in.talvivio.bolt.fragments;

import static in.talvivio.bolt.VehicleTestSteps.find;
import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static in.talvivio.bolt.VehicleTestSteps.startedService;
import static in.talvivio.bolt.VehicleTestSteps.tap;
import static in.talvivio.bolt.VehicleTestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.DeviceListAddressService;
import in.talvivio.bolt.managers.DeviceRealmManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The vehicle list tab of the home screen, after login, against the server stand-in (demo user:
 * four vehicles, of which one sub-user's).
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleListFragmentTest {

    @Test
    public void theListCountsFiltersSearchesFillsAddressesAndOpensAVehicleOnTheMap() {
        final FragmentActivity home = openListTab();
        final RecyclerView list = home.findViewById(R.id.list_vehicles);

        // The demo fleet has four vehicles, more when other tests have added some to the server.
        long total = RealmManager.getInstance().getStateCount("1").get(4);
        assertTrue(total >= 4);
        assertEquals("View all vehicles (" + total + ")", text(home, R.id.text_viewAllVehicles));

        // The "offline" counter filters the list to the offline vehicles stored from the server.
        home.findViewById(R.id.layout_offlineVehicle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the counter stores state 4 in the session as the active filter.
        assertEquals(4, SessionManager.getInstance(home).getVehicleStateSelected());
        // The filtered list must hold exactly the devices stored with that state.
        assertEquals(DeviceRealmManager.getInstance().getAllDevicesByState(4).size(), list.getAdapter().getItemCount());
        // "View all" clears the filter before the search, so the search runs over the whole fleet.
        home.findViewById(R.id.text_viewAllVehicles).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) home.findViewById(R.id.edt_searchVehicle)).setText("ka01");
        // The count is taken right after setText with no looper idle, so the filter has to apply
        // without waiting for queued tasks.
        assertEquals(1, list.getAdapter().getItemCount());

        // The address service runs as Android runs a started IntentService; the row shows its answer.
        Robolectric.buildIntentService(DeviceListAddressService.class, startedService(DeviceListAddressService.class)).create().startCommand(0, 1);
        // Passes only when device 101 has a real address in Realm and the first row shows that
        // same text, so the row is known to be bound to the fresh value.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String address = RealmManager.getInstance().getTrackerByDeviceId(101).getAddress();
                return !address.equals("No address available") && address.equals(
                        ((TextView) layOut(list).getChildAt(0).findViewById(R.id.text_vehicleListAddress)).getText().toString());
            }
        });
        View row = layOut(list).getChildAt(0);
        assertEquals("KA01 AB 1234", ((TextView) row.findViewById(R.id.text_vehicleName)).getText().toString());

        // Tapping the vehicle selects it alone and shows it on the map tab.
        tap(row.findViewById(R.id.text_vehicleCurrentSpeed));
        // The selection is replaced by 101 alone, not added to earlier picks.
        assertEquals("[101]", SessionManager.getInstance(home).getSelectedDeviceIdList().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("map").isVisible());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("add_vehicle").isVisible());
    }

    @Test
    public void theBranchTreeShowsTheCountsOfTheChosenSubUser() {
        FragmentActivity home = openListTab();
        // Opens the branch tree of users.
        home.findViewById(R.id.text_userListMain).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final ViewGroup tree = home.findViewById(R.id.viewpager_userMain);
        // Expanding the top user loads its sub-users, so the wait below polls until the child name
        // appears.
        tap(tree, "Demo Fleet");
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(tree, "Ravi Kumar") != null;
            }
        });
        tap(tree, "Ravi Kumar");
        // The counts for tree id "2" are fetched after the pick; the test waits until they hold
        // the single vehicle asserted below.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RealmManager.getInstance().getStateCount("2").get(4) == 1;
            }
        });
        // One more idle so the header views are refreshed from the counts just stored.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", SessionManager.getInstance(home).getselectedtreeviewid());
        assertEquals("Ravi Kumar", text(home, R.id.text_userListMain));
        assertEquals("View all vehicles (1)", text(home, R.id.text_viewAllVehicles));
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_deselectAllUsers).getVisibility());
    }

    /** Logs in, waits for the devices the home screen loads, and opens the vehicles tab. */
    private static FragmentActivity openListTab() {
        // openHome logs in and starts the home screen; get() returns its Activity.
        FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the state counts and device 101 must be stored, since each test reads them
                // straight after.
                return RealmManager.getInstance().getStateCount("1").get(4) > 0
                        && RealmManager.getInstance().getTrackerByDeviceId(101) != null;
            }
        });
        home.findViewById(R.id.layout_vehicles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
