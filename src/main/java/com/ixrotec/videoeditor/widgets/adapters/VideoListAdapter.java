/*
 * Shows a video grid with three kinds of cells: a search header at position 0, the videos list at
 * positions 1 to n, and two blank spacer cells after it. For example, 4 videos give 7 items: 0 is
 * the header, 1 to 4 are videos, and 5 and 6 are spacers. Binding a video cell blanks it and
 * queues a task that loads the thumbnail through PlayerManager, sets the mm:ss duration and
 * attaches the click. Tasks run at once while scrollPosition is -1. Otherwise they wait for
 * runPendingTasks, which runs them oldest first. The queue holds at most as many tasks as there
 * are created video holders.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.manager.PlayerManager;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Uses GMT so a duration in milliseconds formats as elapsed time with no zone offset. For
     * example, 95000 ms gives 01:35.
     */
    private SimpleDateFormat dateFormat;
    private Context context;
    private VideoItemClickListener itemClickListener;
    private List<VideoViewHolder> holders;
    /**
     * The caller's list is kept as is, so later changes to it show once the caller notifies the
     * adapter. Entries that are not VideoItemInfo leave their cells blank.
     */
    private List<Object> videos;
    private int itemWidth;
    /**
     * push adds at the head and pollLast takes from the tail, so the tail always holds the oldest
     * task.
     */
    private Deque<Runnable> pendingTasks;
    private RecyclerView.LayoutManager layoutManager;
    private SearchListener searchListener;
    /**
     * -1 means tasks run as soon as they are queued. Any other value holds them until
     * runPendingTasks is called.
     */
    private int scrollPosition = -1;

    public interface SearchListener {
        void onSearchVideo();
    }

    public VideoListAdapter(Context context, List<Object> list, RecyclerView.LayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
        if (list != null) {
            this.videos = list;
        } else {
            this.videos = new ArrayList<Object>();
        }
        this.holders = new ArrayList<VideoViewHolder>();
        this.dateFormat = new SimpleDateFormat("mm:ss", Locale.US);
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Three square cells share the screen width minus 20dp. For example, 1080 px at density 3
        // gives (1080 - 60) / 3 = 340 px.
        this.itemWidth = (ScreenUtil.screenWidth(context) - ScreenUtil.dip2px(context, 20.0f)) / 3;
        this.pendingTasks = new LinkedList<Runnable>();
    }

    @Override
    public int getItemCount() {
        // The list size plus the header and the two spacers.
        return this.videos.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The two positions after the last video are spacers (type 2). Position 0 is the search
        // header (type 3).
        if (position >= this.videos.size() + 1) {
            return 2;
        }
        if (position == 0) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Header and spacer cells have nothing to bind.
        if (!(viewHolder instanceof VideoViewHolder)) {
            return;
        }
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        // Blanks the reused cell at once so it does not show the previous video's frame, duration
        // or tap while the new task waits in the queue, or when the entry is no video.
        holder.thumb.setImageBitmap(null);
        holder.durationText.setText("");
        holder.container.setOnClickListener(null);
        // Subtracts one to skip the search header.
        if ((this.videos.get(position - 1) instanceof VideoItemInfo)) {
            final VideoItemInfo vi = (VideoItemInfo) this.videos.get(position - 1);
            loadThumbnail(position, holder, vi);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = View.inflate(this.context, 2131427442, null);
            VideoViewHolder videoViewHolder = new VideoViewHolder(view);
            holders.add(videoViewHolder);
            return videoViewHolder;
        } else if (viewType == 3) {
            View view = View.inflate(this.context, 2131427444, null);
            return new SearchViewHolder(view);
        }
        // Spacer cells are plain views, sized by EmptyViewHolder to a third of the screen width
        // and 90dp high.
        View view = new View(this.context);
        return new EmptyViewHolder(view);
    }

    /**
     * Only forgets the holders and recycles no bitmaps. With no holders left, enqueueTask's cap is
     * zero, so any task queued afterwards is dropped at once.
     */
    public void release() {
        if (this.holders != null) {
            this.holders.clear();
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView durationText;
        public CircleImageView thumb;
        public ImageView selectedIcon;

        public VideoViewHolder(View view) {
            super(view);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(itemWidth, itemWidth);
            view.setLayoutParams(layoutParams);
            this.container = (RelativeLayout) view.findViewById(2131231653);
            this.durationText = (TextView) view.findViewById(2131231954);
            this.thumb = (CircleImageView) view.findViewById(2131231312);
            this.selectedIcon = (ImageView) view.findViewById(2131231313);
            this.thumb.setClipOutLines(true);
            this.thumb.setClipRadius(ScreenUtil.dip2px(view.getContext(), 2.0f));
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ScreenUtil.screenWidth(context) / 3,
                    ScreenUtil.dip2px(context, 90f));
            view.setLayoutParams(layoutParams);
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public SearchViewHolder(View view) {
            super(view);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dip2px(context, 45.0f));
            view.setLayoutParams(layoutParams);
            view.findViewById(R.id.src_atop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (VideoListAdapter.this.searchListener != null) {
                        VideoListAdapter.this.searchListener.onSearchVideo();
                    }
                }
            });
        }
    }

    /**
     * Queues the fill-in for one cell. The task captures the holder and position from bind time.
     */
    private void loadThumbnail(final int position, final VideoViewHolder holder, final VideoItemInfo vi) {
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                if (vi != null) {
                    holder.thumb.setImageBitmap(null);
                    if (vi.isVideo()) {
                        // Loads the frame with PlayerConfig.context rather than the adapter's
                        // context.
                        PlayerManager.getInstance().loadBitmap(PlayerConfig.context, vi.getPath(), new PlayerManager.BitmapCallback() {
                            // Finds the holder currently showing the position, since the original one may have been recycled.
                            private VideoViewHolder findVisibleHolder() {
                                if (VideoListAdapter.this.layoutManager != null) {
                                    // findViewByPosition returns null when the position is not laid
                                    // out, so no holder matches and null is returned.
                                    View view = VideoListAdapter.this.layoutManager.findViewByPosition(position);
                                    synchronized (VideoListAdapter.this.holders) {
                                        for (VideoViewHolder viewHolder : VideoListAdapter.this.holders) {
                                            if (viewHolder.itemView == view) {
                                                return viewHolder;
                                            }
                                        }
                                        return null;
                                    }
                                }
                                return null;
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, boolean cache) {
                                if (bitmap != null) {
                                    if (!bitmap.isRecycled()) {
                                        // When cache is false, the bitmap goes to whichever
                                        // tracked holder now shows the position, falling back to the
                                        // holder the load started from while it still shows it.
                                        if (cache) {
                                            holder.thumb.setImageBitmap(bitmap);
                                        } else {
                                            VideoViewHolder visibleHolder = findVisibleHolder();
                                            if (visibleHolder != null) {
                                                visibleHolder.thumb.setImageBitmap(bitmap);
                                            } else if (holder.getAdapterPosition() == position) {
                                                holder.thumb.setImageBitmap(bitmap);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    // The duration and click are set as soon as the task runs, without waiting for
                    // the thumbnail.
                    holder.durationText.setText(VideoListAdapter.this.dateFormat.format(Long.valueOf(vi.getDuration())));
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Called with no null check, so setItemClickListener must be called
                            // before any cell can be tapped.
                            VideoListAdapter.this.itemClickListener.onItemSelected(vi);
                        }
                    });
                }
            }
        });
        // While scrollPosition is set, queued tasks wait for an explicit runPendingTasks call.
        if (this.scrollPosition == -1) {
            runPendingTasks();
        }
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    /**
     * Drains the queue under its lock, taking the oldest task first. Each task touches views, so
     * call this on the UI thread.
     */
    public void runPendingTasks() {
        synchronized (this.pendingTasks) {
            while (this.pendingTasks.size() > 0) {
                this.pendingTasks.pollLast().run();
            }
        }
    }

    public void setItemClickListener(VideoItemClickListener videoItemClickListener) {
        this.itemClickListener = videoItemClickListener;
    }

    // Keeps at most as many pending tasks as there are holders, dropping the oldest.
    private void enqueueTask(Runnable runnable) {
        synchronized (this.pendingTasks) {
            this.pendingTasks.push(runnable);
            // For example, with 9 video holders the tenth queued task pushes the oldest one out.
            if (this.pendingTasks.size() > this.holders.size()) {
                this.pendingTasks.pollLast();
            }
        }
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    // Intentionally does nothing.
    public void setView(View view) {
    }
}
