/*
 * An image view for a media picker that, while selected, fills its canvas with a semi-transparent
 * blue and draws its assigned number centred in white. Callers set the number and Uri; only the
 * number is read, by drawSelection, on each draw.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;

import vn.tungdx.mediapicker.widget.PickerImageView;

public class MyPickerImageView extends PickerImageView {
    private Paint  paint = new Paint();
    private int number;
    private Uri uri;
    private Rect textBounds;

    public MyPickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        textBounds = new Rect();
    }

    @Override
    protected void drawSelection(Canvas canvas) {

        if (this.isSelected()){
            canvas.drawColor(Color.parseColor("#994285F4"));
            // Text size is half the view width, so a 200 px wide view draws 100 px digits.
            paint.setTextSize(getWidth()/2);
            // textBounds gets the glyph box relative to the drawing origin on the baseline, so top
            // is usually negative.
            paint.getTextBounds(number + "" , 0 , ("" + number).length() , textBounds);
            // Centring example: width 200 and text width 40 give left 80.
            int left = (getWidth() - textBounds.width())/2;
            int top = (getHeight() - textBounds.height())/2;

            // Subtracting the bounds' left and top moves the baseline origin so the glyph box
            // itself, not the origin, lands at (left, top).
            canvas.drawText(number + "" , left - textBounds.left ,top - textBounds.top ,
                    paint);

        }
    }
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
