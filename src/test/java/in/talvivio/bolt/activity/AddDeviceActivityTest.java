/*
 * Drives the add-device screen from typing to confirmation. A name and an IMEI are typed, and the
 * activation code comes back from QRScannerActivity, which gets it from a barcode-scanner result
 * the test supplies. Submitting starts AddDeviceService, which the test then runs itself. Each
 * screen result is relayed by hand with receiveResult, and the test ends once the success toast
 * shows and the vehicle list is started.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.started;
import static in.talvivio.bolt.VehicleTestSteps.startedService;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.zxing.client.android.Intents;

import in.talvivio.bolt.AddDeviceService;
import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding a device by its activation code (nothing in the app opens this screen; it is opened after login). */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    @Test
    public void aDeviceAddedByItsScannedActivationCodeIsConfirmedByTheTaskAndOpensTheVehicleList() {
        AppTestSupport.openHome();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The IMEI typed below is "86" + (millis mod 10^13 + 10^12): 1234567890123 ms gives
        // 862234567890123, so each run adds a new number.
        Activity add = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class)).get();
        ((EditText) add.findViewById(R.id.edtDeviceName)).setText("KA07 QR 0007");
        ((EditText) add.findViewById(R.id.edtDeviceImeiNumber)).setText("86" + (System.currentTimeMillis() % 10000000000000L + 1000000000000L));

        // QRScannerActivity reads the code through the barcode scanner, which answers as its capture screen does.
        add.findViewById(R.id.imgActivationScanner).performClick();
        // The request intent is kept because the add screen's result must arrive against it.
        Intent request = started(QRScannerActivity.class.getName());
        Activity scanner = AppTestSupport.open(request).get();
        // Replies to the scan intent the scanner screen started, with RESULT_OK and the code.
        shadowOf(scanner).receiveResult(started("com.google.zxing.client.android.SCAN"), Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "ACT-7731"));
        AppTestSupport.back();
        // Whatever result code and data the scanner set are passed on unchanged.
        shadowOf(add).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("ACT-7731", ((EditText) add.findViewById(R.id.edtActivationCode)).getText().toString());

        add.findViewById(R.id.txtSubmitDevice).performClick();
        // AddDeviceService runs as Android runs a started service; it polls the task every 2 s.
        Robolectric.buildService(AddDeviceService.class, startedService(AddDeviceService.class)).create().startCommand(0, 1);
        // Each check moves the main looper's clock by 2 s, so one poll of the service runs per
        // round.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return "Device Successfully added".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The vehicle list must be started once the device is confirmed.
        started(BoltVehicleListActivity.class.getName());
    }
}
