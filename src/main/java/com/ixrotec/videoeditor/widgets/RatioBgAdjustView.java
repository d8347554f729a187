/*
 * Hosts three editing pages (aspect ratio, background and color adjustment) behind a row of tabs
 * and a ViewPager, and forwards their choices to one AdjustListener. The constructor builds all
 * three page views at once and puts them in pageViews in the order ratio, background, adjust. An
 * adapter hands those same instances to the pager, so index 0, 1 or 2 means the same page for the
 * tabs, the pager and showPage. A tab tap and a swipe both end in showPage, which leaves only the
 * matching one of ratioPage, backgroundPage and adjustPage visible. A stored preference value
 * decides whether the content view is hidden, and the first tap on the background tab writes that
 * value.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.utils.MyViewPager;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.sysutillib.FolderPrefs;

/**
 * View with ratio, background and adjust pages.
 */
public class RatioBgAdjustView extends FrameLayout implements View.OnClickListener {

    private MyViewPager viewPager;
    private View ratioTab, backgroundTab, adjustTab;
    private TextView ratioLabel, backgroundLabel, adjustLabel;
    private View ratioPage, backgroundPage, adjustPage;
    private RatioView ratioView;
    private BackgroundView backgroundView;
    private NormalAdjustBarView adjustBarView;
    /**
     * Holds the ratio, background and adjust views in that order; a view's position in this list
     * is its pager position and the index that onClick and showPage use for it.
     */
    private List<View> pageViews;
    private VideoProject player;
    private VideoPart videoPart;
    private AdjustListener listener;

