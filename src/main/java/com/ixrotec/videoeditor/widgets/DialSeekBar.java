/*
 * Draws STOPS evenly spaced ticks with the current one highlighted. Each touch maps to the tick
 * whose slot holds the finger, which is redrawn on change and reported to the listener.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A row of dial stops; touching or dragging picks the stop under the finger and reports it. */
public class DialSeekBar extends View {
    private static final int STOPS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int nowPosition;
    private OnChangedListener listener;

    public DialSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
    }

    public void setNowPosition(int position) {
        nowPosition = position;
        invalidate();
    }

    public void setListener(OnChangedListener listener) { this.listener = listener; }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) STOPS;
        for (int i = 0; i < STOPS; i++) {
            paint.setColor(i == nowPosition ? Color.parseColor("#FFCF18") : Color.WHITE);
            float x = step * (i + 0.5f);
            canvas.drawLine(x, getHeight() * 0.25f, x, getHeight() * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each stop owns a quarter of the width: on a 400 px view, x=250 gives 250*4/400 = 2.
        // Touches past either edge clamp to 0 or 3, and max(1, ...) avoids dividing by zero before
        // layout.
        int p = Math.max(0, Math.min(STOPS - 1, (int) (event.getX() * STOPS / Math.max(1, getWidth()))));
        if (p != nowPosition) setNowPosition(p);
        // The listener hears every touch event, including repeats of the same stop during a drag.
        if (listener != null) listener.onChanged(p);
        return true;
    }

    public interface OnChangedListener {
        void onChanged(int value);
    }
}
