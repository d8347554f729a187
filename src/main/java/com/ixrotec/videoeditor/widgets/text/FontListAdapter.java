/*
 * Shows one "Text" sample per typeface in InstaTextView's shared list and tracks a single selected
 * position. The item count is read from that list on every call. A tap first moves the selection
 * and rebinds every row, then passes the new position to the listener.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.charmer.lib.instatextview.textview.InstaTextView;

/** One sample cell per font of InstaTextView's font list; the selected one is yellow. */
public class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnFontClickListener {
        void onFontClick(int position);
    }

    private final Context context;
    private OnFontClickListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until setSelection is called or a row is
     * tapped.
     */
    private int selection = -1;

    public FontListAdapter(Context context) { this.context = context; }

    public void setOnFontClickListener(OnFontClickListener listener) { this.listener = listener; }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return InstaTextView.getTfList().size(); }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        // 48 dp converted to pixels: at density 2.0 each row is 96 px tall.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(48 * context.getResources().getDisplayMetrics().density)));
        return new RecyclerView.ViewHolder(text) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText("Text");
        text.setTypeface(InstaTextView.getTfList().get(position));
        text.setTextColor(position == selection ? Color.parseColor("#FFCF18") : Color.WHITE);
        text.setOnClickListener(v -> {
            // The holder's position at tap time is used rather than the bound one, because holders
            // are reused for other rows.
            setSelection(holder.getAdapterPosition());
            if (listener != null) listener.onFontClick(selection);
        });
    }
}
