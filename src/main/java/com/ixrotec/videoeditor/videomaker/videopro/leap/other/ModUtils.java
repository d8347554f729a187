/*
 * Static helpers for the rest of the app. They look up layout and id resources by name at run time
 * through getIdentifier, and getIdentifier returns 0 for an unknown name. The others set the app
 * font on a view, find the launcher activity class by reflection, show a view by its id name and
 * test network connectivity.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;

public class ModUtils {
    public static int getIdLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int findViewId(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Gives the view the app's text font. */
    public static void setFontForTextView(Activity activity, TextView textView) {
        textView.setTypeface(MyMovieApplication.TextFont);
    }

    /** The activity the launcher starts, or null when the package has none. */
    public static Class<?> getLauncherActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // The launch intent names the component, and Class.forName loads that class so
            // AlarmNoti can pass it to NotificationHelper as the activity a tap opens.
            return intent == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Shows the activity's view with the given id name, if the activity and the view exist. */
    public static void visibleView(Activity activity, String idName) {
        if (activity == null) {
            return;
        }
        View view = activity.findViewById(findViewId(activity, idName));
        // The view may be missing from this activity's layout, and then nothing changes.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
