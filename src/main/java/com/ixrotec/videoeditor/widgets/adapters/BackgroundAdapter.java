/*
 * Shows the background images held by the BgImageManager singleton as square thumbnails, five to a
 * row, and marks one as selected. Tapping an item that is not selected passes its WBRes to the
 * BackgroundSelectListener first, then moves selectedPos and rebinds the old and the new row.
 * setSelectPos moves the mark the same way without calling the listener. Every holder that is
 * created is kept in items so that release can recycle the image views. Call release last, because
 * it sets items to null and onCreateViewHolder adds to that list.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.resources.BgImageManager;
import com.ixrotec.videoeditor.widgets.BackgroundView;
import com.ixrotec.videoeditor.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import shared.base.lib.bitmap.BitmapUtils;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BgImageManager bgManager;
    private List<BackgroundViewHolder> items;
    /**
     * -1 means no item is selected, and no row is drawn with the selection padding.
     */
    private int selectedPos = -1;
    private BackgroundView.BackgroundSelectListener listener;
    private int itemWidth;
    private int padding;

    public BackgroundAdapter(Context context) {
        this.context = context;
        this.bgManager = BgImageManager.getInstance(context);
        this.items = new ArrayList<BackgroundViewHolder>();
        this.padding = ScreenUtil.dip2px(context, 5);
        // Five items share the screen width minus 10dp. For example, a 1080 px screen at density 3
        // gives (1080 - 30) / 5 = 210 px for each square.
        this.itemWidth = (ScreenUtil.screenWidth(context) - ScreenUtil.dip2px(context, 10.0f)) / 5;
    }

    @Override
    public int getItemCount() {
        return this.bgManager.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BackgroundViewHolder holder = (BackgroundViewHolder) viewHolder;
        WBRes res = this.bgManager.getRes(position);
        // Rounds the icon's corners by 2dp so the bitmap matches the 2dp clip radius that the
        // holder sets on the CircleImageView.
        Bitmap bitmap = BitmapUtils.roundCorners(res.getIconBitmap(), ScreenUtil.dip2px(this.context, 2f));
        holder.icon.setImageBitmap(bitmap);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the item that is already selected does nothing, so the listener is not
                // told about the same background twice.
                if (BackgroundAdapter.this.selectedPos != position) {
                    if (BackgroundAdapter.this.listener != null) {
                        // The listener runs before selectedPos changes, so during the callback the
                        // adapter still reports the old selection.
                        BackgroundAdapter.this.listener.onBackgroundSelected(res);
                    }
                    int previousPos = BackgroundAdapter.this.selectedPos;
                    BackgroundAdapter.this.selectedPos = position;
                    BackgroundAdapter.this.notifyItemChanged(BackgroundAdapter.this.selectedPos);
                    BackgroundAdapter.this.notifyItemChanged(previousPos);
                }
            }
        });
        // The selected item is marked by a 5dp inset inside its fixed square. Every other item
        // gets its padding reset, because holders are reused.
        if (this.selectedPos == position) {
            holder.icon.setPadding(this.padding, this.padding, this.padding, this.padding);
        } else {
            holder.icon.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        // The layout is inflated without a parent, so the square layout params are set on the view
        // by hand below.
        view = View.inflate(this.context, 2131427472, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(this.itemWidth, itemWidth);
        BackgroundViewHolder viewHolder = new BackgroundViewHolder(view);
        view.setLayoutParams(layoutParams);
        this.items.add(viewHolder);
        return viewHolder;
    }

    public void release() {
        if (this.items != null) {
            Iterator<BackgroundViewHolder> it = this.items.iterator();
            while (it.hasNext()) {
                BitmapUtils.recycleImageView(it.next().icon);
            }
            this.items.clear();
        }
        this.items = null;
    }

    /**
     * Unlike a tap, this does not call the listener, and it skips the rebind for -1, which stands
     * for no selection.
     */
    public void setSelectPos(int pos) {
        int previousPos = this.selectedPos;
        if (previousPos != pos) {
            this.selectedPos = pos;
            if (previousPos != -1) {
                notifyItemChanged(previousPos);
            }
            if (pos != -1) {
                notifyItemChanged(pos);
            }
        }
    }

    /**
     * Counts a partial last row as a full one: 12 items give (12 + 4) / 5 = 3 rows.
     */
    public int getTotalHeight() {
        return ((getItemCount() + 4) / 5) * this.itemWidth;
    }

    /**
     * Clips the icon's outline to a 2dp radius so it lines up with the rounded bitmap that
     * onBindViewHolder sets.
     */
    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private CircleImageView icon;

        public BackgroundViewHolder(View view) {
            super(view);
            this.container = view.findViewById(2131231161);
            this.icon = (CircleImageView) view.findViewById(2131231278);
            this.icon.setClipOutLines(true);
            this.icon.setClipRadius(ScreenUtil.dip2px(BackgroundAdapter.this.context, 2.0f));
        }
    }

    public void setListener(BackgroundView.BackgroundSelectListener backgroundSelectListener) {
        this.listener = backgroundSelectListener;
    }
}
