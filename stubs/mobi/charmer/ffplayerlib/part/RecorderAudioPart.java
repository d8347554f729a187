package mobi.charmer.ffplayerlib.part;

import mobi.charmer.ffplayerlib.core.AudioSource;

/** Stand-in for the media engine's microphone recording part. */
public class RecorderAudioPart extends AudioPart {
    private static final long serialVersionUID = 1L;

    public RecorderAudioPart(AudioSource audioSource, long startTime, long endTime) { super(audioSource, startTime, endTime); }
}
