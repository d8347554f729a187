/*
 * Schedules a repeating RTC_WAKEUP alarm whose broadcast is sent to this same receiver. Each
 * delivery creates the notification channel and posts the reminder, with the launcher activity as
 * the target of a tap.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap.noticenter;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.ModUtils;

import java.util.Calendar;

/** A daily reminder: the alarm set here comes back to this receiver, which posts the notification. */
public class AlarmNoti extends BroadcastReceiver {
    /** Repeats every day at hour:minute, from the next such time on. */
    public static void setAlarmNotification(Activity activity, String hour, String minute) {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        // hour and minute must be numeric strings, or parseInt throws NumberFormatException.
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        at.set(Calendar.MINUTE, Integer.parseInt(minute));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // A time equal to or before now moves to tomorrow, e.g. at 09:30 with 09:00 given, the
        // first alarm fires at 09:00 the next day.
        if (!at.after(now)) {
            at.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent each time, so a
        // new call replaces the earlier schedule.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, new Intent(activity, AlarmNoti.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.createChannel(context);
        NotificationHelper.sendNotification(context, ModUtils.getLauncherActivity(context),
                context.getString(R.string.app_name), context.getString(R.string.leap_reminder));
    }
}
