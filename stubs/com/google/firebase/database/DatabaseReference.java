/* Stand-in for Firebase Realtime Database (not served here): a path into FirebaseDatabase's tree. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String path) {
        // No key check here, whereas Firebase's child() throws a DatabaseException for paths
        // holding '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, this.path.isEmpty() ? path : this.path + "/" + path);
    }

    /** Strings and numbers are stored as they come; an object as a node of its getters' values. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Map<String, Object> node = database.root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                node.put(keys[i], next = new HashMap<String, Object>());
            }
            node = (Map<String, Object>) next;
        }
        node.put(keys[keys.length - 1], toNode(value));
    }

    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new HashMap<>();
        // Only get-prefixed getters become children here; Firebase's own object mapping also
        // writes public fields and is-prefixed boolean getters.
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            if (name.startsWith("get") && name.length() > 3 && getter.getParameterCount() == 0
                    && getter.getDeclaringClass() != Object.class) {
                try {
                    Object child = toNode(getter.invoke(value));
                    if (child != null) {
                        node.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), child);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(name, e);
                }
            }
        }
        return node;
    }

    /** Answered later on the main thread, as the server does, with the value the tree holds then. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(database.root).child(path));
            }
        });
    }
}
