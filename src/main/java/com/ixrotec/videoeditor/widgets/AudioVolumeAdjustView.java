/*
 * Volume panel for any AudioVolumeAdjustable: a seek bar whose progress is the volume in percent,
 * written straight to the part on every change, with the value shown as text. The changed flag
 * lets the owner save only after a real change, an optional done listener fires when a drag ends,
 * and the divider toggles an expanded flag with its arrow icon.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.ffplayerlib.core.AudioVolumeAdjustable;

public class AudioVolumeAdjustView extends FrameLayout {
    private SeekBar seekBar;
    private TextView valueText;

    private View.OnClickListener doneListener;
    private boolean changed;
    private boolean expanded;

    /**
     * For progress 75 the text reads 75%.
     */
    private void updateValueText(){
        if(seekBar!=null) {
            valueText.setText(seekBar.getProgress() + "%");
        }
    }

    /**
     * Giving a done listener also shows the divider that toggles the expanded state.
     */
    public void setOnDoneListener(View.OnClickListener listener){
        this.doneListener=listener;
        findViewById(R.id.group_divider).setVisibility(VISIBLE);
    }

    public void setPart(final AudioVolumeAdjustable part){

        // The start value is set before the listener is attached, so it does not mark the view
        // changed; a volume of 0.8 shows as 80.
        seekBar.setProgress(Math.round(part.getAudioVolume()*100f));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user and programmatic changes alike; progress 50 sets volume 0.5.
                part.setAudioVolume(seekBar.getProgress()/100f);

                updateValueText();
                changed=true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(doneListener!=null){
                    // The seek bar is passed as the clicked view.
                    doneListener.onClick(seekBar);
                }
            }
        });
        updateValueText();
    }

    private void initView(){
        LayoutInflater inflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_volume_control, this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Bloquear el clic en el siguiente control para prevenir el clic en
            }
        });
        seekBar = (SeekBar) findViewById(R.id.seek_bar);

        TextView volumeLabel = (TextView) findViewById(R.id.volume_tv_bt);
        volumeLabel.setTypeface(MyMovieApplication.TextFont);
        TextView valueLabel = (TextView) findViewById(R.id.value_text);
        valueLabel.setTypeface(MyMovieApplication.TextFont);
        TextView maxLabel = (TextView) findViewById(R.id.duration_end_tv);
        maxLabel.setTypeface(MyMovieApplication.TextFont);


        valueText= (TextView) findViewById(R.id.value_text);
        findViewById(R.id.group_divider).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the arrow icon and isExpanded follow this flag here.
                expanded =!expanded;
                if(expanded){
                    findViewById(R.id.icon_playdown).setBackgroundResource(R.drawable.private_icon_playup);
                }else {
                    findViewById(R.id.icon_playdown).setBackgroundResource(R.drawable.private_icon_playdown);
                }
            }
        });
    }

    public AudioVolumeAdjustView(Context context) {
        super(context);
        initView();
    }

    public AudioVolumeAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isChanged(){
        return changed;
    }
}
