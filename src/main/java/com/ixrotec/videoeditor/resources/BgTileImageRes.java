package com.ixrotec.videoeditor.resources;

import com.ixrotec.videoeditor.mementos.BgImageMemento;
import com.ixrotec.videoeditor.mementos.BgTileImageMemento;

/** Background of an image repeated over the frame; saved as a BgTileImageMemento. */
public class BgTileImageRes extends BgImageRes {
    public BgTileImageRes() {
        setBgType(BgResType.TILE);
    }

    @Override
    protected BgImageMemento newMemento() {
        return new BgTileImageMemento();
    }
}
