package in.talvivio.bolt.bluetooth.ui.chat.interactor;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import me.aflak.bluetooth.interfaces.BluetoothCallback;
import me.aflak.bluetooth.interfaces.DeviceCallback;

public interface ChatInteractor {

    /**
     * send message
     */
    void sendMessage(String message);

    /**
     * connect to a device
     * @param device to connect to
     * @param callback after connection
     */
    void connectToDevice(BluetoothDevice device, DeviceCallback callback);

    /**
     * The callback receives the Bluetooth events, and the activity is passed along with it.
     * onStop() is its counterpart.
     */
    void onStart(BluetoothCallback callback, Activity activity);

    void onStop();

    void enableBluetooth();

    boolean isBluetoothEnabled();
}
