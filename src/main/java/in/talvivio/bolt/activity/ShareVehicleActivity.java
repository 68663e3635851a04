package in.talvivio.bolt.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import in.talvivio.bolt.R;
import in.talvivio.bolt.fragments.ShareMultipleVehicleFragment;
import in.talvivio.bolt.fragments.ShareSingleVehicleFragment;

/**
 * Vehicle sharing from the tools tab: one tab shares a single vehicle's live location (as leader),
 * the other shares links for several vehicles.
 */
public class ShareVehicleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_vehicle);
        TabLayout tabs = findViewById(R.id.tabs_shareVehicle);
        tabs.addTab(tabs.newTab().setText("Single vehicle"));
        tabs.addTab(tabs.newTab().setText("Multiple vehicles"));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition() == 0 ? new ShareSingleVehicleFragment() : new ShareMultipleVehicleFragment());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showPage(new ShareSingleVehicleFragment());
        findViewById(R.id.img_goBackDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_shareVehicleFrame, page).commitAllowingStateLoss();
    }
}
