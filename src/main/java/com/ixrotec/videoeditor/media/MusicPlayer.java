/*
 * Each setDataSource builds a fresh MediaPlayer on a cache copy of the asset, and prepare or start
 * readies it synchronously on first use. stop releases it, so the next sound needs setDataSource
 * again. Every public call but setOnCompletionListener locks on the instance. The prepared flag
 * keeps isPlaying and getDuration off a player that is absent or not yet prepared.
 */
package com.ixrotec.videoeditor.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays one sound from the app's assets (MediaPlayer, from a copy in the cache dir); a sound the
 * platform cannot open plays nothing and lasts 0 ms.
 */
public class MusicPlayer {
    private final Context context;
    private MediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener;
    private boolean prepared;

    public MusicPlayer(Context context) { this.context = context; }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) { completionListener = listener; }

    public synchronized void setDataSource(String assetPath) {
        stop();
        player = new MediaPlayer();
        // The wrapper reads completionListener only when playback ends, so a listener set after
        // setDataSource still hears it.
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion(mp);
        });
        try {
            player.setDataSource(copy(assetPath).getPath());
        } catch (Exception e) {
            e.printStackTrace();
            // With player null, prepare and start do nothing and getDuration gives 0 until the
            // next setDataSource.
            player.release();
            player = null;
        }
    }

    private File copy(String assetPath) throws IOException {
        File file = new File(context.getCacheDir(), assetPath);
        // A copy already in the cache is reused as it is, so each asset is read from the APK only
        // once while the cache keeps it.
        if (file.isFile()) return file;
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return file;
    }

    public synchronized void prepare() {
        if (player == null || prepared) return;
        try {
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void start() {
        prepare();
        if (prepared) player.start();
    }

    public synchronized boolean isPlaying() { return prepared && player.isPlaying(); }

    public synchronized int getDuration() { return prepared ? player.getDuration() : 0; }

    public synchronized void stop() {
        if (player != null) player.release();
        player = null;
        prepared = false;
    }
}
