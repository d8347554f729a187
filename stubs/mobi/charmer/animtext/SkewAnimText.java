package mobi.charmer.animtext;

/** Stand-in for the outside "Skew" text animation kind. */
public class SkewAnimText extends AnimText {
}
