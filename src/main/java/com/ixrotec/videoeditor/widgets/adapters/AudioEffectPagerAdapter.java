/*
 * Supplies one audio-effect page per entry of the shared AudioEffectMenuManager to a pager. The
 * page count and titles come from that manager. getItem builds a MusicSelectFragment and feeds it
 * the entry's AudioEffectManager and the listener given at construction. Each fragment built is
 * also kept in a list, so the owner can reset selections, release, or clear bitmaps across all
 * pages at once. getItemPosition answers POSITION_NONE, so a data-set change makes the pager
 * rebuild its pages through getItem.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.resources.AudioEffectGroupRes;
import com.ixrotec.videoeditor.resources.AudioEffectManager;
import com.ixrotec.videoeditor.resources.AudioEffectMenuManager;
import com.ixrotec.videoeditor.widgets.AudioEffectsView;
import com.ixrotec.videoeditor.widgets.GalleryTabStrip;

import java.util.ArrayList;
import java.util.List;

public class AudioEffectPagerAdapter extends FragmentStatePagerAdapter implements GalleryTabStrip.IconTabProvider {
    private AudioEffectsView.AudioEffectsListener listener;

    /**
     * Grows by one on each getItem call and is dropped only as a whole, by destroyFragments.
     */
    private List<MusicSelectFragment> fragments;

    private AudioEffectMenuManager menuManager = AudioEffectMenuManager.getInstance(MyMovieApplication.context);
    private MusicSelectFragment currentFragment;

    public AudioEffectPagerAdapter(FragmentManager fm, Context context, AudioEffectsView.AudioEffectsListener listener) {
        super(fm);
        fragments = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Clears the bitmap memory of every kept fragment, then drops the list; the other bulk methods
     * then do nothing, as they skip a null list.
     */
    public void destroyFragments() {
        if (fragments != null) {
            for (MusicSelectFragment fragment : fragments) {
                fragment.clearBitmapMemory();
            }
        }
        fragments = null;
    }

    public void releaseFragments() {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).release();
            }
        }
    }

    public void recycleFragments() {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).resetSelection();
            }
        }
    }

    @Override
    public int getCount() {
        return menuManager.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        // The cast requires each menu entry to be an AudioEffectGroupRes.
        AudioEffectGroupRes groupRes = (AudioEffectGroupRes) menuManager.getRes(position);
        AudioEffectManager manager = groupRes.getAudioEffectManager();
        currentFragment = new MusicSelectFragment();
        currentFragment.setData(manager, listener);
        fragments.add(currentFragment);
        return currentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuManager.getRes(position).getName();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object fragment) {
        super.setPrimaryItem(container, position, fragment);
    }

    @Override
    public Bitmap getPageIcon(int index) {
        return null;
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop and recreate every page instead of keeping the
     * existing fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
