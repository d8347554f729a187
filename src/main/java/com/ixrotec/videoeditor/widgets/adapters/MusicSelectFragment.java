/*
 * Shows the audio effects of an AudioEffectManager in a four-column grid through
 * MusicEffectAdapter. A tapped effect is played as a preview, and each effect's duration is filled
 * in from a background thread. setData must come before onCreateView, because both the adapter and
 * the duration thread read effectManager there. Previews share one MusicPlayer: a tap stops the
 * current playback and starts the chosen asset 100 ms later on the main-thread handler, and the
 * selection is cleared when playback completes. release, which onDestroy calls, stops the player
 * and drops the adapter.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.media.MusicPlayer;
import com.ixrotec.videoeditor.resources.AudioEffectManager;
import com.ixrotec.videoeditor.widgets.AudioEffectsView;
import com.mobi.giphy.R;

import mobi.charmer.ffplayerlib.resource.MusicRes;

public class MusicSelectFragment extends Fragment {
    private MusicEffectAdapter adapter;
    private AudioEffectManager effectManager;
    private RecyclerView recyclerView;
    private AudioEffectsView.AudioEffectsListener listener;
    private MusicPlayer musicPlayer;

    /**
     * Created on the main thread in onCreateView, so the delayed preview start and the
     * duration-row refreshes both run on the UI thread.
     */
    private Handler handler;

    public void setData(AudioEffectManager audioEffectManager, AudioEffectsView.AudioEffectsListener audioEffectsListener) {
        this.effectManager = audioEffectManager;
        this.listener = audioEffectsListener;
    }

    public void clearBitmapMemory() {
        if (this.adapter != null) {
            this.adapter.clearAll();
        }
        this.adapter = null;
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(null);
            this.recyclerView.removeAllViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131427546, container, false);
        this.recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        this.adapter = new MusicEffectAdapter(getContext(), this.effectManager, this.listener);
        this.recyclerView.setAdapter(this.adapter);
        // The same player is reused across taps. It is created on the first tap and only stopped
        // on later ones.
        this.adapter.setOnItemClickListener((parent, view, position, id) -> {
            if (MusicSelectFragment.this.musicPlayer == null) {
                MusicSelectFragment.this.musicPlayer = new MusicPlayer(MusicSelectFragment.this.getContext());
            } else if (MusicSelectFragment.this.musicPlayer.isPlaying()) {
                MusicSelectFragment.this.musicPlayer.stop();
            }
            // Set on every tap. When a preview ends, the grid shows no selection.
            MusicSelectFragment.this.musicPlayer.setOnCompletionListener(player -> {
                if (MusicSelectFragment.this.adapter != null) {
                    MusicSelectFragment.this.adapter.setSelectedPosition(-1);
                    MusicSelectFragment.this.adapter.notifyDataSetChanged();
                }
            });
            // The start is delayed by 100 ms. The null check skips it if release cleared the
            // player during the wait.
            MusicSelectFragment.this.handler.postDelayed(() -> {
                if (MusicSelectFragment.this.musicPlayer != null) {
                    // The tapped grid position is used directly as the index into effectManager.
                    MusicSelectFragment.this.musicPlayer.setDataSource(((MusicRes) MusicSelectFragment.this.effectManager.getRes(position)).getMusicAssetsPath());
                    MusicSelectFragment.this.musicPlayer.start();
                }
            }, 100);
        });
        // Must be assigned before the thread below starts, because that thread posts to it.
        this.handler = new Handler();
        // Reads the duration of every effect in the background and refreshes its item.
        new Thread(() -> {
            // A separate player reads the durations, so it never interrupts a preview that is
            // playing.
            MusicPlayer durationPlayer = null;
            // Returns at once if setData was never called.
            if (MusicSelectFragment.this.effectManager == null) {
                return;
            }
            for (int i = 0; i < MusicSelectFragment.this.effectManager.getCount(); i++) {
                if (durationPlayer == null) {
                    durationPlayer = new MusicPlayer(MusicSelectFragment.this.getContext());
                } else if (durationPlayer.isPlaying()) {
                    durationPlayer.stop();
                }
                durationPlayer.setDataSource(((MusicRes) MusicSelectFragment.this.effectManager.getRes(i)).getMusicAssetsPath());
                durationPlayer.prepare();
                ((MusicRes) MusicSelectFragment.this.effectManager.getRes(i)).setMusicTotalTime(durationPlayer.getDuration());
                int finalI = i;
                // The rebind is posted to the main thread. The adapter check skips it if
                // clearBitmapMemory ran in the meantime.
                MusicSelectFragment.this.handler.post(() -> {
                    if (MusicSelectFragment.this.adapter != null) {
                        MusicSelectFragment.this.adapter.notifyItemChanged(finalI);
                    }
                });
            }
            // stop releases the duration player once every effect is read.
            if (durationPlayer != null) {
                durationPlayer.stop();
            }
        }).start();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    public void release() {
        if (this.musicPlayer != null) {
            // Locks on the player object itself while stopping it and setting the field to null.
            synchronized (this.musicPlayer) {
                this.musicPlayer.stop();
                this.musicPlayer = null;
            }
        }
        clearBitmapMemory();
    }

    /**
     * Stops playback but keeps the player for the next tap. Rows are rebound only when something
     * was selected.
     */
    public void resetSelection() {
        if (this.musicPlayer != null) {
            synchronized (this.musicPlayer) {
                this.musicPlayer.stop();
            }
        }
        if (this.adapter != null && this.adapter.getSelectedPosition() != -1) {
            this.adapter.setSelectedPosition(-1);
            this.adapter.notifyDataSetChanged();
        }
    }
}
