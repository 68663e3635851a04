/*
 * Shows the activity_maxxlink_google_ai layout on creation and adds no behaviour of its own.
 */
package in.talvivio.bolt.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;

public class MaxxlinkGoogleAiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maxxlink_google_ai);
    }
}
