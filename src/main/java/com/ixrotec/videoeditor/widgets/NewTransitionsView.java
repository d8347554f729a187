/*
 * A FrameLayout subclass with only a protected constructor and no behaviour of its own.
 */
package com.ixrotec.videoeditor.widgets;

import android.widget.FrameLayout;

public class NewTransitionsView extends FrameLayout {

    protected NewTransitionsView() {
        super(null);
    }

}
