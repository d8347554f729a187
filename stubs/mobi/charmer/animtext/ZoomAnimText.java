package mobi.charmer.animtext;

/** Stand-in for the outside "Zoom" text animation kind. */
public class ZoomAnimText extends AnimText {
}
