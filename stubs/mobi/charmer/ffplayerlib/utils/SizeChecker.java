package mobi.charmer.ffplayerlib.utils;

/** Stand-in for the media engine's GL size check: sizes from 1 to 4096 px a side pass. */
public class SizeChecker {
    private static final int MAX_SIZE = 4096;

    public boolean isSupported(int w, int h) { return w > 0 && h > 0 && w <= MAX_SIZE && h <= MAX_SIZE; }

    /** Holds no GL context, so there is nothing to free. */
    public void release() { }
}
