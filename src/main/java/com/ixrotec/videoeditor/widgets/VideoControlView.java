/*
 * Inflates a fixed layout and shows two time strings in its cont_text and time_text views.
 * setNowTime both shows the string and keeps it for getNowTime, which returns null before the
 * first call, while setTotalTime only updates the view.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

public class VideoControlView extends FrameLayout {

    private TextView nowTimeView;
    private TextView totalTimeView;
    private String nowTime;

    public VideoControlView(Context context) {
        super(context);
        initViews();
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131427616, this, true);

        nowTimeView = (TextView) findViewById(R.id.cont_text);
        totalTimeView = (TextView) findViewById(R.id.time_text);
    }


    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
        nowTimeView.setText(nowTime);
    }

    /**
     * Not passed to super: the listener goes only to the select_dialog_listview child, so taps
     * elsewhere on this view are not reported.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        findViewById(R.id.select_dialog_listview).setOnClickListener(l);
    }

    public void setTotalTime(String totalTime) {
        this.totalTimeView.setText(totalTime);
    }
}
