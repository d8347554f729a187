package mobi.charmer.animtext;

/** Stand-in for the outside "Jump" text animation kind. */
public class JumpAnimText extends AnimText {
}
