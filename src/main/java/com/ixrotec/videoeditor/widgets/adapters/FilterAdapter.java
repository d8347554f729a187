/*
 * Shows the filters from the FilterItemMananger singleton, each with an icon, a name in the app
 * font, and a mark on the selected filter. The selection is a static field, so every FilterAdapter
 * instance shares it, and setSelectedPosition can set it without an adapter. A tap first moves the
 * selection and rebinds the old and new rows, then reports the row's view and position to the
 * FilterItemClickListener. Created holders are kept so that release can recycle their icons.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.resources.FilterItemMananger;

import java.util.ArrayList;
import java.util.List;

import shared.base.lib.bitmap.BitmapUtils;
import mobi.charmer.ffplayerlib.resource.FilterRes;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView selectedMark;
        private FrameLayout container;
        private TextView nameText;

        public FilterViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(2131231123);
            this.selectedMark = (ImageView) view.findViewById(2131231133);
            this.container = (FrameLayout) view.findViewById(2131231124);
            this.nameText = (TextView) view.findViewById(2131231128);
        }
    }

    private Context context;
    private FilterItemMananger manager;
    private FilterItemClickListener clickListener;
    /**
     * Static, so it outlives any single adapter. Its default of 0 marks the first filter until
     * another position is set.
     */
    private static int selectedPosition;
    private List<FilterViewHolder> holders;

    public interface FilterItemClickListener {
        void itemClick(View view, int position);
    }

    public FilterAdapter(Context context, boolean vip) {
        this.context = context;
        this.manager = FilterItemMananger.getInstance(context);
        this.holders = new ArrayList<FilterViewHolder>();
    }

    /**
     * Does not notify any adapter, so the change appears only when rows are bound again.
     */
    public static void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Always rebinds both rows. When position equals the old selection, the same row is simply
     * notified twice.
     */
    public void selectPosition(int position) {
        int previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(position);
        notifyItemChanged(previousPosition);
    }

    @Override
    public int getItemCount() {
        return this.manager.getCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterViewHolder holder = (FilterViewHolder) viewHolder;
        // Recycles the previous icon on a reused holder before the new one is set.
        BitmapUtils.recycleImageView(holder.icon);
        FilterRes res = (FilterRes) this.manager.getRes(position);
        holder.icon.setImageBitmap(res.getIconBitmap());

        holder.nameText.setText(res.getName());
        holder.nameText.setTypeface(MyMovieApplication.TextFont);
        // Stores the FilterRes on the item view, so code that gets the view in itemClick can read
        // the filter from its tag.
        holder.itemView.setTag(res);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterAdapter.this.selectPosition(position);
                if (FilterAdapter.this.clickListener != null) {
                    FilterAdapter.this.clickListener.itemClick(viewHolder.itemView, position);
                }
            }
        });
        if (selectedPosition == position) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps each row the same size whether or not it is marked.
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        FilterViewHolder viewHolder = new FilterViewHolder(
                ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131427487, null, true));
        this.holders.add(viewHolder);
        return viewHolder;
    }

    public void release() {
        for (FilterViewHolder viewHolder : this.holders) {
            BitmapUtils.recycleImageView(viewHolder.icon);
        }
        // The list is cleared but not set to null, so the adapter can keep creating holders after
        // release.
        this.holders.clear();
    }

    public void setItemClickListener(FilterItemClickListener filterItemClickListener) {
        this.clickListener = filterItemClickListener;
    }
}
