package mobi.charmer.ffplayerlib.core;

/** Stand-in for the media engine's recorder callbacks: the same as a coding listener. */
public interface RecorderListener extends CodingListener {
}
