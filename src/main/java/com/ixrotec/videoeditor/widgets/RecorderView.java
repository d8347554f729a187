/*
 * Records a voice-over onto the project's timeline from the record button and shows the take as a
 * part in a tracks view while playback runs. A tap first settles audio permission, then creates a
 * RecorderCallbacks on demand and starts or stops it according to its status. Stopping leaves the
 * recorder paused so the next start resumes it, unless the take is shorter than tailMargin; in
 * that case the take and the recorder are discarded. Playback is driven through RecorderListener:
 * a start pauses the player, then unlocks and starts it once the recorder reports it has started.
 * bindPlayer must supply the project before a take can start.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.recorder.RecorderCallbacks;
import com.ixrotec.videoeditor.tracks.RecorderMultipleTracksView;
import com.ixrotec.videoeditor.utils.PermissionChecker;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.view.VoiceLineView;

import mobi.charmer.ffplayerlib.core.AudioSource;
import mobi.charmer.ffplayerlib.core.Part;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.RecorderAudioPart;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.videotracks.MultipleTracksView;

/**
 * 录音View
 * <p/>
 * 录音界面
 * <p/>
 */
public class RecorderView extends FrameLayout {
    RecorderListener listener;
    private TextView timeLabel;
    double recordedDuration;
    RecorderMultipleTracksView tracksView;
    /**
     * The part added for the take in progress; a resumed take reuses it, since startRecording
     * creates a part only when the recorder is not paused.
     */
    RecorderAudioPart currentPart;
    private RecorderCallbacks recorder;
    VoiceLineView voiceLine;
    private ImageView recordButton;
    Handler handler = new Handler();
    private VideoProject player;
    /**
     * recording is true only while a take runs; recordingStarted turns true at the first start and
     * nothing in this class clears it, so setProgress stops moving playTime after that.
     */
    private boolean recording = false, recordingStarted = false;
    /**
     * Margin in the same unit as playTime and the project duration, used twice: a take cannot
     * start within this distance of the end, and a take shorter than it is dropped.
     */
    private double tailMargin = 500d;
    private long playTime;
    /**
     * -2 is the starting value; whenever the state is -2 or -1, PermissionChecker is asked again,
     * and a -1 from that check blocks recording.
     */
    private int permissionState = -2;

    public RecorderView(Context context) {
        super(context);
        initView();
    }

    public RecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    public void setPlayNowTime(long time) {
        playTime = time;
    }

