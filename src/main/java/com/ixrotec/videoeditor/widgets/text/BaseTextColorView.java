/*
 * Tabbed panel of five text style pages (colour, border, shadow, background, spacing) shown in a
 * pager under a tab strip. The pages are built once in initView and kept in pageViews, whose order
 * must match pageTitles because the pager adapter reads both at the same position. The two setters
 * pass the sticker and edit listener to all five pages, so every page edits the same sticker.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.utils.MyViewPager;
import com.ixrotec.videoeditor.widgets.GalleryTabStrip;
import com.mobi.giphy.R;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.animtext.AnimTextSticker;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class BaseTextColorView extends FrameLayout {
    private MyViewPager viewPager;
    private GalleryTabStrip tabStrip;
    private ColorPagerAdapter pagerAdapter;
    private List<View> pageViews;
    private List<String> pageTitles;
    private ColorItemHeadView headView;
    private ColorItemShadowView shadowView;
    private ColorItemBgView bgView;
    private ColorItemSpacingView spacingView;
    private ColorItemBorderView borderView;

    public BaseTextColorView(Context context) {
        super(context);
        initView();
    }

    /**
     * The pages exist from construction onward, so this can be called at any time after the
     * constructor.
     */
    public void setBaseTextEditListener(BaseTextEditView.EditListener listener) {
        headView.setBaseTextEditListener(listener);
        borderView.setBaseTextEditListener(listener);
        bgView.setBaseTextEditListener(listener);
        shadowView.setBaseTextEditListener(listener);
        spacingView.setBaseTextEditListener(listener);
    }

    public void setTextSticker(AnimTextSticker sticker) {
        headView.setTextSticker(sticker);
        borderView.setTextSticker(sticker);
        bgView.setTextSticker(sticker);
        shadowView.setTextSticker(sticker);
        spacingView.setTextSticker(sticker);
    }

    public BaseTextColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.base_text_color, this, true);

        // An empty click listener makes the panel clickable, so taps on its empty areas are
        // consumed and do not reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        
        tabStrip = findViewById(R.id.tab_strip);
        viewPager = findViewById(R.id.view_pager);

        // Page views are created directly rather than inflated, and each instance lasts as long as
        // the panel.
        pageViews = new ArrayList<>();
        headView = new ColorItemHeadView(getContext());
        borderView = new ColorItemBorderView(getContext());
        shadowView = new ColorItemShadowView(getContext());
        bgView = new ColorItemBgView(getContext());
        spacingView = new ColorItemSpacingView(getContext());

        pageTitles = new ArrayList<>();
        pageTitles.add(getResources().getString(R.string.text_color));
        pageTitles.add(getResources().getString(R.string.text_border));
        pageTitles.add(getResources().getString(R.string.text_shadow));
        pageTitles.add(getResources().getString(R.string.text_bg));
        pageTitles.add(getResources().getString(R.string.text_spacing));

        pageViews.add(headView);
        pageViews.add(borderView);
        pageViews.add(shadowView);
        pageViews.add(bgView);
        pageViews.add(spacingView);

        pagerAdapter = new ColorPagerAdapter();

        // Selected tab text is drawn in #FFCF18 and other tabs in #9F9F9F, at 15 sp converted to
        // pixels.
        tabStrip.setSelectShowDot(true);
        tabStrip.setTabTypeface(MyMovieApplication.TextFont, 0);
        tabStrip.setBigTextStyle(false);
        tabStrip.setTextSize(ScreenUtil.sp2px(getContext(), 15));
        tabStrip.setTabTextSelectColor(Color.parseColor("#FFCF18"));
        tabStrip.setTextColor(Color.parseColor("#9F9F9F"));
        viewPager.setNoScroll(true);

        // The tab strip is attached only after the pager has its adapter, and through it the page
        // titles.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Serves the pre-built page views instead of creating new ones; each view is its own key
     * object.
     */
    class ColorPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view must be removed on destroy, because the same instance is added again when
            // the page returns and a view cannot have two parents.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must stay within pageTitles, which has the same five entries as
            // pageViews.
            return pageTitles.get(position);
        }
    }
}
