/*
 * Robolectric tests of sticker and text editing inside VideoActivity, opened over one 10-second
 * video. The helpers open the sticker panel on a given page, reach the grid of the page being
 * shown, send synthetic taps and drags, read and click items of the operate bar by their labels,
 * pick a colour by tapping a position, and reopen the editor from a saved draft. The tests check
 * when added stickers start and end, how item listeners reach the Giphy page, the DIY cutout round
 * trip, which bar items are offered, how a sticker's time range is clamped and kept, and that a
 * text's style stays on that text and survives the draft.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrotec.videoeditor.resources.DiyStickerAssetsManager;
import com.ixrotec.videoeditor.type.StickerTypeEnum;
import com.ixrotec.videoeditor.utils.SelectedStickers;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.StickerFragment;
import com.ixrotec.videoeditor.widgets.StickerTimeControlView;
import com.ixrotec.videoeditor.widgets.adapters.StickerPagerAdapter;
import com.ixrotec.videoeditor.widgets.text.ColorItemBgView;
import com.ixrotec.videoeditor.widgets.text.ColorItemHeadView;
import com.ixrotec.videoeditor.widgets.text.ColorItemShadowView;
import com.ixrotec.videoeditor.widgets.text.TextColorSelectView;
import com.mobi.giphy.resources.GiphyAssetsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mobi.charmer.animtext.AnimTextSticker;
import mobi.charmer.animtext.JumpAnimText;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.ffplayerlib.resource.VideoSticker;
import mobi.charmer.lib.instatextview.text.TextDrawer;
import mobi.charmer.lib.instatextview.textview.InstaTextView;
import mobi.charmer.lib.resource.WBRes;

@RunWith(RobolectricTestRunner.class)
public class StickerTextEditorTest {

    /** The editor over one 10 s video. */
    private static VideoActivity open() throws Exception {
        return EditorMedia.openEditor(Collections.singletonList(EditorMedia.video("a.mp4", 10000, 300)), Collections.singletonList("video"));
    }

    /**
     * Runs every task already queued on the main looper.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 200 rounds of a 20 ms real sleep followed by an idle, about 4 s in
        // all, before the final assert decides.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static File png(File file) throws Exception {
        // The parent folders are created first, so the PNG can be written to a folder that does
        // not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40×40 bitmap is enough for any code that only needs a readable image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The sticker panel on the given page; returns its pager. */
    private static ViewPager stickerPage(VideoActivity a, int page) {
        // This view opens the sticker panel. The 100 ms idle then lets the chosen page build its
        // fragment.
        a.findViewById(R.id.tag_accessibility_pane_title).performClick();
        ViewPager pager = a.getPanel().findViewById(R.id.sticker_pager);
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return pager;
    }

    private static RecyclerView grid(ViewPager pager) {
        // The primary fragment is the page being shown, so its RecyclerView is the visible grid.
        Fragment f = ((StickerPagerAdapter) pager.getAdapter()).getPrimaryFragment();
        return f.getView().findViewById(R.id.recycler_view);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up event at the same time and point count as a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void drag(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        // Down at x0, a move to x1 and up at x1, all at the view's vertical middle: one drag in a
        // single move.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, x0}, {MotionEvent.ACTION_MOVE, x1}, {MotionEvent.ACTION_UP, x1}})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], v.getHeight() / 2f, 0));
    }

    /** The labels of the open operate bar. */
    private static List<String> itemLabels(VideoActivity a) {
        ViewGroup row = a.getPanel().findViewById(R.id.buttons_layout);
        List<String> labels = new ArrayList<>();
        // The label of each item is read from a TextView found by a fixed numeric id.
        for (int i = 0; i < row.getChildCount(); i++) labels.add(((TextView) row.getChildAt(i).findViewById(2131231723)).getText().toString());
        return labels;
    }

    /** The item of the open operate bar labelled text. */
    private static void clickItem(VideoActivity a, String text) {
        int i = itemLabels(a).indexOf(text);
        // The AssertionError names the missing label, so a failure shows which item was not
        // offered.
        if (i < 0) throw new AssertionError(text);
        ((ViewGroup) a.getPanel().findViewById(R.id.buttons_layout)).getChildAt(i).performClick();
        idle();
    }

    private static void pickColor(View panel, int viewId, int index) {
        TextColorSelectView colors = panel.findViewById(viewId);
        // The strip is split into equal cells, and the tap lands in the middle of cell index. For
        // a 400 px strip with 8 colours, index 5 would give x = 5.5 × 400 / 8 = 275.
        tap(colors, (index + 0.5f) * colors.getWidth() / TextColorSelectView.colors.length, 5);
    }

    private static VideoActivity reopen(VideoActivity a) throws Exception {
        CountDownLatch saved = new CountDownLatch(1);
        // The draft is saved asynchronously, so the latch waits up to 5 s for its callback before
        // the editor is rebuilt.
        ProjectDraftHolder.SaveMementosToDraft(a.getProject(), saved::countDown);
        saved.await(5, TimeUnit.SECONDS);
        // These tests rely on project type 4 rebuilding the editor from the saved draft.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("project_type_key", 4);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    @Test
    public void aStickerTapAddsOneStickerAtThePlayTime() throws Exception {
        VideoActivity a = open();
        // The sticker starts at the play position, 2000 ms, and runs 3 s from there to 5000.
        a.seekTo(2000);
        ViewPager pager = stickerPage(a, 2);
        grid(pager).getChildAt(1).performClick();
        List<VideoSticker> stickers = a.getProject().getStickers();
        assertEquals(1, stickers.size());
        assertEquals(2000, stickers.get(0).getStartTime());
        assertEquals(5000, stickers.get(0).getEndTime());
        // Grid child 1 on page 2 is the second basic sticker.
        assertEquals("sticker/group/basic/2.png", stickers.get(0).getImagePath());
    }

    @Test
    public void aListenerSetAfterThePagesExistReachesTheGiphyPage() throws Exception {
        // An image is placed in the Giphy folder and the list is reloaded, so page 0 has an item
        // to click.
        png(new File(GiphyAssetsManager.getInstance(RuntimeEnvironment.getApplication()).getDir(), "g.png"));
        GiphyAssetsManager.getInstance(RuntimeEnvironment.getApplication()).initListFromNative();
        VideoActivity a = open();
        ViewPager pager = stickerPage(a, 0);
        List<WBRes> picked = new ArrayList<>();
        ((StickerPagerAdapter) pager.getAdapter()).setItemClickListener(new StickerFragment.TemplateIconListener() {
            public void onTemplateIconItemClick(WBRes res) { picked.add(res); }
            public void onItemDelBtnClick(int res) { }
            public void onItemAddClick() { }
            public void onGiphySearchClick() { }
        });
        grid(pager).getChildAt(1).performClick();
        assertEquals("g.png", picked.get(0).getName());
    }

    @Test
    public void aDiyCutoutReturnsOneStickerThatIsSavedAndListed() throws Exception {
        VideoActivity a = open();
        ViewPager pager = stickerPage(a, 1);
        // On page 1, the first grid item's frame starts a GET_CONTENT pick. The picked photo's URI
        // is then passed to the cutout screen in the "uri" extra.
        grid(pager).getChildAt(0).findViewById(R.id.FrameLayout1).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.fromFile(png(new File(a.getFilesDir(), "photo.png")));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent cut = shadowOf(a).getNextStartedActivity();
        assertEquals(photo.toString(), cut.getStringExtra("uri"));

        CutoutActivity cutout = Robolectric.buildActivity(CutoutActivity.class, cut).setup().get();
        // The test taps star_4, then the first shape, then waits for the cutout work on another
        // thread to post its result.
        cutout.findViewById(R.id.star_4).performClick();
        ViewGroup shapes = (ViewGroup) ((ViewGroup) cutout.findViewById(R.id.cutout_content)).getChildAt(0);
        ((ViewGroup) shapes.getChildAt(0)).getChildAt(0).performClick();
        Thread.sleep(200);
        idle();
        // ivFrameShow saves the cutout and finishes the screen with DIY_STICKER_RESULT.
        cutout.findViewById(R.id.ivFrameShow).performClick();
        await(cutout::isFinishing);
        assertEquals(CutoutActivity.DIY_STICKER_RESULT, shadowOf(cutout).getResultCode());

        // Feeding that result back to the editor adds a sticker whose image file exists. The DIY
        // grid then has two items, its hint is hidden, and the asset manager's first entry points
        // at the same file.
        shadowOf(a).receiveResult(cut, CutoutActivity.DIY_STICKER_RESULT, new Intent());
        idle();
        String path = a.getProject().getStickers().get(0).getImagePath();
        assertTrue(new File(path).isFile());
        assertEquals(2, grid(pager).getAdapter().getItemCount());
        assertEquals(View.GONE, ((View) grid(pager).getParent()).findViewById(R.id.text_diy).getVisibility());
        assertEquals(path, ((mobi.charmer.ffplayerlib.resource.ImgStickerRes) new DiyStickerAssetsManager(a, StickerTypeEnum.DIY).getRes(0)).getImageFileName());
    }

    @Test
    public void aCutoutThatCannotBeSavedReturnsNoSticker() throws Exception {
        // A file where the sticker folder belongs: the PNG cannot be written.
        File folder = new File(Environment.getExternalStorageDirectory(), PlayerConfig.rootDirName + "/diySticker");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        Uri photo = Uri.fromFile(png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png")));
        CutoutActivity cutout = Robolectric.buildActivity(CutoutActivity.class, new Intent().putExtra("uri", photo.toString())).setup().get();
        Thread.sleep(200);
        idle();
        // With the save folder blocked, finishing the screen must leave SelectedStickers empty.
        cutout.findViewById(R.id.ivFrameShow).performClick();
        await(cutout::isFinishing);
        assertTrue(SelectedStickers.stickers.isEmpty());
    }

    @Test
    public void theStickerAndTextBarsOfferNoSplit() throws Exception {
        VideoActivity a = open();
        grid(stickerPage(a, 2)).getChildAt(0).performClick();
        assertTrue(itemLabels(a).contains(a.getString(R.string.op_move)));
        assertFalse(itemLabels(a).contains(a.getString(R.string.op_split)));
        // The first tap opens the text panel and the second, inside the panel, adds a text.
        a.findViewById(R.id.textStart).performClick();
        a.getPanel().findViewById(R.id.textStart).performClick();
        idle();
        assertTrue(itemLabels(a).contains(a.getString(R.string.text_color)));
        assertFalse(itemLabels(a).contains(a.getString(R.string.op_split)));
    }

    @Test
    public void aTouchStickersRangeSetInThePanelIsKeptAndClampedToTheProject() throws Exception {
        VideoActivity a = open();
        a.seekTo(2000);
        // A sticker added at 2 s lasts 3 s, so it spans 2000 to 5000.
        grid(stickerPage(a, 2)).getChildAt(0).performClick();
        clickItem(a, a.getString(R.string.op_move));
        StickerTimeControlView range = a.getPanel().findViewById(R.id.timeControlView);
        // This converts the control's pixels to project time across its full 10 s width.
        float msPerPx = 10000f / range.getWidth();
        // Dragging the body from 3.5 s to 9.5 s shifts the sticker by 6000 ms, to 8000–11000. The
        // end is clamped to the project's 10000 ms, and the start stays within two pixels of 8000.
        drag(range, 3500 / msPerPx, 9500 / msPerPx);
        VideoSticker s = a.getProject().getStickers().get(0);
        assertEquals(10000, s.getEndTime());
        assertTrue(Math.abs(s.getStartTime() - 8000) < 2 * msPerPx);
        // Dragging the start handle past the left edge clamps it to 0.
        drag(range, s.getStartTime() / msPerPx, -50);
        assertEquals(0, s.getStartTime());
        // The reopened draft keeps the whole range, 0 to 10000.
        VideoSticker reopened = reopen(a).getProject().getStickers().get(0);
        assertEquals(0, reopened.getStartTime());
        assertEquals(10000, reopened.getEndTime());
    }

    @Test
    public void aTextsColourFontAndAnimationAreKeptOnThatTextOnlyAndSurviveTheDraft() throws Exception {
        VideoActivity a = open();
        a.findViewById(R.id.textStart).performClick();
        a.getPanel().findViewById(R.id.textStart).performClick();
        idle();
        AnimTextSticker first = (AnimTextSticker) a.getProject().getStickers().get(0);
        View panel = a.getPanel();
        Bitmap drawn = first.getBitmap();
        // Colour cell 5 is expected to give #FFFF00, as checked after the reopen. A new bitmap
        // object shows the text was redrawn.
        pickColor(panel, R.id.color_select_view, 5);
        assertNotSame(drawn, first.getBitmap());
        ((SeekBar) panel.findViewById(R.id.opacity_seek_bar)).setProgress(100);
        clickItem(a, a.getString(R.string.text_shadow));
        pickColor(panel, R.id.color_select_view, 1);
        clickItem(a, a.getString(R.string.gif_text_font));
        ((RecyclerView) panel.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        clickItem(a, a.getString(R.string.gif_text_anim));
        ((RecyclerView) panel.findViewById(R.id.recycler_view)).getChildAt(10).performClick();

        a.findViewById(R.id.textStart).performClick();
        a.getPanel().findViewById(R.id.textStart).performClick();
        idle();
        AnimTextSticker second = (AnimTextSticker) a.getProject().getStickers().get(1);
        // The second text starts with the default alpha 255 and white, so the first text's opacity
        // and colour did not carry over to it.
        assertEquals(255, second.getTextAlpha());
        assertEquals(100, first.getTextAlpha());
        assertEquals(Color.WHITE, second.getTextColor());

        // The first text keeps its colour, shadow, font row 1 and animation after the draft is
        // saved and reopened.
        AnimTextSticker kept = (AnimTextSticker) reopen(a).getProject().getStickers().get(0);
        assertEquals(Color.parseColor("#FFFF00"), kept.getTextColor());
        assertTrue(kept.getShadowAlign() != TextDrawer.SHADOWALIGN.NONE);
        assertSame(InstaTextView.getTfList().get(1), kept.getTypeface());
        assertTrue(kept.getAnimText() instanceof JumpAnimText);
        assertNotSame(InstaTextView.getTfList().get(1), second.getTypeface());
    }

    @Test
    public void reopeningTheTextPanelsChangesNoValueAndTheBackgroundLabelsShowTheirOwnValues() throws Exception {
        VideoActivity a = open();
        a.findViewById(R.id.textStart).performClick();
        a.getPanel().findViewById(R.id.textStart).performClick();
        idle();
        AnimTextSticker text = (AnimTextSticker) a.getProject().getStickers().get(0);
        ((SeekBar) a.getPanel().findViewById(R.id.size_seek_bar)).setProgress(85);
        // Opening the colour item twice rebinds its panel, and that must not rewrite the size just
        // set.
        float size = text.getTextSize();
        clickItem(a, a.getString(R.string.text_color));
        clickItem(a, a.getString(R.string.text_color));
        assertEquals(size, text.getTextSize(), 0);

        clickItem(a, a.getString(R.string.text_bg));
        ((SeekBar) a.getPanel().findViewById(R.id.opacity)).setProgress(128);
        ((SeekBar) a.getPanel().findViewById(R.id.round)).setProgress(7);
        // Each background label shows its own slider's value: the opacity label reads "50%" and
        // the round label reads "7".
        assertEquals("50%", ((TextView) a.getPanel().findViewById(R.id.bor_T)).getText().toString());
        assertEquals("7", ((TextView) a.getPanel().findViewById(R.id.shadow_T)).getText().toString());
    }

    @Test
    public void aNewTextKeepsTheColourPanelOpenAndRebindingAPanelLeavesTheFormerTextAlone() throws Exception {
        VideoActivity a = open();
        a.findViewById(R.id.textStart).performClick();
        a.getPanel().findViewById(R.id.textStart).performClick();
        idle();
        AnimTextSticker first = (AnimTextSticker) a.getProject().getStickers().get(0);
        a.findViewById(R.id.textStart).performClick();
        a.getPanel().findViewById(R.id.textStart).performClick();
        idle();
        AnimTextSticker second = (AnimTextSticker) a.getProject().getStickers().get(1);
        // The size slider is still in the panel after the second text is added, so the colour
        // panel stayed open.
        SeekBar size = a.getPanel().findViewById(R.id.size_seek_bar);
        assertNotNull(size);
        size.setProgress(150);
        // The new size applies only to the second text.
        assertTrue(first.getTextSize() != second.getTextSize());

        // Each panel bound to the first text, then to the second, whose values differ.
        float firstSize = first.getTextSize();
        second.setTextAlpha(60);
        second.setBgAlpha(40);
        second.setBgRound(30);
        second.setPaintShadowLayer(TextDrawer.SHADOWALIGN.OFFSET_4);
        ColorItemHeadView head = new ColorItemHeadView(a);
        ColorItemBgView bg = new ColorItemBgView(a);
        ColorItemShadowView shadow = new ColorItemShadowView(a);
        // Each panel is bound to the first text, then to the second. Binding must not copy one
        // text's values into the other.
        for (AnimTextSticker text : new AnimTextSticker[]{first, second}) {
            head.setTextSticker(text);
            bg.setTextSticker(text);
            shadow.setTextSticker(text);
        }
        // A fresh sticker supplies the defaults, which the first text must still have after the
        // panels were rebound.
        AnimTextSticker plain = new AnimTextSticker();
        assertEquals(firstSize, first.getTextSize(), 0);
        assertEquals(plain.getTextAlpha(), first.getTextAlpha());
        assertEquals(plain.getBgAlpha(), first.getBgAlpha());
        assertEquals(plain.getBgRound(), first.getBgRound(), 0);
        assertEquals(plain.getShadowAlign(), first.getShadowAlign());
    }
}
