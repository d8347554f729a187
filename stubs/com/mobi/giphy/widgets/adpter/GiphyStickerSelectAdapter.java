// Stand-in for the GIPHY module's sticker grid adapter (views built in code): position 0 is the
// search cell, positions 1..n the manager's stickers 0..n-1, each with a delete corner.
package com.mobi.giphy.widgets.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobi.giphy.resources.GiphyAssetsManager;

import java.util.ArrayList;
import java.util.List;

import shared.base.lib.bitmap.BitmapUtils;

public class GiphyStickerSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemDelBtnClick(int position);

        void onGiphySearchClick();
    }

    private final Context context;
    private final int cellSize;
    private final List<ImageView> images = new ArrayList<>();
    private GiphyAssetsManager manager;
    private OnItemClickListener listener;

    public GiphyStickerSelectAdapter(Context context) {
        this.context = context;
        this.cellSize = Math.round(64 * context.getResources().getDisplayMetrics().density);
    }

    public void setSelectViewHolder(GiphyAssetsManager manager) { this.manager = manager; }

    public void setOnItemClickListener(OnItemClickListener listener) { this.listener = listener; }

    @Override public int getItemCount() { return manager == null ? 1 : manager.getCount() + 1; }

    @Override public int getItemViewType(int position) { return position == 0 ? 0 : 1; }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
        if (viewType == 0) {
            TextView search = new TextView(context);
            search.setText("GIPHY");
            search.setTextColor(Color.WHITE);
            search.setGravity(Gravity.CENTER);
            cell.addView(search, new FrameLayout.LayoutParams(-1, -1));
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            images.add(image);
            TextView del = new TextView(context);
            del.setText("\u00d7");
            del.setTextColor(Color.RED);
            cell.addView(del, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        }
        return new RecyclerView.ViewHolder(cell) {};
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        if (position == 0) {
            cell.setOnClickListener(v -> { if (listener != null) listener.onGiphySearchClick(); });
            return;
        }
        ImageView image = (ImageView) cell.getChildAt(0);
        BitmapUtils.recycleImageView(image);
        image.setImageBitmap(manager.getRes(position - 1).getIconBitmap());
        cell.setOnClickListener(v -> { if (listener != null) listener.onItemClick(holder.getAdapterPosition()); });
        cell.getChildAt(1).setOnClickListener(v -> { if (listener != null) listener.onItemDelBtnClick(holder.getAdapterPosition()); });
    }

    /** Takes an adapter position: position 2 removes sticker 1. */
    public void removeData(int position) {
        manager.removeRes(position - 1);
        notifyItemRemoved(position);
    }

    /** Recycles the bitmaps of every sticker cell made. */
    public void clearAll() {
        for (ImageView image : images) BitmapUtils.recycleImageView(image);
        images.clear();
    }
}
