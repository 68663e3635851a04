/*
 * Robolectric tests for the reachability alert screen, run from a logged-in home screen through to
 * the server and back to the reports list. The first test walks the whole flow: pick a vehicle and
 * alert types, find a place, type a radius, pick days and times, and create the alert. It then
 * finds that alert in the reachability report. It borrows PoiListActivityTest's geocoder shadow
 * and its static latch, and resets that latch in a finally block, because this class has no
 * teardown. The second test checks how a typed radius and a stored circle geofence share the map,
 * and the error shown when no geofence is stored. fab() searches the view tree for a menu button
 * by its title, and tap() sends a touch to a given row.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.activity.ReportSteps.day;
import static in.talvivio.bolt.activity.ReportSteps.rows;
import static in.talvivio.bolt.activity.ReportSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.MapView;
import com.google.android.libraries.maps.SupportMapFragment;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.activity.searchPlaces.PlacesSearchActivity;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.text.SimpleDateFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A reachability alert from the app's start: the map tab's "Reachability" button, a vehicle, the
 * alert types the server offers, a place found by the place search, a radius and days; the server
 * stand-in stores the alert and the reports screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachabilityActivityTest {

    @Test
    @Config(shadows = PoiListActivityTest.PhoneGeocoder.class)
    public void anAlertCreatedForAPlaceIsStoredOnTheServerAndListedInTheReachabilityReport() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Activity home = ReportSteps.openHome();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The menu's buttons may appear after the vehicles load, so this waits for both
                // conditions.
                return RealmManager.getInstance().getAllData().size() > 0 && fab(home.getWindow().getDecorView(), "Reachability") != null;
            }
        });
        fab(home.getWindow().getDecorView(), "Reachability").performClick();
        // waitForStart yields the intent that the button started, and that intent is opened as the
        // next activity.
        final ReachabilityActivity alert = (ReachabilityActivity) AppTestSupport.open(AppTestSupport.waitForStart(home)).get();

        alert.findViewById(R.id.txtSelectVehicle).performClick();
        ReportSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Kid's Watch");
        assertEquals("Kid's Watch", ((TextView) alert.findViewById(R.id.txtSelectVehicle)).getText().toString());

        // Clears earlier dialogs, so the wait below cannot pick up a stale one.
        ShadowAlertDialog.reset();
        alert.findViewById(R.id.txtSelectBike).performClick();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // ProgressDialog is itself an AlertDialog, so the loading spinner has to be
                // skipped to reach the list of types.
                return ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
            }
        });
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        types.getListView().performItemClick(null, 0, 0);
        // Checks items 0 and 2; the positive button then writes each checked label followed by a
        // newline.
        types.getListView().performItemClick(null, 2, 2);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Push notification\nSMS\n", ((TextView) alert.findViewById(R.id.txtSelectBike)).getText().toString());

        alert.findViewById(R.id.txtReachabilityGoogleAddress).performClick();
        // Started for a result, so it is taken from the for-result queue.
        Intent search = shadowOf(alert).getNextStartedActivityForResult().intent;
        final PlacesSearchActivity places = (PlacesSearchActivity) AppTestSupport.open(search).get();
        ((EditText) places.findViewById(R.id.edt_placesSearch)).setText("MG Road");
        final RecyclerView found = places.findViewById(R.id.list_searchedPlaces);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return found.getAdapter() != null && found.getAdapter().getItemCount() > 0;
            }
        });
        tap(found, rows(found).get(0));
        // Picking a row sets the result and finishes the places screen.
        assertTrue(places.isFinishing());
        // On a slow network the screen goes on showing the place while the geocoder looks it up.
        PoiListActivityTest.PhoneGeocoder.network = new CountDownLatch(1);
        // The latch is static and shared with the other class's tests, so the finally block clears
        // it even when an assertion fails.
        try {
            shadowOf(alert).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            TextView address = alert.findViewById(R.id.txtReachabilityGoogleAddress);
            assertEquals(shadowOf(places).getResultIntent().getStringExtra("placeAddress"), address.getText().toString());
            PoiListActivityTest.PhoneGeocoder.network.countDown();
            AppTestSupport.idleUntil(() -> PoiListActivityTest.PhoneGeocoder.LINE.equals(address.getText().toString()));
        } finally {
            PoiListActivityTest.PhoneGeocoder.network = null;
        }

        ((EditText) alert.findViewById(R.id.edtReachabilityRadius)).setText("1");
        // Today and tomorrow, then 09:00 - 17:59 set on the pickers: the times confirmed are the times sent.
        alert.findViewById(R.id.txtSelectDateAndTime).performClick();
        Dialog dates = ReportSteps.tapDays(day(0), day(1));
        ((TimePicker) dates.findViewById(R.id.timePicker_playbackStart)).setHour(9);
        ((TimePicker) dates.findViewById(R.id.timePicker_playbackEnd)).setHour(17);
        dates.findViewById(R.id.text_confirmDate).performClick();
        // The app reads the times as India time (UTC+5:30).
        SimpleDateFormat utcDay = new SimpleDateFormat("yyyy-MM-dd");
        // 09:00 at UTC+5:30 is 03:30 UTC on the same day.
        assertEquals(utcDay.format(day(0).getDate()) + "T03:30:00.000Z", SessionManager.getInstance(alert).getSelectedDateFrom());
        // 17:59 minus 5:30 gives 12:29 UTC; the end minute is 59 although only the hour was set.
        assertEquals(utcDay.format(day(1).getDate()) + "T12:29:00.000Z", SessionManager.getInstance(alert).getSelectedDateTo());
        // Reset, so the wait below sees only the toast raised by creating the alert.
        ShadowToast.reset();
        alert.findViewById(R.id.btnCreate).performClick();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals("Alert added successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(alert.isFinishing());

        // The reports screen: that vehicle's reachability alerts of today.
        Activity reports = ReportSteps.openReports(home);
        reports.findViewById(R.id.layout_selectVehicle).performClick();
        ReportSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Kid's Watch");
        reports.findViewById(R.id.layout_selectType).performClick();
        ReportSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "REACHABILITY");
        reports.findViewById(R.id.text_pickDate).performClick();
        // Confirms without tapping a day, so the report keeps the dialog's default dates.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirmDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reports.findViewById(R.id.img_getReports).performClick();
        final RecyclerView listed = reports.findViewById(R.id.listReachabilityReport);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return listed.getAdapter() != null && listed.getAdapter().getItemCount() > 0;
            }
        });
        // Robolectric only queues started services, so the queued address lookups are run here by
        // hand.
        ReportSteps.runAddressLookups();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the last item as the new alert; this relies on rows() laying out every item as a
        // child on its tall screen.
        View row = rows(listed).get(listed.getAdapter().getItemCount() - 1);
        assertEquals("103", text(row, R.id.txtReachabilityVehicleName));
        // The radius typed as "1" is shown in kilometres with one decimal place.
        assertEquals("1.0 km", text(row, R.id.txtReachabilityRadius));
        // The car is drawn on the row's map where the alert was reached, and not at all before.
        final GoogleMap[] rowMap = new GoogleMap[1];
        ((MapView) row.findViewById(R.id.mapReachability)).getMapAsync(map -> rowMap[0] = map);
        shadowOf(Looper.getMainLooper()).idle();
        // Expects one marker when the row's status reads "reached", and none otherwise.
        assertEquals("reached".equals(text(row, R.id.txtReachabilityStatus)) ? 1 : 0, rowMap[0].getMarkers().size());
    }

    @Test
    public void aTypedRadiusLeavesThePickedGeofenceAsItIsAndAnAlertOnAGeofenceNeedsOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = ReportSteps.openHome();
        // Waits for a circle geofence, which the toggle below picks.
        AppTestSupport.idleUntil(() -> !RealmManager.getInstance().getGeofencesOnlyCircle().isEmpty());
        FragmentActivity alert = (FragmentActivity) AppTestSupport.open(new Intent(home, ReachabilityActivity.class)).get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) alert.getSupportFragmentManager().findFragmentById(R.id.mapReachability)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        // Half a kilometre, typed from its decimal point on.
        EditText radius = alert.findViewById(R.id.edtReachabilityRadius);
        // A lone decimal point is typed first, the way a user would type it; it must not break the
        // radius parsing.
        radius.setText(".");
        radius.setText(".5");
        shadowOf(Looper.getMainLooper()).idle();
        // ".5" km gives a circle of 500 m, within 0.1 m.
        assertEquals(500, map[0].getCircles().get(0).getRadius(), 0.1);
        // The depot geofence (400 m) chosen instead stays on the map once the camera settles.
        alert.findViewById(R.id.toggleExistingGeofence).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only one circle remains: the picked geofence replaces the typed one.
        assertEquals(1, map[0].getCircles().size());
        assertEquals(400, map[0].getCircles().get(0).getRadius(), 0.1);

        // With no circle geofence stored, none is picked, and create says so.
        RealmManager.getInstance().deleteGeofenceRow(1);
        // With the row deleted, a fresh screen finds no circle geofence to pick when the toggle is
        // turned on.
        Activity none = AppTestSupport.open(new Intent(home, ReachabilityActivity.class)).get();
        ToolsTestSupport.click(none, R.id.toggleExistingGeofence);
        ToolsTestSupport.click(none, R.id.txtSelectDateAndTime);
        ReportSteps.tapDays(day(0)).findViewById(R.id.text_confirmDate).performClick();
        ToolsTestSupport.click(none, R.id.btnCreate);
        // Create refuses and raises this toast instead of sending the alert.
        assertEquals("Please select a geofence", ShadowToast.getTextOfLatestToast());
    }

    /** The floating action button of the map's menu that carries the title. */
    private static View fab(View view, String title) {
        // Searches depth first and returns the first button whose title matches.
        if (view instanceof FloatingActionButton && title.equals(((FloatingActionButton) view).getTitle())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = fab(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        // No match anywhere in this subtree.
        return null;
    }

    /** A finger's tap on a row of a list that listens for touches. */
    private static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        // The row's centre, in the list's coordinates, where the finger touches.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event 50 ms after the down makes a tap; the idle then runs the row's click
        // handling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
