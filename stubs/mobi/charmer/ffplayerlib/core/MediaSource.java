package mobi.charmer.ffplayerlib.core;

import java.io.Serializable;

/** Stand-in for the media engine's media source: a file the engine reads (video, image or audio). */
public class MediaSource implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String path;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    /** The stand-in holds no decoder, so there is nothing to free. */
    public void release() { }
}
