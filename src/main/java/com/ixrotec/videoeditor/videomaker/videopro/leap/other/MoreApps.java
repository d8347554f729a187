package com.ixrotec.videoeditor.videomaker.videopro.leap.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the store page of the developer's other apps: the "more_apps" link of the downloaded app
 * config, or the developer page when no config has arrived.
 */
public class MoreApps {
    private static final String DEFAULT_URL = "https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_NAME";

    /** With redirect, the calling screen is closed once the page is opened. */
    public static void showMoreApp(Activity activity, boolean redirect) {
        String url = DEFAULT_URL;
        String config = activity.getSharedPreferences(GetDataAppConfig.PREFS, Context.MODE_PRIVATE).getString(GetDataAppConfig.KEY, null);
        if (config != null) {
            try {
                url = new JSONObject(config).optString("more_apps", DEFAULT_URL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        if (redirect) {
            activity.finish();
        }
    }
}
