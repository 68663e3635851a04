/*
 * Connects over Bluetooth LE through FastBle to the tracker passed in the intent, checks its IMEI
 * against stored trackers, and then lets the user switch an output with a toggle. Control goes
 * from connect to bleNotify, which subscribes to the notify characteristic and then requests the
 * IMEI. Every reply goes through parseNotify, which sets the connected and authentified flags on
 * an IMEI match, requests the digital status and sets the toggle from the reply. The connected,
 * authentified, mobilized and deviceId fields are shared by the callbacks and the lifecycle
 * methods. onStop disconnects and saves the stored list of device ids as JSON in SessionManager.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;

public class BluetoothConnectionActivity extends AppCompatActivity {

    /**
     * Lookup table used by bytesToHex to turn each 4-bit value into an uppercase hex digit.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    SessionManager sessionManager;
    BluetoothAdapter bluetoothAdapter;
    /**
     * connected and authentified are set together only after an IMEI match, and both are cleared
     * on disconnect and in onStop. mobilize() requires both.
     */
    boolean connected = false;
    boolean authentified = false;
    /**
     * Mirrors the toggle's last known state; onStop reads it to update bleList.
     */
    boolean mobilized = false;
    ProgressDialog progressDialog;
    /**
     * Device ids decoded from the JSON stored in SessionManager, updated in onStop and written
     * back.
     */
    ArrayList<Integer> bleList;
    /**
     * Stays null until an IMEI matches a stored tracker; onStop skips saving while it is null.
     */
    Integer deviceId;
    public BleDevice selectedDevice;

    /**
     * Every read and write in this class uses this service and its write and notify
     * characteristics.
     */
    public String DEVICE_INFO_SERVICE_UUID = "6E400001-B5A3-F393-E0A9-E50E24DCCA9E";
    public String WRITE_CHARACTERISTIC_UUID = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
    public String NOTIFY_CHARACTERISTIC_UUID = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E";

    // command frames written to the tracker, as hex strings
    public String BLEDIGITALSTATUS = "464D4258AAAAAAAA00380002C40E09F3";
    public String BLEGETNAME = "464D4258AAAAAAAA00380002030FF960";
    public String BLEGETIMEI = "464D4258AAAAAAAA0038000203013DE1";
    public String BLEIMMOBILIZE = "464D4258AAAAAAAA002E00020000CE69";
    public String BLEMOBILIZE = "464D4258AAAAAAAA002E000200010EA8";

    @BindView(R.id.text_bleDeviceName)
    TextView text_bleDeviceName;
    @BindView(R.id.txt_retryConnection)
    AppCompatTextView txt_retryConnection;
    @BindView(R.id.ic_ble_status_connected)
    AppCompatImageView ic_ble_status_connected;
    @BindView(R.id.ic_ble_status_authorised)
    AppCompatImageView ic_ble_status_authorised;
    @BindView(R.id.ic_ble_status_imeiChecked)
    AppCompatImageView ic_ble_status_imeiChecked;
    @BindView(R.id.toggle_mobilizeSwitch)
    ToggleButton toggle_mobilizeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_connection);
        ButterKnife.bind(this);
        // Precondition: the intent must carry this extra. It is dereferenced on the next screen
        // setup step and used by every later connection call.
        selectedDevice = getIntent().getParcelableExtra("selectedDevice");

        sessionManager = SessionManager.getInstance(this);

        // The TypeToken keeps the generic element type. Gson builds an ArrayList for a Collection
        // type, which matches the field's type.
        Type type = new TypeToken<Collection<Integer>>() {
        }.getType();
        bleList = new Gson().fromJson(sessionManager.getImmobilizedBleVehicleList(), type);
        // fromJson can return null, for example for empty input, so an empty list is used instead.
        if (bleList == null) {
            bleList = new ArrayList<>();
        }


        bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // One dialog is created here and shown or hidden only through showProgress and
        // hideProgress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));

        text_bleDeviceName.setText(selectedDevice.getName());

        // Connecting starts at once; onRestart reconnects because onStop disconnects.
        connect(selectedDevice);

    }

    @OnClick(R.id.toggle_mobilizeSwitch)
    public void mobilize() {
        // By the time this runs, the click has already flipped the toggle, so its new state picks
        // the frame. Checked sets mobilized true and writes BLEMOBILIZE; unchecked writes
        // BLEIMMOBILIZE.
        if (authentified && connected) {
            if (toggle_mobilizeSwitch.isChecked()) {
                mobilized = true;
                bleWrite(selectedDevice, BLEMOBILIZE);
            } else {
                mobilized = false;
                bleWrite(selectedDevice, BLEIMMOBILIZE);

            }
        } else {
            Toast.makeText(this, "Sorry you are not authorised", Toast.LENGTH_SHORT).show();
            // undo the toggle the user just made
            if (toggle_mobilizeSwitch.isChecked()) {
                toggle_mobilizeSwitch.setChecked(false);
            } else {
                toggle_mobilizeSwitch.setChecked(true);

            }
        }
    }

    private void connect(final BleDevice bleDevice) {
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.d("FASTBLUETOOTH", "start connecting" + bleDevice.getName());
                showProgress();
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.d("FASTBLUETOOTH", "failed connected" + bleDevice.getName());
                hideProgress();
                Toast.makeText(BluetoothConnectionActivity.this, "Not able to connect, please retry.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.d("FASTBLUETOOTH", "successfully connected" + bleDevice.getName());
                hideProgress();
                // Notifications are enabled before anything is written, so the IMEI reply is not
                // missed.
                bleNotify(bleDevice, gatt);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Log.d("FASTBLUETOOTH", "successfully disconnected" + device.getName());
                // The flags reset here, so the toggle is refused until a reconnect and a new IMEI
                // match. mobilized and deviceId are left as they were.
                connected = false;
                authentified = false;
                hideProgress();
            }
        });
    }

    private void bleNotify(final BleDevice bleDevice, final BluetoothGatt gatt) {
        BleManager.getInstance().notify(
                bleDevice,
                DEVICE_INFO_SERVICE_UUID,
                NOTIFY_CHARACTERISTIC_UUID,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        Log.d("FASTBLUETOOTH", "successfully notify" + bleDevice.getName());
                        // The IMEI request is sent only after the subscription succeeds.
                        bleWrite(bleDevice,BLEGETIMEI);
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        // Only logged: no IMEI request follows, so the screen stays unauthorised
                        // until the user retries.
                        Log.d("FASTBLUETOOTH", "failed notify" + bleDevice.getName());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.d("FASTBLUETOOTH", "notify" + bytesToHex(data));
                        parseNotify(bleDevice, data);
                    }
                });
    }

    private void bleWrite(final BleDevice bleDevice, final String writeValue) {
        BleManager.getInstance().write(
                bleDevice,
                DEVICE_INFO_SERVICE_UUID,
                WRITE_CHARACTERISTIC_UUID,
                hexStringToByteArray(writeValue),
                new BleWriteCallback() {
                    // Success needs no action, because the tracker's answer arrives through the
                    // notify callback.
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] just) {
                    }


                    @Override
                    public void onWriteFailure(BleException exception) {
                        // A failed toggle write puts the flag and switch back to their state
                        // before the write: a failed BLEMOBILIZE gives mobilized false and
                        // unchecked, a failed BLEIMMOBILIZE gives true and checked. Failures of
                        // other frames are ignored.
                        boolean mobilizeWrite = writeValue.equals(BLEMOBILIZE);
                        if (mobilizeWrite || writeValue.equals(BLEIMMOBILIZE)) {
                            mobilized = !mobilizeWrite;
                            toggle_mobilizeSwitch.setChecked(!mobilizeWrite);
                        }
                    }
                });

    }

    private void parseNotify(BleDevice bleDevice, byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.rewind();
        // Byte 9 picks the reply kind: hex containing "3b" is handled here, "2f" is only logged,
        // and anything else is ignored.
        if (Integer.toHexString(buffer.get(9)).contains("3b")) {
            // Frames longer than 23 bytes are treated as the IMEI reply; shorter ones go to the
            // status branch below.
            if (buffer.array().length > 23) {
                System.out.println("PARSING IMEI");
                StringBuilder stringBuilder = new StringBuilder();

                // IMEI digits are carried in bytes 16..30, one digit per byte
                buffer.rewind();
                for (int i = 0; i < buffer.array().length; i++) {
                    if (i > 15 && i < 31) {
                        // substring(1) drops the first hex character, so a byte 0x35 contributes
                        // "5".
                        String hexvalue = Integer.toHexString(buffer.get(i)).substring(1);
                        stringBuilder.append(hexvalue);
                    }
                }

                Log.d("FASTBLUETOOTH", "IMEI -> " + stringBuilder.toString());


                // Checks every stored tracker; the first match sets the flags and the deviceId,
                // then the loop stops.
                ArrayList<TrackerData> trackerData = RealmManager.getInstance().getAllData();


                for (int i = 0; i < trackerData.size(); i++) {
                    // String.matches treats the stored IMEI as a regular expression that must
                    // match the whole built string.
                    if (stringBuilder.toString().matches(trackerData.get(i).getImei())) {

                        ic_ble_status_connected.setImageDrawable(getResources().getDrawable(R.drawable.ic_ble_tick));
                        ic_ble_status_authorised.setImageDrawable(getResources().getDrawable(R.drawable.ic_ble_tick));
                        ic_ble_status_imeiChecked.setImageDrawable(getResources().getDrawable(R.drawable.ic_ble_tick));
                        connected = true;
                        authentified = true;
                        deviceId = trackerData.get(i).getDeviceid();
                        // After a match, the status request's answer comes back as a short frame
                        // handled in the else branch.
                        bleWrite(bleDevice, BLEDIGITALSTATUS);
                        break;
                    }

                }

                // If no stored tracker matched, a blocking dialog appears, and OK leaves through
                // goBackClick, which also disconnects.
                if (!authentified) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothConnectionActivity.this);

                    builder.setMessage("Not authorized for this device. Please check.");
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            goBackClick();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }


            } else {
                // A short frame before authorisation triggers a new IMEI request.
                if (!authentified) {
                    bleWrite(bleDevice, BLEGETIMEI);
                } else {
                    // Byte 15 sets the switch. A byte 0x00 renders as "0" and unchecks it; any
                    // other value, such as 0x01, checks it.
                    String dout = Integer.toHexString(buffer.get(15));
                    Log.d("FASTBLUETOOTH", "DOUT STATUS -> " + dout);
                    if (dout.equals("0")) {
                        toggle_mobilizeSwitch.setChecked(false);
                        mobilized = false;

                    } else {
                        mobilized = true;
                        toggle_mobilizeSwitch.setChecked(true);
                    }
                }

            }
        } else if (Integer.toHexString(buffer.get(9)).contains("2f")) {
            System.out.println("DOUT Acknowledged");
        }
    }

    @OnClick(R.id.img_goBackConnect)
    public void goBackClick() {

        // Notifications are stopped before disconnecting all devices, then the screen closes.
        BleManager.getInstance().stopNotify(
                selectedDevice,
                DEVICE_INFO_SERVICE_UUID,
                NOTIFY_CHARACTERISTIC_UUID);

        BleManager.getInstance().disconnectAllDevice();
        onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop disconnected every device, so returning to this screen connects again.
        connect(selectedDevice);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Runs each time the screen leaves the foreground, so the link never outlives it.
        BleManager.getInstance().disconnectAllDevice();
        connected = false;
        authentified = false;
        // The user's vehicle left immobilised is kept in the stored list read in onCreate.
        if (deviceId != null) {
            if (mobilized) {
                bleList.remove(deviceId);
            } else if (!bleList.contains(deviceId)) {
                bleList.add(deviceId);
            }
            sessionManager.setImmobilizedBleList(new Gson().toJson(bleList));
        }
        super.onStop();
    }

    @OnClick(R.id.txt_retryConnection)
    public void onClickRetry() {
        // Retry simply runs the same connect flow again, including the IMEI check.
        connect(selectedDevice);
    }

    /**
     * Each pair of hex characters becomes one byte, so the input must have even length. For
     * example, "A1" gives (10 << 4) + 1 = 161, stored as byte -95.
     */
    public byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF maps negative bytes to 0..255, so -1 gives 255 and "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    private void showProgress() {
        // The guards prevent showing the dialog twice and touching it after the activity is
        // destroyed, since the callbacks can arrive late.
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }
}
