/*
 * Shows a vertical list of nearby-place categories, whose string labels are drawn by
 * NearbyPlacesAdapter. Five categories are always listed; a sixth, car repair, is added only when
 * app_name equals one specific value. The header back icon and the system Back button take the
 * same path and close the screen.
 */
package in.talvivio.bolt.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.NearbyPlacesAdapter;

import java.util.ArrayList;

public class NearbyPlacesActivity extends AppCompatActivity {
    @BindView(R.id.list_nearbyPlaces)
    RecyclerView nearbyPlacesRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_places);
        ButterKnife.bind(this);
        ArrayList<String> placeList = new ArrayList<>();
        // The order of these adds is the order shown on screen.
        placeList.add(getString(R.string.text_gas_station));
        placeList.add(getString(R.string.text_restroom));
        placeList.add(getString(R.string.text_restaurant));
        placeList.add(getString(R.string.text_medical_facility));
        placeList.add(getString(R.string.text_police_station));
        // Only when app_name equals this exact value does car repair appear, as the last entry.
        if (getString(R.string.app_name).equals("Road Vision")) {
            placeList.add(getString(R.string.text_car_repair));
        }
        nearbyPlacesRecycler.setLayoutManager(new LinearLayoutManager(this));
        nearbyPlacesRecycler.setAdapter(new NearbyPlacesAdapter(this, placeList));
    }

    @OnClick(R.id.img_goBackNearbyPlaces)
    void onClickGoBack()
    {
        // The back icon reuses the system Back path, so both behave the same.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, which finishes this activity.
        super.onBackPressed();
    }
}
