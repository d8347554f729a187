/*
 * Saved state for a background picked from the gallery: it keeps the image as a URI string and
 * rebuilds a BgGalleryImageRes when restored.
 */
package com.ixrotec.videoeditor.mementos;

import com.ixrotec.videoeditor.resources.BgGalleryImageRes;

import mobi.charmer.ffplayerlib.mementos.BackgroundMemento;
import mobi.charmer.ffplayerlib.resource.BackgroundRes;

public class BgGalleryMemento extends BackgroundMemento {
    private static final long serialVersionUID = 1L;
    /**
     * The string that BgGalleryImageRes later turns back into a Uri with Uri.parse.
     */
    private String uri;

    @Override
    public BackgroundRes createBackgroundRes() {
        return new BgGalleryImageRes();
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
