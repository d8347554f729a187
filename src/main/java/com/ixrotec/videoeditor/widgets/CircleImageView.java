/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view whenever clipping is
 * on, and each setter redraws so a change shows at once.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that, when clipping is on, draws its picture inside a rectangle with rounded corners. */
public class CircleImageView extends ImageView {
    private boolean clipOutLines;
    private int clipRadius;
    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClipOutLines(boolean clipOutLines) {
        this.clipOutLines = clipOutLines;
        invalidate();
    }

    public void setClipRadius(int clipRadius) {
        this.clipRadius = clipRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipOutLines) {
            path.reset();
            // The path is rebuilt on every draw so it follows the current size; a radius of 0
            // gives square corners, and on a square view a radius of half the side gives a circle.
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), clipRadius, clipRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
