/*
 * Wraps a PartOperateView that edits one timeline Part and switches a sticker's highlight on and
 * off. setPart hands the part to the inner view and refreshes its item width. For a VideoSticker
 * it also shows the border and stops the alpha animation, and deselectPart turns both back.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.ffplayerlib.core.Part;
import mobi.charmer.ffplayerlib.resource.VideoSticker;

/**轨道编辑界面中不同轨道的部件view*/
public class EditTracksPartView extends FrameLayout {

    private Part part;

    private PartOperateView partOperateView;

    public EditTracksPartView(Context context) {
        super(context);
        initView();
    }


    public EditTracksPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_video_parts_editor, this, true);
        // setPart and setPartOperateListener use this child directly, so the inflated layout must
        // contain part_operate_view.
        partOperateView = findViewById(R.id.part_operate_view);
    }

    public void setPart(Part part) {
        this.part = part;
        partOperateView.setPart(part);
        partOperateView.updateItemWidth();
        if(part instanceof VideoSticker){
            ((VideoSticker) part).setShowBorder(true);
            ((VideoSticker) part).setShowAlphaAnim(false);
        }
    }

    public Part getPart() {
        return part;
    }

    public void setPartOperateListener(PartOperateView.PartOperateListener partOperateListener){
        partOperateView.setPartOperateListener(partOperateListener);
    }

    /**
     * The part stays stored and getPart still returns it; only the sticker's display flags are
     * restored, and parts that are not stickers are left untouched.
     */
    public void deselectPart(){
        if(part instanceof VideoSticker){
            ((VideoSticker) part).setShowBorder(false);
            ((VideoSticker) part).setShowAlphaAnim(true);
        }
    }
}
