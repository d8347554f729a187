/*
 * Draws a horizontal slider with values 0 to 1000: a white rounded track inset by half the thumb
 * width at each end, a yellow filled part up to the value, and a yellow round thumb. A drag has to
 * start on the thumb; then each move maps the finger x back to a value and reports it to the
 * AdjustProgressListener, with start and stop calls around the drag. setProgress is ignored while
 * the finger is down.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import mobi.charmer.lib.sysutillib.ScreenUtil;

public class AdjustProgressSeekBar extends View {

    private RectF trackRect;//Rect que contiene toda la barra de seekbar
    private RectF progressRect;//recto del progreso actual
    /**
     * Copy of the progress part shifted barRadius to the right, drawn with square corners over it.
     */
    private RectF fillRect;
    /**
     * Touch target around the thumb, a square as tall as the view; it stays empty until the first
     * draw, so earlier touches miss it.
     */
    private RectF thumbRect;
    private int unselectedColor = Color.parseColor("#FFFFFF");
    private int selectedColor=Color.parseColor("#FFE052");
    private Paint bgPaint,progressPaint;
    private int barRadius;
    private int thumbWidth;
    private boolean touching;
    private float downX;
    /**
     * Value on a 0 to 1000 scale.
     */
    private int progress =0;

    private AdjustProgressListener listener;
    private Handler handler=new Handler();

    /**
     * Set to thumbWidth when a drag starts on the thumb, then after release counted down one step
     * every 30 ms with a redraw each time, until it falls below barRadius.
     */
    private int hideCountdown;

    public AdjustProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barRadius= ScreenUtil.dip2px(context,2.5f);
        thumbWidth=ScreenUtil.dip2px(context, 18f);
        bgPaint =new Paint();
        bgPaint.setColor(unselectedColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        progressPaint=new Paint();
        progressPaint.setColor(selectedColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

        progressRect=new RectF();
        fillRect = new RectF();
        thumbRect=new RectF();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(trackRect==null){
            // This is built on the first draw after each size change, from the size at that time.
            // For example, with width 300 and thumbWidth 54, the track runs from x=27 to x=273.
            trackRect=new RectF(thumbWidth/2f, (getHeight()-barRadius)/2f,thumbWidth/2f+getWidth()-thumbWidth,(getHeight()-barRadius)/2f+barRadius);
        }

        // puede en trackRect en función del parámetro para representar las posiciones de progreso actuales
        progressRect.set(trackRect);
        // For example, progress 500 on a 246 pixel track ends the filled part 123 pixels after the
        // track start.
        progressRect.right=progressRect.left + trackRect.width()*progress/1000f;

        fillRect.set(progressRect);
        fillRect.left += barRadius;

        // Near the full value, when fewer than two bar radii of track remain beyond the fill, its
        // right edge is set barRadius/2 (integer division) short of the track end; with barRadius
        // 8 that is 4 pixels.
        if(trackRect.width()- fillRect.width() < barRadius * 2) {
            fillRect.right = trackRect.right - barRadius / 2;
        }

        float x= progressRect.right;
        float y= progressRect.top+barRadius/2f;
        // setProgress does not clamp, so values outside 0 to 1000 reach here; the thumb center is
        // kept between the two track ends.
        if(progressRect.right< thumbWidth /2f){
            x= thumbWidth /2f;
        }
        if(x>getWidth()- thumbWidth /2f){
            x=getWidth()- thumbWidth /2f;
        }
        thumbRect.set(x-getHeight()/2f,y-getHeight()/2f, x+getHeight()/2f,y+getHeight()/2f);


        canvas.drawRoundRect(trackRect,barRadius/2f,barRadius/2f,bgPaint);
        canvas.drawRoundRect(progressRect,barRadius/2f,barRadius/2f,progressPaint);

        canvas.drawRect(fillRect, progressPaint);

        // Radius 18 is in pixels, not scaled by density.
        canvas.drawCircle(x,y,18,progressPaint);



    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cleared so the next onDraw rebuilds the track for the new size.
        trackRect = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset on every event; only a down on the thumb or a move sets it again.
        touching = false;
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(thumbRect.contains(event.getX(), event.getY())) {
                touching=true;
                downX = event.getX();

                // Positions outside the track are clamped to 0..1000, so past an end gives that end.
                int progress = Math.min(1000, Math.max(0, Math.round(1000 * (downX - trackRect.left) / trackRect.width())));

                this.progress = progress;
                if(listener!=null){
                    listener.onStartTracking(progress);
                }
                hideCountdown=thumbWidth;
            } else {
                touching = false;
                hideCountdown=0;
            }
        } else if(event.getAction() == MotionEvent.ACTION_MOVE){
            touching=true;

            downX = event.getX();

            // Example: track left 27, width 246, finger at x 150 gives round(1000 * 123 / 246) =
            // 500.
            int progress = Math.min(1000, Math.max(0, Math.round(1000 * (downX - trackRect.left) / trackRect.width())));

            this.progress =progress;
            if(listener!=null){
                listener.onProgressChanged(progress);
            }

            invalidate();

        } else if(event.getAction() == MotionEvent.ACTION_UP){
            touching=false;
            if(listener!=null) {
                listener.onStopTracking(progress);
            }
            // Starts the countdown described at hideCountdown, from the value set on the last down
            // event.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideCountdown--;
                    invalidate();
                    if(hideCountdown>=barRadius){
                        handler.postDelayed(this, 30);
                    }
                }
            });
        }
        // Returning false for a down outside the thumb means Android sends no more events of that
        // gesture here, so dragging from the bare track does nothing.
        return touching;
    }

    public void setListener(AdjustProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Programmatic updates are dropped during a drag so the finger keeps control; the value is not
     * clamped.
     */
    public void setProgress(int progress) {
        if(touching)return;
        this.progress = progress;
        invalidate();
    }

    public interface AdjustProgressListener{
        void onStopTracking(int progress);
        void onProgressChanged(int progress);
        void onStartTracking(int progress);
    }
}
