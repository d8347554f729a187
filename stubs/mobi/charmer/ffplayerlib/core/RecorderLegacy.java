package mobi.charmer.ffplayerlib.core;

/** Stand-in for one of the media engine's project recorders; all write the same way (see VideoRecorder). */
public class RecorderLegacy extends VideoRecorder {
    public RecorderLegacy(VideoProject project) { super(project); }
}
