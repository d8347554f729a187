/*
 * Permission prompt with a title the caller can set: onCreate inflates its own layout, caches four
 * text views and two button frames, and applies the app font. After that, callers set the title,
 * the message and the listener the buttons share.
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

public class PermissionPromptDialog extends Dialog {
    private TextView titleText,messageText,subtitleText,hintText;
    private FrameLayout noneButton,neverButton;
    public PermissionPromptDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Both frames get the same listener, which must tell them apart by the clicked view; the
     * frames exist only after onCreate.
     */
    public void setButtonListener(View.OnClickListener listener){
        noneButton.setOnClickListener(listener);
        neverButton.setOnClickListener(listener);
    }

    public void setMessage(String message){
        messageText.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427409);
        titleText=findViewById(R.id.title_text1);
        messageText=findViewById(R.id.content_text1);
        subtitleText=findViewById(R.id.title_text);
        hintText=findViewById(R.id.last_text);
        noneButton=findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.none);
        neverButton=findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.never);

        titleText.setTypeface(MyMovieApplication.TextFont);
        messageText.setTypeface(MyMovieApplication.TextFont);
        subtitleText.setTypeface(MyMovieApplication.TextFont);
        hintText.setTypeface(MyMovieApplication.TextFont);
    }

    /**
     * Overloads Dialog.setTitle with a String parameter, so String arguments go to the cached
     * title view and not to the window title; like setMessage, it works only after onCreate has
     * run.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }
}
