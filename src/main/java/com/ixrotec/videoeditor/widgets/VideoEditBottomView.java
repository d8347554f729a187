/*
 * Inflates a fixed layout holding a row of edit buttons, sizes that row from the screen width, and
 * applies the app font to its labels. One click listener is shared by eleven buttons through
 * setOnClickListener, which initView first calls with an empty listener so those buttons consume
 * taps from the start. The cut button is handled apart: setCutEnable swaps its icon and attaches
 * or removes the stored listener through a posted message.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.lib.sysutillib.ScreenUtil;

public class VideoEditBottomView extends FrameLayout {

    private boolean simpleMode;
    private int maxWidth;
    private Handler handler = new Handler();

    private HorizontalScrollView horizontalScrollView;
    private ImageView cutIcon;
    private View cutButton;
    private boolean cutEnabled;
    private OnClickListener clickListener;

    public VideoEditBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131427617, this, true);

        // One button unit is the screen width less 50dp, split into 5.5; at 1080 px and density 3
        // that is (1080 − 150) / 5.5 ≈ 169.1 px.
        float width = (ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(getContext(), 50.0F)) / 5.5f;

        // The row is eight or eleven buttons wide; eleven gives about 1860 px in the example.
        if (simpleMode) {
            maxWidth = (int) (width * 8.0f);
        } else {
            maxWidth = (int) (width * 11.0f);
        }

        int screenWidth = ScreenUtil.getScreenWidth(getContext());

        View layout = findViewById(2131231111);
        // If the screen is wider than the full row, the row is set to the screen less 50dp, the
        // same space the unit was taken from; otherwise it keeps maxWidth.
        if (screenWidth > maxWidth) {

            int layoutW = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(getContext(), 50.0F);

            layout.setLayoutParams(new LayoutParams(
                    layoutW,
                    LayoutParams.MATCH_PARENT
            ));
            layout.setMinimumWidth(layoutW);

        } else {
            layout.setLayoutParams(new LayoutParams(
                    maxWidth,
                    LayoutParams.MATCH_PARENT
            ));
            layout.setMinimumWidth(maxWidth);
        }

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.buttons_scroll_view);

        if (simpleMode) {
            findViewById(R.id.scrollView).setVisibility(GONE);
            findViewById(R.id.ll_more_app).setVisibility(GONE);
            findViewById(R.id.reverse_tool).setVisibility(GONE);
        }

        cutIcon = (ImageView) findViewById(R.id.icon_view);
        cutButton = findViewById(R.id.later_button);

        setTextFace(2131231831);
        setTextFace(2131231829);
        setTextFace(2131231832);
        setTextFace(2131231833);
        setTextFace(2131231834);
        setTextFace(2131231835);
        setTextFace(2131231837);
        setTextFace(2131231836);
        setTextFace(2131231830);
        setTextFace(2131231827);
        setTextFace(R.id.edit_label_reverse_tool);

        // This placeholder also becomes clickListener, so setCutEnable(true) before the caller
        // sets its own listener binds the cut button to this empty one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    public void setCutEnable(boolean enable) {

        // The check runs when the message runs, not at the call. cutEnabled starts false, so a
        // first setCutEnable(false) changes nothing, and the cut button gets a listener only on a
        // switch to true.
        handler.post(() -> {
            if (cutEnabled != enable) {
                if (enable) {
                    cutIcon.setImageResource(2131165427);
                    // The listener is bound at the moment of enabling; a later setOnClickListener
                    // reaches the cut button only after it is disabled and enabled again.
                    cutButton.setOnClickListener(clickListener);
                } else {
                    cutIcon.setImageResource(2131492966);
                    cutButton.setOnClickListener(null);
                }
            }
            cutEnabled = enable;
        });

    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Kept for the cut button, which is not in this list and is wired through setCutEnable;
        // super is not called, so the root itself gets no listener.
        clickListener = l;
        findViewById(R.id.parallax).setOnClickListener(l);
        findViewById(R.id.scrollView).setOnClickListener(l);
        findViewById(R.id.labeled).setOnClickListener(l);
        findViewById(R.id.ll_more_app).setOnClickListener(l);
        findViewById(R.id.reverse_tool).setOnClickListener(l);
        findViewById(R.id.on).setOnClickListener(l);
        findViewById(R.id.spacer).setOnClickListener(l);
        findViewById(R.id.tabMode).setOnClickListener(l);
        findViewById(R.id.spread_inside).setOnClickListener(l);
        findViewById(R.id.largeLabel).setOnClickListener(l);
        findViewById(com.intuit.sdp.R.id.give_us_a_review_landmine_text_2).setOnClickListener(l);
    }

    public void setTextFace(int id)
    {
        TextView tv = (TextView) findViewById(id);
        tv.setTypeface(MyMovieApplication.TextFont);
    }

}
