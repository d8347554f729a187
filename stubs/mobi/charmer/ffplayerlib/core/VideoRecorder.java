package mobi.charmer.ffplayerlib.core;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.part.VideoPart;

/**
 * Stand-in for the media engine's project recorder: writes the project to its save path (see
 * VideoCoder for what is written). start() records, reporting to the listener set last.
 */
public class VideoRecorder extends VideoCoder {
    protected VideoRecorder(VideoProject project) {
        super(sourcesOf(project), project.getSavePath(), null);
    }

    /** Each part's source, once for parts in a row that share it. */
    private static List<String> sourcesOf(VideoProject project) {
        List<String> paths = new ArrayList<>();
        VideoSource last = null;
        for (VideoPart p : project.getVideoParts()) {
            if (p.getVideoSource() != last) paths.add(p.getVideoSource().getPath());
            last = p.getVideoSource();
        }
        return paths;
    }

    private RecorderListener listener;

    public void setListener(RecorderListener listener) { this.listener = listener; }

    public void start() { start(listener); }

    public void cancel() { stop(); }
}
