/*
 * Shows the photo animation resources of the PhotoAnimManager singleton as square items, each one
 * sixth of the screen width. A bind shows the selected icon at selectedPosition and the plain icon
 * elsewhere, and sets a badge whose drawable depends on the resource's BuyMaterial. A tap moves
 * the selection, rebinds the old and new positions and reports the resource. This happens only
 * when a listener is set.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.resources.PhotoAnimManager;

import shared.base.lib.bitmap.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.resource.VideoAnimRes;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class PhotoAnimAdapter extends RecyclerView.Adapter {
  /**
   * Package-private; while it is null, taps neither change the selection nor report anything.
   */
  OnAnimSelectedListener listener;
  private Context context;
  private PhotoAnimManager manager;

  public PhotoAnimAdapter(Context context) {
    super();
    this.context = context;
    this.manager = PhotoAnimManager.getInstance(context);

    // Records every holder that is created; no code shown here removes entries.
    holders = new ArrayList<AnimViewHolder>();
    // For example, a screen 1080 px wide gives items of 180 px.
    itemWidth = ScreenUtil.getScreenWidth(context) / 6;
  }

  private List<AnimViewHolder> holders;
  /**
   * Starts at 0, so the first item shows as selected before any call to setSelectedPosition.
   */
  private int selectedPosition;
  private int itemWidth;

  /**
   * Passing -1 clears the selection; the previously selected position is still rebound so that it
   * drops its selected icon.
   */
  public void setSelectedPosition(int pos) {
    int oldPos = selectedPosition;
    selectedPosition = pos;
    notifyItemChanged(oldPos);
    if (selectedPosition != -1) {
      notifyItemChanged(selectedPosition);
    }
  }

  public class AnimViewHolder extends RecyclerView.ViewHolder {
    private ImageView iconView;
    private LinearLayout container;
    private ImageView badgeView;

    public AnimViewHolder(View itemView) {
      super(itemView);
      iconView = (ImageView) itemView.findViewById(2131231316);
      container = (LinearLayout) itemView.findViewById(2131231759);
      badgeView = (ImageView) itemView.findViewById(2131231248);
    }
  }

  @Override public int getItemCount() {
    return manager.getCount();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final AnimViewHolder animHolder = (AnimViewHolder) holder;

    // Runs on every bind, before the new icon is set, so a reused holder lets go of its previous
    // icon first.
    BitmapUtils.recycleImageView(animHolder.iconView);
    final VideoAnimRes res = (VideoAnimRes) manager.getRes(position);
    if (selectedPosition == position) {
      animHolder.iconView.setImageBitmap(res.getSelectedIcon());
    } else {
      animHolder.iconView.setImageBitmap(res.getIconBitmap());
    }
    // The resource is kept on the row view as its tag.
    animHolder.itemView.setTag(res);
    // Emptied on each bind so that a reused holder does not keep children from its earlier item.
    animHolder.container.removeAllViews();

    animHolder.itemView.setOnClickListener((v) -> {
      if (listener != null) {
        int oldPos = selectedPosition;
        // Both the old and the new position are notified so that their icons swap between the
        // selected and plain bitmaps.
        selectedPosition = position;
        notifyItemChanged(oldPos);
        notifyItemChanged(position);
        listener.onAnimSelected(res);
      }
    });

    // Resources that have a BuyMaterial show a badge whose drawable is chosen by isLook; the
    // others use INVISIBLE, which keeps the badge's space in the layout.
    if (res.getBuyMaterial() != null) {
      animHolder.badgeView.setVisibility(View.VISIBLE);
      if (res.getBuyMaterial().isLook()) {
        animHolder.badgeView.setImageDrawable(
            context.getResources().getDrawable(2131493011));
      } else {
        animHolder.badgeView.setImageDrawable(
            context.getResources().getDrawable(2131493013));
      }
    } else {
      animHolder.badgeView.setVisibility(View.INVISIBLE);
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent, so the square layout params must be set explicitly on the next
    // line.
    View rowView = layoutInflater.inflate(2131427502, null, true);
    rowView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));

    AnimViewHolder holder = new AnimViewHolder(rowView);
    holders.add(holder);
    return holder;
  }

  public void setOnAnimSelectedListener(OnAnimSelectedListener listener) {
    this.listener = listener;
  }

  public interface OnAnimSelectedListener {
    public void onAnimSelected(VideoAnimRes res);
  }
}
