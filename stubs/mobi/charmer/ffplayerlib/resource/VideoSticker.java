package mobi.charmer.ffplayerlib.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.InputStream;
import java.io.Serializable;

import mobi.charmer.ffplayerlib.core.Part;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.lib.resource.WBRes;

/**
 * Stand-in for the media engine's sticker: an image (asset or file) shown from startTime to endTime (ms), centred at
 * (x, y) as fractions of the frame and showWidth px wide, with a border and an alpha animation. Saved with the project.
 */
public class VideoSticker implements Part, Serializable {
    private static final long serialVersionUID = 1L;
    private long startTime, endTime;
    private boolean showBorder, showAlphaAnim = true;
    private WBRes.LocationType imageType;
    private String imagePath;
    private int showWidth;
    private float x = 0.5f, y = 0.5f;
    private transient Bitmap bitmap;

    public VideoSticker() { }

    /** A sticker showing the image of res. */
    public VideoSticker(ImgStickerRes res) {
        imageType = res.getImageType();
        imagePath = res.getImageFileName();
        showWidth = res.getShowWidth();
    }

    public String getImagePath() { return imagePath; }

    public long getStartTime() { return startTime; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public long getDuration() { return endTime - startTime; }

    @Override
    public boolean contains(long time) { return time >= startTime && time <= endTime; }

    public boolean isShowBorder() { return showBorder; }

    public void setShowBorder(boolean showBorder) { this.showBorder = showBorder; }

    public boolean isShowAlphaAnim() { return showAlphaAnim; }

    public void setShowAlphaAnim(boolean showAlphaAnim) { this.showAlphaAnim = showAlphaAnim; }

    public void setLocation(float x, float y) { this.x = x; this.y = y; }

    /** The picture drawn; null when the image cannot be read. */
    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            if (imageType != WBRes.LocationType.ASSERT) bitmap = BitmapFactory.decodeFile(imagePath);
            else try (InputStream in = PlayerConfig.context.getAssets().open(imagePath)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        return bitmap;
    }

    /** Where the sticker lies on a w x h frame (showWidth 0: a third of the frame width); empty without a picture. */
    public RectF getRect(int w, int h) {
        Bitmap b = getBitmap();
        if (b == null) return new RectF();
        float dw = showWidth > 0 ? Math.min(showWidth, w) : w / 3f, dh = dw * b.getHeight() / b.getWidth();
        return new RectF(x * w - dw / 2, y * h - dh / 2, x * w + dw / 2, y * h + dh / 2);
    }

    /** Draws the sticker on a w x h frame, with its border when shown. */
    public void draw(Canvas canvas, int w, int h) {
        Bitmap b = getBitmap();
        if (b == null) return;
        RectF r = getRect(w, h);
        canvas.drawBitmap(b, null, r, null);
        if (showBorder) {
            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.WHITE);
            canvas.drawRect(r, p);
        }
    }

    public void release() {
        if (bitmap != null && imagePath != null) bitmap.recycle();
        bitmap = null;
    }
}
