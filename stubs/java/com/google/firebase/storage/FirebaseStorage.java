// Stand-in for Firebase Storage, backed by local files: the bucket is the folder
// <firebase.data>/storage, where firebase.data is a system property defaulting to
// "stubs/data/firebase".
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
