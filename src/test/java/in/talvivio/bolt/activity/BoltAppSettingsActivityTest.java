/*
 * Checks the app-settings screen reached from the tools tab. Each choice is made as a user makes
 * it, through a popup, dialog, picker result or child screen. It is then read back from
 * SessionManager, from the screen's labels, or from the system service it sets. Every test logs in
 * and opens the tools tab first, and a server is started before each test; serverGet reads the
 * same data the app shows. Some choices are followed to where they take effect: the restarted home
 * screen, the first tab shown, the notification raised.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.managers.SessionManager;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * App settings from the tools tab: each choice is stored, and takes effect where the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltAppSettingsActivityTest {

    /**
     * Reads back what the screens store; it is a separate instance from the app's own.
     */
    private SessionManager session;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    private static Activity openSettings(FragmentActivity home) {
        // The label comes from the app's strings, so the tile is found whatever text the resources
        // give it.
        return AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.xml_app_settings))).get();
    }

    /** Taps a row of the popup the settings screen shows last. */
    private static void pick(int id) {
        // The latest popup window anywhere in the app; the row ids are looked up in its content
        // view.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewLanguageIsStoredAndTheAppRestartsInIt() {
        Activity settings = openSettings(ToolsTestSupport.openTools());

        ToolsTestSupport.click(settings, R.id.languagePopup);
        // Picking Hindi asks for confirmation first, and the positive button applies it.
        pick(R.id.hindi);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hi", session.getLanguagePreference());
        assertEquals(settings.getString(R.string.text_hindi), text(settings, R.id.text_language));
        // Applying a language restarts the home screen.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(BoltMainActivity.class.getName(), restart.getComponent().getClassName());
        Activity home = AppTestSupport.open(restart).get();
        assertEquals("hi", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The default locale is JVM-wide; resetting it keeps later tests in English.
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void displayChoicesAreStoredAndTheChosenStartTabOpensFirst() {
        Activity settings = openSettings(ToolsTestSupport.openTools());

        // Each toggle check compares with the toggle's own state rather than a fixed value, so it
        // holds from either starting state.
        ToolsTestSupport.click(settings, R.id.toggle_showMarkerLabel);
        assertEquals(((ToggleButton) settings.findViewById(R.id.toggle_showMarkerLabel)).isChecked(), session.isMarkerLabelVisible());
        ToolsTestSupport.click(settings, R.id.toggle_showMarkerCluster);
        assertEquals(((ToggleButton) settings.findViewById(R.id.toggle_showMarkerCluster)).isChecked(), session.shouldShowMarkerCluster());
        ToolsTestSupport.click(settings, R.id.markerSizePopup);
        // The popups reuse the row ids highVolume and mediumVolume: here highVolume stores icon
        // type 2 and shows LARGE, and in the sort popup mediumVolume stores sort type 1.
        pick(R.id.highVolume);
        assertEquals(2, session.getVehicleIconType());
        assertEquals("LARGE", text(settings, R.id.text_markerType));
        ToolsTestSupport.click(settings, R.id.sortPopup);
        pick(R.id.mediumVolume);
        assertEquals(1, session.getVehicleListSortType());
        ToolsTestSupport.click(settings, R.id.frontFragmentPopup);
        pick(R.id.listVehicles);
        assertEquals("VEHICLE_SCREEN", session.getFragmentSelected());

        // The stored VEHICLE_SCREEN choice decides the first tab, and the fragment tagged
        // add_vehicle is the vehicle list.
        FragmentActivity home = (FragmentActivity) AppTestSupport.open(new Intent(settings, BoltMainActivity.class).putExtra("showProgress", false)).get();
        Fragment list = home.getSupportFragmentManager().findFragmentByTag("add_vehicle");
        assertTrue(list.isVisible());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("map").isVisible());
    }

    @Test
    public void theStopReportDurationMustBeAtLeastFiveMinutes() {
        Activity settings = openSettings(ToolsTestSupport.openTools());
        String before = session.getStopDurationReport();

        ToolsTestSupport.click(settings, R.id.layout_setStopDurationReportLimit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_stopDurationUpdateReport)).setText("4");
        // 4 is under five minutes, so the screen shows a toast and the stored value stays as it
        // was.
        dialog.findViewById(R.id.btn_updateStopDurationSave).performClick();
        assertEquals(settings.getString(R.string.toast_duration_more_than_five_mins), ShadowToast.getTextOfLatestToast());
        assertEquals(before, session.getStopDurationReport());

        ((EditText) dialog.findViewById(R.id.edt_stopDurationUpdateReport)).setText("7");
        // 7 is accepted, stored as plain "7" and shown as "7 mins".
        dialog.findViewById(R.id.btn_updateStopDurationSave).performClick();
        assertEquals("7", session.getStopDurationReport());
        assertEquals("7 mins", text(settings, R.id.text_selectedDuration));
    }

    @Test
    public void theToneAndTheVolumeAreSetAndTheTestPushArrivesWhileNotificationsAreOn() {
        final Activity settings = openSettings(ToolsTestSupport.openTools());

        ToolsTestSupport.click(settings, R.id.text_selectedTone);
        // The tone row starts the system ringtone picker, and the test answers it twice.
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // A result with no picked URI means silent.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertTrue(session.isNotificationToneSilent());
        assertEquals(settings.getString(R.string.text_silent), text(settings, R.id.text_selectedTone));
        // Picking the default notification tone stores an empty URI string and shows Default
        // instead of silent.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Settings.System.DEFAULT_NOTIFICATION_URI));
        assertFalse(session.isNotificationToneSilent());
        assertEquals("", session.getNotificationSoundUri());
        assertEquals(settings.getString(R.string.text_default), text(settings, R.id.text_selectedTone));

        ToolsTestSupport.click(settings, R.id.volumeLevelLayout);
        // High sets the music stream to 15.
        pick(R.id.highVolume);
        assertEquals(15, ((AudioManager) settings.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("High", text(settings, R.id.text_volumeLevel));

        // The test push goes out while notifications are on, and waitForToast waits for the sent
        // toast.
        ToolsTestSupport.click(settings, R.id.sendNotifaction);
        PaymentFlow.waitForToast("Notification send ");
        // The server sends the push to the token the home screen registered; the app's service raises it.
        Notification push = shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("This is a test notification", push.extras.getString(Notification.EXTRA_TEXT));
        // With notifications switched off, the same row shows a toast asking to enable them.
        session.setNotificationChoice(false);
        ToolsTestSupport.click(settings, R.id.sendNotifaction);
        assertEquals("Please enable notification first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePasswordGateForBluetoothImmobilisingNeedsTheLoginPassword() {
        Activity settings = openSettings(ToolsTestSupport.openTools());
        assertFalse(session.isImmobilisePasswordEnabled());

        // Turning the gate on opens a password prompt, and the same prompt's views are used for
        // both tries.
        ToolsTestSupport.click(settings, R.id.toggle_enablePassword);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edt_passwordPrompt)).setText("wrong");
        // A wrong password leaves the gate off and the toggle unchecked.
        prompt.findViewById(R.id.text_okPasswordPrompt).performClick();
        assertFalse(session.isImmobilisePasswordEnabled());
        assertFalse(((ToggleButton) settings.findViewById(R.id.toggle_enablePassword)).isChecked());

        ((EditText) prompt.findViewById(R.id.edt_passwordPrompt)).setText(AppTestSupport.PASSWORD);
        // The login password enables it.
        prompt.findViewById(R.id.text_okPasswordPrompt).performClick();
        assertTrue(session.isImmobilisePasswordEnabled());
        assertTrue(((ToggleButton) settings.findViewById(R.id.toggle_enablePassword)).isChecked());
    }

    @Test
    public void aVehicleColourPickedOnItsScreenIsStoredAndTheGeofenceRowOpensItsScreen() {
        Activity settings = openSettings(ToolsTestSupport.openTools());

        ToolsTestSupport.click(settings, R.id.img_vehicleColor);
        Activity colour = AppTestSupport.open(shadowOf(settings).getNextStartedActivity()).get();
        ((SeekBar) colour.findViewById(R.id.seek_vehicleColor)).setProgress(200);
        // Saving at a seek position of 200 stores the colour and closes the colour screen.
        ToolsTestSupport.click(colour, R.id.btn_saveVehicleColor);

        // HSVToColor(200, 1, 0.7) is the expected colour: hue 200 degrees, full saturation, 70%
        // brightness.
        assertEquals(android.graphics.Color.HSVToColor(new float[]{200, 1f, 0.7f}), session.getOnlineVehicleColorCode());
        assertTrue(colour.isFinishing());

        // The geofence row opens the show/hide geofence screen.
        ToolsTestSupport.click(settings, R.id.layout_showHideGeofences);
        assertEquals(BoltShowHIdeGeofenceActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCallCreditRowShowsWhenTheUserConfigTurnsCreditsOn() {
        FragmentActivity home = ToolsTestSupport.openTools();
        // Credit use is switched on from the user config the app fetches, so the test waits for it
        // before opening settings.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.isCallCreditActive();
            }
        });
        final Activity settings = openSettings(home);
        final View row = settings.findViewById(R.id.layout_callCreditLeft);
        // The row fills in later, so the test waits until it is visible and its text ends in "
        // left".
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.getVisibility() == View.VISIBLE && text(settings, R.id.text_callCreditLeft).endsWith(" left");
            }
        });
        // The count comes from the server's userConfig/1 data.calls_count, so a count of 25 would
        // read "25 left".
        assertEquals(ToolsTestSupport.serverGet("userConfig/1").optJSONObject("data").optString("calls_count") + " left",
                text(settings, R.id.text_callCreditLeft));

        // Tapping the row opens the call-credits screen.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BoltCallCreditsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
