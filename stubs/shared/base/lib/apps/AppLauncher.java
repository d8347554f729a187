// Stand-in for the app-launch helper: checks that an app is installed and starts one of its
// activities, or else its launch intent.
package shared.base.lib.apps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import shared.base.lib.check.AppChecker;

public final class AppLauncher {
    private AppLauncher() {}

    public static boolean isInstalled(Context context, String packageName) { return AppChecker.isInstalled(context, packageName); }

    public static void launch(Context context, String packageName, String activityName) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(packageName, activityName);
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
