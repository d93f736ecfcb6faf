/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path into the JSON tree that
 * FirebaseDatabase reads from the file named by the "firebase.database.file" system property.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    /**
     * Unlike Firebase, which throws DatabaseException for paths holding '.', '#', '$', '[' or ']',
     * this stub accepts any text and only drops empty segments.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                childPath.add(part);
            }
        }
        return new DatabaseReference(childPath);
    }

    /** Reads the file now and answers once, on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        // Unlike Firebase, which fetches in the background and caches, this stub reads and parses
        // the whole file on the calling thread each time and only then posts the answer.
        Handler main = new Handler(Looper.getMainLooper());
        final Object root;
        try {
            root = readTree();
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(e.toString());
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            });
            return;
        }
        DataSnapshot snapshot = new DataSnapshot(null, root);
        for (String key : path) {
            snapshot = snapshot.child(key);
        }
        final DataSnapshot answer = snapshot;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(answer);
            }
        });
    }

    private static Object readTree() throws Exception {
        String name = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        if (name == null) {
            throw new java.io.FileNotFoundException("no database file: set " + FirebaseDatabase.FILE_PROPERTY);
        }
        String text = new String(Files.readAllBytes(new File(name).toPath()), StandardCharsets.UTF_8);
        return toPlain(new JSONTokener(text).nextValue());
    }

    /** JSON as Firebase hands it on: Map, List, String, Long, Double, Boolean; null for JSON null. */
    private static Object toPlain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toPlain(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.get(i)));
            }
            return list;
        }
        if (json instanceof Integer || json instanceof Long) {
            return ((Number) json).longValue();
        }
        if (json instanceof Number) {
            return ((Number) json).doubleValue();
        }
        return json == JSONObject.NULL ? null : json;
    }
}
