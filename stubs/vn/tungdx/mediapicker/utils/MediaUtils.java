package vn.tungdx.mediapicker.utils;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

/** Stand-in for the outside media helper: the content Uri of a MediaStore cursor row. */
public class MediaUtils {
    public static Uri getVideoUri(Cursor c) { return uri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c); }

    public static Uri getImageUri(Cursor c) { return uri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c); }

    private static Uri uri(Uri base, Cursor c) {
        return ContentUris.withAppendedId(base, c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID)));
    }
}
