/*
 * Lays out the bottom bar of photo-editing buttons in a horizontal scroll area, sized from the
 * screen width. Each item is given the space left after a 60 dp margin divided by 5.5, and the
 * content row is eight items wide, or six when compact. When the screen is wider than that row,
 * the row is fitted to the screen minus 50 dp instead. One click listener set on this view is
 * passed on to every button.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.lib.sysutillib.ScreenUtil;

public class PhotoEditBottomView extends FrameLayout
{

    private HorizontalScrollView scrollView;
    private int contentWidth;
    private boolean compact;

    public PhotoEditBottomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131427600, this, true);
        // For example, at 1080 px and density 3: (1080 − 180) / 5.5 ≈ 163.6 px per item, and × 8
        // gives a row of 1309 px.
        float itemWidth = (ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 60)) / 5.5f;
        if(compact)
            contentWidth = (int) (itemWidth * 6);
        else
            contentWidth = (int) (itemWidth * 8);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        View view = findViewById(2131231111);
        // A 1309 px row exceeds a 1080 px screen, so it keeps its own width and scrolls; only a
        // narrower row is stretched to the screen minus 50 dp.
        if(screenWidth > contentWidth)
        {
            int width = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 50);
            android.widget.FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(p);
            view.setMinimumWidth(width);
        }
        else
        {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(contentWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setMinimumWidth(contentWidth);
        }
        scrollView = (HorizontalScrollView) findViewById(2131231112);
        // Compact mode hides two of the buttons, which matches the six-item width above.
        if(compact)
        {
            findViewById(R.id.scrollView).setVisibility(GONE);
            findViewById(R.id.ll_more_app).setVisibility(GONE);
        }
        setTextFace(2131231829);
        setTextFace(2131231828);
        setTextFace(2131231838);
        setTextFace(2131231832);
        setTextFace(2131231833);
        setTextFace(2131231834);
        setTextFace(2131231836);
        setTextFace(2131231827);
        // The empty listener makes the view consume taps; because of the override below, it also
        // replaces the listener on each button.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //do nothing,just block other views
            }
        });

    }

    /**
     * One listener is shared by this view and every button, so callers tell them apart by the
     * clicked view. It must run after inflation, because the buttons are looked up by id.
     */
    @Override
    public void setOnClickListener(OnClickListener l)
    {
        super.setOnClickListener(l);
        findViewById(R.id.groups).setOnClickListener(l);
        findViewById(R.id.titleDividerNoCustom).setOnClickListener(l);
        findViewById(R.id.scrollView).setOnClickListener(l);
        findViewById(R.id.spread_inside).setOnClickListener(l);
        findViewById(R.id.labeled).setOnClickListener(l);
        findViewById(R.id.on).setOnClickListener(l);
        findViewById(R.id.ll_more_app).setOnClickListener(l);
        findViewById(R.id.parallax).setOnClickListener(l);
        findViewById(com.intuit.sdp.R.id.give_us_a_review_landmine_text_2).setOnClickListener(l);
    }

    public void setTextFace(int id)
    {
        TextView t = (TextView) findViewById(id);
        t.setTypeface(MyMovieApplication.TextFont);
    }
}
