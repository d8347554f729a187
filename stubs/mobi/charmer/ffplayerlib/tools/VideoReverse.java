package mobi.charmer.ffplayerlib.tools;

/** Stand-in for the media engine's reverse settings: how the reversed clip is joined and which audio it gets. */
public class VideoReverse {
    public enum ReverseMode { NONE, REVERSE, REVERSE_ORIGINAL, ORIGINAL_REVERSE }

    public enum ReverseType { REVERSE }

    public enum AudioMode { NONE, REVERSE, ADD_MUSIC }
}
