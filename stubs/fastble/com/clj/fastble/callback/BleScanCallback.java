// Stand-in for com.clj.fastble.callback.BleScanCallback (FastBle is not served on Maven Central): hears a
// scan of BleManager, on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Every advertisement heard, repeats included. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** Each device the first time this scan hears it. */
    public abstract void onScanning(BleDevice bleDevice);

    /** When the scan times out or is cancelled, with every device it found. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
