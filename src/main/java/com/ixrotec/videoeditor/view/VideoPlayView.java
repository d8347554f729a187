package com.ixrotec.videoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.player.VideoPlayListener;

/**
 * Preview of a project: a play clock over the project's parts that shows the frame of the playhead
 * (decoded from the part's source where the platform can) and reports the play time through
 * VideoPlayListener. Frame numbers count source frames through the parts in order.
 */
public class VideoPlayView extends FrameLayout {
    private static final long TICK = 40;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ImageView frameView, watermarkView;
    private VideoProject project;
    private VideoPlayListener listener;
    private long playTime, startClock, startTime;
    private boolean paused = true;
    private VideoPart shownPart;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (paused || project == null) return;
            long t = startTime + android.os.SystemClock.uptimeMillis() - startClock;
            if (t >= project.getDuration()) {
                setTime(project.getDuration());
                paused = true;
                if (listener != null) listener.stop();
                return;
            }
            setTime(t);
            handler.postDelayed(this, TICK);
        }
    };

    public VideoPlayView(Context context) { this(context, null); }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        watermarkView = new ImageView(context);
        watermarkView.setImageResource(R.mipmap.ic_launcher);
        addView(watermarkView, new LayoutParams(96, 96, Gravity.END | Gravity.BOTTOM));
    }

    public void setVideoProject(VideoProject project) {
        this.project = project;
        shownPart = null;
        setTime(Math.min(playTime, project.getDuration()));
    }

    public VideoProject getVideoProject() { return project; }

    public void setVideoPlayListener(VideoPlayListener listener) { this.listener = listener; }

    public void setWatermarkClickListener(OnClickListener l) { watermarkView.setOnClickListener(l); }

    public void cancelWatermark() { watermarkView.setVisibility(GONE); }

    public boolean isPaused() { return paused; }

    public void play() {
        if (project == null || !paused) return;
        if (playTime >= project.getDuration()) playTime = 0;
        paused = false;
        startTime = playTime;
        startClock = android.os.SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    /** Stops at the end: back to the start, paused. */
    public void stopPlay() {
        pause();
        seekTo(0);
    }

    public void onPlayStop() { stopPlay(); }

    public void onPause() { pause(); }

    public void onResume() { if (project != null) showFrame(true); }

    public void release() {
        pause();
        executor.shutdownNow();
    }

    public long getPlayTime() { return playTime; }

    public void seekTo(long time) {
        if (!paused) {
            startTime = time;
            startClock = android.os.SystemClock.uptimeMillis();
        }
        setTime(time);
    }

    /** Total time text, e.g. "01:05". */
    public String getTotalTimeText() { return project.getTotalTime(project.getDuration()); }

    /** The source frame under the playhead, counted through the parts in order. */
    public int getNowFrameNumber() {
        int frames = 0;
        double t = 0;
        for (VideoPart p : project.getVideoParts()) {
            double len = p.getLengthInTime();
            if (playTime < t + len) {
                return frames + (int) ((playTime - t) * p.getPlaySpeedMultiple() / p.getFrameWaitTime());
            }
            t += len;
            frames += p.getFrameLength();
        }
        return frames;
    }

    /** The playhead's frame within its part. */
    public int getNowPartFrameNumber() {
        int n = getNowFrameNumber();
        for (VideoPart p : project.getVideoParts()) {
            if (n < p.getFrameLength()) return n;
            n -= p.getFrameLength();
        }
        return n;
    }

    /** Moves the playhead to a frame counted through the parts in order. */
    public void setPreviewFrameNumber(int frame) { seekTo(Math.round(frameToTime(project, frame))); }

    public static double frameToTime(VideoProject project, int frame) {
        double t = 0;
        for (VideoPart p : project.getVideoParts()) {
            int n = Math.min(frame, p.getFrameLength());
            t += n * p.getFrameWaitTime() / p.getPlaySpeedMultiple();
            frame -= n;
            if (frame <= 0) break;
        }
        return t;
    }

    /** The part under a time, or null past the end. */
    public static VideoPart partAt(VideoProject project, long time) {
        double t = 0;
        for (VideoPart p : project.getVideoParts()) {
            t += p.getLengthInTime();
            if (time < t) return p;
        }
        return null;
    }

    private void setTime(long time) {
        playTime = Math.max(0, time);
        showFrame(paused);
        if (listener != null) listener.playTime(playTime, project.getTotalTime(playTime));
    }

    /** Decodes the frame under the playhead: on every seek, and once per part while playing. */
    private void showFrame(boolean always) {
        VideoPart part = partAt(project, playTime);
        if (part == null || !always && part == shownPart || executor.isShutdown()) return;
        shownPart = part;
        double partStart = 0;
        for (VideoPart p : project.getVideoParts()) {
            if (p == part) break;
            partStart += p.getLengthInTime();
        }
        final long us = (long) (((playTime - partStart) * part.getPlaySpeedMultiple()
                + part.getStartFrameIndex() * part.getFrameWaitTime()) * 1000);
        final String path = part.getVideoSource().getPath();
        executor.execute(() -> {
            final Bitmap frame = frameAt(getContext(), path, us, 0);
            if (frame != null) handler.post(() -> frameView.setImageBitmap(frame));
        });
    }

    /**
     * The frame of a video (file path or uri) at a time (us), scaled to fit size x size when size &gt; 0;
     * for a photo, its image; null when neither reads. Blocking: for worker threads.
     */
    public static Bitmap frameAt(Context context, String path, long us, int size) {
        Bitmap b = null;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (path.contains("://")) r.setDataSource(context, Uri.parse(path));
            else r.setDataSource(path);
            b = size > 0 ? r.getScaledFrameAtTime(us, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, size, size)
                    : r.getFrameAtTime(us, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            // not a readable video: a photo
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
        return b != null ? b : android.graphics.BitmapFactory.decodeFile(path);
    }
}
