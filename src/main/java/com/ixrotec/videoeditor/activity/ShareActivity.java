/*
 * Encodes the shared static videoProject to its save path once the screen first resumes, shows the
 * progress, then offers playback and share targets. In onCreate the views are wired and the coding
 * type and project type are read from the intent. On the first onResume the ad area is sized and
 * the project is saved as a draft memento; startCoding then runs back on the handler's thread. The
 * recorder listener drives the progress text, and on stop it shows the share controls and adds the
 * file to MediaStore. The recorder field doubles as an "encoding running" flag for the back button
 * and back key, and the wake lock is held from onResume to onPause.
 */
package com.ixrotec.videoeditor.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.billing.BillingManger;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.VideoLeepClass;
import com.ixrotec.videoeditor.widgets.SaveProgressWidget;
import com.ixrotec.videoeditor.widgets.TagDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import common.base.core.ads.TTNativeBannerAd;
import shared.base.lib.bitmap.BitmapUtils;
import common.base.core.channel.ShareChannel;
import common.base.core.share.ShareTracker;
import mobi.charmer.ffplayerlib.core.AudioTrack;
import mobi.charmer.ffplayerlib.core.MediaSource;
import mobi.charmer.ffplayerlib.core.RecorderApi18;
import mobi.charmer.ffplayerlib.core.RecorderApi21;
import mobi.charmer.ffplayerlib.core.RecorderLegacy;
import mobi.charmer.ffplayerlib.core.RecorderListener;
import mobi.charmer.ffplayerlib.core.VideoDpi;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.core.VideoRecorder;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.charmer.ffplayerlib.part.AudioPart;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.resource.VideoSticker;
import mobi.charmer.lib.activity.FragmentActivityTemplate;
import mobi.charmer.lib.instatextview.textview.AndroidBug5497Workaround;
import mobi.charmer.lib.rate.dialog.ExitDialog;
import mobi.charmer.lib.sysutillib.FolderPrefs;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class ShareActivity extends FragmentActivityTemplate {
    /**
     * Project to encode and share; it is never assigned in this class but is read by nearly every
     * step, and click returns early when it is null.
     */
    public static VideoProject videoProject;
    private TextView saveDoneText;
    /**
     * True until the first onResume finishes, so the ad sizing and the start of encoding happen
     * once, not on every return to this screen.
     */
    private boolean isCreate = true;
    /**
     * Last share target picked by a button; click receives it as a parameter as well.
     */
    private ShareType type;
    private SaveProgressWidget saveProgress;
    /**
     * Created in onCreate, acquired on each onResume and released in onPause when held, so the
     * device stays awake while encoding runs on screen.
     */
    private PowerManager.WakeLock wakeLock;
    private TextView processText;
    private ImageView adPreview;
    private ImageView play;
    /**
     * Built while the activity is constructed, so it posts to that thread; used for the cancel
     * delay and to bring the draft-save completion back before startCoding.
     */
    private Handler handler = new Handler();
    private View shareContent;
    private FrameLayout dialogLayout;
    private TagDialog tagDialog;
    private DecimalFormat df = new DecimalFormat("#0.0");

    /**
     * Non-null while encoding runs; the back button and back key ask to cancel in that state. It
     * is cleared by the listener's stop, by a confirmed cancel, by onDestroy and by onError when
     * it gives up.
     */
    private VideoRecorder recorder;
    /**
     * Time at which the recorder reported start; stop subtracts it to get the elapsed
     * milliseconds.
     */
    private long start;

    private TextView saveProText;
    private LinearLayout llAdd;

    private TTNativeBannerAd loadTTNativeBannerAD;

    private FrameLayout adView;
    private FrameLayout adLayout;

    /**
     * Intent extra that selects one of the four coding types below; it changes the back behavior,
     * the MIME types used and whether media is released on destroy.
     */
    public static final String CODING_TYPE_KEY = "coding_type_key";
    public static final int CODING_TYPE_EDIT_VIDEO = 1;
    public static final int CODING_TYPE_REVERSE = 2;
    public static final int CODING_TYPE_VIDEO_TO_MP3 = 3;
    public static final int CODING_TYPE_SPEED = 4;

    private int codeType = CODING_TYPE_EDIT_VIDEO;

    /**
     * Passed back to VideoActivity under "project_type_key" whenever this screen returns there; 5
     * is used when the intent lacks the extra.
     */
    private int projectType = 5;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_navigation_item_subheader);

        VideoLeepClass.showNativeWithNameView("native_demo",ShareActivity.this,"ad_view");


        if (SysConfig.isArabic) {
            this.setScaleBack();
        }
        Intent intent = getIntent();
        // A missing extra falls back to CODING_TYPE_EDIT_VIDEO.
        codeType = intent.getIntExtra(CODING_TYPE_KEY, CODING_TYPE_EDIT_VIDEO);
        if (intent != null) {
            projectType = intent.getIntExtra("project_type_key", 5);
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; acquiring it is left to onResume.
        this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Screen Lock");

        saveProgress = (SaveProgressWidget) findViewById(R.id.save_progress);
        adPreview = (ImageView) findViewById(R.id.beginning);
        shareContent = findViewById(R.id.save_cover);

        processText = (TextView) findViewById(R.id.savepath_text);
        if (!SysConfig.isChina) {
            processText.setTextColor(Color.WHITE);
            processText.setBackgroundResource(R.drawable.ad_bg);
        }
        saveDoneText = (TextView) findViewById(R.id.save_done_text);
        saveProText = (TextView) findViewById(R.id.save_pro_text);
        processText.setTypeface(MyMovieApplication.TextFont);
        saveDoneText.setTypeface(MyMovieApplication.TextFont);
        ((TextView) findViewById(R.id.tx_facebook)).setTypeface(MyMovieApplication.TextFont);
        play = (ImageView) findViewById(R.id.play);
        dialogLayout = ((FrameLayout) findViewById(R.id.dialog_view));
        adLayout = ((FrameLayout) findViewById(R.id.barrier));

        adView = ((FrameLayout) findViewById(R.id.blocking));

        llAdd = (LinearLayout) findViewById(R.id.ll_add);
        // Returning true consumes every touch on the path text, so it neither reacts to touches
        // nor passes them on.
        processText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }

        });
        // While encoding, the on-screen back asks to cancel; otherwise it always returns to
        // VideoActivity, whatever the coding type, unlike the back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder != null) {
                    dialogCancel();
                } else {


                    finish();
                    Intent intent = new Intent(ShareActivity.this, VideoActivity.class);

                    intent.putExtra("project_type_key", projectType);
                    startActivity(intent);

                }
            }
        });
        // Each of the four share buttons stores its target in type and calls click; the view ids
        // don't name the target, so this mapping is defined only here.
        findViewById(R.id.submit_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ShareType.YOUTUBE;
                click(type);
            }
        });
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ShareType.INSTAGRAM;
                click(type);
            }
        });
        findViewById(R.id.submenuarrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ShareType.WHATSAPP;
                click(type);
            }
        });
        findViewById(R.id.stretch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = ShareType.MORE;
                click(type);
            }
        });
        // The view is hidden for China builds and for audio export.
        if (SysConfig.isChina || codeType == CODING_TYPE_VIDEO_TO_MP3) {
            findViewById(R.id.accessibility_custom_action_17).setVisibility(View.GONE);
        }
        AndroidBug5497Workaround.assistActivity(this);

        loadNativeAd();

        // The interstitial and native banner are shown to non-VIP users on devices that support
        // billing, and to every user when billing is not supported.
        if (BillingManger.getInstance(MyMovieApplication.context).isSupportDevice()){
            if (!BillingManger.getInstance(MyMovieApplication.context).isVIPUser()){
                if (HomeActivity.mHome !=null){
                    HomeActivity.mHome.showInterstitial();
                }
                if (SysConfig.isChina) {
                    loadTTNativeBannerAd();
                } else {
                    loadFacebookNativeAd();
                }
            }
        }else{
            if (HomeActivity.mHome !=null){
                HomeActivity.mHome.showInterstitial();
            }
            if (SysConfig.isChina) {
                loadTTNativeBannerAd();
            } else {
                loadFacebookNativeAd();
            }
        }
        // The source of each video part that starts at frame 0 is loaded, then the timeline is
        // refreshed before the duration and dpi are read.
        if (videoProject != null) {
            List<VideoPart> videoParts = videoProject.getVideoParts();
            List<VideoSticker> videoStickers = videoProject.getStickers();
            if (videoProject.getStickers() != null) {
                if (videoProject.getStickers() != null) {
                    videoStickers.size();
                }
            }
            videoProject.getAudioTrackCount();

            for (VideoPart videoPart : videoParts) {
                videoPart.getVideoPartFilters().getVideoFilter();
                if (videoPart.getStartFrameIndex() == 0) {
                    videoPart.getEndFrameIndex();
                    videoPart.getVideoSource().load();
                }
            }
            videoProject.refreshTimeline();
            Long timeLine = videoProject.getDuration();
            if (timeLine > 30 * 1000 && timeLine > 60 * 1000 && timeLine > 180 * 1000) {
                if (timeLine < 8 * 60 * 1000) {
                } else if (timeLine == 8 * 60 * 1000) {
                } else {
                }
            }

            VideoDpi dpi = videoProject.getDpi();
            if (dpi == VideoDpi.DPI_320 || dpi == VideoDpi.DPI_480 || dpi == VideoDpi.DPI_640 || dpi == VideoDpi.DPI_720) {
            } else if (dpi == VideoDpi.DPI_1080) {
            }
        }
    }


    private void loadNativeAd() {

    }

    private void loadTTNativeBannerAd() {

    }

    private void loadFacebookNativeAd() {

    }

    private void loadAdmobNativeAd() {

    }

    private void loadTenXunNativeAd() {

    }

    // Mirrors the back icon horizontally for right-to-left layouts
    private void setScaleBack() {
        // Only called for Arabic layouts; the mirrored copy replaces the image of the back view.
        ImageView back = (ImageView) findViewById(R.id.save_back);
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.back_small);

        // Same size and pixel config as the source, so the flipped drawing fills it exactly.
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        // Scaling by -1 mirrors around x = 0 and moves the image to negative x; translating by the
        // width brings it back, so for a 48 px image pixel 10 lands at -10, then at 38.
        matrix.setScale(-1, 1);
        matrix.postTranslate(src.getWidth(), 0);
        canvas.drawBitmap(src, matrix, paint);
        back.setImageBitmap(dest);
    }


    /**
     * Confirm dialog for stopping a running encode. Confirming cancels the recorder, shows a
     * process dialog and after 3 s finishes; only edit-video jobs then reopen VideoActivity. The
     * negative button just closes the dialog and encoding continues.
     */
    protected void dialogCancel() {
        final ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();
        exitDialog.setMessage(R.string.recorder_cancel_dialog_content, MyMovieApplication.TextFont);
        exitDialog.setPositiveButton(R.string.recorder_cancel_dialog_positive_btn, MyMovieApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder != null) {
                    recorder.cancel();
                }
                // Cleared even if it was already null, so the back handlers stop treating encoding
                // as running.
                recorder = null;
                exitDialog.dismiss();
                showProcessDialog();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                        finish();

                        if (codeType == CODING_TYPE_EDIT_VIDEO) {
                            Intent intent = new Intent(ShareActivity.this, VideoActivity.class);
                            intent.putExtra("project_type_key", projectType);
                            startActivity(intent);
                        }
                    }
                }, 3000);

            }
        });
        exitDialog.setNegativeButton(R.string.recorder_cancel_dialog_cancel_btn, MyMovieApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }


    private String buildTransaction(final String type) {
        // Returns the current milliseconds, prefixed by type when it is given, for example "img"
        // followed by the millisecond digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Share targets handled by click; the switch treats each one separately.
     */
    private enum ShareType {
        YOUTUBE,
        INSTAGRAM,
        WHATSAPP,
        MORE,
        WEICHAT,
        WEIBO,
        YOUKU
    }

    /**
     * Does nothing without a project. Channel shares go through ShareTracker with the saved file
     * path, and only YouTube gets preset hashtag text.
     */
    private void click(ShareType type) {

        if (videoProject == null)
            return;

        switch (type) {
            case YOUTUBE:
                ShareTracker.track(ShareActivity.this, ShareChannel.YOUTUBE, "", "#mymovieapps #videoshop #VivaVideo #Musical.ly #followme", videoProject.getSavePath());
                break;
            case INSTAGRAM:
                String hashtag = FolderPrefs.getString(this, "sysconfig", "hashtag");
                // When the "hashtag" preference is missing or "y", the tag dialog is shown
                // instead, and the Instagram share happens only after its copy button is pressed.
                if (hashtag == null || "y".equals(hashtag)) {
                    addTag();
                } else {
                    ShareTracker.track(ShareActivity.this, ShareChannel.INSTAGRAM, "", "", videoProject.getSavePath());
                }
                break;
            case WHATSAPP:
                ShareTracker.track(ShareActivity.this, ShareChannel.WHATSAPP, "", "", videoProject.getSavePath());
                break;
            case WEICHAT:
                ShareTracker.track(ShareActivity.this, ShareChannel.WECHAT, "", "", videoProject.getSavePath());
                break;
            case WEIBO:
                ShareTracker.track(ShareActivity.this, ShareChannel.WEIBO, "", "", videoProject.getSavePath());
                break;
            case YOUKU:
                ShareTracker.track(ShareActivity.this, ShareChannel.YOUKU, "", "", videoProject.getSavePath());
                break;
            case MORE:
                try {
                    // FileProvider throws when the path lies outside its configured roots, and
                    // startActivity throws when no app handles ACTION_SEND; both are printed and
                    // swallowed, so the tap does nothing.
                    Uri fileUri = FileProvider.getUriForFile(
                            this, "com.ixrotec.videoeditor.fileprovider", new File(videoProject.getSavePath()));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    // The read grant lets the receiving app open the content URI without storage
                    // permission.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);

                    startActivity(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the recorder by API level: 21+ RecorderApi21, 18–20 RecorderApi18, otherwise
     * RecorderLegacy. It only does so when no recorder exists, so a recorder set before the call
     * is kept. A fresh listener is attached and the recorder started on every call.
     */
    private void startCoding() {
        try {
            if (recorder == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    recorder = new RecorderApi21(videoProject);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        recorder = new RecorderApi18(videoProject);
                    } else {
                        recorder = new RecorderLegacy(videoProject);
                    }
                }
            }
            // A new listener replaces the previous one each time startCoding runs, including the
            // retry after onError.
            recorder.setListener(new RecorderListener() {
                long sTime;

                @Override
                public void codingProgress(int progress) {
                    saveProgress.setProgress(progress);
                    // Progress comes on a 0–1000 scale; 250 gives 0.25, then 25.0, then "25.00%".
                    // ROUND_UP at two decimals rounds any further float digits away from zero.
                    float fraction = progress / 1000.00f;
                    float percentage = new BigDecimal(fraction * 100).setScale(2, BigDecimal.ROUND_UP).floatValue();
                    saveProText.setText(String.format(Locale.US, "%.2f", percentage) + "%");
                }


                @Override
                public void start() {
                    // Kept in the activity field for the elapsed time computed in stop; sTime
                    // below serves only the log line.
                    start = System.currentTimeMillis();

                    saveProgress.startProgress();

                    saveProText.setText("0.0" + "%");

                    sTime = System.currentTimeMillis();
                    if (processText != null && videoProject != null) {
                        processText.setText("Save to : " + videoProject.getSavePath());
                    }
                }

                // Switches the screen from progress to result: the progress views are hidden, and
                // the share area and play button are shown.
                @Override
                public void stop() {
                    long time = System.currentTimeMillis() - sTime;
                    Log.i("MyData", "Recorder Time : " + time);


                    Toast.makeText(MyMovieApplication.context, R.string.videos_to_save_success, Toast.LENGTH_LONG).show();
                    if (!SysConfig.isChina) {
                        processText.setVisibility(View.GONE);
                    }
                    saveProText.setVisibility(View.GONE);
                    saveProgress.stopProgress();
                    shareContent.setVisibility(View.VISIBLE);
                    play.setVisibility(View.VISIBLE);
                    play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Plays the saved file: from API 23 on a FileProvider content URI is
                            // used, below that a plain file URI; mp3 export is opened as audio.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            if (videoProject.getSavePath() != null) {
                                File file = new File(videoProject.getSavePath());
                                try {
                                    Uri fileUri = FileProvider.getUriForFile(
                                            ShareActivity.this, "com.ixrotec.videoeditor.fileprovider", file);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    } else {
                                        fileUri = Uri.fromFile(file);
                                    }
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    if (codeType == CODING_TYPE_VIDEO_TO_MP3) {
                                        intent.setDataAndType(fileUri, "audio/*");
                                    } else {
                                        intent.setDataAndType(fileUri, "video/*");
                                    }
                                    startActivity(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // The path display and the MediaStore entry are skipped when the save path is
                    // empty.
                    if (!videoProject.getSavePath().isEmpty()) {
                        if (SysConfig.isChina) {
                            saveDoneText.setVisibility(View.GONE);
                        } else {
                            saveDoneText.setText("Save to ：" + videoProject.getSavePath());
                        }

                        try {
                            // Registers the file so galleries list it; an mp3 export still goes
                            // into the video table, with an audio MIME type, and an insert failure
                            // is only printed.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DATA, videoProject.getSavePath());
                            values.put(MediaStore.Video.Media.DURATION, videoProject.getDuration());
                            if (codeType == CODING_TYPE_VIDEO_TO_MP3) {
                                values.put(MediaStore.Video.Media.MIME_TYPE, "audio/mp3");
                            } else {
                                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                            }
                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        long consumeTime = (System.currentTimeMillis() - start);
                        if (consumeTime > 60000) {

                            if (consumeTime > 3 * 60 * 1000) {
                                if (consumeTime < 8 * 60 * 1000) {
                                } else if (consumeTime == 8 * 60 * 1000) {
                                } else {
                                }
                            }
                        }
                    }
                    // From here on the back button and back key leave the screen instead of asking
                    // to cancel.
                    recorder = null;
                }

                @Override
                public void onError() {
                    Log.i("MyData", "recorder  onError");
                    // Retry once with the legacy recorder; when that one fails, encoding ends.
                    recorder = recorder instanceof RecorderLegacy ? null : new RecorderLegacy(videoProject);
                    // startCoding keeps this non-null recorder, attaches the listener and starts it.
                    if (recorder != null) startCoding();
                }
            });
            // Exceptions from creating or starting the recorder are printed and swallowed, and the
            // progress views stay as they were.
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the media held by the project: video sources, audio sources and stickers, then empties
     * those lists. It is called only from onDestroy for reverse and speed jobs.
     */
    private void release() {
        if (videoProject == null) {
            return;
        }
        List<MediaSource> videoSources = new ArrayList<MediaSource>();
        for (VideoPart part : videoProject.getVideoParts()) {
            // Several parts can share one source; the indexOf check (equals based) keeps each
            // source in the list once, so it is released once.
            if (videoSources.indexOf(part.getVideoSource()) < 0) {
                videoSources.add(part.getVideoSource());
            }
        }

        for (MediaSource mediaSource : videoSources) {
            mediaSource.release();
        }
        videoProject.getVideoParts().clear();
        if (videoProject.getAudioTrackCount() > 0) {
            for (AudioTrack at : videoProject.getAudioTracks()) {
                if (at.getAudioParts() != null && at.getAudioParts().size() > 0) {
                    ((AudioPart) at.getAudioParts().get(0)).getAudioSource().release();
                }
            }
            videoProject.getAudioTracks().clear();
        }

        if (videoProject.getStickers() != null) {
            if (videoProject.getStickers().size() > 0) {
                for (VideoSticker videoSticker : videoProject.getStickers()) {
                    videoSticker.release();
                }
            }
            videoProject.getStickers().clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the preview bitmap and drops the recorder reference without cancelling it; media
        // is released only for reverse and speed jobs.
        BitmapUtils.recycleImage(adPreview);
        recorder = null;
        if (codeType == CODING_TYPE_REVERSE || codeType == CODING_TYPE_SPEED) {
            release();
        }
        if (loadTTNativeBannerAD != null) {
            loadTTNativeBannerAD.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired on every resume, matched by the release in onPause.
        this.wakeLock.acquire();
        if (isCreate) {
            // Gives the ad area 420/800 of the usable height. With a 1920 px screen and a nav bar
            // where 50 dp is 150 px, the height is 1770 × 420 / 800 = 929 px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
            int screenHeight = ScreenUtil.getScreenHeight(ShareActivity.this);
            if (ScreenUtil.hasNavBar(ShareActivity.this)) {
                int navBarHeight = 50;
                screenHeight = screenHeight - ScreenUtil.dip2px(ShareActivity.this, navBarHeight);
                params.bottomMargin = ScreenUtil.dip2px(ShareActivity.this, navBarHeight);
            }
            int bottomStatusHeight = 10;
            int adBottomMargin = 420;
            int adNativeBgHeight = 800;
            // 10 dp is added on top of the margin, which holds the nav-bar margin when a nav bar
            // exists and the layout's own value otherwise.
            params.bottomMargin = params.bottomMargin + ScreenUtil.dip2px(ShareActivity.this, bottomStatusHeight);
            params.height = (int) ((float) (screenHeight * adBottomMargin) / (float) adNativeBgHeight);
            adLayout.setLayoutParams(params);

            // After 100 ms, the project is saved as the latest memento before encoding. The
            // completion is re-posted to this activity's handler, so startCoding and its view updates
            // run on the thread that created the handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProjectDraftHolder.ReplaceLatestMemento(videoProject, new Runnable() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    startCoding();
                                }
                            });
                        }
                    });
                }
            }, 100);
        }
        // Cleared after the first resume, whether or not the block above ran.
        isCreate = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While encoding, back asks to cancel. Otherwise an edit-video job closes a visible tag
        // dialog or returns to VideoActivity, and other coding types just finish; false is
        // returned for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (recorder != null) {
                dialogCancel();
            } else {
                if (codeType == CODING_TYPE_EDIT_VIDEO) {
                    if (tagDialog != null) {
                        removeTag();
                    } else {
                        finish();
                        Intent intent = new Intent(ShareActivity.this, VideoActivity.class);

                        intent.putExtra("project_type_key", projectType);
                        startActivity(intent);
                    }
                } else {
                    finish();
                }
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released only when held; any error thrown while releasing is printed.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) try {
                wakeLock.release();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Creates the tag dialog once and adds it to dialogLayout; calls while it exists do nothing.
     * The copy button puts the tag text on the clipboard, shares to Instagram and closes the
     * dialog, and the close button only closes it.
     */
    private void addTag() {
        if (tagDialog == null) {
            tagDialog = new TagDialog(this);
            dialogLayout.addView(tagDialog);
            tagDialog.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.ln2:
                            // Above Honeycomb the content clipboard is used; older versions take
                            // the text-only clipboard API.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("share_ins", tagDialog.getTag());
                                clipboardManager.setPrimaryClip(clipData);
                            } else {
                                android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setText(tagDialog.getTag());
                            }
                            ShareTracker.track(ShareActivity.this, ShareChannel.INSTAGRAM, "", "", videoProject.getSavePath());

                            removeTag();
                            break;
                        case R.id.btnClose:
                            removeTag();
                            break;
                    }

                }
            });
        }
    }

    /**
     * Plays the hide animation and removes the view after the dialog's own delay. Only then is the
     * field nulled, so addTag can build a new dialog and the back key stops routing here.
     */
    private void removeTag() {
        if (tagDialog != null) {
            tagDialog.hideWithAnimation();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    dialogLayout.removeView(tagDialog);
                    tagDialog = null;
                }
            }, tagDialog.getDelay());
        }
    }

}
