/* Stand-in for Firebase Realtime Database (not served here): the value of one node of FirebaseDatabase's tree. */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    public boolean exists() {
        return value != null;
    }

    /** A string, a number or, for a node with children, a Map of them. */
    public Object getValue() {
        return value;
    }
}
