/*
 * Purchase dialog: onCreate inflates a fixed layout, sends clicks from five views to the one
 * listener set through ClickTarget and gives the text views the app font. It writes the price
 * string into one of those views and swaps the logo image when SysConfig.isChina is set.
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

public class PriceDialog extends Dialog implements ClickTarget {
    /**
     * onCreate copies this into the views only once, so it has to be set before the dialog is
     * first shown.
     */
    private View.OnClickListener clickListener;
    /**
     * The constructor always replaces this default, so the dialog shows whatever string the caller
     * passes.
     */
    private String price = "$.99";

    public PriceDialog(Context context, int themeResId, String price) {
        super(context, themeResId);
        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427404);
        findViewById(2131231812).setOnClickListener(clickListener);
        findViewById(2131231815).setOnClickListener(clickListener);
        findViewById(2131231189).setOnClickListener(clickListener);
        findViewById(2131231188).setOnClickListener(clickListener);
        findViewById(2131231322).setOnClickListener(clickListener);
        ((TextView) findViewById(2131231753)).setTypeface(MyMovieApplication.TextFont);
        ((TextView) findViewById(2131231812)).setTypeface(MyMovieApplication.TextFont);
        ((TextView) findViewById(2131231815)).setTypeface(MyMovieApplication.TextFont);

        ((TextView) findViewById(2131231931)).setTypeface(MyMovieApplication.TextFont);
        ((TextView) findViewById(2131231932)).setTypeface(MyMovieApplication.TextFont);
        ((TextView) findViewById(2131231930)).setTypeface(MyMovieApplication.TextFont);

        ((TextView) findViewById(2131231178)).setTypeface(MyMovieApplication.TextFont);
        ((TextView) findViewById(2131231852)).setTypeface(MyMovieApplication.TextFont);
        ((TextView) findViewById(2131231930)).setText(price);
        // The image is swapped only after inflation; in every other case the layout's own image
        // stays.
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
