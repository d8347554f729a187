/*
 * Builds the list once per process from a table that pairs each display name with a frame key.
 * Item pages read the entries by position. Lookups by display name go through getRes(String) and
 * isRes.
 */
package com.ixrotec.videoeditor.resources;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.resource.FrameRes;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.resource.manager.WBManager;

/**
 * The video effects catalogue: one FrameRes per frame effect that DrawFrameView can draw. Animated
 * frames are asset webp files under effect/; the screen wipes and masks are drawn in code and are
 * named by their key. Each icon is effect/icon/&lt;key&gt;.png in the assets.
 */
public class EffectItemMananger implements WBManager {
    private static EffectItemMananger instance;
    private final List<FrameRes> resList = new ArrayList<>();

    private EffectItemMananger(Context context) {
        String[][] items = {
                {"Love", "15.webp"}, {"Mono", "11.webp"}, {"Drop", "12.webp"}, {"Drop 2", "13.webp"},
                {"Gif", "01.webp"}, {"Close", "close_screen"}, {"Film", "film_screen"},
                {"Close 2", "close2_screen"}, {"Open", "open_screen"}, {"Open 2", "open2_screen"},
                {"Halloween", "hw_01"}, {"Bat", "hw_02"}, {"Skull", "hw_03"}, {"Spider", "hw_04"},
                {"Pumpkin", "hw_05"}, {"Bone", "hw_06"}, {"Spider Move", "hw_07"}, {"Ant Move", "hw_08"},
                {"Witch", "hw_09"}, {"Ghost", "hw_10"},
                {"Easter 2", "easter02"}, {"Easter 3", "easter03"}, {"Easter 5", "easter05"}};
        for (String[] item : items) {
            // A ".webp" entry keeps its file name for the frame and its bare number for the icon.
            // {"Love", "15.webp"} gives effect/15.webp and effect/icon/15.png, while {"Close",
            // "close_screen"} keeps "close_screen" as the frame path and uses
            // effect/icon/close_screen.png.
            String key = item[1].replace(".webp", "");
            FrameRes res = new FrameRes();
            res.setContext(context);
            res.setName(item[0]);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setIconFileName("effect/icon/" + key + ".png");
            res.setFramePath(item[1].endsWith(".webp") ? "effect/" + item[1] : item[1]);
            resList.add(res);
        }
    }

    public static EffectItemMananger getInstance(Context context) {
        if (instance == null) {
            instance = new EffectItemMananger(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int i) {
        return resList.get(i);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear search on the display name: the first match wins, and no match gives null.
        for (FrameRes res : resList) {
            if (res.getName().equals(name)) {
                return res;
            }
        }
        return null;
    }

    @Override
    public boolean isRes(String name) {
        // True just when getRes(String) finds the name; with duplicate names only the first entry
        // could be reached this way.
        return getRes(name) != null;
    }
}
