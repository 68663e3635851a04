/*
 * Replays a trip from the reports screen. The test picks a date range, fetches the trips, waits
 * for the address lookups, taps the first row and opens the replay activity that the tap starts.
 * It then checks the route, markers and shapes on the map, starts playback, and pauses it at seek
 * position 3 to compare the vehicle with route point 3. Helpers find markers by title, get the
 * GoogleMap from its fragment, and step the main looper one task at a time, because the replay
 * animation moves with the looper clock.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.activity.ReportSteps.day;
import static in.talvivio.bolt.activity.ReportSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.VehicleTestSteps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Route replay from the app's start: a trip row of the reports screen opens the trip's route on the
 * map (the positions the server stand-in computes along the route, every minute), and play moves the
 * vehicle along it point by point.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltReportMapActivityTest {

    @Test
    public void aTripRowOpensItsRouteAndPlayStepsTheVehicleAlongIt() {
        // Allowed earlier, as on a phone where the user granted it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity reports = ReportSteps.openReports();
        reports.findViewById(R.id.text_pickDate).performClick();
        ReportSteps.pickDays(day(-2), day(-1));
        final RecyclerView trips = reports.findViewById(R.id.list_tripReportList);
        reports.findViewById(R.id.img_getReports).performClick();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return trips.getAdapter().getItemCount() > 0;
            }
        });
        // The start and end addresses are filled by lookups, so waiting on the first row's end
        // address makes sure the row is complete before it is tapped.
        ReportSteps.runAddressLookups();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ReportSteps.text(rows(trips).get(0), R.id.text_reportEndAddress).isEmpty();
            }
        });
        VehicleTestSteps.tap(rows(trips).get(0).findViewById(R.id.text_reportStartAddress));
        // waitForStart returns the intent the tap started, and opening it gives the replay
        // activity.
        final BoltReportMapActivity replay = (BoltReportMapActivity) AppTestSupport.open(AppTestSupport.waitForStart(reports)).get();
        final GoogleMap map = map(replay.getSupportFragmentManager(), R.id.map_reportMap);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The route polyline appears only once the trip's positions are loaded.
                return map.getPolylines().size() > 0;
            }
        });

        // 08:30 to 09:20, one position a minute; the depot circle and the yard polygon on the way.
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // 08:30 to 09:20 is 50 minutes with one point each minute, counting both ends, so 51
        // points with indexes 0 to 50.
        assertEquals(51, route.size());
        assertEquals("KA01 AB 1234", ((TextView) replay.findViewById(R.id.text_reportVehicleName)).getText().toString());
        assertEquals(1, map.getCircles().size());
        assertEquals(1, map.getPolygons().size());
        assertEquals(1, titled(map, "Direction").size());
        Marker start = titled(map, "Start location").get(0);
        assertEquals(route.get(0), start.getPosition());
        assertEquals(route.get(50), titled(map, "End location").get(0).getPosition());
        // showInfoWindow fills the info window view the map returns, and its second snippet holds
        // the start address.
        start.showInfoWindow();
        assertEquals("Address: MG Road, Bengaluru, Karnataka, India",
                ((TextView) map.getInfoWindowView().findViewById(R.id.snippet2)).getText().toString());

        // The first tap on this button starts playback.
        replay.findViewById(R.id.img_reportPauseReplay).performClick();
        final SeekBar seekBar = replay.findViewById(R.id.seekbar_report);
        runLooperUntil(new Callable<Boolean>() {
            public Boolean call() {
                return seekBar.getProgress() == 3;
            }
        });
        // The second tap pauses; the marker may still be moving toward point 3, hence the next
        // wait.
        replay.findViewById(R.id.img_reportPauseReplay).performClick();
        // The moving vehicle is the marker with no title, which titled finds when given null.
        final Marker vehicle = titled(map, null).get(0);
        runLooperUntil(new Callable<Boolean>() {
            public Boolean call() {
                return near(vehicle.getPosition(), route.get(3));
            }
        });
        // After idling, the progress must still be 3, which shows that the pause held.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, seekBar.getProgress());
        // Position 3 is three minutes after 08:30, so 08:33 AM.
        assertEquals("08:33 AM", ((TextView) replay.findViewById(R.id.text_reportCurrentTime)).getText().toString());
        // The pattern allows only 0.1 up to just under 1 Km: a first decimal of zero, or any whole
        // part other than 0, fails.
        assertTrue(((TextView) replay.findViewById(R.id.text_reportCurentDistance)).getText().toString().matches("0\\.[1-9]\\d* Km"));
    }

    static List<Marker> titled(GoogleMap map, String title) {
        List<Marker> found = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            // A null title matches only untitled markers; otherwise the titles must be equal.
            if (title == null ? m.getTitle() == null : title.equals(m.getTitle())) found.add(m);
        }
        return found;
    }

    /** Runs the main looper task by task (its clock moves with the animation frames), for at most 20000 tasks. */
    static void runLooperUntil(Callable<Boolean> done) {
        try {
            // done is checked before every task, and the final assertTrue fails if 20000 tasks
            // pass without it becoming true.
            for (int i = 0; i < 20000 && !done.call(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
            assertTrue(done.call());
        } catch (Exception e) {
            // Exceptions thrown by done are wrapped; the AssertionError from assertTrue is an
            // Error, so it passes through unchanged.
            throw new AssertionError(e);
        }
    }

    static boolean near(LatLng a, LatLng b) {
        // 1e-9 degrees requires the marker to sit on the route point itself, allowing only
        // floating-point error.
        return Math.abs(a.latitude - b.latitude) < 1e-9 && Math.abs(a.longitude - b.longitude) < 1e-9;
    }

    /** The map that the map fragment of the given id hands out. */
    static GoogleMap map(FragmentManager fragments, int id) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragments.findFragmentById(id)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Idling the main looper lets the callback run before map[0] is read; if it has not run,
        // null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
