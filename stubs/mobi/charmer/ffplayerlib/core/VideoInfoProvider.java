package mobi.charmer.ffplayerlib.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the media engine's video query: the device's videos from MediaStore, newest first. */
public class VideoInfoProvider {
    private final Context context;

    public VideoInfoProvider(Context context) { this.context = context; }

    public List<VideoItemInfo> getVideoInfoList() {
        List<VideoItemInfo> list = new ArrayList<>();
        String[] cols = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cols,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) == null) continue;
                VideoItemInfo info = new VideoItemInfo();
                info.setPath(c.getString(0));
                info.setDuration(c.getLong(1));
                list.add(info);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }
}
