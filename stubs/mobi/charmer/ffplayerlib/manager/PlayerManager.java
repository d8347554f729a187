package mobi.charmer.ffplayerlib.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.charmer.ffplayerlib.utils.FrameLoader;
import mobi.charmer.ffplayerlib.utils.ThumbnailLoader;

/**
 * Stand-in for the media engine's thumbnail service: loads a frame of a video (or an image) on a
 * worker thread and hands it to the callback on the main thread (cache flag false: nothing is
 * cached). release() drops pending loads.
 */
public class PlayerManager {
    private static final int SIZE = 240;
    private static PlayerManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public interface OnThumbnailLoadListener {
        void onLoaded(Bitmap bitmap, boolean cache);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap, boolean cache);
    }

    public static synchronized PlayerManager getInstance() {
        if (instance == null) instance = new PlayerManager();
        return instance;
    }

    private synchronized void load(Context context, String path, OnThumbnailLoadListener listener) {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            Bitmap b = path == null ? null : path.contains("://")
                    ? ThumbnailLoader.loadThumbnail(context, Uri.parse(path), SIZE) : FrameLoader.loadFrame(path, SIZE, SIZE);
            handler.post(() -> listener.onLoaded(b, false));
        });
    }

    public void loadThumbnail(Context context, String path, OnThumbnailLoadListener listener) { load(context, path, listener); }

    public void loadVideoThumbnail(Context context, String path, OnThumbnailLoadListener listener) { load(context, path, listener); }

    public void loadBitmap(Context context, String path, BitmapCallback callback) { load(context, path, callback::onBitmapLoaded); }

    public synchronized void release() {
        if (executor != null) executor.shutdownNow();
        executor = null;
    }
}
