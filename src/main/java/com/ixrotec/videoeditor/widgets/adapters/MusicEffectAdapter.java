/*
 * Lists the audio effects of one AudioEffectManager as rows showing name, icon and duration, with
 * at most one selected row drawn with a loading indicator, a selected state icon and a blue
 * background. When an item-click listener is set, a tap on a row stores it as selected, forwards
 * the tap and redraws all rows. A tap on a row's add button passes that row's MusicRes to the
 * AudioEffectsListener. Each created holder is kept so that clearAll can recycle every icon
 * bitmap.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.resources.AudioEffectManager;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.view.audioload.AVLoadingIndicatorView;
import com.ixrotec.videoeditor.widgets.AudioEffectsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import shared.base.lib.bitmap.BitmapUtils;
import mobi.charmer.ffplayerlib.resource.MusicRes;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class MusicEffectAdapter extends RecyclerView.Adapter<MusicEffectAdapter.MusicHolder> {
    private Context context;
    private AudioEffectManager manager;

    /**
     * Every holder created, kept only so clearAll can reach their icons; clearAll sets it to null,
     * so no holder may be created after clearAll.
     */
    private List<MusicHolder> holders = new ArrayList<>();

    AudioEffectsView.AudioEffectsListener addListener;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int selectedPosition = -1;

    public MusicEffectAdapter(Context context, AudioEffectManager manager, AudioEffectsView.AudioEffectsListener listener) {
        this.context = context;
        this.manager = manager;
        this.addListener = listener;
    }

    public void clearAll() {
        for (int i = 0; i < holders.size(); i++) {
            MusicEffectAdapter.MusicHolder holder = holders.get(i);
            BitmapUtils.recycleImageView(holder.iconView);
        }
        holders.clear();
        holders = null;
    }

    @Override
    public int getItemCount() {
        // A null manager gives an empty list.
        if (manager != null) {
            return manager.getCount();
        } else {
            return 0;
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_effect, parent, false);
        MusicHolder musicHolder = new MusicHolder(view);
        holders.add(musicHolder);
        return musicHolder;

    }

    @Override
    public void onBindViewHolder(MusicHolder holder, int position) {
        holder.nameText.setText(manager.getRes(position).getName());
        // The icon left from the holder's previous bind is recycled before the new bitmap is set.
        BitmapUtils.recycleImageView(holder.iconView);
        MusicRes musicRes = (MusicRes) manager.getRes(position);
        Bitmap bitmap = musicRes.getIconBitmap();
        holder.iconView.setImageBitmap(bitmap);
        // The position is stored as a tag because the add-button listener is attached once, in the
        // holder, and must read the row the holder shows now.
        holder.favoriteButton.setTag(R.id.favorite_iv, position);
        if (itemClickListener != null) {
            holder.itemView.setTag(R.id.favorite_iv, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag and the captured position hold the same value, as both are set in
                    // this bind.
                    selectedPosition = (Integer) view.getTag(R.id.favorite_iv);
                    itemClickListener.onItemClick(null, view, position, position);
                    // A full redraw clears the previous row's highlight without tracking which row
                    // it was.
                    notifyDataSetChanged();
                }
            });
        }
        // A zero or negative total time shows as 00:00.
        if (musicRes.getMusicTotalTime() <= 0) {
            holder.durationText.setText("00:00");
        } else {
            // Seconds and hundredths: 7,050 ms shows as "07.05" and 65,000 ms as "65.00".
            holder.durationText.setText(String.format(Locale.US, "%02d.%02d", musicRes.getMusicTotalTime() / 1000, musicRes.getMusicTotalTime() % 1000 / 10));
        }
        // Every bind rewrites all four views, so a reused holder loses whatever selected or
        // unselected look it showed before.
        if (selectedPosition == position) {
            holder.loadingIndicator.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
            holder.stateIcon.setImageResource(R.mipmap.music_select);
            holder.backgroundLayout.setBackgroundResource(R.drawable.shape_rect_blue_bg);
        } else {
            holder.loadingIndicator.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.mipmap.music_unselected);
            holder.backgroundLayout.setBackgroundResource(R.drawable.shape_rect_gray_bg);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Inner, not static, so it can reach context, manager and addListener of the adapter.
     */
    public class MusicHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView playIcon;
        public ImageView stateIcon;
        public AVLoadingIndicatorView loadingIndicator;
        public TextView nameText;
        public TextView durationText;
        public FrameLayout backgroundLayout;
        public FrameLayout favoriteButton;

        public MusicHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.icon_iv);
            playIcon = (ImageView) view.findViewById(R.id.play_iv);
            stateIcon = (ImageView) view.findViewById(R.id.state_iv);
            loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.loading_view);
            nameText = (TextView) view.findViewById(R.id.text);
            durationText = (TextView) view.findViewById(R.id.music_time_text);
            backgroundLayout = (FrameLayout) view.findViewById(R.id.bg);
            favoriteButton = (FrameLayout) view.findViewById(R.id.forever);
            nameText.setTypeface(MyMovieApplication.TextFont);
            durationText.setTypeface(MyMovieApplication.TextFont);
            // Each row gets full width, wrapped height and a 16 dp top gap, set in code.
            ViewGroup.MarginLayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.topMargin = ScreenUtil.dip2px(context, 16.0f);
            view.setLayoutParams(lp);
            // Reads the position tag from the latest bind, so the listener stays right for
            // whatever row the holder is reused for.
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addListener != null) {
                        int position = (Integer) view.getTag(R.id.favorite_iv);
                        addListener.onAddAudioEffect((MusicRes) manager.getRes(position));
                    }
                }
            });
        }
    }

    /**
     * Must be set before rows are bound, as onBindViewHolder attaches row taps only while a
     * listener exists.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
