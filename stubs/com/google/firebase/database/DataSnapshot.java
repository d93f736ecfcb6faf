/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: one node of the JSON tree with its key.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    /** Map, List, String, Long, Double or Boolean, as in the JSON; null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        DataSnapshot node = this;
        // No key checks here; real Firebase child() throws DatabaseException for keys containing
        // '.', '#', '$', '[' or ']'.
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                node = node.directChild(part);
            }
        }
        return node;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(directChild((String) key));
            }
        } else if (value instanceof List) {
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                children.add(directChild(String.valueOf(i)));
            }
        }
        return children;
    }

    private DataSnapshot directChild(String childKey) {
        Object childValue = null;
        if (value instanceof Map) {
            childValue = ((Map<?, ?>) value).get(childKey);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            try {
                int index = Integer.parseInt(childKey);
                childValue = index >= 0 && index < list.size() ? list.get(index) : null;
            } catch (NumberFormatException e) {
                childValue = null;
            }
        }
        return new DataSnapshot(childKey, childValue);
    }
}
