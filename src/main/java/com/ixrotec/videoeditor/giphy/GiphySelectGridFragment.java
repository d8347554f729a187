/*
 * Shows the Giphy stickers from a GiphyAssetsManager in a five-column grid and passes sticker,
 * delete and search taps on to a TemplateIconListener. A Giphy logo and caption are shown when the
 * adapter holds at most one item and hidden otherwise. onCreateView hands the adapter whatever
 * manager initData stored, so initData is expected to run first. The listener is read at tap time,
 * so it can be set before or after the view exists. clearBitmapMemory releases the adapter, after
 * which removeDataGiphySticker does nothing.
 */
package com.ixrotec.videoeditor.giphy;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.widgets.StickerFragment;
import com.mobi.giphy.R;
import com.mobi.giphy.resources.GiphyAssetsManager;
import com.mobi.giphy.widgets.adpter.GiphyStickerSelectAdapter;

public class GiphySelectGridFragment extends Fragment {

    private RecyclerView recyclerView;
    private GiphyStickerSelectAdapter adapter;
    private StickerFragment.TemplateIconListener listener;
    private GiphyAssetsManager manager;
    private ImageView giphy_logo;
    private TextView giphyText;

    public enum MusicType {
        GIPHY
    }


    /**
     * Empties the adapter, drops the field reference and detaches it from the RecyclerView so its
     * items can be freed; a later removeDataGiphySticker call then does nothing.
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


    /**
     * Only stores the manager. The log call reads manager.getCount(), so a null argument throws
     * here.
     */
    public void initData(GiphyAssetsManager manager) {
        this.manager = manager;
        Log.i("manager", "initData: " + manager.getCount());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.giphy_sticker_grid_fragment, container, false);
        this.recyclerView = v.findViewById(R.id.recycler_view);
        giphyText = v.findViewById(R.id.giphy_txt);
        giphyText.setTypeface(MyMovieApplication.TextFont);
        giphy_logo = v.findViewById(R.id.giphy_logo);
        // Five stickers per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new GiphyStickerSelectAdapter(getContext());
        adapter.setSelectViewHolder(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GiphyStickerSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Adapter positions are one ahead of manager indexes: tapping position 1 sends
                // manager resource 0, position 3 sends resource 2.
                if (listener != null) {
                    listener.onTemplateIconItemClick(manager.getRes(position - 1));
                }
            }

            @Override
            public void onItemDelBtnClick(int position) {
                if (listener != null) {
                    listener.onItemDelBtnClick(position);
                }
                // After a delete, a count above 1 hides the logo and caption, and a count of 0 or
                // 1 shows them; the same test is repeated after search and at creation, so the
                // three copies must change together.
                if (adapter.getItemCount() > 1) {
                    giphyText.setVisibility(View.GONE);
                    giphy_logo.setVisibility(View.GONE);
                } else {
                    giphyText.setVisibility(View.VISIBLE);
                    giphy_logo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onGiphySearchClick() {
                if (listener != null) {
                    listener.onGiphySearchClick();
                }
                if (adapter.getItemCount() > 1) {
                    giphyText.setVisibility(View.GONE);
                    giphy_logo.setVisibility(View.GONE);
                } else {
                    giphyText.setVisibility(View.VISIBLE);
                    giphy_logo.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sets the first visibility state before any tap, using the item count the adapter has
        // just after setSelectViewHolder.
        if (adapter.getItemCount() > 1) {
            giphyText.setVisibility(View.GONE);
            giphy_logo.setVisibility(View.GONE);
        } else {
            giphyText.setVisibility(View.VISIBLE);
            giphy_logo.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Does nothing before onCreateView or after clearBitmapMemory, because adapter is null then.
     */
    public void removeDataGiphySticker(int position) {
        if (adapter != null) {
            adapter.removeData(position);
        }
    }

    /**
     * Replaces any earlier listener; each tap checks it for null, so null turns forwarding off.
     */
    public void setOnTemplateIconItemClickListener(StickerFragment.TemplateIconListener listener) {
        this.listener = listener;
    }
}