    /**
     * Stores the project, part and listener before initView runs, because initView creates the
     * child pages from them; the listener may be null, and the back button and background
     * callbacks check it for null.
     */
    public RatioBgAdjustView(Context context, VideoProject player, VideoPart videoPart, AdjustListener listener) {
        super(context);
        this.player = player;
        this.videoPart = videoPart;
        this.listener = listener;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view itself with attach set to true, so the findViewById calls below
        // search the inflated layout.
        inflater.inflate(R.layout.ratio_bg_thumb_layout, this, true);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks so they do not reach views below
            }
        });

        pageViews = new ArrayList<>();

        ratioTab = findViewById(R.id.rootRatioView);
        ratioTab.setOnClickListener(this);
        backgroundTab = findViewById(R.id.rootBgView);
        backgroundTab.setOnClickListener(this);
        adjustTab = findViewById(R.id.rootThumbView);
        adjustTab.setOnClickListener(this);
        ratioLabel = (TextView) findViewById(R.id.ratioLabel);
        backgroundLabel = (TextView) findViewById(R.id.bgLabel);
        adjustLabel = (TextView) findViewById(R.id.thumbLabel);
        ratioPage = findViewById(R.id.ratioPage);
        backgroundPage = findViewById(R.id.bgPage);
        adjustPage = findViewById(R.id.thumbPage);

        ratioLabel.setTypeface(MyMovieApplication.TextFont);
        backgroundLabel.setTypeface(MyMovieApplication.TextFont);
        adjustLabel.setTypeface(MyMovieApplication.TextFont);

        findViewById(R.id.homeAsUp).setOnClickListener(v -> {
            if (listener != null)
                listener.onBack();
        });

        // All three pages are built here, so after construction the ensure methods create nothing
        // more; calling them again leaves the same instances in place.
        ensureRatioView();
        ensureBackgroundView();
        ensureAdjustBar();

        // Marks the ratio tab before the pager exists; the pager also starts at item 0, so the two
        // agree.
        showPage(0);
        // The add order fixes which view sits at each pager position and must match the 0, 1, 2
        // used by onClick and showPage.
        pageViews.add(ratioView);
        pageViews.add(backgroundView);
        pageViews.add(adjustBarView);

        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new AdjustPagerAdapter());
        backgroundView.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab markers in step when the user swipes instead of tapping a tab.
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Once the stored new_bg_material value is 3, the content view is hidden every time this
        // panel is built; onClick writes that value on the first background tab tap.
        if (FolderPrefs.getIntValue(RatioBgAdjustView.this.getContext(), "Tag", "new_bg_material") == 3) {
            findViewById(R.id.content).setVisibility(GONE);
        }
    }

    //延迟加载，在需要的时候才加载View
    public void ensureRatioView(){
        // Builds the ratio page only once and hands it the same listener, so ratio choices reach
        // AdjustListener.onRatioSelect directly rather than through this class.
        if (ratioView == null){
            ratioView = new RatioView(getContext(), player);
            ratioView.setListener(listener);
        }
    }

    /**
     * Does nothing if the background page was never created.
     */
    public void pauseBackground() {
        if (backgroundView != null)
            backgroundView.pause();
    }

    @Override
    public void onClick(View v) {
        // Each tab sets its marker and moves the pager; when the pager's item actually changes,
        // onPageSelected calls showPage again with the same index, which changes nothing further.
        switch (v.getId()) {
            case R.id.rootRatioView:
                showPage(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rootBgView:
                showPage(1);
                viewPager.setCurrentItem(1);
                // The first tap on the background tab stores 3 and hides the content view; later
                // taps skip the write because the value is already 3.
                if (FolderPrefs.getIntValue(RatioBgAdjustView.this.getContext(), "Tag", "new_bg_material") != 3) {
                    FolderPrefs.setIntValue(RatioBgAdjustView.this.getContext(), "Tag", "new_bg_material", 3);
                    findViewById(R.id.content).setVisibility(GONE);
                }
                break;
            case R.id.rootThumbView:
                showPage(2);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    //确保ThumbView执行
    public void ensureAdjustBar(){
        // Built once with the project's adjust parameters and bound to the current part; every
        // change from the bar is reported as onFilterAdjustChange, with no arguments.
        if (adjustBarView == null){
            adjustBarView = new NormalAdjustBarView(getContext(), player.getAdjustParams());
            adjustBarView.bind(player,videoPart,true);
            adjustBarView.setBackgroundColor(getResources().getColor(com.mobi.giphy.R.color.bg_main_color));
            adjustBarView.setListener(() -> listener.onFilterAdjustChange());
        }
    }

    /**
     * Makes only the marker at the given index visible, and any index outside 0 to 2 hides all
     * three; INVISIBLE rather than GONE keeps each marker's space, so the tab row does not shift.
     */
    private void showPage(int position) {
        View[] pages = {ratioPage, backgroundPage, adjustPage};
        for (int i = 0; i < pages.length; i++) {
            if (position == i) {
                pages[i].setVisibility(View.VISIBLE);
            } else {
                pages[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    public void ensureBackgroundView() {
        // Built once; resource and color picks are forwarded only when a listener is set, so with
        // a null listener picking a background has no outside effect.
        if (backgroundView == null) {
            backgroundView = new BackgroundView(getContext());
            backgroundView.setPlayer(player);
            backgroundView.setSelectListener(new BackgroundView.BackgroundSelectListener() {
                @Override
                public void onResourceSelect(WBRes wbRes) {
                    if (listener != null)
                        listener.onBgSelect(wbRes);
                }

                @Override
                public void onColorSelect(int color) {
                    if (listener != null)
                        listener.onBgColor(color);
                }
            });
        }
    }

    /**
     * Callbacks for every choice made in the three pages; onRatioSelect receives -1 for the free
     * option, or width divided by height, as RatioView sends them.
     */
    public interface AdjustListener {
        void onRatioSelect(double ratio);

        void onBgSelect(WBRes res);

        void onBgColor(int argb);

        void onFilterAdjustChange();

        void onBack();
    }

    /**
     * Serves the prebuilt views from pageViews instead of creating new ones, so a page the pager
     * destroys is the same instance that is added back later, with its fields intact.
     */
    class AdjustPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the key object, which is why isViewFromObject compares by
            // identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
