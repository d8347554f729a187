package com.ixrotec.videoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import image.loader.bitmap.util.OnBitmapLoadedListener;
import imagelib.bitmap.load.util.UriBitmapLoader;

/**
 * Loads small thumbnails of image uris on a worker thread and hands them over on the main thread
 * (null when the image cannot be read).
 */
public class ThumbnailLoader {
    private static final int SIZE = 256;
    private static ThumbnailLoader instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ThumbnailLoader getInstance() {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    public void loadThumbnail(Context context, Uri uri, OnBitmapLoadedListener listener) {
        final Context appContext = context.getApplicationContext();
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = UriBitmapLoader.loadBitmap(appContext, uri, SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Bitmap result = bitmap;
            handler.post(() -> listener.onBitmapLoaded(result));
        });
    }
}
