/*
 * A FrameLayout subclass whose listener interface has no methods and whose setListener stores
 * nothing.
 */
package com.ixrotec.videoeditor.widgets;

import android.widget.FrameLayout;

public class NewEditMusicView extends FrameLayout {
    public interface EditMusicListener{
    }

    protected NewEditMusicView() {
        super(null);
    }

    public void setListener(EditMusicListener listener) {
    }

}
