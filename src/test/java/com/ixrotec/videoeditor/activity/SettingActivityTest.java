/*
 * Robolectric tests drive the settings screen through its views and check what each row stores,
 * shows or starts: the save-folder chooser and how that folder survives an application restart,
 * the hashtag toggle, the restore-purchase toast, the locale-specific policy pages, the social,
 * rating and feedback rows, and the rows hidden when SysConfig.isChina is set. Three helpers do
 * the shared work: start builds a fully set-up activity, click taps a view and returns the next
 * intent it started, and label reads the folder path the screen shows. Several tests change static
 * state (SysConfig.isChina, the PlayerConfig paths, the default Locale), so the @After method puts
 * it back before the next test runs.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.utils.StudioInfoProvider;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.mobi.filebrowser.FolderChooser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.lib.sysutillib.FolderPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Captured once when the class loads, so reset can restore whatever locale the policy test
     * leaves behind.
     */
    private static final Locale LOCALE = Locale.getDefault();

    /**
     * Statics outlive a single test; without this reset a China flag or a stored folder path from
     * one test would change what the next test's screen shows.
     */
    @After
    public void reset() {
        SysConfig.isChina = false;
        // Both paths are cleared so that the next screen reads the folder from preferences instead
        // of a value left in memory.
        PlayerConfig.saveFolderPath = PlayerConfig.saveRootPath = null;
        Locale.setDefault(LOCALE);
    }

    private static SettingActivity start() {
        // setup() runs the activity through create, start and resume, so its views exist and their
        // click listeners are set before any test taps them.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities; if the tap started
     * nothing, the result is null.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.Subpageinfo)).getText().toString();
    }

    @Test
    public void chosenFolderIsStoredShownAndSavedToAfterARestart() {
        File root = Environment.getExternalStorageDirectory();
        File folder = new File(root, "Movies/Mine");
        assertTrue(folder.mkdirs());
        SettingActivity settings = start();
        // With no folder chosen yet, the label falls back to the MyMovie folder under external
        // storage.
        assertEquals(new File(root, "MyMovie").getPath(), label(settings));
        settings.findViewById(R.id.star_2).performClick();
        // The captured request is kept so that both results below are delivered to the same
        // chooser call.
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(FolderChooser.class.getName(), chooser.intent.getComponent().getClassName());
        // A cancelled chooser must leave the shown path as it was.
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(new File(root, "MyMovie").getPath(), label(settings));
        // An OK result carries the chosen folder in "data" and its storage root in "rootPath".
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", folder.getPath()).putExtra("rootPath", root.getPath()));
        assertEquals(folder.getPath(), label(settings));

        // This simulates a cold start: the statics are wiped, the application's onCreate reloads
        // them from preferences, and HomeActivity runs. After that the settings label,
        // StudioInfoProvider and a new project's save path must all point at the chosen folder.
        PlayerConfig.saveFolderPath = PlayerConfig.saveRootPath = null;
        ((MyMovieApplication) RuntimeEnvironment.getApplication()).onCreate();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(folder.getPath(), label(start()));
        assertEquals(folder, StudioInfoProvider.getSaveFolder());
        assertEquals(folder.getPath(), new File(new VideoProject().getSavePath()).getParent());
    }

    @Test
    public void homeDropsAFolderThatIsGone() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The folder sits under a plain file, so no start-up thread left over from another test can make it.
        File file = new File(root, "file");
        assertTrue(file.createNewFile());
        // The result is <root>/file/gone. Because its parent is a plain file, the path can never
        // exist as a directory.
        String gone = file + "/gone";
        // These are the preference names and keys under which the chosen folder and its root are
        // stored.
        FolderPrefs.putString(RuntimeEnvironment.getApplication(), "select_folder_save_prefs_name", "select_folder_save_key", gone);
        FolderPrefs.putString(RuntimeEnvironment.getApplication(), "select_folder_save_root_path", "select_folder_save_root_path_key", root.getPath());
        ((MyMovieApplication) RuntimeEnvironment.getApplication()).onCreate();
        // onCreate loads the stored path without checking it; the missing folder is only noticed
        // later.
        assertEquals(gone, PlayerConfig.saveFolderPath);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // HomeActivity clears both the static and the stored preference, so the settings screen
        // and new projects fall back to MyMovie.
        assertEquals("", PlayerConfig.saveFolderPath);
        assertEquals("", FolderPrefs.getString(RuntimeEnvironment.getApplication(), "select_folder_save_prefs_name", "select_folder_save_key"));
        assertEquals(new File(root, "MyMovie").getPath(), label(start()));
        assertEquals(new File(root, "MyMovie").getPath(), new File(new VideoProject().getSavePath()).getParent());
    }

    @Test
    public void hashtagToggleIsStoredWhereSharingReadsIt() {
        SettingActivity settings = start();
        View toggle = settings.findViewById(R.id.packed);
        // The toggle starts selected, and the sysconfig/hashtag pair already holds "y". The share
        // screen reads this same pair before it asks for hashtags.
        assertTrue(toggle.isSelected());
        assertEquals("y", FolderPrefs.getValue(settings, "sysconfig", "hashtag"));
        toggle.performClick();
        assertFalse(toggle.isSelected());
        assertEquals("n", FolderPrefs.getString(settings, "sysconfig", "hashtag"));
        // A freshly started screen reads the stored "n", which shows the state lives in
        // preferences and not only in the view.
        assertFalse(start().findViewById(R.id.packed).isSelected());
    }

    @Test
    public void restorePurchaseAnswersNotPurchased() {
        SettingActivity settings = start();
        settings.findViewById(R.id.snap).performClick();
        // The toast is only read after the main looper has run whatever the click posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.you_havent_Purchased_yet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void policyRowsOpenTheLocalePageInThePolicyScreen() throws Exception {
        // Each case gives a language, a country and the privacy asset expected for them. Spanish
        // uses only the language prefix, zh_TW and hi_IN use a language_country prefix, and zh_CN
        // falls back to the same default page as en_US.
        String[][] cases = {{"en", "US", "privacy_policy.html"}, {"es", "ES", "es_privacy_policy.html"},
                {"zh", "TW", "zh_TW_privacy_policy.html"}, {"hi", "IN", "hi_IN_privacy_policy.html"}, {"zh", "CN", "privacy_policy.html"}};
        for (String[] c : cases) {
            // The locale is set before start(), so each new screen picks the page for that locale.
            Locale.setDefault(new Locale(c[0], c[1]));
            Intent page = click(start(), R.id.showCustom);
            assertEquals("file:///android_asset/policy/" + c[2], page.getStringExtra("Policy"));
            Intent terms = click(start(), R.id.touch_outside);
            // The terms asset is the privacy name with "privacy" replaced by "user"; for example,
            // es_privacy_policy.html becomes es_user_policy.html.
            String asset = terms.getStringExtra("Policy").substring("file:///android_asset/".length());
            assertEquals(c[2].replace("privacy", "user"), asset.substring("policy/".length()));
            // open throws an IOException when the asset is not packaged, so this line fails the
            // test for any locale whose terms page is missing.
            RuntimeEnvironment.getApplication().getAssets().open(asset).close();
        }
        // After the loop the locale is still zh_CN, the last case.
        Intent page = click(start(), R.id.showCustom);
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
        // The policy screen is built from the same intent. Its content root is a LinearLayout
        // whose first child is the title TextView and whose second is the WebView that loads the
        // "Policy" URL.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, page).setup().get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy.getString(R.string.txt_about2), ((TextView) root.getChildAt(0)).getText());
        assertEquals(page.getStringExtra("Policy"), shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
    }

    @Test
    public void socialRateAndFeedbackRowsStartTheirIntents() {
        SettingActivity settings = start();
        Intent instagram = click(settings, R.id.radio);
        assertEquals(Uri.parse("http://instagram.com/"), instagram.getData());
        // With Instagram not installed, the intent has no package, so any app that handles the web
        // address can open it.
        assertNull(instagram.getPackage());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.instagram.android";
        shadowOf(settings.getPackageManager()).installPackage(app);
        // Once the package is installed, the same row aims its intent at that app.
        assertEquals("com.instagram.android", click(settings, R.id.radio).getPackage());
        assertEquals(Uri.parse("https://www.youtube.com/"), click(settings, R.id.txt_about1).getData());
        settings.findViewById(R.id.smallLabel).performClick();
        // The tap only shows a dialog; it starts no activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Feedback is wrapped in a chooser. The intent inside it is an email (message/rfc822) with
        // a fixed subject.
        Intent chooser = click(settings, R.id.notification_main_column_container);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Feedback to MyMovie", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void chinaBuildHidesSocialPolicyAndPurchaseRows() {
        // The flag is set before the screen starts, because the rows are hidden while it is
        // created.
        SysConfig.isChina = true;
        SettingActivity settings = start();
        for (int id : new int[]{R.id.packed, R.id.radio, R.id.txt_about1, R.id.snap, R.id.showCustom, R.id.touch_outside}) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }
        // The save-folder row stays visible in this mode.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.star_2).getVisibility());
    }
}
