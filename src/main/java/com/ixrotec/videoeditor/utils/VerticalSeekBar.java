package com.ixrotec.videoeditor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright, 0 at the top and max at the bottom. A drag moves the progress with the finger and
 * reports it as from the user; setProgress from code reports it as not from the user.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;
    private boolean fromUser;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
    }

    @Override
    public synchronized void setProgress(int progress) {
        int old = getProgress();
        super.setProgress(progress);
        if (listener != null && getProgress() != old) listener.onProgressChanged(this, getProgress(), fromUser);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        c.rotate(90);
        c.translate(0, -getWidth());
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getHeight() == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // and the thumb goes to the finger, as on a move
            case MotionEvent.ACTION_MOVE:
                fromUser = true;
                setProgress(Math.round(getMax() * Math.min(Math.max(event.getY() / getHeight(), 0), 1)));
                fromUser = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }
}
