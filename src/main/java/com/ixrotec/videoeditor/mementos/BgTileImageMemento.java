/*
 * Memento for a tiled image background: it keeps the inherited type and name fields and restores
 * as a BgTileImageRes.
 */
package com.ixrotec.videoeditor.mementos;

import com.ixrotec.videoeditor.resources.BgTileImageRes;

import mobi.charmer.ffplayerlib.resource.BackgroundRes;

public class BgTileImageMemento extends BgImageMemento {
	private static final long serialVersionUID = 1L;
	@Override
	public BackgroundRes createBackgroundRes() {
		return new BgTileImageRes();
	}
}
