package com.ixrotec.videoeditor.resources;

import com.ixrotec.videoeditor.mementos.BgImageMemento;

import mobi.charmer.ffplayerlib.mementos.ObjectMemento;
import mobi.charmer.ffplayerlib.resource.BackgroundRes;

/**
 * Background from an image of the catalogue, with its kind and the name shown for it; saved as a BgImageMemento.
 */
public class BgImageRes extends BackgroundRes {
    private BgResType bgType = BgResType.IMAGE;
    private String showName;

    public BgResType getBgType() {
        return bgType;
    }

    public void setBgType(BgResType bgType) {
        this.bgType = bgType;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    /** The memento that restores as this class; subclasses pick their own. */
    protected BgImageMemento newMemento() {
        return new BgImageMemento();
    }

    @Override
    public ObjectMemento createMemento() {
        BgImageMemento m = newMemento();
        m.setName(getName());
        m.setImageFileName(getImageFileName());
        m.setImageType(getImageType());
        m.setBgType(bgType);
        m.setShowName(showName);
        return m;
    }

    @Override
    public void restoreFromMemento(ObjectMemento m) {
        super.restoreFromMemento(m);
        if (m instanceof BgImageMemento) {
            bgType = ((BgImageMemento) m).getBgType();
            showName = ((BgImageMemento) m).getShowName();
        }
    }
}
