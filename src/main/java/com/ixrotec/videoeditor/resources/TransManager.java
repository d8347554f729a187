/*
 * Builds one entry per VideoTransitionType, once per process, in the enum's declaration order.
 * Adding or reordering constants therefore changes both the list and which entries are pro.
 * getProIndex lets callers find the first pro position.
 */
package com.ixrotec.videoeditor.resources;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.mementos.VideoTransitionType;
import mobi.charmer.ffplayerlib.resource.TransRes;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.resource.buy.BuyMaterial;

/**
 * The transitions, one per VideoTransitionType, "none" first. Those from PRO_INDEX on are pro: they carry a
 * BuyMaterial, so their cells show the lock badge. Icons are trans/icon/&lt;type&gt;.png and
 * trans/icon/&lt;type&gt;_selected.png in the assets.
 */
public class TransManager {
    /**
     * Indexes 0 to 5 are free; each entry from 6 on is pro.
     */
    private static final int PRO_INDEX = 6;
    private static TransManager instance;
    private final List<TransRes> resList = new ArrayList<>();

    private TransManager(Context context) {
        VideoTransitionType[] types = VideoTransitionType.values();
        for (int i = 0; i < types.length; i++) {
            // The icons are named by the constant's name in lower case, while the entry's own name
            // keeps the constant's name as written.
            String icon = "trans/icon/" + types[i].name().toLowerCase();
            TransRes res = new TransRes();
            res.setContext(context);
            res.setName(types[i].name());
            res.setVideoTransType(types[i]);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setIconFileName(icon + ".png");
            res.setSelectedIconPath(icon + "_selected.png");
            if (i >= PRO_INDEX) {
                res.setBuyMaterial(new BuyMaterial());
            }
            resList.add(res);
        }
    }

    public static TransManager getInstance(Context context) {
        if (instance == null) {
            instance = new TransManager(context.getApplicationContext());
        }
        return instance;
    }

    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(int i) {
        return resList.get(i);
    }

    public int getProIndex() {
        return PRO_INDEX;
    }
}
