package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltVehicleSubscribeAdapter;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

/**
 * The list of the user's vehicles; a row opens that vehicle's info screen (through the adapter).
 */
public class BoltVehicleListActivity extends AppCompatActivity {

    private RecyclerView vehicleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_vehicle_list);
        vehicleList = findViewById(R.id.list_vehicleInfoList);
        vehicleList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.img_goBackDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        vehicleList.setAdapter(new BoltVehicleSubscribeAdapter(this, RealmManager.getInstance().getDeviceArrayList()));
    }

    /**
     * Returns to the screen that opened the list: the tools tab (setFromFragment(true)) or the
     * profile, which finished itself when it opened the list.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        if (SessionManager.getInstance(this).isFromFragment()) {
            intent = new Intent(this, BoltMainActivity.class);
            intent.putExtra("fragmentFlag", "bolt_tools");
            intent.putExtra("showProgress", false);
        } else {
            intent = new Intent(this, BoltProfileActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
