package mobi.charmer.ffplayerlib.player;

/** Stand-in for the media engine's player callbacks: the play time (ms and its text) and the end of play. */
public interface VideoPlayListener {
    default void playTime(long time, String progressText) { }

    void stop();
}
