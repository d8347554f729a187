/*
 * Tests the home screen beyond plain navigation: the first-run hint, the partner promo, rate and
 * mail prompts for VIP or China users, ads and store links, permission answers and the row of
 * recent drafts. Several switches live in static state: the China flag, the owned billing list,
 * the ads flag and the held draft. reset puts them back after every test. Drafts are saved through
 * the real draft classes, and tests wait for home's background search by polling with the main
 * looper idled.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.vending.billing.BillingService;
import com.ixrotec.a.AdCenter;
import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.billing.BillingManger;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.PromoDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.core.VideoSource;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.lib.sysutillib.FolderPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {
    /**
     * Package name of the partner app that the effect button promotes or launches.
     */
    private static final String PARTNER = "videoeditor.videoeffects.slideshow.musicvideomaker";
    /**
     * The four permissions home asks for at start; granting all of them is the fully accepted
     * case.
     */
    private static final String[] ALL = {Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    /**
     * Set by start and used by open to pause and resume the most recently started home screen.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void reset() throws Exception {
        SysConfig.isChina = false;
        setVip(false);
        AdCenter.setEnableAds(true);
        ProjectDraftHolder.SetProjectDraft(null);
    }

    private HomeActivity start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(controller.get()).clearNextStartedActivities(); // the permission request
        return controller.get();
    }

    /** Clicks the view, returns the screen it started and resumes home (which re-arms its buttons). */
    private String open(HomeActivity home, int id) {
        // The click's intent is read before pause and resume, so it is the one this button fired.
        home.findViewById(id).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        controller.pause().resume();
        return next.getComponent().getClassName();
    }

    /**
     * owned is static, so the VIP state carries over to every later screen until reset; checkIsPro
     * rereads it and idling runs whatever it posts.
     */
    @SuppressWarnings("unchecked")
    static void setVip(boolean vip) throws Exception {
        Field owned = BillingService.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((List<String>) owned.get(null)).clear();
        if (vip) ((List<String>) owned.get(null)).add("pro");
        BillingManger.getInstance(MyMovieApplication.context).checkIsPro();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 s of wall time. The main looper is idled
     * each round so results handed over from background threads get delivered. The final assert
     * fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Saves a one-part draft through the draft classes; the part's source is a picture file, or missing. */
    static void saveDraft(File source, boolean exists) throws Exception {
        // A 64 × 48 PNG is written only when the source should exist; otherwise the saved draft
        // points at a missing file.
        if (exists) ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", source);
        VideoSource videoSource = new VideoSource();
        videoSource.setPath(source.getPath());
        VideoProject project = new VideoProject();
        project.addVideoPart(new VideoPart(videoSource, 0, 30));
        // The held draft is cleared before saving, and the latch waits up to 5 s for the save
        // callback.
        ProjectDraftHolder.SetProjectDraft(null);
        CountDownLatch saved = new CountDownLatch(1);
        ProjectDraftHolder.SaveMementosToDraft(project, saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        Thread.sleep(5);
    }

    /**
     * The first-run hint shows until help is opened; that click stores 1 under Tag/new_home_help,
     * so a newly started home has the hint gone.
     */
    @Test
    public void buttonsOpenTheirScreensAndHelpHidesTheHint() {
        HomeActivity home = start();
        View hint = home.findViewById(R.id.new_first_hint_layout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(HelpActivity.class.getName(), open(home, R.id.percent));
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(1, FolderPrefs.getInt(home, "Tag", "new_home_help"));
        // Home is resumed between clicks; scrollView and tv_height both lead to StudioActivity.
        assertEquals(StudioActivity.class.getName(), open(home, R.id.scrollView));
        assertEquals(MixGalleryActivity.class.getName(), open(home, R.id.parent_matrix));
        assertEquals(RecommendProActivity.class.getName(), open(home, R.id.transition_layout_save));
        assertEquals(StudioActivity.class.getName(), open(home, R.id.tv_height));
        assertEquals(View.GONE, start().findViewById(R.id.new_first_hint_layout).getVisibility());
    }

    /**
     * Without the partner installed the effect button shows a promo: search_plate opens the
     * partner's store page and dismisses it, img_what_new only dismisses it. Once the package is
     * installed the button launches it directly, and the next resume hides the all view.
     */
    @Test
    public void effectButtonPromotesThePartnerAppOrLaunchesIt() {
        HomeActivity home = start();
        assertEquals(View.VISIBLE, home.findViewById(R.id.all).getVisibility());
        home.findViewById(R.id.transition_current_scene).performClick();
        PromoDialog promo = (PromoDialog) ShadowDialog.getLatestDialog();
        promo.findViewById(R.id.search_plate).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + PARTNER),
                shadowOf(home).getNextStartedActivity().getData());
        assertFalse(promo.isShowing());
        home.findViewById(R.id.transition_current_scene).performClick();
        promo = (PromoDialog) ShadowDialog.getLatestDialog();
        promo.findViewById(R.id.img_what_new).performClick();
        assertFalse(promo.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        PackageInfo partner = new PackageInfo();
        partner.packageName = PARTNER;
        shadowOf(home.getPackageManager()).installPackage(partner);
        home.findViewById(R.id.transition_current_scene).performClick();
        assertEquals(PARTNER, shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.all).getVisibility());
    }

    /**
     * In China mode the effect button shows a rate dialog instead of the promo. As VIP outside
     * China it does the same, the Pro and all views hide, and the mail button opens a chooser
     * around an rfc822 mail intent.
     */
    @Test
    public void vipOrChinaGetsTheRatePromptAndOnlyVipTheMailButton() throws Exception {
        SysConfig.isChina = true;
        HomeActivity home = start();
        assertEquals(home.getString(2131689632), ((android.widget.TextView) home.findViewById(R.id.tv_effect)).getText());
        assertRatePrompt(home);

        SysConfig.isChina = false;
        setVip(true);
        home = start();
        assertEquals(View.VISIBLE, home.findViewById(R.id.transition_position).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.transition_layout_save).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.all).getVisibility());
        assertRatePrompt(home);
        home.findViewById(R.id.transition_position).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Compares the latest dialog before and after the click, so a dialog left from an earlier step
     * cannot pass as the rate prompt.
     */
    private static void assertRatePrompt(HomeActivity home) {
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.transition_current_scene).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotSame(before, rate);
        assertTrue(rate instanceof AlertDialog && rate.isShowing());
    }

    /**
     * The recorded ad calls are cleared first so only the gift click counts; more apps opens a
     * developer page in the store.
     */
    @Test
    public void giftAndMoreAppsReachTheAdSdkAndTheStore() {
        HomeActivity home = start();
        AdCenter.calls.clear();
        home.findViewById(R.id.home_gift).performClick();
        assertTrue(AdCenter.calls.contains("loadAndShow:gift_ads_main"));
        home.findViewById(R.id.home_more_apps).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().startsWith("https://play.google.com/store/apps/developer"));
    }

    /** Grants the given permissions and hands home the system's answer to its request. */
    private static void answerPermissions(HomeActivity home, String... granted) {
        // Each result comes from checkSelfPermission on the asked name, so anything not granted is
        // answered as denied. The last request's code is passed back as the system would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = home.checkSelfPermission(asked[i]);
        }
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One draft exists before start and the first search shows it. A second draft saved before the
     * permission answer appears because answering searches again.
     */
    @Test
    public void grantedPermissionsSearchTheDrafts() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        saveDraft(new File(dir, "a.png"), true);
        HomeActivity home = start();
        assertEquals(4, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
        ViewGroup row = home.findViewById(R.id.tv_command_check);
        waitFor(() -> row.getChildCount() == 1);
        saveDraft(new File(dir, "b.png"), true);
        answerPermissions(home, ALL);
        waitFor(() -> row.getChildCount() == 2);
        assertFalse(home.isFinishing());
    }

    /**
     * Storage and wake lock alone keep home open with no toast, so the audio permissions are
     * optional; with storage denied, home toasts and finishes. The explicit deny is needed because
     * the earlier grant in this test still stands.
     */
    @Test
    public void deniedRequiredPermissionToastsAndCloses() {
        HomeActivity home = start();
        answerPermissions(home, Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(home.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        home = start();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermissions(home, Manifest.permission.WAKE_LOCK, Manifest.permission.RECORD_AUDIO);
        assertEquals(home.getString(2131689952), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    /**
     * Four drafts with existing pictures and one whose picture is missing; the row stops at three.
     * Thumbnails load in the background, so each is awaited before the first draft is opened as
     * project type 4 with a first video path that exists.
     */
    @Test
    public void draftRowShowsThreeValidDraftsAndOpensOne() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        for (int i = 0; i < 4; i++) saveDraft(new File(dir, i + ".png"), true);
        saveDraft(new File(dir, "gone.png"), false);
        HomeActivity home = start();
        ViewGroup row = home.findViewById(R.id.tv_command_check);
        waitFor(() -> row.getChildCount() == 3);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_width).getVisibility());
        for (int i = 0; i < 3; i++) {
            ImageView thumb = row.getChildAt(i).findViewById(R.id.ll_call_later);
            waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
        }
        row.getChildAt(0).findViewById(R.id.mtrl_child_content_container).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(4, edit.getIntExtra("project_type_key", 0));
        assertNotNull(ProjectDraftHolder.GetProjectDraft());
        assertTrue(new File(ProjectDraftHolder.GetProjectDraft().getNowMemento().firstVideoPath()).isFile());
    }
}
