package com.ixrotec.videoeditor.videomaker.videopro.leap.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * A rate prompt with Rate and Later. Once the user has chosen Rate it is not shown again.
 */
public class RateApp {
    /** Shows the prompt on every times-th call; cancelable lets Back close it. */
    public static void showRateLater(Activity activity, int times, boolean cancelable) {
        final SharedPreferences prefs = activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).apply();
        if (count % Math.max(times, 1) == 0) {
            showRateNow(activity, cancelable);
        }
    }

    /** Shows the prompt now, unless the user has already chosen Rate. */
    public static void showRateNow(Activity activity, boolean cancelable) {
        final SharedPreferences prefs = activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        if (prefs.getBoolean("rated", false) || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage("Enjoying the app? Please rate it.")
                .setCancelable(cancelable)
                .setPositiveButton("Rate", (dialog, which) -> {
                    prefs.edit().putBoolean("rated", true).apply();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null).show();
    }
}
