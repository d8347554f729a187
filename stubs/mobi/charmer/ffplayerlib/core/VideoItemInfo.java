package mobi.charmer.ffplayerlib.core;

/** Stand-in for the media engine's media entry: a video file path with its duration (ms); plain fields for Gson. */
public class VideoItemInfo {
    private String path;
    private long duration;
    private boolean video = true;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public boolean isVideo() { return video; }
}
