package mobi.charmer.ffplayerlib.core;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.charmer.ffplayerlib.mementos.BackgroundMemento;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.part.VideoPartFilters;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.ffplayerlib.resource.BackgroundRes;
import mobi.charmer.ffplayerlib.resource.VideoSticker;
import mobi.charmer.ffplayerlib.tools.VideoReverse;

/**
 * Stand-in for the media engine's project: video parts in play order, audio tracks, stickers, frame
 * parts, background, aspect ratio, output size and reverse settings. The duration is the sum of the
 * parts' lengths. It is Serializable for drafts (see ProjectMemento): the background is kept as its
 * memento; listeners are runtime-only.
 */
public class VideoProject implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Length (ms) given to a transition put between two parts. */
    private static final long TRANSITION_DURATION = 1000;

    public interface PartChangeListener {
        void onPartAdded(Part part);

        void onPartRemoved(Part part);
    }

    private final List<VideoPart> videoParts = new ArrayList<>();
    private final List<AudioTrack> audioTracks = new ArrayList<>();
    private List<VideoSticker> stickers = new ArrayList<>();
    private final List<Part> frameParts = new ArrayList<>();
    private transient List<PartChangeListener> partChangeListeners = new ArrayList<>();
    private transient BackgroundRes backgroundRes;
    private transient String savePath, reverseVideoPath;
    private float aspectRatio;
    private VideoDpi dpi = VideoDpi.DPI_640;
    private int bitrate = VideoDpi.DPI_640.bitrate, videoQuality = 6;
    private VideoReverse.ReverseMode reverseMode = VideoReverse.ReverseMode.NONE;
    private VideoReverse.ReverseType reverseType;
    private VideoReverse.AudioMode audioMode = VideoReverse.AudioMode.NONE;

    public List<VideoPart> getVideoParts() { return videoParts; }

    public int getVideoPartSize() { return videoParts.size(); }

    /** Null when the index is out of range. */
    public VideoPart getVideoPart(int index) {
        return index >= 0 && index < videoParts.size() ? videoParts.get(index) : null;
    }

    public int getIndexOfVideoPart(VideoPart part) { return videoParts.indexOf(part); }

    public void addVideoPart(VideoPart part) { videoParts.add(part); }

    /** A transition needs a previous part, and both parts longer than the transition. */
    public boolean canAddTransition(VideoPart part) {
        int i = videoParts.indexOf(part);
        return i > 0 && part.getLengthInTime() > TRANSITION_DURATION
                && videoParts.get(i - 1).getLengthInTime() > TRANSITION_DURATION;
    }

    public long getTransitionConfig() { return TRANSITION_DURATION; }

    /** Loads every source's metadata. */
    public void prepare() {
        for (VideoPart p : videoParts) p.getVideoSource().load();
    }

    /** Lengths are computed on demand from the parts, so there is nothing to recompute. */
    public void refreshTimeline() { }

    public long getDuration() {
        double d = 0;
        for (VideoPart p : videoParts) d += p.getLengthInTime();
        return Math.round(d);
    }

    /** "mm:ss" of a time in ms. */
    public String getTotalTime(double ms) {
        long s = Math.round(ms / 1000);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** The first part's frame rate, 30 without parts. */
    public int getFrameRate() {
        return videoParts.isEmpty() ? 30 : Math.round(videoParts.get(0).getVideoSource().getFrameRate());
    }

    public float getAspectRatio() { return aspectRatio; }

    public void setAspectRatio(float aspectRatio) { this.aspectRatio = aspectRatio; }

    public BackgroundRes getBackgroundRes() { return backgroundRes; }

    public void setBackgroundRes(BackgroundRes backgroundRes) { this.backgroundRes = backgroundRes; }

    /** True when every part carries the same adjust values, i.e. the adjustment applies to all parts. */
    public boolean getAdjustParams() {
        VideoPartFilters first = videoParts.isEmpty() ? null : videoParts.get(0).getVideoPartFilters();
        for (VideoPart p : videoParts) if (!p.getVideoPartFilters().equals(first)) return false;
        return first != null;
    }

    public List<AudioTrack> getAudioTracks() { return audioTracks; }

    public int getAudioTrackCount() { return audioTracks.size(); }

    public void addAudioTrack(AudioTrack track) {
        audioTracks.add(track);
        for (Part p : track.getAudioParts()) for (PartChangeListener l : partChangeListeners) l.onPartAdded(p);
    }

    public List<VideoSticker> getStickers() { return stickers; }

    public List<Part> getFrameParts() { return frameParts; }

    public void addPartChangeListener(PartChangeListener listener) { partChangeListeners.add(listener); }

    public void removePartChangeListener(PartChangeListener listener) { partChangeListeners.remove(listener); }

    public VideoDpi getDpi() { return dpi; }

    public void setVideoDpi(VideoDpi dpi) { this.dpi = dpi; }

    public int getBitrate() { return bitrate; }

    public void setBitrate(int bitrate) { this.bitrate = bitrate; }

    public int getVideoQuality() { return videoQuality; }

    public void setVideoQuality(int videoQuality) { this.videoQuality = videoQuality; }

    public VideoReverse.ReverseMode getReverseMode() { return reverseMode; }

    /** Leaving reverse mode (NONE) lets the next reverse write a new file. */
    public void setReverseMode(VideoReverse.ReverseMode reverseMode) {
        this.reverseMode = reverseMode;
        if (reverseMode == VideoReverse.ReverseMode.NONE) reverseVideoPath = null;
    }

    public void setReverseType(VideoReverse.ReverseType reverseType) { this.reverseType = reverseType; }

    public void setAudioMode(VideoReverse.AudioMode audioMode) { this.audioMode = audioMode; }

    public VideoReverse.AudioMode getAudioMode() { return audioMode; }

    /** The reversed file, in the app's cache dir. */
    public String getReverseVideoPath() {
        if (reverseVideoPath == null) {
            reverseVideoPath = new File(new File(PlayerConfig.context.getCacheDir(), "reverse"),
                    "reverse_" + System.currentTimeMillis() + ".mp4").getPath();
        }
        return reverseVideoPath;
    }

    /** The output file, named by the time it is first asked for, in PlayerConfig.saveFolderPath or else in external storage/appName. */
    public String getSavePath() {
        if (savePath == null) {
            String folder = PlayerConfig.saveFolderPath;
            if (folder == null || folder.isEmpty()) {
                folder = new File(Environment.getExternalStorageDirectory(), String.valueOf(PlayerConfig.appName)).getPath();
            }
            savePath = new File(folder, PlayerConfig.appName + "_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4").getPath();
        }
        return savePath;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(backgroundRes == null ? null : backgroundRes.createMemento());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        partChangeListeners = new ArrayList<>();
        Object m = in.readObject();
        if (m instanceof BackgroundMemento) {
            backgroundRes = ((BackgroundMemento) m).createBackgroundRes();
            backgroundRes.setContext(PlayerConfig.context);
            backgroundRes.restoreFromMemento((BackgroundMemento) m);
        }
    }
}
