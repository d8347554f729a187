/*
 * Overlays the play view. Each draw asks the VideoPlayView for the project's stickers and play
 * time and draws those that contain that time. While playback runs, it redraws every 40 ms. Taps
 * are tested against the same list, last sticker first.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.ixrotec.videoeditor.view.VideoPlayView;

import java.util.List;

import mobi.charmer.ffplayerlib.resource.VideoSticker;

/** Draws the project's stickers shown at the play time over the preview; tapping one selects it. */
public class StickerLayerView extends View {
    public interface OnStickerSelectListener {
        void onStickerSelect(VideoSticker sticker);
    }

    private final VideoPlayView playView;
    private final OnStickerSelectListener listener;

    public StickerLayerView(Context context, VideoPlayView playView, OnStickerSelectListener listener) {
        super(context);
        this.playView = playView;
        this.listener = listener;
    }

    /**
     * Read on every draw and touch, so stickers added to the project appear without a new setter;
     * the play view must already have a project.
     */
    private List<VideoSticker> stickers() { return playView.getVideoProject().getStickers(); }

    @Override
    protected void onDraw(Canvas canvas) {
        for (VideoSticker s : stickers()) if (s.contains(playView.getPlayTime())) s.draw(canvas, getWidth(), getHeight());
        if (!playView.isPaused()) postInvalidateDelayed(40);
    }

    /** The topmost sticker shown under the tap; taps elsewhere fall through to the preview. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        List<VideoSticker> list = stickers();
        // Walking from the end finds the sticker drawn last, which lies on top.
        for (int i = list.size() - 1; i >= 0; i--) {
            VideoSticker s = list.get(i);
            if (s.contains(playView.getPlayTime()) && s.getRect(getWidth(), getHeight()).contains(e.getX(), e.getY())) {
                // Every event inside a sticker is consumed so the gesture stays here, but
                // selection fires only on ACTION_UP.
                if (e.getActionMasked() == MotionEvent.ACTION_UP) listener.onStickerSelect(s);
                return true;
            }
        }
        return false;
    }
}
