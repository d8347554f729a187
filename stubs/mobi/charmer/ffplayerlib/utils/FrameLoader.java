package mobi.charmer.ffplayerlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.io.File;

/** Stand-in for the media engine's frame grabber: a video's first frame, or the image itself, cut to w x h. Null when unreadable. */
public class FrameLoader {
    public static Bitmap loadFrame(String path, int w, int h) {
        if (path == null || !new File(path).isFile()) return null;
        Bitmap b = null;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            b = r.getFrameAtTime();
        } catch (RuntimeException e) {
            // not a readable video
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
        if (b == null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            o.inJustDecodeBounds = false;
            o.inSampleSize = Math.max(1, Math.min(o.outWidth / Math.max(w, 1), o.outHeight / Math.max(h, 1)));
            b = BitmapFactory.decodeFile(path, o);
        }
        return b == null ? null : ThumbnailUtils.extractThumbnail(b, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