    /**
     * Always moves the tracks view; during a take the progress also goes to updateRecordProgress,
     * and before any take has started it moves playTime, the point where the next take begins.
     */
    public void setProgress(long newProgress) {
        tracksView.setProgress(newProgress);
        if (recording) {
            tracksView.updateRecordProgress(newProgress);
        } else if (!recordingStarted) {
            playTime = newProgress;
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.recorder_view_lay, this, true);
        recordButton = (ImageView) findViewById(R.id.recordButton);
        tracksView = (RecorderMultipleTracksView) findViewById(R.id.tracksView);
        voiceLine = (VoiceLineView) findViewById(R.id.voiceLine);

        voiceLine.setVisibility(GONE);
        tracksView.refreshTracks();
        timeLabel = (TextView) findViewById(R.id.timeLabel);
        timeLabel.setTypeface(MyMovieApplication.TextFont);
        // Setting a listener marks the root clickable even though the listener is null, so taps on
        // empty areas stop here instead of reaching views below.
        findViewById(R.id.rootView).setOnClickListener(null);
        // With a recorder, the back button ends the session through it; onBack is called directly
        // only when no recorder exists.
        findViewById(R.id.rootBack).setOnClickListener((v) -> {
            if (recorder != null) {
                recorder.stopRecord();
                recorder.finishRecord();
            } else {
                listener.onBack();
            }
        });
        // Each tap re-checks permission while the state is -2 or -1, then toggles the recorder: a
        // not-ready or paused recorder starts, a started one stops, and any other status does
        // nothing. Without a listener the tap ends once the recorder exists.
        recordButton.setOnClickListener((v) -> {
            if (permissionState == -2 || permissionState == -1) {
                permissionState = PermissionChecker.checkAudioPermission();
            }
            if (permissionState == -1) {
                Toast.makeText(getContext(), getResources().getString(com.mobi.giphy.R.string.message_no_auth), Toast.LENGTH_SHORT).show();
                if (listener != null)
                    listener.noPermissions();
                return;
            }

            if (recorder == null) {
                recorder = new RecorderCallbacks();
                // The fully qualified name selects the package-level RecorderListener class, not
                // the nested interface, whose simple name would otherwise shadow it.
                recorder.setRecordListener(new com.ixrotec.videoeditor.widgets.RecorderListener(this));
            }
            if (recorder.getStatus() == RecorderCallbacks.RecorderStatus.STATUS_NO_READY
                    || recorder.getStatus() == RecorderCallbacks.RecorderStatus.STATUS_PAUSE) {
                if (listener == null) return;
                startRecording();
            } else if (recorder.getStatus() == RecorderCallbacks.RecorderStatus.STATUS_START) {
                if (listener == null) return;
                stopRecording();
            }
        });
        // Tapping a video part, a transition or the add button, or cancelling, only clears the
        // selection, so nothing stays selected on this screen; frame moves are passed to the
        // listener.
        tracksView.setTracksListener(new MultipleTracksView.TracksListener() {
            @Override
            public void onPausePlay() {
            }

            @Override
            public void moveToTime(long newTime) {

            }

            @Override
            public void onAddVideoClick() {
                tracksView.clearSelection();
            }

            @Override
            public void changeCutEnable(boolean enable) {

            }

            @Override
            public void changePartTime(long newProgress) {
                tracksView.setProgress(newProgress);
            }

            @Override
            public void onClickVideoPart(VideoPart part) {
                tracksView.clearSelection();
            }

            @Override
            public void onClickTransition(VideoPart part) {
                tracksView.clearSelection();
            }

            @Override
            public void onCancelSelect() {
                tracksView.clearSelection();
            }

            @Override
            public void onClickPart(Part part) {

            }

            @Override
            public void moveFrameNumber(int frameNumber) {
                listener.moveFrameNumber(frameNumber);
            }
        });
        // permissionState starts at -2, so this check always runs once at construction on a
        // background thread; if it returns something other than -2 or -1, the first tap skips the
        // check.
        if (permissionState == -2 || permissionState == -1)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    permissionState = PermissionChecker.checkAudioPermission();
                }
            }).start();
    }

    /**
     * Returns true only when the recorder really started. Playback is paused first, then the start
     * is refused if no recorder exists, if its status is not ready or paused, or if playTime lies
     * within tailMargin of the end; only after that does the UI switch over. Example: with a
     * duration of 10000 and a margin of 500, playTime 9600 is refused and 9400 is allowed.
     */
    public boolean startRecording() {
        if (listener != null)
            listener.onPausePlay();
        if (recorder == null) return false;
        if (!(recorder.getStatus() == RecorderCallbacks.RecorderStatus.STATUS_NO_READY || recorder.getStatus() == RecorderCallbacks.RecorderStatus.STATUS_PAUSE)) {
            return false;
        }
        if (playTime > (player.getDuration() - tailMargin)) {
            Toast.makeText(getContext(), getResources().getString(com.mobi.giphy.R.string.audio_in_end), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The back button stays hidden for the whole take; stopRecording and the failure path
        // below show it again.
        findViewById(R.id.rootBack).setVisibility(GONE);
        timeLabel.setText(R.string.tap_stop_text);

        // A resumed take keeps currentPart; a fresh take gets a new part from playTime to playTime
        // + 10, and the tracks view is disabled while it records.
        if (recorder.getStatus() != RecorderCallbacks.RecorderStatus.STATUS_PAUSE) {
            RecorderAudioPart part = new RecorderAudioPart(new AudioSource(), playTime, playTime + 10);
            currentPart = part;
            tracksView.addRecorderPart(part);
            tracksView.setEnabled(false);
        }
        recording = true;
        recordingStarted = true;
        recordButton.setImageResource(R.drawable.stop_audio);
        recorder.startRecord();
        // If the recorder did not start, every UI change above is undone, playback is paused again
        // and false is returned.
        if (!recorder.isRecordStarted()) {
            recording = false;
            // The screen shows the recorder ready again; a fresh take that did not start leaves no part.
            if (recorder.getStatus() != RecorderCallbacks.RecorderStatus.STATUS_PAUSE) {
                tracksView.removeRecorderPart(currentPart);
                tracksView.setEnabled(true);
            }
            findViewById(R.id.rootBack).setVisibility(VISIBLE);
            timeLabel.setText(R.string.tap_to_record_text);
            recordButton.setImageResource(R.drawable.record);
            Toast.makeText(getContext(), getResources().getString(com.mobi.giphy.R.string.message_no_auth) + " codec=" + -1, Toast.LENGTH_LONG).show();
            if (listener != null)
                listener.onPausePlay();
            return false;
        }
        // Playback is unlocked and started only after a successful start, so the project plays
        // while the take records.
        if (listener != null) {
            listener.onLockPlay(false);
            listener.onStartPlay();
        }
        voiceLine.setVisibility(VISIBLE);
        voiceLine.startAnim();
        return true;
    }

    /**
     * Must be called before a take, because startRecording reads the project's duration; it also
     * sets playTime, where the next take begins.
     */
    public void bindPlayer(VideoProject player, long playTimeMs) {
        this.player = player;
        tracksView.setVideoProject(player);
        tracksView.refreshTracks();
        playTime = playTimeMs;
    }

    public void stopRecording() {
        if (recorder == null) return;

        findViewById(R.id.rootBack).setVisibility(VISIBLE);

        // A take shorter than tailMargin is thrown away: its part is removed, and the recorder is
        // cancelled, stopped and dropped so the next tap builds a new one, and playback is
        // unlocked. Example: a take of 300 against a margin of 500 is discarded. A take long
        // enough is only paused, so the next start resumes the same recorder and part.
        if (recordedDuration < tailMargin) {
            Toast.makeText(getContext(), getResources().getString(com.mobi.giphy.R.string.audio_to_short), Toast.LENGTH_SHORT).show();
            if (currentPart != null) {
                tracksView.removeRecorderPart(currentPart);
            }
            tracksView.setEnabled(true);
            recorder.pauseRecord();
            recorder.cancelRecord();
            recorder.stopRecord();
            recorder = null;
            listener.onLockPlay(true);
        } else
            recorder.pauseRecord();
        timeLabel.setText(R.string.tap_to_record_text);
        recording = false;
        recordButton.setImageResource(R.drawable.record);
        voiceLine.stopAnim();
        voiceLine.setVisibility(GONE);
        if (listener != null)
            listener.onPausePlay();
    }

    /**
     * Returns the view to idle: the tracks view is re-enabled and released, the current part is
     * forgotten, and any recorder is paused, cancelled and stopped in the same order as in
     * stopRecording.
     */
    public void resetRecording() {
        if (tracksView != null) tracksView.setEnabled(true);
        if (currentPart != null)
            currentPart = null;
        if (tracksView != null) tracksView.release();
        if (recorder != null) {
            recorder.pauseRecord();
            recorder.cancelRecord();
            recorder.stopRecord();
        }
    }

    public interface RecorderListener {
        void onLockPlay(boolean unlock);

        void moveFrameNumber(int frameNumber);

        void noPermissions();

        void onRecordFinished(RecorderAudioPart part, String fileName, String audioPath);

        void onPausePlay();

        void onStartPlay();

        void onBack();
    }

    /**
     * Reads length bytes as 16-bit little-endian samples and returns 20 * log10 of their mean
     * absolute value. Example: bytes for the samples 100 and -300 give a sum of 400 over 2
     * samples, a mean of 200 and a result of about 46.0. A length of 0 returns 0.
     */
    public double computeVolume(byte[] buf, int length) {
        double sum = 0;
        for (int b = 0; b < length; b += 2) {
            short data = combineBytes(buf[b], buf[b + 1]);
            sum += Math.abs(data);
        }
        if (length > 0) {
            double amplitude = sum / ((double) length / 2);
            return 20 * Math.log10(amplitude);
        }
        return 0;
    }

    /**
     * Masks low with 0xFF so its sign bit does not spread into the high byte. Example: low 0xFF
     * and high 0x01 give 0x01FF, which is 511; without the mask the result would be -1.
     */
    public short combineBytes(byte low, byte high) {
        return (short) ((high << 8) | (low & 0x00FF));
    }
}
