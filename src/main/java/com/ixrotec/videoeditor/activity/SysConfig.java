package com.ixrotec.videoeditor.activity;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ixrotec.videoeditor.application.MyMovieApplication;

/**
 * App-wide flags. MyMovieApplication sets the China and Arabic flags from the locale at start-up.
 */
public class SysConfig {
    public static boolean isChina;
    public static boolean isArabic;

    /** Small screens are the low tier set by MyMovieApplication (640 px wide or less). */
    public static boolean isMinScreen() {
        return MyMovieApplication.isLowPhone;
    }

    /** A tall screen, 18:9 or longer. */
    public static boolean isAllScreenDevice(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels) >= 2 * Math.min(dm.widthPixels, dm.heightPixels);
    }
}
