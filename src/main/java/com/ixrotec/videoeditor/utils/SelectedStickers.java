package com.ixrotec.videoeditor.utils;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.resource.ImgStickerRes;

/** Stickers handed from CutoutActivity back to the editor. */
public class SelectedStickers {
    public static List<ImgStickerRes> stickers = new ArrayList<>();
}
