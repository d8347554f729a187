// Stand-in for the image library's uri loader: decodes a content or file uri, subsampled so that
// its longer side stays near the size asked for.
package imagelib.bitmap.load.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class UriBitmapLoader {
    private UriBitmapLoader() {}

    public static Bitmap loadBitmap(Context context, Uri uri, int size) {
        ContentResolver cr = context.getContentResolver();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try {
            try (InputStream in = cr.openInputStream(uri)) { BitmapFactory.decodeStream(in, null, o); }
            int sample = 1;
            while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= size) sample *= 2;
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            try (InputStream in = cr.openInputStream(uri)) { return BitmapFactory.decodeStream(in, null, o); }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
