/*
 * Runs an HTTP GET on the AsyncTask worker thread and buffers the whole body as UTF-8 text. Back
 * on the main thread it stores that text under the one key MoreApps reads. A non-200 status, a
 * timeout or any exception gives null, and null stores nothing.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap.other;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app config (a JSON text) from a URL and keeps it in the preferences, where
 * MoreApps reads it. A failed download keeps the config saved before.
 */
public class GetDataAppConfig extends AsyncTask<Void, Void, String> {
    static final String PREFS = "app_config";
    static final String KEY = "config";
    private final Context context;
    private final String url;

    public GetDataAppConfig(Activity activity, String url) {
        // Keeping only the application context means the task does not hold the activity while the
        // download runs.
        this.context = activity.getApplicationContext();
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each allow 10 seconds before the task ends with null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads in chunks of up to 4096 bytes until the end of the stream, and writes only
                // the n bytes each read returned.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Disconnect runs on every path, including the early return for a non-200 status.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String config) {
        if (config != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, config).apply();
        }
    }
}
