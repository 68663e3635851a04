// Stand-in for com.clj.fastble.exception.BleException (FastBle is not served on Maven Central): why a BLE
// connection or operation failed.
package com.clj.fastble.exception;

public class BleException extends Exception {

    public BleException(String description) {
        super(description);
    }
}
