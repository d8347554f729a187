package mobi.charmer.ffplayerlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.InputStream;

/** Stand-in for the media engine's uri thumbnail: a video frame or the image behind the uri, cut to a size x size square. Synchronous; null when unreadable. */
public class ThumbnailLoader {
    public static Bitmap loadThumbnail(Context context, Uri uri, int size) {
        if ("file".equals(uri.getScheme())) return FrameLoader.loadFrame(uri.getPath(), size, size);
        Bitmap b = null;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(context, uri);
            b = r.getFrameAtTime();
        } catch (RuntimeException e) {
            // not a readable video
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
        if (b == null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                b = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        return b == null ? null : ThumbnailUtils.extractThumbnail(b, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
