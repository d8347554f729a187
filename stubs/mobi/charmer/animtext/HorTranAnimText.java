package mobi.charmer.animtext;

/** Stand-in for the outside "HorTran" text animation kind. */
public class HorTranAnimText extends AnimText {
}
