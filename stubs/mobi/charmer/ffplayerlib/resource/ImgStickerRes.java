package mobi.charmer.ffplayerlib.resource;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import mobi.charmer.lib.resource.WBRes;

/** Stand-in for the media engine's image-sticker entry: an image file in a group, shown at a width. */
public class ImgStickerRes extends WBRes {
    private String imageFileName, groupName;
    private LocationType imageType;
    private int showWidth;
    private long addTime;

    public String getImageFileName() { return imageFileName; }

    public void setImageFileName(String imageFileName) { this.imageFileName = imageFileName; }

    public LocationType getImageType() { return imageType; }

    public void setImageType(LocationType imageType) { this.imageType = imageType; }

    public String getGroupName() { return groupName; }

    public void setGroupName(String groupName) { this.groupName = groupName; }

    public int getShowWidth() { return showWidth; }

    public void setShowWidth(int showWidth) { this.showWidth = showWidth; }

    public long getAddTime() { return addTime; }

    public void setAddTime(long addTime) { this.addTime = addTime; }

    /** The icon cut to a 150 px square; null when it cannot be read. */
    public Bitmap getDiyIconBitmap() {
        Bitmap b = getIconBitmap();
        return b == null ? null : ThumbnailUtils.extractThumbnail(b, 150, 150, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
