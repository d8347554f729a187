package mobi.charmer.ffplayerlib.frame;

/** Stand-in for one of the media engine's drawn frame effects (screen wipes and masks); drawing is not rebuilt. */
public class HWMaskFramePart extends FramePart {
    public HWMaskFramePart(int phoneWidth, long startTime, long endTime, int width, int height) {
        super(phoneWidth, startTime, endTime, width, height);
    }
}
