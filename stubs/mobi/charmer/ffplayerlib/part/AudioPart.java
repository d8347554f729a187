package mobi.charmer.ffplayerlib.part;

import java.io.Serializable;

import mobi.charmer.ffplayerlib.core.AudioSource;
import mobi.charmer.ffplayerlib.core.AudioVolumeAdjustable;
import mobi.charmer.ffplayerlib.core.Part;

/** Stand-in for the media engine's audio part: an audio source from startTime to endTime (ms), at a volume. */
public class AudioPart implements Part, AudioVolumeAdjustable, Serializable {
    private static final long serialVersionUID = 1L;
    private final AudioSource audioSource;
    private long startTime, endTime;
    private float audioVolume = 1;

    public AudioPart(AudioSource audioSource, long startTime, long endTime) {
        this.audioSource = audioSource;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AudioSource getAudioSource() { return audioSource; }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }

    @Override
    public boolean contains(long time) { return time >= startTime && time <= endTime; }

    @Override
    public float getAudioVolume() { return audioVolume; }

    @Override
    public void setAudioVolume(float volume) { audioVolume = volume; }
}
