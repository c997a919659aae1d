// Stand-in for Firebase Realtime Database's FirebaseDatabase: holds a JSON tree, given by setJson or read from the file the system property firebase.database.json names; with neither, every node is missing.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private static String json;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    // Sets the tree as JSON text; null goes back to the file named by the property.
    public static void setJson(String treeJson) {
        json = treeJson;
    }

    static Object readTree() {
        String text = json;
        String file = System.getProperty("firebase.database.json");
        if (text == null && file != null) {
            try {
                text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return text == null ? null : new Gson().fromJson(text, Object.class);
    }

    /**
     * Ignored; Firebase would keep a local disk cache.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
