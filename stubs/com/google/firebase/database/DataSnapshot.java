/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: the JSON value read at a path.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final String json;

    DataSnapshot(String json) {
        this.json = json;
    }

    /** The JSON number as valueType (Double), or null when the path holds nothing. */
    public <T> T getValue(Class<T> valueType) {
        if (json.equals("null")) {
            return null;
        }
        return valueType.cast(Double.valueOf(json));
    }
}
