package mobi.charmer.animtext;

/** Stand-in for the outside "Reveal" text animation kind. */
public class RevealAnimText extends AnimText {
}
