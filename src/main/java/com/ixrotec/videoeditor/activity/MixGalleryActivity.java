/*
 * Tapped videos arrive as VideoItemInfo, through onSelectedVideos or searchVideo, and tapped
 * photos as MediaItem, whose file path is kept aside in photoPaths. addMedia appends either kind
 * through SelectedMediaAdapter, which shares the selected list, and shows the strip; the adapter
 * observer then renumbers the chosen photos in the grid. openEditor turns the mixed list into two
 * parallel string lists, paths and types, for VideoActivity. onDestroy releases the strip icons,
 * the grid thumbnails and the grid's cursor.
 */
package com.ixrotec.videoeditor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.adapters.MediaGridAdapter;
import com.ixrotec.videoeditor.widgets.adapters.SelectedMediaAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.lib.activity.FragmentActivityTemplate;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.utils.MediaUtils;

/**
 * The gallery of a new project: a videos page (VideosFragment) and a photos page (MediaGridAdapter).
 * Tapped media join the strip (SelectedMediaAdapter); Next opens the editor with them in order.
 */
public class MixGalleryActivity extends FragmentActivityTemplate {
    /** Extras for VideoActivity: the chosen files in order, and for each "video" or "photo". */
    public static final String MEDIA_PATHS = "media_paths", MEDIA_TYPES = "media_types";
    /**
     * The strip's adapter is given this list, so the strip, the photo numbering and openEditor all
     * read one order.
     */
    private final List<Object> selected = new ArrayList<>();
    /**
     * A MediaItem holds only a content uri; the file path read from the DATA column when it is
     * tapped is kept here for openEditor.
     */
    private final Map<MediaItem, String> photoPaths = new HashMap<>();
    private SelectedMediaAdapter selectedAdapter;
    private RecyclerView selectedList;
    private MediaGridAdapter photoAdapter;
    private View selectBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_gallery);
        selectBar = findViewById(R.id.gallery_select_bar);
        selectedList = findViewById(R.id.gallery_selected_list);
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new SelectedMediaAdapter(this, selected);
        selectedList.setAdapter(selectedAdapter);
        // The videos fragment is added only on a fresh start; after a recreation the fragment
        // manager restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.gallery_videos_page, new VideosFragment()).commit();
        }
        initPhotos();
        // The photo cells number the chosen photos. The strip tells of a removal before it takes the item out.
        selectedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) { numberPhotos(); }

            @Override
            public void onItemRangeRemoved(int start, int count) { selectedList.post(MixGalleryActivity.this::numberPhotos); }
        });
        findViewById(R.id.gallery_back).setOnClickListener(v -> finish());
        findViewById(R.id.gallery_tab_videos).setOnClickListener(v -> showPage(true));
        findViewById(R.id.gallery_tab_photos).setOnClickListener(v -> showPage(false));
        findViewById(R.id.gallery_next).setOnClickListener(v -> openEditor());
        showPage(true);
    }

    private void initPhotos() {
        // Photos are listed newest modified first; the cursor passes to the adapter and is
        // released by changeCursor(null) in onDestroy.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // Any media type but 1 (video) reads image uris.
        photoAdapter = new MediaGridAdapter(this, cursor, 0, 0, 3, new MediaOptions());
        final GridView grid = findViewById(R.id.gallery_photo_grid);
        grid.setEmptyView(findViewById(R.id.gallery_photo_empty));
        grid.setAdapter(photoAdapter);
        // The recycler listener lets the adapter drop thumbnails of cells that leave the screen.
        grid.setRecyclerListener(photoAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Cursor c = photoAdapter.getCursor();
            // The grid shows the cursor row for row, so the tapped position is also the cursor row
            // to read.
            c.moveToPosition(position);
            MediaItem item = new MediaItem(MediaItem.PHOTO, MediaUtils.getImageUri(c));
            photoPaths.put(item, c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            addMedia(item);
        });
        // Queued thumbnails load once the grid stands still: after a fling, and after each layout at rest.
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int state = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                state = scrollState;
                if (scrollState == SCROLL_STATE_IDLE) photoAdapter.runPendingTasks();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (state == SCROLL_STATE_IDLE) grid.post(photoAdapter::runPendingTasks);
            }
        });
    }

    private void showPage(boolean videos) {
        findViewById(R.id.gallery_videos_page).setVisibility(videos ? View.VISIBLE : View.GONE);
        findViewById(R.id.gallery_photos_page).setVisibility(videos ? View.GONE : View.VISIBLE);
        // The active tab is drawn at full opacity and the other at half.
        findViewById(R.id.gallery_tab_videos).setAlpha(videos ? 1f : 0.5f);
        findViewById(R.id.gallery_tab_photos).setAlpha(videos ? 0.5f : 1f);
    }

    private void numberPhotos() {
        List<MediaItem> photos = new ArrayList<>();
        // Only MediaItem entries are photos; they are gathered in strip order, so each photo's
        // number follows the order it was chosen in.
        for (Object item : selected) if (item instanceof MediaItem) photos.add((MediaItem) item);
        photoAdapter.onMediaListChanged(photos);
    }

    private void addMedia(Object item) {
        int index = selectedAdapter.addItem(item);
        selectBar.setVisibility(View.VISIBLE);
        selectedList.scrollToPosition(index + 1);
    }

    /** A video tapped on the videos page (a VideoItemInfo). */
    public void onSelectedVideos(Object item) {
        addMedia(item);
    }

    /** A video picked in the system picker: its file path and duration when the provider tells them. */
    public void searchVideo(Uri uri) {
        // The uri string is the path when nothing better is known; the DATA column replaces it
        // when the provider returns a non-null value.
        VideoItemInfo info = new VideoItemInfo();
        info.setPath(uri.toString());
        try (Cursor c = getContentResolver().query(uri,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                if (c.getString(0) != null) info.setPath(c.getString(0));
                info.setDuration(c.getLong(1));
            }
        } catch (RuntimeException e) {
            // A failed query is only logged, so the video is still added with its uri string as
            // path and no duration.
            e.printStackTrace();
        }
        addMedia(info);
    }

    public void hideSelectBar() {
        selectBar.setVisibility(View.GONE);
    }

    private void openEditor() {
        ArrayList<String> paths = new ArrayList<>(), types = new ArrayList<>();
        for (Object item : selected) {
            boolean video = item instanceof VideoItemInfo;
            // Example: a strip of video A then photo B yields paths [A's path, B's path] and types
            // ["video", "photo"], matched by index.
            paths.add(video ? ((VideoItemInfo) item).getPath() : photoPaths.get(item));
            types.add(video ? "video" : "photo");
        }
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putStringArrayListExtra(MEDIA_PATHS, paths);
        intent.putStringArrayListExtra(MEDIA_TYPES, types);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The strip's icons, then the grid's thumbnails, are freed before the cursor is released.
        selectedAdapter.releaseIcons();
        photoAdapter.recycle();
        photoAdapter.changeCursor(null);
    }
}
