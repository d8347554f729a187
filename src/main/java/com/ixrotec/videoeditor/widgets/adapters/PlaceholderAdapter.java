/*
 * Feeds the timeline from a caller-owned list of PartShowHandler. Positions 0 and size+1 are
 * spacers, and each position between shows parts.get(position−1). Widths are set on every bind
 * rather than at creation, because holders start at width 0 and are reused across positions of
 * different widths. Thumbnails come asynchronously from PlayerManager; each view is tagged with
 * its part, and a result is dropped if the tag has changed. setLoadingVisible rebinds everything
 * so that the spinners follow the flag.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.widgets.PartShowHandler;
import com.ixrotec.videoeditor.widgets.RoundRectLayout;

import java.util.List;

import mobi.charmer.ffplayerlib.manager.PlayerManager;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.lib.sysutillib.ScreenUtil;

/**
 * The timeline's items: a blank head and tail of half the strip's width, so that the start and the
 * end of the project can reach the centre line, and one thumbnail per part, as wide as its
 * PartShowHandler offset (the last 6 dp of it a gap). Tapping a part reports it.
 */
public class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public interface PartClickListener {
    void onPartClick(VideoPart part);
  }

  private final Context context;
  /**
   * The list is not copied; the caller's changes appear after a notify call.
   */
  private final List<PartShowHandler> parts;
  private final int padding;
  private final PartClickListener listener;
  private boolean loadingVisible;

  public PlaceholderAdapter(Context context, List<PartShowHandler> parts, int padding, PartClickListener listener) {
    this.context = context;
    this.parts = parts;
    this.padding = padding;
    this.listener = listener;
  }

  /** Shows a spinner on the parts whose thumbnail has not arrived yet. */
  public void setLoadingVisible(boolean visible) {
    loadingVisible = visible;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    return position == 0 || position == parts.size() + 1 ? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v;
    if (viewType == 0) {
      v = new View(context);
    } else {
      // Child order matters: the image must be child 0 and the spinner child 1, because
      // onBindViewHolder reads them back by index.
      RoundRectLayout item = new RoundRectLayout(context);
      item.setCornerRadius(ScreenUtil.dip2px(context, 4));
      ImageView image = new ImageView(context);
      image.setScaleType(ImageView.ScaleType.CENTER_CROP);
      item.addView(image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.MATCH_PARENT));
      ProgressBar spinner = new ProgressBar(context);
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
      item.addView(spinner, lp);
      item.setGravity(Gravity.CENTER);
      v = item;
    }
    // Width 0 is only a placeholder; onBindViewHolder always sets the real width.
    v.setLayoutParams(new RecyclerView.LayoutParams(0, RecyclerView.LayoutParams.MATCH_PARENT));
    return new RecyclerView.ViewHolder(v) { };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
    if (getItemViewType(position) == 0) {
      // Spacer holders are a separate view type and never receive a part's rightMargin.
      lp.width = padding;
      holder.itemView.setLayoutParams(lp);
      return;
    }
    PartShowHandler handler = parts.get(position - 1);
    int gap = ScreenUtil.dip2px(context, 6);
    // For example, an offset of 200 px with a 6 dp gap at density 2 (12 px) gives a width of 188
    // and a margin of 12, so each item still spans exactly its offset.
    lp.width = handler.getPartOffset() - gap;
    lp.rightMargin = gap;
    holder.itemView.setLayoutParams(lp);
    final VideoPart part = handler.getPart();
    // The listener is called without a null check, so the constructor must receive a non-null one.
    holder.itemView.setOnClickListener(v -> listener.onPartClick(part));
    RoundRectLayout item = (RoundRectLayout) holder.itemView;
    final ImageView image = (ImageView) item.getChildAt(0);
    final View spinner = item.getChildAt(1);
    image.setImageBitmap(null);
    // Tagged by identity; the callback compares with != so that a rebound view ignores the old
    // part's bitmap.
    image.setTag(part);
    // Reset on every bind; only the thumbnail callback hides the spinner once the bitmap arrives.
    spinner.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
    PlayerManager.getInstance().loadVideoThumbnail(context, part.getVideoSource().getPath(), (bitmap, cache) -> {
      if (image.getTag() != part) return;
      image.setImageBitmap(bitmap);
      spinner.setVisibility(View.GONE);
    });
  }

  @Override
  public int getItemCount() {
    // The parts plus two spacers, so an empty list still lays out both paddings.
    return parts.size() + 2;
  }
}
