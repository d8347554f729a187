package mobi.charmer.ffplayerlib.tools;

import android.os.Handler;

import java.util.Collections;

import mobi.charmer.ffplayerlib.core.VideoCoder;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;

/**
 * Stand-in for the media engine's reverse coder: writes the part's source to the project's reverse
 * video path (no frames are reversed; see VideoCoder). Callbacks come on the handler, or on the main
 * looper when it is null.
 */
public class ReverseCoder extends VideoCoder {
    public ReverseCoder(VideoProject project, VideoPart part, Handler handler) {
        super(Collections.singletonList(part.getVideoSource().getPath()), project.getReverseVideoPath(), handler);
    }
}
