package mobi.charmer.lib.instatextview.resource.manager;

import android.content.Context;
import android.graphics.Typeface;

/** Stand-in for the outside font list: the app's two asset fonts, then the system families. */
public class FontManager {
    private static FontManager instance;
    private final FontRes[] fonts = {
            new FontRes("home/Gotham_Medium.otf", null), new FontRes("home/Futura.ttc", null),
            new FontRes(null, Typeface.DEFAULT), new FontRes(null, Typeface.DEFAULT_BOLD),
            new FontRes(null, Typeface.SERIF), new FontRes(null, Typeface.MONOSPACE),
            new FontRes(null, Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC))};

    public static FontManager getInstance() {
        if (instance == null) instance = new FontManager();
        return instance;
    }

    public int getCount() { return fonts.length; }

    public FontRes getRes(int i) { return fonts[i]; }

    public static class FontRes {
        private final String assetPath;
        private Typeface typeface;

        FontRes(String assetPath, Typeface typeface) {
            this.assetPath = assetPath;
            this.typeface = typeface;
        }

        /** An asset font is loaded once and then reused. */
        public Typeface getFontTypeface(Context c) {
            if (typeface == null) typeface = Typeface.createFromAsset(c.getAssets(), assetPath);
            return typeface;
        }
    }
}
