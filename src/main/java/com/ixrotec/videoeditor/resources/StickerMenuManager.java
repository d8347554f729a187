/*
 * Builds the tab list once, on the first getInstance. The panel reads it by position, so each
 * tab's index depends on whether the GIPHY tab is present.
 */
package com.ixrotec.videoeditor.resources;

import android.content.Context;

import com.ixrotec.videoeditor.activity.SysConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.charmer.lib.resource.WBRes;

/**
 * The sticker panel's tabs, one per page: GIPHY (not in China), DIY, then one group per tab icon
 * assets/sticker/group_icon/&lt;group&gt;.png, whose stickers are in assets/sticker/group/&lt;group&gt;/.
 */
public class StickerMenuManager {
    private static StickerMenuManager instance;
    private final List<WBRes> resList = new ArrayList<>();

    public static StickerMenuManager getInstance(Context context) {
        if (instance == null) instance = new StickerMenuManager(context);
        return instance;
    }

    private StickerMenuManager(Context context) {
        // With SysConfig.isChina set there is no GIPHY tab and DIY sits at index 0; otherwise DIY
        // sits at index 1.
        if (!SysConfig.isChina) resList.add(initRes(new WBRes(), context, "giphy", "sticker/giphy.png"));
        resList.add(initRes(new WBRes(), context, "diy", "sticker/diy.png"));
        String[] groups;
        try {
            groups = context.getAssets().list("sticker/group_icon");
        } catch (IOException e) {
            // If the assets cannot be listed, only the fixed tabs remain.
            groups = new String[0];
        }
        // Sorting gives alphabetical tabs, whatever order the asset listing returns.
        Arrays.sort(groups);
        for (String icon : groups) {
            // The group name is the icon file name without its extension, so cats.png gives cats;
            // every icon name needs a dot here.
            String g = icon.substring(0, icon.lastIndexOf('.'));
            StickerGroupRes res = new StickerGroupRes();
            res.setFolder("sticker/group/" + g);
            resList.add(initRes(res, context, g, "sticker/group_icon/" + g + ".png"));
        }
    }

    private static WBRes initRes(WBRes res, Context context, String name, String icon) {
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(icon);
        return res;
    }

    public int getCount() { return resList.size(); }

    public WBRes getRes(int i) { return resList.get(i); }
}
