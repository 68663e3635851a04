// Stand-in for com.clj.fastble.callback.BleWriteCallback (FastBle is not served on Maven Central): hears
// a write to a characteristic, on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** current of total packets written; justWrite is the packet's bytes. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
