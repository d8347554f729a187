/*
 * Builds the list of sound effects in one asset group as soon as it is constructed. It lists the
 * group's icon and audio folders, pairs each audio file with an icon and a display name by index,
 * and serves the result through the WBManager index accessors. The list is filled once and never
 * changed afterwards. Lookup by name is not supported.
 */
package com.ixrotec.videoeditor.resources;

import android.content.Context;

import com.ixrotec.videoeditor.type.AudioEffectsTypeEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.resource.MusicRes;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.resource.manager.WBManager;

public class AudioEffectManager implements WBManager {
    private List<MusicRes> musicResList;
    private Context context;
    private String[] childNames;
    private AudioEffectsTypeEnum type;

    /**
     * childNames gives display names by index. It needs at least as many entries as the group has
     * audio files. Otherwise the lookup throws ArrayIndexOutOfBoundsException, which the
     * IOException handler does not catch.
     */
    public AudioEffectManager(Context c, String groupName, String[] childNames, AudioEffectsTypeEnum type) {
        this.context = c;
        musicResList = new ArrayList<>();
        this.type = type;
        this.childNames = childNames;
        loadAudioEffects(groupName);
    }

    /**
     * Icon and audio paths are asset paths relative to the assets root, and the icon is marked as
     * an asset so it is loaded from there rather than from a file or a drawable.
     */
    private MusicRes initResItem(Context context, String name, String iconFileName, String audioAssetsPath) {
        MusicRes musicRes = new MusicRes();
        musicRes.setContext(context);
        musicRes.setName(name);
        musicRes.setIconType(WBRes.LocationType.ASSERT);
        musicRes.setMusicAssetsPath(audioAssetsPath);
        musicRes.setIconFileName(iconFileName);
        return musicRes;
    }


    private void loadAudioEffects(String groupName) {
        try {
            // Assets are read from audio_effects/<group>/icon and audio_effects/<group>/audio; one
            // entry is made for each audio file, so the number of icons does not set the count.
            String[] icons = context.getAssets().list("audio_effects/" + groupName + "/icon");
            String[] audioFiles = context.getAssets().list("audio_effects/" + groupName + "/audio");
            // A null listing leaves the list empty and getCount returns 0.
            if (icons == null || audioFiles == null) {
                return;
            }
            for (int i = 0; i < audioFiles.length; i++) {
                String iconName = "";
                // reuse the last icon when there are fewer icons than audio files
                if (icons.length - 1 >= i) {
                    iconName = icons[i];
                } else {
                    // With three icons and five audio files, files 3 and 4 both get icons[2]. This
                    // needs at least one icon, because an empty icon folder makes the index -1.
                    iconName = icons[icons.length - 1];
                }
                String childName = childNames[i];
                musicResList.add(initResItem(context, childName, "audio_effects/" + groupName + "/icon/" + iconName, "audio_effects/" + groupName + "/audio/" + audioFiles[i]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return musicResList.size();
    }

    @Override
    public WBRes getRes(int i) {
        // No bounds check: an index outside 0 to getCount()-1 throws.
        return musicResList.get(i);
    }

    public AudioEffectsTypeEnum getType() {
        return type;
    }

    /**
     * Name lookup is not supported: it always returns null, and isRes always returns false.
     */
    @Override
    public WBRes getRes(String s) {
        return null;
    }

    @Override
    public boolean isRes(String s) {
        return false;
    }
}
