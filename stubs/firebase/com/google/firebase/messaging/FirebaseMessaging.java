// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging): the push token
// of FirebaseInstanceId, handed out and deleted through Tasks whose listeners run on the main looper.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(FirebaseInstanceId.getInstance().getToken());
    }

    public Task<Void> deleteToken() {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
