package vn.tungdx.mediapicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the outside picker thumbnail: after the image, drawSelection(Canvas) draws the selected state. */
public class PickerImageView extends ImageView {
    public PickerImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSelection(canvas);
    }

    /** Dims the picture while it is selected. */
    protected void drawSelection(Canvas canvas) {
        if (isSelected()) canvas.drawColor(0x66000000);
    }
}
