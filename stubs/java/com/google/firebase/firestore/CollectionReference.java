// Stand-in for Cloud Firestore, backed by local files: a whole collection, as a query with no filters.
package com.google.firebase.firestore;

import java.util.ArrayList;

public class CollectionReference extends Query {

    CollectionReference(String collectionPath) {
        super(collectionPath, new ArrayList<Object[]>());
    }
}
