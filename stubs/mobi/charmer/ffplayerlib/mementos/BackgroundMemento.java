package mobi.charmer.ffplayerlib.mementos;

import mobi.charmer.ffplayerlib.resource.BackgroundRes;
import mobi.charmer.lib.resource.WBRes;

/** Stand-in for the media engine's background memento: name, image, color and the class to rebuild. */
public class BackgroundMemento extends ObjectMemento {
    private static final long serialVersionUID = 1L;
    private String name, imageFileName, resClass;
    private WBRes.LocationType imageType;
    private int color;

    /** A new instance of the saved class; subclasses pick their own. */
    public BackgroundRes createBackgroundRes() {
        try {
            return (BackgroundRes) Class.forName(resClass).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setResClass(String resClass) { this.resClass = resClass; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getImageFileName() { return imageFileName; }

    public void setImageFileName(String imageFileName) { this.imageFileName = imageFileName; }

    public WBRes.LocationType getImageType() { return imageType; }

    public void setImageType(WBRes.LocationType imageType) { this.imageType = imageType; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }
}
