/*
 * Stand-in for Firebase Realtime Database, which is not served here: one tree in memory, loaded
 * once from the JSON file named by the system property firebase.database.json when that is set.
 * Listeners are called back on the main thread, posted after the call that caused them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;
    /**
     * Maps of children, and String, Long, Double or Boolean leaves. A write replaces the maps on
     * its path instead of changing them, so a snapshot can keep the nodes it was given.
     */
    private volatile Object root;
    private final List<Map.Entry<Query, ValueEventListener>> listeners = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty("firebase.database.json");
            if (file != null) {
                try (Reader reader = new FileReader(file)) {
                    instance.root = toNode(JsonParser.parseReader(reader));
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    Object read(String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    void write(String path, Object value) {
        synchronized (this) {
            root = put(root, keys(path), toNode(GSON.toJsonTree(value)));
        }
        for (Map.Entry<Query, ValueEventListener> listener : listeners) {
            String other = listener.getKey().path;
            if (within(path, other) || within(other, path)) {
                post(listener.getKey(), listener.getValue());
            }
        }
    }

    void listen(Query query, ValueEventListener listener) {
        listeners.add(new SimpleEntry<>(query, listener));
        post(query, listener);
    }

    void unlisten(ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getValue() == listener);
    }

    void post(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(query.value());
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private static boolean within(String inner, String outer) {
        return outer.isEmpty() || inner.equals(outer) || inner.startsWith(outer + "/");
    }

    private static List<String> keys(String path) {
        return path.isEmpty() ? List.of() : Arrays.asList(path.split("/"));
    }

    /** The tree with node at keys; a null node removes, and a map left empty goes with it. */
    private static Object put(Object tree, List<String> keys, Object node) {
        if (keys.isEmpty()) {
            return node;
        }
        Map<String, Object> children = new TreeMap<>(DataSnapshot.KEY_ORDER);
        if (tree instanceof Map) {
            children.putAll(DataSnapshot.children(tree));
        }
        Object child = put(children.get(keys.get(0)), keys.subList(1, keys.size()), node);
        if (child == null) {
            children.remove(keys.get(0));
        } else {
            children.put(keys.get(0), child);
        }
        return children.isEmpty() ? null : children;
    }

    /** Turns JSON into the tree's form: null for JSON null or an empty object. */
    private static Object toNode(JsonElement json) {
        if (json.isJsonObject()) {
            Map<String, Object> children = new TreeMap<>(DataSnapshot.KEY_ORDER);
            for (Map.Entry<String, JsonElement> child : json.getAsJsonObject().entrySet()) {
                Object node = toNode(child.getValue());
                if (node != null) {
                    children.put(child.getKey(), node);
                }
            }
            return children.isEmpty() ? null : children;
        }
        if (json.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            double number = primitive.getAsDouble();
            return number == Math.rint(number) ? (Object) primitive.getAsLong() : (Object) number;
        }
        return primitive.getAsString();
    }
}
