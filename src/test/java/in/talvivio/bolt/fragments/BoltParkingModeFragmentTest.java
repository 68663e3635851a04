/*
 * Drives the home screen's parking tab from app start for vehicle 101, the row showing "KA01 AB
 * 1234". The first test switches parking on and off and waits for both the server record and the
 * local store to agree. It then saves a Monday and Friday night schedule through the gear icon's
 * screen, checks the UTC times the server keeps, and reopens the screen to see the schedule read
 * back and reset. The second test only compares the tab's state label and icon with the parking
 * flag held in Realm. The helpers row, parking and idle are shared by both tests and always look
 * up the current row and the current server record afresh.
 */
package in.talvivio.bolt.fragments;

import static in.talvivio.bolt.VehicleTestSteps.find;
import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.activity.ParkingModeAdditionalSettings;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The parking tab, from the app's start: each vehicle's parking switch, and the schedule its gear
 * icon opens (ParkingModeAdditionalSettings), read back from the server stand-in and on reopening.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltParkingModeFragmentTest {

    private static final int CAR = 101;

    @Test
    public void parkingIsSwitchedPerVehicleAndItsScheduleIsSavedShownAgainAndReset() throws Exception {
        // Keeps the JVM's default zone so the finally block can restore it and later tests in the
        // same JVM do not inherit Kolkata time.
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is a fixed UTC+5:30 zone, so the local-to-UTC conversion asserted below gives
        // the same result on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
            // The parking list can only show a row for the car once the home screen has stored
            // device 101 in Realm.
            AppTestSupport.idleUntil(() -> RealmManager.getInstance().getTrackerByDeviceId(CAR) != null);
            ToolsTestSupport.click(home, R.id.layout_parkingMode);

            View row = row(home);
            row.findViewById(R.id.toggle_parkingVehicleSwitch).performClick();
            // Drains the main looper so a confirmation dialog, if the switch raises one, is
            // showing before the check below.
            idle();
            // Parking a vehicle whose ignition is on is confirmed first.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Polls the server until its record for the car has parking_mode true; the default
            // record from parking() keeps this false while no record exists.
            AppTestSupport.idleUntil(() -> parking(home).getBoolean("parking_mode"));
            // The server answer alone is not enough; the local store must also reflect the switch
            // before the second tap, or that tap could act on stale state.
            AppTestSupport.idleUntil(() -> RealmManager.getInstance().getDeviceParkingStatus(CAR));
            // Looks the row up again rather than reusing row, so the tap lands on whatever view
            // the list shows now.
            row(home).findViewById(R.id.toggle_parkingVehicleSwitch).performClick();
            AppTestSupport.idleUntil(() -> !parking(home).getBoolean("parking_mode"));

            row(home).findViewById(R.id.img_parkingAdditionalSettings).performClick();
            // Robolectric only records the started Intent, so the schedule screen is launched by
            // hand on the next line.
            Intent settings = shadowOf(home).getNextStartedActivity();
            assertEquals(ParkingModeAdditionalSettings.class.getName(), settings.getComponent().getClassName());
            Activity schedule = AppTestSupport.open(settings).get();
            ToolsTestSupport.click(schedule, R.id.monday);
            ToolsTestSupport.click(schedule, R.id.friday);
            ((TimePicker) schedule.findViewById(R.id.startTimePicker)).setHour(22);
            ((TimePicker) schedule.findViewById(R.id.startTimePicker)).setMinute(30);
            ((TimePicker) schedule.findViewById(R.id.endTimePicker)).setHour(6);
            ((TimePicker) schedule.findViewById(R.id.endTimePicker)).setMinute(0);
            // Submitting starts the save; the toast awaited next is the only sign in the UI that
            // the save has finished.
            ToolsTestSupport.click(schedule, R.id.submit_Additional_settings);
            AppTestSupport.idleUntil(() -> "Scheduler successfully saved".equals(ShadowToast.getTextOfLatestToast()));
            JSONObject saved = parking(home);
            assertEquals("[\"Monday\",\"Friday\"]", saved.getJSONArray("parking_schedule_days").toString());
            // Local 22:30 in Kolkata minus 5:30 is 17:00 UTC.
            assertEquals("17:00", saved.getString("parking_schedule_start_utc"));
            // Local 06:00 minus 5:30 crosses midnight backwards, giving 00:30 UTC.
            assertEquals("00:30", saved.getString("parking_schedule_end_utc"));

            // Copies the Intent so a fresh screen instance has to load the saved schedule rather
            // than keep the state typed into the first one.
            Activity reopened = AppTestSupport.open(new Intent(settings)).get();
            assertEquals(22, ((TimePicker) reopened.findViewById(R.id.startTimePicker)).getHour());
            assertEquals(30, ((TimePicker) reopened.findViewById(R.id.startTimePicker)).getMinute());
            assertEquals(6, ((TimePicker) reopened.findViewById(R.id.endTimePicker)).getHour());
            // The background drawable's source resource shows that Monday is highlighted as a
            // chosen day.
            assertEquals(R.drawable.rounded_corner, shadowOf(reopened.findViewById(R.id.monday).getBackground()).getCreatedFromResId());
            // The reopened screen starts with submit disabled, with nothing yet changed.
            assertFalse(reopened.findViewById(R.id.submit_Additional_settings).isEnabled());

            // Reset clears the days as it clears their highlights.
            ToolsTestSupport.click(reopened, R.id.cancel_additionalSettingsTextView);
            // Waits for the server's days array to empty. If the car's record ever went missing,
            // the default from parking() has no such array and the lookup would throw.
            AppTestSupport.idleUntil(() -> parking(home).getJSONArray("parking_schedule_days").length() == 0);
            // Reset also turns the schedule flag off on the server, not just the days.
            assertFalse(parking(home).getBoolean("parking_schedule"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theWatchdogParkingTabShowsWhetherParkingIsOn() {
        FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getTrackerByDeviceId(CAR) != null);
        ToolsTestSupport.click(home, R.id.layout_parkingMode);
        // Reads the expected state from Realm, so the test holds for whichever parking state the
        // loaded data leaves.
        boolean on = RealmManager.getInstance().isParkingModeActive();
        assertEquals(home.getString(on ? R.string.text_active : R.string.text_inactive),
                ((TextView) home.findViewById(R.id.text_parkingModeState)).getText().toString());
        assertEquals(on ? R.drawable.ic_watchdog_mode_main_active : R.drawable.ic_watchdog_mode_main_inactive,
                shadowOf(((ImageView) home.findViewById(R.id.img_parkingModeState)).getDrawable()).getCreatedFromResId());
    }

    /** The car's row of the parking list. */
    private static View row(FragmentActivity home) {
        // Pending layout and adapter work has to run before the list's children exist to be
        // searched.
        idle();
        // find searches the result of layOut for the view showing the plate, and that view's
        // parent is taken as the whole row.
        return (View) find(layOut((ViewGroup) home.findViewById(R.id.list_parkingModeVehicleList)), "KA01 AB 1234").getParent();
    }

    /** The car's parking record as the server keeps it. */
    private static JSONObject parking(Activity activity) throws Exception {
        // Sends a GET with the session's bearer token in the Authorization header, the same
        // credentials the app itself holds.
        Request request = new Request.Builder().url("https://api.tracker.example/api/v1/auth/parking_mode")
                .header("Authorization", SessionManager.getInstance(activity).getBearerToken()).build();
        // try-with-resources closes the OkHttp response body even when parsing fails.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JSONArray records = new JSONObject(response.body().string()).getJSONArray("data");
            for (int i = 0; i < records.length(); i++) {
                // Returns the first record whose device_id is 101; records of other vehicles are
                // skipped.
                if (records.getJSONObject(i).getInt("device_id") == CAR) return records.getJSONObject(i);
            }
            // org.json accepts the unquoted key, so a missing record reads as parking off instead
            // of throwing on getBoolean.
            return new JSONObject("{parking_mode:false}");
        }
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including ones posted while running.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
