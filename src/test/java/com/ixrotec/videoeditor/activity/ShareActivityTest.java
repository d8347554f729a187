/*
 * Robolectric tests run ShareActivity's export of a VideoProject built from zero-filled part
 * files, then check the output file, the progress display, the media-store insert and the studio's
 * video list. Further tests cover the sharing buttons, the Instagram hashtag dialog, ads,
 * cancelling, the recorder-error retry and the cleanup on close. The project reaches the screen
 * through the static ShareActivity.videoProject, and the coding type and project type travel as
 * intent extras. Encoding runs off the main thread, so waitFor repeatedly idles the main looper
 * and sleeps until its condition holds. Before each test, @Before points
 * PlayerConfig.saveFolderPath at the "Chosen" folder and clears FileProvider's root cache.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixrotec.a.AdCenter;
import com.ixrotec.videoeditor.utils.StudioInfoProvider;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.EncodedProgressView;
import com.ixrotec.videoeditor.widgets.SaveProgressWidget;
import com.ixrotec.videoeditor.widgets.TagDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import common.base.core.channel.ShareChannel;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.core.VideoSource;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.ffplayerlib.resource.VideoSticker;
import mobi.charmer.lib.rate.dialog.ExitDialog;
import mobi.charmer.lib.sysutillib.FolderPrefs;

/**
 * LEGACY graphics mode makes each Canvas a ShadowLegacyCanvas that records the paths drawn on it,
 * which the progress-border test reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ShareActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** The folder chosen in Settings. */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Chosen");

    @Before
    public void chooseTheSaveFolder() throws Exception {
        PlayerConfig.saveFolderPath = folder.getPath();
        // FileProvider keeps its roots in a static cache, but each test has new storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection is the only way to reach it; clearing it makes
        // FileProvider rebuild its roots from this test's storage folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void exportWritesTheProjectToTheChosenFolderAndOffersSharing() throws Exception {
        // The project has two parts of 3000 and 2000 bytes.
        ShareActivity activity = export(ShareActivity.CODING_TYPE_EDIT_VIDEO, 3000, 2000).get();
        // The wake lock taken for the export is still held when the done panel appears.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        String path = ShareActivity.videoProject.getSavePath();
        // The folder must hold exactly one entry, the output file, so no temporary file may be
        // left beside it.
        assertArrayEquals(new String[]{new File(path).getName()}, folder.list());
        // The output length is the sum of the part sizes: 3000 + 2000 = 5000.
        assertEquals(5000, new File(path).length());
        // A progress of 1000 is the widget's full scale, shown as "100.00%".
        assertEquals(1000, ((SaveProgressWidget) activity.findViewById(R.id.save_progress)).getProgress());
        assertEquals("100.00%", text(activity, R.id.save_pro_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
        // The expected text includes a full-width colon, exactly as the screen writes it.
        assertEquals("Save to ：" + path, text(activity, R.id.save_done_text));
        assertEquals(context.getString(R.string.videos_to_save_success), ShadowToast.getTextOfLatestToast());
        // The insert the screen makes; Robolectric's media provider then refuses any _data value.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(context.getContentResolver()).getInsertStatements();
        // The last insert is checked, because it is the one the finished export made.
        ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(path, values.getAsString(MediaStore.Video.Media.DATA));
        assertEquals("video/mp4", values.getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals(path, new StudioInfoProvider(activity).getVideoList().get(0).getPath());
    }

    @Test
    public void aRecorderErrorRetriesWithTheLegacyRecorderOnce() throws Exception {
        // saveFolderPath points at a plain file, so the output cannot be written there and the
        // recorder reports an error.
        folder.mkdirs();
        File notAFolder = new File(folder, "file");
        notAFolder.createNewFile();
        PlayerConfig.saveFolderPath = notAFolder.getPath();
        ShareActivity.videoProject = project(100);
        ShareActivity activity = start(ShareActivity.CODING_TYPE_EDIT_VIDEO).get();
        // Two "recorder  onError" logs are expected: one from the first recorder and one from the
        // legacy retry.
        waitFor(() -> errors() == 2);
        // The extra wait and idle give a third attempt time to appear; the count staying at 2
        // proves the retry happens only once.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, errors());
        assertEquals(View.GONE, activity.findViewById(R.id.save_cover).getVisibility());
        // Encoding has ended, so back leaves without asking to cancel.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingAnEditorExportStopsItAndReopensTheEditor() throws Exception {
        // Each part is 1 << 30 = 1,073,741,824 bytes, which makes the export last long enough to
        // cancel it partway through.
        ShareActivity.videoProject = project(1 << 30, 1 << 30);
        ShareActivity activity = start(ShareActivity.CODING_TYPE_EDIT_VIDEO).get();
        TextView percent = activity.findViewById(R.id.save_pro_text);
        // Text in the percent view means encoding has started.
        waitFor(() -> percent.length() > 0);
        activity.findViewById(R.id.back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        // The confirm button is found by its text, because it sits inside the ExitDialog's own
        // layout.
        findText(dialog.getWindow().getDecorView(), context.getString(R.string.recorder_cancel_dialog_positive_btn)).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is reopened with the project type that start() passed in.
        assertEquals(7, editor.getIntExtra("project_type_key", 0));
        String path = ShareActivity.videoProject.getSavePath();
        // While encoding, output goes to the save path plus ".part". After a cancel, that file is
        // removed, nothing is inserted into the media store, and no final file is left.
        waitFor(() -> !new File(path + ".part").exists());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.save_cover).getVisibility());
        assertTrue(shadowOf(context.getContentResolver()).getInsertStatements().isEmpty());
        assertFalse(new File(path).exists());
    }

    @Test
    public void afterExportPlayAndShareHandTheFileToOtherApps() throws Exception {
        // A single part of 100 bytes is enough for these buttons.
        ShareActivity activity = export(ShareActivity.CODING_TYPE_EDIT_VIDEO, 100).get();
        activity.findViewById(R.id.play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // Both play and share hand over a content URI rather than a file path.
        assertEquals("content", play.getData().getScheme());
        activity.findViewById(R.id.stretch).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertEquals("content", more.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class).getScheme());
        // These two buttons aim their intents at fixed app packages taken from ShareChannel.
        activity.findViewById(R.id.submit_area).performClick();
        assertEquals(ShareChannel.YOUTUBE, shadowOf(activity).getNextStartedActivity().getPackage());
        activity.findViewById(R.id.submenuarrow).performClick();
        assertEquals(ShareChannel.WHATSAPP, shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void instagramAsksForHashtagsOnlyWhenTheSettingIsOn() throws Exception {
        ShareActivity activity = export(ShareActivity.CODING_TYPE_EDIT_VIDEO, 100).get();
        FrameLayout host = activity.findViewById(R.id.dialog_view);
        // With the setting on, tapping the button first places a tag dialog inside the dialog_view
        // host. Closing it removes the dialog and starts nothing.
        activity.findViewById(R.id.start).performClick();
        host.getChildAt(0).findViewById(R.id.btnClose).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, host.getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.start).performClick();
        // This button copies TagDialog.defaultTags to the clipboard and then starts Instagram.
        host.getChildAt(0).findViewById(R.id.ln2).performClick();
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals(TagDialog.defaultTags, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ShareChannel.INSTAGRAM, shadowOf(activity).getNextStartedActivity().getPackage());

        // The idle lets the previous dialog finish leaving the host before the child count is
        // checked again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Storing "n" in the pair the settings toggle writes makes the same button go straight to
        // Instagram.
        FolderPrefs.putValue(activity, "sysconfig", "hashtag", "n");
        activity.findViewById(R.id.start).performClick();
        assertEquals(0, host.getChildCount());
        assertEquals(ShareChannel.INSTAGRAM, shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void aUserWhoIsNotVipGetsTheScreenAndNativeAds() throws Exception {
        // HomeActivity runs first; calls is cleared afterwards, so only the ad calls made during
        // the export are checked.
        Robolectric.buildActivity(HomeActivity.class).setup();
        AdCenter.calls.clear();
        export(ShareActivity.CODING_TYPE_EDIT_VIDEO, 100);
        assertTrue(AdCenter.calls.toString(), AdCenter.calls.contains("loadAds:ShareActivity"));
        assertTrue(AdCenter.calls.contains("showNative:native_demo"));
    }

    @Test
    public void closingASpeedExportReleasesItsPartsAndStickers() throws Exception {
        // The sticker is added to the same project object the screen will use, so the test can
        // inspect it after the activity is destroyed.
        ShareActivity.videoProject = project(100);
        VideoProject project = ShareActivity.videoProject;
        project.getStickers().add(new VideoSticker());
        // No part sizes are passed, so export keeps the project set above. Destroying the screen
        // must empty both lists.
        export(ShareActivity.CODING_TYPE_SPEED).pause().stop().destroy();
        assertTrue(project.getVideoParts().isEmpty());
        assertTrue(project.getStickers().isEmpty());
    }

    @Test
    public void theProgressBorderTakesTheStrokeWidthSet() {
        EncodedProgressView border = new EncodedProgressView(context, null);
        border.layout(0, 0, 100, 50);
        // A progress of 1000 draws the full border, so at least one path is recorded for
        // drawn.getDrawnPathPaint(0) to return.
        border.setProgress(1000);
        border.setStrokeWidth(20);
        Canvas canvas = new Canvas();
        border.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        assertEquals(20f, drawn.getDrawnPathPaint(0).getStrokeWidth(), 0f);
    }

    /** Starts an export of the current project, or of a new one of parts of the given sizes, and waits until it is done. */
    private ActivityController<ShareActivity> export(int codingType, int... partSizes) throws Exception {
        // When no sizes are given, the project already in ShareActivity.videoProject is used.
        if (partSizes.length > 0) ShareActivity.videoProject = project(partSizes);
        ActivityController<ShareActivity> controller = start(codingType);
        View panel = controller.get().findViewById(R.id.save_cover);
        // The save_cover panel becomes visible only once the export is done.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        return controller;
    }

    private ActivityController<ShareActivity> start(int codingType) {
        Intent intent = new Intent(context, ShareActivity.class)
                .putExtra(ShareActivity.CODING_TYPE_KEY, codingType).putExtra("project_type_key", 7);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    private VideoProject project(int... sizes) throws IOException {
        VideoProject project = new VideoProject();
        for (int i = 0; i < sizes.length; i++) {
            File file = new File(context.getCacheDir(), "part" + i + ".mp4");
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // setLength makes a zero-filled file of exactly the requested size. Each file then
                // becomes a VideoPart of the project, spanning 0 to 30.
                out.setLength(sizes[i]);
            }
            VideoSource source = new VideoSource();
            source.setPath(file.getPath());
            project.addVideoPart(new VideoPart(source, 0, 30));
        }
        return project;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 1000 rounds, each advancing the main looper by 20 ms and sleeping
        // 5 ms of real time, which gives background work at least 5 s. The final assert fails if
        // the condition still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private static long errors() {
        // The match is exact, including the double space, and only logs under the tag "MyData" are
        // counted.
        return ShadowLog.getLogsForTag("MyData").stream().filter(l -> l.msg.equals("recorder  onError")).count();
    }

    private static String text(ShareActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first search that returns the first TextView whose text matches, or null if none
     * does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
