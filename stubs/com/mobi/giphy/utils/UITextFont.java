// Stand-in for the GIPHY module's font holder.
package com.mobi.giphy.utils;

import android.graphics.Typeface;

public final class UITextFont {
    public static Typeface UIFont;

    private UITextFont() {}
}
