/*
 * Lets the user preview one chosen video played backwards, pick one of three reverse orderings,
 * choose between the clip's own audio and an added music track, and go on to export. onCreate
 * reads a single VideoItemInfo saved as JSON in preferences. The first onResume sizes the player
 * and calls runLoad, which builds the VideoProject on a background thread and then posts
 * initPlayer and showReverseMode to the main thread. The mode buttons set the project's reverse
 * mode, and showReverseMode mirrors it in the buttons' selected state and re-applies the audio
 * through changeMusic. Export hands the project to ShareActivity through a static field.
 */
package com.ixrotec.videoeditor.activity;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.view.VideoPlayView;
import com.ixrotec.videoeditor.widgets.ConfirmDialog;
import com.ixrotec.videoeditor.widgets.ResolutionDialog;
import com.mobi.onlinemusic.FindOnlineMusicActivity;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.AudioSource;
import mobi.charmer.ffplayerlib.core.AudioTrack;
import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.core.VideoSource;
import mobi.charmer.ffplayerlib.part.AudioPart;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.player.VideoPlayListener;
import mobi.charmer.ffplayerlib.resource.BackgroundRes;
import mobi.charmer.ffplayerlib.resource.BlurBackgroundRes;
import mobi.charmer.ffplayerlib.resource.ColorBackgroundRes;
import mobi.charmer.ffplayerlib.resource.MusicRes;
import mobi.charmer.ffplayerlib.tools.VideoReverse;
import mobi.charmer.lib.activity.FragmentActivityTemplate;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.resource.buy.BuyMaterial;
import mobi.charmer.lib.sysutillib.FolderPrefs;
import mobi.charmer.lib.sysutillib.ScreenUtil;

/**
 * One VideoProject is shared by the loader thread, the player view and the button handlers, and
 * onDestroy drops it.
 */
public class ReversedActivity extends FragmentActivityTemplate {
    /**
     * Stays true until the first onResume does the one-time layout and load; later resumes only
     * resume the player.
     */
    private boolean isCreate = true;
    private VideoProject videoProject;
    private VideoPlayView playView;
    private Handler handler = new Handler();
    private ImageView playImage;
    private boolean isPlay = true;
    private List<VideoItemInfo> selectPaths;
    private View reverseOriginalButton;
    private View reverseButton;
    private View originalReverseButton;
    private View originalAudioButton;
    private View addMusicButton;
    private View exportButton;
    private TextView musicTxt;
    private PowerManager.WakeLock wakeLock;
    private MusicRes musicRes;
    /**
     * Created once in onStart; while it is null, the watermark dialog removes the watermark
     * directly instead of showing an ad.
     */
    private RewardedHandler rewardedHandler;

    /**
     * Makes onStart load the rewarded ad only on the first start, not again each time the activity
     * returns to the foreground.
     */
    private boolean iscreateAD=true;

