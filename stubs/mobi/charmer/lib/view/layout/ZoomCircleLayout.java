package mobi.charmer.lib.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the outside reveal layout: with clipping on, only a circle of the clip radius around the centre is drawn. */
public class ZoomCircleLayout extends FrameLayout {
    private boolean clipOutLines;
    private int centerX, centerY, clipRadius;
    private final Path clip = new Path();

    public ZoomCircleLayout(Context context) { super(context); }

    public ZoomCircleLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setClipOutLines(boolean clip) { clipOutLines = clip; invalidate(); }

    public void setCircleCenter(int x, int y) { centerX = x; centerY = y; invalidate(); }

    public void setClipRadius(int radius) { clipRadius = radius; invalidate(); }

    @Override
    public void draw(Canvas canvas) {
        if (!clipOutLines) {
            super.draw(canvas);
            return;
        }
        canvas.save();
        clip.reset();
        clip.addCircle(centerX, centerY, clipRadius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
