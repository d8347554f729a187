package mobi.charmer.lib.sysutillib;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the outside preferences helper: one SharedPreferences file per prefs name, read and written under all call forms. */
public class FolderPrefs {
    private static SharedPreferences prefs(Context c, String name) {
        return c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getInt(Context c, String name, String key) { return prefs(c, name).getInt(key, 0); }

    public static void putInt(Context c, String name, String key, int value) { prefs(c, name).edit().putInt(key, value).apply(); }

    public static int getIntValue(Context c, String name, String key) { return getInt(c, name, key); }

    public static void setIntValue(Context c, String name, String key, int value) { putInt(c, name, key, value); }

    /** Null when the key was never written. */
    public static String getString(Context c, String name, String key) { return prefs(c, name).getString(key, null); }

    public static void putString(Context c, String name, String key, String value) { prefs(c, name).edit().putString(key, value).apply(); }

    public static String getValue(Context c, String name, String key) { return getString(c, name, key); }

    public static void putValue(Context c, String name, String key, String value) { putString(c, name, key, value); }
}
