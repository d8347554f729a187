/*
 * Tests the editor's frame-adjust panel under Robolectric on a project with one video part. The
 * test opens the panel from the part's bottom bar, then flips, mirrors, rotates and scales by
 * clicking items and moving sliders, and reads the results from the project's VideoPart. It then
 * rebuilds VideoActivity as a draft to check that the values were saved, and clicks reset to check
 * that they return to their defaults. The alignment-lines view is expected to show only while the
 * panel is open.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.VideoFrameAdjustView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import mobi.charmer.ffplayerlib.part.VideoPart;

@RunWith(RobolectricTestRunner.class)
public class VideoFrameAdjustTest {

    /** Selects the first part and taps the frame button of its bar; the panel lays out and reads the part. */
    private static ViewGroup openFramePanel(VideoActivity a) {
        // Runs queued main-looper work first, so the strip's adapter has bound its holders;
        // otherwise findViewHolderForAdapterPosition returns null and the click throws.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = a.findViewById(R.id.editor_progress).findViewById(R.id.recycler_view);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        a.findViewById(R.id.editor_part_bottom).findViewById(R.id.spread_inside).performClick();
        // Runs work posted or delayed up to 200 ms after the button click, so the panel is in
        // place before getPanel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(a.getPanel() instanceof VideoFrameAdjustView);
        return a.getPanel().findViewById(R.id.content);
    }

    /** Items: reset, flip, mirror, scale, rotate X, Y, Z; a slider holds 1000 minus its value. */
    private static void slide(ViewGroup items, int item, int progress) {
        ((SeekBar) items.getChildAt(item).findViewById(R.id.adjust_seek_bar)).setProgress(progress);
    }

    @Test
    public void framePanelRotatesFlipsMirrorsAndScalesThePartWhichKeepsItThroughTheDraft() throws Exception {
        VideoActivity a = EditorMedia.openEditor(Collections.singletonList(EditorMedia.video("v.mp4", 2000, 60)), Collections.singletonList("video"));
        View lines = a.findViewById(R.id.editor_alignment_lines);
        assertEquals(View.GONE, lines.getVisibility());

        ViewGroup items = openFramePanel(a);
        assertEquals(View.VISIBLE, lines.getVisibility());
        items.getChildAt(1).performClick();
        items.getChildAt(2).performClick();
        // Rotate Z at progress 250 is expected to give a Z rotation of 15, and scale at 700 is
        // expected to give 1.3, which is checked only after the panel is reopened.
        slide(items, 6, 250);
        slide(items, 3, 700);
        VideoPart part = a.getProject().getVideoPart(0);
        assertTrue(part.isFlipX() && part.isFlipY());
        assertEquals(15f, part.getRotateZCrop(), 0);
        // X stays at 0, which shows that the Z slider writes only its own axis.
        assertEquals(0f, part.getRotateXCrop(), 0);
        a.findViewById(R.id.editor_back).performClick();
        assertEquals(View.GONE, lines.getVisibility());

        // Reopening reads the values back into the sliders and leaves them as they are.
        openFramePanel(a);
        assertEquals(1.3f, part.getScaleCrop(), 0);

        // A second VideoActivity started with the draft project type must load the saved project,
        // so these asserts prove that the flips, rotation and scale reached the draft.
        Intent draft = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("project_type_key", VideoActivity.PROJECT_TYPE_DRAFT);
        a = Robolectric.buildActivity(VideoActivity.class, draft).setup().get();
        part = a.getProject().getVideoPart(0);
        assertTrue(part.isFlipX() && part.isFlipY());
        assertEquals(15f, part.getRotateZCrop(), 0);
        assertEquals(1.3f, part.getScaleCrop(), 0);

        // Child 0 is reset, which must clear both flips, set the rotation back to 0 and the scale
        // back to 1 on the draft's part.
        openFramePanel(a).getChildAt(0).performClick();
        assertFalse(part.isFlipX() || part.isFlipY());
        assertEquals(0f, part.getRotateZCrop(), 0);
        assertEquals(1f, part.getScaleCrop(), 0);
    }
}
