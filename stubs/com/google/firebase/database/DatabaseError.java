// Stand-in for Firebase Realtime Database's DatabaseError: the stand-in never cancels a listener, so it carries nothing.
package com.google.firebase.database;

public class DatabaseError {
}
