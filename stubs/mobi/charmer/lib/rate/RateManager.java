package mobi.charmer.lib.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the outside rate prompt: a plain dialog whose Rate button opens the app's store page. */
public class RateManager {
    public static void showRate(Activity a) { showRateDialog(a); }

    public static void showRateDialog(Activity a) {
        new AlertDialog.Builder(a).setMessage("Enjoying the app? Please rate it.")
                .setPositiveButton("Rate", (d, w) -> {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName()));
                    try {
                        a.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + a.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null).show();
    }
}
