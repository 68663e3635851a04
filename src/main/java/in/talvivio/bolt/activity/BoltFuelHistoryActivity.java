/*
 * Shows the stored fuel entries for one device and the logged-in user. onCreate reads the device
 * id from the launching intent, fetches the entries from RealmManager, titles the screen with the
 * first entry's fuel type and hands the list to BoltFuelHistoryAdapter in a vertical RecyclerView.
 */
package in.talvivio.bolt.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltFuelHistoryAdapter;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class BoltFuelHistoryActivity extends AppCompatActivity {

    @BindView(R.id.recycler_fuelList)
    RecyclerView recycler_fuelList;
    @BindView(R.id.txt_fuelType)
    TextView txt_fuelType;
    BoltFuelHistoryAdapter boltFuelHistoryAdapter;
    List<BoltFuelPojo> boltFuelList;
    SessionManager sessionManager;


    /**
     * Stays 0 when the intent has no deviceId extra or carries 0, and that 0 is passed to the
     * query unchanged.
     */
    int deviceId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_fuel_history);
        // Binding must follow setContentView so the views exist; the annotated fields are null
        // before this call.
        ButterKnife.bind(this);


        if (getIntent().getIntExtra("deviceId", 0) != 0) {
            deviceId = getIntent().getIntExtra("deviceId", 0);
        }

        sessionManager = SessionManager.getInstance(this);

        boltFuelList = new ArrayList<>();
        boltFuelList = RealmManager.getInstance()
                .getFuelEntries(deviceId, sessionManager.getUserId());

        // With an empty result the fuel type label keeps its layout text.
        if (boltFuelList.size()>0){
            txt_fuelType.setText(boltFuelList.get(0).getFuelType());
        }

        boltFuelHistoryAdapter = new BoltFuelHistoryAdapter(boltFuelList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_fuelList.setLayoutManager(linearLayoutManager);
        recycler_fuelList.setItemAnimator(new DefaultItemAnimator());
        // The list does not take part in nested scrolling with its parent.
        recycler_fuelList.setNestedScrollingEnabled(false);
        recycler_fuelList.setAdapter(boltFuelHistoryAdapter);


    }
}
