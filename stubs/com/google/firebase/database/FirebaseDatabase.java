/*
 * Stand-in for Firebase Realtime Database, whose package and server can't be had here.
 * One tree of values held in memory for the process, loaded at first use from
 * stubs/firebase-database.json (the server's own content, such as insta/day and insta/version).
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> root;

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.json");
            try {
                instance = new FirebaseDatabase(toMap(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())));
            } catch (JSONException e) {
                throw new IllegalStateException("firebase-database.json", e);
            }
        }
        return instance;
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
