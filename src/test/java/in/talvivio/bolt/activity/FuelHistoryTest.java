/*
 * Drives one fuel fill from start to finish for device 101. Diesel is picked and a generated bill
 * image is handed back as the picker's result. The amounts are then typed and submitted. The same
 * intent reopens the fuel screen to read the last fill, and its history button leads to the list,
 * the row's bill dialog and the full-screen viewer. The BILL colour ties the image written at the
 * start to the pixel checked at the end.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A fill logged on the fuel screen (opened as the map's fuel row opens it) with a bill photo is
 * listed in the vehicle's fuel history, whose bill opens full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FuelHistoryTest {

    /**
     * Color.rgb makes it fully opaque, and PNG is lossless, so pixel (0,0) of the image shown at
     * the end can equal it exactly.
     */
    private static final int BILL = Color.rgb(20, 160, 60);

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    /**
     * Native graphics mode makes the PNG written here decode back to its real pixels, which the
     * final pixel check relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFillWithABillIsListedInTheHistoryAndItsBillOpensFullScreen() throws Exception {
        Activity home = AppTestSupport.openHome().get();
        // Kept in a variable because the same intent reopens the screen after the submit.
        Intent fuel = new Intent(home, BoltFuelActivity.class).putExtra("deviceId", 101).putExtra("totalDistance", 12000d);
        Activity fill = AppTestSupport.open(fuel).get();
        ToolsTestSupport.click(fill, R.id.toggle_diesel);
        ToolsTestSupport.click(fill, R.id.layout_attachFuelBill);
        // The attach click starts a picker for a result, and its intent is needed so that
        // receiveResult below answers that request.
        Intent picker = shadowOf(fill).getNextStartedActivityForResult().intent;
        File photo = new File(fill.getCacheDir(), "bill.png");
        // The stream is closed before the result is delivered, so the file is complete when the
        // screen reads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap bill = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bill.eraseColor(BILL);
            bill.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(fill).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) fill.findViewById(R.id.edt_vehicleMileage)).setText("15");
        ((EditText) fill.findViewById(R.id.edt_totalAmountFuel)).setText("2500");
        ((EditText) fill.findViewById(R.id.edt_pricePerLitre)).setText("100");
        ToolsTestSupport.click(fill, R.id.img_addFuelSubmit);

        Activity again = AppTestSupport.open(fuel).get();
        // This matches the 2500 amount divided by the 100 price per litre, 25, shown with two
        // decimals.
        assertEquals("25.00", ((android.widget.TextView) again.findViewById(R.id.txt_lastFilledFuel)).getText().toString());
        // As a phone, only the screens that the manifest declares are opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ToolsTestSupport.click(again, R.id.img_viewFuelHistory);
        Activity history = AppTestSupport.open(shadowOf(again).getNextStartedActivity()).get();
        // layOut is applied so the list has child views to read rows from.
        RecyclerView list = layOut((RecyclerView) history.findViewById(R.id.recycler_fuelList));
        assertEquals(1, list.getAdapter().getItemCount());
        // The row's total shows the typed amount with the payment mode on a second line.
        assertEquals("2500\n(Cash)", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.total)).getText().toString());
        list.getChildAt(0).findViewById(R.id.img_viewFuelBill).performClick();
        Dialog bill = ShadowDialog.getLatestDialog();
        bill.findViewById(R.id.img_viewRegistrationCertificate).performClick();
        // Idling the main looper runs whatever the click queued before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent full = shadowOf(history).getNextStartedActivity();
        assertEquals(BoltFullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        ImageView shown = AppTestSupport.open(full).get().findViewById(R.id.img_fullScreen);
        // The image loads asynchronously, so the test polls until a bitmap is set whose first
        // pixel is the bill colour.
        AppTestSupport.idleUntil(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0) == BILL);
    }
}
