package com.ixrotec.videoeditor.activity;

import android.Manifest;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixrotec.videoeditor.media.MusicPlayer;
import com.ixrotec.videoeditor.view.VideoPlayView;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.AddAudioView;
import com.ixrotec.videoeditor.widgets.AudioPartEditView;
import com.ixrotec.videoeditor.widgets.PartOperateView;

import mobi.charmer.ffplayerlib.core.AudioSource;
import mobi.charmer.ffplayerlib.core.AudioTrack;
import mobi.charmer.ffplayerlib.core.Part;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.AudioEffectPart;
import mobi.charmer.ffplayerlib.part.AudioPart;
import mobi.charmer.ffplayerlib.part.RecorderAudioPart;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.resource.MusicRes;
import mobi.charmer.videotracks.MultipleTracksView;

/**
 * The editor's audio: a panel with the audio tracks over AddAudioView (music, recording, sound
 * effects), each result laid on the timeline as an audio track of one part, and the edit bar of an
 * audio part tapped on the tracks (AudioPartEditView: split, copy, delete, move to the play
 * position, volume).
 */
public class AudioTools implements AddAudioView.AddAudioListener, PartOperateView.PartOperateListener {
    public static final int REQUEST_MUSIC = 0x61, REQUEST_RECORD_AUDIO = 0x62;
    private final VideoActivity activity;
    private final LinearLayout panel;
    private final FrameLayout bar;
    private final MultipleTracksView tracksView;
    private final AddAudioView addAudioView;
    private AudioPartEditView partEditView;

    public AudioTools(VideoActivity activity) {
        this.activity = activity;
        float dp = activity.getResources().getDisplayMetrics().density;
        tracksView = new MultipleTracksView(activity);
        tracksView.setBackgroundColor(0xFF222222);
        tracksView.setTracksListener(new MultipleTracksView.TracksListener() {
            public void onPausePlay() { }

            public void moveToTime(long time) { }

            public void onAddVideoClick() { }

            public void changeCutEnable(boolean enable) { }

            public void changePartTime(long time) { }

            public void onClickVideoPart(VideoPart part) { }

            public void onClickTransition(VideoPart part) { }

            public void onCancelSelect() { }

            public void onClickPart(Part part) { showPartEdit((AudioPart) part); }

            public void moveFrameNumber(int frameNumber) { }
        });
        addAudioView = new AddAudioView(activity);
        addAudioView.setOnAddAudioListener(this);
        addAudioView.setPartOperateListener(this);
        bar = new FrameLayout(activity);
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(tracksView, -1, (int) (48 * dp));
        panel.addView(bar, -1, -2);
    }

    /** The audio panel: the tracks over the audio entries. */
    public void showAudioPanel() {
        showBar(addAudioView);
        tracksView.setVideoProject(activity.getProject());
        tracksView.setVisibility(android.view.View.VISIBLE);
        if (activity.getPanel() != panel) activity.showPanel(panel);
        follow(activity.getPlayView().getPlayTime());
    }

    /** The editor's play position, fed to the tracks and the recorder while the panel is shown. */
    void follow(long time) {
        if (activity.getPanel() != panel) return;
        tracksView.setProgress(time);
        addAudioView.setProject(activity.getProject(), time);
        addAudioView.setProgress(time);
    }

    private void showBar(android.view.View view) {
        if (view.getParent() == bar) return;
        bar.removeAllViews();
        bar.addView(view);
    }

    /** The edit bar of a part; a part tapped while it is shown replaces the one edited. */
    private void showPartEdit(AudioPart part) {
        if (partEditView == null) {
            partEditView = new AudioPartEditView(activity);
            partEditView.setPartOperateListener(this);
        }
        showBar(partEditView);
        partEditView.show(activity.getProject(), part, activity.findViewById(R.id.editor_progress));
    }

    /** FindMusicActivity's pick: music from the project start, trimmed to the picked range. */
    public void onActivityResult(int requestCode, int resultCode) {
        MusicRes res = FindMusicActivity.musicRes;
        if (requestCode != REQUEST_MUSIC || resultCode != FindMusicActivity.AUDIO || res == null) return;
        long duration = activity.getProject().getDuration(), length = res.getEndTime() - res.getStartTime();
        AudioPart part = new AudioPart(source(res.getMusicNativePath()), 0, length > 0 ? Math.min(length, duration) : duration);
        part.setSourceStartTime(res.getStartTime());
        put(part, res);
        changed();
    }

