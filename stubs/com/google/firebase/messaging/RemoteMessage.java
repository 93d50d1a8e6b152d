/* Stand-in for Firebase Cloud Messaging's message (see FirebaseMessaging), built from the extras
   that the push service would hand on. */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Null for a data-only message, one without gcm.notification.* keys. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.")) {
                return new Notification();
            }
        }
        return null;
    }

    public class Notification {
        public String getTitle() {
            return bundle.getString("gcm.notification.title");
        }

        public String getBody() {
            return bundle.getString("gcm.notification.body");
        }
    }
}
