/*
 * Draws a rule-of-thirds grid: two horizontal and two vertical white lines, 1 dp thick, splitting
 * the view into nine equal cells.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import mobi.charmer.lib.sysutillib.ScreenUtil;

public class AlignmentLineView extends View {

    private Paint paint;

    public AlignmentLineView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(ScreenUtil.dip2px(getContext(), 1f));
    }

    public AlignmentLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width=getWidth();
        int height=getHeight();

        // Integer division: a height of 100 puts the lines at 33 and 66.
        canvas.drawLine(0,height/3,width,height/3,paint);
        canvas.drawLine(0,height*2/3,width,height*2/3,paint);

        canvas.drawLine(width/3,0,width/3,height,paint);
        canvas.drawLine(width*2/3,0,width*2/3,height,paint);
    }
}
