package com.ixrotec.videoeditor.type;

/** The sound effect groups, in menu order. */
public enum AudioEffectsTypeEnum {
    VARIETY, TRANSITIONS, ANIMAL, GAME, FART
}
