package mobi.charmer.cutoutlayout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

import shape.path.xml.loader.ShapePathLoader;

/**
 * Stand-in for the outside crop view: shows an image fitted to the view with a crop window (rectangle, oval or
 * shape outline). Dragging moves the window; dragging from its lower-right corner resizes it.
 */
public class CropImageView extends View {
    public enum CropShape { RECTANGLE, OVAL, SHAPE }

    public interface OnSetImageUriCompleteListener { void onSetImageUriComplete(CropImageView view, Uri uri, Exception error); }

    public interface OnCropImageCompleteListener { void onCropImageComplete(CropImageView view, CropResult result); }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;

        CropResult(Bitmap bitmap, Uri uri, Exception error) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
        }

        public Bitmap getBitmap() { return bitmap; }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }
    }

    private static final int MAX_SIDE = 2048;
    private Bitmap bitmap;
    private final RectF window = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CropShape cropShape = CropShape.RECTANGLE;
    private ShapePathLoader shapePath;
    private OnSetImageUriCompleteListener setUriListener;
    private OnCropImageCompleteListener cropListener;
    private float lastX, lastY;
    private boolean resizing;

    public CropImageView(Context context) { super(context); }

    public CropImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener l) { setUriListener = l; }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener l) { cropListener = l; }

    public CropShape getCropShape() { return cropShape; }

    public void setCropShape(CropShape shape) { cropShape = shape; invalidate(); }

    public ShapePathLoader getShapePath() { return shapePath; }

    /** Selecting a shape switches the window to that shape. */
    public void setShapePath(ShapePathLoader path) {
        shapePath = path;
        setCropShape(CropShape.SHAPE);
    }

    /** Decodes the image off the main thread (longest side at most 2048 px), then reports on the main thread. */
    public void setImageUriAsync(Uri uri) {
        new Thread(() -> {
            Bitmap b = null;
            Exception error = null;
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) { BitmapFactory.decodeStream(in, null, o); }
                o.inJustDecodeBounds = false;
                o.inSampleSize = 1;
                while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) { b = BitmapFactory.decodeStream(in, null, o); }
                if (b == null) throw new IllegalArgumentException("Cannot decode " + uri);
            } catch (Exception e) {
                error = e;
            }
            Bitmap result = b;
            Exception err = error;
            post(() -> {
                if (result != null) setImageBitmap(result);
                if (setUriListener != null) setUriListener.onSetImageUriComplete(this, uri, err);
            });
        }).start();
    }

    /** Shows the image with a centred window over 80% of it. */
    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        window.set(b.getWidth() * 0.1f, b.getHeight() * 0.1f, b.getWidth() * 0.9f, b.getHeight() * 0.9f);
        invalidate();
    }

    /** Sets the window to w x h view pixels, centred on the image and kept inside it. */
    public void setCropWindowSize(int w, int h) {
        if (bitmap == null) return;
        float s = scale(), bw = Math.min(w / s, bitmap.getWidth()), bh = Math.min(h / s, bitmap.getHeight());
        window.set((bitmap.getWidth() - bw) / 2, (bitmap.getHeight() - bh) / 2, (bitmap.getWidth() + bw) / 2, (bitmap.getHeight() + bh) / 2);
        invalidate();
    }

    /** Crops the window out of the image and hands it to the crop listener on the main thread. */
    public void getCroppedImageAsync() {
        new Thread(() -> {
            CropResult r;
            try {
                r = new CropResult(Bitmap.createBitmap(bitmap, Math.round(window.left), Math.round(window.top),
                        Math.max(1, Math.round(window.width())), Math.max(1, Math.round(window.height()))), null, null);
            } catch (Exception e) {
                r = new CropResult(null, null, e);
            }
            CropResult result = r;
            post(() -> {
                if (cropListener != null) cropListener.onCropImageComplete(this, result);
            });
        }).start();
    }

    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private void updateMatrix() {
        float s = scale();
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0) return;
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
        RectF w = new RectF();
        matrix.mapRect(w, window);
        Path outline = new Path();
        if (cropShape == CropShape.OVAL) outline.addOval(w, Path.Direction.CW);
        else if (cropShape == CropShape.SHAPE && shapePath != null) {
            outline = shapePath.getPath(w.width(), w.height());
            outline.offset(w.left, w.top);
        } else outline.addRect(w, Path.Direction.CW);
        Path dim = new Path(outline);
        dim.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(dim, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setColor(Color.WHITE);
        canvas.drawPath(outline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        float s = scale();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corner = {window.right, window.bottom};
                matrix.mapPoints(corner);
                resizing = Math.hypot(e.getX() - corner[0], e.getY() - corner[1]) < 24 * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = (e.getX() - lastX) / s, dy = (e.getY() - lastY) / s;
                if (resizing) {
                    window.right = Math.max(window.left + 20, Math.min(bitmap.getWidth(), window.right + dx));
                    window.bottom = Math.max(window.top + 20, Math.min(bitmap.getHeight(), window.bottom + dy));
                } else {
                    window.offset(Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, dx)),
                            Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, dy)));
                }
                invalidate();
                break;
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }
}
