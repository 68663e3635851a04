package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Notification settings from the app's settings screen: which alert types the server sends, push
 * notifications on or off, and the alert templates.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    /**
     * The tile is found by its string resource, so whatever label the build uses is matched.
     */
    private static Activity openSettings() {
        AppTestSupport.startServer();
        FragmentActivity home = ToolsTestSupport.openTools();
        return AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.xml_app_settings))).get();
    }

    /** Opens the notification types screen from settings and waits for the state read from the server. */
    private static RecyclerView openNotificationTypes(Activity settings) {
        ToolsTestSupport.click(settings, R.id.layout_notificationType);
        final Activity types = AppTestSupport.open(shadowOf(settings).getNextStartedActivity()).get();
        final SessionManager session = SessionManager.getInstance(types);
        // A non-null filter state shows that the server's answer was stored; clearing it first, as
        // the first test does, forces a fresh read.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return session.getNotificationFilterState() != null;
            }
        });
        RecyclerView list = types.findViewById(R.id.list_notificationFilter);
        // With no window attached, measure and layout give the list a size so it binds rows. The
        // 5000 height leaves room for the rows the tests look up, since row() only searches
        // attached children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static ToggleButton row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.text_notificationFilterType)).getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.toggle_notificationFilterState);
            }
        }
        // A missing row fails the test with its name instead of a null pointer.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void sosAlertsTurnedOffAreHeldByTheServer() {
        Activity settings = openSettings();
        RecyclerView list = openNotificationTypes(settings);
        // The seeded user gets SOS alerts and no shock alerts.
        assertTrue(row(list, "SOS").isChecked());
        assertFalse(row(list, "SHOCK").isChecked());

        final ToggleButton sos = row(list, "SOS");
        // Turning it off asks for confirmation first, and the dialog's positive button confirms.
        sos.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Boolean.FALSE.equals also copes with the key being absent, which keeps the wait
                // going.
                return Boolean.FALSE.equals(SessionManager.getInstance(sos.getContext()).getNotificationFilterState().get("notify_sos"));
            }
        });

        // Clearing the stored state makes the reopen below wait for a new read from the server, so
        // an unchecked SOS shows that the server kept the change.
        SessionManager.getInstance(settings).saveNotificationFilterState(null);
        list = openNotificationTypes(settings);
        assertFalse(row(list, "SOS").isChecked());

        // Back closes the types screen and shows the settings.
        Activity types = (Activity) list.getContext();
        ToolsTestSupport.click(types, R.id.img_goBackDefault);
        assertTrue(types.isFinishing());
        // Back both finishes the types screen and starts the settings screen explicitly.
        assertEquals(BoltAppSettingsActivity.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());
    }

    /** Flips the settings switch and confirms, then waits until the stored choice is the asked one. */
    private static void switchNotifications(final Activity settings, final boolean on) {
        settings.findViewById(R.id.img_notiSwitch).performClick();
        // Idling lets the confirmation dialog be shown before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Compares the stored choice with the requested one, so the same helper can wait
                // for either direction.
                return SessionManager.getInstance(settings).getNotificationChoice() == on;
            }
        });
    }

    @Test
    public void pushNotificationsTurnedOffAndOnChangeTheTokenTheServerHolds() throws Exception {
        Activity settings = openSettings();
        assertTrue(((ToggleButton) settings.findViewById(R.id.img_notiSwitch)).isChecked());

        switchNotifications(settings, false);
        // When notifications are off, the server's user config for user 1 holds an empty device
        // token.
        assertEquals("", ToolsTestSupport.serverGet("userConfig/1").getJSONObject("data").getString("device_token"));

        switchNotifications(settings, true);
        String token = SessionManager.getInstance(settings).getGCMToken();
        // After turning them on, the locally stored token is non-empty and the server holds the
        // same value.
        assertFalse(token.isEmpty());
        assertEquals(token, ToolsTestSupport.serverGet("userConfig/1").getJSONObject("data").getString("device_token"));
    }

    /** Opens the alert template list the way the app does and waits for the server's templates. */
    private static RecyclerView templates(Intent intent) {
        Activity screen = AppTestSupport.open(intent).get();
        final RecyclerView list = screen.findViewById(R.id.list_alertConfigurations);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may be unset at first, so both it and a non-empty item count are
                // checked.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        list.measure(0, 0);
        // Laid out like the types list so getChildAt returns bound rows.
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void anEditedAlertTemplateKeepsItsVehicles() throws Exception {
        Activity settings = openSettings();
        ToolsTestSupport.click(settings, R.id.layout_alertConfig);
        RecyclerView list = templates(shadowOf(settings).getNextStartedActivity());
        assertEquals("Office hours", ((TextView) list.getChildAt(0).findViewById(R.id.text_templateNameList)).getText().toString());

        list.getChildAt(0).findViewById(R.id.text_editDetails).performClick();
        final Activity editor = AppTestSupport.open(shadowOf((Activity) list.getContext()).getNextStartedActivity()).get();
        // The name of device 101 is read from Realm so the wait below does not hard-code it.
        final String vehicle = RealmManager.getInstance().getParticularDeviceResponse(101).getName();
        // Waiting until the vehicle shows means the editor has loaded the template's vehicles
        // before the submit, whose saved data is checked for "101" at the end.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) editor.findViewById(R.id.text_selectedDevices)).getText().toString().contains(vehicle);
            }
        });
        ((EditText) editor.findViewById(R.id.edt_templateNameConfig)).setText("Office hours, weekdays");
        ToolsTestSupport.click(editor, R.id.btn_submitTemplateDetails);
        // The editor finishes by starting the list screen, and that intent reopens it to read the
        // renamed row.
        Intent back = AppTestSupport.waitForStart(editor);
        assertEquals("Template updated successfully.", ShadowToast.getTextOfLatestToast());

        list = templates(back);
        assertEquals("Office hours, weekdays", ((TextView) list.getChildAt(0).findViewById(R.id.text_templateNameList)).getText().toString());
        // The server's template data must still list device 101, quoted as a string.
        assertTrue(ToolsTestSupport.serverGet("config/alertTemplates/app/device/1").getJSONArray("data").toString().contains("\"101\""));
    }

    @Test
    public void aNewAlertTemplateIsAddedForThePickedVehicle() {
        Activity settings = openSettings();
        ToolsTestSupport.click(settings, R.id.layout_alertConfig);
        RecyclerView list = templates(shadowOf(settings).getNextStartedActivity());
        Activity templates = (Activity) list.getContext();
        templates.findViewById(R.id.btn_addAlertConfig).performClick();
        Activity editor = AppTestSupport.open(shadowOf(templates).getNextStartedActivity()).get();

        ((EditText) editor.findViewById(R.id.edt_templateNameConfig)).setText("Night watch");
        // Sets a stoppage alert with 30 in the time difference field, then picks the first vehicle
        // from the search dialog.
        ToolsTestSupport.click(editor, R.id.toggle_stoppageAlertConfig);
        ((EditText) editor.findViewById(R.id.edt_timeDifferenceConfig)).setText("30");
        ToolsTestSupport.click(editor, R.id.text_selectedDevices);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView vehicles = picker.findViewById(R.id.list_searchDialog);
        vehicles.measure(0, 0);
        // The picker's list is laid out by hand so its first row can be tapped.
        vehicles.layout(0, 0, 1000, 2000);
        VehicleTestSteps.tap(vehicles.getChildAt(0).findViewById(R.id.text_searchItemName));
        picker.findViewById(R.id.btn_submitMultipleSelectVehicle).performClick();
        ToolsTestSupport.click(editor, R.id.btn_submitTemplateDetails);
        Intent back = AppTestSupport.waitForStart(editor);
        assertEquals("Template added successfully.", ShadowToast.getTextOfLatestToast());

        list = templates(back);
        assertEquals(2, list.getAdapter().getItemCount());
        // The new template comes after Office hours, so the count is 2 and it sits at index 1.
        assertEquals("Night watch", ((TextView) list.getChildAt(1).findViewById(R.id.text_templateNameList)).getText().toString());
    }
}
