/*
 * Turns a click into a split request for the part held by the owning PartOperateView.
 */
package com.ixrotec.videoeditor.widgets;

import android.view.View;

class PartSplitClickListener implements View.OnClickListener {
    final PartOperateView operateView;

    /* package */ PartSplitClickListener(PartOperateView operateView) {
        this.operateView = operateView;
    }

    @Override
    public void onClick(View v) {
        // The listener and part are read at click time, so a listener set later still takes
        // effect. When no listener is set, the click is ignored.
        if (operateView.operateListener != null) {
            operateView.operateListener.onSplit(operateView.part);
        }
    }
}
