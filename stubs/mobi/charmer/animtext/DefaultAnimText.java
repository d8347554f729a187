package mobi.charmer.animtext;

/** Stand-in for the outside "Default" text animation kind. */
public class DefaultAnimText extends AnimText {
}
