package mobi.charmer.ffplayerlib.resource;

import android.graphics.Bitmap;

import mobi.charmer.ffplayerlib.mementos.BackgroundMemento;
import mobi.charmer.ffplayerlib.mementos.ObjectMemento;
import mobi.charmer.lib.resource.WBRes;

/** Stand-in for the media engine's project background: a resource with an optional image, saved as a BackgroundMemento. */
public class BackgroundRes extends WBRes {
    private String imageFileName;
    private LocationType imageType;

    public String getImageFileName() { return imageFileName; }

    public void setImageFileName(String imageFileName) { this.imageFileName = imageFileName; }

    public LocationType getImageType() { return imageType; }

    public void setImageType(LocationType imageType) { this.imageType = imageType; }

    /** The background image, null without one. */
    public Bitmap getLocalImageBitmap() { return loadBitmap(context, imageType, imageFileName); }

    /** Tells background kinds apart: the class name's hash. */
    public long getOriginatorMark() { return getClass().getName().hashCode(); }

    public ObjectMemento createMemento() {
        BackgroundMemento m = new BackgroundMemento();
        m.setResClass(getClass().getName());
        m.setName(getName());
        m.setImageFileName(imageFileName);
        m.setImageType(imageType);
        return m;
    }

    public void restoreFromMemento(ObjectMemento m) {
        if (m instanceof BackgroundMemento) {
            BackgroundMemento b = (BackgroundMemento) m;
            setName(b.getName());
            imageFileName = b.getImageFileName();
            imageType = b.getImageType();
        }
    }
}
