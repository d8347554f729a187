package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.resources.BgColorImageRes;
import com.ixrotec.videoeditor.resources.BgGalleryImageRes;
import com.ixrotec.videoeditor.resources.BgImageManager;
import com.ixrotec.videoeditor.utils.MyViewPager;
import com.ixrotec.videoeditor.widgets.adapters.BackgroundAdapter;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.resource.BackgroundRes;
import mobi.charmer.lib.resource.WBRes;

/**
 * The background page: a grid of the BgImageManager backgrounds with the project's own one marked. A plain colour
 * is reported as its colour; the gallery cell first lets the user pick a photo, which is reported as a
 * BgGalleryImageRes of its uri.
 */
public class BackgroundView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final BackgroundAdapter adapter;
    private BackgroundSelectListener listener;
    private MyViewPager viewPager;
    private ActivityResultLauncher<String> picker;

    public interface BackgroundSelectListener {
        void onResourceSelect(WBRes res);

        void onColorSelect(int color);

        /** A plain colour goes to onColorSelect, any other background to onResourceSelect. */
        default void onBackgroundSelected(WBRes res) {
            if (res instanceof BgColorImageRes) onColorSelect(((BgColorImageRes) res).getColor());
            else onResourceSelect(res);
        }
    }

    public BackgroundView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        adapter = new BackgroundAdapter(context);
        adapter.setListener(new BackgroundSelectListener() {
            @Override
            public void onResourceSelect(WBRes res) {
                if (res instanceof BgGalleryImageRes) pickPhoto();
                else if (listener != null) listener.onResourceSelect(res);
            }

            @Override
            public void onColorSelect(int color) {
                if (listener != null) listener.onColorSelect(color);
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    private void pickPhoto() {
        picker = ((ComponentActivity) getContext()).getActivityResultRegistry().register("bg_gallery",
                new ActivityResultContracts.GetContent(), (Uri uri) -> {
                    picker.unregister();
                    if (uri == null || listener == null) return;
                    BgGalleryImageRes res = new BgGalleryImageRes();
                    res.setContext(getContext().getApplicationContext());
                    res.setName("gallery");
                    res.setUri(uri.toString());
                    listener.onResourceSelect(res);
                });
        picker.launch("image/*");
    }

    /** Marks the project's background in the grid: the same kind of background with the same colour or name. */
    public void setPlayer(VideoProject player) {
        BackgroundRes bg = player.getBackgroundRes();
        BgImageManager manager = BgImageManager.getInstance(getContext());
        for (int i = 0; bg != null && i < manager.getCount(); i++) {
            WBRes res = manager.getRes(i);
            if (res.getClass() == bg.getClass() && (bg instanceof BgColorImageRes
                    ? ((BgColorImageRes) res).getColor() == ((BgColorImageRes) bg).getColor()
                    : bg instanceof BgGalleryImageRes || TextUtils.equals(res.getName(), bg.getName()))) {
                adapter.setSelectPos(i);
                return;
            }
        }
    }

    public void setSelectListener(BackgroundSelectListener listener) {
        this.listener = listener;
    }

    public void setViewPager(MyViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /** Stops a fling of the grid, e.g. when the panel goes away. */
    public void pause() {
        recyclerView.stopScroll();
    }
}
