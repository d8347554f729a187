/*
 * Declares a RecyclerView adapter with an empty ItemListener interface and a setter for it. Every
 * method body is throw null, which raises a NullPointerException whenever the method is called.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemListener {
    }

    public void setItemListener(ItemListener itemListener) {
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }
}
