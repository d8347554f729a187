/*
 * Shows one of StudioActivity's lists in a two-column grid. setType and setAdapterListener must be
 * called before the view is made, because onCreateView reads them. update can be called at any
 * time: it stores the lists and passes them to the adapter only while a view exists.
 */
package com.ixrotec.videoeditor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.widgets.adapters.VideoDraftAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.mementos.ProjectDraft;
import mobi.charmer.lib.sysutillib.ScreenUtil;

/** A page of StudioActivity: drafts (type 0) or finished videos (type 1), two to a row over VideoDraftAdapter. */
public class StudioFragment extends Fragment {
    /**
     * 0 for drafts, 1 for finished videos; the adapter gets it as mode type + 1.
     */
    private int type;
    private VideoDraftAdapter.OnDraftActionListener listener;
    private VideoDraftAdapter adapter;
    private List<ProjectDraft> drafts = new ArrayList<>();
    private List<VideoItemInfo> videos = new ArrayList<>();

    public void setType(int type) {
        this.type = type;
    }

    public void setAdapterListener(VideoDraftAdapter.OnDraftActionListener listener) {
        this.listener = listener;
    }

    /** Keeps the lists for a view made later. */
    public void update(List<ProjectDraft> drafts, List<VideoItemInfo> videos) {
        this.drafts = drafts;
        this.videos = videos;
        if (adapter != null) adapter.setData(drafts, videos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        int pad = ScreenUtil.dip2px(inflater.getContext(), 8);
        list.setPadding(pad, 0, pad, pad);
        // Items scroll through the padding instead of being clipped at its edge.
        list.setClipToPadding(false);
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), 2);
        adapter = new VideoDraftAdapter(inflater.getContext(), layoutManager);
        // The empty hint (view type 7) takes the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every other view type takes one of the two columns.
                return adapter.getItemViewType(position) == 7 ? 2 : 1;
            }
        });
        // Mode 1 for drafts, 2 for finished videos.
        adapter.setMode(type + 1);
        adapter.setListener(listener);
        adapter.setData(drafts, videos);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so a later update only keeps the lists for the next view.
        adapter = null;
    }
}
