package com.ixrotec.videoeditor.widgets.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Both accessors throw NullPointerException unless a subclass overrides them.
 */
public abstract class EmptyStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public int getSelectedIndex() {
    throw null;
  }

  public void setSelectedIndex(int index) {
    throw null;
  }
}
