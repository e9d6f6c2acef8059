// Stand-in for Firebase's realtime database: the value found at a path, if any.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) { this.value = value; }

    public boolean exists() { return value != null; }

    public <T> T getValue(Class<T> type) { return new Gson().fromJson(value, type); }
}
