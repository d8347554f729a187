/*
 * Tests the ad flow through the calls AdCenter records and its fill flag: the startup ad on
 * HomeActivity, an ad per registered screen, the loading dialog with failed loads, a failed
 * exit-ad preload and a stored purchase that turns ads off. AdCenter's enabled and fill values are
 * static, so @After restores both for later tests.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap;

import static com.ixrotec.videoeditor.videomaker.videopro.leap.MainActivityTest.click;
import static com.ixrotec.videoeditor.videomaker.videopro.leap.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ixrotec.a.AdCenter;
import com.ixrotec.videoeditor.activity.HomeActivity;
import com.ixrotec.videoeditor.activity.StudioActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoLeepUtilTest {

    @After
    public void resetAdNetwork() {
        AdCenter.setEnableAds(true);
        AdCenter.fill = true;
    }

    @Test
    public void startUpAdOnHomeThenAnAdPerRegisteredScreen() {
        // HomeActivity is built directly rather than through start, so the log is cleared here.
        AdCenter.calls.clear();
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        assertTrue(AdCenter.calls.contains("showAds:run_app"));
        // Only create() runs, so StudioActivity's load and show, keyed by its simple class name,
        // must already happen by onCreate plus idle.
        Robolectric.buildActivity(StudioActivity.class).create();
        idle();
        assertTrue(AdCenter.calls.contains("loadAds:StudioActivity"));
        assertTrue(AdCenter.calls.contains("showAds:StudioActivity"));
    }

    @Test
    public void loadingDialogClosesOnTimeOutAndAFailedLoadCanBeRetried() {
        MainActivity main = MainActivityTest.start();
        // With fill off, each load answers onError once the looper runs.
        AdCenter.fill = false;
        click(main, "btn_las");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Idle delivers the failed load, so the second click must load again, which makes the
        // count 2.
        idle();
        click(main, "btn_las");
        assertEquals(2, AdCenter.calls.stream().filter("loadAndShow:run_app4"::equals).count());
        // After 15 s of looper time, the loading dialog must have closed on its own even though no
        // ad arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedExitAdPreloadClosesNothingAndBackStillExits() {
        AdCenter.fill = false;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // HomeActivity preloads the exit_app ad at startup; its failure must not finish the screen
        // within the next 2 s.
        assertTrue(AdCenter.calls.contains("loadAds:exit_app"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(home.isFinishing());
        MainActivity main = MainActivityTest.start();
        main.onBackPressed();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(main.isFinishing());
    }

    @Test
    public void storedPurchaseStopsFurtherAdLoads() {
        VideoLeepUtil.setBilling(RuntimeEnvironment.getApplication(), true);
        // Checked before start(), which clears the log; the purchase must have turned ads off.
        assertTrue(AdCenter.calls.contains("setEnableAds:false"));
        MainActivity main = MainActivityTest.start();
        click(main, "btn_las");
        main.onBackPressed();
        idle();
        // Neither the button nor back may load or show an ad, yet back must still finish after 1.5
        // s.
        assertFalse(AdCenter.calls.stream().anyMatch(c -> c.startsWith("loadAndShow") || c.startsWith("showAds")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(main.isFinishing());
    }
}
