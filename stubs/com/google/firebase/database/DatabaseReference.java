// Stand-in for Firebase's realtime database: a path in the in-memory tree. Objects are stored by
// their fields (named as their getters), answers reach the listener later on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private static final JsonObject root = new JsonObject();
    private final String path;

    DatabaseReference(String path) { this.path = path; }

    public DatabaseReference child(String name) { return new DatabaseReference(path + "/" + name); }

    public void setValue(Object value) {
        String[] keys = path.split("/");
        JsonObject node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof JsonObject)) node.add(keys[i], new JsonObject());
            node = node.getAsJsonObject(keys[i]);
        }
        // Null is kept as JSON null, unlike Firebase, where writing null deletes the path.
        node.add(keys[keys.length - 1], new Gson().toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JsonElement node = root;
            for (String key : path.split("/")) {
                node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
            }
            listener.onDataChange(new DataSnapshot(node == null ? null : node.deepCopy()));
        });
    }
}
