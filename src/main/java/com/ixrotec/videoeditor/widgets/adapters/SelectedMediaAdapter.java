/*
 * Shows the media picked in MixGalleryActivity: a 15 dp leading spacer, one 66 dp cell per entry
 * of the shared items list, and an 86 dp trailing spacer, so an item's adapter position is its
 * index + 1. A VideoItemInfo entry loads its thumbnail through PlayerManager, and a MediaItem
 * entry through ThumbnailLoader. Both callbacks check boundItem so that late results for a reused
 * cell are dropped. Tapping a cell's overlay removes that entry, and emptying the list hides the
 * activity's select bar.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.activity.MixGalleryActivity;
import com.ixrotec.videoeditor.utils.ThumbnailLoader;
import com.ixrotec.videoeditor.widgets.CircleImageView;
import com.mobi.giphy.R;

import image.bitmap.util.common.BitmapLoadCallback;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.manager.PlayerManager;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.lib.sysutillib.ScreenUtil;

import vn.tungdx.mediapicker.MediaItem;

public class SelectedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  /**
   * The caller's list; addItem and removeItem change it in place.
   */
  private List<Object> items;
  private ThumbnailLoader imageLoader;
  private MixGalleryActivity activity;
  /**
   * The icon of every media cell created, kept for releaseIcons.
   */
  private List<ImageView> iconViews;


  public SelectedMediaAdapter(MixGalleryActivity activity, List<Object> items) {
    super();
    this.activity = activity;
    // The application context serves for inflation and dimensions; the activity is kept only to
    // hide its select bar.
    this.context = activity.getApplicationContext();
    this.items = items;
    imageLoader = ThumbnailLoader.getInstance();

    iconViews = new ArrayList<>();
  }

  public class EndSpaceHolder extends RecyclerView.ViewHolder {
    public EndSpaceHolder(View itemView) {
      super(itemView);
      itemView.setLayoutParams(
          new RecyclerView.LayoutParams(ScreenUtil.dip2px(context, 86), ScreenUtil.dip2px(context, 80)));
    }
  }

  public class StartSpaceHolder extends RecyclerView.ViewHolder {
    public StartSpaceHolder(View itemView) {
      super(itemView);
      itemView.setLayoutParams(
          new RecyclerView.LayoutParams(ScreenUtil.dip2px(context, 15), ScreenUtil.dip2px(context, 80)));
    }
  }

  /**
   * Matches by identity, not equals; for example, removing b from [a, b, c] finds index 1 and
   * notifies adapter position 2.
   */
  public void removeItem(Object item) {
    int pos = -1;
    for (int i = 0; i < items.size(); i++) {
      if (item == items.get(i)) {
        pos = i;
        break;
      }
    }

    if (pos != -1) {
      // The +1 skips the leading spacer.
      notifyItemRemoved(pos + 1);
      items.remove(pos);
    }

    // Checked even when the item was not found, so a call on an already empty list still hides the
    // bar.
    if (items.size() == 0) {
      activity.hideSelectBar();
    }
  }

  public class MediaViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView iconView;
    public View overlayView;
    /** The item last bound here; a thumbnail that arrives for another item is dropped. */
    public Object boundItem;

    public MediaViewHolder(View itemView) {
      super(itemView);
      iconView = (CircleImageView) itemView.findViewById(R.id.icon);
      iconView.setClipOutLines(true);
      iconView.setClipRadius(ScreenUtil.dip2px(context, 2));
      overlayView = itemView.findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.src_over);
    }
  }

  @Override public int getItemCount() {
    return items.size() + 2;
  }

  // 3: leading spacer, 1: media item, 2: trailing spacer
  @Override public int getItemViewType(int position) {
    if (position == 0) {
      return 3;
    }
    // Any position past the last item is the trailing spacer; with an empty list, positions 0 and
    // 1 give types 3 and 2.
    if (position - 1 >= items.size()) {
      return 2;
    }
    return 1;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The index is −1 for the leading spacer, but it is used only for media cells.
    int index = position - 1;
    if (holder instanceof MediaViewHolder) {
      Object item = items.get(index);
      MediaViewHolder mvHolder = (MediaViewHolder) holder;
      // Set before the load starts so that the callback can tell whether the cell still shows this
      // item.
      mvHolder.boundItem = item;
      if (item instanceof VideoItemInfo) {
        VideoItemInfo vInfo = (VideoItemInfo) item;
        // Cleared first so that the cell does not show the previous item's thumbnail while this
        // one loads.
        mvHolder.iconView.setImageBitmap(null);
        PlayerManager.getInstance().loadVideoThumbnail(PlayerConfig.context, vInfo.getPath(), (bitmap, fromCache) -> {
          // Recycled or missing bitmaps are ignored, leaving the row blank, and so is a bitmap for
          // an item the row no longer shows.
          if (bitmap != null && !bitmap.isRecycled() && mvHolder.boundItem == item) {
            mvHolder.iconView.setImageBitmap(bitmap);
          }
        });
        mvHolder.overlayView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            removeItem(item);
          }
        });
      } else if (item instanceof MediaItem) {
        mvHolder.iconView.setImageBitmap(null);
        MediaItem mItem = (MediaItem) item;
        imageLoader.loadThumbnail(context, mItem.getUriOrigin(),
                new BitmapLoadCallback()  {

                  @Override
                  public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled() && mvHolder.boundItem == item) {
                      mvHolder.iconView.setImageBitmap(bitmap);
                    }
                  }
                });
        mvHolder.overlayView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            removeItem(item);
          }
        });
      }
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 1) {
      View itemView = View.inflate(context, 2131427467, null);
      itemView.setLayoutParams(new RecyclerView.LayoutParams(
          ScreenUtil.dip2px(context, 66), ScreenUtil.dip2px(context, 80)));
      MediaViewHolder holder = new MediaViewHolder(itemView);
      iconViews.add((ImageView) itemView.findViewById(R.id.icon));
      return holder;
    } else if (viewType == 2) {
      View v = new View(context);
      return new EndSpaceHolder(v);
    } else if (viewType == 3) {
      View v = new View(context);
      return new StartSpaceHolder(v);
    }
    // Not reached for the three types that getItemViewType returns.
    return null;
  }

  public int addItem(Object objectItem) {
    items.add(objectItem);
    // After the add, the list size equals the new item's adapter position; for example, 2 items
    // plus one gives size 3 and position 3 (index 2).
    notifyItemInserted(items.size());
    // Returns the list index, which is one less than the adapter position.
    return items.size() - 1;
  }

  /**
   * Clears the images and stops tracking those views; cells created afterwards are registered
   * again.
   */
  public void releaseIcons() {
    for (ImageView imageView : iconViews) {
      imageView.setImageBitmap(null);
    }
    iconViews.clear();
  }
}
