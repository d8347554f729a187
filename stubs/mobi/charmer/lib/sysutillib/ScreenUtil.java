package mobi.charmer.lib.sysutillib;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Stand-in for the outside screen helper: sizes and unit conversions from the context's DisplayMetrics. */
public class ScreenUtil {
    private static DisplayMetrics dm(Context c) { return c.getResources().getDisplayMetrics(); }

    public static int getScreenWidth(Context c) { return dm(c).widthPixels; }

    public static int screenWidth(Context c) { return getScreenWidth(c); }

    public static int getScreenHeight(Context c) { return dm(c).heightPixels; }

    /** True when the system says it shows an on-screen navigation bar. */
    public static boolean hasNavBar(Context c) {
        Resources r = c.getResources();
        int id = r.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && r.getBoolean(id);
    }

    public static int dip2px(Context c, float dp) { return (int) (dp * dm(c).density + 0.5f); }

    public static int dp2px(Context c, float dp) { return dip2px(c, dp); }

    public static int dpToPx(Context c, float dp) { return dip2px(c, dp); }

    public static int px2dip(Context c, float px) { return (int) (px / dm(c).density + 0.5f); }

    public static int px2dp(Context c, float px) { return px2dip(c, px); }

    public static int sp2px(Context c, float sp) { return (int) (sp * dm(c).scaledDensity + 0.5f); }

    public static int px2sp(Context c, float px) { return (int) (px / dm(c).scaledDensity + 0.5f); }
}
