package in.talvivio.bolt.bluetooth.ui.scan.presenter;

import android.app.Activity;

public interface ScanPresenter {

    void startScanning();

    void onStart(Activity activity);

    /**
     * called when activity is in stop state
     */
    void onStop();

    /**
     * Position is the index of the tapped row in the paired list or the scan list.
     */
    void pairedItemClick(int position);
    void scanItemClick(int position);
}
