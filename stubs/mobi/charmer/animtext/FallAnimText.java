package mobi.charmer.animtext;

/** Stand-in for the outside "Fall" text animation kind. */
public class FallAnimText extends AnimText {
}
