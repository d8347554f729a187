// Stand-in for the bitmap helper library: loads (optionally subsampled) asset bitmaps, rounds
// corners and recycles the bitmaps held by image views.
package shared.base.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
    private BitmapUtils() {}

    /** Decodes an asset, taking every sampleSize-th pixel; null when the asset is missing. */
    public static Bitmap loadBitmap(Resources res, String assetPath, int sampleSize) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sampleSize;
        try (InputStream in = res.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmap(Resources res, String assetPath) { return loadBitmap(res, assetPath, 1); }

    public static Bitmap loadSampledBitmap(Resources res, String assetPath, int sampleSize) { return loadBitmap(res, assetPath, sampleSize); }

    public static Bitmap loadAssetBitmap(Resources res, String assetPath) { return loadBitmap(res, assetPath, 1); }

    public static Bitmap loadAssetBitmap(Resources res, String assetPath, int sampleSize) { return loadBitmap(res, assetPath, sampleSize); }

    public static Bitmap getImageFromAssets(Resources res, String assetPath) { return loadBitmap(res, assetPath, 1); }

    /** A copy of src with corners of the given radius cut round; src itself is left as it is. */
    public static Bitmap roundCorners(Bitmap src, float radius) {
        if (src == null) return null;
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    /** Takes the image out of the view and recycles its bitmap. */
    public static void recycle(ImageView view) {
        Drawable d = view.getDrawable();
        view.setImageDrawable(null);
        if (d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            if (b != null && !b.isRecycled()) b.recycle();
        }
    }

    public static void recycleImageView(ImageView view) { recycle(view); }

    public static void recycleImage(ImageView view) { recycle(view); }
}
