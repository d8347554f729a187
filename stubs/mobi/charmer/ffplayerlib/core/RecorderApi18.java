package mobi.charmer.ffplayerlib.core;

/** Stand-in for one of the media engine's project recorders; all write the same way (see VideoRecorder). */
public class RecorderApi18 extends VideoRecorder {
    public RecorderApi18(VideoProject project) { super(project); }
}
