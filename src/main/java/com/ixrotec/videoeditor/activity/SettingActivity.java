/*
 * Builds a settings screen: onCreate inflates the layout, applies the shared application typeface
 * to a fixed set of labels, shows the save folder and the version string, and wires click handlers
 * for social links, rating, mail feedback, a hashtag toggle, folder choice, purchase restore and
 * two policy pages. Choosing a folder starts FolderChooser with request code 210, and
 * onActivityResult writes the returned path into PlayerConfig, FolderPrefs and pathText. The
 * hashtag flag lives in FolderPrefs under "sysconfig"/"hashtag" and is read at creation and on
 * each toggle. When SysConfig.isChina is set, the restore entry and several social and policy rows
 * are hidden.
 */
package com.ixrotec.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.billing.BillingManger;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.mobi.filebrowser.FolderChooser;

import java.util.Locale;

import shared.base.lib.check.AppChecker;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.lib.activity.FragmentActivityTemplate;
import mobi.charmer.lib.rate.RateManager;
import mobi.charmer.lib.sysutillib.FolderPrefs;

public class SettingActivity extends FragmentActivityTemplate {
    /**
     * Kept as a field so the toggle listener can change its selected state after onCreate has
     * returned.
     */
    private View btnHashtag;
    /**
     * Kept as a field so onActivityResult can show a newly chosen folder after the chooser
     * returns.
     */
    private TextView pathText;
    /**
     * True while no restore check is pending; the restore handler clears it on a tap and the
     * billing callback sets it again, so taps made while a check runs do nothing.
     */
    private boolean firstRestoreClick=true;
    /**
     * Joins PlayerConfig.appName with the package versionName, so an app name "Editor" and a
     * version "2.1" give "Editor2.1"; if the package lookup fails, the result is an empty string.
     */
    private String getVersion() {
        String version = "";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version =    info.versionName;
            version = PlayerConfig.appName+version;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        return version;
    }
    // Mirrors the back image horizontally for right-to-left layouts.
    private void setScaleBack(){
        ImageView imv = (ImageView) findViewById(R.id.TextView19);
        // The mirrored copy has the same width, height and pixel config as the decoded drawable.
        Bitmap bitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.e5);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap target = Bitmap.createBitmap(w, h, bitmap.getConfig());
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        // Scaling x by -1 flips the image around x = 0, so all pixels land at negative x; the
        // following translate by w moves them back, sending x = 0 to w and x = w to 0.
        matrix.setScale(-1, 1);
        matrix.postTranslate(w, 0);
        canvas.drawBitmap(bitmap, matrix, paint);
        imv.setImageBitmap(target);
    }
    /**
     * The id must belong to a TextView in the current layout, or the cast or the call on a missing
     * view throws.
     */
    private void  setTextFace(int id){
        TextView textView = (TextView) findViewById(id);
        textView.setTypeface(MyMovieApplication.TextFont);
    }
    /**
     * Builds a mail intent whose recipient is chosen from the VIP status, with an empty CC list
     * and a subject made from the app name; any Throwable is printed and swallowed, so a failed
     * launch leaves the screen as it was.
     */
    private void toMailFeedback(Activity activity) {
        try {
            String[] tos = {"feedback@mail.example"};
            Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            if(BillingManger.getInstance(MyMovieApplication.context).isVIPUser()){
                tos[0] = "feedback@mail.example";
            }else{
                tos[0] = "feedback@mail.example";
            }

            String[] ccs = {};
            intent.putExtra(Intent.EXTRA_EMAIL, tos);
            intent.putExtra(Intent.EXTRA_CC, ccs);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback to " + PlayerConfig.appName);
            // The message/rfc822 type limits the chooser to apps that handle mail messages.
            intent.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Same mail intent as the feedback one, but with a fixed recipient, a localization subject and
     * a body ending in "Language:" plus a newline for the sender to complete; exceptions are
     * printed and swallowed.
     */
    private void toMailLocalization(){
        try {

            Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            String[] tos = {"feedback@mail.example"};
            String[] ccs = {};
            intent.putExtra(Intent.EXTRA_EMAIL, tos);
            intent.putExtra(Intent.EXTRA_CC, ccs);
            intent.putExtra(Intent.EXTRA_TEXT, "I would like to help you translate the Video Editor. Please contact me. Language:" + "\n");

            intent.putExtra(Intent.EXTRA_SUBJECT, "Localization to " + PlayerConfig.appName);
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, "Choose Email Client"));
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 210:
                    String path = data.getStringExtra("data");
                    String rootPath=data.getStringExtra("rootPath");
                    if(path!=null&&!path.equals("")){
                        PlayerConfig.saveFolderPath=path;
                        PlayerConfig.saveRootPath=rootPath;
                        // Writing to FolderPrefs keeps the choice after the process ends, while
                        // the PlayerConfig fields carry it for the current run.
                        FolderPrefs.putValue(SettingActivity.this, "select_folder_save_prefs_name",
                                "select_folder_save_key", path);
                        FolderPrefs.putValue(SettingActivity.this, "select_folder_save_root_path",
                                "select_folder_save_root_path_key", rootPath);
                        pathText.setText(path);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_navigation_item_separator);

        // Only Arabic configurations mirror the back image; other locales keep the drawable set by
        // the layout.
        if(SysConfig.isArabic)
            setScaleBack();

        findViewById(R.id.standard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each id here is passed to setTextFace, so each must name a TextView in this layout.
        int[] tvIds={
                R.id.dot,
                R.id.TextView61,
                R.id.TextView7,
                R.id.TextView5,
                R.id.TextView2,
                R.id.TextView3,
                R.id.TextView59,
                R.id.TextView8,
                R.id.TextView4,
                R.id.TextView60,
                R.id.TextView6,
                R.id.TextView9,
                R.id.DrawOrder3,
                2131231924,
                R.id.device_name_change
        };
        int len=tvIds.length;
        for(int i=0;i<len;i++){
            setTextFace(tvIds[i]);
        }


        pathText=(TextView)findViewById(R.id.Subpageinfo);
        // The label shows the chosen folder, or the external storage path plus the app name when
        // none is chosen.
        String appPath= Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +PlayerConfig.appName;
        pathText.setText(PlayerConfig.saveFolderPath == null || PlayerConfig.saveFolderPath.isEmpty() ? appPath : PlayerConfig.saveFolderPath);


        TextView versionText = (TextView) findViewById(R.id.txt_about4TV);
         // An empty string is shown when the package lookup fails.
         String version = getVersion();
        versionText.setText(version);

        findViewById( R.id.radio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Instagram is installed, the intent is pinned to its package; if starting it
                // throws, the same URL is opened without a package so any handler, such as a
                // browser, can take it.
                if(AppChecker.isInstagramInstalled(SettingActivity.this)){

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                                Uri.parse("http://instagram.com/"));

                        intent.setPackage("com.instagram.android");

                        startActivity(intent);
                    } catch (Exception e) {
                        Uri uri = Uri.parse("http://instagram.com/");
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }

                }else{
                    Uri uri = Uri.parse("http://instagram.com/");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            }
        });

        findViewById( R.id.txt_about1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the Instagram entry: pin to the YouTube package when it is
                // installed, and fall back to an unpinned view intent if that launch throws or the
                // app is absent.
                if(AppChecker.isYoutubeInstalled(SettingActivity.this)){

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                                Uri.parse("https://www.youtube.com/"));

                        intent.setPackage("com.google.android.youtube");

                        startActivity(intent);
                    } catch (Exception e) {
                        Uri uri = Uri.parse("https://www.youtube.com/");
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }

                }else{
                    Uri uri = Uri.parse("https://www.youtube.com/");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            }
        });

        findViewById( R.id.smallLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateManager.showRateDialog(SettingActivity.this);
            }
        });

        findViewById( R.id.notification_main_column_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMailFeedback(SettingActivity.this);
            }
        });
        btnHashtag = findViewById(R.id.packed);
        btnHashtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing value counts as "y", so the first tap after install stores "n" and
                // deselects the button; after that, each tap flips between "n" (deselected) and
                // "y" (selected).
                String hashtag = FolderPrefs.getValue(SettingActivity.this, "sysconfig", "hashtag");
                if (hashtag == null || "y".equals(hashtag)) {
                    FolderPrefs.putValue(SettingActivity.this, "sysconfig", "hashtag", "n");
                    btnHashtag.setSelected(false);
                } else {
                    FolderPrefs.putValue(SettingActivity.this, "sysconfig", "hashtag", "y");
                    btnHashtag.setSelected(true);
                }
            }
        });
        // At creation a missing value is written as "y", so the flag defaults to on and is stored
        // from the first visit; every value other than null or "y" shows the button as off.
        String hashtag = FolderPrefs.getValue(SettingActivity.this, "sysconfig", "hashtag");
        if (hashtag == null || "y".equals(hashtag)) {
            FolderPrefs.putValue(SettingActivity.this, "sysconfig", "hashtag", "y");
            btnHashtag.setSelected(true);
        } else {
            btnHashtag.setSelected(false);
        }
        findViewById(R.id.star_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, FolderChooser.class);
                // The request code 210 must match the case handled in onActivityResult, or the
                // chosen folder is dropped.
                startActivityForResult(intent, 210);
            }
        });
        findViewById(R.id.snap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(firstRestoreClick) {
                    firstRestoreClick=false;
                    // checkIsPro starts the check, and the listener registered next receives the
                    // outcome through updateUI.
                    BillingManger.getInstance(MyMovieApplication.context).checkIsPro();
                    BillingManger.getInstance(MyMovieApplication.context).setListener(new BillingManger.updateListener() {
                        @Override
                        public void updateUI() {
                            // Resets the guard first so the user can retry, then reports by toast
                            // whether the account is now a VIP user.
                            firstRestoreClick=true;
                            if (BillingManger.getInstance(MyMovieApplication.context).isVIPUser()) {
                                Toast.makeText(SettingActivity.this, R.string.restore_purchase_successful, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SettingActivity.this, R.string.you_havent_Purchased_yet, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        // Restore purchases is hidden when SysConfig.isChina is set and shown otherwise.
        if(SysConfig.isChina){
            findViewById(R.id.snap).setVisibility(View.GONE);
        }else {
            findViewById(R.id.snap).setVisibility(View.VISIBLE);
        }

        //渠道区分
        if(SysConfig.isChina){
            // Under SysConfig.isChina the hashtag toggle, the YouTube and Instagram entries and
            // both policy entries are hidden, along with the other rows listed here.
            findViewById(R.id.TextView61).setVisibility(View.GONE);
            findViewById(R.id.packed).setVisibility(View.GONE);

            findViewById(R.id.TextView59).setVisibility(View.GONE);
            findViewById(R.id.txt_about1).setVisibility(View.GONE);

            findViewById(R.id.radio).setVisibility(View.GONE);
            findViewById(R.id.TextView60).setVisibility(View.GONE);

            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.suspect).setVisibility(View.GONE);

            findViewById(R.id.touch_outside).setVisibility(View.GONE);
            findViewById(R.id.showCustom).setVisibility(View.GONE);

        }

        findViewById(R.id.showCustom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arabic, Spanish, Portuguese and Russian get a file prefixed with the language;
                // hi-IN, zh-HK and zh-TW get a language_country prefix; every other locale gets
                // the default file. Since && binds tighter than ||, each language and country pair
                // is tested together: zh-TW gives zh_TW_privacy_policy.html, while zh-CN falls to
                // privacy_policy.html.
                String language = Locale.getDefault().getLanguage();
                String country = Locale.getDefault().getCountry();
                String policy ="";
                if("ar".equals(language) || "es".equals(language)|| "pt".equals(language)|| "ru".equals(language)) {
                    policy = "file:///android_asset/policy/" + language + "_privacy_policy.html";
                }else if("hi".equals(language) && "IN".equals(country) || "zh".equals(language) && "HK".equals(country)|| "zh".equals(language) && "TW".equals(country) ) {
                    policy = "file:///android_asset/policy/" + language+"_"+country + "_privacy_policy.html";
                }else{
                    policy = "file:///android_asset/policy/privacy_policy.html";

                }
                // PrivacyPolicyActivity reads the asset path from "Policy" and the title from
                // "name".
                Intent intent = new Intent(SettingActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("Policy", policy);
                intent.putExtra("name",getResources().getString(R.string.txt_about2));
                SettingActivity.this.startActivity(intent);
            }
        });

        findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same locale rule as the privacy entry, but it picks the _user_policy.html files
                // and takes its title from the triple_rate_text_privacy string.
                String language = Locale.getDefault().getLanguage();
                String country = Locale.getDefault().getCountry();
                String policy ="";
                if("ar".equals(language) || "es".equals(language)|| "pt".equals(language)|| "ru".equals(language)) {
                    policy = "file:///android_asset/policy/" + language + "_user_policy.html";
                }else  if("hi".equals(language) && "IN".equals(country) || "zh".equals(language) && "HK".equals(country) || "zh".equals(language) && "TW".equals(country)) {
                    policy = "file:///android_asset/policy/" + language+"_"+country + "_user_policy.html";
                }else{
                    policy = "file:///android_asset/policy/user_policy.html";

                }
                Intent intent = new Intent(SettingActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("Policy", policy);
                intent.putExtra("name",getResources().getString(R.string.triple_rate_text_privacy));
                SettingActivity.this.startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Adds no cleanup beyond the superclass teardown.
        super.onDestroy();
    }
}
