package com.ixrotec.videoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import image.loader.bitmap.util.OnBitmapLoadedListener;
import imagelib.bitmap.load.util.UriBitmapLoader;

/**
 * Loads small thumbnails of image uris on a worker thread and hands them over on the main thread
 * (null when the image cannot be read). Loaded thumbnails stay in a memory cache, so callers must
 * not recycle them.
 */
public class ThumbnailLoader {
    private static final int SIZE = 256;
    private static ThumbnailLoader instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LruCache<Uri, Bitmap> cache = new LruCache<Uri, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(Uri key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized ThumbnailLoader getInstance() {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    /** True: the thumbnails handed out are kept in the cache. */
    public boolean isCacheRetained() {
        return true;
    }

    public boolean isCached(Uri uri) {
        return cache.get(uri) != null;
    }

    /**
     * Hands a cached thumbnail over at once and returns true; otherwise loads it in the background
     * and returns false.
     */
    public boolean loadThumbnail(Context context, Uri uri, OnBitmapLoadedListener listener) {
        Bitmap cached = cache.get(uri);
        if (cached != null) {
            listener.onBitmapLoaded(cached);
            return true;
        }
        final Context appContext = context.getApplicationContext();
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = UriBitmapLoader.loadBitmap(appContext, uri, SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                cache.put(uri, bitmap);
            }
            final Bitmap result = bitmap;
            handler.post(() -> listener.onBitmapLoaded(result));
        });
        return false;
    }
}
