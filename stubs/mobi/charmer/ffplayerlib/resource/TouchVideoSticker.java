package mobi.charmer.ffplayerlib.resource;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the media engine's sticker that follows touch points: position (x, y) by time (ms). */
public class TouchVideoSticker extends VideoSticker {
    private static final long serialVersionUID = 1L;
    private TreeMap<Long, float[]> touchLocations = new TreeMap<>();

    public TouchVideoSticker() { }

    public TouchVideoSticker(ImgStickerRes res) { super(res); }

    public void addTouchLocation(long time, float x, float y) { touchLocations.put(time, new float[]{x, y}); }

    public Map<Long, float[]> getTouchLocations() { return touchLocations; }

    /** Drops the points at or before time. */
    public void delBeforeTouchLocation(long time) { touchLocations.headMap(time, true).clear(); }

    /** Drops the points at or after time. */
    public void delLaterTouchLocation(long time) { touchLocations.tailMap(time, true).clear(); }

    /** Moves every point by offset ms. */
    public void panTouchPointTime(long offset) {
        TreeMap<Long, float[]> moved = new TreeMap<>();
        for (Map.Entry<Long, float[]> e : touchLocations.entrySet()) moved.put(e.getKey() + offset, e.getValue());
        touchLocations = moved;
    }
}
