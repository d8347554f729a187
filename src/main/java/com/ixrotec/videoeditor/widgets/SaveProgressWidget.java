package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The export progress: the border of EncodedProgressView around the preview, shown while encoding
 * runs and hidden when it stops. Progress is per mille (0..1000).
 */
public class SaveProgressWidget extends EncodedProgressView {
    public SaveProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {
        setProgress(0);
        setVisibility(VISIBLE);
    }

    public void stopProgress() {
        setVisibility(GONE);
    }
}
