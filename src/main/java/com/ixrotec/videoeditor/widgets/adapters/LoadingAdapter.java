/*
 * Supplies the thumbnail strip for one VideoPart: positions 0 and count+1 are blank spacers of
 * padding px, and the positions between are 40 dp thumbnails. Each bind computes a timestamp for
 * its slot, clears the image and tags the view with that timestamp. It then fetches the frame on a
 * background thread shared by all instances. The frame is posted back to the main thread and
 * applied only if the view's tag still matches, so a recycled view does not take a frame meant for
 * an earlier slot.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.view.VideoPlayView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.lib.sysutillib.ScreenUtil;

/**
 * The thumbnail strip of one part: a blank head and tail of the given padding around a number of
 * thumbnails spread evenly over the part's frames.
 */
public class LoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Static, so all adapters share one worker thread and their frame requests run one after another
   * in submission order.
   */
  private static final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Context context;
  private final VideoPart part;
  private final int padding, thumbWidth;
  private int count;

  public LoadingAdapter(Context context, VideoPart part, int padding) {
    this.context = context;
    this.part = part;
    this.padding = padding;
    thumbWidth = ScreenUtil.dip2px(context, 40);
  }

  /** Width of the thumbnails, px. */
  public int getStripWidth() {
    // Spacers are not included; for example, 5 thumbnails of 40 dp at density 3 (120 px each) give
    // 600 px.
    return count * thumbWidth;
  }

  /** Sets the thumbnail count. */
  public void setThumbnailCount(int count) {
    this.count = count;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // Type 0 is a spacer at either end; type 1 is a thumbnail.
    return position == 0 || position == count + 1 ? 0 : 1;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = viewType == 0 ? new View(context) : new ImageView(context);
    if (v instanceof ImageView) ((ImageView) v).setScaleType(ImageView.ScaleType.CENTER_CROP);
    v.setLayoutParams(new RecyclerView.LayoutParams(viewType == 0 ? padding : thumbWidth, RecyclerView.LayoutParams.MATCH_PARENT));
    return new RecyclerView.ViewHolder(v) { };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == 0) return;
    final ImageView image = (ImageView) holder.itemView;
    final String path = part.getVideoSource().getPath();
    // Frame index = start + frameLength × (position−1)/count, then multiplied by getFrameWaitTime
    // × 1000; for example, start 0, length 300, count 10 and position 4 give index 90, and a wait
    // time of 33 gives 2,970,000.
    final long us = (long) ((part.getStartFrameIndex() + part.getFrameLength() * (position - 1) / (double) count) * part.getFrameWaitTime() * 1000);
    image.setImageBitmap(null);
    // The timestamp tag is what the posted callback compares against, so rebinding the view to
    // another slot discards the earlier request's frame.
    image.setTag(us);
    executor.execute(() -> {
      final Bitmap frame = VideoPlayView.frameAt(context, path, us, thumbWidth);
      // equals compares the boxed values, not object identity.
      handler.post(() -> { if (Long.valueOf(us).equals(image.getTag())) image.setImageBitmap(frame); });
    });
  }

  @Override
  public int getItemCount() {
    // The thumbnails plus two spacers; a count of 0 still gives the two spacers.
    return count + 2;
  }
}
