package mobi.charmer.animtext;

/** Stand-in for the outside "Shake" text animation kind. */
public class ShakeAnimText extends AnimText {
}
