/*
 * Shows transitions from a given list as square cells one sixth of the screen wide, with the
 * selected cell drawn using its selected icon. When a listener is set, a tap moves the selection,
 * redraws just the old and new cells and reports the TransRes; setSelectedIndex moves the
 * selection from outside the same way. Cells whose transition has a BuyMaterial get a tag icon
 * chosen from the billing manager's VIP state and the material's isLook flag. Created holders are
 * kept so release can recycle their icons.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.billing.BillingManger;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import java.util.ArrayList;
import java.util.List;

import shared.base.lib.bitmap.BitmapUtils;
import mobi.charmer.ffplayerlib.resource.TransRes;
import mobi.charmer.lib.resource.buy.BuyMaterial;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class TransitionAdapter extends RecyclerView.Adapter {
    private Context context;
    private int selectedIndex = -1;
    OnTransitionSelectedListener listener;
    private List<TransitionHolder> holders;
    private List<TransRes> transList;
    private int itemWidth;

    public TransitionAdapter(Context context, List<TransRes> transList) {
        this.context = context;
        holders = new ArrayList<>();
        this.transList = transList;
        // The cell side, so six cells fit across the screen; a 1080 px wide screen gives 180 px
        // cells.
        itemWidth = ScreenUtil.getScreenWidth(context) / 6;
    }

    /**
     * Returns itemWidth times the item count divided by five, with at least one; with 180 px
     * cells, 12 items give 2 × 180 = 360 px and 3 items give 180 px.
     */
    public int getContentWidth() {
        int line = getItemCount() / 5;
        if (line == 0) {
            line = 1;
        }
        return line * itemWidth;
    }

    @Override
    public int getItemCount() {
        return transList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransitionHolder transitionHolder = (TransitionHolder) holder;
        // The bitmap from the holder's previous bind is recycled before a new one is set.
        BitmapUtils.recycleImageView(transitionHolder.iconView);
        final TransRes transRes = transList.get(position);
        if (selectedIndex == position) {
            transitionHolder.iconView.setImageBitmap(transRes.getSelectedIcon());
        } else {
            transitionHolder.iconView.setImageBitmap(transRes.getIconBitmap());
        }
        transitionHolder.itemView.setTag(transRes);
        transitionHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Only the previous and the new cell are redrawn, which is enough to move the
                // selected icon.
                int prevIndex = selectedIndex;
                selectedIndex = position;
                notifyItemChanged(prevIndex);
                notifyItemChanged(position);
                listener.onTransitionSelected(transRes);
            }
        });
        if (transRes.getBuyMaterial() != null) {
            transitionHolder.lockIcon.setVisibility(View.VISIBLE);
            BuyMaterial buyMaterial = transRes.getBuyMaterial();

            // VIP users see the VIP tag whatever isLook says; other users see the ad tag when
            // isLook is true and the VIP tag otherwise.
            if (BillingManger.getInstance(MyMovieApplication.context).isVIPUser()) {
                transitionHolder.lockIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_vip_tag));
            } else if (buyMaterial.isLook()) {
                transitionHolder.lockIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_ad_tag));
            } else {
                transitionHolder.lockIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_vip_tag));
            }
        } else {
            // INVISIBLE keeps the tag's space, so cells lay out the same with or without a tag.
            transitionHolder.lockIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the layout's own size is not applied and the square
        // size is set on the next line.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_transtion_grid_view, null, true);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));
        TransitionHolder holder = new TransitionHolder(view);
        holders.add(holder);
        return holder;
    }

    /**
     * Recycles the icon of every created holder and forgets them; later binds recycle and set
     * icons again.
     */
    public void release() {
        for (TransitionHolder holder : holders) {
            BitmapUtils.recycleImageView(holder.iconView);
        }
        holders.clear();
    }

    public void setSelectedIndex(int selectedIndex) {
        int prevIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        notifyItemChanged(prevIndex);
        // Passing -1 clears the selection, and only the old cell is redrawn.
        if (this.selectedIndex != -1) {
            notifyItemChanged(this.selectedIndex);
        }
    }

    /**
     * Redraws every cell, which re-reads the VIP state so tag icons follow a change in it.
     */
    public void refresh(boolean pro) {
        notifyDataSetChanged();
    }

    public void setListener(OnTransitionSelectedListener listener) {
        this.listener = listener;
    }

    class TransitionHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private LinearLayout contentLayout;
        private ImageView lockIcon;

        public TransitionHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.icon);
            contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            lockIcon = (ImageView) view.findViewById(R.id.needUnlockIcon);
        }
    }

    public interface OnTransitionSelectedListener {
        void onTransitionSelected(TransRes transRes);
    }
}
