// Stand-in for the GIPHY module's settings that the app fills in at start-up.
package com.mobi.giphy.utils;

public final class GiphySysConfig {
    public static boolean isArabic;

    private GiphySysConfig() {}
}
