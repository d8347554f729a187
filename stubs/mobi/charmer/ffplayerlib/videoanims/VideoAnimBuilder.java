package mobi.charmer.ffplayerlib.videoanims;

import java.io.Serializable;

import mobi.charmer.ffplayerlib.part.VideoPart;

/** Stand-in for the media engine's photo-animation builder. The part keeps the builder; the animation itself is rendering and is not built. */
public class VideoAnimBuilder implements Serializable {
    private static final long serialVersionUID = 1L;

    public void builder(VideoPart part) { }
}
