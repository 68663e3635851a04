/*
 * Fills one device list, shared with the adapter, first from the bonded devices when Bluetooth is
 * on and then from ACTION_FOUND broadcasts while a discovery runs. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it lives exactly as long as the screen. A tap stops
 * discovery and passes the tapped device to the connection screen.
 */
package in.talvivio.bolt.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.ClassicBluetoothAdapter;
import in.talvivio.bolt.helper.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired classic-Bluetooth devices and those found by a scan. Tapping one opens the
 * connection screen for it (extra selectedDevice).
 */
public class ClassicBluetoothActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null until then.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.toggle_bluetoothSwitch)
    ToggleButton toggle_bluetoothSwitch;
    @BindView(R.id.txtScanDevice)
    AppCompatTextView txtScanDevice;

    /**
     * Backing list of the adapter. Every change here must be followed by notifyDataSetChanged, as
     * each mutation in this class does.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter;
    private ClassicBluetoothAdapter adapter;

    /**
     * Runs for each device a discovery reports. The contains check keeps a device that is already
     * listed, such as a bonded one, from appearing twice.
     */
    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && !devices.contains(device)) {
                devices.add(device);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classic_bluetooth);
        ButterKnife.bind(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        adapter = new ClassicBluetoothAdapter(devices);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stops a running scan before the connection screen starts, since an ongoing
                // discovery slows down connection attempts.
                if (bluetoothAdapter != null) bluetoothAdapter.cancelDiscovery();
                Intent intent = new Intent(ClassicBluetoothActivity.this, ClassicBluetoothConnectionActivity.class);
                // The position indexes the same list the adapter shows, so the device passed is
                // the tapped row.
                intent.putExtra("selectedDevice", devices.get(position));
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        toggle_bluetoothSwitch.setChecked(bluetoothAdapter != null && bluetoothAdapter.isEnabled());
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            devices.addAll(bluetoothAdapter.getBondedDevices());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors the switch state onto the radio. Turning it off also empties the list so that no
     * stale rows stay. enable() returns at once, and the radio comes up asynchronously.
     */
    void toggleBluetooth() {
        if (bluetoothAdapter == null) return;
        if (toggle_bluetoothSwitch.isChecked()) {
            bluetoothAdapter.enable();
        } else {
            bluetoothAdapter.disable();
            devices.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the list to the bonded devices, then starts discovery; found devices arrive later
     * through foundReceiver. Does nothing when there is no adapter or Bluetooth is off.
     */
    void scanDevice() {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) return;
        devices.clear();
        devices.addAll(bluetoothAdapter.getBondedDevices());
        adapter.notifyDataSetChanged();
        bluetoothAdapter.startDiscovery();
    }

    void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Discovery is cancelled and the receiver removed before super.onDestroy, so no
        // ACTION_FOUND arrives for a destroyed screen.
        if (bluetoothAdapter != null) bluetoothAdapter.cancelDiscovery();
        unregisterReceiver(foundReceiver);
        super.onDestroy();
    }
}
