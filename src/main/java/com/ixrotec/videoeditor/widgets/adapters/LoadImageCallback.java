/*
 * Receives the bitmap from a queued thumbnail load and puts it into the grid cell that the load
 * was started for.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.graphics.Bitmap;

import image.loader.bitmap.util.OnBitmapLoadedListener;

class LoadImageCallback implements OnBitmapLoadedListener {
    final LoadImageTask task;

    LoadImageCallback(LoadImageTask task) {
      this.task = task;
    }

    @Override public void onBitmapLoaded(Bitmap bitmap) {
      // If the cell's uri has changed, the cell was reused for another row, so its current uri is
      // loaded instead. A null uri drops the result.
      if(this.task.holder.uri!=null&&this.task.holder.uri.equals(this.task.uri)){
        if(bitmap!=null&&!bitmap.isRecycled()){
          this.task.holder.thumbnail.setImageBitmap(bitmap);
        }else{
          this.task.adapter.loadImage(this.task.context,this.task.holder);
        }

      }else if (this.task.holder.uri!= null) {
         this.task.adapter.loadImage(this.task.context,this.task.holder);
      }
    }
  }
