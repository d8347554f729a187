/*
 * Drives the speed and reverse tools through Robolectric, both from the editor's part bar and as
 * they start from a saved preference. A test video is a small file whose duration, frame count and
 * 1280x720 size are registered with ShadowMediaMetadataRetriever for the same path, so the code
 * under test reads metadata without decoding anything. startTool writes a serialized VideoItemInfo
 * under the "add_one_video_info_key" preference before building the activity. waitFor alternates
 * real sleeps with main-looper idling until background work has posted its result.
 * ReversedActivityTest reuses startTool, waitFor and watermark.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.view.VideoPlayView;
import com.ixrotec.videoeditor.widgets.ReverseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.tools.VideoReverse;
import mobi.charmer.lib.sysutillib.FolderPrefs;

@RunWith(RobolectricTestRunner.class)
public class OneVideoToolsTest {

    /** Registers a 1280x720 video of ms with frames frames at path, writing bytes into it. */
    static String video(String path, int ms, int frames) throws Exception {
        // Writing 4096 zero bytes makes the file exist and be non-empty before metadata is
        // registered for its path; try-with-resources closes the stream.
        try (FileOutputStream out = new FileOutputStream(path)) { out.write(new byte[4096]); }
        return meta(path, ms, frames);
    }

    static String meta(String path, int ms, int frames) {
        // Metadata is keyed by this DataSource, so the path string must match exactly the one the
        // app later gives MediaMetadataRetriever; meta is also called alone for a file the app
        // writes itself.
        DataSource ds = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, String.valueOf(frames));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        return path;
    }

    /** Starts a one-video tool as the gallery or the editor does: a 60 s video of 1800 frames in the preference. */
    static <T extends Activity> T startTool(Class<T> tool) throws Exception {
        VideoItemInfo info = new VideoItemInfo();
        info.setPath(video(new File(RuntimeEnvironment.getApplication().getFilesDir(), "one.mp4").getPath(), 60000, 1800));
        // The tool reads its video from this preference during setup, so it must be written before
        // buildActivity; the JSON carries only the path set above.
        FolderPrefs.putString(RuntimeEnvironment.getApplication(), "Tag", "add_one_video_info_key", new Gson().toJson(info));
        return Robolectric.buildActivity(tool).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each a 10 ms real sleep plus 20 ms of main-looper time, so about 3 s
        // of wall time for background threads to finish and post callbacks; the loop stops early
        // once the condition holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked again after the loop so that a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The watermark of a VideoPlayView is its second child. */
    static View watermark(View playView) { return ((ViewGroup) playView).getChildAt(1); }

    private static VideoActivity editorOnOnePart(String path) {
        VideoActivity editor = EditorMedia.openEditor(Collections.singletonList(path), Collections.singletonList("video"));
        RecyclerView strip = editor.findViewById(R.id.editor_progress).findViewById(R.id.recycler_view);
        // Idling lets the strip lay out its items; findViewHolderForAdapterPosition returns null
        // for positions not yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 1 holds the first and only part, the same offset of one that
        // PhotoToolsTest uses; the click shows the part bar whose buttons the tests press.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        return editor;
    }

    @Test
    public void editorSpeedAndReverseToolButtonsOpenTheirToolOnThePartsVideo() throws Exception {
        String path = video(new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp4").getPath(), 2000, 60);
        VideoActivity editor = editorOnOnePart(path);
        // The scrollView button must start SpeedActivity and store the part's path as JSON under
        // the key startTool uses.
        editor.findViewById(R.id.editor_part_bottom).findViewById(R.id.scrollView).performClick();
        assertEquals(SpeedActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        String json = FolderPrefs.getString(editor, "Tag", "add_one_video_info_key");
        assertEquals(path, new Gson().fromJson(json, VideoItemInfo.class).getPath());

        // Blanking the preference means the reverse tool can only get the path through the reverse
        // button itself, not from the value the speed button left.
        FolderPrefs.putString(editor, "Tag", "add_one_video_info_key", "");
        editor.findViewById(R.id.editor_part_bottom).findViewById(R.id.reverse_tool).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ReversedActivity.class.getName(), started.getComponent().getClassName());
        ReversedActivity tool = Robolectric.buildActivity(ReversedActivity.class, started).setup().get();
        // split_action_bar turns selected once the tool has loaded its video, the same signal
        // loaded() in ReversedActivityTest waits for.
        waitFor(() -> tool.findViewById(R.id.split_action_bar).isSelected());
        VideoProject project = ((VideoPlayView) tool.findViewById(R.id.vp_play_view)).getVideoProject();
        assertEquals(path, project.getVideoPart(0).getVideoSource().getPath());
    }

    @Test
    public void editorReverseButtonPutsTheReversedFileInThePart() throws Exception {
        // 3000 ms and 90 frames, i.e. 30 frames per second.
        VideoActivity editor = editorOnOnePart(video(new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.mp4").getPath(), 3000, 90));
        VideoPart part = editor.getProject().getVideoPart(0);
        // Frames 10 to 40 of 90 form the range the reverse must carry over.
        part.setFrameRange(10, 40);
        editor.findViewById(R.id.editor_part_bottom).findViewById(R.id.ll_more_app).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReverseDialog);
        // Read before the reverse starts so the test knows the output path.
        String out = editor.getProject().getReverseVideoPath();
        dialog.findViewById(R.id.tag_accessibility_clickable_spans).performClick();
        // The output file gets the same 3000 ms, 90-frame metadata, registered before the wait so
        // it is in place when the editor opens the new file.
        meta(out, 3000, 90);
        // The dialog closing marks the end of the reverse.
        waitFor(() -> !dialog.isShowing());
        assertEquals("100.00%", ((TextView) dialog.findViewById(R.id.text_progress)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_reverse).getVisibility());
        assertEquals(out, part.getVideoSource().getPath());
        // The range is mirrored in the reversed file: start 90 - 40 = 50, end 90 - 10 = 80.
        assertEquals(50, part.getStartFrameIndex());
        assertEquals(80, part.getEndFrameIndex());
        // The project keeps no reverse mode; the reversal lives only in the part's new file.
        assertSame(VideoReverse.ReverseMode.NONE, editor.getProject().getReverseMode());
    }

    @Test
    public void reverseDialogCancelStopsTheReverse() throws Exception {
        String path = video(new File(RuntimeEnvironment.getApplication().getFilesDir(), "c.mp4").getPath(), 3000, 90);
        VideoActivity editor = editorOnOnePart(path);
        editor.findViewById(R.id.editor_part_bottom).findViewById(R.id.ll_more_app).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first click starts the reverse; img_what_new is then pressed while it runs.
        dialog.findViewById(R.id.tag_accessibility_clickable_spans).performClick();
        dialog.findViewById(R.id.img_what_new).performClick();
        // The real sleep gives the background work time to notice the cancel, and idling runs
        // whatever it posted to the main thread.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After a cancel the part still plays the original file.
        assertEquals(path, editor.getProject().getVideoPart(0).getVideoSource().getPath());
        assertSame(VideoReverse.ReverseMode.NONE, editor.getProject().getReverseMode());
    }
}
