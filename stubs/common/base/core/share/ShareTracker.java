// Stand-in for the share library's tracker: sends a video file to the app of the given package.
package common.base.core.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ShareTracker {
    private ShareTracker() {}

    public static void track(Activity activity, String packageName, String subject, String text, String videoPath) {
        Uri uri = FileProvider.getUriForFile(activity, "com.ixrotec.videoeditor.fileprovider", new File(videoPath));
        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/*").setPackage(packageName)
                .putExtra(Intent.EXTRA_STREAM, uri).putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
