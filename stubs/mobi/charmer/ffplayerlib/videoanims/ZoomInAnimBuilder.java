package mobi.charmer.ffplayerlib.videoanims;

/** Stand-in for the media engine's photo animation: zooms in on the photo over the part's time. */
public class ZoomInAnimBuilder extends VideoAnimBuilder {
    private static final long serialVersionUID = 1L;
}
