package mobi.charmer.ffplayerlib.resource;

import mobi.charmer.lib.resource.WBRes;

/** Stand-in for the media engine's frame-effect entry: the path of its frame asset. */
public class FrameRes extends WBRes {
    private String framePath;

    public String getFramePath() { return framePath; }

    public void setFramePath(String framePath) { this.framePath = framePath; }
}
