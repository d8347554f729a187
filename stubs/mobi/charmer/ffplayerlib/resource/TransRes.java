package mobi.charmer.ffplayerlib.resource;

import android.graphics.Bitmap;

import mobi.charmer.ffplayerlib.mementos.VideoTransitionType;
import mobi.charmer.lib.resource.WBRes;

/** Stand-in for the media engine's transition entry: a transition type with a normal and a selected icon. Equal when the types are. */
public class TransRes extends WBRes {
    private VideoTransitionType videoTransType = VideoTransitionType.NONE;
    private String selectedIconPath;

    public VideoTransitionType getVideoTransType() { return videoTransType; }

    public void setVideoTransType(VideoTransitionType videoTransType) { this.videoTransType = videoTransType; }

    public String getSelectedIconPath() { return selectedIconPath; }

    public void setSelectedIconPath(String selectedIconPath) { this.selectedIconPath = selectedIconPath; }

    public Bitmap getSelectedIcon() { return loadBitmap(context, getIconType(), selectedIconPath); }

    @Override
    public boolean equals(Object o) { return o instanceof TransRes && ((TransRes) o).videoTransType == videoTransType; }

    @Override
    public int hashCode() { return videoTransType.hashCode(); }
}
