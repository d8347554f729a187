/*
 * Robolectric tests of the video editor opened with two videos of 2 s and 3 s at 30 frames per
 * second. Each test drives the editor through clicks on the timeline strip and its buttons. It
 * then checks the project's part count and total duration in milliseconds, the play position, or
 * the intents and drafts that result. The helpers idle the main looper before each click so
 * pending layout and posted work finish first, and part-level buttons are clicked only after
 * clickPart has selected a part.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.VideoProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {


    /** The editor as the gallery opens it with two videos of 2 s and 3 s. */
    private static VideoActivity openTwo() throws Exception {
        // 60 and 90 frames over 2000 and 3000 ms give 30 frames a second, the rate behind the
        // split test's frame index.
        return EditorMedia.openEditor(Arrays.asList(EditorMedia.video("a.mp4", 2000, 60), EditorMedia.video("b.mp4", 3000, 90)),
                Arrays.asList("video", "video"));
    }

    private static void clickPart(VideoActivity a, int index) {
        RecyclerView strip = a.findViewById(R.id.editor_progress).findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // Besides the parts, the strip's adapter holds two items, as the first test counts, and
        // one of them comes before the first part, so part index maps to adapter position index +
        // 1.
        strip.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
    }

    private static void click(VideoActivity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    @Test
    public void openFromTwoChosenVideosShowsBothOnTheTimeline() throws Exception {
        VideoActivity a = openTwo();
        VideoProject p = a.getProject();
        assertEquals(2, p.getVideoPartSize());
        assertEquals(5000, p.getDuration());
        // 2000 + 3000 ms make 5000 ms and the time text 00:05; subtracting the strip's two extra
        // items leaves the two parts.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount() - 2);
        assertEquals("00:05", ((TextView) a.findViewById(R.id.time_text)).getText().toString());
    }

    /** Dragging the paused timeline moves the play position with it: halfway, then to the end of the first 2 s part. */
    @Test
    public void scrollingTheTimelineMovesThePlayPosition() throws Exception {
        VideoActivity a = openTwo();
        VideoProgressView progress = a.findViewById(R.id.editor_progress);
        RecyclerView strip = progress.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // The first part's offset is the scroll distance that covers its 2 s, so half of it should
        // land near 1000 ms, within one frame of about 33 ms.
        int first = progress.getPartShowList().get(0).getPartOffset();
        strip.scrollBy(first / 2, 0);
        assertEquals(1000, a.getPlayView().getPlayTime(), 2000 / 60);
        // 16 ms of looper time pass between the scrolls; the second scroll adds first - first / 2
        // so that an odd offset still sums exactly, and it lands on exactly 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        strip.scrollBy(first - first / 2, 0);
        assertEquals(2000, a.getPlayView().getPlayTime());
    }

    @Test
    public void splitAtThePlayPositionGivesThreePartsOfTheSameTotal() throws Exception {
        VideoActivity a = openTwo();
        clickPart(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.editor_part_bottom).getVisibility());
        // At 2500 ms, past the 2000 ms end of the selected first part, later_button leaves the
        // count at 2.
        a.seekTo(2500);
        click(a, R.id.later_button);
        assertEquals(2, a.getProject().getVideoPartSize());
        a.seekTo(1000);
        click(a, R.id.spacer);
        // R.id.spacer opens a panel, and its first button, pressed at 1000 ms, cuts the first part
        // in two.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.view.ViewGroup) a.getPanel().findViewById(R.id.buttons_layout)).getChildAt(0).performClick();
        VideoProject p = a.getProject();
        assertEquals(3, p.getVideoPartSize());
        assertEquals(5000, p.getDuration());
        // The cut gives parts of 1000, 1000 and 3000 ms, and the second part starts at frame 30,
        // which is 1000 ms at 30 frames a second.
        assertEquals(1000, Math.round(p.getVideoPart(0).getLengthInTime()));
        assertEquals(30, p.getVideoPart(1).getStartFrameIndex());
    }

    @Test
    public void copyAndDeleteChangePartsAndDuration() throws Exception {
        VideoActivity a = openTwo();
        clickPart(a, 1);
        // parallax copies the selected 3 s part, giving 3 parts and 5000 + 3000 = 8000 ms; labeled
        // then deletes one, and the main bottom bar shows again.
        click(a, R.id.parallax);
        assertEquals(3, a.getProject().getVideoPartSize());
        assertEquals(8000, a.getProject().getDuration());
        click(a, R.id.labeled);
        assertEquals(2, a.getProject().getVideoPartSize());
        assertEquals(5000, a.getProject().getDuration());
        assertEquals(View.VISIBLE, a.findViewById(R.id.editor_bottom).getVisibility());
    }

    @Test
    public void aDraftOpensWithItsParts() throws Exception {
        VideoActivity a = openTwo();
        clickPart(a, 0);
        // Copying the 2 s first part gives 3 parts and 7000 ms, which the saved draft has to keep.
        click(a, R.id.parallax);
        CountDownLatch saved = new CountDownLatch(1);
        ProjectDraftHolder.SaveMementosToDraft(a.getProject(), saved::countDown);
        // The wait's result is not checked, so if the save has not finished the asserts below fail
        // instead.
        saved.await(5, TimeUnit.SECONDS);
        // project_type_key 4, the value the studio sends when it opens a draft, makes the editor
        // load the draft just saved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("project_type_key", 4);
        VideoProject p = Robolectric.buildActivity(VideoActivity.class, intent).setup().get().getProject();
        assertEquals(3, p.getVideoPartSize());
        assertEquals(7000, p.getDuration());
    }

    @Test
    public void saveStartsShareActivityWithTheProject() throws Exception {
        VideoActivity a = openTwo();
        click(a, R.id.editor_save);
        // Choosing R.id.normal in the save dialog starts ShareActivity with coding_type_key 1 and
        // passes the same project through its static field.
        ShadowDialog.getLatestDialog().findViewById(R.id.normal).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertSame(a.getProject(), ShareActivity.videoProject);
        assertEquals(1, started.getIntExtra("coding_type_key", 0));
        assertEquals(4, started.getIntExtra("project_type_key", 0));
        // Saving also records the current draft, and its latest memento holds the full 5000 ms.
        assertEquals(5000, ProjectDraftHolder.GetProjectDraft().getNowMemento().getDuration());
    }
}
