package com.ixrotec.videoeditor.resources;

/** Kinds of image background: a picture stretched over the frame, or a pattern repeated over it. */
public enum BgResType {
    IMAGE, TILE
}
