package mobi.charmer.ffplayerlib.core;

/** Stand-in for the media engine's volume interface: volume 0..1 (1 = unchanged). */
public interface AudioVolumeAdjustable {
    float getAudioVolume();

    void setAudioVolume(float volume);
}
