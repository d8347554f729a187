/*
 * Drives the video editor's audio tools under Robolectric, from the panel opened at a play
 * position to the parts that land in the project. Each test starts from an editor opened on one 5
 * s, 150-frame video, while every media player reports 4 s. Music and effect parts therefore end
 * 4000 ms after they start. Helpers click by id with the looper idled around each click, search
 * view trees depth-first, and check for exactly one track of the expected part class.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.AddAudioView;
import com.ixrotec.videoeditor.widgets.AudioEffectsView;
import com.ixrotec.videoeditor.widgets.AudioPartEditView;
import com.ixrotec.videoeditor.widgets.AudioVolumeAdjustView;
import com.ixrotec.videoeditor.widgets.PagerSlidingTabStrip;
import com.ixrotec.videoeditor.widgets.RecorderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import mobi.charmer.ffplayerlib.core.AudioTrack;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.charmer.ffplayerlib.part.AudioEffectPart;
import mobi.charmer.ffplayerlib.part.AudioPart;
import mobi.charmer.ffplayerlib.part.RecorderAudioPart;
import mobi.charmer.ffplayerlib.resource.MusicRes;
import mobi.charmer.videotracks.MultipleTracksView;

@RunWith(RobolectricTestRunner.class)
public class AudioToolsTest {
    private VideoActivity editor;

    /** Every sound the platform opens lasts 4 s. */
    @Before
    public void setUp() throws Exception {
        // The second argument is a zero preparation delay, so players become ready as soon as the
        // looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        editor = EditorMedia.openEditor(Arrays.asList(EditorMedia.video("v.mp4", 5000, 150)), Arrays.asList("video"));
    }

    /**
     * Idling before the click lets views posted by the previous step appear; idling after runs
     * whatever the click posts.
     */
    private void click(int id) {
        idle();
        editor.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs only tasks already due; tests that wait on delayed work advance the clock with idleFor
     * instead.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Seeks, then opens the audio panel. */
    private AddAudioView openAudio(long time) {
        // Seeking first matters because parts added from the panel start at the play position; the
        // result is null if the click showed no audio panel.
        editor.seekTo(time);
        click(R.id.multiply);
        return find(editor.getPanel(), AddAudioView.class);
    }

    /**
     * Pre-order search that checks the root itself first and returns the first match; the cast
     * holds because isInstance has just passed.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Classes are compared exactly, so a RecorderAudioPart fails a check for AudioPart and the
     * other way round.
     */
    private AudioPart onlyPart(Class<?> type) {
        assertEquals(1, editor.getProject().getAudioTrackCount());
        AudioPart part = editor.getProject().getAudioTracks().get(0).getAudioParts().get(0);
        assertEquals(type, part.getClass());
        return part;
    }

    /**
     * Back is layered: homeAsUp closes only the effects view inside the audio panel, and ln_top
     * then closes the panel itself.
     */
    @Test
    public void backClosesTheSubPanelFirstThenThePanel() {
        AddAudioView audio = openAudio(0);
        click(R.id.home);
        assertNotNull(find(audio, AudioEffectsView.class));
        click(R.id.homeAsUp);
        assertNull(find(audio, AudioEffectsView.class));
        assertTrue(editor.getPanel() != null);
        click(R.id.ln_top);
        assertNull(editor.getPanel());
    }

    /** Local music: FindMusicActivity's pick and range come back as one track from the start. */
    @Test
    public void aPickedMusicBecomesOneTrackOfTheSetRange() {
        openAudio(0);
        // Local music is opened for a result; its intent is reused both to build the music screen
        // and to route the answer back under the same request.
        click(R.id.save_scale_type);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        FindMusicActivity music = Robolectric.buildActivity(FindMusicActivity.class, pick).setup().get();
        idle();
        // The first fragment's root view is the featured list, and its first entry is the one
        // picked.
        ListView featured = (ListView) music.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("Bright", featured.getAdapter().getItem(0));
        featured.performItemClick(null, 0, 0);
        music.findViewById(R.id.star_5).performClick();
        // The music screen has set its result once star_5 is clicked; receiveResult then hands
        // that code and intent to the editor.
        assertEquals(FindMusicActivity.AUDIO, shadowOf(music).getResultCode());
        shadowOf(editor).receiveResult(pick, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        AudioPart part = onlyPart(AudioPart.class);
        AudioTrack track = editor.getProject().getAudioTracks().get(0);
        assertEquals(0, part.getStartTime());
        // Both ends follow the 4 s reported by every player: the part and the track's music range
        // end at 4000.
        assertEquals(4000, part.getEndTime());
        assertEquals(4000, track.getMusicRes().getEndTime());
        assertTrue(new File(part.getAudioSource().getPath()).isFile());
    }

    /** A take from 1 s on, recorded while the project plays, becomes a recorded part there. */
    @Test
    public void aFinishedRecordingBecomesARecorderAudioPartAtThePlayPosition() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        openAudio(1000);
        // snackbar_text opens the recorder; the first recordButton click starts recording and
        // playback together.
        click(R.id.snackbar_text);
        click(R.id.recordButton);
        assertTrue(!editor.getPlayView().isPaused());
        // The real sleep gives the recording thread wall time to write audio, and idleFor moves
        // the looper clock by the same 700 ms so the play position advances.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        click(R.id.recordButton);
        click(R.id.rootBack);
        AudioPart part = onlyPart(RecorderAudioPart.class);
        assertEquals(1000, part.getStartTime());
        // Started at 1000 with about 700 ms recorded, the part must reach at least 1600, leaving
        // 100 ms of slack.
        assertTrue(part.getEndTime() >= 1600);
        assertTrue(new File(part.getAudioSource().getPath()).length() > 44);
        // Rebuilding a project from the draft's current memento shows the take was saved to the
        // draft too.
        assertEquals(1, ProjectDraftHolder.GetProjectDraft().getNowMemento().createProject().getAudioTrackCount());
    }

    /** A take that cannot start (its folder is a file) leaves the recorder as it was: back shown, tracks free. */
    @Test
    public void aRecorderThatFailsToStartShowsTheRecorderReadyAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(new File(editor.getFilesDir(), "record").createNewFile());
        openAudio(1000);
        click(R.id.snackbar_text);
        click(R.id.recordButton);
        // After the failed start the recorder must look ready again: back visible, tracks enabled
        // and the idle prompt in the time label.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rootBack).getVisibility());
        assertTrue(editor.findViewById(R.id.tracksView).isEnabled());
        assertEquals(editor.getString(R.string.tap_to_record_text), ((TextView) editor.findViewById(R.id.timeLabel)).getText().toString());
        click(R.id.rootBack);
        assertEquals(0, editor.getProject().getAudioTrackCount());
    }

    /** Samples swinging around zero: the level of their size, 1000 gives 60 dB. */
    @Test
    public void theVoiceLevelOfASwingingBufferIsItsSize() {
        byte[] samples = {(byte) 0xE8, 0x03, 0x18, (byte) 0xFC};
        assertEquals(60, new RecorderView(editor).computeVolume(samples, 4), 0.01);
    }

    @Test
    public void refusedMicrophoneAsksForThePermission() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        openAudio(0);
        click(R.id.snackbar_text);
        click(R.id.recordButton);
        // The refused permission is requested again instead of recording, and no track is added.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, editor.getProject().getAudioTrackCount());
    }

    @Test
    public void theTabsFollowTheFiveGroups() {
        openAudio(0);
        click(R.id.home);
        ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) editor.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        String[] names = {"Variety", "Transitions", "Animal", "Game", "Fart"};
        for (int i = 0; i < 5; i++) assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
    }

    /** Tab two, tap an effect (preview), add it: an effect part at the play position. */
    @Test
    public void anEffectTappedInGroupTwoBecomesAnAudioEffectPart() {
        openAudio(500);
        click(R.id.home);
        ((ViewGroup) ((PagerSlidingTabStrip) editor.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        // The tab click scrolls the pager; a second of looper time lets the page switch finish
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = find(editor.getPanel(), ViewPager.class);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView grid = (RecyclerView) ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        // Adapter position 1 is the group's second effect, which the asserted asset path numbers
        // 02.
        View row = grid.findViewHolderForAdapterPosition(1).itemView;
        // Tapping the row is the preview step; the forever button inside the same row is what adds
        // the effect.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        row.findViewById(R.id.forever).performClick();
        idle();
        AudioPart part = onlyPart(AudioEffectPart.class);
        MusicRes res = editor.getProject().getAudioTracks().get(0).getMusicRes();
        assertEquals("audio_effects/transitions/audio/02.wav", res.getMusicAssetsPath());
        // 500 + 4000: the effect starts at the seek position and runs the 4 s every player
        // reports; the effects view closes after adding.
        assertEquals(500, part.getStartTime());
        assertEquals(4500, part.getEndTime());
        assertNull(find(editor.getPanel(), AudioEffectsView.class));
    }

    /** A listener given after construction receives the effect picked. */
    @Test
    public void aLateEffectsListenerReceivesThePick() {
        AudioEffectsView view = new AudioEffectsView(editor, (android.util.AttributeSet) null);
        MusicRes[] picked = new MusicRes[1];
        view.setOnAudioEffectsListener(new AudioEffectsView.AudioEffectsListener() {
            public void onAddAudioEffect(MusicRes res) { picked[0] = res; }

            public void onBack() { }
        });
        editor.showPanel(view);
        idle();
        RecyclerView grid = find(view, RecyclerView.class);
        // Position 0 of the first group is added straight through its forever button, with no
        // preview tap first.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.forever).performClick();
        assertEquals("audio_effects/variety/audio/01.wav", picked[0].getMusicAssetsPath());
    }

    /**
     * Maps a time to x proportionally: a 1000 px wide view, time 1000 and a 5000 ms project give x
     * = 200. Only an ACTION_UP is sent, on the view's last pixel row.
     */
    private void tapPart(long time) {
        MultipleTracksView tracks = find(editor.getPanel(), MultipleTracksView.class);
        float x = tracks.getWidth() * time / (float) editor.getProject().getDuration();
        tracks.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, tracks.getHeight() - 1, 0));
        idle();
    }

    /**
     * The volume button is taken as the last child of buttons_layout.
     */
    private View volumeItem() {
        ViewGroup buttons = editor.getPanel().findViewById(R.id.buttons_layout);
        return buttons.getChildAt(buttons.getChildCount() - 1);
    }

    /**
     * Volume of a tapped part: kept in the part and in the draft. Switching parts with the slider
     * open closes it, and the next Volume tap opens it selected.
     */
    @Test
    public void aVolumeChangeSurvivesReopeningTheDraft() {
        AddAudioView audio = openAudio(0);
        // Two parts added straight to the project, 0–2000 and 3000–5000, so taps at 1000 and 4000
        // hit different parts.
        editor.getProject().addAudioTrack(new AudioTrack(new AudioPart(new mobi.charmer.ffplayerlib.core.AudioSource(), 0, 2000), 0, 2000));
        editor.getProject().addAudioTrack(new AudioTrack(new AudioPart(new mobi.charmer.ffplayerlib.core.AudioSource(), 3000, 5000), 3000, 5000));
        tapPart(1000);
        assertNotNull(find(editor.getPanel(), AudioPartEditView.class));
        volumeItem().performClick();
        ((SeekBar) editor.findViewById(R.id.seek_bar)).setProgress(40);
        volumeItem().performClick();
        assertNull(find(editor.getPanel(), AudioVolumeAdjustView.class));

        volumeItem().performClick();
        tapPart(4000);
        assertNull(find(editor.getPanel(), AudioVolumeAdjustView.class));
        volumeItem().performClick();
        assertNotNull(find(editor.getPanel(), AudioVolumeAdjustView.class));
        assertTrue(volumeItem().isSelected());

        // Opening the editor as a draft rebuilds the project from saved data, so 0.4 must be
        // stored in the draft and not only in the live part.
        Intent intent = new Intent(editor, VideoActivity.class).putExtra("project_type_key", VideoActivity.PROJECT_TYPE_DRAFT);
        VideoActivity reopened = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals(0.4f, reopened.getProject().getAudioTracks().get(0).getAudioParts().get(0).getAudioVolume(), 0.001f);
    }
}
