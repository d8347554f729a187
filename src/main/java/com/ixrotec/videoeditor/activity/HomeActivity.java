/*
 * Builds the home screen: onCreate wires the launch buttons, starts the runtime permission
 * request, registers a billing listener, and loads a splash ad by reflection when
 * SysConfig.isChina is set. Each onStart reloads the background bitmap and calls searchDraft.
 * searchDraft scans drafts on a worker thread and posts showDraftRunnable to the main-thread
 * handler. That runnable shows up to three valid drafts, and each draft's thumbnail is decoded on
 * its own background thread. The shared clickButton flag lets only one guarded button start an
 * activity until onResume clears it. onStop recycles the background image and every draft
 * thumbnail.
 */
package com.ixrotec.videoeditor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.billing.BillingManger;
import com.ixrotec.videoeditor.utils.AppInitializer;
import com.ixrotec.videoeditor.utils.PermissionRequester;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.videomaker.videopro.leap.VideoLeepUtil;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.MoreApps;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.RateApp;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.VideoLeepClass;
import com.ixrotec.videoeditor.widgets.MessageDialog;
import com.ixrotec.videoeditor.widgets.PromoDialog;
import com.ixrotec.videoeditor.widgets.UpdateWarnView;
import com.mobi.filebrowser.utils.PathChecker;

import shared.base.lib.ad.SplashAd;
import shared.base.lib.apps.AppLauncher;
import shared.base.lib.bitmap.BitmapUtils;
import shared.base.lib.check.AppChecker;
import shared.base.lib.constants.InstagramConstants;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.utils.FrameLoader;
import mobi.charmer.ffplayerlib.manager.PlayerManager;
import mobi.charmer.ffplayerlib.utils.ThumbnailLoader;
import mobi.charmer.ffplayerlib.mementos.ProjectDraft;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftManager;
import mobi.charmer.ffplayerlib.mementos.ProjectMemento;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.lib.activity.FragmentActivityTemplate;
import mobi.charmer.lib.rate.RateManager;
import mobi.charmer.lib.sysutillib.FolderPrefs;
import mobi.charmer.lib.sysutillib.ScreenUtil;

/**
 * Serves as its own PermissionRequester callback. Either onPermissionsSatisfied or
 * onPermissionsFailed decides whether the screen stays open and whether drafts are rescanned.
 */
public class HomeActivity extends FragmentActivityTemplate implements PermissionRequester.PermissionCallback {
    /**
     * Help-hint marker stored in the "Tag" preference group under HOME_HELP_KEY. Any stored value
     * of 1 or more hides the first-use hint when the screen is created.
     */
    private static final int HOME_HELP_VALUE = 1;
    private static final String HOME_HELP_KEY = "new_home_help";
    public static final String UPDATE_KEY = "update_key";
    public static final int UPDATE_KEY_CODE = 202003;

    private RelativeLayout rlBgView;
    private View editButton;
    private View proButton;
    private View proMailButton;

    private View settingButton;
    private View effectButton;
    private View helpButton;
    private PermissionRequester mPermissionsHelper;
    /**
     * Set true by onPermissionsSatisfied, by onPermissionsFailed when the minimum set is still
     * granted, or by the recheck in onResume.
     */
    private boolean mPermissionsSatisfied = false;
    /**
     * Static handle to the live home screen. It is set in onCreate and cleared in onDestroy only
     * while it still points at this instance.
     */
    public static HomeActivity mHome;
    /**
     * Computed once, when the class is loaded, from the external storage root.
     */
    public static final String dir = Environment.getExternalStorageDirectory().getPath() + "/MyMovie/.music/";

    //防止按钮多次点击
    private boolean clickButton;
    private LinearLayout draftContainer;
    /**
     * Thumbnail views currently shown. Access is guarded by synchronizing on the list itself,
     * because onStop and showDraftRunnable both recycle and clear it.
     */
    private List<ImageView> draftImageViews;
    private UpdateWarnView updateWarnView;
    private ImageView bgImage;
    private RelativeLayout startLayout;
    /**
     * Created during field initialization on the main thread, so everything posted to it runs on
     * the UI thread. onDestroy drops all of its pending callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Stays null unless the reflective load in loadTTSplashAd produced a SplashAd. Every use
     * checks for null first.
     */
    private SplashAd loadSplashTTAD;

