/*
 * Completion listener for the Firebase messaging token deletion that LogoutFallbackCallback starts
 * after a logout it accepts. It only logs the outcome and passes the task's exception to the log
 * on failure.
 */
package in.talvivio.bolt.fragments;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class FallbackTokenListener implements OnCompleteListener<Void> {
        final LogoutFallbackCallback logoutCallback;

        FallbackTokenListener(LogoutFallbackCallback callback) {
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
