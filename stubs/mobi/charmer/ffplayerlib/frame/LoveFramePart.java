package mobi.charmer.ffplayerlib.frame;

import android.content.Context;

/** Stand-in for one of the media engine's animated-image frame effects (see GifFramePart). */
public class LoveFramePart extends GifFramePart {
    public LoveFramePart(int phoneWidth, Context context, String assetPath, long startTime, long endTime, int width, int height) {
        super(phoneWidth, context, assetPath, startTime, endTime, width, height);
    }
}
