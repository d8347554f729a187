package mobi.charmer.ffplayerlib.resource;

/** Stand-in for the media engine's blurred-video background (the blur itself is rendering, not done here). */
public class BlurBackgroundRes extends BackgroundRes {
}
