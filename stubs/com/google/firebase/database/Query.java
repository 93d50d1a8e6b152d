/* Stand-in for Firebase Realtime Database's query (see FirebaseDatabase). */
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * Reads a path's value from the in-memory tree, optionally filtered; unlike Firebase, where
 * equalTo with a String matches only string children, value() compares String.valueOf, so a
 * numeric 1 matches "1".
 */
public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final String equalTo;

    Query(FirebaseDatabase database, String path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, equalTo);
    }

    /** Keeps the children whose child named by orderByChild equals value. */
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    /** Calls back with the current value, then after every write at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.post(this, listener);
    }

    Object value() {
        Object value = database.read(path);
        if (equalTo == null) {
            return value;
        }
        Map<String, Object> matches = new TreeMap<>(DataSnapshot.KEY_ORDER);
        for (Map.Entry<String, Object> child : DataSnapshot.children(value).entrySet()) {
            Object field = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
            if (field != null && equalTo.equals(String.valueOf(field))) {
                matches.put(child.getKey(), child.getValue());
            }
        }
        return matches.isEmpty() ? null : matches;
    }
}