    /**
     * Finds the views and wires their handlers; onCreate calls it before onResume, which relies on
     * playView and playImage being set.
     */
    private void initView() {
        playView = (VideoPlayView) findViewById(R.id.vp_play_view);
        playImage = (ImageView) findViewById(R.id.search_voice_btn);
        // The play button starts out calling pause. pause and play each replace this listener so
        // that every tap switches to the other action.
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        reverseButton = findViewById(R.id.split_action_bar);
        reverseOriginalButton = findViewById(R.id.spread);
        originalReverseButton = findViewById(R.id.search_src_text);
        originalAudioButton = findViewById(R.id.original_audio);
        addMusicButton = findViewById(com.intuit.sdp.R.id.give_us_a_review_landmine_button);
        exportButton = findViewById(R.id.normal);
        musicTxt = (TextView) findViewById(R.id.music);

        // Each of the three mode buttons only sets the mode on the project and lets
        // showReverseMode repaint the selection and re-apply the audio.
        reverseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoProject.setReverseMode(VideoReverse.ReverseMode.REVERSE);
                showReverseMode();
            }
        });

        reverseOriginalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoProject.setReverseMode(VideoReverse.ReverseMode.REVERSE_ORIGINAL);
                showReverseMode();
            }
        });

        originalReverseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoProject.setReverseMode(VideoReverse.ReverseMode.ORIGINAL_REVERSE);
                showReverseMode();
            }
        });

        // Export pauses playback, then shows a resolution dialog; its normal option passes the
        // project through the static ShareActivity.videoProject field rather than the Intent, tags
        // the job as a reverse encode and closes this screen.
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoProject != null) {
                    pause();
                    final ResolutionDialog dialog = new ResolutionDialog(ReversedActivity.this, videoProject, com.mobi.giphy.R.style.dialog);
                    dialog.show();
                    dialog.setNormalClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (videoProject != null) {
                                ShareActivity.videoProject = videoProject;
                                Intent intent = new Intent(ReversedActivity.this, ShareActivity.class);
                                intent.putExtra(ShareActivity.CODING_TYPE_KEY, ShareActivity.CODING_TYPE_REVERSE);
                                startActivity(intent);
                                if (dialog != null) dialog.dismiss();
                                finish();
                            }
                        }
                    });
                }
            }
        });

        originalAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Original audio and added music are exclusive: this deselects music, toggles
                // original audio, drops the music name and sets the audio to match.
                addMusicButton.setSelected(false);
                if (originalAudioButton.isSelected()) {
                    originalAudioButton.setSelected(false);
                } else {
                    originalAudioButton.setSelected(true);
                }
                musicTxt.setText("");
                musicRes = null;
                changeMusic();
            }
        });

        // Opens the music picker with the project's duration; the choice comes back in
        // onActivityResult under request code 1.
        addMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReversedActivity.this, FindOnlineMusicActivity.class);
                intent.putExtra("video_time", videoProject.getDuration());
                startActivityForResult(intent, 1);
            }
        });

        findViewById(R.id.homeAsUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Original audio starts selected, so changeMusic uses the reversed original audio until
        // the user picks music or turns it off.
        originalAudioButton.setSelected(true);
    }

    /**
     * Runs on the main thread after runLoad has prepared the project, and attaches the project to
     * the player under a lock on it. With no parts it leaves the player untouched.
     */
    private void initPlayer() {
        if (videoProject == null) return;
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
            // A project with no aspect ratio yet takes the frame aspect ratio of its first part's
            // source.
            if (videoProject.getAspectRatio() <= 0 && videoProject.getVideoPartSize() > 0) {
                videoProject.setAspectRatio(videoProject.getVideoPart(0).getVideoSource().getFrameAspectRatio());
            }
            BackgroundRes res;
            // Low-end phones get a plain black background instead of a blurred one.
            if (MyMovieApplication.isLowPhone) {
                res = new ColorBackgroundRes();
                ((ColorBackgroundRes) res).setColor(Color.BLACK);
            } else {
                res = new BlurBackgroundRes();
            }
            videoProject.setBackgroundRes(res);
            playView.setVideoProject(videoProject);


            VideoPlayListener videoPlayListener=new VideoPlayListener() {


                @Override
                public void stop() {
                    if(playView != null){

                        playView.onPlayStop();

                    }
                }
            };

            playView.setVideoPlayListener(videoPlayListener);

            // A tap on the watermark asks for confirmation. Confirm either shows a rewarded ad,
            // whose listener in loadAdmobRewardedAD removes the watermark, or removes it at once
            // when no rewarded handler exists. Any click ends with the dialog dismissed.
            playView.setWatermarkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ConfirmDialog dialog = new ConfirmDialog(ReversedActivity.this, com.mobi.giphy.R.style.dialog);
                    dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getId() == com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.cancel_rewarded_dlg_confirm){
                                if(rewardedHandler != null){
                                    rewardedHandler.showCancelWatermarkRewardedAd();
                                }else {
                                    playView.cancelWatermark();
                                }
                                if(dialog != null && dialog.isShowing()){
                                    dialog.dismiss();
                                }
                            }else if(v.getId() == com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.cancel_rewarded_dlg_cancel){
                                dialog.dismiss();
                            }

                            if(dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Builds the rewarded-ad handler; its listener only reacts to cancelWatermark, showing a toast
     * and removing the watermark, and ignores the purchase callbacks.
     */
    private void loadAdmobRewardedAD(){
        rewardedHandler = new RewardedHandler(ReversedActivity.this, new RewardedHandler.RewardedHandlerListener() {
            @Override
            public void cancelWatermark() {
                Toast.makeText(ReversedActivity.this,R.string.cancel_watermark_success, Toast.LENGTH_SHORT).show();
                if(playView != null){
                    playView.cancelWatermark();
                }
            }


            @Override
            public void showBuyView(WBRes wbRes) {
            }

            @Override
            public void buy(BuyMaterial buyMaterial) {
            }

            @Override
            public void cancelBuy(BuyMaterial buyMaterial) {
            }
        },"YOUR_ADMOB_REWARDED_AD_UNIT_ID","YOUR_FACEBOOK_REWARDED_PLACEMENT_ID","YOUR_ADMOB_SECOND_AD_UNIT_ID");

        // The Tencent ad is loaded into the banner view only when its class can be found on the
        // classpath; a ClassNotFoundException falls back to the default rewarded ad.
        try {
            Class<?> aClass = Class.forName("mobi.charmer.tencentad.advertisement.TencentTableScreenAD");
            if (aClass != null) {
                rewardedHandler.loadTencentdAD(findViewById(R.id.cancel_watermark_banner));//加载腾讯的激励广告
            } else {
                rewardedHandler.loadRewardedAD();//加载默认的激励广告
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            rewardedHandler.loadRewardedAD();//加载默认的激励广告
        }
    }

    /**
     * Creates the project if needed and adds one part for the video's path. High quality is chosen
     * when the screen is at least 1080 px wide, so a 1080 px screen gets it and a 720 px one does
     * not. The part runs from frame 0 to frameCount - 2, so a 300-frame source gives frames 0 to
     * 298.
     */
    private VideoPart loadVideo(VideoItemInfo videoInfo) {
        if (videoProject == null) {
            videoProject = new VideoProject();
        }
        VideoSource videoSource = new VideoSource();
        videoSource.setHighQuality(ScreenUtil.getScreenWidth(this) >= 1080);
        videoSource.setPath(videoInfo.getPath());
        VideoPart part = new VideoPart(videoSource, 0, videoSource.getFrameCount() - 2);
        if (videoProject != null) {
            videoProject.addVideoPart(part);
        }
        return part;
    }

    /**
     * Prepares the project off the main thread: a fresh project defaulting to REVERSE mode gets
     * one part per selected video and is prepared there. If no part results, nothing is posted
     * back.
     */
    private void runLoad() {
        new Thread() {
            @Override
            public void run() {
                videoProject = new VideoProject();
                videoProject.setReverseMode(VideoReverse.ReverseMode.REVERSE);
                if (selectPaths == null) return;
                for (VideoItemInfo info : selectPaths) {
                    loadVideo(info);
                }

                // onDestroy may null the field meanwhile, so one read of it is checked and used.
                VideoProject project = videoProject;
                if (project == null) return;

                project.prepare();
                if (project.getVideoPartSize() == 0) {
                    return;
                }
                // Player setup must run on the main thread. Closing the progress dialog and
                // showing the mode follow 70 ms after initPlayer.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initPlayer();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProcessDialog();
                                showReverseMode();
                            }
                        }, 70);
                    }
                });
            }
        }.start();
    }

    /**
     * Draws the bar_slip image mirrored left to right. Scaling x by -1 puts the image at negative
     * x, and translating by the width moves it back, so a pixel at x = 0 lands at x = width.
     */
    private void setBtnNext(){
        ImageView imageView = (ImageView) findViewById(R.id.trim_next);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bar_slip);
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.setScale(-1,1);
        matrix.postTranslate(bitmap.getWidth(), 0);
        canvas.drawBitmap(bitmap, matrix, paint);
        imageView.setImageBitmap(bmp);
    }

    /**
     * Mirrors the back icon the same way as setBtnNext.
     */
    private void setScaleBack(){
        ImageView imageView = (ImageView) findViewById(R.id.export_back);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.back);
        Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        matrix.setScale(-1,1);
        matrix.postTranslate(bitmap.getWidth(), 0);
        canvas.drawBitmap(bitmap, matrix, paint);
        imageView.setImageBitmap(bmp);
    }

    /**
     * Both mirroring helpers run only when SysConfig.isArabic is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_navigation_item_header);

        if(SysConfig.isArabic){
            setBtnNext();
            setScaleBack();
        }

        selectPaths = new ArrayList<>();

        // Only one video is read, from the JSON stored under add_one_video_info_key. When it is
        // missing the list stays empty and the activity finishes before initView.
        Gson gson = new Gson();
        String json = FolderPrefs.getString(this,"Tag","add_one_video_info_key");
        if(json != null){
            selectPaths.add(gson.fromJson(json,VideoItemInfo.class));
        }

        if (selectPaths.size() == 0) {
            finish();
            return;
        }
        initView();

        // The wake lock is only created here; onResume acquires it and onPause releases it, so the
        // two calls stay paired.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.FULL_WAKE_LOCK, "Screen Lock");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(rewardedHandler != null){
            rewardedHandler.onDestroy();
        }

        // Releasing the player and dropping both references makes the null checks in callbacks and
        // showReverseMode skip their work after destroy.
        if (playView != null) {
            playView.release();
        }
        playView = null;
        videoProject = null;
    }

    /**
     * Pauses playback, updates the play button, pauses the player and releases the wake lock taken
     * in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(rewardedHandler != null){
            rewardedHandler.onPause();
        }
        pause();
        playView.onPause();
        wakeLock.release();
    }

    /**
     * The first resume lays out the views and starts loading; later resumes only resume the
     * player. Both paths take the wake lock.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(rewardedHandler != null){
            rewardedHandler.onResume();
        }
        if (isCreate) {
            View playViewLayout = findViewById(R.id.design_menu_item_action_area_stub);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playViewLayout.getLayoutParams();
            // The container below the player gets 47% of the screen height, and the player gets
            // what is left after that and 50 dp. On a 2000 px tall screen the container gets
            // round(940.0) = 940 px and the player 1060 px minus 50 dp.
            int height = params.height = Math.round(ScreenUtil.getScreenHeight(this) * 0.47f);
            playViewLayout.setLayoutParams(params);

            playView.setVisibility(View.VISIBLE);
            playView.getLayoutParams().width = ScreenUtil.getScreenWidth(this);
            playView.getLayoutParams().height = ScreenUtil.getScreenHeight(this) - height - ScreenUtil.dip2px(this, 50);
            playView.setLayoutParams(playView.getLayoutParams());
            showProcessDialog();
            runLoad();
            isCreate = false;
        } else {
            playView.onResume();
        }
        wakeLock.acquire();
    }

    /**
     * Loads the rewarded ad on the first start only, as iscreateAD is cleared before the load.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(iscreateAD){
            iscreateAD = false;
            loadAdmobRewardedAD();
        }
    }

    /**
     * Pauses the player if it still exists, shows the play icon and makes the next tap call play.
     */
    public void pause() {
        isPlay = false;
        if (playView != null) playView.pause();
        playImage.setImageResource(R.drawable.play);
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    /**
     * Resumes the player, shows the pause icon and makes the next tap call pause; both steps skip
     * views that are null.
     */
    public void play() {
        isPlay = true;
        if (playView != null) playView.play();
        if (playImage != null) {
            playImage.setImageResource(R.drawable.paise);
            playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pause();
                }
            });
        }
    }

    /**
     * Marks exactly one of the three mode buttons as selected for each known mode; any other mode
     * leaves the buttons as they are. It then calls changeMusic so the audio is set up again for
     * the current project.
     */
    public void showReverseMode() {
        if (videoProject == null) {
            return;
        }
        VideoReverse.ReverseMode reverseMode = videoProject.getReverseMode();
        if (reverseMode == VideoReverse.ReverseMode.REVERSE) {
            reverseButton.setSelected(true);
            originalReverseButton.setSelected(false);
            reverseOriginalButton.setSelected(false);
        } else if (reverseMode == VideoReverse.ReverseMode.ORIGINAL_REVERSE) {
            originalReverseButton.setSelected(true);
            reverseButton.setSelected(false);
            reverseOriginalButton.setSelected(false);
        } else if (reverseMode == VideoReverse.ReverseMode.REVERSE_ORIGINAL) {
            reverseOriginalButton.setSelected(true);
            reverseButton.setSelected(false);
            originalReverseButton.setSelected(false);
        }

        changeMusic();
    }

    /**
     * The picker returns its choice through the static FindOnlineMusicActivity.musicRes; the
     * Intent only has to be non-null. A return without data changes nothing. Picking music
     * deselects original audio.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null){
            musicRes = FindOnlineMusicActivity.musicRes;
            addMusicButton.setSelected(true);
            originalAudioButton.setSelected(false);
            changeMusic();
        }
    }

    /**
     * With chosen music, the project switches to ADD_MUSIC and gets one track: the music from its
     * start to end time, laid over 0 to the project duration. Clearing the list first means
     * repeated calls never stack tracks. With no music, the selected state of the original-audio
     * button chooses REVERSE audio or NONE, and all tracks are removed.
     */
    public void changeMusic() {
        if (videoProject != null && musicRes != null) {
            videoProject.setAudioMode(VideoReverse.AudioMode.ADD_MUSIC);

            AudioSource audioSource = new AudioSource();
            audioSource.setPath(musicRes.getMusicNativePath());

            AudioPart audioPart = new AudioPart(audioSource, musicRes.getStartTime(), musicRes.getEndTime());
            long videoTime = videoProject.getDuration();
            AudioTrack track = new AudioTrack(audioPart, 0, videoTime);
            track.setMusicRes(musicRes);
            videoProject.getAudioTracks().clear();
            videoProject.addAudioTrack(track);
            musicTxt.setText(musicRes.getMusicName());
        } else {
            if (originalAudioButton.isSelected()) {
                videoProject.setAudioMode(VideoReverse.AudioMode.REVERSE);
            } else {
                videoProject.setAudioMode(VideoReverse.AudioMode.NONE);
            }
            videoProject.getAudioTracks().clear();
        }
    }
}
