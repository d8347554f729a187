package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Operate bar of a text sticker: the part items plus style tabs, each tab a toggle that opens its panel. */
public class EditTextPartOperateView extends PartOperateView {
    private View selectedTab;

    public EditTextPartOperateView(Context context, AttributeSet attrs) { super(context, attrs); }

    public View addTabButton(int iconId, int textId, OnClickListener listener) {
        return addTextItem(iconId, textId, v -> {
            listener.onClick(v);
            selectedTab = selectedTab == v ? null : v;
        });
    }

    /** Closes the open tab, if any. */
    public void resetOperate() {
        if (selectedTab != null) selectedTab.performClick();
    }

    /** Fits the items to the screen again. */
    public void updatePartView() { updateItemWidth(); }

    /** Scrolls the bar to the item at that place. */
    public void setOperateState(int position) { scrollToItem(position); }
}
