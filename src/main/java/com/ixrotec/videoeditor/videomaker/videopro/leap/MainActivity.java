/*
 * Serves as a demo hub. On creation it logs the user's country code, starts VideoLeepUtil,
 * registers ad test devices and wires buttons to the other activities, ad calls, rating and
 * more-apps prompts, a font change and a notification. It then requests storage, camera and
 * microphone permissions with code 200. The result handler puts the denied ones into the shared
 * permissionList and shows a dialog whose mode is kept in isOpenSetting. onGrant reads that flag
 * to open the settings page or request again, and onResume closes the settings dialog once those
 * permissions are reported as granted.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixrotec.videoeditor.videomaker.videopro.leap.noticenter.AlarmNoti;
import com.ixrotec.videoeditor.videomaker.videopro.leap.noticenter.NotificationHelper;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.ModUtils;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.MoreApps;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.RateApp;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.VideoLeepClass;
import com.ixrotec.videoeditor.videomaker.videopro.leap.permission.AppMinixCompat;
import com.ixrotec.videoeditor.videomaker.videopro.leap.permission.AppMinixDialog;
import com.ixrotec.videoeditor.videomaker.videopro.leap.permission.AppMinixDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity implements AppMinixDialogListener {
    public static MainActivity mainActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AppMinixDialog appMinixOpenSettingDialog;
    /**
     * True only after a denial for which no rationale is to be shown. It switches onGrant to
     * opening the app settings page and lets onResume dismiss appMinixOpenSettingDialog.
     */
    private boolean isOpenSetting = false;
    /**
     * Shared between request and result. openAcceptPermissions fills it with the permissions to
     * ask for, onRequestPermissionsResult replaces that with the denied ones, and onResume checks
     * whatever it holds at that moment.
     */
    private List<String> permissionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = VideoLeepClass.getUserCountry(this);
        Log.e("AdsUtil", "Locale = " + code);
        VideoLeepUtil.start(this);
        setContentView(ModUtils.getIdLayout(this, "activity_main"));
        // Registers these identifiers with the Audience Network SDK so ads requested on those
        // devices are served as test ads.
        AdSettings.addTestDevice("0eae9bb4-3e94-4dd6-9cf7-289324d3e3ed");
        AdSettings.addTestDevice("9053a0db-30ef-4b25-a035-db77bf5d328e");
        AdSettings.addTestDevice("d5b9ec8b-85ef-45fa-ad11-a9079bdad9eb");

        //*********  Call activity *************
        findViewById(ModUtils.findViewId(this, "btn_start2")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Main2Activity.class));
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_start3")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Main3Activity.class));
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_start4")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Main4Activity.class));
            }
        });

        //*********  ads *************
        findViewById(ModUtils.findViewId(this, "btn_las")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The placement key is passed through as given; callFunctions uses "run_app" and
                // onBackPressed uses "exit_app" for the same helpers.
                VideoLeepUtil.loadAndRunads(MainActivity.this, "run_app4");
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_banner")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this and the native button render into the container named "view_test".
                VideoLeepClass.showBannerWithNameView("banner_demo", MainActivity.this, "view_test");
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_native")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoLeepClass.showNativeWithNameView("native_demo", MainActivity.this, "view_test");
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_rate")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateApp.showRateLater(MainActivity.this, 1, true);
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_more")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreApps.showMoreApp(MainActivity.this, false);
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_crash")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler does not touch the btn_crash view. It applies ModUtils' font to the
                // view named btn_las, which has to be a TextView or a subclass for this assignment
                // to work.
                TextView textView = findViewById(ModUtils.findViewId(MainActivity.this, "btn_las"));
                ModUtils.setFontForTextView(MainActivity.this, textView);
            }
        });
        findViewById(ModUtils.findViewId(this, "btn_noti")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The channel is created before sending because Android 8.0 and later drop
                // notifications posted to a channel that does not exist.
                NotificationHelper.createChannel(MainActivity.this);
                NotificationHelper.sendNotification(MainActivity.this, ModUtils.getLauncherActivity(MainActivity.this),
                        "❤️❤️Pretty Makeup Camera",
                        "Let’s Makeup or take selfies with beautiful features, filters, and stickers!!!\uD83E\uDD70\uD83E\uDD70");
            }
        });
        // Runs after every listener is set, so the permission prompt appears over a fully wired
        // screen.
        openAcceptPermissions();
    }

    /**
     * Makes one call to each ad, rating, more-apps, alarm and redirect helper in turn.
     * showNativeWithView and showBannerWithView both fill the same view_test ViewGroup, while the
     * ...WithNameView calls look that container up by name.
     */
    public void callFunctions() {
        ViewGroup viewGroup = findViewById(ModUtils.findViewId(this, "view_test"));
        VideoLeepClass.showNativeWithView("native_demo", this, viewGroup);
        VideoLeepClass.showBannerWithView("native_demo", this, viewGroup);
        VideoLeepUtil.loadAndRunads(this, "run_app");
        VideoLeepClass.showBannerWithNameView("banner_demo", this, "view_test");
        VideoLeepClass.showBannerOverView("banner_demo", this, 0);
        VideoLeepClass.showNativeWithNameView("native_demo", this, "view_test");
        RateApp.showRateLater(this, 1, false);
        RateApp.showRateNow(this, false);
        MoreApps.showMoreApp(this, false);
        AlarmNoti.setAlarmNotification(this, "20", "0");
        VideoLeepClass.redirectUser(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 200, the one used in openAcceptPermissions, is handled; results for any other
        // code are ignored.
        switch (requestCode) {
            case 200: {
                // Cleared so the list holds only this result's denials. For example, with the
                // camera granted but storage and audio denied, it becomes [WRITE_EXTERNAL_STORAGE,
                // RECORD_AUDIO].
                permissionList.clear();
                // permissions[i] pairs with grantResults[i]. If the request was cancelled, both
                // arrays are empty, the list stays empty and no dialog is shown.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }
                if (!permissionList.isEmpty()) {
                    // If a rationale should be shown, the plain dialog is used and
                    // isOpenSetting=false makes its grant button run openAcceptPermissions again.
                    // Otherwise the dialog's text and button send the user to the settings page.
                    if (AppMinixCompat.shouldShowRequestPermissionRationale(this, permissionList)) {
                        isOpenSetting = false;
                        new AppMinixDialog(this).setListener(this).show();
                    } else {
                        // This is set together with appMinixOpenSettingDialog, so onResume only
                        // dismisses that dialog after it has been created.
                        isOpenSetting = true;
                        appMinixOpenSettingDialog = new AppMinixDialog(this).setListener(this);
                        appMinixOpenSettingDialog.show();
                        appMinixOpenSettingDialog.setTextMessage("If you reject permission, you cannot use this function\nPlease turn on permissions at [Setting] > [Permission]").setGrantButtonMessage("Go to Setting");
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the exit ad is shown; super.onBackPressed is not called, so a back press does not
        // finish the activity here.
        VideoLeepUtil.showAds(this, "exit_app");
    }

    private void openAcceptPermissions() {
        try {
            // Refilled from scratch so denials stored by an earlier result do not carry into this
            // request.
            permissionList.clear();
            permissionList.addAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));

            boolean requestNew = (permissionList != null);
            // The non-short-circuit & evaluates both sides. A request is made only when
            // AppMinixCompat reports the listed permissions as not granted.
            requestNew = !(AppMinixCompat.isGrantedPermission(MainActivity.this, permissionList)) & requestNew;

            //And requestNew is true
            if (requestNew && (!permissionList.isEmpty())) {
                // The array is sized exactly to the list, and code 200 has to match the case in
                // onRequestPermissionsResult.
                AppMinixCompat.requestPermissions(MainActivity.this,
                        permissionList.toArray(new String[permissionList.size()]), 200);
            }
        } catch (Exception e) {
            // A failure is only printed, so no request is made and the screen keeps working
            // without the permissions.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the settings page passes through here. At that point permissionList holds
        // only the permissions denied earlier, so granting those is enough to close the dialog.
        if (isOpenSetting && AppMinixCompat.isGrantedPermission(this, permissionList)) {
            appMinixOpenSettingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called in both onPause and onStop so a dialog shown by VideoLeepUtil is closed once the
        // activity leaves the foreground.
        VideoLeepUtil.dismissDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VideoLeepUtil.dismissDialog();
    }

    // AppMinixDialogListener override
    @Override
    public void onGrant(Dialog dialog) {
        // In settings mode the dialog is left open so onResume can dismiss it after the user
        // returns with the permissions granted.
        if (isOpenSetting) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // The settings page gets its own task, stays out of history and recents, and the user
            // comes back to this activity, which triggers onResume.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        } else {
            // The rationale dialog is closed before asking again; openAcceptPermissions rebuilds
            // the full three-permission list.
            dialog.dismiss();
            openAcceptPermissions();
        }
    }

    @Override
    public void onLater(Dialog dialog) {
        // Only closes the dialog. Denied permissions stay denied and isOpenSetting keeps its value
        // until the next result.
        dialog.dismiss();
    }
}
