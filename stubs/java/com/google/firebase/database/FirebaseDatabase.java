// Stand-in for Firebase Realtime Database, backed by local files: the tree is read from
// <firebase.data>/database.json (system property "firebase.data", default "stubs/data/firebase").
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
