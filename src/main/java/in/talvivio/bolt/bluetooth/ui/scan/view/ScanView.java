package in.talvivio.bolt.bluetooth.ui.scan.view;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface ScanView {

    /**
     * There are two overloads: one takes a string resource id, the other takes literal text.
     */
    void setScanStatus(int stringResourceId);

    void setScanStatus(String subTitle);

    void enableScanButton(boolean isEnabled);

    void showProgress(boolean isShowing);

    /**
     * shows a toast with specified message
     */
    void showToast(String message);

    /**
     * shows a list of paired devices
     */
    void showPairedList(List<String> list);

    void clearScanList();
    void addDeviceToScanList(String name);

    /**
     * Passes both the address and the device object to the chat screen.
     */
    void navigateToChat(String address, BluetoothDevice device);
}
