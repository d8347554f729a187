/*
 * createChannel registers the channel on Android O and later, where notifications need one.
 * sendNotification builds an expandable notification on that channel and posts it under a fixed
 * id, with a PendingIntent that starts the given activity.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap.noticenter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

/** Posts the app's notifications on its own channel; a tap opens the given activity. */
public class NotificationHelper {
    public static final String CHANNEL_ID = "leap_notice";
    /**
     * Because the id never changes, each new notification replaces the one still showing.
     */
    static final int NOTIFICATION_ID = 1;

    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not fail, so callers can run this before
            // every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.leap_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static void sendNotification(Context context, Class<?> activity, String title, String text) {
        // NEW_TASK is needed because the context may be a receiver rather than an activity.
        Intent intent = new Intent(context, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The small icon is the app's own icon, and auto-cancel removes the notification once it
        // is tapped.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }
}
