// Stand-in for Firebase Auth's FirebaseAuth: signInAnonymously always succeeds and keeps the user for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        // Succeeds at once, unlike Firebase's network sign-in, which can fail.
        currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult());
    }
}
