package mobi.charmer.animtext;

/** Stand-in for the outside "VerTran" text animation kind. */
public class VerTranAnimText extends AnimText {
}
