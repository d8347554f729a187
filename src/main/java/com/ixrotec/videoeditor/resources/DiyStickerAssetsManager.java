/*
 * Reads the sticker folder once, at construction, into a list of ImgStickerRes. Each entry points
 * at its file by absolute path, as both image and icon. addRes and removeRes then change that list
 * in place, and removeRes also deletes the file.
 */
package com.ixrotec.videoeditor.resources;

import android.content.Context;
import android.os.Environment;

import com.ixrotec.videoeditor.type.StickerTypeEnum;
import com.ixrotec.videoeditor.utils.SelectedStickers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.ffplayerlib.resource.ImgStickerRes;
import mobi.charmer.lib.resource.WBRes;

/** The user's cut-out stickers: the PNGs CutoutActivity saved in &lt;external&gt;/&lt;rootDirName&gt;/diySticker, newest first. */
public class DiyStickerAssetsManager {
    private final List<ImgStickerRes> resList = new ArrayList<>();

    public DiyStickerAssetsManager(Context context, StickerTypeEnum type) {
        File[] files = new File(Environment.getExternalStorageDirectory(), PlayerConfig.rootDirName + "/diySticker")
                .listFiles((d, name) -> name.endsWith(".png"));
        // listFiles gives null when the folder is missing or unreadable, and the list then stays
        // empty.
        if (files == null) return;
        // Sorted by file name, in descending order.
        Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        for (File f : files) {
            ImgStickerRes res = new ImgStickerRes();
            res.setContext(context);
            res.setName(f.getName());
            res.setGroupName("diySticker");
            res.setImageType(WBRes.LocationType.CACHE);
            res.setIconType(WBRes.LocationType.CACHE);
            res.setImageFileName(f.getPath());
            res.setIconFileName(f.getPath());
            resList.add(res);
        }
    }

    /** Puts the stickers CutoutActivity handed back at the front. */
    public void addRes() {
        // Each insert goes to index 0, so the handed-back stickers end up reversed: [a, b] gives
        // b, a, then the older ones.
        for (ImgStickerRes res : SelectedStickers.stickers) resList.add(0, res);
    }

    /** Drops the sticker and its file. */
    public void removeRes(int i) {
        // The index is into the current list, counted after any addRes.
        new File(resList.remove(i).getImageFileName()).delete();
    }

    public int getCount() { return resList.size(); }

    public WBRes getRes(int i) { return resList.get(i); }
}
