/*
 * Tests ReversedActivity started through OneVideoToolsTest.startTool with a 60 s, 1800-frame
 * video: its three reverse-mode buttons, its audio choices, export to ShareActivity and the
 * watermark dialog. loaded() waits until split_action_bar shows selected, which marks the video as
 * loaded, and project() reads the VideoProject held by the play view, which the buttons change.
 * pickMusic follows the music button to FindOnlineMusicActivity and returns a result after setting
 * that class's static musicRes field. modes() packs the selection of the three mode buttons into a
 * string so one assertion checks all three.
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

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.view.VideoPlayView;
import com.mobi.onlinemusic.FindOnlineMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import mobi.charmer.ffplayerlib.core.AudioTrack;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.resource.MusicRes;
import mobi.charmer.ffplayerlib.tools.VideoReverse.AudioMode;
import mobi.charmer.ffplayerlib.tools.VideoReverse.ReverseMode;

@RunWith(RobolectricTestRunner.class)
public class ReversedActivityTest {

    private static ReversedActivity loaded() throws Exception {
        ReversedActivity a = startTool(ReversedActivity.class);
        // waitFor fails the test if the button never turns selected.
        waitFor(() -> a.findViewById(R.id.split_action_bar).isSelected());
        return a;
    }

    private static VideoProject project(Activity a) {
        return ((VideoPlayView) a.findViewById(R.id.vp_play_view)).getVideoProject();
    }

    /** Which of the three mode buttons show selected, e.g. "100". */
    private static String modes(Activity a) {
        String s = "";
        // Order is split_action_bar, spread, search_src_text; "010" means only spread is selected.
        for (int id : new int[]{R.id.split_action_bar, R.id.spread, R.id.search_src_text}) s += a.findViewById(id).isSelected() ? "1" : "0";
        return s;
    }

    /** Picks music in the picker; null data is a cancelled picker. */
    private static void pickMusic(ReversedActivity a, boolean picked) {
        a.findViewById(R.id.give_us_a_review_landmine_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FindOnlineMusicActivity.class.getName(), pick.intent.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing "video_time" extra fails this check against
        // the non-zero duration.
        assertEquals(project(a).getDuration(), pick.intent.getLongExtra("video_time", 0));
        MusicRes music = new MusicRes();
        music.setName("Song");
        music.setMusicNativePath("/music/song.mp3");
        music.setStartTime(1000);
        music.setEndTime(9000);
        // Set even for a cancelled pick, so a cancel that still used this music would show in the
        // assertions.
        FindOnlineMusicActivity.musicRes = music;
        // RESULT_OK comes with an empty Intent, RESULT_CANCELED with null data.
        shadowOf(a).receiveResult(pick.intent, picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED, picked ? new Intent() : null);
    }

    @Test
    public void eachModeButtonSelectsExactlyItsMode() throws Exception {
        ReversedActivity a = loaded();
        // REVERSE, on split_action_bar, is selected from the start.
        assertEquals("100", modes(a));
        a.findViewById(R.id.spread).performClick();
        // spread gives REVERSE_ORIGINAL, search_src_text ORIGINAL_REVERSE and split_action_bar
        // REVERSE, each leaving only its own button selected.
        assertSame(ReverseMode.REVERSE_ORIGINAL, project(a).getReverseMode());
        assertEquals("010", modes(a));
        a.findViewById(R.id.search_src_text).performClick();
        assertSame(ReverseMode.ORIGINAL_REVERSE, project(a).getReverseMode());
        assertEquals("001", modes(a));
        a.findViewById(R.id.split_action_bar).performClick();
        assertSame(ReverseMode.REVERSE, project(a).getReverseMode());
        assertEquals("100", modes(a));
    }

    @Test
    public void audioButtonsSetTheAudioModeAndTracks() throws Exception {
        ReversedActivity a = loaded();
        VideoProject p = project(a);
        // Audio starts as REVERSE; original_audio pressed from there gives NONE.
        assertSame(AudioMode.REVERSE, p.getAudioMode());
        a.findViewById(R.id.original_audio).performClick();
        assertSame(AudioMode.NONE, p.getAudioMode());
        pickMusic(a, false);
        // A cancelled pick leaves the music button unselected and the audio mode NONE.
        assertFalse(a.findViewById(R.id.give_us_a_review_landmine_button).isSelected());
        assertSame(AudioMode.NONE, p.getAudioMode());
        pickMusic(a, true);
        assertTrue(a.findViewById(R.id.give_us_a_review_landmine_button).isSelected());
        assertSame(AudioMode.ADD_MUSIC, p.getAudioMode());
        AudioTrack track = p.getAudioTracks().get(0);
        assertEquals(1, p.getAudioTracks().size());
        // The track runs to the project duration, not the 9000 ms end set on the picked music.
        assertEquals(p.getDuration(), track.getEndTime());
        assertEquals("Song", ((TextView) a.findViewById(R.id.music)).getText().toString());
        // Changing the reverse mode keeps the music and its single track.
        a.findViewById(R.id.search_src_text).performClick();
        assertSame(AudioMode.ADD_MUSIC, p.getAudioMode());
        assertEquals(1, p.getAudioTracks().size());
        // original_audio pressed while music is on returns to REVERSE, drops every track and
        // blanks the music name.
        a.findViewById(R.id.original_audio).performClick();
        assertTrue(a.findViewById(R.id.original_audio).isSelected());
        assertFalse(a.findViewById(R.id.give_us_a_review_landmine_button).isSelected());
        assertSame(AudioMode.REVERSE, p.getAudioMode());
        assertTrue(p.getAudioTracks().isEmpty());
        assertEquals("", ((TextView) a.findViewById(R.id.music)).getText().toString());
        // Going back to REVERSE mode leaves the audio mode as it was.
        a.findViewById(R.id.split_action_bar).performClick();
        assertSame(AudioMode.REVERSE, p.getAudioMode());
    }

    @Test
    public void exportOpensShareWithType2AndTheChosenModeAndMusic() throws Exception {
        ReversedActivity a = loaded();
        a.findViewById(R.id.search_src_text).performClick();
        pickMusic(a, true);
        a.findViewById(R.id.normal).performClick();
        // The second normal, inside the dialog the first one opened, confirms the export.
        ShadowDialog.getLatestDialog().findViewById(R.id.normal).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // getIntExtra falls back to 0, so 2 can only come from the extra itself.
        assertEquals(2, share.getIntExtra("coding_type_key", 0));
        // ShareActivity gets the project through its static videoProject field, which must carry
        // the chosen reverse and audio modes.
        assertSame(ReverseMode.ORIGINAL_REVERSE, ShareActivity.videoProject.getReverseMode());
        assertSame(AudioMode.ADD_MUSIC, ShareActivity.videoProject.getAudioMode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loadingDialogCloses_watermarkConfirmRemovesIt_cancelCloses_backFinishes() throws Exception {
        ReversedActivity a = loaded();
        // The latest dialog right after loading is the loading dialog, already closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        VideoPlayView play = a.findViewById(R.id.vp_play_view);
        watermark(play).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling the confirm dialog keeps the watermark shown.
        confirm.findViewById(R.id.cancel_rewarded_dlg_cancel).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(watermark(play).isShown());
        watermark(play).performClick();
        confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.cancel_rewarded_dlg_confirm).performClick();
        // Idling runs what the confirm posted before the watermark is checked as hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(watermark(play).isShown());
        a.findViewById(R.id.homeAsUp).performClick();
        assertTrue(a.isFinishing());
    }
}
