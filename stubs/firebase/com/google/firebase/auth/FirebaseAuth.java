// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication): anonymous sign-in, which
// the real service grants to any app, so it succeeds here; its listeners run on the main looper.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<AuthResult> signInAnonymously() {
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }
}
