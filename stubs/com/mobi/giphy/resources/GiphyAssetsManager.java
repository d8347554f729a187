// Stand-in for the GIPHY module's sticker store. No network: it holds the GIPHY stickers saved on
// the device (image files in <files>/giphy), newest first.
package com.mobi.giphy.resources;

import android.content.Context;

import com.mobi.giphy.mementos.GiphyType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.charmer.ffplayerlib.resource.ImgStickerRes;
import mobi.charmer.lib.resource.WBRes;

public class GiphyAssetsManager {
    private static GiphyAssetsManager instance;
    private final Context context;
    private final GiphyType type;
    private final List<ImgStickerRes> stickers = new ArrayList<>();

    public GiphyAssetsManager(Context context, GiphyType type) {
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public static GiphyAssetsManager getInstance(Context context) {
        if (instance == null) {
            instance = new GiphyAssetsManager(context, GiphyType.GIPHY);
            instance.initListFromNative();
        }
        return instance;
    }

    /** The folder the saved stickers live in. */
    public File getDir() { return new File(context.getFilesDir(), "giphy"); }

    /** Reloads the list from the saved sticker files. */
    public void initListFromNative() {
        stickers.clear();
        File[] files = getDir().listFiles(File::isFile);
        if (files == null) return;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : files) {
            ImgStickerRes res = new ImgStickerRes();
            res.setContext(context);
            res.setName(f.getName());
            res.setImageType(WBRes.LocationType.CACHE);
            res.setIconType(WBRes.LocationType.CACHE);
            res.setImageFileName(f.getPath());
            res.setIconFileName(f.getPath());
            res.setGroupName(type.name().toLowerCase());
            stickers.add(res);
        }
    }

    public int getCount() { return stickers.size(); }

    public WBRes getRes(int index) { return stickers.get(index); }

    /** Drops the sticker and its saved file. */
    public void removeRes(int index) {
        new File(stickers.remove(index).getIconFileName()).delete();
    }
}
