package mobi.charmer.videotracks;

import android.content.Context;
import android.graphics.Typeface;

import mobi.charmer.lib.resource.manager.WBManager;

/** Stand-in for the track editor's shared resources: fonts and the effect list, set once at app start. */
public class TrackResources {
    public static Context context;
    public static Typeface textFont, numberFont;
    public static WBManager effectManager;

    public static void init(Context context, Typeface textFont, Typeface numberFont, WBManager effectManager) {
        TrackResources.context = context;
        TrackResources.textFont = textFont;
        TrackResources.numberFont = numberFont;
        TrackResources.effectManager = effectManager;
    }
}
