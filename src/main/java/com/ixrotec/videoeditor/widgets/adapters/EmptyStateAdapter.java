/*
 * Builds a strip of square thumbnails for a VideoProject, one slot per unit of the count given to
 * setThumbnailCount. Each bind turns its slot into a time and walks the project's parts to find
 * the part covering that time. It then shows a frame loaded from that part's source path. Frames
 * are cached by path, so parts that share a source file are loaded once and show the same bitmap.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.utils.FrameLoader;

/**
 * Thumbnail strip of a project: a number of square thumbnails spread over
 * its duration; each shows a frame of the part at its time.
 */
public class EmptyStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final VideoProject project;
  private final int thumbSize;
  /**
   * Keyed by source path and never cleared; a null frame is cached too, because the check is
   * containsKey rather than a null test.
   */
  private final Map<String, Bitmap> frames = new HashMap<>();
  private int thumbCount;

  public EmptyStateAdapter(Context context, VideoProject project) {
    this.project = project;
    // 48 dp in pixels, rounded; for example, a density of 2.0 gives 96 px.
    this.thumbSize = Math.round(48 * context.getResources().getDisplayMetrics().density);
  }

  public int getThumbSize() {
    return thumbSize;
  }

  public int getThumbnailCount() {
    return thumbCount;
  }

  /**
   * The count is also the divisor in onBindViewHolder, but a count of 0 yields no items, so that
   * bind never runs.
   */
  public void setThumbnailCount(int count) {
    thumbCount = count;
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return thumbCount;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ImageView image = new ImageView(parent.getContext());
    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    image.setLayoutParams(new RecyclerView.LayoutParams(thumbSize, thumbSize));
    return new RecyclerView.ViewHolder(image) {};
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Slot time = position × duration / count; for example, a count of 10 and a duration of 20000
    // put position 3 at 6000; t accumulates the lengths of the parts already passed.
    double time = (double) position * project.getDuration() / thumbCount, t = 0;
    // Starts as the last part, so a time at or past the summed part lengths still maps to a part.
    VideoPart part = project.getVideoPart(project.getVideoPartSize() - 1);
    for (VideoPart p : project.getVideoParts()) {
      // Part ranges are half-open, so a time exactly on a boundary belongs to the following part.
      if (time < t + p.getLengthInTime()) { part = p; break; }
      t += p.getLengthInTime();
    }
    String path = part == null ? null : part.getVideoSource().getPath();
    // Only the first bind for a path loads; later binds of the same path reuse the cached bitmap.
    if (path != null && !frames.containsKey(path)) frames.put(path, FrameLoader.loadFrame(path, thumbSize, thumbSize));
    ((ImageView) holder.itemView).setImageBitmap(path == null ? null : frames.get(path));
  }
}
