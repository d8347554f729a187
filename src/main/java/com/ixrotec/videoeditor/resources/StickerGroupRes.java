package com.ixrotec.videoeditor.resources;

import mobi.charmer.lib.resource.WBRes;

/** A sticker group: its tab icon and the stickers of its assets folder. */
public class StickerGroupRes extends WBRes {
    private VideoStickerManager stickerManager;
    private String folder;

    public void setFolder(String folder) { this.folder = folder; }

    public VideoStickerManager getStickerManager() {
        if (stickerManager == null) stickerManager = new VideoStickerManager(context, folder);
        return stickerManager;
    }
}
