/*
 * Builds, once per process, a fixed list of 15 backgrounds in page order: blur, gallery, six
 * colours, four images and three tiles, all with asset icons. The page reads them by position.
 */
package com.ixrotec.videoeditor.resources;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.resource.BackgroundRes;
import mobi.charmer.ffplayerlib.resource.BlurBackgroundRes;
import mobi.charmer.lib.resource.WBRes;

/**
 * The backgrounds of the background page: the blurred video, a photo from the gallery, plain colours, then
 * images and tiles from bg/ in the assets (each its own icon).
 */
public class BgImageManager {
    private static BgImageManager instance;
    private final List<WBRes> resList = new ArrayList<>();

    private BgImageManager(Context context) {
        add(context, new BlurBackgroundRes(), "blur", "bg/icon/blur.png");
        add(context, new BgGalleryImageRes(), "gallery", "bg/icon/gallery.png");
        int[] colors = {0xFFFFFFFF, 0xFF000000, 0xFFFF0000, 0xFFFFCF18, 0xFF2ECC71, 0xFF3498DB};
        for (int color : colors) {
            BgColorImageRes res = new BgColorImageRes();
            res.setColor(color);
            // Colour entries get no icon file; their name is the ARGB value in hex, so 0xFF000000
            // gives color_FF000000.
            add(context, res, String.format("color_%08X", color), null);
        }
        // The "0" prefix gives image_01 to image_04, which match the asset names.
        for (int i = 1; i <= 4; i++) add(context, new BgImageRes(), "image_0" + i, "bg/image_0" + i + ".png");
        for (int i = 1; i <= 3; i++) add(context, new BgTileImageRes(), "tile_0" + i, "bg/tile_0" + i + ".png");
    }

    private void add(Context context, BackgroundRes res, String name, String image) {
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(image);
        // BgTileImageRes extends BgImageRes, so images and tiles both draw from the same asset as
        // their icon; blur, gallery and colour entries get only an icon.
        if (res instanceof BgImageRes) {
            res.setImageType(WBRes.LocationType.ASSERT);
            res.setImageFileName(image);
        }
        resList.add(res);
    }

    public static BgImageManager getInstance(Context context) {
        if (instance == null) {
            instance = new BgImageManager(context.getApplicationContext());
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
