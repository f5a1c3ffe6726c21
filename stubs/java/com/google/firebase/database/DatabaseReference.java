// Stand-in for Firebase Realtime Database, backed by local files: a reference is a slash path into
// the JSON tree of <firebase.data>/database.json, read again on every request.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Keys are not checked here; the real child() throws on '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Reads the node once and reports it on the main thread; a file that cannot be read or
     * parsed is reported through onCancelled.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement node;
                try {
                    node = readNode();
                } catch (Exception e) {
                    listener.onCancelled(DatabaseError.fromException(e));
                    return;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }

    private JsonElement readNode() throws Exception {
        File file = new File(System.getProperty("firebase.data", "stubs/data/firebase"), "database.json");
        JsonElement node;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            node = JsonParser.parseReader(reader);
        }
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = ((JsonObject) node).get(key);
        }
        return node;
    }
}
