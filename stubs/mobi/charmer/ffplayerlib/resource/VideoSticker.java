package mobi.charmer.ffplayerlib.resource;

import mobi.charmer.ffplayerlib.core.Part;

/** Stand-in for the media engine's sticker: shown from startTime to endTime (ms), with a border and an alpha animation. */
public class VideoSticker implements Part {
    private long startTime, endTime;
    private boolean showBorder, showAlphaAnim = true;

    public long getStartTime() { return startTime; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public long getDuration() { return endTime - startTime; }

    @Override
    public boolean contains(long time) { return time >= startTime && time <= endTime; }

    public boolean isShowBorder() { return showBorder; }

    public void setShowBorder(boolean showBorder) { this.showBorder = showBorder; }

    public boolean isShowAlphaAnim() { return showAlphaAnim; }

    public void setShowAlphaAnim(boolean showAlphaAnim) { this.showAlphaAnim = showAlphaAnim; }

    /** Nothing is held that needs freeing. */
    public void release() { }
}
