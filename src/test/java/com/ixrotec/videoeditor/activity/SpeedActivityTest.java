/*
 * Robolectric tests of the speed tool screen, built on the shared helpers from OneVideoToolsTest:
 * startTool, waitFor and watermark. loaded waits until the play view holds its project, because
 * that project is loaded asynchronously. slide moves the speed slider and returns the rate and
 * total-time labels, which the tests compare against the source's length of one minute. The
 * remaining tests cover the play button, exporting with a chosen resolution and quality, and
 * removing the watermark.
 */
package com.ixrotec.videoeditor.activity;

import static com.ixrotec.videoeditor.activity.OneVideoToolsTest.startTool;
import static com.ixrotec.videoeditor.activity.OneVideoToolsTest.waitFor;
import static com.ixrotec.videoeditor.activity.OneVideoToolsTest.watermark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.view.VideoPlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mobi.charmer.ffplayerlib.core.VideoDpi;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.tools.VideoReverse;

@RunWith(RobolectricTestRunner.class)
public class SpeedActivityTest {

    private static SpeedActivity loaded() throws Exception {
        SpeedActivity a = startTool(SpeedActivity.class);
        VideoPlayView play = a.findViewById(R.id.speed_layout_play_MarkeView);
        waitFor(() -> play.getVideoProject() != null);
        return a;
    }

    /** Moves the slider as a finger does: progress, then release. */
    private static String slide(SpeedActivity a, int progress) {
        SeekBar bar = a.findViewById(R.id.speed_seekbar);
        bar.setProgress(progress);
        // The screen applies the speed only when the slider is released, so after setProgress the
        // release callback is called directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        return ((TextView) a.findViewById(R.id.playRateText)).getText() + " " + ((TextView) a.findViewById(R.id.time_text)).getText();
    }

    @Test
    public void sliderSetsTheSpeedItsLabelAndTheTotalTime() throws Exception {
        SpeedActivity a = loaded();
        VideoProject p = ((VideoPlayView) a.findViewById(R.id.speed_layout_play_MarkeView)).getVideoProject();
        // The source lasts 01:00, so each total time below is 60 s divided by the speed.
        assertEquals("01:00", ((TextView) a.findViewById(R.id.time_text)).getText().toString());
        // The progress values map as 0 → 1/3.0X, 10 → 1/2.0X, 20 → 1.0X, 30 → 2.0X and 40 → 3.0X.
        // For example, 2.0X gives 60 / 2 = 30 s, and 1/3.0X gives 60 × 3 = 180 s, shown as 03:00.
        assertEquals("2.0X 00:30", slide(a, 30));
        assertEquals(2f, p.getVideoPart(0).getPlaySpeedMultiple(), 0);
        assertEquals("3.0X 00:20", slide(a, 40));
        assertEquals("1/2.0X 02:00", slide(a, 10));
        assertEquals("1/3.0X 03:00", slide(a, 0));
        assertEquals("1.0X 01:00", slide(a, 20));
        // Changing the speed leaves the project unreversed.
        assertSame(VideoReverse.ReverseMode.NONE, p.getReverseMode());
    }

    @Test
    public void playButtonPlaysAndPauses() throws Exception {
        SpeedActivity a = loaded();
        VideoPlayView play = a.findViewById(R.id.speed_layout_play_MarkeView);
        // Each tap toggles the player, so three taps end up paused.
        a.findViewById(R.id.search_voice_btn).performClick();
        assertTrue(play.isPaused());
        a.findViewById(R.id.search_voice_btn).performClick();
        assertFalse(play.isPaused());
        a.findViewById(R.id.search_voice_btn).performClick();
        assertTrue(play.isPaused());
    }

    @Test
    public void exportWithTheChosenResolutionAndQualityOpensShareWithType4() throws Exception {
        SpeedActivity a = loaded();
        // The 2.0X speed set here must be carried through to the exported project.
        slide(a, 30);
        a.findViewById(R.id.normal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The source is 1280x720, so 720P heads the list: no size above the source is offered.
        dialog.findViewById(R.id.resolution_button).performClick();
        pick(0);
        dialog.findViewById(R.id.quality_button).performClick();
        // Row 0 of the quality list yields a video quality of 10 on the project.
        pick(0);
        assertEquals("720P", ((TextView) dialog.findViewById(R.id.resolution_text)).getText().toString().replaceAll("\\s", ""));
        dialog.findViewById(R.id.normal).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Speed exports reach the share screen with coding type 4.
        assertEquals(4, share.getIntExtra("coding_type_key", 0));
        VideoProject p = ShareActivity.videoProject;
        assertSame(VideoDpi.DPI_720, p.getDpi());
        assertEquals(10, p.getVideoQuality());
        // The bitrate comes from the chosen resolution.
        assertEquals(VideoDpi.DPI_720.bitrate, p.getBitrate());
        assertEquals(2f, p.getVideoPart(0).getPlaySpeedMultiple(), 0);
        assertSame(VideoReverse.ReverseMode.NONE, p.getReverseMode());
        assertTrue(a.isFinishing());
    }

    /** Taps a row of the popup that is open. */
    private static void pick(int row) {
        // The popup is the most recent one the application opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        // The row's view is built from the adapter and then clicked, the same path a tap on the
        // list takes. The popup must close after the pick.
        list.getAdapter().getView(row, null, list).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void watermarkConfirmRemovesItAndBackFinishes() throws Exception {
        SpeedActivity a = loaded();
        VideoPlayView play = a.findViewById(R.id.speed_layout_play_MarkeView);
        watermark(play).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_rewarded_dlg_confirm).performClick();
        // Idling lets the dialog finish closing before its state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(watermark(play).isShown());
        a.findViewById(R.id.homeAsUp).performClick();
        assertTrue(a.isFinishing());
    }
}
