/*
 * Saved state for an image background: it holds a type and a display name, and createBackgroundRes
 * gives the matching resource object to fill back in. The colour and tile mementos extend it and
 * change only which resource type is built.
 */
package com.ixrotec.videoeditor.mementos;

import com.ixrotec.videoeditor.resources.BgImageRes;
import com.ixrotec.videoeditor.resources.BgResType;

import mobi.charmer.ffplayerlib.mementos.BackgroundMemento;
import mobi.charmer.ffplayerlib.resource.BackgroundRes;

public class BgImageMemento extends BackgroundMemento {
	private static final long serialVersionUID = 1L;
	/**
	 * IMAGE unless setBgType replaces it, so a memento whose type was never set restores as a
	 * plain image.
	 */
	private BgResType bgType = BgResType.IMAGE;
	private String showName;
	@Override
	public BackgroundRes createBackgroundRes() {
		return new BgImageRes();
	}

    public BgResType getBgType() {
        return bgType;
    }

    public String getShowName() {
        return showName;
    }

    public void setBgType(BgResType bgType) {
        this.bgType = bgType;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
