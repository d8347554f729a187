package com.ixrotec.videoeditor.videomaker.videopro.leap.other;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

public class ModUtils {
    /** Shows the activity's view with the given id name, if the activity and the view exist. */
    public static void visibleView(Activity activity, String idName) {
        if (activity == null) {
            return;
        }
        View view = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
