package mobi.charmer.ffplayerlib.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.part.AudioPart;
import mobi.charmer.ffplayerlib.resource.MusicRes;

/** Stand-in for the media engine's audio track: audio parts laid on the timeline from start to end (ms). */
public class AudioTrack implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<AudioPart> audioParts = new ArrayList<>();
    private long startTime, endTime;
    private MusicRes musicRes;

    public AudioTrack(AudioPart part, long startTime, long endTime) {
        audioParts.add(part);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public List<AudioPart> getAudioParts() { return audioParts; }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }

    public MusicRes getMusicRes() { return musicRes; }

    public void setMusicRes(MusicRes musicRes) { this.musicRes = musicRes; }
}
