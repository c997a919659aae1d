// Stand-in for Firebase Realtime Database's DatabaseReference: a location in the stand-in's JSON tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path);
    }
}
