package mobi.charmer.cutoutlayout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import shape.path.xml.loader.ShapePathLoader;

/** Stand-in for the outside crop helpers: mask a cropped rectangle to an oval or to a shape path. */
public class CropImage {
    public static Bitmap toOvalBitmap(Bitmap src) {
        Path oval = new Path();
        oval.addOval(0, 0, src.getWidth(), src.getHeight(), Path.Direction.CW);
        return mask(src, oval);
    }

    /** The shape is stretched over the whole bitmap; what lies outside it becomes transparent. */
    public static Bitmap toShapeBitmap(Context context, Bitmap src, ShapePathLoader shape) {
        return mask(src, shape.getPath(src.getWidth(), src.getHeight()));
    }

    private static Bitmap mask(Bitmap src, Path path) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        c.drawPath(path, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(src, 0, 0, p);
        return out;
    }
}
