/*
 * Completion listener for the Firebase messaging token deletion that LogoutCallback starts on a
 * background thread. It logs success, or failure together with the task's exception, and changes
 * no app state.
 */
package in.talvivio.bolt.fragments;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class LogoutTokenListener implements OnCompleteListener<Void> {
    final LogoutCallback logoutCallback;

    LogoutTokenListener(LogoutCallback callback) {
        this.logoutCallback = callback;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Log.e("FCM Token", "Deleted");
        } else {
            Log.e("FCM Token", "Delete failed", task.getException());
        }
    }
}
