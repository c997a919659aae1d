// Stand-in for Firebase Realtime Database's DataSnapshot: the value at a path of the stand-in's JSON tree.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    // Maps, lists, strings, numbers or booleans as Gson reads them; null for a missing node.
    public Object getValue() {
        // Numbers come as Double here, not Firebase's Long.
        return value;
    }
}