    boolean isCreate = true;

    private boolean isCreateAD = true;

    ImageView ad_identification;
    private TextView effectText;
    private ImageView effectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VideoLeepUtil.start(this);
        // The theme is applied before super.onCreate and setContentView so that the window and
        // inflated views pick it up.
        setTheme(2131755293);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_bottom_sheet_dialog);
        // Schedules the native ad placement 3 s after creation through a separate Handler.
        showNative(HomeActivity.this);

        mHome = this;

        //显示帮助界面
        if (FolderPrefs.getInt(this, "Tag", HOME_HELP_KEY) >= HOME_HELP_VALUE) {
            findViewById(R.id.new_first_hint_layout).setVisibility(View.GONE);
        }

        startLayout = (RelativeLayout) findViewById(R.id.sub_menuarrow);
        //设置点击方法
        settingButton = findViewById(R.id.progress_circular);
        editButton = findViewById(R.id.parent_matrix);
        effectButton = findViewById(R.id.transition_current_scene);

        effectText= findViewById(R.id.tv_effect);
        effectImage = findViewById(R.id.icon_effect);

        helpButton = findViewById(R.id.percent);

        rlBgView = (RelativeLayout) findViewById(R.id.rl_bgview);

        // Guarded by clickButton, so a double tap opens settings only once.
        settingButton.setOnClickListener(view -> {
            if (!clickButton) {
                clickButton = true;
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
            }

        });
        editButton.setOnClickListener(view -> {
            if (!clickButton) {
                clickButton = true;
                startActivity(new Intent(HomeActivity.this, MixGalleryActivity.class));
            }
        });

        // Not guarded by clickButton. VIP users and the China build get the rate prompt. Otherwise
        // the companion package's home activity is launched when it is installed, and a promo
        // dialog is shown when it is not. setEffectState applies the same branches to the button's
        // icon and text.
        effectButton.setOnClickListener(view -> {
            if (BillingManger.getInstance(MyMovieApplication.context).isVIPUser()){
                RateManager.showRate(this);
            }else {
                if (SysConfig.isChina){
                    RateManager.showRate(this);
                }else {
                    if(AppLauncher.isInstalled(this, "videoeditor.videoeffects.slideshow.musicvideomaker")){
                        AppLauncher.launch(this, "videoeditor.videoeffects.slideshow.musicvideomaker",
                                "videoeditor.videoeffects.slideshow.musicvideomaker.movieeffects.activity.HomeActivity");
                    }else {
                        new PromoDialog(this).show();
                    }
                }
            }

        });

        helpButton.setOnClickListener(view -> {
            if (!clickButton) {
                clickButton = true;
                // The marker is stored only on the first visit, and that visit also hides the hint
                // at once instead of waiting for the next onCreate.
                if (FolderPrefs.getInt(this, "Tag", HOME_HELP_KEY) != HOME_HELP_VALUE) {
                    FolderPrefs.putInt(this, "Tag", HOME_HELP_KEY, HOME_HELP_VALUE);
                    findViewById(R.id.new_first_hint_layout).setVisibility(View.GONE);
                }

                startActivity(new Intent(HomeActivity.this, HelpActivity.class));

            }
        });

        findViewById(R.id.scrollView).setOnClickListener(v -> {
            if (!clickButton) {
                clickButton = true;
                startActivity(new Intent(this, StudioActivity.class));
            }
        });

        // checkVIP controls whether this button is visible.
        proButton = findViewById(R.id.transition_layout_save);
        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show recommend
                Intent intent = new Intent(HomeActivity.this, RecommendProActivity.class);
                startActivity(intent);
                // Called right after startActivity so the custom enter and exit animations replace
                // the default transition.
                overridePendingTransition(R.anim.recommend_in, R.anim.main_return_out);
            }
        });

        proMailButton  = findViewById(R.id.transition_position);
        proMailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toMailFeedback(HomeActivity.this);
            }
        });

        ad_identification = findViewById(R.id.all);

        bgImage = (ImageView) findViewById(R.id.miniControlFrame);

        draftContainer = (LinearLayout) findViewById(R.id.tv_command_check);

        // Permissions are requested only when the platform needs runtime grants.
        if (PermissionRequester.needsRuntimePermissions()) {
            setupPermissions();

        }
        // Whenever the billing state changes, checkVIP runs, so the pro, mail, and effect buttons
        // update without restarting the screen.
        BillingManger.getInstance(MyMovieApplication.context).setListener(new BillingManger.updateListener() {
            @Override
            public void updateUI() {
                checkVIP();
            }
        });

        // The splash ad is attempted only in the China build.
        if (SysConfig.isChina) {
            loadTTSplashAd();
        }

        loadInterstitial();

        //初始化文件选择模块的文件路径
        iniSaveFolderPath();
        draftImageViews = new ArrayList<>();

        // Each id is cast to TextView, so every id passed here must name a TextView, or the cast
        // throws ClassCastException.
        setTextFont(R.id.toolbar_actionbar, R.id.parallax, R.id.tv_effect, R.id.tv_pip, R.id.iv_logo, R.id.rectangle_2);
        // AppInitializer.init runs on a background thread after a 100 ms pause, so onCreate
        // returns first. An interrupt only prints its trace, and init still runs.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AppInitializer.init(MyMovieApplication.context);
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, when a splash ad exists and its onBack returns false, the rate prompt is
        // offered; the key is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && loadSplashTTAD != null){
            if (!loadSplashTTAD.onBack()){
                RateApp.showRateLater(this, 1, true);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loadSplashTTAD != null){
            loadSplashTTAD.setCanJump(false);
        }
    }
    //判断权限
    private void setupPermissions() {
        // The permission list depends on whether a particular ad class is on the classpath.
        mPermissionsHelper = PermissionRequester.create(this);
        Class tencentSplashClass = null;

        // A missing class only prints a trace and leaves tencentSplashClass null, which selects
        // the shorter permission list.
        try {
            tencentSplashClass = Class.forName("mobi.charmer.tencentad.advertisement.TencentSplashAD");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (tencentSplashClass != null) {
            // With the ad class present, phone state and coarse location are requested in addition
            // to the four core permissions.
            mPermissionsHelper.requestPermissions(Manifest.permission.WAKE_LOCK,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            mPermissionsHelper.requestPermissions(Manifest.permission.WAKE_LOCK,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,Manifest.permission.MODIFY_AUDIO_SETTINGS);
        }
    }

    @Override
    public void onPermissionsFailed(String[] deniedPermissions) {
        Class tencentSplashClass = null;
        try {
            tencentSplashClass = Class.forName("mobi.charmer.tencentad.advertisement.TencentSplashAD");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (tencentSplashClass != null) {
            if (mPermissionsHelper.hasPermissions(Manifest.permission.WAKE_LOCK,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
                mPermissionsSatisfied = true;
            } else {
                mPermissionsSatisfied = false;
                Toast.makeText(this, getResources().getString(2131689952), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            if (mPermissionsHelper.hasPermissions(Manifest.permission.WAKE_LOCK,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                mPermissionsSatisfied = true;
            } else {
                mPermissionsSatisfied = false;
                Toast.makeText(this, getResources().getString(2131689952), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public void onPermissionsSatisfied() {
        mPermissionsSatisfied = true;
        searchDraft();
    }

    @Override
    protected void onResume() {
        // The splash ad is resumed before super.onResume.
        if (loadSplashTTAD != null){
            loadSplashTTAD.onResume();
        }

        super.onResume();

        // Re-enables the guarded buttons after returning from any screen they opened.
        clickButton = false;

        // If setupPermissions never ran, mPermissionsHelper is null and permissions count as
        // satisfied. Otherwise hasPermissions is called with no arguments.
        if (PermissionRequester.needsRuntimePermissions()) {
            if (!mPermissionsSatisfied) {
                if (mPermissionsHelper != null) {
                    if (mPermissionsHelper.hasPermissions()) {
                        mPermissionsSatisfied = true;
                    }
                } else {
                    mPermissionsSatisfied = true;
                }
            }
        }

        if (!SysConfig.isChina) {
            if (isCreate) {
                isCreate = false;
            }

        }

        // Refreshes the pro, mail, and effect button states on every resume.
        checkVIP();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloaded on each start because onStop recycles this bitmap.
        Bitmap bitmap = BitmapUtils.loadBitmap(getResources(), "home/img_home_bg.jpg");
        bgImage.setImageBitmap(bitmap);
        // Rescans on every start so drafts saved in other screens appear when the user returns.
        searchDraft();
    }

    @Override
    protected void onStop() {
        // An exception from super.onStop or the splash ad is only printed, so the recycling below
        // still runs.
        try {
            super.onStop();
            if (loadSplashTTAD != null){
                loadSplashTTAD.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BitmapUtils.recycle(bgImage);
        // Synchronizes with showDraftRunnable, which also recycles and clears this list.
        synchronized (draftImageViews) {
            for (ImageView iv : draftImageViews) {
                BitmapUtils.recycle(iv);
            }
            draftImageViews.clear();
        }
    }

    /**
     * Runs on the main thread after searchDraft's scan. It removes the old tiles and recycles
     * their bitmaps, then walks the drafts in manager order. Only drafts that are not damaged and
     * whose current memento is valid are added, up to three. Example: for drafts [damaged, valid,
     * valid, valid, valid], indices 1, 2 and 3 are shown, and the loop stops when size reaches 3.
     */
    private Runnable showDraftRunnable = () -> {
        final ProjectDraftManager pdm = ProjectDraftManager.getInstance();
        draftContainer.removeAllViews();
        synchronized (draftImageViews) {
            for (ImageView iv : draftImageViews) {
                BitmapUtils.recycle(iv);
            }
            draftImageViews.clear();

            if(pdm.getCount() > 0){
                int size = 0;
                // Stops at three shown drafts or at the end of the list, whichever comes first.
                // Skipped drafts do not count toward the three.
                for (int i = 0; size < 3 && i < pdm.getCount(); i++) {
                    final ProjectDraft srcDraft = pdm.getDraft(i);
                    if (!srcDraft.checkDamage() && srcDraft.getNowMemento().checkValid()) {
                        loadDraft(srcDraft);
                        size++;
                    }
                }
                // The labels and the 30 dp margin depend on getCount being above zero, not on how
                // many drafts passed the checks.
                findViewById(R.id.tv_width).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_height).setVisibility(View.VISIBLE);
                View child = findViewById(R.id.tv_duration);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
                layoutParams.bottomMargin = ScreenUtil.dpToPx(this,30);
                child.setLayoutParams(layoutParams);
            }else {
                findViewById(R.id.tv_width).setVisibility(View.GONE);
                findViewById(R.id.tv_height).setVisibility(View.GONE);
                View child = findViewById(R.id.tv_duration);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
                // With no drafts, the margin is reset to 0 so the layout closes the gap left by
                // the hidden labels.
                layoutParams.bottomMargin = 0;
                child.setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * Inflates one draft tile, sizes it, appends it to draftContainer, and registers its thumbnail
     * view. Clicking the tile opens VideoActivity in draft mode. Called only from inside
     * showDraftRunnable's synchronized block.
     */
    private void loadDraft(final ProjectDraft srcDraft) {
        View draftLayout = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(2131427469, null, false);

        // Three tiles share the screen width minus 60 dp. Example: a 1080 px screen at density 3
        // gives (1080 − 180) / 3 = 300 px wide and round(300 × 1.15) = 345 px tall. The 5 dp start
        // and end margins add 30 dp across the three tiles.
        int w = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this,60))/3;
        int h = Math.round(w * 1.15f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        int top = ScreenUtil.dpToPx(this, 1);
        int left = ScreenUtil.dpToPx(this, 5);
        layoutParams.setMarginStart(left);
        layoutParams.setMarginEnd(left);
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = top*2;

        draftContainer.addView(draftLayout, layoutParams);
        final ImageView iv = (ImageView) draftLayout.findViewById(R.id.ll_call_later);
        // Registered so that onStop or the next refresh recycles this view's bitmap.
        draftImageViews.add(iv);
        draftLayout.findViewById(R.id.mtrl_child_content_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickButton) {
                    clickButton = true;
                    // Rechecks the draft at click time, because it may have changed since the list
                    // was built.
                    if (!srcDraft.checkDamage() && srcDraft.getNowMemento().checkValid()) {
                        Intent intent = new Intent(HomeActivity.this, VideoActivity.class);
                        intent.putExtra("project_type_key", VideoActivity.PROJECT_TYPE_DRAFT);
                        // The draft object is passed through the static ProjectDraftHolder, and
                        // the intent carries only the project type.
                        ProjectDraftHolder.SetProjectDraft(srcDraft);
                        startActivity(intent);
                    }
                }
            }
        });
        buildDraftIcon(srcDraft, iv);
    }

    /**
     * Shows a placeholder image for a null, damaged, or invalid draft. Otherwise it decodes the
     * first video's frame on a new thread and posts it back to the main thread.
     */
    private void buildDraftIcon(ProjectDraft srcDraft, final ImageView imageView) {
        if (srcDraft == null || srcDraft.checkDamage()) {
            imageView.setImageResource(2131492961);
            return;
        }

        final ProjectMemento draft = srcDraft.getNowMemento();
        if (!draft.checkValid()) {
            imageView.setImageResource(2131492961);
            return;
        }
        new Thread(() -> {
            String path = draft.firstVideoPath();
            if (path != null) {
                Bitmap bitmap;
                // Thumbnail edge is 150 px, or 220 px when the screen is wider than 540 px.
                int size = 150;
                if (ScreenUtil.getScreenWidth(MyMovieApplication.context) > 540) {
                    size = 220;
                }

                if (path.contains("file://")) {
                    Uri uri = Uri.parse(path);
                    bitmap = ThumbnailLoader.loadThumbnail(MyMovieApplication.context, uri, size);
                } else {
                    bitmap = FrameLoader.loadFrame(path, size, size);
                }
                // Posted to the main thread, because ImageView may only be touched there. A null
                // or already recycled bitmap leaves the current image unchanged.
                handler.post(() -> {
                    if (bitmap != null) {
                        if (!bitmap.isRecycled()) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }
    private void loadInterstitial(){
    }

    //穿山甲广告
    private void loadTTSplashAd() {
        // startLayout is shown at once, while the ad is created 400 ms later. A missing class, a
        // result that is not a SplashAd, or any exception hides the layout again.
        startLayout.setVisibility(View.VISIBLE);

        handler.postDelayed(() -> {
            try {
                Class ttSplashClass = Class.forName("mobi.charmer.toutiaoad.TTSplashAD");
                if (ttSplashClass != null){
                    Constructor constructor = ttSplashClass.getConstructor();
                    // Needs a public no-argument constructor. Otherwise the exception lands in the
                    // catch and the layout is hidden.
                    Object obj = constructor.newInstance();
                    //先判断obj是否是SplashAd的实例
                    if (obj instanceof SplashAd) {
                        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.rl_bgview);
                        loadSplashTTAD = (SplashAd) obj;
                        // The ad is loaded into startLayout and initialized, and then its view is
                        // added to rl_bgview.
                        loadSplashTTAD.load(this,startLayout,"YOUR_SPLASH_AD_ID");
                        loadSplashTTAD.initAD();
                        adContainer.addView(loadSplashTTAD.getRlsp());
                    }else {
                        startLayout.setVisibility(View.GONE);
                    }
                }else {
                    startLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                startLayout.setVisibility(View.GONE);
            }
        }, 400);
    }

    /**
     * Applies the application's shared typeface to each given view id in turn.
     */
    private void setTextFont(int... viewIds) {
        for (int resId : viewIds) {
            TextView textView = (TextView) findViewById(resId);
            textView.setTypeface(MyMovieApplication.TextFont);
        }
    }

    /**
     * Shows the update overlay only when the stored value for key differs from value. It stores
     * the value first, so a second call with the same value adds nothing.
     */
    private void showUpdateWarn(String key, int value) {
        if (FolderPrefs.getInt(this, "Tag", key) != value) {
            FolderPrefs.putInt(this, "Tag", key, value);
            updateWarnView = new UpdateWarnView(this);
            rlBgView.addView(updateWarnView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            updateWarnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.et_dealy_time) {
                        delUpdateWarn();
                    }
                }
            });

        }
    }

    /**
     * The null check and the reset to null make repeated calls harmless.
     */
    private void delUpdateWarn() {
        if (updateWarnView != null) {
            rlBgView.removeView(updateWarnView);
            updateWarnView.dismiss();
            updateWarnView = null;
        }
    }

    //保存路径已失效时清除保存的文件夹设置
    private void iniSaveFolderPath() {
        // A null or empty folder path skips the check. Both the in-memory PlayerConfig paths and
        // their persisted preferences are cleared, so the next launch does not reload the invalid
        // folder.
        if (PlayerConfig.saveFolderPath != null && !PlayerConfig.saveFolderPath.equals("") && !PathChecker.isValidPath(this, PlayerConfig.saveRootPath, PlayerConfig.saveFolderPath)) {
            PlayerConfig.saveFolderPath = "";
            PlayerConfig.saveRootPath = "";
            FolderPrefs.putString(this, "select_folder_save_prefs_name", "select_folder_save_key", "");
            FolderPrefs.putString(this, "select_folder_save_root_path", "select_folder_save_root_path_key", "");
        }
    }

    //search cache project
    private void searchDraft() {
        // The scan runs off the main thread and the result is drawn by posting showDraftRunnable.
        // onStart and onPermissionsSatisfied may both post it, and each run clears the container
        // first, so tiles are not duplicated.
        new Thread() {
            @Override
            public void run() {
                ProjectDraftManager pdm = ProjectDraftManager.getInstance();
                pdm.searchNativeDrafts();
                handler.post(showDraftRunnable);
            }
        }.start();
    }

    /**
     * Sets the effect button's icon, text, and badge with the same branch order as its click
     * handler: China build, then VIP user, then everyone else.
     */
    public void setEffectState(){
        if (SysConfig.isChina){
            effectImage.setImageResource(R.drawable.home_effect_rate);
            ad_identification.setVisibility(View.GONE);
            effectText.setText(2131689632);
        }else {
            if (BillingManger.getInstance(MyMovieApplication.context).isVIPUser()) {
                effectImage.setImageResource(R.drawable.home_effect_rate);
                ad_identification.setVisibility(View.GONE);
                effectText.setText(2131689975);
            }else {
                effectImage.setImageResource(2131165349);
                effectText.setText(2131689709);
                // The badge is shown only when the companion package is missing, which is when a
                // click opens the promo dialog.
                if (AppLauncher.isInstalled(this, "videoeditor.videoeffects.slideshow.musicvideomaker")) {
                    ad_identification.setVisibility(View.GONE);
                } else {
                    ad_identification.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    public void showInterstitial() {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void clickStudio(View view) {
        startActivity(new Intent(this, StudioActivity.class));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts on this handler, including the delayed splash load, hideStartLayout,
        // and draft redraws, so none of them touch destroyed views.
        handler.removeCallbacksAndMessages(null);
        PlayerManager.getInstance().release();
        // A newer home screen may already have taken the static reference.
        if (mHome == this) {
            mHome = null;
        }
    }

    public void clickAds(View view) {
        VideoLeepUtil.loadAndRunads(this,"gift_ads_main");
    }

    public void clickMoreApp(View view) {
        MoreApps.showMoreApp(this, false);
    }

    /**
     * The Handler is created on the calling thread, and the placement runs 3 s later.
     */
    public void showNative(final Activity context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoLeepClass.showNativeWithNameView("native_demo", context, "ads_view");
            }
        }, 3000);
    }

    /**
     * Unsupported devices hide both the pro and mail buttons. VIP users see the mail feedback
     * button, and everyone else sees the pro button. setEffectState always runs afterwards.
     */
    private void checkVIP() {
        if (BillingManger.getInstance(MyMovieApplication.context).isSupportDevice()){
            if (BillingManger.getInstance(MyMovieApplication.context).isVIPUser()){
                proMailButton.setVisibility(View.VISIBLE);
                proButton.setVisibility(View.GONE);
            } else {
                proMailButton.setVisibility(View.GONE);
                proButton.setVisibility(View.VISIBLE);
            }
        } else {
            proMailButton.setVisibility(View.GONE);
            proButton.setVisibility(View.GONE);
        }
        setEffectState();
    }
    /**
     * 跳转邮箱
     *
     * @param activity activity
     */
    private void toMailFeedback(Activity activity) {
        try {
            String[] recipientArrayAddress = {"feedback@mail.example"};
            Intent mailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            recipientArrayAddress[0] = "feedback@mail.example";
            String[] recipientArrayCC = new String[0];
            mailIntent.putExtra(Intent.EXTRA_EMAIL, recipientArrayAddress);
            mailIntent.putExtra(Intent.EXTRA_CC, recipientArrayCC);
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback" + " to " + PlayerConfig.appName);
            mailIntent.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(mailIntent, "Choose Email Client"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    //显示关注我们界面
    private void clickFollow() {
        // When InstagramConstants reports the app as installed, the web profile link is opened
        // through that package. Otherwise the store page opens in any viewer. Only the first
        // branch catches exceptions.
        if (AppChecker.isInstagramInstalled(HomeActivity.this)) {
            try {
                Uri uri = Uri.parse("http://instagram.com/");
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                instagramIntent.setPackage(InstagramConstants.instagramPackage);
                startActivity(instagramIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    private void dialogFollow() {
        // The message and buttons are set after show(). Confirm calls clickFollow and then
        // dismisses the dialog, and cancel only dismisses it.
        final MessageDialog dialog = new MessageDialog(this);
        dialog.show();
        dialog.setMessage(2131689678, MyMovieApplication.TextFont);
        dialog.setConfirmButton(2131689679, MyMovieApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFollow();
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(2131689925, MyMovieApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Recycles both start-screen bitmaps before hiding their container, so the memory is freed.
     */
    private void hideStartLayout() {
        ImageView start = (ImageView) findViewById(R.id.image_border);
        ImageView bgView = (ImageView) findViewById(R.id.title_view);

        //先回收
        BitmapUtils.recycle(start);
        BitmapUtils.recycle(bgView);

        findViewById(R.id.rectangle_2_copy_2).setVisibility(View.GONE);
    }
    private void showStartLayout() {
        findViewById(R.id.rectangle_2_copy_2).setVisibility(View.VISIBLE);
        ImageView start = (ImageView) findViewById(R.id.image_border);
        ImageView bgView = (ImageView) findViewById(R.id.title_view);

        // Small screens load the start image with sample factor 2 to cut its decoded size.
        Bitmap startBit = SysConfig.isMinScreen() ? BitmapUtils.loadSampledBitmap(getResources(), "home/mymovie_spl_us.webp", 2) : BitmapUtils.loadBitmap(getResources(), "home/mymovie_spl_us.webp");
        Bitmap bgbit  = BitmapUtils.loadBitmap(getResources(), "home/img_homepage_text_us.png");
        start.setImageBitmap(startBit);
        bgView.setImageBitmap(bgbit);
        // The splash layout hides itself after 3s; hideStartLayout recycles both images before
        // hiding.
        handler.postDelayed(() -> hideStartLayout(),3000);
    }

}
