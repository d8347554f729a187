package com.ixrotec.videoeditor.widgets;

import android.content.Context;

import mobi.charmer.ffplayerlib.core.VideoTransition;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class PartShowHandler {
    private VideoPart part;
    private boolean hasTransition;
    private int frameCount;
    private int unitWidth;
    private int extraLength;
    private Context context;

    /**
     * The strip adds up getPartOffset, frameCount frames wide, as each part's
     * width. A head transition adds its frames' width as extraLength.
     */
    public PartShowHandler(Context context, VideoPart part, int unitWidth) {
        this.context = context;
        this.part = part;
        this.unitWidth = unitWidth;
        frameCount = part.getFrameLength();
        hasTransition = part.getHeadTransition() != null;
        if (hasTransition) extraLength = (int) Math.round(getHeadTransitionDuration() / part.getFrameWaitTime()) * unitWidth;
    }

    /**
     * Needs part to be non-null, as does getHeadTransitionDuration.
     */
    public int getFrameLength() {
        return part.getFrameLength();
    }

    public VideoTransition getHeadTransition() {
        return part != null ? part.getHeadTransition() : null;
    }

    public long getHeadTransitionDuration() {
        VideoTransition headTransition = part.getHeadTransition();
        if (headTransition != null) {
            return headTransition.getDuration();
        }
        return 0L;
    }

    /**
     * A part without a transition takes no extra width.
     */
    public int getTransitionLength() {
        return hasTransition ? this.extraLength : 0;
    }

    public VideoPart getPart() {
        return this.part;
    }

    /**
     * Pixel x of the part. With frameCount 10 and unitWidth 5 this is 50 plus a 6dp margin, plus
     * extraLength when there is a transition.
     */
    public int getPartOffset() {
        if (hasTransition) {
            return frameCount * unitWidth + ScreenUtil.dip2px(context, 6F) + extraLength;
        }
        return frameCount * unitWidth + ScreenUtil.dip2px(context, 6F);
    }

    @Override
    public String toString() {
        if(part!=null)
        return part.toString();
        return "part_show_handler_def";
    }
}
