/*
 * Runs a reverse encode of one video part and shows its progress. The caller must call setup
 * before showing the dialog: setup stores the player, part and callback and puts the player into
 * reverse mode, and onCreate and the click handlers read those fields. Pressing the reverse button
 * creates a coder whose CodingListener hides the button, then drives the progress bar and the
 * percentage text. Stop, error and the cancel button each dismiss the dialog, set the reverse mode
 * back to NONE and recycle the background bitmap. Only stop passes the output path to the
 * callback; error and cancel call callback.cancel. Output paths are collected in a static list
 * shared by all instances.
 */
package com.ixrotec.videoeditor.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import shared.base.lib.bitmap.BitmapUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.charmer.ffplayerlib.core.CodingListener;
import mobi.charmer.ffplayerlib.core.VideoCoder;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.tools.LegacyReverseCoder;
import mobi.charmer.ffplayerlib.tools.ReverseCoder;
import mobi.charmer.ffplayerlib.tools.VideoReverse;
import mobi.charmer.lib.sysutillib.ScreenUtil;

/**
 * Modal dialog that reverses one part. setCancelable(false) blocks back and outside taps. Only the
 * cancel button or the coder's stop or error closes it.
 */
public class ReverseDialog extends Dialog {

    private Button cancelButton;
    private Button reverseButton;
    private View progressView;
    private View progressTrack;
    private ImageView backgroundImage;
    private TextView titleText;
    private TextView progressText;
    private FrameLayout progressContainer;

    private VideoProject player;
    private VideoPart part;
    /**
     * This holds the running coder from startReverse until stop or error clears it. The cancel
     * button stops it only while it is non-null.
     */
    private VideoCoder task;
    private ReverseCallback callback;

    /**
     * The list is static, so it outlives each dialog. deleteReverseFiles removes the files but
     * keeps their paths in the list.
     */
    private static List<String> reverseFiles = new ArrayList<>();

    public ReverseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427419);

        progressView = findViewById(R.id.progress_reverse);
        progressTrack = findViewById(R.id.progress_round);
        cancelButton = findViewById(R.id.img_what_new);
        reverseButton = findViewById(R.id.tag_accessibility_clickable_spans);
        progressText = findViewById(R.id.text_progress);
        titleText = findViewById(R.id.text_reverse);
        backgroundImage = findViewById(R.id.img_bg);

        progressText.setTypeface(MyMovieApplication.TextFont);
        titleText.setTypeface(MyMovieApplication.TextFont);
        progressContainer = findViewById(R.id.progress_container);

        reverseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReverse();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the coder is stopped, and the callback is told
                // last.
                dismiss();
                player.setReverseMode(VideoReverse.ReverseMode.NONE);
                recycleBackground();
                if (task != null) {
                    task.stop();
                }
                if (callback != null) {
                    callback.cancel();
                }
            }
        });

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The background is loaded only after backgroundImage has been found, because it is drawn
        // into that view.
        loadBackground();
    }

    /**
     * Deletes every recorded path that still exists. Null entries and files already gone are
     * skipped, and the result of delete() is ignored.
     */
    public static void deleteReverseFiles() {
        if (reverseFiles != null) {
            for (String f : reverseFiles) {
                if (f != null) {
                    File file = new File(f);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    private void loadBackground() {
        Bitmap bitmap = BitmapUtils.getImageFromAssets(getContext().getResources(), "home/img_reverse_ad_bg.png");
        backgroundImage.setImageBitmap(bitmap);
    }

    private void recycleBackground() {
        // Every exit path calls this to free the bitmap that loadBackground decoded from assets.
        BitmapUtils.recycleImageView(backgroundImage);
    }

    private void startReverse() {
        // API 18 and above use ReverseCoder; older versions use LegacyReverseCoder. Both get the
        // same player and part and a null third argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            task = new ReverseCoder(player, part, null);
        } else {
            task = new LegacyReverseCoder(player, part, null);
        }
        // mkdir creates only this one directory level, and its result is not checked before coding
        // starts.
        File file = new File("/sdcard/VideoLeep");
        if (!file.exists()) {
            file.mkdir();
        }
        task.start(new CodingListener() {


            @Override
            public void start() {
                // The output path is read from the player when coding starts and recorded so
                // deleteReverseFiles can remove it later.
                String reverseFilePath = player.getReverseVideoPath();
                reverseFiles.add(reverseFilePath);
                progressView.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                reverseButton.setVisibility(View.GONE);
            }

            @Override
            public void stop() {
                if (callback != null) {
                    // The callback receives the output path before the dialog closes and reverse
                    // mode is reset.
                    callback.finish(player.getReverseVideoPath());
                }
                dismiss();
                player.setReverseMode(VideoReverse.ReverseMode.NONE);
                recycleBackground();
                task = null;
            }

            @Override
            public void onError() {
                // Closes as cancel does.
                dismiss();
                player.setReverseMode(VideoReverse.ReverseMode.NONE);
                recycleBackground();
                task = null;
                if (callback != null) {
                    callback.cancel();
                }
            }

            @Override
            public void codingProgress(int time) {
                updateProgress(time);
                // The value of time runs from 0 to 1000 for 0 to 100 percent. For example, time
                // 500 gives 0.5 × 100 = 50.0, which is shown as "50.00%".
                float progress = (float) time / 1000.0f * 100.0f;
                BigDecimal b = new BigDecimal(progress);
                // The value is rounded away from zero at two decimals. Locale.US in the format
                // keeps the decimal separator a dot in every locale.
                progress = b.setScale(2, BigDecimal.ROUND_UP).floatValue();

                progressText.setText(String.format(Locale.US, "%.2f", progress) + "%");
            }
        });
    }

    /**
     * Switches the player into reverse mode at once. Cancel, stop and error switch it back.
     */
    public void setup(VideoProject player, VideoPart part, ReverseCallback callback) {
        this.player = player;
        this.part = part;
        player.setReverseMode(VideoReverse.ReverseMode.REVERSE);
        // Besides the mode set above, the reverse type is set to REVERSE, and the cancel, stop and
        // error paths leave it unchanged.
        player.setReverseType(VideoReverse.ReverseType.REVERSE);
        this.callback = callback;
    }

    private void updateProgress(int time) {
        // The track width is read on each update. If the track has not been laid out yet, it reads
        // 0 and the bar falls back to the minimum width.
        int maxWidth = progressTrack.getWidth();
        int minWidth = ScreenUtil.dip2px(getContext(), 8);
        // With a 600px track, time 500 gives 300px. Time 5 gives 3px, which is raised to the 8dp
        // minimum so the bar stays visible.
        int currentWidth = Math.round((float) time / 1000.0f * maxWidth);
        if (currentWidth < minWidth) {
            currentWidth = minWidth;
        }
        // The cast requires progressView's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        params.width = currentWidth;
        progressView.setLayoutParams(params);
    }

    /**
     * cancel is called after the user cancels or after a coding error. finish is called when
     * coding stops normally, with the player's reverse output path.
     */
    public interface ReverseCallback {
        void cancel();

        void finish(String path);
    }
}
