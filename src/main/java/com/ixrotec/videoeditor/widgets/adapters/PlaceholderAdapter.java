package com.ixrotec.videoeditor.widgets.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PlaceholderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Throws NullPointerException on every call unless a subclass overrides it.
   */
  public void setLoadingVisible(boolean visible) {
    throw null;
  }
}
