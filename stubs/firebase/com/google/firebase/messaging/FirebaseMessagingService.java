// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: the app's push service. A push
// arrives as the device hands it over: a call of onMessageReceived with a RemoteMessage; a new token
// arrives through onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
