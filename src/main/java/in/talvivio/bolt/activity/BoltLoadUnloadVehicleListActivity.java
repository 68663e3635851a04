/*
 * Shows a searchable list of tracked vehicles and returns to the main screen's tools section on
 * back or on the back icon. All records are read once from RealmManager in onCreate and held in
 * arrayList. Each change to the search text stores the query and rebuilds the list with a fresh
 * adapter over the matching records.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltLoadUnloadVehicleListAdapter;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

public class BoltLoadUnloadVehicleListActivity extends AppCompatActivity {

    @BindView(R.id.list_vehicleLoadUnloadList)
    RecyclerView mVehicleList;

    /**
     * Starts empty so the first setUpVehicleList call in onCreate shows every record.
     */
    private String searchIndex = "";
    private SessionManager mSessionManager;
    ArrayList<TrackerData> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.new_activity_load_unload_vehicle_list);

        // Must follow setContentView, because binding looks up mVehicleList and the search field
        // in the inflated layout.
        ButterKnife.bind(BoltLoadUnloadVehicleListActivity.this);
        mSessionManager = SessionManager.getInstance(this);
        // Loaded only here, so records added to storage while this screen is open do not appear
        // until it is created again.
        arrayList = RealmManager.getInstance().getAllData();

        mVehicleList.setLayoutManager(new LinearLayoutManager(this));
        setUpVehicleList();
    }

    @OnClick(R.id.img_goBackVehicleLoadUnloadList)
    void onClickLoadUnloadList() {
        goToMainActivity();
    }

    @OnTextChanged(value = R.id.edt_searchVehicleLoadUnloadList, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        searchIndex = s.toString();
        // Runs on every keystroke, replacing the adapter each time.
        setUpVehicleList();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key opens the main activity instead of just finishing
        // this one.
        goToMainActivity();
    }




    private void setUpVehicleList() {
        ArrayList<TrackerData> onGoingTripsData = new ArrayList<>();
        // An empty query shows the whole loaded list itself, not a copy.
        if (searchIndex.equals("")){
            onGoingTripsData = arrayList;
        } else {
            for (TrackerData data : arrayList) {
                // Case-insensitive substring match on the name; for example the query "ab" keeps a
                // vehicle named "Cab 12".
                if (data.getName().toLowerCase().contains(searchIndex.toLowerCase())) {
                    onGoingTripsData.add(data);
                }
            }
        }

        BoltLoadUnloadVehicleListAdapter adapter = new BoltLoadUnloadVehicleListAdapter(this,onGoingTripsData);
        mVehicleList.setAdapter(adapter);
    }

    private void goToMainActivity(){
        Intent intent = new Intent(BoltLoadUnloadVehicleListActivity.this,BoltMainActivity.class);
        // The extra selects the tools section in BoltMainActivity.
        intent.putExtra("fragmentFlag","bolt_tools");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
