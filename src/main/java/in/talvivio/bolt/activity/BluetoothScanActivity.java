/*
 * Lists nearby Bluetooth LE devices and opens a connection screen for the one tapped. onCreate
 * sets up the shared BleManager and builds the list, and it starts a scan only if Bluetooth is
 * already on. Each scan clears the list once it has started, then adds named devices whose address
 * has not been seen. Tapping an item cancels the scan and sends the device in the intent extra
 * "selectedDevice". The toggle turns the adapter on or off behind a two-second blocking dialog,
 * and the back image disconnects and destroys the manager before leaving.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BluetoothScanDevicesAdapter;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.helper.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BluetoothScanActivity extends AppCompatActivity {
    private static final int REQUEST_ENABLE_BT = 1;

    @BindView(R.id.recycler_ble_devices)
    RecyclerView recycler_ble_devices;

    @BindView(R.id.toggle_bluetoothSwitch)
    ToggleButton toggle_bluetoothSwitch;

    @BindView(R.id.txt_scanDevices)
    TextView txt_scanDevices;

    @BindView(R.id.txtClassicBluetooth)
    TextView txtClassicBluetooth;

    BluetoothScanDevicesAdapter deviceAdapter;
    /**
     * The adapter gets this same list instance, so changes made here show once
     * notifyDataSetChanged is called.
     */
    List<BleDevice> deviceBeenArrayList;
    /**
     * Kept in step with deviceBeenArrayList: an address is added exactly when its device is, so
     * contains() here decides whether a scan result is new.
     */
    List<String> addresses;
    /**
     * Set when an item is tapped and reset to null when a rescan is requested.
     */
    public BleDevice selectedDevice ;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_scan);
        ButterKnife.bind(this);

        deviceBeenArrayList = new ArrayList<>();
        addresses = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so only hideProgress closes it.
        progressDialog.setCancelable(false);
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "BLE not supported", Toast.LENGTH_SHORT).show();
            // finish() only schedules the close; the rest of onCreate still runs.
            finish();
        }

        // Must come before the isBlueEnable check and startScan below, which rely on the manager
        // set up here.
        initBluetooth();

        deviceAdapter = new BluetoothScanDevicesAdapter(deviceBeenArrayList);
        // A single-column vertical staggered grid lays items out like a plain vertical list.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recycler_ble_devices.setLayoutManager(mLayoutManager);
        recycler_ble_devices.setItemAnimator(new DefaultItemAnimator());
        recycler_ble_devices.setNestedScrollingEnabled(false);
        recycler_ble_devices.setAdapter(deviceAdapter);

        recycler_ble_devices.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler_ble_devices, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list the adapter displays.
                selectedDevice = deviceBeenArrayList.get(position);
                // The scan is stopped before leaving, so it does not keep running behind the
                // connection screen.
                BleManager.getInstance().cancelScan();
                Intent intent = new Intent(BluetoothScanActivity.this, BluetoothConnectionActivity.class);
                intent.putExtra("selectedDevice", selectedDevice);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // With Bluetooth off, the switch shows off and no scan starts; the user has to turn it on
        // and then press scan.
        if (!BleManager.getInstance().isBlueEnable()) {
            toggle_bluetoothSwitch.setChecked(false);
        } else {
            toggle_bluetoothSwitch.setChecked(true);
            startScan();
        }

    }

    private void initBluetooth() {
        BleManager.getInstance().init(this.getApplication());
        // Reconnect up to 4 times, 3000 ms apart, allow 40000 ms to connect and 25000 ms per
        // operation; the manager is shared through getInstance, so later screens use these
        // settings.
        BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(4, 3000)
                .setConnectOverTime(40000)
                .setOperateTimeout(25000);

        // Each scan ends by itself after 30000 ms, and onScanFinished then resets the label to
        // SCAN.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(30000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    private void startScan() {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                if (!success) {
                    txt_scanDevices.setText("SCAN");
                    Toast.makeText(BluetoothScanActivity.this, "Scan could not be started", Toast.LENGTH_SHORT).show();
                    return;
                }
                txt_scanDevices.setText("SCANNING");
                // Clearing happens only after a successful start, so a failed start leaves the
                // earlier results visible.
                deviceBeenArrayList.clear();
                addresses.clear();
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanning(BleDevice result) {
                Log.d("FASTBLUETOOTH", "Device discovered" + result.getName());
                // Example: a named device reported twice is listed once; a device first reported
                // without a name is not recorded, so a later named report of it can still be
                // added.
                if (!addresses.contains(result.getDevice().getAddress())) {
                    if(result.getName()!=null) {
                        addresses.add(result.getMac());
                        deviceBeenArrayList.add(result);
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                txt_scanDevices.setText("SCAN");

            }
        });
    }

    @OnClick(R.id.txt_scanDevices)
    public void scanDevices() {
        selectedDevice = null;
        if (BleManager.getInstance().isBlueEnable()) {
            try {
                // Stopping any running scan and dropping connections first lets the new scan start
                // from idle; if this throws, the error is printed and the scan still starts.
                BleManager.getInstance().cancelScan();
                BleManager.getInstance().disconnectAllDevice();
            }catch (Exception e) {
                e.printStackTrace();
            }
            startScan();
        } else Toast.makeText(this, "Please Enable Bluetooth ", Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.toggle_bluetoothSwitch)
    public void toggleBluetooth() {

        String popupText = null;
        // The click has already flipped the checked state, so unchecked means the user asked to
        // turn Bluetooth off.
        if (!toggle_bluetoothSwitch.isChecked()) {
            popupText = "Disabling bluetooth, Please wait...";
            BleManager.getInstance().disableBluetooth();
        } else {
            popupText = "Enabling bluetooth, Please wait...";
            BleManager.getInstance().enableBluetooth();
        }

        startCountDownAndShowProgress(popupText);
    }

    private void startCountDownAndShowProgress(String popupText){
        showProgress(popupText);
        // Runs 2000 ms with 1000 ms ticks that do nothing; only onFinish hides the dialog, so it
        // is a fixed wait and does not check the adapter's state.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        }.start();
    }

    @OnClick(R.id.img_goBackScanBluetooth)
    public void goBackClick() {

        BleManager.getInstance().disconnectAllDevice();
        // After destroy, the manager is set up again only by initBluetooth in a later onCreate.
        BleManager.getInstance().destroy();
        onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick(R.id.txtClassicBluetooth)
    public void openClassicBluetooth() {
        Intent openScreen = new Intent(this, ClassicBluetoothActivity.class);
        startActivity(openScreen);
    }

    private void showProgress(String text) {
        // Skips if the dialog is already showing or the activity is destroyed, because showing a
        // dialog for a destroyed activity fails.
        if(progressDialog !=null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.setMessage(text);
            progressDialog.show();
        }
    }

    private void hideProgress(){
        // Mirrors showProgress: dismisses only a dialog that is showing, on an activity that is
        // still alive.
        if(progressDialog !=null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }
}
