/*
 * Robolectric tests for the studio screen's two pages and the home screen's draft row: saved
 * drafts go on page 0 and exported videos on page 1. Each test first writes real files, with
 * drafts made through ProjectDraftHolder under the app's files directory and videos placed in the
 * studio save folder. It then builds the activity and clicks through rows and dialogs, checking
 * started intents, files on disk and the rows shown. Lists fill asynchronously, so each row check
 * goes through await, and page reaches a pager page's RecyclerView through its fragment tag.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixrotec.videoeditor.utils.StudioInfoProvider;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.adapters.VideoDraftAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.core.VideoSource;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftManager;
import mobi.charmer.ffplayerlib.part.VideoPart;

@RunWith(RobolectricTestRunner.class)
public class StudioActivityTest {
    /**
     * The application's files directory, which holds the source files saveDraft creates and its
     * drafts subfolder.
     */
    private File filesDir;

    @Before
    public void setUp() {
        filesDir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    @Test
    public void savedDraftShowsOnHomeAndStudioAndOpensEditor() throws Exception {
        // 90 frames at 30 fps is 3 s, which the draft row shows below as 00:03.
        saveDraft("a.mp4", 90);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen adds one child to this row per saved draft, so one draft gives one
        // child.
        LinearLayout row = home.findViewById(R.id.tv_command_check);
        await(() -> row.getChildCount() == 1);

        ActivityController<StudioActivity> controller = Robolectric.buildActivity(StudioActivity.class).setup();
        StudioActivity studio = controller.get();
        RecyclerView drafts = page(studio, 0);
        // Waiting for the duration view as well keeps the cast below from meeting a row that lacks
        // it.
        await(() -> drafts.getChildCount() == 1 && drafts.getChildAt(0).findViewById(R.id.duration) != null);
        View item = drafts.getChildAt(0);
        assertEquals("00:03", ((TextView) item.findViewById(R.id.duration)).getText().toString());

        // Clicking the row's content opens the editor with project_type_key 4 and makes draft 0 of
        // the manager the holder's current draft.
        item.findViewById(R.id.mtrl_child_content_container).performClick();
        Intent started = shadowOf(studio).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("project_type_key", 0));
        assertSame(ProjectDraftManager.getInstance().getDraft(0), ProjectDraftHolder.GetProjectDraft());

        // Back from the editor with a new draft: the page is read again on resume.
        saveDraft("b.mp4", 30);
        // Pausing and resuming runs onResume, which has to reread the drafts folder for the second
        // file to appear.
        controller.pause().resume();
        await(() -> drafts.getChildCount() == 2);
    }

    @Test
    public void deletingDraftAsksAndRemovesItForGood() throws Exception {
        File kept = saveDraft("a.mp4", 30);
        File gone = saveDraft("b.mp4", 60);
        // Making the second draft 5 s newer puts it in row 0, so the deleted row is gone and kept
        // stays.
        gone.setLastModified(kept.lastModified() + 5000);
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        RecyclerView drafts = page(studio, 0);
        await(() -> drafts.getChildCount() == 2);

        // R.id.middle on a draft row asks for deletion, and the dialog's R.id.none button confirms
        // it.
        drafts.getChildAt(0).findViewById(R.id.middle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete draft", text(dialog, R.id.title_text1));
        assertEquals(studio.getString(R.string.delete_draft), text(dialog, R.id.content_text1));
        dialog.findViewById(R.id.none).performClick();
        await(() -> drafts.getChildCount() == 1);
        assertFalse(dialog.isShowing());
        assertFalse(gone.exists());
        assertTrue(kept.exists());

        // A fresh activity rereads the folder, which shows the deletion reached the disk; the
        // remaining 30-frame draft reads 00:01.
        StudioActivity again = Robolectric.buildActivity(StudioActivity.class).setup().get();
        RecyclerView after = page(again, 0);
        await(() -> after.getChildCount() == 1 && after.getChildAt(0).findViewById(R.id.duration) != null);
        assertEquals("00:01", ((TextView) after.getChildAt(0).findViewById(R.id.duration)).getText().toString());
    }

    @Test
    public void damagedAndInvalidDraftsOfferDeletion() throws Exception {
        // A .draft file that holds plain text instead of a saved project is the damaged case.
        File dir = new File(filesDir, "drafts");
        dir.mkdirs();
        File damaged = new File(dir, "1.draft");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write("not a draft".getBytes());
        }
        // The invalid case is a well-formed draft whose source video is deleted right after
        // saving.
        File invalid = saveDraft("gone.mp4", 30);
        new File(filesDir, "gone.mp4").delete();
        // The damaged file is made newer, so it takes row 0 and the invalid draft takes row 1.
        damaged.setLastModified(invalid.lastModified() + 5000);
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        RecyclerView drafts = page(studio, 0);
        await(() -> drafts.getChildCount() == 2);
        // Both broken rows hide the content container that a normal row uses to open the editor.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, drafts.getChildAt(i).findViewById(R.id.mtrl_child_content_container).getVisibility());
        }

        // Clicking the whole row of a broken draft opens the damaged-project dialog, and R.id.none
        // there closes it while the invalid draft's file stays.
        drafts.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(studio.getString(R.string.damage_project), text(dialog, R.id.content_text1));
        dialog.findViewById(R.id.none).performClick();
        assertTrue(invalid.exists());

        drafts.getChildAt(0).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(studio.getString(R.string.damage_project), text(dialog, R.id.content_text1));
        // R.id.never in the same dialog deletes the damaged file and drops its row.
        dialog.findViewById(R.id.never).performClick();
        await(() -> drafts.getChildCount() == 1);
        assertFalse(damaged.exists());
    }

    @Test
    public void exportedVideoIsListedPlayedSharedAndDeleted() throws Exception {
        // Exported videos are listed from the studio save folder, and one empty file is enough to
        // give a row.
        File folder = StudioInfoProvider.getSaveFolder();
        folder.mkdirs();
        File video = new File(folder, "MyMovie_1.mp4");
        video.createNewFile();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        ViewPager pager = studio.findViewById(R.id.main_viewpager);
        // This view switches the pager to page 1, which hides the adding panel and shows the
        // button panel; going back to page 0 at the end reverses both.
        studio.findViewById(R.id.textSpacerNoButtons).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, studio.findViewById(R.id.adding_panel).getVisibility());
        assertEquals(View.VISIBLE, studio.findViewById(R.id.layout_button_panel).getVisibility());
        RecyclerView videos = page(studio, 1);
        // Waiting for play_bt tells a video row apart from the hint row that appears later.
        await(() -> videos.getChildCount() == 1 && videos.getChildAt(0).findViewById(R.id.play_bt) != null);
        View item = videos.getChildAt(0);

        item.findViewById(R.id.play_bt).performClick();
        Intent play = shadowOf(studio).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The video is handed out as a content Uri under the app's FileProvider authority, and the
        // share intent carries that same Uri.
        assertEquals("com.ixrotec.videoeditor.fileprovider", play.getData().getAuthority());
        item.findViewById(R.id.mtrl_internal_children_alpha_tag).performClick();
        Intent share = shadowOf(studio).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(play.getData(), (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The only video's row becomes the hint row: the list reports a changed row, not a removed one.
        List<String> told = new ArrayList<>();
        // The observer is registered after the list has filled, so it records only what the
        // deletion reports.
        videos.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) { told.add("changed " + start); }

            @Override
            public void onItemRangeRemoved(int start, int count) { told.add("removed " + start); }
        });
        // R.id.mini asks to delete the video, and R.id.none in the delete_tips dialog confirms it.
        item.findViewById(R.id.mini).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(studio.getString(R.string.delete_tips), text(dialog, R.id.title_text1));
        dialog.findViewById(R.id.none).performClick();
        // With no videos left, the single row holds add_hint_text, and the adapter reported it as
        // a change at position 0.
        await(() -> videos.getChildCount() == 1 && videos.getChildAt(0).findViewById(R.id.add_hint_text) != null);
        assertFalse(video.exists());
        assertEquals(Arrays.asList("changed 0"), told);

        pager.setCurrentItem(0);
        assertEquals(View.VISIBLE, studio.findViewById(R.id.adding_panel).getVisibility());
        assertEquals(View.GONE, studio.findViewById(R.id.layout_button_panel).getVisibility());
    }

    @Test
    public void afterARecreateThePagesShowTheirListsAndOpenTheDraft() throws Exception {
        // One draft and one exported video give each page exactly one row to find after the
        // recreate.
        saveDraft("a.mp4", 90);
        File folder = StudioInfoProvider.getSaveFolder();
        folder.mkdirs();
        new File(folder, "MyMovie_1.mp4").createNewFile();
        ActivityController<StudioActivity> controller = Robolectric.buildActivity(StudioActivity.class).setup();
        // Recreating destroys and rebuilds the activity, and controller.get() then returns the new
        // instance, so both pages are looked up on it.
        controller.recreate();
        StudioActivity studio = controller.get();
        RecyclerView drafts = page(studio, 0);
        RecyclerView videos = page(studio, 1);
        await(() -> drafts.getChildCount() == 1 && drafts.getChildAt(0).findViewById(R.id.duration) != null);
        await(() -> videos.getChildCount() == 1 && videos.getChildAt(0).findViewById(R.id.play_bt) != null);
        drafts.getChildAt(0).findViewById(R.id.mtrl_child_content_container).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(studio).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aThumbnailLoadedAfterItsRowWasReboundIsNotShownThere() throws Exception {
        File picture = new File(filesDir, "picture.mp4");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File blank = new File(filesDir, "blank.mp4");
        blank.createNewFile();
        List<VideoItemInfo> list = new ArrayList<>();
        for (File file : new File[]{picture, blank}) {
            VideoItemInfo info = new VideoItemInfo();
            info.setPath(file.getPath());
            list.add(info);
        }
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        // A row off the list shown, bound to the picture's video, then to the blank one before the picture came.
        VideoDraftAdapter adapter = new VideoDraftAdapter(studio, null);
        adapter.setMode(2);
        adapter.setData(new ArrayList<>(), list);
        // The adapter is never attached to a RecyclerView; the drafts page only serves as the
        // parent for inflating the holder.
        RecyclerView.ViewHolder row = adapter.createViewHolder(page(studio, 0), 5);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // This runs a fixed number of rounds instead of await because it checks that nothing
        // arrives: about 400 ms of looper time lets the picture's thumbnail load before the row is
        // checked for staying empty.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertNull(((ImageView) row.itemView.findViewById(R.id.thumbnail_iv)).getDrawable());
    }

    /** Saves a one-part project (frames at 30 fps) over a new source file as a new draft; returns the draft file. */
    private File saveDraft(String source, int frames) throws Exception {
        File file = new File(filesDir, source);
        file.createNewFile();
        VideoSource videoSource = new VideoSource();
        videoSource.setPath(file.getPath());
        VideoProject project = new VideoProject();
        project.addVideoPart(new VideoPart(videoSource, 0, frames));
        // Listing the folder before and after the save picks out the one file this save creates.
        List<File> before = drafts();
        // Clearing the current draft lets this save add a new draft file, as the size check below
        // requires.
        ProjectDraftHolder.SetProjectDraft(null);
        CountDownLatch done = new CountDownLatch(1);
        ProjectDraftHolder.SaveMementosToDraft(project, done::countDown);
        // The save completes asynchronously and its callback releases the latch; a save that takes
        // longer than 5 s fails the test.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        List<File> after = drafts();
        after.removeAll(before);
        assertEquals(1, after.size());
        // A short pause keeps consecutive saves from falling in the same millisecond.
        Thread.sleep(2);
        return after.get(0);
    }

    private List<File> drafts() {
        File[] files = new File(filesDir, "drafts").listFiles();
        // listFiles gives null when the folder does not exist yet, which counts as no drafts; the
        // list is copied because the fixed-size Arrays.asList list would reject removeAll.
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }

    /**
     * A ViewPager page is a fragment tagged "android:switcher:<pager id>:<position>", and its root
     * view is the page's RecyclerView; a missing page makes getView throw a NullPointerException.
     */
    private static RecyclerView page(StudioActivity studio, int position) {
        return (RecyclerView) studio.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":" + position).getView();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 200 rounds, each idling the main looper for 20 ms and sleeping 10 ms so other
     * threads can run, which is about 4 s of looper time; the final assert fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
