/*
 * Draws a time ruler with a tick every tickWidth pixels across viewWidth. Every fourth tick is
 * long and labelled with a mm:ss time spread proportionally over totalTime. Callers set the width,
 * tick spacing and total time before it draws.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mobi.charmer.lib.sysutillib.ScreenUtil;

public class TickView extends View {

    private int tickWidth=30;

    private int shortTickLength=3;

    private int longTickLength=10;

    private int strokeWidth=1;

    private Paint tickPaint;

    private int textSize=9;

    private int textBaseline=8;

    private int textOutWidth=36;

    private int textOffset=3;

    private long totalTime;

    private Paint textPaint;

    private SimpleDateFormat timeFormat;

    private int viewWidth;

    public TickView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The default sizes are given in dp and converted to pixels here; setTickWidth later takes
        // pixels unchanged.
        tickWidth= ScreenUtil.dip2px(getContext(), tickWidth);
        shortTickLength= ScreenUtil.dip2px(getContext(), shortTickLength);
        longTickLength= ScreenUtil.dip2px(getContext(), longTickLength);
        strokeWidth= ScreenUtil.dip2px(getContext(), strokeWidth);
        textSize=ScreenUtil.dip2px(getContext(), textSize);
        textBaseline=ScreenUtil.dip2px(getContext(), textBaseline);
        textOutWidth=ScreenUtil.dip2px(getContext(), textOutWidth);
        textOffset=ScreenUtil.dip2px(getContext(), textOffset);

        tickPaint =new Paint();
        tickPaint.setStrokeWidth(strokeWidth);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(Color.parseColor("#979797"));

        timeFormat=new SimpleDateFormat("mm:ss", Locale.US);
        // Formatting in GMT makes a millisecond count print as elapsed minutes and seconds,
        // without the device's time zone offset.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        textPaint =new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#979797"));
        textPaint.setAntiAlias(true);
    }

    public int getTextOutWidth() {
        return textOutWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // max counts whole tick intervals: for viewWidth 600 and tickWidth 30 it is 20, giving 21
        // ticks from x = 0 to 600, with long ticks at 0, 120, and so on up to 600.
        int max=(viewWidth)/tickWidth;
        for (int i=0;i<=max;i++){
            int start=i*tickWidth;
            if(i%4==0){
                canvas.drawLine(start, 0, start, longTickLength, tickPaint);
            }else{
                canvas.drawLine(start, 0, start, shortTickLength, tickPaint);
            }
        }

        for (int i=0;i<=max;i+=4){
            // Labels start textOffset pixels right of their long tick, with textBaseline as the
            // text's y.
            int start=i*tickWidth+textOffset;
            // Label i sits at fraction i/max of totalTime: with max 20 and totalTime 20000 ms, the
            // label at i = 4 reads 00:04s. When viewWidth is below tickWidth, max is 0, 0f/0 is
            // NaN and the cast turns it into 0, so the single label reads 00:00s.
            long time= (long) ((float) totalTime*i/max);
            canvas.drawText(timeFormat.format(time)+"s", start, textBaseline, textPaint);
        }
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setTickWidth(int tickWidth) {
        this.tickWidth = tickWidth;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
