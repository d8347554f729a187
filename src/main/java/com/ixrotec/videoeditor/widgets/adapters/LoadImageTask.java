/*
 * Runnable that MediaGridAdapter queues to start one thumbnail load for a cell, with
 * LoadImageCallback checking the cell when the bitmap arrives.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.net.Uri;

class LoadImageTask implements Runnable
      {

    final MediaGridAdapter.ItemHolder holder;
    final MediaGridAdapter adapter;

        final Context context;
        final Uri uri ;




        LoadImageTask(MediaGridAdapter adapter, Context context, Uri uri, MediaGridAdapter.ItemHolder holder) {
          this.adapter = adapter;

          this.context = context;
          this.uri = uri;
          this.holder = holder;
        }

        @Override
        public void run() {
      // The uri is taken when the task is queued, so the callback can tell whether the cell has
      // since been rebound. A true return makes the adapter rebind its visible cells.
      if (adapter. thumbnailLoader.loadThumbnail(context,uri, new LoadImageCallback(this))){
          adapter.notifyDataSetChanged();
      }
    }
}
