package mobi.charmer.ffplayerlib.core;

/** Stand-in for the media engine's audio source: the audio file a part plays. */
public class AudioSource extends MediaSource {
    private static final long serialVersionUID = 1L;
}
