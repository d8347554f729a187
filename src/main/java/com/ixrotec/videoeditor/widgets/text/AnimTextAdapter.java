/*
 * Shows text animation resources as icon-over-name cells and tracks one chosen position. A click
 * moves the choice, rebinds the old and new cells so their icons swap, and passes the chosen
 * resource to the listener. The list is held by reference, so changes made to it show only after
 * the adapter is notified.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.charmer.animtext.resources.AnimTextRes;

/** Text animation cells: icon (the pressed icon when chosen) over the name. */
public class AnimTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnAnimClickListener {
        void onAnimClick(AnimTextRes res);
    }

    private final Context context;
    private final List<AnimTextRes> resList;
    private OnAnimClickListener listener;
    /**
     * -1 means nothing is chosen, so every cell starts with its normal icon.
     */
    private int selected = -1;

    public AnimTextAdapter(Context context, List<AnimTextRes> resList) {
        this.context = context;
        this.resList = resList;
    }

    public void setOnAnimClickListener(OnAnimClickListener listener) { this.listener = listener; }

    @Override
    public int getItemCount() { return resList.size(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // Icons are 40 dp square; onBindViewHolder relies on the child order of image, then text.
        int size = Math.round(40 * context.getResources().getDisplayMetrics().density);
        cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setTextSize(10);
        name.setTextColor(Color.LTGRAY);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        // An anonymous holder is enough, since binding reaches the children by index through
        // itemView.
        return new RecyclerView.ViewHolder(cell) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout cell = (LinearLayout) holder.itemView;
        AnimTextRes res = resList.get(position);
        ((ImageView) cell.getChildAt(0)).setImageBitmap(position == selected ? res.getSelectedIcon() : res.getIconBitmap());
        ((TextView) cell.getChildAt(1)).setText(res.getName());
        cell.setOnClickListener(v -> {
            int old = selected;
            // The holder's position is read at click time, not the position it was bound with, so
            // the click still names the right item after the list shifts.
            selected = holder.getAdapterPosition();
            notifyItemChanged(old);
            notifyItemChanged(selected);
            if (listener != null) listener.onAnimClick(resList.get(selected));
        });
    }
}
