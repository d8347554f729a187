package mobi.charmer.ffplayerlib.videoanims;

/** Stand-in for the media engine's photo animation: zooms out of the photo over the part's time. */
public class ZoomOutAnimBuilder extends VideoAnimBuilder {
    private static final long serialVersionUID = 1L;
}
