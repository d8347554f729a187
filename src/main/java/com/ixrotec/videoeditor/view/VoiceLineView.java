/*
 * Turns a volume level into a sine wave across the view. setVolume clamps the level, stores it
 * from any thread and asks for a redraw, and onDraw scales the wave's height by it. While
 * animating, each draw shifts the phase and schedules the next draw, so startAnim starts the loop
 * and stopAnim ends it after the current frame.
 */
package com.ixrotec.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The recording level: a wave across the view whose height follows the last volume (dB, 0..90); it moves while animating. */
public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Volatile because setVolume may run off the UI thread while onDraw reads the value on it.
     */
    private volatile int volume;
    private boolean animating;
    private float phase;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFCF18);
        paint.setStrokeWidth(3);
    }

    /** May be called off the UI thread. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(90, volume));
        postInvalidate();
    }

    public void startAnim() {
        animating = true;
        invalidate();
    }

    public void stopAnim() { animating = false; }

    @Override
    protected void onDraw(Canvas canvas) {
        // At volume 90 the wave touches the top and bottom edges; at 45 it spans half the height
        // around the middle.
        float mid = getHeight() / 2f, amp = mid * volume / 90f, lastY = mid;
        for (int x = 1; x < getWidth(); x += 4) {
            float y = mid + amp * (float) Math.sin(x / 20f + phase);
            canvas.drawLine(x - 4, lastY, x, y, paint);
            lastY = y;
        }
        if (animating) {
            phase += 0.3f;
            postInvalidateDelayed(40);
        }
    }
}
