/*
 * Runs one Classic Bluetooth session with the device handed over by the scan screen. It connects,
 * answers PIN pairing requests on its own, reacts to the device's text messages, and lets the user
 * switch the vehicle relay. Text messages drive the handshake: a login prompt gets a reply, a
 * login confirmation is answered with "test", and a message holding an IMEI that matches a stored
 * tracker sets the connected and authentified flags that mobilize requires. Devices recognised as
 * Bluetooth relays skip that handshake, are marked verified as soon as they connect, and receive
 * fixed byte commands instead of text. onStop saves whether this vehicle is immobilized into a
 * JSON list of ids kept in the session.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import me.aflak.bluetooth.Bluetooth;
import me.aflak.bluetooth.interfaces.DeviceCallback;
import me.aflak.bluetooth.utils.ThreadHelper;

public class ClassicBluetoothConnectionActivity extends AppCompatActivity {

    BluetoothAdapter        bluetoothAdapter;
    @BindView(R.id.text_bleDeviceName)
    TextView                text_bleDeviceName;
    @BindView(R.id.toggle_mobilizeSwitch)
    ToggleButton            toggle_mobilizeSwitch;
    @BindView(R.id.ic_ble_status_connected)
    AppCompatImageView      ic_ble_status_connected;
    @BindView(R.id.ic_ble_status_imeiChecked)
    AppCompatImageView      ic_ble_status_imeiChecked;
    @BindView(R.id.ic_ble_status_authorised)
    AppCompatImageView      ic_ble_status_authorised;
    Intent                  gattServiceIntent;
    /**
     * Set only when a received IMEI matches a stored tracker; while it stays null, onStop does not
     * save the list.
     */
    Integer                 deviceId;
    /**
     * Ids of vehicles currently immobilized, read from the session as JSON in onCreate and written
     * back in onStop.
     */
    ArrayList<Integer>      bleList;
    SessionManager          sessionManager;
    ServiceConnection       mServiceConnection;
    BluetoothDevice         device;
    String                  address         ="";
    String                  name            = "";
    /**
     * connected and authentified are always set together, are never reset here, and mobilize acts
     * only when both are true.
     */
    boolean                 connected       = false;
    boolean                 authentified    = false;
    String                  imei            = "";
    /**
     * Relay state as last reported by the device, or for relay devices as last commanded.
     */
    boolean                 immobilized     = false;
    ProgressDialog          progressDialog;
    Bluetooth               bluetooth;
    CountDownTimer          countDownTimer;
    @BindView(R.id.txt_retryConnection)
    AppCompatTextView       txt_retryConnection;
    /**
     * Decided once in onCreate from the device name; it selects both the handshake path and the
     * command format.
     */
    private boolean isDeviceBluetoothRelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_connection);
        ButterKnife.bind(this);

        // The activity needs the "selectedDevice" extra, because address and name are read from it
        // straight away.
        device =(BluetoothDevice) getIntent().getParcelableExtra("selectedDevice");
        progressDialog =new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting device,"+getString(R.string.progress_please_wait_));
        address =device.getAddress();
        name    =device.getName();
        isDeviceBluetoothRelay = RealmManager.getInstance().isDeviceBluetoothRelay(name);
        sessionManager =SessionManager.getInstance(this);
        bluetooth   =new Bluetooth(this);
        bluetooth.setCallbackOnUI(this);
        bluetooth.onStart();
        txt_retryConnection.setVisibility(View.GONE);
        bluetooth.setDeviceCallback(new DeviceCallback() {
            @Override
            public void onDeviceConnected(final BluetoothDevice bluetoothDevice) {
                // View and toast updates are posted through ThreadHelper with the flag set to
                // true, so they run on the activity's UI thread.
                ThreadHelper.run(true, ClassicBluetoothConnectionActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ClassicBluetoothConnectionActivity.this, "Device connected", Toast.LENGTH_SHORT).show();
                        // Relay devices have no login or IMEI step, so all three status ticks and
                        // both flags are set on connect; other devices wait for onMessage to set
                        // them.
                        if(isDeviceBluetoothRelay){
                            ic_ble_status_connected.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_ble_tick));
                            ic_ble_status_authorised.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_ble_tick));
                            ic_ble_status_imeiChecked.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_ble_tick));
                            connected=true;
                            authentified=true;
                        }
                        hideProgress();
                        // A retry may have started a 15 second timer; cancelling it keeps the
                        // timer from bringing back the retry link after a successful connect.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        txt_retryConnection.setVisibility(View.GONE);
                    }
                });
                Log.d("BLUETOOTH", "Device Connected"+bluetoothDevice.getName());
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice bluetoothDevice, String s) {
                Log.d("BLUETOOTH", "Device Disconnected "+s);
                try{


                    // Any disconnect closes this screen, and onStop still runs and saves the relay
                    // state.
                    ThreadHelper.run(true, ClassicBluetoothConnectionActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ClassicBluetoothConnectionActivity.this, "Sorry. Device got disconnected", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onMessage(byte[] bytes) {
                try {
                    // Each chunk is decoded as UTF-8 and tested with contains in the order below,
                    // so a chunk holding several keywords is handled only by the first branch that
                    // matches.
                    String data = new String(bytes, "UTF-8");
                    Log.d("BLUETOOTH", "on Message "+data);
                    if (data.contains("Please login to access console")){
                        bluetooth.send("ttysms");
                    }else if (data.contains(": Logged in!")){
                        ic_ble_status_connected.setImageDrawable(getResources()
                                .getDrawable(R.drawable.ic_ble_tick));
                        try {
                            // Waits one second after the login confirmation before sending "test".
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        bluetooth.send("test");
                    }else if (data.contains("IMEI")){
                        // Drops the first five characters, so "IMEI:123" leaves "123".
                        imei= data.substring(5);
                        ArrayList<TrackerData> vehicleModels=RealmManager.getInstance().getAllData();
                        boolean deviceExist=false;
                        for (int i=0;i<vehicleModels.size();i++){
                            // matches treats the stored unique id as a regular expression that
                            // must cover the whole IMEI; the first tracker that matches supplies
                            // deviceId.
                            if ( imei.matches(vehicleModels.get(i).getUniqueId())){
                                deviceExist=true;
                                deviceId=vehicleModels.get(i).getDeviceid();
                                break;
                            }
                        }
                        // With no match both flags stay false, so the relay switch keeps refusing
                        // taps.
                        if (deviceExist){
                            ic_ble_status_authorised.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_ble_tick));
                            ic_ble_status_imeiChecked.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.ic_ble_tick));
                            connected=true;
                            authentified=true;
                        }
                    }else if (data.contains("Relay Off")){
                        immobilized = false;
                        toggle_mobilizeSwitch.setChecked(false);
                    }else if (data.contains("Relay On")){
                        immobilized = true;
                        toggle_mobilizeSwitch.setChecked(true);
                    }else if (data.contains("Status")){
                        // Takes the text from index 8 on, so "Status: 3" leaves "3". Only "1"
                        // (treated like Relay Off) and "3" (like Relay On) change state; any other
                        // value is ignored.
                        String data1=data.substring(8);
                        if (data1.equals("1")){
                            immobilized = false;
                            toggle_mobilizeSwitch.setChecked(false);
                        }else if (data1.equals("3")){
                            immobilized = true;
                            toggle_mobilizeSwitch.setChecked(true);
                        }
                    }
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.d("BLUETOOTH", "on Message Exception");
                }
            }

            @Override
            public void onError(int i) {
                Log.d("BLUETOOTH", "on Error "+i);
                ThreadHelper.run(true, ClassicBluetoothConnectionActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        txt_retryConnection.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onConnectError(BluetoothDevice bluetoothDevice, String s) {
                ThreadHelper.run(true, ClassicBluetoothConnectionActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        txt_retryConnection.setVisibility(View.VISIBLE);
                    }
                });
                Log.d("BLUETOOTH", "on Connect Error "+s);
            }
        });


        Type bleDeviceListType = new TypeToken<Collection<Integer>>() {
        }.getType();
        // Gson returns null when nothing has been stored, hence the fallback to an empty list.
        bleList= new Gson().fromJson(sessionManager.getImmobilizedBleVehicleList(), bleDeviceListType);

        if (bleList==null){
            bleList= new ArrayList<Integer>();
        }
        text_bleDeviceName.setText(name);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // A high priority lets this receiver see the ordered pairing broadcast early, and
        // abortBroadcast then stops it from being passed on.
        filter.setPriority(999);
        registerReceiver(mPairingRequestReceiver, filter);
        showProgress();
        // The dialog stays up until a connect, error or connect-error callback hides it; no
        // timeout timer is started for this first attempt.
        bluetooth.connectToDevice(device);
    }




    /**
     * Answers PIN pairing requests without user input and only logs other pairing variants. The
     * PIN is cut from the selected device's name field, not from the device carried in the intent.
     */
    private final BroadcastReceiver mPairingRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR);
                if (type == BluetoothDevice.PAIRING_VARIANT_PIN) {
                    String pin = name.substring(name.length() - 4);
                    //the PIN is the last four characters of the device name
                    device.setPin(pin.getBytes());
                    device.createBond();
                    abortBroadcast();
                } else {
                    Log.w("Unexpected type:", type + "");
                }
            }
        }
    };

    /**
     * Stops the Bluetooth helper and unregisters the pairing receiver that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        bluetooth.onStop();
        unregisterReceiver(mPairingRequestReceiver);
        super.onDestroy();
    }

    /**
     * The ToggleButton has already flipped its checked state by the time this click handler runs.
     */
    @OnClick(R.id.toggle_mobilizeSwitch)
    public void mobilize(){
       if(authentified&&connected) {
            // For relay devices the state flips as soon as the byte command is sent; for other
            // devices it changes only when a Relay On, Relay Off or Status reply arrives.
            if (immobilized) {
                if (isDeviceBluetoothRelay) {
                    // hexStringToByteArray turns "A00100A1" into the four bytes 0xA0, 0x01, 0x00
                    // and 0xA1.
                    bluetooth.send(hexStringToByteArray("A00100A1"));
                    immobilized = false;
                } else {
                    bluetooth.send("startv");
                }
                Log.d("SENT", "startv");
            } else {
                if (isDeviceBluetoothRelay) {
                    bluetooth.send(hexStringToByteArray("A00101A2"));
                    immobilized = true;
                } else {
                    bluetooth.send("stopv");
                }
                Log.d("SENT", "stopv");
            }
        }else {
           // Flips the button back, so a tap on an unverified device leaves the switch where it
           // was.
           toggle_mobilizeSwitch.toggle();
           Toast.makeText(this, "Unable to verify device for this account.", Toast.LENGTH_SHORT).show();
       }
    }

    @OnClick(R.id.img_goBackConnectionBluetooth)
    public void goBackClick(){
        onBackPressed();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onResume() {


        super.onResume();
    }

    @Override
    protected void onStop() {
        // deviceId is an Integer, so bleList.remove picks remove(Object) and removes the id by
        // value, not by index.
        if (immobilized){
            if (!bleList.contains(deviceId)){
                bleList.add(deviceId);
            }
        }else {
            if (bleList.contains(deviceId)){
                bleList.remove(deviceId);
            }
        }
        // Only a matched device saves the list; without a deviceId, the changes made above are not
        // persisted.
        if (deviceId != null) {
            sessionManager.setImmobilizedBleList(new Gson().toJson(bleList));
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }


    @OnClick(R.id.txt_retryConnection)
    public void onClickRetry(){
        // Each tap restarts the connect, but the timer is created only when no dialog is showing,
        // so taps during an attempt do not start extra timers.
        if (bluetooth!=null&&device!=null){
            bluetooth.connectToDevice(device);
            if (!progressDialog.isShowing()){
                showProgress();
                // Runs 15000 ms with 1000 ms ticks that do nothing; when it finishes without being
                // cancelled, it hides the dialog and shows the retry link again.
                countDownTimer =new CountDownTimer(15000,1000) {
                    @Override
                    public void onTick(long l) {
                        //do nothing
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                        txt_retryConnection.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        }
    }
    private void showProgress() {
        // The isDestroyed check keeps a late callback from showing or dismissing a dialog on an
        // activity that is already torn down.
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Reads two hex digits per byte, shifting the high digit left four bits and adding the low
     * one. For example, "A0" gives 10*16+0 = 160, which is stored as the byte -96.
     */
    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

}
