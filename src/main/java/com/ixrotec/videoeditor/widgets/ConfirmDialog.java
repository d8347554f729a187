/*
 * Dialog that inflates a fixed layout, gives three text views the app's shared font and sends
 * clicks on two of them to one listener supplied through ClickTarget. When SysConfig.isChina is
 * set, it swaps the logo image.
 */
package com.ixrotec.videoeditor.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.videoeditor.activity.SysConfig;
import com.ixrotec.videoeditor.application.MyMovieApplication;

public class ConfirmDialog extends Dialog implements ClickTarget {
    /**
     * onCreate reads this field once, on the dialog's first show, so setOnClickListener must be
     * called before show(); a listener set later never reaches the buttons.
     */
    private View.OnClickListener clickListener;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427405);
        findViewById(2131231812).setOnClickListener(clickListener);
        findViewById(2131231815).setOnClickListener(clickListener);
        ((TextView) findViewById(2131231753)).setTypeface(MyMovieApplication.TextFont);
        ((TextView) findViewById(2131231812)).setTypeface(MyMovieApplication.TextFont);
        ((TextView) findViewById(2131231815)).setTypeface(MyMovieApplication.TextFont);
        if(SysConfig.isChina){
            ImageView logoView=findViewById(2131231249);
            logoView.setImageResource(2131493238);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
