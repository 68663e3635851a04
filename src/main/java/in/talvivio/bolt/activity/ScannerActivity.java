package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import in.talvivio.bolt.MyConstants;

/**
 * Scans a barcode (an IMEI, SIM or chassis number) with the camera and returns it to the caller
 * as result code 100046 with extra scannedImei. A cancelled scan returns RESULT_CANCELED.
 */
public class ScannerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IntentIntegrator(this).setBeepEnabled(false).initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            Intent scanned = new Intent();
            scanned.putExtra("scannedImei", result.getContents());
            setResult(MyConstants.INTENT_SCANNED_IMEI, scanned);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
