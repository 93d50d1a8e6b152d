/* Stand-in for Firebase Realtime Database's reference (see FirebaseDatabase). */
package com.google.firebase.database;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference extends Query {
    private static final AtomicLong PUSHES = new AtomicLong();

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    /** A path may hold several keys split by '/'. */
    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** A child under a new unique key that sorts after the keys of earlier pushes. */
    public DatabaseReference push() {
        return child(String.format("-%013d%06d", System.currentTimeMillis(), PUSHES.incrementAndGet() % 1000000));
    }

    /** Stores a Map, a String or another value here; null removes this node. */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
