package mobi.charmer.animtext;

/** Stand-in for the outside "PopUp" text animation kind. */
public class PopUpAnimText extends AnimText {
}
