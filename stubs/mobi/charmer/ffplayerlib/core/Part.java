package mobi.charmer.ffplayerlib.core;

/** Stand-in for the media engine's timeline part: something shown over a time span (ms). */
public interface Part {
    boolean contains(long time);
}
