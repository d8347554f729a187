/*
 * Maps times to x in proportion to totalTime and lets one gesture edit the range. ACTION_DOWN
 * picks a mode from where the finger lands; each ACTION_MOVE applies the finger's offset since
 * down to the range saved at down, then redraws and reports to the listener. The setters only
 * store values and do not redraw.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker's time range over a strip as wide as the project: dragging the left or right edge sets
 * the start or end, dragging inside moves the range. Times stay within [0, totalTime].
 */
public class StickerTimeControlView extends View {
    public interface StickerTimeListener {
        void onStartTimeChanged(long startTime);

        void onEndTimeChanged(long endTime);

        void onTimeMoved(long startTime, long endTime);
    }

    /**
     * Shortest range a handle drag leaves, in the same units as the times.
     */
    private static final long MIN_LENGTH = 100;
    private static final int NONE = 0, START = 1, END = 2, MOVE = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleWidth = 16 * getResources().getDisplayMetrics().density;
    private StickerTimeListener listener;
    private long startTime, endTime, totalTime, downStart, downEnd;
    private float downX;
    private int mode = NONE;

    public StickerTimeControlView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setListener(StickerTimeListener listener) { this.listener = listener; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public void setTotalTime(long totalTime) { this.totalTime = totalTime; }

    /**
     * For example, a total of 10000 over 500 px maps time 2000 to x 100; with no total, every time
     * maps to 0.
     */
    private float toX(long time) { return totalTime <= 0 ? 0 : time * (float) getWidth() / totalTime; }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = toX(startTime), r = toX(endTime);
        paint.setColor(0x66FFCF18);
        canvas.drawRect(l, 0, r, getHeight(), paint);
        paint.setColor(Color.parseColor("#FFCF18"));
        canvas.drawRect(l, 0, l + handleWidth / 2, getHeight(), paint);
        canvas.drawRect(r - handleWidth / 2, 0, r, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = e.getX(), l = toX(startTime), r = toX(endTime);
            // The handles are checked before the inside, and the start before the end, so on a
            // short range where both handles lie within handleWidth of the touch, the start wins.
            mode = Math.abs(x - l) < handleWidth ? START : Math.abs(x - r) < handleWidth ? END : x > l && x < r ? MOVE : NONE;
            downX = x;
            downStart = startTime;
            downEnd = endTime;
            return mode != NONE;
        }
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || mode == NONE || getWidth() == 0) return mode != NONE;
        // The offset is measured from the down position, not the previous move, so rounding does
        // not build up: a 50 px drag on 500 px over 10000 gives 1000.
        long dt = (long) ((e.getX() - downX) * totalTime / getWidth());
        if (mode == START) {
            startTime = Math.max(0, Math.min(downStart + dt, endTime - MIN_LENGTH));
            if (listener != null) listener.onStartTimeChanged(startTime);
        } else if (mode == END) {
            endTime = Math.min(totalTime, Math.max(downEnd + dt, startTime + MIN_LENGTH));
            if (listener != null) listener.onEndTimeChanged(endTime);
        } else {
            // Each end stops at its edge of the project, as the listener clamps them.
            startTime = Math.max(0, downStart + dt);
            endTime = Math.min(totalTime, downEnd + dt);
            if (listener != null) listener.onTimeMoved(downStart + dt, downEnd + dt);
        }
        invalidate();
        return true;
    }
}
