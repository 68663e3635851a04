// Stand-in for com.clj.fastble.callback.BleGattCallback (FastBle is not served on Maven Central): hears a
// connection of BleManager, on the main thread.
package com.clj.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback {

    public abstract void onStartConnect();

    /** After the last retry failed. */
    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    /** Once connected and the device's services are discovered. */
    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /** isActiveDisConnected: the app asked for it (disconnectAllDevice), not the device or the link. */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
