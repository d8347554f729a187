package mobi.charmer.ffplayerlib.core;

/** Stand-in for the media engine's output sizes: short side in pixels and top bitrate in bits per second. */
public enum VideoDpi {
    DPI_320(320, 800000), DPI_480(480, 1200000), DPI_640(640, 1600000), DPI_720(720, 2100000), DPI_1080(1080, 4000000);

    public final int size;
    public final int bitrate;

    VideoDpi(int size, int bitrate) {
        this.size = size;
        this.bitrate = bitrate;
    }
}
