/*
 * Draws the colour table as equally spaced dots and turns a released touch into an index into that
 * table. Drawing rings the dot at selectPos unless noneSelect is set. A tap clears noneSelect and
 * reports the colour at the new index.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A row of colour dots; tapping one selects it and reports its colour. The "none" state hides the selection mark. */
public class TextColorSelectView extends View {
    public interface SelectListener {
        void onSelectChange(int color);
    }

    /**
     * Static and shared by every instance; drawing and touch mapping both divide the width by its
     * length, 14 entries.
     */
    public static String[] colors = {"#FFFFFF", "#000000", "#FF3B30", "#FF9500", "#FFCC00", "#FFFF00", "#4CD964",
            "#5AC8FA", "#007AFF", "#5856D6", "#FF2D55", "#8E8E93", "#A0522D", "#FFCF18"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SelectListener listener;
    private int selectPos;
    private boolean noneSelect;

    public TextColorSelectView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setSelectPos(int pos) {
        selectPos = pos;
        invalidate();
    }

    public void setNoneSelect(boolean none) { noneSelect = none; }

    public void setListener(SelectListener listener) { this.listener = listener; }

    public int getNowColor() { return Color.parseColor(colors[selectPos]); }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 700 × 60 px each cell is 50 px wide, dots get radius 17.5 px and the selection ring
        // 22.75 px.
        float cell = getWidth() / (float) colors.length, r = Math.min(cell, getHeight()) * 0.35f;
        for (int i = 0; i < colors.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(colors[i]));
            canvas.drawCircle(cell * (i + 0.5f), getHeight() / 2f, r, paint);
            if (i == selectPos && !noneSelect) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cell * (i + 0.5f), getHeight() / 2f, r * 1.3f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the release selects; the width check keeps the division below from running on a
        // view not yet laid out.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // x = 130 on a 700 px view gives 130 × 14 / 700 = 2.6, so index 2; touches past either
            // edge clamp to the first or last dot.
            setSelectPos(Math.max(0, Math.min(colors.length - 1, (int) (e.getX() * colors.length / getWidth()))));
            noneSelect = false;
            if (listener != null) listener.onSelectChange(getNowColor());
        }
        // Consuming every event, the down included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }
}
