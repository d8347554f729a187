/*
 * Lets any implementing object accept a standard Android click listener.
 */
package com.ixrotec.videoeditor.widgets;

import android.view.View;

public interface ClickTarget {
    void setOnClickListener(View.OnClickListener listener);
}
