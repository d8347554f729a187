package mobi.charmer.ffplayerlib.mementos;

/** Stand-in for the media engine's transition kinds (NONE = no transition). */
public enum VideoTransitionType {
    NONE, FADE, SLIDE_LEFT, SLIDE_RIGHT, SLIDE_UP, SLIDE_DOWN, ZOOM_IN, ZOOM_OUT, WIPE, BLUR
}
