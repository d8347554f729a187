package mobi.charmer.videotracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.AudioTrack;
import mobi.charmer.ffplayerlib.core.Part;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.AudioPart;
import mobi.charmer.ffplayerlib.part.VideoPart;

/**
 * Stand-in for the track editor view: draws the project's video parts as blocks by length, its
 * audio parts below them and a play-position line. A tap on an audio part reports onClickPart,
 * a tap elsewhere onCancelSelect.
 */
public class MultipleTracksView extends View {
    public interface TracksListener {
        void onPausePlay();

        void moveToTime(long time);

        void onAddVideoClick();

        void changeCutEnable(boolean enable);

        void changePartTime(long time);

        void onClickVideoPart(VideoPart part);

        void onClickTransition(VideoPart part);

        void onCancelSelect();

        void onClickPart(Part part);

        void moveFrameNumber(int frameNumber);
    }

    protected TracksListener tracksListener;
    protected VideoProject videoProject;
    protected long progress;
    private final Paint paint = new Paint();

    public MultipleTracksView(Context context) { super(context); }

    public MultipleTracksView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setTracksListener(TracksListener listener) { tracksListener = listener; }

    public void setVideoProject(VideoProject project) {
        videoProject = project;
        invalidate();
    }

    public void refreshTracks() { invalidate(); }

    public void setProgress(long time) {
        progress = time;
        invalidate();
    }

    /** No part is kept selected here, so only the listener hears of it. */
    public void clearSelection() { }

    public void release() { videoProject = null; }

    /** The audio parts shown: those of the project's tracks. */
    protected List<AudioPart> getShownAudioParts() {
        List<AudioPart> parts = new ArrayList<>();
        if (videoProject != null) for (AudioTrack t : videoProject.getAudioTracks()) parts.addAll(t.getAudioParts());
        return parts;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || videoProject == null || videoProject.getDuration() <= 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP && tracksListener != null) {
            long time = (long) (event.getX() * videoProject.getDuration() / getWidth());
            Part hit = null;
            if (event.getY() >= getHeight() / 2f) for (AudioPart p : getShownAudioParts()) if (p.contains(time)) hit = p;
            if (hit != null) tracksListener.onClickPart(hit); else tracksListener.onCancelSelect();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long total = videoProject == null ? 0 : videoProject.getDuration();
        if (total <= 0) return;
        float x = 0, scale = getWidth() / (float) total;
        for (VideoPart p : videoProject.getVideoParts()) {
            float w = (float) p.getLengthInTime() * scale;
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(x + 1, 0, x + w - 1, getHeight() / 2f, paint);
            x += w;
        }
        paint.setColor(0xFF2E86DE);
        for (AudioPart p : getShownAudioParts()) {
            canvas.drawRect(p.getStartTime() * scale + 1, getHeight() / 2f + 2, p.getEndTime() * scale - 1, getHeight(), paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(progress * scale - 1, 0, progress * scale + 1, getHeight(), paint);
    }
}
