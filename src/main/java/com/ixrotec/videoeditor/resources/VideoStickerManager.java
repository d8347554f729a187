/*
 * Lists an assets folder once, when the manager is built, and sorts the file names. Each name
 * becomes an asset-backed ImgStickerRes whose image and icon are the same file, and getCount and
 * getRes then index that fixed list.
 */
package com.ixrotec.videoeditor.resources;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.charmer.ffplayerlib.resource.ImgStickerRes;
import mobi.charmer.lib.resource.WBRes;

/** The stickers of one group: the images in an assets folder, by name, each its own icon. */
public class VideoStickerManager {
    private final List<ImgStickerRes> resList = new ArrayList<>();

    public VideoStickerManager(Context context, String folder) {
        String[] files;
        try {
            // If the folder cannot be listed, the list is empty instead of an exception being
            // thrown, so getCount returns 0.
            files = context.getAssets().list(folder);
        } catch (IOException e) {
            files = new String[0];
        }
        // Sorting fixes the index order, e.g. b.png, a.png puts a.png at index 0.
        Arrays.sort(files);
        for (String f : files) {
            ImgStickerRes res = new ImgStickerRes();
            res.setContext(context);
            res.setName(f);
            res.setGroupName(folder);
            res.setImageType(WBRes.LocationType.ASSERT);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setImageFileName(folder + "/" + f);
            res.setIconFileName(folder + "/" + f);
            resList.add(res);
        }
    }

    public int getCount() { return resList.size(); }

    public WBRes getRes(int i) { return resList.get(i); }
}
