package mobi.charmer.ffplayerlib.core;

/** Stand-in for the media engine's coding callbacks, delivered on the coder's handler (main looper by default). Progress is per mille (0..1000). */
public interface CodingListener {
    void start();

    void codingProgress(int progress);

    void stop();

    void onError();
}
