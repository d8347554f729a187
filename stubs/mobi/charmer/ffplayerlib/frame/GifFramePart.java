package mobi.charmer.ffplayerlib.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.InputStream;

/** Stand-in for the media engine's animated-image frame effect: draws the first frame of the asset (or file) over the view. */
public class GifFramePart extends FramePart {
    private Bitmap bitmap;

    public GifFramePart(int phoneWidth, Context context, String assetPath, long startTime, long endTime, int width, int height) {
        super(phoneWidth, startTime, endTime, width, height);
        try (InputStream in = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = BitmapFactory.decodeFile(assetPath);
        }
    }

    @Override
    public void draw(Canvas canvas, long time) {
        if (bitmap != null) canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
    }
}
