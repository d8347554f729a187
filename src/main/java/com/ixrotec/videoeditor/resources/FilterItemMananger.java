/*
 * Builds the seven filter entries once per process by pairing the names array with the types
 * array, index by index. Callers read the entries by position.
 */
package com.ixrotec.videoeditor.resources;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.resource.FilterRes;
import mobi.charmer.lib.filter.gpu.GPUFilterType;
import mobi.charmer.lib.resource.WBRes;

/**
 * The colour filters of the filter bar, "Original" first. Each icon is filter/icon/&lt;kind&gt;.png in the assets.
 */
public class FilterItemMananger {
    private static FilterItemMananger instance;
    private final List<FilterRes> resList = new ArrayList<>();

    private FilterItemMananger(Context context) {
        String[] names = {"Original", "Mono", "Sepia", "Vintage", "Warm", "Cool", "Invert"};
        // Must keep the same length and order as names, since entry i takes names[i] and types[i].
        GPUFilterType[] types = {GPUFilterType.NOFILTER, GPUFilterType.GRAY, GPUFilterType.SEPIA, GPUFilterType.VINTAGE,
                GPUFilterType.WARM, GPUFilterType.COOL, GPUFilterType.INVERT};
        for (int i = 0; i < names.length; i++) {
            FilterRes res = new FilterRes();
            res.setContext(context);
            res.setName(names[i]);
            res.setFilterType(types[i]);
            res.setIconType(WBRes.LocationType.ASSERT);
            // The icon comes from the enum constant's name in lower case, so GPUFilterType.SEPIA
            // maps to filter/icon/sepia.png.
            res.setIconFileName("filter/icon/" + types[i].name().toLowerCase() + ".png");
            resList.add(res);
        }
    }

    public static FilterItemMananger getInstance(Context context) {
        if (instance == null) {
            instance = new FilterItemMananger(context.getApplicationContext());
        }
        return instance;
    }

    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(int i) {
        return resList.get(i);
    }
}
