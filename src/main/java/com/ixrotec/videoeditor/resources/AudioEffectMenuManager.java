/*
 * Process-wide menu of sound-effect groups. The first getInstance call builds five
 * AudioEffectGroupRes entries in a fixed order, and each one immediately scans its asset folder
 * through a new AudioEffectManager. getChildNames supplies the display names by index, and they
 * are matched to the audio files in list order.
 */
package com.ixrotec.videoeditor.resources;

import android.content.Context;
import android.util.Log;

import com.ixrotec.videoeditor.R;
import com.ixrotec.videoeditor.type.AudioEffectsTypeEnum;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.resource.manager.WBManager;

public class AudioEffectMenuManager implements WBManager {
    /**
     * The single shared instance; it keeps the Context it was first built with for as long as the
     * class is loaded.
     */
    private static AudioEffectMenuManager audioEffectsManager;
    private List<AudioEffectGroupRes> audioEffectsResList;
    private Context context;

    /**
     * The context field has to be set before the group items are made, because getChildNames reads
     * it through getString. The menu order VARIETY, TRANSITIONS, ANIMAL, GAME, FART gives indexes
     * 0 to 4 for getRes.
     */
    private AudioEffectMenuManager(Context c) {
        this.context = c;
        audioEffectsResList = new ArrayList<>();
        audioEffectsResList.add(initResItem(c, c.getResources().getString(R.string.variety), "variety", AudioEffectsTypeEnum.VARIETY));
        audioEffectsResList.add(initResItem(c, c.getResources().getString(R.string.transitions), "transitions", AudioEffectsTypeEnum.TRANSITIONS));
        audioEffectsResList.add(initResItem(c, c.getResources().getString(R.string.animal), "animal", AudioEffectsTypeEnum.ANIMAL));
        audioEffectsResList.add(initResItem(c, c.getResources().getString(R.string.game), "game", AudioEffectsTypeEnum.GAME));
        audioEffectsResList.add(initResItem(c, c.getResources().getString(R.string.fart), "fart", AudioEffectsTypeEnum.FART));
    }

    /**
     * Lazy and not synchronized. Only the Context of the first call is used; contexts passed later
     * are ignored.
     */
    public static AudioEffectMenuManager getInstance(Context context) {
        if (audioEffectsManager == null) {
            audioEffectsManager = new AudioEffectMenuManager(context);
        }
        return audioEffectsManager;
    }

    private String getString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * groupName is the asset folder under audio_effects, while name is the localized label shown
     * in the menu.
     */
    private AudioEffectGroupRes initResItem(Context context, String name, String groupName, AudioEffectsTypeEnum type) {
        AudioEffectGroupRes audioEffectGroupRes = new AudioEffectGroupRes();
        audioEffectGroupRes.setContext(context);
        audioEffectGroupRes.setName(name);
        audioEffectGroupRes.setAudioEffectManager(new AudioEffectManager(context, groupName, getChildNames(type), type));
        Log.e("tAG", " initResItem=" + name);
        return audioEffectGroupRes;
    }

    /**
     * Gives 10 names for VARIETY and 8 for each other type. AudioEffectManager indexes this array
     * once per audio file, so each folder may hold at most that many files; for example, a ninth
     * file in game would index past the end.
     */
    public String[] getChildNames(AudioEffectsTypeEnum type) {
        if (type == AudioEffectsTypeEnum.VARIETY) {
            return new String[]{
                    getString(R.string.explosion),
                    getString(R.string.knock),
                    getString(R.string.water_pour),
                    getString(R.string.dishes),
                    getString(R.string.steps),
                    getString(R.string.drum),
                    getString(R.string.ghost_crying),
                    getString(R.string.SCifi_explosion),
                    getString(R.string.ball),
                    getString(R.string.airplane_flying)
            };
        } else if (type == AudioEffectsTypeEnum.TRANSITIONS) {
            return new String[]{
                    getString(R.string.camera_sound),
                    getString(R.string.synth_swoopup),
                    getString(R.string.synth_whoosh),
                    getString(R.string.somber_sting),
                    getString(R.string.mystery),
                    getString(R.string.comical),
                    getString(R.string.impacts),
                    getString(R.string.comedy_slapstick)
            };
        } else if (type == AudioEffectsTypeEnum.ANIMAL) {
            return new String[]{
                    getString(R.string.chick_cheep),
                    getString(R.string.frog_ribbet),
                    getString(R.string.howler_monkey_cry),
                    getString(R.string.dog_bark),
                    getString(R.string.fly),
                    getString(R.string.rooster_crowing),
                    getString(R.string.animal_bird),
                    getString(R.string.cricket_chirping)
            };
        } else if (type == AudioEffectsTypeEnum.GAME) {
            return new String[]{
                    getString(R.string.cheering),
                    getString(R.string.crowd),
                    getString(R.string.game_heal),
                    getString(R.string.game_upgrade),
                    getString(R.string.level_complete),
                    getString(R.string.level_up),
                    getString(R.string.achivement_unlocked),
                    getString(R.string.win_game)
            };
        } else if (type == AudioEffectsTypeEnum.FART) {
            // Fart sounds use fixed numbered labels rather than localized strings.
            return new String[]{
                    "01",
                    "02",
                    "03",
                    "04",
                    "05",
                    "06",
                    "07",
                    "08"
            };
        }
        // A type that matches none of the branches gets an empty array, so its group can only load
        // if its audio folder is empty.
        return new String[]{};

    }

    @Override
    public int getCount() {
        return audioEffectsResList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // Index order follows the constructor, so 0 is VARIETY and 4 is FART; any other index
        // throws.
        return audioEffectsResList.get(i);
    }

    @Override
    public WBRes getRes(String s) {
        return null;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }
}
