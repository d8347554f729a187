/*
 * Permission dialog: onCreate inflates the layout, caches the message, title and hint text views
 * and two button frames, and gives the text the app font. Callers then fill in the message and
 * attach one listener that both buttons share.
 */
package com.ixrotec.videoeditor.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.mobi.giphy.R;

public class PermissionDialog extends Dialog {

    private TextView messageText;
    private FrameLayout noneButton,neverButton;
    private TextView titleText,hintText;
    public PermissionDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * messageText is only assigned in onCreate, so this method and setButtonListener work only
     * after show() or create(); before that the fields are null.
     */
    public void setMessage(String message){
        messageText.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427408);
        messageText=findViewById(R.id.content_text1);
        titleText=findViewById(R.id.title_text);

        hintText=findViewById(R.id.last_text);

        noneButton=findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.none);
        neverButton=findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.never);

        messageText.setTypeface(MyMovieApplication.TextFont);
        titleText.setTypeface(MyMovieApplication.TextFont);
        hintText.setTypeface(MyMovieApplication.TextFont);
    }

    /**
     * One listener serves both frames, so it has to tell them apart by the clicked view.
     */
    public void setButtonListener(View.OnClickListener listener){
        noneButton.setOnClickListener(listener);
        neverButton.setOnClickListener(listener);
    }
}
