/*
 * Tests the editor's photo tools and the gallery's photo picking under Robolectric with native
 * graphics, so bitmaps the app draws have real pixels that shownSelected can sample. Media files
 * are empty files whose 640x480 size and, for videos, duration and frame count are registered with
 * ShadowMediaMetadataRetriever. open() builds a project of three photo parts and one 2 s video.
 * photoTool selects a part on the timeline strip, presses a photo-bar button and returns the
 * editor's panel, which the tests drive through its seek bar, buttons and recycler cells. The
 * Photos content provider answers MediaStore queries with three image rows so the gallery has
 * photos to list.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.MyPickerImageView;
import com.ixrotec.videoeditor.widgets.PhotoAnimsView;
import com.ixrotec.videoeditor.widgets.PhotoTimeAdjustView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.videoanims.ZoomInAnimBuilder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToolsTest {

    /** A media file whose size (and, for a video, length) the platform reports; no bitmap is decoded. */
    private static String file(String name, String... metadata) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // createNewFile leaves an empty file and simply returns false if the name already exists.
        f.createNewFile();
        DataSource ds = DataSource.toDataSource(f.getPath());
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        // The varargs are key/value pairs: even indexes hold a METADATA_KEY_* constant as decimal
        // text, odd indexes its value; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < metadata.length; i += 2) ShadowMediaMetadataRetriever.addMetadata(ds, Integer.parseInt(metadata[i]), metadata[i + 1]);
        return f.getPath();
    }

    /** The editor as the gallery opens it: three photos (3 s each) and a 2 s video. */
    private static VideoActivity open() throws Exception {
        // Keys are turned into strings with "" + to fit the String pairs; 2000 ms over 60 frames
        // is 30 frames per second.
        String video = file("v.mp4", "" + MediaMetadataRetriever.METADATA_KEY_DURATION, "2000", "" + MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "60");
        // The two lists are parallel: each path is paired with the media type at the same index.
        return EditorMedia.openEditor(Arrays.asList(file("p0.jpg"), file("p1.jpg"), file("p2.jpg"), video),
                Arrays.asList("photo", "photo", "photo", "video"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects a part on the timeline and taps a button of the photo bar. */
    private static View photoTool(VideoActivity a, int part, int id) {
        idle();
        RecyclerView strip = a.findViewById(R.id.editor_progress).findViewById(R.id.recycler_view);
        // Scrolling first makes the part's cell exist, since findViewHolderForAdapterPosition
        // returns null for positions not laid out, and idle runs that layout; adapter positions
        // are part indexes plus one.
        strip.scrollToPosition(part + 1);
        idle();
        strip.findViewHolderForAdapterPosition(part + 1).itemView.performClick();
        // The button is looked up inside editor_photo_bottom, which the part click must have made
        // visible.
        a.findViewById(R.id.editor_photo_bottom).findViewById(id).performClick();
        idle();
        // getPanel returns whatever tool view the button opened, so callers can check its type.
        return a.getPanel();
    }

    private static View cell(View panel, int position) {
        // Throws NullPointerException if the cell at that position is not laid out.
        return ((RecyclerView) panel.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A cell shows its selected icon (yellow frame) or its plain one. */
    private static boolean shownSelected(View cell) {
        ImageView icon = cell.findViewById(R.id.anim_icon);
        // Samples pixel (1,1) of the icon bitmap, which needs the native graphics mode set on the
        // class.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(1, 1) == 0xFFFFCF18;
    }

    @Test
    public void aPhotoPartShowsThePhotoBarWhoseButtonsReachItsTools() throws Exception {
        VideoActivity a = open();
        // groups opens a PhotoTimeAdjustView, and for a photo part the photo bar is shown while
        // the part bar is gone.
        assertTrue(photoTool(a, 1, R.id.groups) instanceof PhotoTimeAdjustView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.editor_photo_bottom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.editor_part_bottom).getVisibility());
        assertTrue(photoTool(a, 1, R.id.titleDividerNoCustom) instanceof PhotoAnimsView);
        // parallax takes the project from 4 parts and 11000 ms (3 × 3000 + 2000) to 5 parts and
        // 14000 ms, one more part of 3000 ms.
        photoTool(a, 1, R.id.parallax);
        assertEquals(5, a.getProject().getVideoPartSize());
        assertEquals(14000, a.getProject().getDuration());
    }

    @Test
    public void durationForOnePhotoOrAllPhotosSetsTheirFramesAndTheProjectTime() throws Exception {
        VideoActivity a = open();
        View panel = photoTool(a, 0, R.id.groups);
        TextView time = panel.findViewById(R.id.photo_duration_text);
        // Each photo starts at 3 s, shown as "03.000s".
        assertEquals("03.000s", time.getText().toString());
        ((SeekBar) panel.findViewById(R.id.photo_time_seek)).setProgress(1000);
        // The label follows the seek bar at once, before done is pressed.
        assertEquals("15.000s", time.getText().toString());
        panel.findViewById(R.id.photo_time_done).performClick();
        VideoProject p = a.getProject();
        // 15000 ms over 1000/30 ms frames, truncated to whole frames.
        assertEquals(449, p.getVideoPart(0).getFrameLength());
        // Photo 1 keeps its 3 s: 90 frames at 30 per second.
        assertEquals(90, p.getVideoPart(1).getFrameLength());
        // 449 frames are about 14966.7 ms; adding 3000 + 3000 + 2000 for the other parts gives
        // about 22966.7 ms, reported as 22967 and shown on the editor clock as "00:23".
        assertEquals(22967, p.getDuration());
        assertEquals("00:23", ((TextView) a.findViewById(R.id.time_text)).getText().toString());

        panel = photoTool(a, 2, R.id.groups);
        // photo_all_frames makes the next duration apply to every photo part, not only part 2.
        panel.findViewById(R.id.photo_all_frames).performClick();
        ((SeekBar) panel.findViewById(R.id.photo_time_seek)).setProgress(0);
        panel.findViewById(R.id.photo_time_done).performClick();
        // At progress 0 each photo gets 14 frames, and the video part keeps its 60.
        for (int i = 0; i < 3; i++) assertEquals(14, p.getVideoPart(i).getFrameLength());
        assertEquals(60, p.getVideoPart(3).getFrameLength());
        // 3 × 14 frames at 30 per second is 1400 ms; with the 2000 ms video that is 3400.
        assertEquals(3400, p.getDuration());
        // formatTime(2050) gives the label's seconds-dot-milliseconds layout without the trailing
        // s.
        assertEquals("02.050", ((PhotoTimeAdjustView) panel).formatTime(2050));
    }

    @Test
    public void anAnimationForAllPhotosSurvivesTheDraftAndNoneClearsIt() throws Exception {
        VideoActivity a = open();
        View panel = photoTool(a, 0, R.id.titleDividerNoCustom);
        // With no animation chosen yet, cell 0 is the one shown selected.
        assertTrue(shownSelected(cell(panel, 0)));
        // Cell 1 has no badge while cell 4 shows one.
        assertEquals(View.INVISIBLE, cell(panel, 1).findViewById(R.id.anim_badge).getVisibility());
        assertEquals(View.VISIBLE, cell(panel, 4).findViewById(R.id.anim_badge).getVisibility());
        // grant_button is pressed before the cell so that cell 1's animation goes to every photo
        // part.
        panel.findViewById(R.id.grant_button).performClick();
        cell(panel, 1).performClick();
        VideoProject p = a.getProject();
        for (int i = 0; i < 3; i++) assertTrue(p.getVideoPart(i).getVideoAnimBuilder() instanceof ZoomInAnimBuilder);
        // The video part gets no animation builder.
        assertNull(p.getVideoPart(3).getVideoAnimBuilder());

        // Reopening with PROJECT_TYPE_DRAFT rebuilds the project from the saved draft, so the
        // animations only survive if they were stored.
        Intent draft = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("project_type_key", VideoActivity.PROJECT_TYPE_DRAFT);
        a = Robolectric.buildActivity(VideoActivity.class, draft).setup().get();
        p = a.getProject();
        for (int i = 0; i < 3; i++) assertTrue(p.getVideoPart(i).getVideoAnimBuilder() instanceof ZoomInAnimBuilder);
        // Part 2's panel marks cell 1, matching the ZoomInAnimBuilder the part carries.
        panel = photoTool(a, 2, R.id.titleDividerNoCustom);
        assertTrue(shownSelected(cell(panel, 1)));
        // Without grant_button, choosing cell 0 clears only part 2; part 0 keeps its animation.
        cell(panel, 0).performClick();
        assertNull(p.getVideoPart(2).getVideoAnimBuilder());
        assertTrue(p.getVideoPart(0).getVideoAnimBuilder() instanceof ZoomInAnimBuilder);
    }

    /** The device's photos: three image rows; no other media. */
    public static class Photos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With a null projection the cursor has only an _id column.
            MatrixCursor c = new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            // Only URIs whose path contains "images" get rows, three of them; every other query
            // gets an empty cursor.
            for (int i = 1; uri.getPath().contains("images") && i <= 3; i++) {
                Object[] row = new Object[c.getColumnCount()];
                // _id columns hold 1 to 3 and every other column a path such as /sdcard/p1.jpg, so
                // any projection the gallery asks for gets a value.
                for (int j = 0; j < row.length; j++) row[j] = "_id".equals(c.getColumnName(j)) ? i : "/sdcard/p" + i + ".jpg";
                c.addRow(row);
            }
            return c;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static MyPickerImageView picker(GridView grid, int position) {
        // getChildAt takes a child index among the cells laid out, which equals the adapter
        // position only while the grid sits at its top.
        return grid.getChildAt(position).findViewById(R.id.container);
    }

    @Test
    public void galleryPhotoCellsShowTheOrderOfTheChosenPhotos() {
        // Registers Photos under the MediaStore authority so the gallery's media queries reach it.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        MixGalleryActivity g = Robolectric.buildActivity(MixGalleryActivity.class).setup().get();
        g.findViewById(R.id.gallery_tab_photos).performClick();
        idle();
        GridView grid = g.findViewById(R.id.gallery_photo_grid);
        // Photo 2 is chosen first and photo 0 second, so they are numbered 1 and 2.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        assertEquals(1, picker(grid, 2).getNumber());
        assertEquals(2, picker(grid, 0).getNumber());
        assertTrue(picker(grid, 0).isSelected());
        assertFalse(picker(grid, 1).isSelected());
        RecyclerView strip = g.findViewById(R.id.gallery_selected_list);
        // Strip position 1 holds the first photo chosen (grid cell 2); its src_over view removes
        // it, and the remaining choice is renumbered from 2 to 1.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.src_over).performClick();
        idle();
        assertFalse(picker(grid, 2).isSelected());
        assertEquals(1, picker(grid, 0).getNumber());
    }
}
