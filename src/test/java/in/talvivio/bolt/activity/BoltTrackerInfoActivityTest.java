/*
 * Adds a tracker as a user would, from the vehicle list's add button through tracker info, vehicle
 * details and documents. It then checks what the server stored for the new device. Each screen is
 * reached by clicking its predecessor's submit control and opening the activity that click
 * started. The device id the session selects after tracker info ties the later screens and the
 * final server fetch to the new tracker.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.openStarted;
import static in.talvivio.bolt.VehicleTestSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.google.zxing.client.android.Intents;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.interfaces.UpdateExtraFieldUIDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetDeviceExtraDataTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding a tracker from the vehicle list tab: tracker info (IMEI scanned), vehicle details, documents.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoltTrackerInfoActivityTest {

    @Test
    public void aTrackerAddedFromTheListIsRegisteredWithItsDetailsAndDocuments() throws IOException {
        // The IMEI is built from the clock so each run registers a tracker the server has not
        // seen; adding 10^12 keeps the suffix at 13 or more digits.
        final String imei = "86" + (System.currentTimeMillis() % 10000000000000L + 1000000000000L);
        final Activity home = AppTestSupport.openHome().get();
        home.findViewById(R.id.layout_vehicles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.img_addVehicle).performClick();
        // openStarted opens the activity the last click started, so each screen is reached as the
        // app launched it.
        Activity tracker = openStarted(BoltTrackerInfoActivity.class);

        type(tracker, R.id.edt_trackerVehicleName, "KA09 ZZ 0009");
        type(tracker, R.id.edt_trackerMobileNumber, "9000000109");
        tracker.findViewById(R.id.img_barcodeScanner).performClick();
        // The scanned code has to land in the IMEI field, which the next line checks, before
        // submitting.
        scan(tracker, imei);
        assertEquals(imei, ((EditText) tracker.findViewById(R.id.edt_trackerImeiNumber)).getText().toString());
        tracker.findViewById(R.id.img_trackerInfoSubmit).performClick();
        Activity details = openStarted(AddDeviceDetailsActivity.class);
        // Submitting tracker info makes the new device the selected one; its id is what the
        // documents and the fetched record are keyed on.
        final int deviceId = SessionManager.getInstance(home).getSelectedDeviceId();
        assertTrue(deviceId > 0);

        type(details, R.id.edt_plateNumber, "KA09ZZ0009");
        type(details, R.id.edt_chassiNumber, "MAT999888777666");
        details.findViewById(R.id.btn_addDeviceDetails).performClick();
        Activity documents = openStarted(VehicleDocumentsActivity.class);

        documents.findViewById(R.id.img_upload_rc).performClick();
        Intent picker = started(Intent.ACTION_GET_CONTENT);
        File photo = File.createTempFile("rc-photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A real 4x4 JPEG is written so that the picked file decodes as an image when the screen
        // reads it.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The picker's answer is delivered to the documents screen as its activity result,
        // pointing at the file just written.
        shadowOf(documents).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        documents.findViewById(R.id.txt_insurance_renewal_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 is saved as month 01 in the insurance date
        // checked below.
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date set by the dialog reach the screen's field before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        documents.findViewById(R.id.btn_addVehicleDocuments).performClick();
        // After the documents step the app returns to the main screen with the add_vehicle flag.
        assertEquals("add_vehicle", started(BoltMainActivity.class.getName()).getStringExtra("fragmentFlag"));

        // What the server now holds for the device, fetched as the vehicle info screen fetches it.
        final boolean[] fetched = new boolean[1];
        // The device's extra data is fetched again from the server, and the delegate's callback
        // marks when Realm holds the result.
        new GetDeviceExtraDataTask(home, true, new UpdateExtraFieldUIDelegate() {
            @Override
            public void updateExtraFields() {
                fetched[0] = true;
            }
        }).execute();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fetched[0];
            }
        });
        BoltVehicleInfoUpdateResponsePojo saved = RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId(String.valueOf(deviceId));
        assertEquals("KA09ZZ0009", saved.getPlate_number());
        assertEquals("MAT999888777666", saved.getChasis_number());
        assertEquals("2027-01-15", saved.getInsuranceExpiryDate());
        // No pollution check date was picked.
        assertNull(saved.getPollutionExpiryDate());
        // The uploaded registration photo is stored under a name built from the device id.
        assertTrue(saved.getVehicleRegCertificateUrl().contains("RC_" + deviceId + ".jpg"));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** ScannerActivity reads the code through the barcode scanner, which answers as its capture screen does. */
    private static void scan(Activity caller, String code) {
        // The tracker screen starts ScannerActivity, which starts the scanner's SCAN intent; both
        // hops are answered in that order, the inner result first so the scanner has a result to
        // pass back.
        Intent request = started(ScannerActivity.class.getName());
        Activity scanner = AppTestSupport.open(request).get();
        Intent capture = started("com.google.zxing.client.android.SCAN");
        shadowOf(scanner).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        // The scanner activity's own result code and intent are forwarded to the tracker screen as
        // the answer to its request.
        shadowOf(caller).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }
}
