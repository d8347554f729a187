package mobi.charmer.ffplayerlib.tools;

import android.os.Handler;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;

/** Stand-in for the media engine's reverse coder for old systems; it writes the same way as ReverseCoder. */
public class LegacyReverseCoder extends ReverseCoder {
    public LegacyReverseCoder(VideoProject project, VideoPart part, Handler handler) { super(project, part, handler); }
}
