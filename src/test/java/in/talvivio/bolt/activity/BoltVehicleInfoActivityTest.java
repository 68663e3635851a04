/*
 * Opens a vehicle's info screen through the tools tab and vehicle list and checks editing, renewal
 * and odometer reset against server data. openVehicleInfo waits until device 101 is in Realm and
 * its chassis number has been fetched, so both tests start from loaded details. The edit and reset
 * dialogs reach the server asynchronously, and the tests finish by polling for the resulting
 * toast.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static in.talvivio.bolt.VehicleTestSteps.openStarted;
import static in.talvivio.bolt.VehicleTestSteps.started;
import static in.talvivio.bolt.VehicleTestSteps.startedService;
import static in.talvivio.bolt.VehicleTestSteps.tap;
import static in.talvivio.bolt.VehicleTestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TaskStatusService;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Vehicle info, reached as the user does: tools tab, "Edit vehicle info", the vehicle list, a vehicle.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltVehicleInfoActivityTest {

    @Test
    public void theInfoShowsTheServersDetailsSavesAnEditedChassisNumberAndRenewsThisVehicle() {
        final Activity info = openVehicleInfo();
        assertEquals("KA01 AB 1234", text(info, R.id.text_vehicleNameSubscriptionHeader));
        assertEquals("KA01AB1234", text(info, R.id.text_plateNumber));

        info.findViewById(R.id.text_chasisNumber).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edt_profileUpdate)).setText("MAT000111222333");
        edit.findViewById(R.id.btn_updateProfileOk).performClick();
        // The update goes to the server first; the screen's chassis text is checked only after the
        // success toast appears.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Device info updated successfully.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("MAT000111222333", text(info, R.id.text_chasisNumber));

        info.findViewById(R.id.text_renewSubscription).performClick();
        Intent renew = started(BoltSubscriptionsActivity.class.getName());
        assertTrue(renew.getBooleanExtra("isDeviceAlreadySelected", false));
        // Renewing from this screen puts just this vehicle's device id in the session's
        // subscription list and opens the subscriptions screen with it already selected.
        assertEquals("[101]", SessionManager.getInstance(info).getSubscriptionDeviceList().toString());
    }

    @Test
    public void resettingTheOdometerStoresTheReadingOnceTheServerTaskSucceeds() {
        Activity info = openVehicleInfo();
        info.findViewById(R.id.odometer_reset).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.edt_rest_odometer)).setText("20000");
        reset.findViewById(R.id.text_ok_odometer).performClick();

        // TaskStatusService runs as Android runs a started service.
        Robolectric.buildService(TaskStatusService.class, startedService(TaskStatusService.class)).create().startCommand(0, 1);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The service polls the task every 2 s of the main looper's clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return "Odometer reset".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The reading entered in the dialog is stored as the device's previous odometer once the
        // server task has succeeded.
        assertEquals("20000", RealmManager.getInstance().getParticularDeviceResponse(101).getAttributes().getPrevOdometer());
    }

    private static Activity openVehicleInfo() {
        Activity home = AppTestSupport.openHome().get();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Device 101 must be loaded in Realm before the tools list and vehicle list are
                // used.
                return RealmManager.getInstance().getParticularDeviceResponse(101).getId() == 101;
            }
        });
        home.findViewById(R.id.layout_boltTools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is laid out first so its rows exist as views to find and tap by text.
        tap(layOut((android.view.ViewGroup) home.findViewById(R.id.list_boltTools)), home.getString(R.string.text_edit_vehicle_info));
        Activity vehicles = openStarted(BoltVehicleListActivity.class);

        tap(layOut((android.view.ViewGroup) vehicles.findViewById(R.id.list_vehicleInfoList)), "KA01 AB 1234");
        final Activity info = openStarted(BoltVehicleInfoActivity.class);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The info screen fills its details from a server fetch; waiting for the server's
                // chassis number ensures every field is loaded before the tests read or edit them.
                return text(info, R.id.text_chasisNumber).equals("MAT445566778899");
            }
        });
        return info;
    }
}
