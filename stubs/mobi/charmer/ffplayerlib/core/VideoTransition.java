package mobi.charmer.ffplayerlib.core;

import java.io.Serializable;

import mobi.charmer.ffplayerlib.mementos.VideoTransitionType;

/** Stand-in for the media engine's transition between two parts; its duration (ms) is set when it becomes a part's end transition. */
public class VideoTransition implements Serializable {
    private static final long serialVersionUID = 1L;
    private final VideoTransitionType transitionType;
    private long duration;
    private String iconFileName, selectedIconPath;

    public VideoTransition(VideoTransitionType type) { this.transitionType = type; }

    public VideoTransitionType getTransitionType() { return transitionType; }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public String getIconFileName() { return iconFileName; }

    public void setIconFileName(String iconFileName) { this.iconFileName = iconFileName; }

    public String getSelectedIconPath() { return selectedIconPath; }

    public void setSelectedIconPath(String selectedIconPath) { this.selectedIconPath = selectedIconPath; }
}
