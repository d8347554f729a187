package mobi.charmer.ffplayerlib.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import mobi.charmer.ffplayerlib.player.PlayerConfig;

/**
 * Stand-in for the media engine's animated-image frame effect: draws the first frame of the asset (or file) over
 * the view. A part read back from a draft decodes it again through PlayerConfig.context.
 */
public class GifFramePart extends FramePart {
    private static final long serialVersionUID = 1L;
    private final String assetPath;
    private transient Bitmap bitmap;

    public GifFramePart(int phoneWidth, Context context, String assetPath, long startTime, long endTime, int width, int height) {
        super(phoneWidth, startTime, endTime, width, height);
        this.assetPath = assetPath;
        bitmap = decode(context);
    }

    private Bitmap decode(Context context) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return BitmapFactory.decodeFile(assetPath);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        bitmap = decode(PlayerConfig.context);
    }

    @Override
    public void draw(Canvas canvas, long time) {
        if (bitmap != null) canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
    }
}
