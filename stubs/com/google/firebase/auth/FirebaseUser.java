// Stand-in for Firebase Auth's FirebaseUser: the anonymous user the stand-in signs in.
package com.google.firebase.auth;

public class FirebaseUser {
}
