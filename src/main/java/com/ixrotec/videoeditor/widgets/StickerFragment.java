/*
 * Shows the stickers of a VideoStickerManager in a four-column grid. setStickerManager must be
 * called before the view is created, because the adapter is built from the manager. A tap on a
 * cell looks up that position's resource in the manager and passes it to
 * TemplateIconListener.onTemplateIconItemClick, the only listener method this class calls.
 * onDestroy releases the adapter and the grid's views.
 */
package com.ixrotec.videoeditor.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.resources.VideoStickerManager;
import com.ixrotec.videoeditor.widgets.adapters.StickerAdapter;
import com.mobi.giphy.R;

import mobi.charmer.lib.resource.WBRes;

public class StickerFragment extends Fragment {

    private TemplateIconListener templateListener;

    public interface TemplateIconListener {
        void onTemplateIconItemClick(WBRes res);

        void onItemDelBtnClick(int position);

        void onItemAddClick();
        void  onGiphySearchClick();
    }


    private RecyclerView recyclerView;
    private StickerAdapter adapter;
    private VideoStickerManager stickerManager;


    /**
     * Clears the adapter's contents, drops the reference to it, then detaches it from the grid and
     * removes the child views. A second call finds the adapter null and only detaches the grid
     * again.
     */
    public void clearBitmapMemory() {
        if (adapter != null) {
            adapter.clearAll();
        }

        adapter = null;

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427546, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // A null stickerManager at this point is passed straight into the adapter.
        adapter = new StickerAdapter(getContext(), stickerManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click is ignored while no listener is set. The manager is read at click
                // time, so a replaced manager changes the lookups but not the cells the adapter
                // already shows.
                if (templateListener != null) {
                    templateListener.onTemplateIconItemClick(stickerManager.getRes(position));
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing runs after super.onDestroy, so the fragment is already destroyed when its
        // bitmaps are released.
        clearBitmapMemory();
    }

    public void setOnTemplateIconItemClickListener(TemplateIconListener listener) {
        this.templateListener = listener;
    }

    public void setStickerManager(VideoStickerManager manager) {
        this.stickerManager = manager;
    }
}
