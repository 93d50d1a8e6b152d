/* Stand-in for Firebase Realtime Database's snapshot (see FirebaseDatabase). */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    /** Firebase's key order: keys that are 32-bit integers first, by value, then the others. */
    static final Comparator<String> KEY_ORDER = Comparator
            .comparing((String key) -> key.matches("-?\\d{1,9}") ? Integer.valueOf(key) : null,
                    Comparator.nullsLast(Comparator.naturalOrder()))
            .thenComparing(Comparator.naturalOrder());
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Map.of();
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChildren() {
        return value instanceof Map;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Object child : children(value).values()) {
            children.add(new DataSnapshot(child));
        }
        return children;
    }

    public Object getValue() {
        return value;
    }

    /** Maps this node's children onto the fields of valueType by name. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
    }
}
