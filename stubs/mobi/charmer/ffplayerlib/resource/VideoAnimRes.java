package mobi.charmer.ffplayerlib.resource;

import android.graphics.Bitmap;

import mobi.charmer.lib.resource.WBRes;

/** Stand-in for the media engine's photo-animation entry: the VideoAnimBuilder class it applies (null = none). */
public class VideoAnimRes extends WBRes {
    private Class<?> animClass;
    private String selectedIconPath;

    public Class<?> getAnimClass() { return animClass; }

    public void setAnimClass(Class<?> animClass) { this.animClass = animClass; }

    public void setSelectedIconPath(String selectedIconPath) { this.selectedIconPath = selectedIconPath; }

    public Bitmap getSelectedIcon() { return loadBitmap(context, getIconType(), selectedIconPath); }
}
