/*
 * Lists the stored devices for FASTag and filters them as the user types. searchIndex holds the
 * current search text, and every change rebuilds the list from RealmManager and sets a new adapter
 * on the RecyclerView. An empty search shows every device; otherwise a case-insensitive substring
 * match on the device name picks the entries. Back navigation opens the main activity with extras
 * naming its tools fragment.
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
import in.talvivio.bolt.adapters.BoltFastagVehicleAdapter;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.managers.RealmManager;

import java.util.ArrayList;

public class BoltFastagVehicleListActivity extends AppCompatActivity {

    /**
     * Starts empty so the first setUpVehicleList call shows the full list.
     */
    private String searchIndex = "";
    @BindView(R.id.list_vehicleListFastag) RecyclerView mVehicleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_bolt_fastag_vehicle_list);
        ButterKnife.bind(BoltFastagVehicleListActivity.this);

        // Set layout manager for vehicle list
        mVehicleList.setLayoutManager(new LinearLayoutManager(this));

        // The layout manager is set before the first adapter, because a RecyclerView without one
        // lays out no items.
        setUpVehicleList();

    }

    @OnClick(R.id.img_goBackVehicleListFastag) void onClickBack(){
        onBackPressed();
    }

    @OnTextChanged(value = R.id.edt_searchVehicleListFastag, callback = OnTextChanged.Callback.TEXT_CHANGED) public void onTextChanged(CharSequence text){
        // Each change replaces the whole filter and rebuilds the list, so deleting text widens the
        // results again.
        searchIndex = text.toString();
        setUpVehicleList();
    }

    private void setUpVehicleList(){
        // When the search is empty, this list is replaced by the fetched list itself rather than
        // filled.
        ArrayList<DevicesResponse> adapterArray = new ArrayList<>();

        ArrayList<DevicesResponse> fetchedArray = RealmManager.getInstance().getDeviceArrayList();

        if(searchIndex.equals("")){
            adapterArray = fetchedArray;
        }
        else {
            for (DevicesResponse response : fetchedArray) {
                // Both sides are lowercased, so the search "ab" matches a device named "TAB-12" as
                // well as "cab".
                if (response.getName().toLowerCase().contains(searchIndex.toLowerCase())) {
                    adapterArray.add(response);
                }
            }
        }

        // A new adapter is built on every call instead of updating the previous adapter's data.
        BoltFastagVehicleAdapter vehicleAdapter = new BoltFastagVehicleAdapter(this, adapterArray);
        mVehicleList.setAdapter(vehicleAdapter);

    }

    @Override
    public void onBackPressed(){
        // Asks BoltMainActivity for the "bolt_tools" fragment with showProgress false. These keys
        // and values must match what that activity reads.
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.putExtra("showProgress", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
