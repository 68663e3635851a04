package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import in.talvivio.bolt.MyConstants;

/**
 * Scans the activation QR code of a tracker with the camera and returns it to the caller as result
 * code 100049 with extra activationCode. A cancelled scan returns RESULT_CANCELED.
 */
public class QRScannerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IntentIntegrator(this).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE).setBeepEnabled(false).initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            Intent scanned = new Intent();
            scanned.putExtra("activationCode", result.getContents());
            setResult(MyConstants.INTENT_SCANNED_ACTIVATION_CODE, scanned);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
