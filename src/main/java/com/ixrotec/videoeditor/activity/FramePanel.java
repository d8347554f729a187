package com.ixrotec.videoeditor.activity;

import android.view.View;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.VideoFrameAdjustView;

import mobi.charmer.ffplayerlib.part.VideoPart;

/**
 * The selected part's frame panel: reset, flip, mirror, scale and X/Y/Z rotation. A slider value v (0..1000)
 * is a rotation of v * 60 / 1000 - 30 degrees or a scale of 1 + v / 1000, as VideoFrameAdjustView.progressOf
 * reads them back. Each change is saved to the draft; the alignment lines show over the preview while it is open.
 */
final class FramePanel implements VideoFrameAdjustView.OnFrameAdjustListener {
    private final VideoActivity a;
    private final VideoPart part;

    private FramePanel(VideoActivity a, VideoPart part) {
        this.a = a;
        this.part = part;
    }

    static void show(VideoActivity a) {
        if (a.selectedPart == null) return;
        VideoFrameAdjustView view = new VideoFrameAdjustView(a, a.selectedPart);
        view.setOnFrameAdjustListener(new FramePanel(a, a.selectedPart));
        final View lines = a.findViewById(R.id.editor_alignment_lines);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) { lines.setVisibility(View.VISIBLE); }

            @Override
            public void onViewDetachedFromWindow(View v) { lines.setVisibility(View.GONE); }
        });
        a.showPanel(view);
    }

    private static float angle(int value) { return value * 60 / 1000f - 30; }

    /** Saves the draft when a value has changed (the panel also reports the values it shows). */
    private void changed(float old, float now) {
        if (old != now) a.saveDraft();
    }

    @Override
    public void onResetTapped() {
        part.setRotateXCrop(0);
        part.setRotateYCrop(0);
        part.setRotateZCrop(0);
        part.setScaleCrop(1);
        part.setFlipX(false);
        part.setFlipY(false);
        a.saveDraft();
    }

    @Override
    public void onRotateXChanged(int rotateX) {
        float old = part.getRotateXCrop();
        part.setRotateXCrop(angle(rotateX));
        changed(old, part.getRotateXCrop());
    }

    @Override
    public void onRotateXTapped() {
        part.setFlipX(!part.isFlipX());
        a.saveDraft();
    }

    @Override
    public void onRotateYChanged(int rotateY) {
        float old = part.getRotateYCrop();
        part.setRotateYCrop(angle(rotateY));
        changed(old, part.getRotateYCrop());
    }

    @Override
    public void onRotateYTapped() {
        part.setFlipY(!part.isFlipY());
        a.saveDraft();
    }

    @Override
    public void onRotateZChanged(int rotateZ) {
        float old = part.getRotateZCrop();
        part.setRotateZCrop(angle(rotateZ));
        changed(old, part.getRotateZCrop());
    }

    @Override
    public void onScaleChanged(int scale) {
        float old = part.getScaleCrop();
        part.setScaleCrop(1 + scale / 1000f);
        changed(old, part.getScaleCrop());
    }
}
