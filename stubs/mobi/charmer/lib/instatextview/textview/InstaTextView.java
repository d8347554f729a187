package mobi.charmer.lib.instatextview.textview;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the outside text view's shared font list: the app fills it once, the font panels read it. */
public class InstaTextView {
    private static List<Typeface> tfList = new ArrayList<>();

    public static List<Typeface> getTfList() { return tfList; }

    public static void setTfList(List<Typeface> list) { tfList = list; }
}
