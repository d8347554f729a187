package com.ixrotec.videoeditor.resources;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.resource.VideoAnimRes;
import mobi.charmer.ffplayerlib.videoanims.MoveLeftAnimBuilder;
import mobi.charmer.ffplayerlib.videoanims.MoveRightAnimBuilder;
import mobi.charmer.ffplayerlib.videoanims.ZoomInAnimBuilder;
import mobi.charmer.ffplayerlib.videoanims.ZoomOutAnimBuilder;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.resource.buy.BuyMaterial;

/**
 * The photo animations, "none" (no builder class) first. Those from PRO_INDEX on are pro: they carry a
 * BuyMaterial (the first one unlocked by an ad), so their cells show a badge. Icons are
 * photo_anim/&lt;name&gt;.png and photo_anim/&lt;name&gt;_selected.png in the assets.
 */
public class PhotoAnimManager {
    private static final int PRO_INDEX = 3;
    private static PhotoAnimManager instance;
    private final List<VideoAnimRes> resList = new ArrayList<>();

    private PhotoAnimManager(Context context) {
        String[] names = {"none", "zoom_in", "zoom_out", "move_left", "move_right"};
        Class<?>[] classes = {null, ZoomInAnimBuilder.class, ZoomOutAnimBuilder.class, MoveLeftAnimBuilder.class, MoveRightAnimBuilder.class};
        for (int i = 0; i < names.length; i++) {
            VideoAnimRes res = new VideoAnimRes();
            res.setContext(context);
            res.setName(names[i]);
            res.setAnimClass(classes[i]);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setIconFileName("photo_anim/" + names[i] + ".png");
            res.setSelectedIconPath("photo_anim/" + names[i] + "_selected.png");
            if (i >= PRO_INDEX) {
                BuyMaterial buy = new BuyMaterial();
                buy.setLook(i == PRO_INDEX);
                res.setBuyMaterial(buy);
            }
            resList.add(res);
        }
    }

    public static PhotoAnimManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoAnimManager(context.getApplicationContext());
        }
        return instance;
    }

    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(int i) {
        return resList.get(i);
    }

    /** The index of the animation with this builder class, -1 when none has it. */
    public int getIndexOf(Class<?> animClass) {
        for (int i = 0; i < resList.size(); i++) {
            if (resList.get(i).getAnimClass() == animClass) return i;
        }
        return -1;
    }
}
