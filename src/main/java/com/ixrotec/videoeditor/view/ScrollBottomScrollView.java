/*
 * Checks for an edge after every scroll change and every layout, comparing the scroll offset plus
 * the view height with the first child's height. Each check may call the listener again, so the
 * callbacks repeat while the view stays at an edge.
 */
package com.ixrotec.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports reaching its bottom or its top. Content that fits without scrolling
 * counts as being at the bottom.
 */
public class ScrollBottomScrollView extends ScrollView {
    public interface ScrollEdgeListener {
        void scrollToBottom();

        void scrollToTop();
    }

    private ScrollEdgeListener listener;

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEdgeListener(ScrollEdgeListener listener) {
        this.listener = listener;
    }

    /**
     * Without a listener, later checks return at once.
     */
    public void release() {
        listener = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkEdge();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        checkEdge();
    }

    private void checkEdge() {
        if (listener == null || getChildCount() == 0) {
            return;
        }
        // Bottom is checked before top: content 300 px tall in a 500 px view gives 0 + 500 >= 300,
        // so only scrollToBottom is called.
        if (getScrollY() + getHeight() >= getChildAt(0).getHeight()) {
            listener.scrollToBottom();
        } else if (getScrollY() == 0) {
            listener.scrollToTop();
        }
    }
}
