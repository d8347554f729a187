package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** A tab strip whose pager adapter may give each tab an icon (IconTabProvider). */
public class GalleryTabStrip extends PagerSlidingTabStrip {
    public interface IconTabProvider extends TabIconProvider {
    }

    public GalleryTabStrip(Context context, AttributeSet attrs) { super(context, attrs); }
}
