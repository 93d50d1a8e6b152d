/*
 * Stand-in for Firebase Cloud Messaging, which needs Google Play services and Google's servers:
 * topic subscriptions succeed at once, and the token is a random id made once for this install.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
