// Stand-in for Cloud Firestore, backed by local files: filters the documents of
// <firebase.data>/firestore/<collection>.json. The file is read on each get(); a missing file
// gives an empty result, an unreadable or invalid one a failed task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {

    private static final String EQUAL = "==";
    private static final String ARRAY_CONTAINS = "array-contains";

    private final String collectionPath;
    // Each filter is {field, operator, value}.
    private final List<Object[]> filters;

    Query(String collectionPath, List<Object[]> filters) {
        this.collectionPath = collectionPath;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, EQUAL, value);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, ARRAY_CONTAINS, value);
    }

    private Query where(String field, String operator, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, operator, value});
        return new Query(collectionPath, more);
    }

    /** Reads the collection now; the listeners of the returned task run on the main thread. */
    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        try {
            source.setResult(new QuerySnapshot(read()));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private List<QueryDocumentSnapshot> read() throws Exception {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        File file = new File(new File(System.getProperty("firebase.data", "stubs/data/firebase"), "firestore"),
                collectionPath + ".json");
        if (!file.exists()) {
            return documents;
        }
        JsonObject collection;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            collection = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Matches come in the file's key order, while Firestore returns query results sorted by
        // document ID.
        for (Map.Entry<String, JsonElement> entry : collection.entrySet()) {
            QueryDocumentSnapshot document = new QueryDocumentSnapshot(entry.getValue().getAsJsonObject());
            if (matches(document)) {
                documents.add(document);
            }
        }
        return documents;
    }

    private boolean matches(DocumentSnapshot document) {
        for (Object[] filter : filters) {
            Object actual = document.get((String) filter[0]);
            // A missing field reads as null here, so whereEqualTo(field, null) also matches
            // documents that lack the field, which Firestore leaves out.
            if (filter[1].equals(EQUAL) ? !same(actual, filter[2])
                    : !(actual instanceof List && containsSame((List<?>) actual, filter[2]))) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsSame(List<?> list, Object value) {
        for (Object item : list) {
            if (same(item, value)) {
                return true;
            }
        }
        return false;
    }

    // Numbers compare by value, as Firestore does (a document's 3 equals an Integer 3).
    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
