/*
 * Background that uses an image chosen from the gallery and stored as a URI string. The full image
 * is decoded from that URI, with a size limit chosen by the device tier. Mementos save only the
 * name and the URI, so restoring depends on the URI.
 */
package com.ixrotec.videoeditor.resources;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.mementos.BgGalleryMemento;

import imagelib.bitmap.load.util.UriBitmapLoader;
import shared.base.lib.bitmap.BitmapUtils;

import mobi.charmer.ffplayerlib.mementos.ObjectMemento;
import mobi.charmer.ffplayerlib.resource.BackgroundRes;
import mobi.charmer.lib.resource.WBRes;

public class BgGalleryImageRes extends BackgroundRes {
	private String uri;
	/**
	 * The medium tier is checked first, so if both flags are set the result is 640. Otherwise
	 * low-tier devices get 540 and all others get 720.
	 */
	public static int getImageQuality(){
	    if (MyMovieApplication.isMediumPhone){
	        return 640;
        } else if(MyMovieApplication.isLowPhone){
            return 540;
        }else {
            return 720;
        }

    }
    @Override
    public long getOriginatorMark() {
        // Always 0 for this resource.
        return 0;
    }

    @Override
	public ObjectMemento createMemento() {
		// The image file name is cleared and the image type set to null, so a restored copy finds
		// its picture only through the URI.
		BgGalleryMemento m = new BgGalleryMemento();
		m.setName(getName());
		m.setImageFileName("");
		m.setImageType(null);
		m.setUri(uri);
		return m;
	}

	@Override
	public Bitmap getIconBitmap() {
		if (getIconType() == WBRes.LocationType.ASSERT) {
		    if (MyMovieApplication.isLowPhone){
		        // On low-tier devices, the asset icon is loaded with the extra argument 2.
		        return BitmapUtils.loadAssetBitmap(getResources(), getIconFileName(), 2);
            }else {
                return BitmapUtils.loadAssetBitmap(getResources(), getIconFileName());
            }
		} else {
			return super.getIconBitmap();
		}
	}

    @Override
	public Bitmap getLocalImageBitmap() {
		Bitmap bmp;
		// A null or empty URI falls back to the superclass image.
		if(!TextUtils.isEmpty(uri)){
			bmp = UriBitmapLoader.loadBitmap(context,Uri.parse(uri),getImageQuality());
		}else{
			bmp = super.getLocalImageBitmap();
		}
		return bmp;
	}

	@Override
	public void restoreFromMemento(ObjectMemento m) {
		// Any other memento type is ignored and the current state is kept.
		if (m instanceof BgGalleryMemento) {
			BgGalleryMemento cm = (BgGalleryMemento) m;
			setName(cm.getName());
			setImageFileName(cm.getImageFileName());
			setImageType(cm.getImageType());
			this.uri = cm.getUri();
		}
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
