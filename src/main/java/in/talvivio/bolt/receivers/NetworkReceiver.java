package in.talvivio.bolt.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.talvivio.bolt.eventBus.InternetStatus;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by the screens for connectivity changes. Each change is posted as an InternetStatus,
 * whose subscribers record it in SessionManager and tell the user.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            EventBus.getDefault().post(new InternetStatus(true, "Internet Available"));
        } else {
            EventBus.getDefault().post(new InternetStatus(false, "Internet Not Available!"));
        }
    }
}
