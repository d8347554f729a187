package mobi.charmer.ffplayerlib.resource;

/**
 * Stand-in for the media engine's sticker that follows touch points. The points are recorded while the sticker is
 * dragged during play, which the stand-in player does not do, so it holds none to drop or move.
 */
public class TouchVideoSticker extends VideoSticker {
    private static final long serialVersionUID = 1L;

    public TouchVideoSticker() { }

    public TouchVideoSticker(ImgStickerRes res) { super(res); }

    /** Drops the points at or before time. */
    public void delBeforeTouchLocation(long time) { }

    /** Drops the points at or after time. */
    public void delLaterTouchLocation(long time) { }

    /** Moves every point by offset ms. */
    public void panTouchPointTime(long offset) { }
}
