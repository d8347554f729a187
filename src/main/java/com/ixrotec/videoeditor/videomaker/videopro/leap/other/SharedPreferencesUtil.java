/*
 * Both methods open the same private preferences file, so a flag written by setTagEnable is read
 * back by isTagEnable under the same key.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap.other;

import android.content.Context;

/** Boolean flags ("tags") kept in the app's preferences. */
public class SharedPreferencesUtil {
    private static final String PREFS = "leap_tags";

    public static void setTagEnable(Context context, String key, boolean enable) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, enable).apply();
    }

    public static boolean isTagEnable(Context context, String key, boolean defaultValue) {
        // A key never written returns defaultValue.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
