// Stand-in for com.clj.fastble.BleManager (FastBle is not served on Maven Central): BLE through Android's
// BluetoothAdapter, BluetoothLeScanner and BluetoothGatt. Scans end after the scan rule's time-out;
// connections discover the services, retry as set by setReConnectCount and give up after the connect
// time-out; notify and write time out after the operate time-out. Every callback runs on the main thread.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static BleManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Context context;
    private BluetoothAdapter adapter;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    private BleScanCallback scanListener;
    private ScanCallback scanCallback;
    private List<BleDevice> scanResults;
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    public static synchronized BleManager getInstance() {
        if (instance == null) instance = new BleManager();
        return instance;
    }

    public void init(Application app) {
        context = app;
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /** Retries a failed connection count times, interval milliseconds apart. */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, interval);
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        connectOverTime = millis;
        return this;
    }

    public BleManager setOperateTimeout(int millis) {
        operateTimeout = millis;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        if (adapter != null) adapter.enable();
    }

    public void disableBluetooth() {
        if (adapter != null && adapter.isEnabled()) adapter.disable();
    }

    private void log(String message) {
        if (log) Log.d(TAG, message);
    }

    public void scan(BleScanCallback callback) {
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanListener != null) {
            callback.onScanStarted(false);
            return;
        }
        scanListener = callback;
        scanResults = new ArrayList<>();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                found(result.getDevice());
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) found(result.getDevice());
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed: " + errorCode);
                cancelScan();
            }
        };
        // FastBle reports the start before any result; Android may deliver results inside startScan.
        callback.onScanStarted(true);
        scanner.startScan(scanCallback);
        if (scanRule.getScanTimeOut() > 0) handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    private void found(BluetoothDevice device) {
        if (scanListener == null) return;
        BleDevice bleDevice = new BleDevice(device);
        scanListener.onLeScan(bleDevice);
        for (BleDevice known : scanResults) {
            if (known.getMac().equals(bleDevice.getMac())) return;
        }
        scanResults.add(bleDevice);
        scanListener.onScanning(bleDevice);
    }

    /** Stops a running scan, which then reports onScanFinished. */
    public void cancelScan() {
        if (scanListener == null) return;
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(scanCallback);
        BleScanCallback listener = scanListener;
        scanListener = null;
        scanCallback = null;
        listener.onScanFinished(scanResults);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        // Unlike FastBle, this stub calls onStartConnect before checking whether Bluetooth is on,
        // so a listener sees the start even when onConnectFail follows at once with "Bluetooth is
        // off"; FastBle checks Bluetooth first and calls onStartConnect only once the connection
        // attempt actually begins.
        callback.onStartConnect();
        if (!isBlueEnable()) {
            callback.onConnectFail(bleDevice, new BleException("Bluetooth is off"));
            return null;
        }
        return new Connection(bleDevice, callback, reConnectCount).open();
    }

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection != null ? connection.find(serviceUuid, notifyUuid) : null;
        if (characteristic == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onNotifyFailure(new BleException("characteristic " + notifyUuid + " can't notify"));
            return;
        }
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            // A characteristic without the client configuration descriptor counts as a successful
            // notify in this stub. FastBle instead reports onNotifyFailure when that descriptor is
            // missing.
            callback.onNotifySuccess();
            return;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        connection.startOperation(callback, null);
        if (!connection.gatt.writeDescriptor(descriptor)) connection.operationDone(false, "descriptor write refused");
    }

    public boolean stopNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection != null ? connection.find(serviceUuid, notifyUuid) : null;
        if (characteristic == null) return false;
        connection.notifyCallbacks.remove(characteristic.getUuid());
        boolean stopped = connection.gatt.setCharacteristicNotification(characteristic, false);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (stopped && descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            stopped = connection.gatt.writeDescriptor(descriptor);
        }
        return stopped;
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Connection connection = connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = connection != null ? connection.find(serviceUuid, writeUuid) : null;
        if (characteristic == null || data == null) {
            callback.onWriteFailure(new BleException("characteristic " + writeUuid + " not found"));
            return;
        }
        characteristic.setValue(data);
        connection.startOperation(callback, data);
        if (!connection.gatt.writeCharacteristic(characteristic)) connection.operationDone(false, "write refused");
    }

    /** Disconnects every connected device (each reports onDisConnected) and drops attempts still running. */
    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) connection.disconnect();
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
        for (Connection connection : new ArrayList<>(connections.values())) connection.close();
        connections.clear();
    }

    /** One connection attempt to a device, and then the connection it makes. */
    private class Connection extends BluetoothGattCallback {

        final BleDevice device;
        final BleGattCallback callback;
        final int retriesLeft;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        BluetoothGatt gatt;
        boolean connected;
        boolean finished;
        boolean activeDisconnect;
        Object operation;
        byte[] written;

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                failed("connection timed out");
            }
        };
        final Runnable operationTimeout = new Runnable() {
            @Override
            public void run() {
                operationDone(false, "operation timed out");
            }
        };

        Connection(BleDevice device, BleGattCallback callback, int retriesLeft) {
            this.device = device;
            this.callback = callback;
            this.retriesLeft = retriesLeft;
        }

        BluetoothGatt open() {
            Connection old = connections.put(device.getMac(), this);
            if (old != null) old.close();
            gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? device.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
                    : device.getDevice().connectGatt(context, false, this);
            if (gatt == null) {
                failed("connectGatt refused");
                return null;
            }
            handler.postDelayed(connectTimeout, connectOverTime);
            return gatt;
        }

        BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
            if (!connected) return null;
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service != null ? service.getCharacteristic(UUID.fromString(characteristicUuid)) : null;
        }

        void failed(String why) {
            if (finished || connected) return;
            finished = true;
            handler.removeCallbacks(connectTimeout);
            close();
            log("connect " + device.getMac() + ": " + why);
            if (retriesLeft > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Connection(device, callback, retriesLeft - 1).open();
                    }
                }, reConnectInterval);
            } else {
                callback.onConnectFail(device, new BleException(why));
            }
        }

        void startOperation(Object listener, byte[] data) {
            operation = listener;
            written = data;
            handler.removeCallbacks(operationTimeout);
            handler.postDelayed(operationTimeout, operateTimeout);
        }

        void operationDone(boolean success, String why) {
            handler.removeCallbacks(operationTimeout);
            Object listener = operation;
            operation = null;
            if (listener instanceof BleNotifyCallback) {
                if (success) ((BleNotifyCallback) listener).onNotifySuccess();
                else ((BleNotifyCallback) listener).onNotifyFailure(new BleException(why));
            } else if (listener instanceof BleWriteCallback) {
                // This stub sends the data as one write and always reports packet 1 of 1 with all
                // of the bytes. FastBle's default write splits data longer than 20 bytes into
                // 20-byte packets and calls onWriteSuccess once per packet, with that packet's
                // number, the packet count and its bytes.
                if (success) ((BleWriteCallback) listener).onWriteSuccess(1, 1, written);
                else ((BleWriteCallback) listener).onWriteFailure(new BleException(why));
            }
        }

        void disconnect() {
            if (connected) {
                activeDisconnect = true;
                gatt.disconnect();
            } else {
                finished = true;
                handler.removeCallbacks(connectTimeout);
                close();
            }
        }

        void close() {
            handler.removeCallbacks(operationTimeout);
            if (connections.get(device.getMac()) == this) connections.remove(device.getMac());
            if (gatt != null) gatt.close();
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED && !finished) {
                        if (!g.discoverServices()) failed("service discovery refused");
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        if (connected) {
                            connected = false;
                            close();
                            callback.onDisConnected(activeDisconnect, device, g, status);
                        } else {
                            failed("disconnected while connecting, status " + status);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (finished || connected) return;
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        failed("service discovery failed, status " + status);
                        return;
                    }
                    handler.removeCallbacks(connectTimeout);
                    connected = true;
                    callback.onConnectSuccess(device, g, status);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (operation instanceof BleNotifyCallback) {
                        operationDone(status == BluetoothGatt.GATT_SUCCESS, "descriptor write failed, status " + status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (operation instanceof BleWriteCallback) {
                        operationDone(status == BluetoothGatt.GATT_SUCCESS, "write failed, status " + status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            changed(characteristic.getUuid(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(characteristic.getUuid(), value);
        }

        private void changed(final UUID uuid, final byte[] value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BleNotifyCallback listener = notifyCallbacks.get(uuid);
                    if (listener != null && value != null) listener.onCharacteristicChanged(value);
                }
            });
        }
    }
}
