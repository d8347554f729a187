package mobi.charmer.ffplayerlib.part;

import java.io.Serializable;

import mobi.charmer.ffplayerlib.core.AudioSource;
import mobi.charmer.ffplayerlib.core.AudioVolumeAdjustable;
import mobi.charmer.ffplayerlib.core.Part;

/**
 * Stand-in for the media engine's audio part: its audio source played from sourceStartTime on,
 * over startTime to endTime (ms) of the project, at a volume.
 */
public class AudioPart implements Part, AudioVolumeAdjustable, Serializable {
    private static final long serialVersionUID = 1L;
    private final AudioSource audioSource;
    private long startTime, endTime, sourceStartTime;
    private float audioVolume = 1;

    public AudioPart(AudioSource audioSource, long startTime, long endTime) {
        this.audioSource = audioSource;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AudioSource getAudioSource() { return audioSource; }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public long getSourceStartTime() { return sourceStartTime; }

    public void setSourceStartTime(long sourceStartTime) { this.sourceStartTime = sourceStartTime; }

    @Override
    public boolean contains(long time) { return time >= startTime && time <= endTime; }

    @Override
    public float getAudioVolume() { return audioVolume; }

    @Override
    public void setAudioVolume(float volume) { audioVolume = volume; }
}
