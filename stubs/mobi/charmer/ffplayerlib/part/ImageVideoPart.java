package mobi.charmer.ffplayerlib.part;

import mobi.charmer.ffplayerlib.core.VideoSource;

/** Stand-in for the media engine's still-image part: an image source shown for frames [start, end). */
public class ImageVideoPart extends VideoPart {
    private static final long serialVersionUID = 1L;

    public ImageVideoPart(VideoSource imageSource, int startFrameIndex, int endFrameIndex) {
        super(imageSource, startFrameIndex, endFrameIndex);
    }
}
