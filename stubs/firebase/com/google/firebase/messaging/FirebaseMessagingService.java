// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: the app's push service. A push
// arrives as the device hands it over: a call of onMessageReceived with a RemoteMessage; a new token
// arrives through onNewToken. deliver is Cloud Messaging's side: a push the back end sends to a token.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

public abstract class FirebaseMessagingService extends Service {

    /**
     * Sends a push to a token. When the token is this install's, the device hands it over on the main
     * looper: the service the app declares for com.google.firebase.MESSAGING_EVENT is created, gets the
     * data as a RemoteMessage and is destroyed.
     */
    public static void deliver(String token, final Map<String, String> data) {
        if (!token.equals(FirebaseInstanceId.getInstance().getToken())) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Application app = ActivityThread.currentApplication();
                Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
                Bundle push = new Bundle();
                for (Map.Entry<String, String> e : data.entrySet()) push.putString(e.getKey(), e.getValue());
                try {
                    FirebaseMessagingService service = (FirebaseMessagingService) app.getClassLoader()
                            .loadClass(app.getPackageManager().resolveService(event, 0).serviceInfo.name).newInstance();
                    service.attachBaseContext(app);
                    service.onCreate();
                    service.onMessageReceived(new RemoteMessage(push));
                    service.onDestroy();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
