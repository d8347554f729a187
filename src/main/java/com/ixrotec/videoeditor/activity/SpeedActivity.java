/*
 * Lets the user choose a playback speed for one selected video, preview it, and pass the project
 * on to export. onCreate reads the chosen item from preferences and builds the views. The first
 * onResume starts runLoad, which builds a VideoProject on a worker thread and then posts
 * initPlayer back to the main thread to bind that project to the play view. The seek bar updates
 * the speed field while it moves, but the speed is applied to videoPart only when the finger is
 * lifted. pause and play each rebind the play button to the other action, and the export button
 * hands the project to ShareActivity through a static field.
 */
package com.ixrotec.videoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.view.VideoPlayView;
import com.ixrotec.videoeditor.widgets.ConfirmDialog;
import com.ixrotec.videoeditor.widgets.ResolutionDialog;
import com.ixrotec.videoeditor.widgets.VideoControlView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.core.VideoSource;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.player.VideoPlayListener;
import mobi.charmer.ffplayerlib.resource.BackgroundRes;
import mobi.charmer.ffplayerlib.resource.BlurBackgroundRes;
import mobi.charmer.ffplayerlib.resource.ColorBackgroundRes;
import mobi.charmer.lib.activity.FragmentActivityTemplate;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.resource.buy.BuyMaterial;
import mobi.charmer.lib.sysutillib.FolderPrefs;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class SpeedActivity extends FragmentActivityTemplate {
    private VideoPlayView playView;
    private ImageView playImage;
    private View exportButton;
    private VideoPart videoPart;
    private Handler handler = new Handler();
    /**
     * True until the first onResume, which starts loading; every later resume only resumes the
     * play view.
     */
    private boolean isCreate = true;
    private TextView playRateText;
    private SeekBar seekBar;
    private SimpleDateFormat formatter;
    /**
     * Playback multiple chosen on the seek bar: 1.0 is normal speed and below 1 is slow motion. It
     * reaches the part only in onStopTrackingTouch.
     */
    private float speed = 1.0f;
    private VideoControlView videoControlView;
    /**
     * Acquired in onResume and released in onPause so the screen stays on while this screen is in
     * front.
     */
    private PowerManager.WakeLock wakeLock;
    private RewardedHandler rewardedHandler;
    /**
     * Guards onStart so the ad handler is created and loaded once per activity instance.
     */
    private boolean iscreateAD = true;
    /**
     * Turns a frame index within videoPart into the text for the control bar: the fraction of
     * frames played times the part's length. DateFormat reads the number as milliseconds and
     * truncates it, so frame 150 of 300 in a part of length 10000 gives 5000, shown as 00:05.00
     * with the zero offset set in initView. Needs videoPart set and a non-zero frame length.
     */
    private String formatTime(int nowPartFrame){
        double time= nowPartFrame / (float)videoPart.getFrameLength() * videoPart.getLengthInTime();
        return formatter.format(time);
    }
    private void initView() {
        playView = (VideoPlayView) findViewById(R.id.speed_layout_play_MarkeView);
        // The button starts in the pause role; pause and play swap its listener on each tap.
        playImage = (ImageView) findViewById(R.id.search_voice_btn);
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        exportButton = findViewById(R.id.normal);
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                final ResolutionDialog dialog = new ResolutionDialog(SpeedActivity.this, videoProject, R.style.dialog);

                dialog.show();

                dialog.setNormalClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With no project there is nothing to export, so nothing starts and the
                        // dialog stays open.
                        if (videoProject != null) {
                            // ShareActivity takes the project from this static field, not from the
                            // intent, so the field must be set before startActivity.
                            ShareActivity.videoProject = videoProject;
                        } else {
                            return;
                        }

                        Intent intent = new Intent(SpeedActivity.this, ShareActivity.class);
                        // The intent extra marks this export as a speed export.
                        intent.putExtra(ShareActivity.CODING_TYPE_KEY, ShareActivity.CODING_TYPE_SPEED);
                        startActivity(intent);
                        if(dialog !=null){
                            dialog.dismiss();
                        }
                        // This screen finishes after the hand-off, so going back from the share
                        // screen does not return here.
                        SpeedActivity.this.finish();
                    }
                });


            }
        });

        findViewById(R.id.homeAsUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeedActivity.this.finish();
            }
        });
        videoControlView= (VideoControlView) findViewById(R.id.speed_video_control);
        playRateText = (TextView) findViewById(R.id.playRateText);
        seekBar = (SeekBar) findViewById(R.id.speed_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // below 20 the video is slowed down, from 20 up it is sped up
                float progression = seekBar.getProgress();
                // Below 20 the divisor is (30 − progress) / 10: progress 0 gives 3.0, so speed 1/3
                // and the label "1/3.0X"; progress 10 gives 2.0, so speed 0.5.
                if(progression < 20){
                    float slowFactor = (10f + 20f - progression) / 10f;
                    speed = 1f / slowFactor;
                    playRateText.setText("1/"+slowFactor+"X");
                }else{
                    // From 20 up the speed is (progress − 10) / 10: 20 gives 1.0X and 30 gives
                    // 2.0X, so both branches meet at normal speed.
                    speed = (10f + progression - 20f) / 10f;
                    playRateText.setText(speed+"X");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before loading finishes there is no part to change, so the release is ignored.
                if(videoPart == null) return;
                // The speed is applied only here, on release, so dragging does not change the part
                // at every step; playback is paused first.
                pause();
                videoPart.setPlaySpeedMultiple(speed);
                // The frame index is read once and reused, so the time label and the preview both
                // land on the same frame after the change.
                int partFrameNumber = playView.getNowPartFrameNumber();

                // The total time is worked out again from the part's length, now that the speed
                // has changed.
                videoControlView.setTotalTime(videoProject.getTotalTime(videoPart.getLengthInTime()));
                videoControlView.setNowTime(formatTime(partFrameNumber));
                playView.setPreviewFrameNumber(partFrameNumber);
            }
        });

        // Minutes, seconds and milliseconds.
        formatter = new SimpleDateFormat("mm:ss.SS");
        // The time is a length, not a clock time: no zone offset.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    /**
     * Items to load; onCreate fills it with at most one item from preferences.
     */
    private List<VideoItemInfo> selectPaths;

    /**
     * Written on the loader thread, read on the main thread and cleared in onDestroy; initPlayer
     * locks on it while binding.
     */
    private VideoProject videoProject;


    /**
     * Binds the loaded project to the play view on the main thread and is reached through the
     * handler post in runLoad. It returns early when onDestroy has cleared the project or the
     * project has no parts. It finishes the activity when the view is gone.
     */
    private void initPlayer() {
        if (videoProject == null) {
            return;
        }
        synchronized (videoProject) {
            if (videoProject == null) {
                finish();
                return;
            }
            if (playView == null) {
                finish();
                return;
            }
            if (videoProject.getVideoPartSize() == 0) {
                return;
            }
            // A project with no aspect ratio takes the ratio of its first part's source.
            if (videoProject.getAspectRatio() <= 0 && videoProject.getVideoPartSize() > 0) {

                videoProject.setAspectRatio(videoProject.getVideoPart(0).getVideoSource().getAspectRatio());
            }

            BackgroundRes backgroundRes;
            // Low-end phones get a plain black background; all others get the blurred one.
            if (MyMovieApplication.isLowPhone) {
                ColorBackgroundRes colorBackgroundRes = new ColorBackgroundRes();
                colorBackgroundRes.setColor(Color.BLACK);
                backgroundRes = colorBackgroundRes;
            } else {
                backgroundRes = new BlurBackgroundRes();
            }
            videoProject.setBackgroundRes(backgroundRes);
            playView.setVideoProject(videoProject);

            playView.setVideoPlayListener(new VideoPlayListener() {
                @Override
                public void playTime(long mco, String progress) {
                    videoControlView.setNowTime(progress);
                }

                @Override
                public void stop() {
                    if (playView != null) {
                        playView.stopPlay();
                    }
                }

            });

            playView.setWatermarkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the watermark opens a confirm dialog that offers to remove it.
                    final ConfirmDialog dialog = new ConfirmDialog(SpeedActivity.this, R.style.dialog);
                    dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.cancel_rewarded_dlg_confirm) {
                                // 显示激励广告视频 成功后调用取消水印接口
                                if(rewardedHandler != null){
                                    rewardedHandler.showCancelWatermarkRewardedAd();
                                }else{
                                    // With no ad handler the watermark is removed at once.
                                    playView.cancelWatermark();
                                }
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else if (v.getId() == R.id.cancel_rewarded_dlg_cancel) {
                                dialog.dismiss();
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            });

            // The total time shown comes from the play view once the project is bound.
            videoControlView.setTotalTime(playView.getTotalTimeText());
        }
    }

    /**
     * Creates the ad handler. Its listener shows a toast and removes the watermark from the play
     * view when the handler calls cancelWatermark; the purchase callbacks do nothing here. If the
     * named Tencent class is found, that ad loads into the content_for_free layout; if the lookup
     * throws, the rewarded ad loads instead.
     */
    private void loadAdmobRewardedAD() {
        rewardedHandler = new RewardedHandler(this, new RewardedHandler.RewardedHandlerListener() {
            @Override
            public void cancelWatermark() {
                Toast.makeText(SpeedActivity.this, R.string.cancel_watermark_tips, Toast.LENGTH_SHORT).show();
                if (playView != null) {
                    playView.cancelWatermark();
                }
            }

            @Override
            public void buy(BuyMaterial material) {

            }

            @Override
            public void cancelBuy(BuyMaterial material) {

            }

            @Override
            public void showBuyView(WBRes wbRes) {

            }
        }, "ADMOB_AD_UNIT_ID_1", "FACEBOOK_PLACEMENT_ID", "ADMOB_AD_UNIT_ID_2");

        try {
            String className = "mobi.charmer.tencentad.advertisement.TencentTableScreenAD";
            Class classTmp = Class.forName(className);
            if(classTmp != null){
                rewardedHandler.loadTencentdAD(findViewById(R.id.content_for_free_layout_ad));
            }else{
                rewardedHandler.loadRewardedAD();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            rewardedHandler.loadRewardedAD();
        }
    }

    /**
     * Adds one video to the project and returns its part. The source is high quality when the
     * screen is at least 1080 pixels wide. The part spans frames 0 to frameCount − 2, so a
     * 300-frame source gives frames 0 to 298. videoPart is overwritten on each call, so it ends up
     * holding the last item's part.
     */
    private VideoPart loadVideo(VideoItemInfo select) {
        if (videoProject == null) {
            videoProject = new VideoProject();
        }

        VideoSource videoSource = new VideoSource();
        videoSource.setHighQuality(ScreenUtil.getScreenWidth(this) >= 1080);
        videoSource.setPath(select.getPath());
        videoPart = new VideoPart(videoSource, 0, videoSource.getFrameCount() - 2);
        VideoProject project = videoProject;
        if (project != null) {
            project.addVideoPart(videoPart);
        }
        return videoPart;
    }

    /**
     * Loads the selected items on a new thread so loading and prepare stay off the main thread,
     * then posts initPlayer to the handler. A fresh project replaces any earlier one. A null list
     * or a project with no parts leaves the player unbound.
     */
    private void runLoad() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                videoProject = new VideoProject();
                if (selectPaths == null) {
                    return;
                }
                for (VideoItemInfo select : selectPaths) {
                    loadVideo(select);
                }
                // onDestroy may null the field meanwhile, so one read of it is checked and used.
                VideoProject project = videoProject;
                if (project == null) {
                    return;
                }
                if (project.getVideoPartSize() == 0) {
                    return;
                }
                // prepare finishes before initPlayer is posted, so initPlayer only sees a prepared
                // project.
                project.prepare();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initPlayer();
                    }
                });
            }
        };
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_navigation_menu);
        // In Arabic the back arrow is mirrored.
        if (SysConfig.isArabic) {
            setScaleBack();
        }
        selectPaths = new ArrayList<>();
        Gson gson = new Gson();
        // The chosen video is a JSON VideoItemInfo read from preferences; when it is missing the
        // list stays empty and the activity finishes at once.
        String selectJson = FolderPrefs.getString(SpeedActivity.this, "Tag", "add_one_video_info_key");
        if (selectJson != null) {
            VideoItemInfo selected = gson.fromJson(selectJson, VideoItemInfo.class);
            selectPaths.add(selected);
        }
        if (selectPaths.size() == 0) {
            finish();
            return;
        }
        // initView runs only once a video is present, so the views and the formatter exist for the
        // later callbacks.
        initView();
        PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        // A full wake lock keeps the screen on at full brightness; onResume and onPause acquire
        // and release it in pairs.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Screen Lock");
    }

    /**
     * Mirrors the back arrow left to right. Scaling x by −1 flips the image past the left edge,
     * and translating by the width brings it back. For a width of 48, the pixel at x 0 lands at 48
     * and the one at 47 lands at 1.
     */
    private void setScaleBack() {
        ImageView backImage = (ImageView) findViewById(R.id.bar_back_img);
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.mipmap.back);
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix(); //Creating a matrix object
        matrix.setScale(-1, 1); //Setting scale as -1,1
        matrix.postTranslate(src.getWidth(), 0); //Moving according to the matrix( -1,1) values
        canvas.drawBitmap(src, matrix, paint); //Creating new image
        backImage.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardedHandler != null) {
            rewardedHandler.onDestroy();
        }
        // 释放播放
        if (playView != null) {
            playView.release();
        }
        // With videoProject null, an initPlayer post still in the queue returns at once.
        playView = null;
        videoProject = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardedHandler != null) {
            rewardedHandler.onPause();
        }
        // The button is reset to play and the view is paused before the screen leaves.
        pause();
        playView.onPause();
        // Balances the acquire in onResume.
        wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardedHandler != null) {
            rewardedHandler.onResume();
        }
        // Loading starts on the first resume, not in onCreate, and happens only once.
        if (isCreate) {
            playView.setVisibility(View.VISIBLE);
            runLoad();
            isCreate = false;
        } else {
            playView.onResume();
        }
        wakeLock.acquire();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (iscreateAD) {
            iscreateAD = false;
            loadAdmobRewardedAD();
        }
    }

    /**
     * 点击暂停的显示
     */
    public void pause() {
        if (playView != null) {
            playView.pause();
        }
        playImage.setImageResource(R.mipmap.bt_play);

        // Rebinding makes the next tap call play.
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    /**
     * 点击后播放界面显示
     */
    public void play() {
        if (playView != null) {
            playView.play();
        }
        if ( playImage!= null) {
            playImage.setImageResource(R.mipmap.icon_pause);
            // The next tap pauses again.
            playImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    pause();
                }

            });
        }
    }

}
