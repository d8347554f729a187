// Stand-in for the music module's settings that the app fills in at start-up; `dir` is where
// picked bundled tracks are copied to.
package com.mobi.onlinemusic.utils;

import android.graphics.Typeface;

public final class MusicSysConfig {
    public static boolean isChina;
    public static boolean isArabic;
    public static boolean isMymovie;
    public static Typeface TextFont;
    public static String dir;

    private MusicSysConfig() {}
}
