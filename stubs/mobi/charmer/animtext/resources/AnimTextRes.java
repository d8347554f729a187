package mobi.charmer.animtext.resources;

import android.graphics.Bitmap;

import mobi.charmer.animtext.AnimText;
import mobi.charmer.lib.resource.WBRes;

/** Stand-in for the outside text-animation entry: its animation class and a pressed icon beside the normal one. */
public class AnimTextRes extends WBRes {
    private Class<? extends AnimText> animClass;
    private String selectedIconPath;

    public Class<? extends AnimText> getAnimClass() { return animClass; }

    public void setAnimClass(Class<? extends AnimText> animClass) { this.animClass = animClass; }

    public String getSelectedIconPath() { return selectedIconPath; }

    public void setSelectedIconPath(String path) { selectedIconPath = path; }

    public Bitmap getSelectedIcon() { return loadBitmap(context, getIconType(), selectedIconPath); }
}
