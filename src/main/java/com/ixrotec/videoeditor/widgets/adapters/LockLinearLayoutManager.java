/*
 * A LinearLayoutManager whose scrolling can be turned off through setScrollEnabled; while it is
 * false, both canScroll checks report false, so the RecyclerView treats the list as unscrollable
 * in either direction.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LockLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled=true;
    public LockLinearLayoutManager( Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled&&super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled&&super.canScrollVertically();
    }

    /**
     * Takes effect at the next scroll check; it does not stop a scroll already in progress.
     */
    public void setScrollEnabled(boolean flag){
        this.scrollEnabled=flag;
    }
}
