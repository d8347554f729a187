package com.ixrotec.videoeditor.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;

/** A tip bubble over or under a view; it may close itself after a moment. */
public class PromptPopup {
    private static final long SHOW_TIME = 2000;
    private final PopupWindow popup;
    private final TextView textView;

    public PromptPopup(Context context) {
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(0xFFFFCF18);
        textView.setPadding(24, 12, 24, 12);
        textView.setTypeface(MyMovieApplication.TextFont);
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(false);
    }

    /** Shows the text centred on the anchor, under it when below is set and over it otherwise, offset px away. */
    public void show(View anchor, boolean below, boolean autoDismiss, int textRes, int offset) {
        dismiss();
        textView.setText(textRes);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        int x = at[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        int y = below ? at[1] + anchor.getHeight() + offset : at[1] - textView.getMeasuredHeight() - offset;
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        if (autoDismiss) textView.postDelayed(this::dismiss, SHOW_TIME);
    }

    public void dismiss() {
        if (popup.isShowing()) popup.dismiss();
    }
}
