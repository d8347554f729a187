/*
 * Shows one of two lists in a grid, picked by mode: project drafts in mode 1 and finished videos
 * in mode 2, with a single hint row standing in when the chosen list is empty. View types 4, 5 and
 * 7 map to draft, video and hint holders, and onCreateViewHolder must agree with getItemViewType
 * on them. Draft and video rows show a duration, load a thumbnail asynchronously and route button
 * taps to the OnDraftActionListener, while a row tap toggles a single selection. Every created
 * holder is kept so a late thumbnail can go to whichever holder now shows its position.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.utils.ThumbnailLoader;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.manager.PlayerManager;
import mobi.charmer.ffplayerlib.mementos.ProjectDraft;
import mobi.charmer.ffplayerlib.mementos.ProjectMemento;
import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class VideoDraftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Used to find the view now shown at a position when a thumbnail arrives late.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Both formats use GMT, so a duration in milliseconds formats as elapsed time with no zone
     * offset.
     */
    private SimpleDateFormat shortTimeFormat;
    private SimpleDateFormat longTimeFormat;
    private OnDraftActionListener listener;
    private List<ProjectDraft> drafts;
    private List<VideoItemInfo> videoItems;
    /**
     * -1 means nothing is selected; the same index serves both modes.
     */
    private int selectedPosition = -1;
    /**
     * Every holder created; the thumbnail callbacks search it while holding its lock.
     */
    private List<RecyclerView.ViewHolder> holders;
    /**
     * 1 shows drafts, 2 shows videos, and any other value shows no rows.
     */
    private int mode = 1;

    public VideoDraftAdapter(Context context, RecyclerView.LayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
        this.videoItems = new ArrayList<>();
        shortTimeFormat = new SimpleDateFormat("mm:ss", Locale.US);
        shortTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        longTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        longTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        holders = new ArrayList<>();
        drafts = new ArrayList<>();
        videoItems = new ArrayList<>();
    }

    /**
     * An empty list still yields one row for the hint: mode 1 with no drafts gives 1, and with 3
     * drafts gives 3.
     */
    public int getItemCount() {
        if (mode == 1) {
            return drafts.size() != 0 ? drafts.size() : 1;
        } else if (mode == 2)
            return videoItems.size() != 0 ? videoItems.size() : 1;
        else {
            return 0;
        }
    }

    /**
     * Every position gets the same type: 4 or 5 when the mode's list has items, 7 for the hint
     * when it is empty, and 0 for other modes, whose count is also 0.
     */
    public int getItemViewType(int position) {
        if (mode == 1) {
            return drafts.size() != 0 ? 4 : 7;
        } else if (mode == 2)
            return videoItems.size() != 0 ? 5 : 7;
        else {
            return 0;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        boolean isDraftHolder = holder instanceof DraftHolder;
        if (isDraftHolder) {
            DraftHolder draftHolder = (DraftHolder) holder;
            // A null entry leaves the holder as its previous bind drew it.
            final ProjectDraft draft = drafts.get(position);
            if (draft == null) {
                return;
            }
            // Durations over one hour use HH:mm:ss and others mm:ss: 3,725,000 ms shows as
            // 01:02:05 and 125,000 ms as 02:05.
            if (draft.getTime() > 60L * 60L * 1000L) {
                draftHolder.durationText.setText(longTimeFormat.format(draft.getTime()));
            } else {
                draftHolder.durationText.setText(shortTimeFormat.format(draft.getTime()));
            }
            // A damaged draft, or one whose current memento is invalid, is reported to the
            // listener instead of being selected. A valid one toggles the selection: tapping a new
            // row redraws the old and new rows, and tapping the selected row clears it.
            draftHolder.itemView.setOnClickListener((view) -> {
                if (!draft.checkDamage()) {
                    ProjectMemento memento = draft.getNowMemento();
                    if (memento.checkValid()) {
                        if (selectedPosition != position) {
                            int oldPosition = selectedPosition;
                            selectedPosition = position;
                            notifyItemChanged(oldPosition);
                            notifyItemChanged(selectedPosition);
                        } else {
                            selectedPosition = -1;
                            notifyItemChanged(position);
                        }
                    } else {
                        if (listener != null) {
                            listener.onClickInvalidDraft(VideoDraftAdapter.this, draft);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onClickDamageDraft(VideoDraftAdapter.this, draft);
                    }
                }
            });
            // These are reset on each bind because bindDraftItem hides the edit button for damaged
            // or invalid drafts, and holders are reused.
            draftHolder.editButton.setVisibility(View.VISIBLE);
            draftHolder.deleteButton.setVisibility(View.VISIBLE);
            draftHolder.durationText.setVisibility(View.VISIBLE);
            draftHolder.editButton.setOnClickListener((view) -> {
                listener.onClickDraftEdit(draft);
            });
            draftHolder.deleteButton.setOnClickListener((view) -> {
                // getAdapterPosition is read at tap time, so it reflects removals made since this
                // bind, unlike the captured position.
                listener.onClickDraftDel(VideoDraftAdapter.this, draft, draftHolder.getAdapterPosition());
            });
            bindDraftItem(draft, draftHolder, position);
        } else if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            // The pooled hint row may come from the other mode, so its text follows the mode now.
            if (mode == 1) {
                emptyHolder.addHintText.setText(R.string.today_you_create_a_new_video);
            } else {
                emptyHolder.addHintText.setText(emptyHolder.videoHint);
            }
        } else if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // In mode 2 the video list is indexed by the row position directly, as there is no
            // hint row while it has items.
            final VideoItemInfo video = videoItems.get(position);
            long duration = video.getDuration();
            if (duration > 60L * 60L * 1000L) {
                videoHolder.durationText.setText(longTimeFormat.format(duration));
            } else {
                videoHolder.durationText.setText(shortTimeFormat.format(duration));
            }
            videoHolder.itemView.setOnClickListener((view) -> {
                if (selectedPosition != position) {
                    int oldPosition = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(oldPosition);
                    notifyItemChanged(selectedPosition);
                } else {
                    selectedPosition = -1;
                    notifyItemChanged(position);
                }
            });
            videoHolder.durationText.setVisibility(View.VISIBLE);
            videoHolder.deleteButton.setVisibility(View.VISIBLE);
            videoHolder.shareButton.setVisibility(View.VISIBLE);
            videoHolder.playButton.setVisibility(View.VISIBLE);
            videoHolder.deleteButton.setOnClickListener((view) -> {
                listener.onClickVideoDel(VideoDraftAdapter.this, video);
            });
            videoHolder.shareButton.setOnClickListener(v -> {
                listener.onClickVideoShare(video, videoHolder.getAdapterPosition());
            });
            videoHolder.playButton.setOnClickListener(v -> {
                listener.onClickPlayVideo(video);
            });

            // The thumbnail is loaded by path, and the callback may run after this holder has been
            // reused for another row.
            PlayerManager.getInstance().loadThumbnail(PlayerConfig.context, video.getPath(), new PlayerManager.OnThumbnailLoadListener() {
                // Looks up the holder currently shown at this position, as the bound one may have been recycled.
                private VideoHolder findHolder() {
                    VideoHolder videoHolder = null;
                    // Positions outside the current item count are not looked up. The result is
                    // then null and the caller falls back to the holder bound here, if it still
                    // shows this position.
                    if (layoutManager != null && position >= 0 && position < getItemCount()) {
                        synchronized (layoutManager) {
                            try {
                                // The match is by view identity against the kept holders, and only
                                // a video holder on that view is taken.
                                View itemView = layoutManager.findViewByPosition(position);
                                synchronized (holders) {
                                    for (RecyclerView.ViewHolder holder : holders) {
                                        if (holder.itemView == itemView && holder instanceof VideoHolder) {
                                            videoHolder = (VideoHolder) holder;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception during the lookup leaves the result null, so the
                                // bound holder is used instead, as above.
                                e.printStackTrace();
                            }
                        }
                    }
                    return videoHolder;
                }

                @Override
                public void onLoaded(Bitmap bitmap, boolean cache) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // A cached bitmap is delivered for the holder just bound, so it is set
                        // directly. A fresh load may land after recycling, so the holder now
                        // showing this position is preferred, and the bound one only while it
                        // still shows this position.
                        if (cache) {
                            videoHolder.thumbnail.setImageBitmap(bitmap);
                        } else {
                            VideoHolder foundHolder = findHolder();
                            if (foundHolder != null) {
                                foundHolder.thumbnail.setImageBitmap(bitmap);
                            } else if (videoHolder.getAdapterPosition() == position) {
                                videoHolder.thumbnail.setImageBitmap(bitmap);
                            }
                        }
                    }
                }
            });
        }
        // Draft and video cells are sized on each bind to half of the screen width less 40 dp, and
        // 0.84 of that high. With a 1080 px screen where 40 dp is 120 px, each cell is 480 × 403
        // px, with 6 dp side and 12 dp top margins.
        if (isDraftHolder || (holder instanceof VideoHolder)) {
            int itemSize = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 40.0F)) / 2;
            int height = Math.round(itemSize * 0.84F);
            ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(itemSize, height);
            int margin = ScreenUtil.dip2px(context, 6.0F);
            lp.setMargins(margin, ScreenUtil.dip2px(context, 12.0F), margin, 0);
            holder.itemView.setLayoutParams(lp);
        }
    }

    /**
     * A type other than 4, 5 or 7 returns null.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 4) {
            // Draft and video rows share one layout, and each holder shows or hides parts of it.
            View view = View.inflate(context, R.layout.item_video_draft, null);
            DraftHolder holder = new DraftHolder(view);
            holders.add(holder);
            return holder;
        } else if (viewType == 5) {
            View view = View.inflate(context, R.layout.item_video_draft, null);
            VideoHolder holder = new VideoHolder(view);
            holders.add(holder);
            return holder;
        } else if (viewType == 7) {
            View view = View.inflate(context, R.layout.empty_hint_item, null);
            EmptyHolder holder = new EmptyHolder(view);
            holders.add(holder);
            return holder;
        } else {
            return null;
        }
    }

    /**
     * Mode 1 or 2 selects drafts or videos. Rows change only on the next notify, and the selection
     * index is not reset.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * A damaged draft, or one with an invalid memento, gets the damage icon and no edit button.
     * Otherwise the memento's first video path is loaded, and a null path leaves the thumbnail as
     * the holder last showed it.
     */
    private void bindDraftItem(ProjectDraft draft, final DraftHolder draftHolder, final int position) {
        if (!draft.checkDamage()) {
            ProjectMemento memento = draft.getNowMemento();
            if (memento.checkValid()) {
                String uri = memento.firstVideoPath();
                if (uri != null) {
                    PlayerManager.OnThumbnailLoadListener listener = new PlayerManager.OnThumbnailLoadListener() {
                        // Looks up the holder currently shown at this position, as the bound one may have been recycled.
                        private DraftHolder findHolder() {
                            DraftHolder draftHolder = null;
                            // Same lookup as for videos, but only a draft holder on the found view
                            // is taken.
                            if (layoutManager != null && position >= 0 && position < getItemCount()) {
                                synchronized (layoutManager) {
                                    try {
                                        View itemView = layoutManager.findViewByPosition(position);
                                        synchronized (holders) {
                                            for (RecyclerView.ViewHolder holder : holders) {
                                                if (holder.itemView == itemView && holder instanceof DraftHolder) {
                                                    draftHolder = (DraftHolder) holder;
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            return draftHolder;
                        }

                        @Override
                        public void onLoaded(Bitmap bitmap, boolean cache) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                if (cache) {
                                    // Here draftHolder is the holder bound in this call, not the
                                    // local of the same name inside findHolder.
                                    draftHolder.thumbnail.setImageBitmap(bitmap);
                                } else {
                                    DraftHolder foundHolder = findHolder();
                                    if (foundHolder != null) {
                                        foundHolder.thumbnail.setImageBitmap(bitmap);
                                    } else if (draftHolder.getAdapterPosition() == position) {
                                        draftHolder.thumbnail.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        }
                    };
                    if (uri.contains("file://")) {
                        ThumbnailLoader.getInstance().loadThumbnail(context, Uri.parse(uri), (bitmap) -> listener.onLoaded(bitmap, false));
                    } else {
                        PlayerManager.getInstance().loadThumbnail(PlayerConfig.context, uri, listener);
                    }
                }
            } else {
                draftHolder.thumbnail.setImageResource(R.mipmap.ic_video_draft_damage);
                draftHolder.editButton.setVisibility(View.GONE);
            }
        } else {
            draftHolder.thumbnail.setImageResource(R.mipmap.ic_video_draft_damage);
            draftHolder.editButton.setVisibility(View.GONE);
        }

    }

    /**
     * Removes the first equal draft. A draft not in the list is ignored. Removing the last one
     * turns its row into the hint row, so that row is reported changed, not removed.
     */
    public void removeDraft(ProjectDraft draft) {
        int index = drafts.indexOf(draft);
        if (index != -1) {
            drafts.remove(index);
            if (drafts.isEmpty()) notifyItemChanged(index); else notifyItemRemoved(index);
        }
    }

    /**
     * Same as removeDraft, for the video list: only the first equal video is removed, and removing
     * the last one leaves the hint row, reported as changed.
     */
    public void removeVideo(VideoItemInfo videoItemInfo) {
        int index = videoItems.indexOf(videoItemInfo);
        if (index != -1) {
            videoItems.remove(index);
            if (videoItems.isEmpty()) notifyItemChanged(index); else notifyItemRemoved(index);
        }
    }

    public void setListener(OnDraftActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces both lists by reference and redraws all rows; the selection index is kept.
     */
    public void setData(List<ProjectDraft> drafts, List<VideoItemInfo> videoList) {
        this.drafts = drafts;
        this.videoItems = videoList;
        this.notifyDataSetChanged();
    }

    /**
     * Reuses the draft layout, hiding the info panel and the view that DraftHolder uses as its
     * edit button.
     */
    private class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        View infoPanel;
        View coverView;
        TextView durationText;
        View deleteButton;
        View shareButton;
        View playButton;

        public VideoHolder(View view) {
            super(view);
            thumbnail = (ImageView) findView(R.id.thumbnail_iv);
            infoPanel = findView(R.id.info_panel);
            coverView = findView(R.id.cover);
            deleteButton = findView(R.id.mini);
            shareButton = findView(R.id.mtrl_internal_children_alpha_tag);
            playButton = findView(R.id.play_bt);
            playButton.setVisibility(View.VISIBLE);
            durationText = (TextView) findView(R.id.duration);
            infoPanel.setVisibility(View.GONE);
            findView(R.id.mtrl_child_content_container).setVisibility(View.GONE);
            durationText.setTypeface(MyMovieApplication.TextFont);
        }

        private View findView(int resId) {
            return itemView.findViewById(resId);
        }
    }

    /**
     * Hides the cover view, which VideoHolder leaves as the layout sets it.
     */
    private class DraftHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView durationText;
        View infoPanel;
        View coverView;
        View editButton;
        View deleteButton;

        public DraftHolder(View view) {
            super(view);
            thumbnail = (ImageView) findView(R.id.thumbnail_iv);
            infoPanel = findView(R.id.info_panel);
            coverView = findView(R.id.cover);
            editButton = findView(R.id.mtrl_child_content_container);
            deleteButton = findView(R.id.middle);
            durationText = (TextView) findView(R.id.duration);
            durationText.setTypeface(MyMovieApplication.TextFont);
            coverView.setVisibility(View.GONE);
        }

        private View findView(int resId) {
            return itemView.findViewById(resId);
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {
        TextView addHintText;
        /** The layout's own hint, shown in mode 2. */
        CharSequence videoHint;

        public EmptyHolder(View view) {
            super(view);
            addHintText = (TextView) findView(R.id.add_hint_text);
            videoHint = addHintText.getText();
            addHintText.setTypeface(MyMovieApplication.TextFont);
            // Fixed 170 dp height with 14 dp side and 15 dp top margins.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, 170.0F));
            int sideMargin = ScreenUtil.dip2px(context, 14.0F);
            int topMargin = ScreenUtil.dip2px(context, 15.0F);
            lp.setMarginStart(sideMargin);
            lp.setMarginEnd(sideMargin);
            lp.topMargin = topMargin;
            view.setLayoutParams(lp);
            // The mode is read when the holder is created, and again on each bind. Mode 2 keeps
            // the layout's own hint text.
            if (mode == 1) {
                addHintText.setText(R.string.today_you_create_a_new_video);
            }
        }

        private View findView(int resId) {
            return itemView.findViewById(resId);
        }
    }

    /**
     * The edit, delete, share and play buttons call this without a null check, so a listener must
     * be set before those taps; row taps check for null.
     */
    public interface OnDraftActionListener {
        void onClickDraftDel(VideoDraftAdapter adapter, ProjectDraft draft, int position);

        void onClickDraftEdit(ProjectDraft draft);

        void onClickVideoDel(VideoDraftAdapter adapter, VideoItemInfo video);

        void onClickVideoShare(VideoItemInfo video, int position);

        void onClickPlayVideo(VideoItemInfo videoItem);

        void onClickDamageDraft(VideoDraftAdapter adapter, ProjectDraft draft);

        void onClickInvalidDraft(VideoDraftAdapter adapter, ProjectDraft draft);
    }
}
