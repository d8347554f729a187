package vn.tungdx.mediapicker;

import android.net.Uri;

/** Stand-in for the outside picked-media item: a photo or video and its content Uri. */
public class MediaItem {
    public static final int PHOTO = 1, VIDEO = 2;
    private final int type;
    private final Uri uri;

    public MediaItem(int type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }

    public int getType() { return type; }

    /** The item's original Uri. */
    public Uri getUriOrigin() { return uri; }
}
