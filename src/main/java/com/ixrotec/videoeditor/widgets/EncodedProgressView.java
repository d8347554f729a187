/*
 * Draws a rectangular progress border: a white stroke traced clockwise from the top-left corner,
 * whose drawn length is progress out of 1000. onSizeChanged builds the border path, inset by half
 * the stroke width, and onDraw measures it and draws the leading segment for the current fraction.
 * Once the fraction is exactly 1, the end listener is called on every draw. setProgress and
 * setStrokeWidth choose between invalidate and postInvalidate by thread, so they can be called off
 * the main thread.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import mobi.charmer.lib.sysutillib.ScreenUtil;

public class EncodedProgressView extends View {
    //进度

    private int progress;

    //max
    private int maxProgress = 1000;

    private Path borderPath;
    private Path progressPath;

    private Paint paint;

    private PathMeasure pathMeasure;

    /**
     * Perimeter of the border path, recomputed on each draw.
     */
    private float length;
    //像素
    private int strokeWidth;

    //动画进行的比例（0~1）
    private float fraction;

    private boolean firstSize = true;

    private AnimationEndListener animationEndListener;

    public EncodedProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = ScreenUtil.dp2px(context, 3);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(strokeWidth);

        borderPath = new Path();

        progressPath = new Path();

    }

    //根据进度画边框
    private void drawProgress(Canvas canvas) {
        //截取路径长度的百分比
        float stop = length * fraction;
        progressPath.reset();
        progressPath.moveTo(strokeWidth / 2, strokeWidth / 2);
        progressPath.lineTo(strokeWidth / 2, strokeWidth / 2);
        // Copies the first stop pixels of the perimeter. A 200×100 view with a 3 px stroke has a
        // perimeter of 2·197 + 2·97 = 588, so progress 500 gives fraction 0.5 and draws 294 px:
        // the top and right edges.
        pathMeasure.getSegment(0, stop, progressPath, true);
        canvas.drawPath(progressPath, paint);
        // This is an exact comparison, so only a progress equal to maxProgress (1000) triggers the
        // listener.
        if(fraction ==1){
            if(animationEndListener != null){
                animationEndListener.onAnimationEnd();
            }
        }
    }
    public int getProgress() {
        return progress;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt on each draw so it follows a border rebuilt by onSizeChanged or setStrokeWidth.
        pathMeasure = new PathMeasure(borderPath, true);
        length = pathMeasure.getLength();
        Log.d("zzzz","length:"+length);
        drawProgress(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //避免重复添加
        if(firstSize) {
            borderPath.reset();
            borderPath.moveTo(strokeWidth / 2f, strokeWidth / 2f);
            borderPath.lineTo(w - strokeWidth / 2f, strokeWidth / 2f);
            borderPath.lineTo(w - strokeWidth / 2f, h - strokeWidth / 2f);
            borderPath.lineTo(strokeWidth / 2f, h - strokeWidth / 2f);
            borderPath.lineTo(strokeWidth / 2f, strokeWidth / 2f);
            borderPath.close();

        }
        // After the first size change, later resizes keep the old border; only setStrokeWidth
        // re-enables the rebuild.
        firstSize = false;
    }

    public void setOnAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public interface AnimationEndListener{
        void onAnimationEnd();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
        // Progress is cast to float before dividing, so 250 gives 0.25 rather than 0.
        fraction = (float) progress/maxProgress;
        Log.d("zzzz","value:"+fraction);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        // The border is inset by half the stroke, so a laid-out view rebuilds it.
        if (!firstSize) {
            firstSize = true;
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

}
