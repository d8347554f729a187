package com.ixrotec.videoeditor.tracks;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import mobi.charmer.ffplayerlib.part.AudioPart;
import mobi.charmer.ffplayerlib.part.RecorderAudioPart;
import mobi.charmer.videotracks.MultipleTracksView;

/** The recorder's track strip: the project's tracks plus the take being recorded, which grows with the play position. */
public class RecorderMultipleTracksView extends MultipleTracksView {
    private RecorderAudioPart recorderPart;

    public RecorderMultipleTracksView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void addRecorderPart(RecorderAudioPart part) {
        recorderPart = part;
        invalidate();
    }

    public void removeRecorderPart(RecorderAudioPart part) {
        if (recorderPart == part) recorderPart = null;
        invalidate();
    }

    /** The take being recorded now ends at the play position. */
    public void updateRecordProgress(long time) {
        if (recorderPart != null && time > recorderPart.getStartTime()) recorderPart.setEndTime(time);
        invalidate();
    }

    @Override
    protected List<AudioPart> getShownAudioParts() {
        List<AudioPart> parts = super.getShownAudioParts();
        if (recorderPart != null) parts.add(recorderPart);
        return parts;
    }

    @Override
    public void release() {
        recorderPart = null;
        super.release();
    }
}
