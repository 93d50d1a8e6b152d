/*
 * Receives Firebase Cloud Messaging messages and posts each notification payload as a system
 * notification that opens the Notifications screen. DBHelper.addMsg is not called here, so the
 * message is not added to the stored list. While the app is in the background, Firebase displays
 * notification messages itself without calling onMessageReceived.
 */
package com.bradetro.sivapuranam.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bradetro.sivapuranam.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Every message opens Notifications when tapped. It reads the title and body from the
     * notification payload; a data-only message, without one, posts nothing.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String channelId = "fcm_default_channel";

        Intent intent = new Intent(this, Notifications.class);
        // If Notifications is already in the task, the activities above it are closed and it is
        // brought forward.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and fixed extras make every message share one PendingIntent.
        // FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.applogo)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0 on. Creating a channel with an existing id does not
        // add a second one, so repeating this for every message still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new message replace the one already showing rather than
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    @Override
    public void onNewToken(@NonNull String token) {

    }
}
