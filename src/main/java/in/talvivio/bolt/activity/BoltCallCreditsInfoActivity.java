/*
 * Shows the call credits information layout and binds its views, with no further behaviour.
 */
package in.talvivio.bolt.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import in.talvivio.bolt.R;

public class BoltCallCreditsInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_call_credits_info);
        ButterKnife.bind(this);
    }
}
