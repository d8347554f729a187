package mobi.charmer.ffplayerlib.resource;

import java.io.Serializable;

import mobi.charmer.lib.resource.WBRes;

/**
 * Stand-in for the media engine's music entry: an asset or device audio file, its length and the
 * chosen range (ms). Its own fields are Serializable (the WBRes fields are not kept in drafts).
 */
public class MusicRes extends WBRes implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private String musicAssetsPath, musicNativePath;
    private long musicTotalTime, startTime, endTime;

    public String getMusicName() { return getName(); }

    public String getMusicAssetsPath() { return musicAssetsPath; }

    public void setMusicAssetsPath(String musicAssetsPath) { this.musicAssetsPath = musicAssetsPath; }

    public String getMusicNativePath() { return musicNativePath; }

    public void setMusicNativePath(String musicNativePath) { this.musicNativePath = musicNativePath; }

    public long getMusicTotalTime() { return musicTotalTime; }

    public void setMusicTotalTime(long musicTotalTime) { this.musicTotalTime = musicTotalTime; }

    public long getStartTime() { return startTime; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    @Override
    public MusicRes clone() throws CloneNotSupportedException { return (MusicRes) super.clone(); }
}
