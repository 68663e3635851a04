package in.talvivio.bolt.bluetooth.ui.chat.presenter;

import android.app.Activity;
import android.content.Intent;

public interface ChatPresenter {

    /**
     * @param intent intent of the calling activity
     */
    void onCreate(Intent intent);

    /**
     * Activity lifecycle hooks; onStop is the counterpart of onStart.
     */
    void onStart(Activity activity);

    void onStop();

    void onHelloWorld();
}
