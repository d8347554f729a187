/*
 * Inflates the update prompt layout, gives five of its texts the application font, and routes
 * clicks on the view and on text_dislike to one listener.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

public class UpdateWarnView extends FrameLayout {

    public UpdateWarnView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.update_dialog_view, this,true);
        setTextFace(R.id.text_like);
        setTextFace(R.id.text_rate);
        setTextFace(R.id.text_title);
        setTextFace(R.id.text_upgrade);
        setTextFace(R.id.text_dislike);
    }

    /**
     * Each id must name a TextView in update_dialog_view, since the result is cast and used
     * without a check.
     */
    private void setTextFace(int resId) {
        TextView tv = (TextView) findViewById(resId);
        tv.setTypeface(MyMovieApplication.TextFont);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The same listener serves the whole view and the text_dislike label, so the caller tells
        // them apart by view id.
        findViewById(R.id.text_dislike).setOnClickListener(l);
    }

    public void dismiss() {

    }

}
