// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: there is no messaging server, so deleting the token always succeeds.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> deleteToken() {
        return Tasks.forResult(null);
    }
}
