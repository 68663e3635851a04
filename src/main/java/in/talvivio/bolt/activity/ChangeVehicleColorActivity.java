/*
 * Shows a vehicle icon tinted by a hue chosen on a seek bar, starting from the bar position stored
 * in the session. Moving the bar only retints the preview. Save writes both the bar position and
 * the resulting colour to the session and closes; back closes without saving.
 */
package in.talvivio.bolt.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.SessionManager;

/**
 * Picks the colour of online vehicles on a hue bar. Save stores the colour and the bar position in
 * the session, where the settings screen reads it back for its preview.
 */
public class ChangeVehicleColorActivity extends AppCompatActivity {

    private SessionManager mSessionManager;
    private ImageView preview;
    private SeekBar colorBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_vehicle_color);
        mSessionManager = SessionManager.getInstance(this);
        preview = findViewById(R.id.img_vehicleColorPreview);
        colorBar = findViewById(R.id.seek_vehicleColor);
        // The listener is attached only after this, so setProgress fires no callback and the
        // preview has to be tinted by hand on the next line.
        colorBar.setProgress(mSessionManager.getColorSeekBarPosition());
        preview.setColorFilter(colorAt(colorBar.getProgress()));
        colorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setColorFilter(colorAt(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.btn_saveVehicleColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw position is kept beside the colour so that reopening can restore the bar
                // without turning a colour back into a hue.
                mSessionManager.saveColorSeekBarPosition(colorBar.getProgress());
                mSessionManager.saveOnlineVehicleColorCode(colorAt(colorBar.getProgress()));
                finish();
            }
        });
        findViewById(R.id.img_goBackDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps a bar position straight to a hue at full saturation and 70% brightness: 0 gives a dark
     * red, 120 a dark green, 240 a dark blue. HSVToColor takes a hue from 0 to 360, so the bar's
     * range must stay within it.
     */
    private int colorAt(int hue) {
        return Color.HSVToColor(new float[]{hue, 1f, 0.7f});
    }
}
