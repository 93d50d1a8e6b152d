/*
 * Stand-in for Firebase Cloud Messaging, which needs Google Play services and Google's servers:
 * topic subscriptions succeed at once, and the token is a random id made once for this install.
 * Without a token (null), getToken fails as it does with no network or no Play services.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }

    public Task<String> getToken() {
        return token == null ? Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE")) : Tasks.forResult(token);
    }
}
