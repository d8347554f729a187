/*
 * Saved state for a solid-colour background: it adds a colour int to the image memento fields and
 * rebuilds a BgColorImageRes when restored.
 */
package com.ixrotec.videoeditor.mementos;

import com.ixrotec.videoeditor.resources.BgColorImageRes;

import mobi.charmer.ffplayerlib.resource.BackgroundRes;

public class BgColorImageMemento extends BgImageMemento {
    private static final long serialVersionUID = 1L;
    private int color;

    @Override
    public BackgroundRes createBackgroundRes() {
        return new BgColorImageRes();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
