package vn.tungdx.mediapicker;

/** Stand-in for the outside picker options; the gallery only stores and passes it on. */
public class MediaOptions {
}
