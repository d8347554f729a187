package com.ixrotec.videoeditor.view.audioload;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The busy indicator of a sound effect row while its preview plays. */
public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) { super(context, attrs); }
}
