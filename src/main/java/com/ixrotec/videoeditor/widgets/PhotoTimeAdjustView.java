/*
 * Lets the user set how long a photo part plays, using a seek bar that maps 0–1000 onto 0.5–15
 * seconds, with an option to apply the duration to every image part. bind loads the part's current
 * length into the bar and installs the listener that updates durationMs; applyFrameRange then
 * writes durationMs into the part or parts as a frame range. isChanged reports whether the bar or
 * the toggle was touched.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.ImageVideoPart;
import mobi.charmer.ffplayerlib.part.VideoPart;

public class PhotoTimeAdjustView extends FrameLayout
{

    private static float defaultMinSeconds = 0.5f;
    private static float defaultMaxSeconds = 15.0f;
    /**
     * Chosen duration in milliseconds; bind overwrites it with the part's length, and moving the
     * bar updates it.
     */
    private long durationMs = 2000;
    private SimpleDateFormat timeFormat;
    private boolean applyToAll = false;
    private TextView durationText;
    private VideoProject player;
    /**
     * Set by any bar movement or toggle tap and never cleared.
     */
    private boolean changed = false;
    private ImageVideoPart imagePart;
    private View applyToAllView;
    private float minValue = defaultMinSeconds;
    private float maxValue = defaultMaxSeconds;
    private SeekBar seekBar;
    private TextView maxText;

    public PhotoTimeAdjustView(Context context)
    {
        super(context);
        initView();
    }

    private void setTextface(int id)
    {
        TextView t = (TextView) findViewById(id);
        t.setTypeface(MyMovieApplication.TextFont);
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131427610, this, true);
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // nothing, just block other views
            }
        });

        seekBar = (SeekBar) findViewById(2131231501);
        durationText = (TextView) findViewById(2131231500);
        maxText = (TextView) findViewById(2131231587);
        setTextface(2131231789);
        setTextface(2131231790);
        durationText.setTypeface(MyMovieApplication.TextFont);
        maxText.setTypeface(MyMovieApplication.TextFont);
        applyToAllView = findViewById(2131231861);
        applyToAllView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                applyToAll = !applyToAll;
                if(applyToAll)
                {
                    applyToAllView.setSelected(true);
                }
                else
                {
                    applyToAllView.setSelected(false);
                }
                // Toggling counts as a change even when the duration stays the same.
                changed = true;
            }
        });
        timeFormat = new SimpleDateFormat("ss.SSS");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    /**
     * Must follow bind, which sets player and imagePart.
     */
    public void applyFrameRange()
    {
        if(applyToAll)
        {
            for(int i = 0; i < player.getVideoPartSize(); i++)
            {
                VideoPart videoPart = player.getVideoPart(i);
                if(videoPart instanceof ImageVideoPart)
                {
                    // The frame count is the duration divided by the part's frame wait time; 2000
                    // ms at a 40 ms wait gives frames 0 to 50.
                    videoPart.setFrameRange(0, (int) (durationMs / videoPart.getFrameWaitTime()));
                }
            }
        }
        else
        {
            imagePart.setFrameRange(0, (int) (durationMs / imagePart.getFrameWaitTime()));
        }
    }

    public boolean isChanged()
    {
        return changed;
    }

    public void bind(VideoProject player, ImageVideoPart part)
    {
        this.player = player;
        this.imagePart = part;
        TextView min = (TextView) findViewById(2131231789);
        TextView max = (TextView) findViewById(2131231790);

        min.setText(minValue + "s");
        max.setText(maxValue + "s");
        durationMs = (long) (part.getLengthInTime());
        String duration = formatTime(durationMs);
        durationText.setText(duration + "s");
        float timeSeconds = durationMs / 1000f;
        // For 2000 ms: (2.0 − 0.5) / 14.5 × 1000 ≈ 103.4, which rounds to 103.
        int progress = Math.round((timeSeconds - minValue) / (maxValue - minValue) * 1000);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {

                float newSeconds = 0;
                if(progress == 0)
                    newSeconds = minValue;
                else
                    newSeconds = minValue + (progress) * 0.001f * (maxValue - minValue);
                 durationMs = (long) (newSeconds * 1000);
                String s = formatTime(durationMs);
                durationText.setText(s + "s");
                changed = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
    }

    public boolean isApplyToAll()
    {
        return applyToAll;
    }

    /**
     * DateFormat treats a Number as epoch milliseconds, and the UTC zone set in initView keeps the
     * seconds field from being shifted by the local time zone.
     */
    public String formatTime(double ms)
    {
        return timeFormat.format(ms);
    }
}
