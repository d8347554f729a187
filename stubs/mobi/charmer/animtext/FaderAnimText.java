package mobi.charmer.animtext;

/** Stand-in for the outside "Fader" text animation kind. */
public class FaderAnimText extends AnimText {
}