    private static AudioSource source(String path) {
        AudioSource source = new AudioSource();
        source.setPath(path);
        return source;
    }

    private void put(AudioPart part, MusicRes res) {
        AudioTrack track = new AudioTrack(part, part.getStartTime(), part.getEndTime());
        track.setMusicRes(res);
        activity.getProject().addAudioTrack(track);
    }

    /** Takes the part's track off the project; gives its music. */
    private MusicRes remove(AudioPart part) {
        for (AudioTrack t : activity.getProject().getAudioTracks()) {
            if (t.getAudioParts().contains(part)) {
                activity.getProject().getAudioTracks().remove(t);
                return t.getMusicRes();
            }
        }
        return null;
    }

    private void changed() {
        tracksView.invalidate();
        activity.saveDraft();
    }

    @Override
    public void onStartOnline() { activity.startActivityForResult(new Intent(activity, FindMusicActivity.class), REQUEST_MUSIC); }

    @Override
    public void onStartLocal() { onStartOnline(); }

    @Override
    public void onRecorderComplete(RecorderAudioPart part, String fileName, String path) {
        part.getAudioSource().setPath(path);
        put(part, null);
        addAudioView.close();
        changed();
    }

    @Override
    public void onGoneMultipleTracksView(boolean isGone) { tracksView.setVisibility(isGone ? android.view.View.GONE : android.view.View.VISIBLE); }

    @Override
    public void moveFrameNumber(int number) { activity.seekTo(Math.round(VideoPlayView.frameToTime(activity.getProject(), number))); }

    @Override
    public void noPermissions() { activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO); }

    /** An effect from the play position for its length (read from the sound when not known yet). */
    @Override
    public void onAddAudioEffect(MusicRes res) {
        long length = res.getMusicTotalTime(), time = activity.getPlayView().getPlayTime();
        if (length <= 0) {
            MusicPlayer player = new MusicPlayer(activity);
            player.setDataSource(res.getMusicAssetsPath());
            player.prepare();
            length = player.getDuration();
            player.stop();
        }
        put(new AudioEffectPart(source(res.getMusicAssetsPath()), time, time + length), res);
        changed();
    }

    @Override
    public void onPausePlay() { activity.pause(); }

    @Override
    public void onStartPlay() { activity.play(); }

    /** The editor's play button stays usable while recording. */
    @Override
    public void onLockPlay(boolean needUnlock) { }

    /** From the edit bar back to the audio entries; from the audio entries out of the panel. */
    @Override
    public void onBack() {
        if (partEditView != null && partEditView.getParent() == bar) showAudioPanel();
        else activity.closePanel();
    }

    /** Splits at the play position into two parts that play on through the source. */
    @Override
    public void onSplit(Part p) {
        AudioPart part = (AudioPart) p;
        long time = activity.getPlayView().getPlayTime();
        if (time <= part.getStartTime() || time >= part.getEndTime()) return;
        MusicRes res = remove(part);
        AudioPart second = copy(part, time, part.getEndTime());
        second.setSourceStartTime(part.getSourceStartTime() + time - part.getStartTime());
        part.setEndTime(time);
        put(part, res);
        put(second, res);
        changed();
    }

    /** A copy right after the part. */
    @Override
    public void onCopy(Part p) {
        AudioPart part = (AudioPart) p;
        MusicRes res = null;
        for (AudioTrack t : activity.getProject().getAudioTracks()) if (t.getAudioParts().contains(part)) res = t.getMusicRes();
        put(copy(part, part.getEndTime(), 2 * part.getEndTime() - part.getStartTime()), res);
        changed();
    }

    private static AudioPart copy(AudioPart part, long start, long end) {
        AudioPart c = part instanceof RecorderAudioPart ? new RecorderAudioPart(part.getAudioSource(), start, end)
                : part instanceof AudioEffectPart ? new AudioEffectPart(part.getAudioSource(), start, end)
                : new AudioPart(part.getAudioSource(), start, end);
        c.setSourceStartTime(part.getSourceStartTime());
        c.setAudioVolume(part.getAudioVolume());
        return c;
    }

    @Override
    public void onDelete(Part p) {
        remove((AudioPart) p);
        changed();
        showAudioPanel();
    }

    /** The part now starts at the play position. */
    @Override
    public void onMove(Part p) {
        AudioPart part = (AudioPart) p;
        long time = activity.getPlayView().getPlayTime();
        MusicRes res = remove(part);
        part.setEndTime(time + part.getEndTime() - part.getStartTime());
        part.setStartTime(time);
        put(part, res);
        changed();
    }
}
