package mobi.charmer.ffplayerlib.core;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import mobi.charmer.ffplayerlib.player.PlayerConfig;

/**
 * Stand-in for the media engine's video source. It reads size, rotation, duration and frame count
 * from the file through MediaMetadataRetriever (an image file gives its size through BitmapFactory);
 * unreadable media gives zeros. Frame rate defaults to 30.
 */
public class VideoSource extends MediaSource implements Cloneable {
    private static final long serialVersionUID = 1L;
    private boolean highQuality, loaded;
    private int width, height, frameCount;
    private float frameRate = 30;

    public void setHighQuality(boolean highQuality) { this.highQuality = highQuality; }

    @Override
    public void setPath(String path) {
        super.setPath(path);
        loaded = false;
    }

    /** Reads the metadata once. */
    public synchronized void load() {
        if (loaded || path == null) return;
        loaded = true;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (path.contains("://")) r.setDataSource(PlayerConfig.context, Uri.parse(path));
            else r.setDataSource(path);
            width = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) % 180 != 0) {
                int w = width; width = height; height = w;
            }
            int duration = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            frameCount = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            if (frameCount > 0 && duration > 0) frameRate = frameCount * 1000f / duration;
            else frameCount = Math.round(duration * frameRate / 1000f);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
        if (width == 0) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(VideoCoder.fileOf(path).getPath(), o);
            width = Math.max(o.outWidth, 0);
            height = Math.max(o.outHeight, 0);
        }
    }

    private static int parse(String s) {
        try { return s == null ? 0 : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    public int getFrameCount() { load(); return frameCount; }

    public float getFrameRate() { load(); return frameRate; }

    public int getWidth() { load(); return width; }

    public int getHeight() { load(); return height; }

    /** Width over height; 0 when the size is unknown. */
    public float getAspectRatio() { load(); return height == 0 ? 0 : width / (float) height; }

    public float getFrameAspectRatio() { return getAspectRatio(); }

    public float getVideoRatio() { return getAspectRatio(); }

    @Override
    public VideoSource clone() {
        try { return (VideoSource) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }
}
