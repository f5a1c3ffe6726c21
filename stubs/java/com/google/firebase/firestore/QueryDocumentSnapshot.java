// Stand-in for Cloud Firestore, backed by local files: a document returned by a query.
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(JsonObject data) {
        super(data);
    }
}
