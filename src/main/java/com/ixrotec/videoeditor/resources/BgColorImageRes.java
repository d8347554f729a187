/*
 * Image background of a single solid colour. Its thumbnail and its full image are freshly made
 * bitmaps filled with that colour, and its memento stores the name, type, display name and colour
 * so restoreFromMemento can rebuild the same state.
 */
package com.ixrotec.videoeditor.resources;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixrotec.videoeditor.mementos.BgColorImageMemento;

import mobi.charmer.ffplayerlib.mementos.ObjectMemento;

public class BgColorImageRes extends BgImageRes {

	protected int color;
	@Override
	public ObjectMemento createMemento() {
		BgColorImageMemento m = new BgColorImageMemento();
		m.setName(getName());
		m.setBgType(getBgType());
		m.setShowName(getShowName());
		m.setColor(color);
		return m;
	}

    public int getColor() {
        return color;
    }

    @Override
	public Bitmap getIconBitmap() {
		// Each call makes a new 150x150 bitmap for the picker thumbnail.
		Bitmap b = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(color);
		return b;
	}
	@Override
	public Bitmap getLocalImageBitmap() {
		// A 20x20 bitmap is enough because every pixel is the same colour.
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(color);
		return b;
	}
	@Override
	public void restoreFromMemento(ObjectMemento m) {
		// Any other memento type is ignored, and the current state is kept.
		if(m instanceof BgColorImageMemento){
			BgColorImageMemento cm = (BgColorImageMemento) m;
			setName(cm.getName());
			setBgType(cm.getBgType());
			setShowName(cm.getShowName());
			this.color = cm.getColor();
		}
	}

    public void setColor(int color) {
        this.color = color;
    }
}
