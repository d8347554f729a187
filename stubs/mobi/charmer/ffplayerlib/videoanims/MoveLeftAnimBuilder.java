package mobi.charmer.ffplayerlib.videoanims;

/** Stand-in for the media engine's photo animation: pans the photo to the left over the part's time. */
public class MoveLeftAnimBuilder extends VideoAnimBuilder {
    private static final long serialVersionUID = 1L;
}
