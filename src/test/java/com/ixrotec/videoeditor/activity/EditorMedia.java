package com.ixrotec.videoeditor.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Videos that the tests put on the device, and the editor opened on media as the gallery opens it. */
final class EditorMedia {
    private EditorMedia() {
    }

    /** An empty file in the files folder that the platform reports as ms long with frames frames, and width x height when given. */
    static String video(String name, int ms, int frames, int... size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        f.createNewFile();
        DataSource ds = DataSource.toDataSource(f.getPath());
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, String.valueOf(frames));
        if (size.length == 2) {
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(size[0]));
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(size[1]));
        }
        return f.getPath();
    }

    /** The editor with the gallery's extras: the media paths in order and their types ("video" or "photo"). */
    static VideoActivity openEditor(List<String> paths, List<String> types) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putStringArrayListExtra(MixGalleryActivity.MEDIA_PATHS, new ArrayList<>(paths));
        intent.putStringArrayListExtra(MixGalleryActivity.MEDIA_TYPES, new ArrayList<>(types));
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }
}
