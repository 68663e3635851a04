package in.talvivio.bolt.helper;

import android.app.Activity;

/**
 * Runtime-permission helper bound to the activity that asks.
 */
public class MarshMallowPermission {
    private Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }
}
