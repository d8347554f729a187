// Stand-in for the app-check helper: asks the PackageManager whether an app is installed.
package shared.base.lib.check;

import android.content.Context;
import android.content.pm.PackageManager;

import shared.base.lib.constants.InstagramConstants;

public final class AppChecker {
    private AppChecker() {}

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstagramInstalled(Context context) { return isInstalled(context, InstagramConstants.instagramPackage); }

    public static boolean isYoutubeInstalled(Context context) { return isInstalled(context, "com.google.android.youtube"); }
}
