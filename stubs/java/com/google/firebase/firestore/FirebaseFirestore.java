// Stand-in for Cloud Firestore, backed by local files: a collection is the JSON object
// <firebase.data>/firestore/<collection name>.json (document id -> document), where
// firebase.data is a system property defaulting to "stubs/data/firebase".
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
