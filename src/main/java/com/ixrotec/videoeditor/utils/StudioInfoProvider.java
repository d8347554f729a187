/*
 * getSaveFolder picks the folder from PlayerConfig. getVideoList filters that folder's mp4 files,
 * sorts them by modification time and reads each duration with MediaMetadataRetriever. deleteVideo
 * removes both the file and the media-store row with the same path, and it is the only method that
 * uses the context an instance holds.
 */
package com.ixrotec.videoeditor.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.player.PlayerConfig;

/**
 * The user's finished videos: the mp4 files in the save folder, newest first.
 */
public class StudioInfoProvider {
    private final Context context;

    public StudioInfoProvider(Context context) {
        this.context = context;
    }

    /** The folder the engine saves to (PlayerConfig.saveFolderPath), or &lt;external storage&gt;/&lt;app name&gt; when none is chosen. */
    public static File getSaveFolder() {
        // An empty saveFolderPath counts as null, so the external-storage folder is used instead.
        if (PlayerConfig.saveFolderPath != null && !PlayerConfig.saveFolderPath.isEmpty()) {
            return new File(PlayerConfig.saveFolderPath);
        }
        return new File(Environment.getExternalStorageDirectory(), PlayerConfig.appName);
    }

    public List<VideoItemInfo> getVideoList() {
        List<VideoItemInfo> list = new ArrayList<>();
        // The suffix test ignores case, so clip.MP4 is listed too.
        File[] files = getSaveFolder().listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        // listFiles returns null when the folder is missing or unreadable, and the result is then
        // an empty list.
        if (files == null) {
            return list;
        }
        // The arguments are swapped in the comparison so that larger timestamps come first, e.g.
        // 200 before 100.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            VideoItemInfo info = new VideoItemInfo();
            info.setPath(file.getAbsolutePath());
            info.setDuration(readDuration(file));
            list.add(info);
        }
        return list;
    }

    /** Deletes the file and its entry in the media store, where the store lets this app remove one. */
    public void deleteVideo(VideoItemInfo info) {
        new File(info.getPath()).delete();
        try {
            // The row is matched on its DATA column, which holds the absolute path.
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?", new String[]{info.getPath()});
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private static long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds, and a file without it reports 0.
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
