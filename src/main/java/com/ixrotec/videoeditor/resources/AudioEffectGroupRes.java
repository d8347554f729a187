/*
 * Menu entry for one group of sound effects; it carries the AudioEffectManager that lists the
 * sounds in that group.
 */
package com.ixrotec.videoeditor.resources;

import mobi.charmer.lib.resource.WBRes;

public class AudioEffectGroupRes extends WBRes {

    private AudioEffectManager audioEffectManager;

    public AudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public void setAudioEffectManager(AudioEffectManager audioEffectManager) {
        this.audioEffectManager = audioEffectManager;
    }

}
