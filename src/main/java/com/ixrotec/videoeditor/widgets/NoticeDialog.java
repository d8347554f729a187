/*
 * Builds a notice dialog with a title, a message and two frame buttons, all drawn in the
 * application's shared TextFont. The views are bound in onCreate, so setButtonListener must run
 * after the dialog has first been shown. When SysConfig.isChina is set, the message is narrowed to
 * a fixed centred width.
 */
package com.ixrotec.videoeditor.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.activity.SysConfig;
import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.mobi.giphy.R;

import mobi.charmer.lib.sysutillib.ScreenUtil;

public class NoticeDialog extends Dialog {

    private TextView titleText;
    private TextView messageText;
    private TextView leftText;
    private TextView rightText;
    private FrameLayout noButton;
    private FrameLayout neverButton;

    public NoticeDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * One listener serves both buttons, so it must tell them apart by the clicked view, for
     * example by v.getId(). Calling this before onCreate throws, because noButton and neverButton
     * are still null.
     */
    public void setButtonListener(View.OnClickListener listener) {
        noButton.setOnClickListener(listener);
        neverButton.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427422);

        titleText = findViewById(R.id.text_title);
        messageText = findViewById(R.id.text);
        leftText = findViewById(R.id.text_btn0);
        rightText = findViewById(R.id.text_btn1);
        // The two button ids come from the application's R class, while the other ids come from
        // the library R class.
        noButton = findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.none);
        neverButton = findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.never);

        titleText.setTypeface(MyMovieApplication.TextFont);
        messageText.setTypeface(MyMovieApplication.TextFont);
        leftText.setTypeface(MyMovieApplication.TextFont);
        rightText.setTypeface(MyMovieApplication.TextFont);

        // The message gets LinearLayout params 200dp wide with WRAP_CONTENT height and centre
        // gravity. The cast-free assignment therefore expects the message's parent to be a
        // LinearLayout.
        if (SysConfig.isChina) {
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtil.dip2px(getContext(),200),LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity= Gravity.CENTER;
            messageText.setLayoutParams(params);
        }

    }
}
