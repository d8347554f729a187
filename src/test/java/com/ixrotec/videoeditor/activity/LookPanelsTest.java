/*
 * Robolectric tests that open VideoActivity with generated videos, drive its look panels (filter,
 * adjust, effect, ratio, background and transition) through clicks and synthetic touch events, and
 * then check both the live project and the draft. The draft is checked through draft(), which
 * builds a fresh project from the draft holder's current memento, so it shows what was saved
 * rather than the live object. The click and cell helpers idle the main looper before and after
 * they act. That way, work the activity posts, and the RecyclerView layouts the lookups depend on,
 * has run before any assertion.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.resources.BgColorImageRes;
import com.ixrotec.videoeditor.resources.BgGalleryImageRes;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.BackgroundView;
import com.ixrotec.videoeditor.widgets.EffectView;
import com.ixrotec.videoeditor.widgets.NormalAdjustBarView;
import com.ixrotec.videoeditor.widgets.RatioView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.frame.FramePart;
import mobi.charmer.ffplayerlib.frame.LoveFramePart;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.charmer.ffplayerlib.mementos.VideoTransitionType;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.part.VideoPartFilters;
import mobi.charmer.lib.filter.gpu.GPUFilterType;

@RunWith(RobolectricTestRunner.class)
public class LookPanelsTest {

    /** The editor as the gallery opens it, with one 3 s video (width x height) per size given. */
    private static VideoActivity open(int... sizes) throws Exception {
        List<String> paths = new ArrayList<>(), types = new ArrayList<>();
        for (int i = 0; i < sizes.length; i += 2) {
            paths.add(EditorMedia.video("look" + i + ".mp4", 3000, 90, sizes[i], sizes[i + 1]));
            types.add("video");
        }
        return EditorMedia.openEditor(paths, types);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, such as adapter updates and panel
        // changes the activity posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the given bar (a tool bar or the open panel). */
    private static void click(View bar, int id) {
        // Idling first lets the bar finish layout and attach its listeners; idling after lets the
        // panel the click opens get attached before getPanel() is read.
        idle();
        bar.findViewById(id).performClick();
        idle();
    }

    private static View item(View panel, int recyclerId, int position) {
        return cell(panel.findViewById(recyclerId), position);
    }

    private static View cell(View list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here, so pending layout is run first.
        idle();
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static VideoProject draft() {
        return ProjectDraftHolder.GetProjectDraft().getNowMemento().createProject();
    }

    private static void touch(View v, int action, float y) {
        // Builds a single event at the view's horizontal centre with down time 0 and no meta
        // state; each call dispatches a new, unrecycled event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void aFilterChosenForOnePartStaysOnThatPartAndInTheDraft() throws Exception {
        // Two equal parts, so part 1 keeping NOFILTER shows the choice is not spread to every
        // part.
        VideoActivity a = open(640, 360, 640, 360);
        a.selectPart(a.getProject().getVideoPart(0));
        // In this test, R.id.on on the part bar opens a filter list whose position 2 is SEPIA.
        click(a.findViewById(R.id.editor_part_bottom), R.id.on);
        View bar = a.getPanel();
        item(bar, R.id.rv_list, 2).performClick();
        idle();
        assertEquals(GPUFilterType.SEPIA, a.getProject().getVideoPart(0).getFilterType());
        assertEquals(GPUFilterType.NOFILTER, a.getProject().getVideoPart(1).getFilterType());
        // Re-fetching the row after idle checks the rebound mark: only the chosen row shows it,
        // and row 0 (NOFILTER) no longer does.
        assertEquals(View.VISIBLE, item(bar, R.id.rv_list, 2).findViewById(R.id.res_selected_mark).getVisibility());
        assertEquals(View.INVISIBLE, item(bar, R.id.rv_list, 0).findViewById(R.id.res_selected_mark).getVisibility());
        assertEquals(GPUFilterType.SEPIA, draft().getVideoPart(0).getFilterType());
        assertEquals(GPUFilterType.NOFILTER, draft().getVideoPart(1).getFilterType());
        click(bar, R.id.homeAsUp);
        assertNull(a.getPanel());
    }

    @Test
    public void adjustValuesChangeAndResetAndOpeningKeepsThem() throws Exception {
        VideoActivity a = open(640, 360);
        VideoPartFilters filters = a.getProject().getVideoPart(0).getVideoPartFilters();
        // Set before the panel opens so the checks below show that opening it does not overwrite
        // existing values.
        filters.setContrastProgress(530);
        filters.setExposureProgress(470);
        a.selectPart(a.getProject().getVideoPart(0));
        click(a.findViewById(R.id.editor_part_bottom), R.id.tabMode);
        assertTrue(a.getPanel() instanceof NormalAdjustBarView);
        idle();
        assertEquals(530, filters.getContrastProgress());
        assertEquals(470, filters.getExposureProgress());

        // Items: reset, sharpen, exposure, contrast, ... Dragging contrast to a fifth of the height from the top.
        ViewGroup items = a.getPanel().findViewById(R.id.content);
        SeekBar contrast = items.getChildAt(3).findViewById(R.id.adjust_vertical_seek);
        // A touch a fifth of the height from the top is expected to give 800; the value must reach
        // the part, its filter map and the draft.
        touch(contrast, MotionEvent.ACTION_DOWN, contrast.getHeight() / 5f);
        touch(contrast, MotionEvent.ACTION_UP, contrast.getHeight() / 5f);
        assertEquals(800, filters.getContrastProgress());
        assertEquals(Integer.valueOf(800), filters.getVideoFilter().get(GPUFilterType.CONTRAST));
        assertEquals(800, draft().getVideoPart(0).getVideoPartFilters().getContrastProgress());
        // Near the middle snaps to neutral.
        touch(contrast, MotionEvent.ACTION_DOWN, contrast.getHeight() * 0.48f);
        touch(contrast, MotionEvent.ACTION_UP, contrast.getHeight() * 0.48f);
        assertEquals(500, filters.getContrastProgress());

        // Child 0 resets: the filters must then equal a new VideoPartFilters and hold no filter
        // entries.
        items.getChildAt(0).performClick();
        assertEquals(new VideoPartFilters(), filters);
        assertTrue(filters.getVideoFilter().isEmpty());
    }

    @Test
    public void holdingAnEffectAddsOneFramePartOfThatSpanAndATapShowsTheTip() throws Exception {
        VideoActivity a = open(640, 360, 640, 360);
        // The id native_ads_container on the main bar opens the panel whose first item yields a
        // LoveFramePart.
        click(a.findViewById(R.id.editor_bottom), R.id.native_ads_container);
        View love = item(a.getPanel(), R.id.recyclerView, 0);

        // A quick tap at the play start adds no part and shows a popup tip.
        touch(love, MotionEvent.ACTION_DOWN, 1);
        touch(love, MotionEvent.ACTION_UP, 1);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(a.getProject().getFrameParts().isEmpty());

        a.seekTo(1000);
        touch(love, MotionEvent.ACTION_DOWN, 1);
        // Real time passes between press and move so the press counts as a hold; idleFor then
        // advances the looper clock 2 s while playback runs.
        Thread.sleep(250);
        touch(love, MotionEvent.ACTION_MOVE, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        touch(love, MotionEvent.ACTION_UP, 1);

        assertEquals(1, a.getProject().getFrameParts().size());
        FramePart part = (FramePart) a.getProject().getFrameParts().get(0);
        assertTrue(part instanceof LoveFramePart);
        // Held for 2 s from 1000 ms; the play clock ticks every 40 ms.
        long end = a.getPlayView().getPlayTime();
        // Start 1000 ms plus 2000 ms held gives about 3000, within one 40 ms clock tick.
        assertEquals(3000, end, 40);
        // The span includes both ends, 1000 and end, and nothing one millisecond outside them.
        assertTrue(part.contains(1000) && part.contains(end));
        assertFalse(part.contains(999) || part.contains(end + 1));
        assertTrue(a.getPlayView().isPaused());
        assertTrue(((FramePart) draft().getFrameParts().get(0)).contains(end));
    }

    @Test
    public void holdingAnEffectOfAPanelWithNoItemListenerDoesNothing() throws Exception {
        VideoActivity a = open(640, 360);
        // This EffectView is built directly and never given an item listener, so a hold must add
        // no part.
        EffectView view = new EffectView(a);
        a.showPanel(view);
        View love = item(view, R.id.recyclerView, 0);
        touch(love, MotionEvent.ACTION_DOWN, 1);
        Thread.sleep(250);
        touch(love, MotionEvent.ACTION_MOVE, 1);
        touch(love, MotionEvent.ACTION_UP, 1);
        assertTrue(a.getProject().getFrameParts().isEmpty());
    }

    @Test
    public void eachRatioButtonSetsItsRatio() throws Exception {
        VideoActivity a = open(640, 360, 640, 360);
        // The id give_us_a_review_landmine_text_2 on the main bar opens the ratio panel.
        click(a.findViewById(R.id.editor_bottom), R.id.give_us_a_review_landmine_text_2);
        View panel = a.getPanel();
        int[] buttons = {R.id.ratio1_1, R.id.ratio4_5, R.id.ratio16_9, R.id.ratio9_16, R.id.ratio3_4, R.id.ratioFree};
        // One ratio per button in the same order, compared exactly; -1 is what ratioFree sets.
        float[] ratios = {1, 4f / 5, 16f / 9, 9f / 16, 3f / 4, -1};
        for (int i = 0; i < buttons.length; i++) {
            click(panel, buttons[i]);
            assertEquals(ratios[i], a.getProject().getAspectRatio(), 0);
            assertEquals(ratios[i], draft().getAspectRatio(), 0);
        }
    }

    @Test
    public void freeRatioIsHiddenWhenThePartsRatiosDiffer() throws Exception {
        // A 640x360 part and a 360x640 part have different ratios, so the free button is expected
        // to be hidden.
        VideoActivity a = open(640, 360, 360, 640);
        a.getProject().setAspectRatio(3f / 4);
        RatioView view = new RatioView(a, a.getProject());
        assertEquals(View.GONE, view.findViewById(R.id.ratioFree).getVisibility());
        // The selected 3:4 label is drawn opaque white.
        assertEquals(0xFFFFFFFF, ((TextView) view.findViewById(R.id.ratio3_4Label)).getCurrentTextColor());
    }

    @Test
    public void aColourAndAGalleryPhotoBackgroundSurviveTheDraft() throws Exception {
        VideoActivity a = open(640, 360);
        click(a.findViewById(R.id.editor_bottom), R.id.give_us_a_review_landmine_text_2);
        // rootBgView switches the panel to a background page nested inside it, which
        // findBackgroundView locates.
        click(a.getPanel(), R.id.rootBgView);
        BackgroundView page = findBackgroundView(a.getPanel());
        // Cells: blur, gallery, white, black, red, ...
        cell(page.getChildAt(0), 4).performClick();
        idle();
        assertEquals(0xFFFF0000, ((BgColorImageRes) a.getProject().getBackgroundRes()).getColor());
        assertEquals(0xFFFF0000, ((BgColorImageRes) draft().getBackgroundRes()).getColor());

        // The gallery cell starts a GET_CONTENT request for a result; the test answers it with a
        // file Uri.
        cell(page.getChildAt(0), 1).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.fromFile(new File(a.getFilesDir(), "photo.jpg"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo.toString(), ((BgGalleryImageRes) a.getProject().getBackgroundRes()).getUri());

        // A new VideoActivity opened with the draft type loads its project from the draft, proving
        // the gallery background was saved.
        Intent reopen = new Intent(a, VideoActivity.class).putExtra("project_type_key", VideoActivity.PROJECT_TYPE_DRAFT);
        VideoProject p = Robolectric.buildActivity(VideoActivity.class, reopen).setup().get().getProject();
        assertEquals(photo.toString(), ((BgGalleryImageRes) p.getBackgroundRes()).getUri());
    }

    /**
     * Depth-first, pre-order search returning the first BackgroundView found, or null if there is
     * none.
     */
    private static BackgroundView findBackgroundView(View v) {
        if (v instanceof BackgroundView) return (BackgroundView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BackgroundView found = findBackgroundView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTransitionAppliedToAllLandsOnEveryPartAndProOnesShowTheLock() throws Exception {
        VideoActivity a = open(640, 360, 640, 360, 640, 360);
        // The id scrollable opens the transition panel, where pro items show the lock icon and
        // items in recycler_view at least at position 1 do not.
        click(a.findViewById(R.id.editor_bottom), R.id.scrollable);
        View panel = a.getPanel();
        assertEquals(View.VISIBLE, item(panel, R.id.pro_recycler_view, 0).findViewById(R.id.needUnlockIcon).getVisibility());
        assertEquals(View.INVISIBLE, item(panel, R.id.recycler_view, 1).findViewById(R.id.needUnlockIcon).getVisibility());

        // In this test, clicking grant_button before the pick is what makes the chosen transition
        // land on every part.
        click(panel, R.id.grant_button);
        item(panel, R.id.recycler_view, 2).performClick();
        click(panel, R.id.homeAsUp);

        VideoProject[] projects = {a.getProject(), draft()};
        for (VideoProject p : projects) {
            assertNull(p.getVideoPart(0).getHeadTransition());
            // With three parts there are two joins; each later part gets a SLIDE_LEFT head, the
            // part before it gets a matching end, and part 0 has no head.
            for (int i = 1; i < 3; i++) {
                VideoPart part = p.getVideoPart(i);
                assertEquals(VideoTransitionType.SLIDE_LEFT, part.getHeadTransition().getTransitionType());
                assertEquals(VideoTransitionType.SLIDE_LEFT, p.getVideoPart(i - 1).getEndTransition().getTransitionType());
            }
        }
        assertNull(a.getPanel());
    }
}
