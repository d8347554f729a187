/*
 * A FrameLayout that keeps a background item listener and an item adapter. CanvasListener only
 * renames ItemAdapter.ItemListener, so canvas callers can pass one straight to the adapter, and
 * setTextFace gives one child TextView the application font.
 */
package com.ixrotec.videoeditor.widgets;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.widgets.adapters.ItemAdapter;
import com.ixrotec.videoeditor.widgets.adapters.OnItemActionListener;

public class VideoCanvasView extends FrameLayout {


    private OnItemActionListener bgListener;
    private ItemAdapter adapter;

    protected VideoCanvasView() {
        super(null);
    }


    public void setBgListener(OnItemActionListener bgListener) {
        this.bgListener = bgListener;
    }

    public void setListener(CanvasListener listener) {
        adapter.setItemListener(listener);
        throw null;
    }

    public void setTextFace(int id)
    {
        TextView tv = (TextView) findViewById(id);
        tv.setTypeface(MyMovieApplication.TextFont);
    }

    public interface CanvasListener extends ItemAdapter.ItemListener {
    }
}
