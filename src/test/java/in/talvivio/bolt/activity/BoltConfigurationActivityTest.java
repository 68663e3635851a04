/*
 * Robolectric tests for the vehicle configuration screen, opened from the tools tile titled by the
 * sms-commands string. openConfiguration waits until device 101 is in Realm, then opens the
 * screen. One test picks that vehicle, checks the range of the overspeed field, and waits for the
 * stored limit in knots. The other test, run only in the flavours that show the door toggle, flips
 * the toggle and checks the session and the toggle against the value saved on the server.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Vehicle configuration ("SMS commands" tile): a vehicle's overspeed limit goes to the server as a
 * task and is stored once the task succeeds; the door, A/C and siren alarms of the flavours that
 * show them are saved on the server and read back into the session.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltConfigurationActivityTest {

    /**
     * Read for the door state before and after the toggle.
     */
    private SessionManager session;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    private static Activity openConfiguration() {
        FragmentActivity home = ToolsTestSupport.openTools();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Device 101 has to be in Realm before the screen opens; the overspeed test later
                // reads its stored limit from there.
                return RealmManager.getInstance().getParticularInfoDevice(101) != null;
            }
        });
        return AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.text_sms_commands))).get();
    }

    @Test
    public void anOverspeedLimitIsSentAsATaskAndStoredWhenItSucceeds() {
        Activity screen = openConfiguration();
        String app = screen.getString(R.string.app_name);
        // The door toggle is shown exactly when app_name is one of the two named flavours, and
        // hidden in every other.
        assertEquals(app.equals("myTVS Disha") || app.equals("findMe Plus"), screen.findViewById(R.id.toggle_doorAlert).isShown());
        ToolsTestSupport.click(screen, R.id.layout_overspeedCalibration);
        RecyclerView vehicles = ShadowDialog.getLatestDialog().findViewById(R.id.list_searchDialog);
        // Measuring and laying the list out at 1000×3000 creates its rows; without this
        // getChildCount is 0 and no vehicle is clicked.
        vehicles.measure(0, 0);
        vehicles.layout(0, 0, 1000, 3000);
        for (int i = 0; i < vehicles.getChildCount(); i++) {
            if (((TextView) vehicles.getChildAt(i).findViewById(R.id.text_searchItemName)).getText().toString().equals("KA01 AB 1234")) {
                vehicles.getChildAt(i).performClick();
            }
        }
        // Idling lets the click on the vehicle row show the limit dialog read next.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog limit = ShadowDialog.getLatestDialog();
        ((Switch) limit.findViewById(R.id.speedSwitch)).setChecked(true);
        ((EditText) limit.findViewById(R.id.edtRouteName)).setText("199");
        limit.findViewById(R.id.btnOk).performClick();
        // 199 is refused with the valid-speed toast and the dialog stays open, so the same fields
        // are filled again.
        assertEquals(screen.getString(R.string.toast_enter_valid_speed), ShadowToast.getTextOfLatestToast());

        ((EditText) limit.findViewById(R.id.edtRouteName)).setText("80");
        limit.findViewById(R.id.btnOk).performClick();
        // The limit is stored in knots; the test waits until Realm holds convertKmphToKnots(80)
        // for device 101, which happens only once the task succeeds.
        final String knots = BoltCommonMethods.convertKmphToKnots(80);
        ToolsTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return knots.equals(RealmManager.getInstance().getParticularInfoDevice(101).getSpeedLimit());
            }
        });
    }

    @Test
    public void theDoorAlarmIsSavedOnTheServerAndReadBack() {
        String app = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        // assumeTrue skips the test, rather than failing it, in flavours without the door toggle.
        assumeTrue(app.equals("myTVS Disha") || app.equals("findMe Plus"));
        Activity screen = openConfiguration();
        // The state is captured first because the toggle flips whatever it was.
        boolean before = session.isDoorState();

        ToolsTestSupport.click(screen, R.id.toggle_doorAlert);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success toast marks the server's reply; only after it are the session and the toggle
        // compared.
        PaymentFlow.waitForToast("Successfully updated.");

        assertEquals(!before, session.isDoorState());
        assertEquals(!before, ((ToggleButton) screen.findViewById(R.id.toggle_doorAlert)).isChecked());
    }
}
