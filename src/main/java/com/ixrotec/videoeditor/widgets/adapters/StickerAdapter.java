/*
 * Lists the stickers of one VideoStickerManager in full-width rows 66 dp high, each showing the
 * icon bitmap of getRes(position). A tap is forwarded to an AdapterView.OnItemClickListener with a
 * null parent and the position given as both position and id. clearAll frees the icons of every
 * holder created so far and sets the list to null, so no holder may be created after it.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.resources.VideoStickerManager;
import com.mobi.onlinemusic.R;

import shared.base.lib.bitmap.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.lib.sysutillib.ScreenUtil;
import mobi.charmer.lib.view.image.BorderImageView;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
  private Context context;
  private VideoStickerManager stickerManager;
  /**
   * Every holder created, so that clearAll can reach rows that are not currently bound.
   */
  private List<StickerViewHolder> holders = new ArrayList<StickerViewHolder>();
  AdapterView.OnItemClickListener itemClickListener;
  int itemSize;

  public StickerAdapter(Context context, VideoStickerManager stickerManager) {
    this.context = context;
    this.stickerManager = stickerManager;
    // Computed before any holder exists, because the holder constructor reads it.
    this.itemSize = ScreenUtil.dip2px(context, 66);
  }

  public class StickerViewHolder extends RecyclerView.ViewHolder {
    public BorderImageView iconView;
    public View frameView;

    public StickerViewHolder(View itemView) {
      super(itemView);
      frameView = itemView.findViewById(R.id.FrameLayout1);
      iconView = (BorderImageView) itemView.findViewById(2131231278);
      // Replaces the layout params produced by inflation with a full-width row of itemSize height.
      itemView.setLayoutParams(
          new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
    }
  }

  @Override public void onBindViewHolder(StickerViewHolder holder, final int position) {
    BitmapUtils.recycleImageView(holder.iconView);
    Bitmap bmp = stickerManager.getRes(position).getIconBitmap();
    holder.iconView.setImageBitmap(bmp);

    // Checked at bind time, so the listener has to be set before rows are bound; rows bound
    // earlier keep whatever click handling they had.
    if (itemClickListener != null) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The parent is null, and the id is the same number as the position.
          itemClickListener.onItemClick(null, v, position, position);
        }
      });
    }
  }

  public void clearAll() {
    for (int i = 0; i < holders.size(); i++) {
      BitmapUtils.recycleImageView(holders.get(i).iconView);
    }
    holders.clear();
    holders = null;
  }

  @Override public int getItemCount() {
    // A null manager gives an empty list.
    return stickerManager != null ? stickerManager.getCount() : 0;
  }

  @Override public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the parent without attaching, so the layout's root attributes resolve; the
    // holder then sets its own size.
    View view = LayoutInflater.from(context).inflate(2131427605, parent, false);
    StickerViewHolder holder = new StickerViewHolder(view);
    holders.add(holder);
    return holder;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }
}
