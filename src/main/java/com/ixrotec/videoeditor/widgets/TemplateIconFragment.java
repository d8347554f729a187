/*
 * Fragment that shows the user's own stickers in a five-column grid through DiyStickerAdapter and
 * DiyStickerAssetsManager, with a hint text while there are none. Adapter events go to a listener
 * set from outside. After adds and deletes, the hint's visibility is decided again from the
 * adapter's item count.
 */
package com.ixrotec.videoeditor.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.resources.DiyStickerAssetsManager;
import com.ixrotec.videoeditor.widgets.adapters.DiyStickerAdapter;
import com.mobi.giphy.R;

public class TemplateIconFragment extends Fragment {

    private RecyclerView recyclerView;
    private DiyStickerAdapter adapter;
    private StickerFragment.TemplateIconListener listener;
    private TextView emptyHint;
    /**
     * It is passed to the adapter in onCreateView, so setAssetsManager must be called before the
     * view is created.
     */
    private DiyStickerAssetsManager assetsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427427, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyHint = view.findViewById(R.id.text_diy);
        emptyHint.setTypeface(MyMovieApplication.TextFont);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DiyStickerAdapter(getContext(), assetsManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DiyStickerAdapter.DiyStickerListener() {
            @Override
            public void onItemAddClick() {
                if (listener != null) listener.onItemAddClick();
                // A count of 1 or less means no stickers: the adapter's first position is not a
                // sticker, as the position - 1 in onItemClick shows.
                if (adapter.getItemCount() > 1) {
                    emptyHint.setVisibility(View.GONE);
                } else {
                    emptyHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemClick(int position) {
                // Grid position 2 maps to index 1 in the assets manager, because position 0 holds
                // no sticker.
                if (listener != null)
                    listener.onTemplateIconItemClick(assetsManager.getRes(position - 1));
            }

            @Override
            public void onItemDelBtnClick(int position) {
                // The position passed on here is the raw grid position; onItemClick subtracts one.
                if (listener != null)
                    listener.onItemDelBtnClick(position);
                if (adapter.getItemCount() > 1) {
                    emptyHint.setVisibility(View.GONE);
                } else {
                    emptyHint.setVisibility(View.VISIBLE);
                }
            }
        });
        if (adapter.getItemCount() > 1) {
            emptyHint.setVisibility(View.GONE);
        } else {
            emptyHint.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setOnTemplateIconItemClickListener(StickerFragment.TemplateIconListener listener) {
        this.listener = listener;
    }

    public void setAssetsManager(DiyStickerAssetsManager assetsManager) {
        this.assetsManager = assetsManager;
    }

    /**
     * Does nothing before onCreateView or after clearBitmapMemory, because both leave adapter
     * null.
     */
    public void refreshData() {
        if (adapter != null) {
            adapter.addSticker();
            emptyHint.setVisibility(View.GONE);
        }
    }

    /**
     * Afterwards the fragment holds no adapter, so refreshData and removeItem do nothing until a
     * new view is created.
     */
    public void clearBitmapMemory() {
        // 清理adapter图片
        if (adapter != null) {
            adapter.clearAll();
        }
        adapter = null;
        // 清理recyclerView图片
        if (recyclerView != null) {
            // Detaching the adapter and then removing the child views lets the RecyclerView drop
            // the item views it holds.
            recyclerView.setAdapter(null);
            recyclerView.removeAllViews();
        }
    }

    public void removeItem(int index) {
        if(adapter!=null){
            adapter.removeData(index);
        }
    }
}
