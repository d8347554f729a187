package com.ixrotec.videoeditor.type;

/** Kinds of sticker lists; DIY holds the stickers the user cut out. */
public enum StickerTypeEnum {
    DIY
}
