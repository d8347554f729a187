/*
 * Builds one tab per page of a ViewPager's adapter in a horizontally scrolling row and keeps the
 * highlight in step with the pager through a page-change listener. Tapping a tab moves the pager,
 * and the pager's page change then highlights the tab. Typeface, text size and expand are read
 * while tabs are built, so they affect only tabs made by a later setViewPager; the colours are
 * read each time a tab is selected.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager: a tap shows that page, the current page's tab is highlighted.
 * A tab shows the adapter's icon where it gives one (TabIconProvider), else the page title.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** A pager adapter that gives each page a tab icon. */
    public interface TabIconProvider {
        android.graphics.Bitmap getPageIcon(int position);
    }

    private final LinearLayout tabs;
    private Typeface typeface;
    /**
     * selected is the highlighted tab index; before setViewPager it holds the tab to highlight
     * first.
     */
    private int textColor = Color.LTGRAY, textSelectColor = Color.WHITE, textSize, selected;
    private boolean shouldExpand;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setSelectPosition(int position) { selected = position; }

    public void setTypeface(Typeface typeface, int style) { this.typeface = Typeface.create(typeface, style); }

    public void setTextColor(int color) { textColor = color; }

    public void setTextSelectColor(int color) { textSelectColor = color; }

    /** Tabs share the strip's spare width; each keeps at least its title's width. */
    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        setFillViewport(expand);
        tabs.getLayoutParams().width = expand ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
    }

    /** In px. */
    public void setTextSize(int px) { textSize = px; }

    public void setViewPager(ViewPager pager) {
        tabs.removeAllViews();
        // Tabs are 44 dp high; at density 2 that is 88 px, with 17 px (size/5) of padding on each
        // side.
        int size = Math.round(44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Bitmap icon = pager.getAdapter() instanceof TabIconProvider ? ((TabIconProvider) pager.getAdapter()).getPageIcon(i) : null;
            View tab;
            if (icon != null) {
                ImageView image = new ImageView(getContext());
                image.setImageBitmap(icon);
                tab = image;
            } else {
                TextView text = new TextView(getContext());
                text.setText(pager.getAdapter().getPageTitle(i));
                text.setGravity(Gravity.CENTER);
                if (typeface != null) text.setTypeface(typeface);
                if (textSize > 0) text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab = text;
            }
            tab.setPadding(size / 5, size / 5, size / 5, size / 5);
            int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            // With expand on, every tab gets weight 1, so the spare width is split evenly on top
            // of each tab's wrapped width.
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, size, shouldExpand ? 1 : 0));
            // Without expand, icon tabs are square, size by size.
            if (icon != null && !shouldExpand) tab.getLayoutParams().width = size;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { select(position); }
        });
        // A preset position is used only if it names an existing tab: for example, selected 5 with
        // 3 tabs falls back to the pager's current page.
        select(selected < tabs.getChildCount() ? selected : pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            // Colour 0 is fully transparent, so unselected tabs show the strip behind them.
            tab.setBackgroundColor(i == position ? Color.parseColor("#555555") : 0);
            // Only title tabs change text colour; icon tabs show the highlight through their
            // background alone.
            if (tab instanceof TextView) ((TextView) tab).setTextColor(i == position ? textSelectColor : textColor);
        }
    }
}
