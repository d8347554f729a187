package mobi.charmer.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import mobi.charmer.lib.resource.buy.BuyMaterial;

/** Stand-in for the outside resource item: a named entry with an icon in the assets (ASSERT) or in a file (CACHE). */
public class WBRes {
    public enum LocationType { ASSERT, CACHE }

    protected Context context;
    private String name;
    private LocationType iconType;
    private String iconFileName;
    private BuyMaterial buyMaterial;
    private boolean isNew;

    public void setContext(Context context) { this.context = context; }

    public Context getContext() { return context; }

    public Resources getResources() { return context.getResources(); }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public LocationType getIconType() { return iconType; }

    public void setIconType(LocationType iconType) { this.iconType = iconType; }

    public String getIconFileName() { return iconFileName; }

    public void setIconFileName(String iconFileName) { this.iconFileName = iconFileName; }

    public BuyMaterial getBuyMaterial() { return buyMaterial; }

    public void setBuyMaterial(BuyMaterial buyMaterial) { this.buyMaterial = buyMaterial; }

    public boolean getIsNewValue() { return isNew; }

    public void setIsNewValue(boolean isNew) { this.isNew = isNew; }

    /** Decodes the icon from the assets or from a file path; null when it is missing. */
    public Bitmap getIconBitmap() {
        return loadBitmap(context, iconType, iconFileName);
    }

    protected static Bitmap loadBitmap(Context context, LocationType type, String path) {
        if (path == null) return null;
        if (type != LocationType.ASSERT) return BitmapFactory.decodeFile(path);
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
