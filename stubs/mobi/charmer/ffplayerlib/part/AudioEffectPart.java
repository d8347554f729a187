package mobi.charmer.ffplayerlib.part;

import mobi.charmer.ffplayerlib.core.AudioSource;

/** Stand-in for the media engine's sound effect part. */
public class AudioEffectPart extends AudioPart {
    private static final long serialVersionUID = 1L;

    public AudioEffectPart(AudioSource audioSource, long startTime, long endTime) { super(audioSource, startTime, endTime); }
}
