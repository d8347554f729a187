/*
 * Robolectric tests of MixGalleryActivity, the gallery that HomeActivity opens. Its media queries
 * are answered by MediaProvider, an in-memory ContentProvider registered under
 * MediaStore.AUTHORITY that holds only the rows each test inserts. insertVideo and insertPhoto
 * write a small PNG for each row, so thumbnail loading has a real file to read. Listing and
 * thumbnails run off the main thread, so settle alternates looper idling with real sleeps until
 * their posted results are applied. The tests cover listing, empty hints, the selection strip and
 * its order, the picker result, rebinding after a scroll, destroying the activity during a query,
 * and view holders rebound before their thumbnail arrives.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.adapters.SelectedMediaAdapter;
import com.ixrotec.videoeditor.widgets.adapters.VideoListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import vn.tungdx.mediapicker.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class MixGalleryActivityTest {
    /**
     * The app's external files directory, where every media file for a test is written.
     */
    private File dir;

    @Before
    public void setUp() {
        // held is static and shared across tests, so it is cleared before each one; otherwise a
        // latch left from an earlier test would stall video queries.
        MediaProvider.held = null;
        // Registers the provider under MediaStore.AUTHORITY, so the app's media queries and the
        // inserts below go to it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
    }

    @Test
    public void homeOpensGalleryListingVideosAndPhotosWithThumbnails() {
        // 125000 ms is 2 min 5 s, shown as "02:05"; 3000 ms is shown as "00:03".
        insertVideo("a.mp4", 125000);
        insertVideo("b.mp4", 3000);
        insertPhoto("p.jpg");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.parent_matrix).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MixGalleryActivity.class.getName(), intent.getComponent().getClassName());
        MixGalleryActivity gallery = open(intent);

        List<View> cells = videoCells(gallery);
        // The photo is not a video cell; videoCells keeps only children whose id is
        // video_cell_container.
        assertEquals(2, cells.size());
        assertEquals("02:05", ((TextView) cells.get(0).findViewById(R.id.video_duration)).getText().toString());
        assertEquals("00:03", ((TextView) cells.get(1).findViewById(R.id.video_duration)).getText().toString());
        assertTrue(hasBitmap(cells.get(0).findViewById(R.id.video_thumb)));
        assertEquals(View.GONE, gallery.findViewById(R.id.no_file_list_layout).getVisibility());

        gallery.findViewById(R.id.gallery_tab_photos).performClick();
        settle();
        GridView grid = gallery.findViewById(R.id.gallery_photo_grid);
        // The single photo row gives exactly one grid child, and it has a bitmap.
        assertEquals(1, grid.getChildCount());
        assertTrue(hasBitmap(grid.getChildAt(0).findViewById(R.id.image)));
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_photo_empty).getVisibility());
    }

    @Test
    public void emptyStoreShowsTheHints() {
        // A null intent with nothing inserted leaves both pages empty, so both hints show.
        MixGalleryActivity gallery = open(null);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_file_list_layout).getVisibility());
        gallery.findViewById(R.id.gallery_tab_photos).performClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_photo_empty).getVisibility());
    }

    @Test
    public void pickRemoveAndNextOpensTheEditorWithTheRestInOrder() {
        // Rows get ids 1, 2, 3 per table in insert order, so v2 is video 2 and p2 is photo 2.
        insertVideo("v1.mp4", 1000);
        String v2 = insertVideo("v2.mp4", 2000);
        insertVideo("v3.mp4", 3000);
        insertPhoto("p1.jpg");
        String p2 = insertPhoto("p2.jpg");
        MixGalleryActivity gallery = open(null);
        View selectBar = gallery.findViewById(R.id.gallery_select_bar);
        assertEquals(View.GONE, selectBar.getVisibility());

        // Picks v1, then v2, then p2 (grid position 1), in that order.
        videoCells(gallery).get(0).performClick();
        videoCells(gallery).get(1).performClick();
        gallery.findViewById(R.id.gallery_tab_photos).performClick();
        settle();
        GridView grid = gallery.findViewById(R.id.gallery_photo_grid);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        settle();
        RecyclerView strip = gallery.findViewById(R.id.gallery_selected_list);
        assertEquals(View.VISIBLE, selectBar.getVisibility());
        // The strip holds two items besides the picks: three picks give 5, two give 4 and none
        // give 2.
        assertEquals(3 + 2, strip.getAdapter().getItemCount());

        // Position 1 holds the first pick, so its src_over removes v1 and leaves v2 and p2.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.src_over).performClick();
        settle();
        assertEquals(2 + 2, strip.getAdapter().getItemCount());
        gallery.findViewById(R.id.gallery_next).performClick();
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), editor.getComponent().getClassName());
        // The paths and types lists run in parallel, in pick order.
        assertEquals(Arrays.asList(v2, p2), editor.getStringArrayListExtra(MixGalleryActivity.MEDIA_PATHS));
        assertEquals(Arrays.asList("video", "photo"), editor.getStringArrayListExtra(MixGalleryActivity.MEDIA_TYPES));

        for (int i = 0; i < 2; i++) {
            // Removing at position 1 twice drops the last two picks; with no picks the bar is
            // hidden again.
            strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.src_over).performClick();
            settle();
        }
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, selectBar.getVisibility());
    }

    @Test
    public void searchHeaderOpensThePickerAndAddsThePickedVideo() {
        insertVideo("a.mp4", 1000);
        MixGalleryActivity gallery = open(null);
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.src_atop).performClick();
        Intent picker = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("video/*", picker.getType());

        String picked = insertVideo("picked.mp4", 4000);
        // picked.mp4 is the second video row, so id 2 resolves through the provider's single-item
        // lookup by _ID.
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2);
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_select_bar).getVisibility());
        gallery.findViewById(R.id.gallery_next).performClick();
        assertEquals(Arrays.asList(picked),
                shadowOf(gallery).getNextStartedActivity().getStringArrayListExtra(MixGalleryActivity.MEDIA_PATHS));
    }

    @Test
    public void cellsBoundAtRestAfterAScrollGetThumbnailAndDuration() {
        // Thirty videos lasting 1 s to 30 s, enough to fill the list beyond the screen so a scroll
        // binds new cells.
        for (int i = 0; i < 30; i++) insertVideo("v" + i + ".mp4", 1000 * (i + 1));
        MixGalleryActivity gallery = open(null);
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        list.smoothScrollBy(0, 150);
        settle();
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        // Picking shows the strip and shrinks the page; removing hides it again: the page grows at rest.
        videoCells(gallery).get(0).performClick();
        settle();
        RecyclerView strip = gallery.findViewById(R.id.gallery_selected_list);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.src_over).performClick();
        settle();
        for (View cell : videoCells(gallery)) {
            // Video i (adapter position i + 1) lasts i + 1 seconds.
            String duration = String.format("00:%02d", list.getChildAdapterPosition(cell));
            assertEquals(duration, ((TextView) cell.findViewById(R.id.video_duration)).getText().toString());
            assertTrue(hasBitmap(cell.findViewById(R.id.video_thumb)));
        }
    }

    @Test
    public void leavingBeforeTheVideoQueryEndsBindsNoList() {
        insertVideo("a.mp4", 1000);
        // The latch makes the video query wait, so the activity is destroyed while its query is
        // still running; once released, no adapter may be set.
        MediaProvider.held = new CountDownLatch(1);
        ActivityController<MixGalleryActivity> controller = Robolectric.buildActivity(MixGalleryActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        controller.destroy();
        MediaProvider.held.countDown();
        settle();
        assertNull(list.getAdapter());
    }

    @Test
    public void aRowRecycledBeforeItsThumbnailCameShowsOnlyTheNewEntry() {
        insertPhoto("p.jpg");
        MixGalleryActivity gallery = open(null);
        RecyclerView list = gallery.findViewById(R.id.recycler_view);
        VideoItemInfo video = new VideoItemInfo();
        // The video's path points at a PNG written by writeImage, from which a frame can be read.
        video.setPath(writeImage("v.mp4"));
        video.setDuration(1000);
        MediaItem photo = new MediaItem(MediaItem.PHOTO, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));

        // The strip: a row shows the photo; another row is bound to the video, then to the photo.
        SelectedMediaAdapter strip = new SelectedMediaAdapter(gallery, new ArrayList<>(Arrays.asList(video, photo)));
        // Both holders use view type 1. shown is bound to the photo, while reused is bound to the
        // video and then to the photo before its thumbnail arrives. Both must end up holding the
        // same Bitmap instance, so the video's late thumbnail never lands on the rebound row.
        RecyclerView.ViewHolder shown = strip.createViewHolder(list, 1), reused = strip.createViewHolder(list, 1);
        strip.bindViewHolder(shown, 2);
        settle();
        strip.bindViewHolder(reused, 1);
        strip.bindViewHolder(reused, 2);
        settle();
        assertSame(bitmap(shown.itemView.findViewById(R.id.icon)), bitmap(reused.itemView.findViewById(R.id.icon)));

        // The videos page: a cell bound to a video, then to an entry that is no video.
        VideoListAdapter videos = new VideoListAdapter(gallery, new ArrayList<>(Arrays.asList(video, photo)), null);
        // A cell rebound from a video to a non-video entry must lose the duration text, the
        // thumbnail and the click listener.
        RecyclerView.ViewHolder cell = videos.createViewHolder(list, 1);
        videos.bindViewHolder(cell, 1);
        videos.bindViewHolder(cell, 2);
        settle();
        assertEquals("", ((TextView) cell.itemView.findViewById(R.id.video_duration)).getText().toString());
        assertFalse(hasBitmap(cell.itemView.findViewById(R.id.video_thumb)));
        assertFalse(cell.itemView.hasOnClickListeners());
    }

    private static Object bitmap(View view) {
        // Throws if the view is not an ImageView or its drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    private MixGalleryActivity open(Intent intent) {
        // setup() creates, starts and resumes the activity; settle then lets the background media
        // query finish.
        MixGalleryActivity gallery = Robolectric.buildActivity(MixGalleryActivity.class, intent).setup().get();
        settle();
        return gallery;
    }

    private static List<View> videoCells(Activity activity) {
        // Only direct, laid-out children of the list are scanned; the header and any other row
        // types are skipped by id.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getId() == R.id.video_cell_container) cells.add(child);
        }
        return cells;
    }

    private static boolean hasBitmap(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        // False when there is no drawable, a non-bitmap drawable, or a BitmapDrawable without a
        // bitmap.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
    }

    /** Lets the workers (media query, thumbnails) finish and the main thread run what they post. */
    private static void settle() {
        // 20 rounds of 50 ms looper time plus 10 ms real sleep give 1 s on the looper clock and
        // about 200 ms of wall time for worker threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Duration is in milliseconds; the returned path is the DATA value the gallery is expected to
     * pass on.
     */
    private String insertVideo(String name, long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, writeImage(name));
        values.put(MediaStore.Video.Media.DURATION, duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return values.getAsString(MediaStore.Video.Media.DATA);
    }

    private String insertPhoto(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, writeImage(name));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file = new File(values.getAsString(MediaStore.Images.Media.DATA));
        // Without a registered supplier the shadow resolver has no content for this Uri; the
        // supplier makes openInputStream on the photo's content Uri read its file.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        return file.getPath();
    }

    /** The file of a media row: a small picture (the engine stand-in takes a picture for a video's frame). */
    private String writeImage(String name) {
        // Always a 16x16 RGB PNG, whatever the extension; an existing file of that name is
        // overwritten.
        File file = new File(dir, name);
        try {
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file.getAbsolutePath();
    }

    /** The device's media store as tests fill it: rows per table, in the order inserted. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Keyed by Uri path without a trailing id, so a table and its items share one row list.
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<>();
        /** When set, a query waits for it: the query is still running. */
        static CountDownLatch held;

        @Override
        public boolean onCreate() {
            return true;
        }

        private static String table(Uri uri) {
            // For a path ending in a numeric id, such as .../media/2, drops the last "/2" to get
            // the table path.
            return isItem(uri) ? uri.getPath().substring(0, uri.getPath().lastIndexOf('/')) : uri.getPath();
        }

        private static boolean isItem(Uri uri) {
            return uri.getLastPathSegment().matches("\\d+");
        }

        private List<ContentValues> rows(Uri uri) {
            // Creates an empty table on first use, even for a query. For an item Uri it returns a
            // new list holding only the rows whose _ID matches the id.
            List<ContentValues> rows = tables.computeIfAbsent(table(uri), k -> new ArrayList<>());
            if (!isItem(uri)) return rows;
            List<ContentValues> one = new ArrayList<>();
            for (ContentValues row : rows) {
                if (row.getAsLong(MediaStore.MediaColumns._ID) == ContentUris.parseId(uri)) one.add(row);
            }
            return one;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = rows(uri);
            values = new ContentValues(values);
            // Ids are size + 1, so they run 1, 2, 3 in insert order, and the returned Uri carries
            // the same id; nothing deletes rows, so ids stay unique.
            values.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // held is read once into a local, so the latch awaited is the one present when the
            // query began.
            CountDownLatch latch = held;
            try {
                // Only tables whose path contains "video" wait; the wait gives up after 5 s and
                // the query then proceeds.
                if (latch != null && table(uri).contains("video")) latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Columns are copied in projection order; a column absent from a row comes out as
            // null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows(uri)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
