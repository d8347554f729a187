/*
 * Robolectric tests of MainActivity's demo buttons and of the Main2, Main3 and Main4 screens.
 * start builds MainActivity, drains the main looper so that startup ad calls complete, then clears
 * AdCenter.calls so that each test counts only its own calls. The tests click views found by
 * resource name, then check the next started activity, the recorded ad calls, dialogs,
 * notifications and scheduled alarms. AdCenter state is static and outlives each test, so @After
 * turns ads back on.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrotec.a.AdCenter;
import com.ixrotec.videoeditor.activity.HomeActivity;
import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.noticenter.AlarmNoti;
import com.ixrotec.videoeditor.videomaker.videopro.leap.noticenter.NotificationHelper;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.SharedPreferencesUtil;
import com.ixrotec.videoeditor.videomaker.videopro.leap.permission.AppMinixDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Given to onRequestPermissionsResult in the same order as the denied array, so each result
     * lines up with its permission.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @After
    public void enableAds() {
        // Without this, a test that disables ads would make loads fail in every later test that
        // shares the static AdCenter.
        AdCenter.setEnableAds(true);
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clearing after idle drops the startup calls, so the loadAndShow counts below start from
        // zero.
        AdCenter.calls.clear();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves the id from its name at runtime through getIdentifier, then clicks the view found
     * under it.
     */
    static void click(Activity activity, String id) {
        activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
    }

    static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start. An
     * explicit intent gives its class name and an implicit one gives its action, such as
     * ACTION_VIEW.
     */
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void eachButtonReachesItsHelper() {
        MainActivity main = start();
        click(main, "btn_start2");
        assertEquals(Main2Activity.class.getName(), nextStarted(main));
        click(main, "btn_start3");
        assertEquals(Main3Activity.class.getName(), nextStarted(main));
        click(main, "btn_start4");
        assertEquals(Main4Activity.class.getName(), nextStarted(main));

        // Two clicks before the looper runs give only one loadAndShow, so a click is ignored while
        // a load is pending. After idle answers that load, a third click loads again, which makes
        // the count 2.
        click(main, "btn_las");
        click(main, "btn_las");
        assertEquals(1, AdCenter.calls.stream().filter("loadAndShow:run_app4"::equals).count());
        idle();
        click(main, "btn_las");
        assertEquals(2, AdCenter.calls.stream().filter("loadAndShow:run_app4"::equals).count());
        idle();

        // AdCenter records these two calls under their placement keys banner_demo and native_demo.
        click(main, "btn_banner");
        click(main, "btn_native");
        assertTrue(AdCenter.calls.contains("showBanner:banner_demo"));
        assertTrue(AdCenter.calls.contains("showNative:native_demo"));

        click(main, "btn_rate");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(main, "btn_more");
        assertEquals(Intent.ACTION_VIEW, nextStarted(main));

        // After the crash button, btn_las must still carry the application's TextFont typeface.
        click(main, "btn_crash");
        assertSame(MyMovieApplication.TextFont, ((TextView) view(main, "btn_las")).getTypeface());

        click(main, "btn_noti");
        // The first posted notification must use NotificationHelper.CHANNEL_ID, and its content
        // intent must open HomeActivity.
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backFinishesAfterTheExitAdIsDismissed() {
        MainActivity main = start();
        // AdCenter opens and dismisses the exit ad during idle. img_exit then shows, and the
        // activity must not finish until 1500 ms more of looper time has passed.
        main.onBackPressed();
        idle();
        assertTrue(AdCenter.calls.contains("showAds:exit_app"));
        assertEquals(View.VISIBLE, view(main, "img_exit").getVisibility());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(main.isFinishing());
    }

    @Test
    public void deniedPermissionShowsTheDialogAndALaterGrantClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Setup alone must already request the permissions with request code 200.
        assertEquals(200, shadowOf(main).getLastRequestedPermission().requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // Denied once: the dialog asks again through the system prompt.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Because the rationale flag is set for the camera, this denial gives an AppMinixDialog
        // whose grant button closes it and asks again for all three permissions.
        main.onRequestPermissionsResult(200, PERMISSIONS, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppMinixDialog);
        dialog.findViewById(R.id.grant_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);

        // Denied for good: the dialog sends the user to Settings and closes once all are granted.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        main.onRequestPermissionsResult(200, PERMISSIONS, denied);
        dialog = ShadowDialog.getLatestDialog();
        // When no rationale may be shown, the message and button switch to the settings wording,
        // and the button opens the app's details screen in Settings.
        assertTrue(((TextView) dialog.findViewById(R.id.text_message)).getText().toString().contains("function\nPlease"));
        assertEquals("Go to Setting", ((Button) dialog.findViewById(R.id.grant_button)).getText().toString());
        dialog.findViewById(R.id.grant_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(main));
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The pause/resume cycle triggers the re-check; with all three permissions granted, the
        // dialog must close on resume.
        controller.pause().resume();
        assertFalse(dialog.isShowing());

        // Texts set before the first show are kept.
        AppMinixDialog early = new AppMinixDialog(main).setTextMessage("Allow the camera").setGrantButtonMessage("Allow");
        // Both setters run before show inflates the views, so the texts must be kept and applied
        // when the dialog is shown.
        early.show();
        assertEquals("Allow the camera", ((TextView) early.findViewById(R.id.text_message)).getText().toString());
        assertEquals("Allow", ((Button) early.findViewById(R.id.grant_button)).getText().toString());
    }

    @Test
    public void demoScreensStoreTheFlagShowMoreAppsAndSetTheAlarm() {
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Main2Activity must store the inGallery flag as true and then start MainActivity.
        assertTrue(SharedPreferencesUtil.isTagEnable(main2, "inGallery", false));
        assertEquals(MainActivity.class.getName(), nextStarted(main2));

        ActivityController<Main3Activity> main3 = Robolectric.buildActivity(Main3Activity.class).setup();
        // The first pause/resume cycle starts nothing, and only the second one opens an
        // ACTION_VIEW intent.
        main3.pause().resume();
        assertNull(shadowOf(main3.get()).getNextStartedActivity());
        main3.pause().resume();
        assertEquals(Intent.ACTION_VIEW, nextStarted(main3.get()));

        Main4Activity main4 = Robolectric.buildActivity(Main4Activity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main4.getSystemService(Context.ALARM_SERVICE));
        // Main4Activity must schedule a daily repeating alarm for 11:38 local time. Its saved
        // intent, given to AlarmNoti, must post exactly one notification.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(38, at.get(Calendar.MINUTE));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmNoti().onReceive(main4, fired);
        NotificationManager manager = (NotificationManager) main4.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
