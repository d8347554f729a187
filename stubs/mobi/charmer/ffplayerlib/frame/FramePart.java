package mobi.charmer.ffplayerlib.frame;

import android.graphics.Canvas;

import java.io.Serializable;

import mobi.charmer.ffplayerlib.core.Part;

/** Stand-in for the media engine's frame effect over a time span (ms), kept in drafts. Drawing is rendering: the plain part draws nothing. */
public class FramePart implements Part, Serializable {
    private static final long serialVersionUID = 1L;
    protected final int phoneWidth, width, height;
    protected final long startTime, endTime;
    private String path;

    public FramePart(int phoneWidth, long startTime, long endTime, int width, int height) {
        this.phoneWidth = phoneWidth;
        this.startTime = startTime;
        this.endTime = endTime;
        this.width = width;
        this.height = height;
    }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    @Override
    public boolean contains(long time) { return time >= startTime && time <= endTime; }

    public void draw(Canvas canvas, long time) { }
}
