/*
 * Lists the user's own stickers from a DiyStickerAssetsManager below a fixed add button at adapter
 * position 0, so adapter position p shows resource p - 1. Each row is full width and 74dp high.
 * Taps on the add button, on a sticker, or on a sticker's delete area go to the
 * DiyStickerListener; sticker callbacks carry the adapter position, not the resource index.
 * addSticker and removeData change the manager first and then announce the change, so the item
 * count already matches. clearAll sets the sticker holder list to null, so no sticker holder may
 * be created after it.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.resources.DiyStickerAssetsManager;
import com.mobi.onlinemusic.R;

import java.util.ArrayList;
import java.util.List;

import shared.base.lib.bitmap.BitmapUtils;
import mobi.charmer.ffplayerlib.resource.ImgStickerRes;
import mobi.charmer.lib.sysutillib.ScreenUtil;
import mobi.charmer.lib.view.image.BorderImageView;

public class DiyStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: TYPE_ADD is used only for position 0, and every other position is TYPE_NORMAL.
     */
    private static int TYPE_ADD = 2;
    private static int TYPE_NORMAL = 1;
    private DiyStickerAssetsManager manager;
    private Context context;
    private List<StickerViewHolder> stickers = new ArrayList<>();
    private DiyStickerListener listener;
    /**
     * Row height in pixels, 74dp. Both holder types read it in their constructors to size their
     * rows.
     */
    int itemSize;

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public BorderImageView image;
        public FrameLayout deleteArea;
        public FrameLayout clickArea;

        public StickerViewHolder(View view) {
            super(view);
            this.clickArea = (FrameLayout) view.findViewById(2131231165);
            this.image = (BorderImageView) view.findViewById(2131231278);
            // The delete area is looked up by an id from a different R class than the one this
            // file imports.
            this.deleteArea = (FrameLayout) view.findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.list_item);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DiyStickerAdapter.this.itemSize);
            view.setLayoutParams(layoutParams);
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {
        private View addButton;
        public AddViewHolder(View view) {
            super(view);
            this.addButton = view.findViewById(R.id.FrameLayout1);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DiyStickerAdapter.this.itemSize);
            view.setLayoutParams(layoutParams);
        }
    }

    public interface DiyStickerListener {
        void onItemAddClick();

        void onItemClick(int position);

        void onItemDelBtnClick(int position);
    }

    public DiyStickerAdapter(Context context, DiyStickerAssetsManager diyStickerAssetsManager) {
        this.context = context;
        this.manager = diyStickerAssetsManager;
        this.itemSize = ScreenUtil.dip2px(context, 74.0f);
    }

    /**
     * The insert is announced at position 1, directly after the add button, so addRes is expected
     * to place the new resource at index 0. The items after it are rebound so the positions
     * captured by click handlers stay current.
     */
    public void addSticker() {
        this.manager.addRes();
        notifyItemInserted(1);
        // Rebinds the stickers that shifted down one place. For example, with 4 resources after
        // the add there are 5 items, and the range starting at 2 with count 3 covers positions 2
        // to 4.
        notifyItemRangeChanged(2, this.manager.getCount() - 1);
    }

    public void clearAll() {
        for (int i = 0; i < this.stickers.size(); i++) {
            BitmapUtils.recycleImageView(this.stickers.get(i).image);
        }
        this.stickers.clear();
        this.stickers = null;
    }

    @Override
    public int getItemCount() {
        // One extra item for the add button at position 0.
        if (this.manager != null) {
            // Adds one to the resource count for the add button. Without a manager, only the add
            // button is shown.
            return this.manager.getCount() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_ADD;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Bitmap bitmap;

        if ((viewHolder instanceof StickerViewHolder)) {
            StickerViewHolder holder = (StickerViewHolder) viewHolder;
            // Recycles the bitmap left over from the holder's previous bind before the new icon is
            // set.
            BitmapUtils.recycleImageView(holder.image);
            // Subtracts one to skip the add button at position 0.
            bitmap = ((ImgStickerRes) this.manager.getRes(position - 1)).getDiyIconBitmap();
            holder.image.setImageBitmap(bitmap);
            // Click handlers are attached only if a listener exists at bind time. A listener set
            // later takes effect only on rows bound after that.
            if (this.listener != null) {
                holder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the adapter position. removeData takes that same position and
                        // subtracts one itself.
                        DiyStickerAdapter.this.listener.onItemClick(position);
                    }
                });
                holder.deleteArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DiyStickerAdapter.this.listener.onItemDelBtnClick(position);
                    }
                });
            }
        } else if (viewHolder instanceof AddViewHolder) {
            ((AddViewHolder) viewHolder).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DiyStickerAdapter.this.listener != null) {
                        DiyStickerAdapter.this.listener.onItemAddClick();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        if (viewType == TYPE_NORMAL) {
            view = LayoutInflater.from(this.context).inflate(2131427589, viewGroup, false);
            StickerViewHolder viewHolder = new StickerViewHolder(view);
            this.stickers.add(viewHolder);
            return viewHolder;
        } else if (viewType == TYPE_ADD) {
            view = LayoutInflater.from(this.context).inflate(2131427588, viewGroup, false);
            AddViewHolder viewHolder = new AddViewHolder(view);
            return viewHolder;
        } else {
            // getItemViewType returns only the two handled types, so this branch is not reached.
            return null;
        }
    }

    /**
     * Takes an adapter position. For example, removing position 3 deletes resource 2 and then
     * rebinds every row, so the positions captured by the click handlers match again.
     */
    public void removeData(int position) {
        this.manager.removeRes(position - 1);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, this.manager.getCount() + 1);
    }

    public void setListener(DiyStickerListener diyStickerListener) {
        this.listener = diyStickerListener;
    }
}
