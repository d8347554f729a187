package mobi.charmer.animtext;

/** Stand-in for the outside "Hypercolor" text animation kind. */
public class HypercolorAnimText extends AnimText {
}
