// Stand-in for Firebase Realtime Database's Query: reads its path from the stand-in's JSON tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class Query {
    private final String path;

    Query(String path) {
        this.path = path;
    }

    // Answers once, on the main looper, with the node at the path (an empty snapshot if it is missing).
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object node = FirebaseDatabase.readTree();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        DataSnapshot snapshot = new DataSnapshot(node);
        // onCancelled is never called here, unlike Firebase on a denied read.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
