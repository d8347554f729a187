/*
 * Provides the pages of the sticker picker, one per StickerMenuManager entry, each tab's icon
 * taken from the same entry. getItem builds a new fragment on every call. When SysConfig.isChina
 * is set, page 0 is the DIY template grid and the later pages are sticker groups. Otherwise page 0
 * is the Giphy grid, page 1 is the DIY grid and the rest are sticker groups. Each built fragment
 * is recorded for later listener updates and releaseBitmaps, and setPrimaryItem tracks the page
 * shown, which the DIY and Giphy helpers act on.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixrotec.videoeditor.activity.SysConfig;
import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.giphy.GiphySelectGridFragment;
import com.ixrotec.videoeditor.resources.DiyStickerAssetsManager;
import com.ixrotec.videoeditor.resources.StickerGroupRes;
import com.ixrotec.videoeditor.resources.StickerMenuManager;
import com.ixrotec.videoeditor.resources.VideoStickerManager;
import com.ixrotec.videoeditor.type.StickerTypeEnum;
import com.ixrotec.videoeditor.widgets.PagerSlidingTabStrip;
import com.ixrotec.videoeditor.widgets.StickerFragment;
import com.ixrotec.videoeditor.widgets.TemplateIconFragment;
import com.mobi.giphy.mementos.GiphyType;
import com.mobi.giphy.resources.GiphyAssetsManager;

import java.util.ArrayList;
import java.util.List;

public class StickerPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabIconProvider {
  /**
   * Grows with every getItem call, including pages that the pager rebuilds, and becomes null after
   * releaseBitmaps, after which getItem stops recording.
   */
  private List<Fragment> fragments;
  private StickerMenuManager menuManager;
  protected Context context;
  StickerFragment.TemplateIconListener templateListener;

  public StickerPagerAdapter(FragmentManager fm, Context context) {
    super(fm);

    this.context = context;
    // Uses the application context rather than the one passed in.
    this.menuManager = StickerMenuManager.getInstance(MyMovieApplication.context);
    fragments = new ArrayList<>();
  }

  /**
   * Also pushed to every page created so far.
   */
  public void setItemClickListener(StickerFragment.TemplateIconListener templateListener) {
    // Kept so that fragments built later in getItem receive it as well.
    this.templateListener = templateListener;
    for (Fragment fragment : fragments) {
      if (fragment instanceof TemplateIconFragment) {
        ((TemplateIconFragment) fragment).setOnTemplateIconItemClickListener(templateListener);
      } else if (fragment instanceof StickerFragment) {
        ((StickerFragment) fragment).setOnTemplateIconItemClickListener(templateListener);
      } else if (fragment instanceof GiphySelectGridFragment) {
        ((GiphySelectGridFragment) fragment).setOnTemplateIconItemClickListener(templateListener);
      }
    }
  }

  public void releaseBitmaps() {
    if (fragments != null) {
      for (Fragment fragment : fragments) {
        if (fragment instanceof TemplateIconFragment) {
          ((TemplateIconFragment) fragment).clearBitmapMemory();
        } else if (fragment instanceof StickerFragment) {
          ((StickerFragment) fragment).clearBitmapMemory();
        } else if (fragment instanceof GiphySelectGridFragment) {
          ((GiphySelectGridFragment) fragment).clearBitmapMemory();
        }
      }
    }
    fragments = null;
  }

  /**
   * Set by setPrimaryItem; null until the pager shows a page.
   */
  Fragment primaryFragment;

  public Fragment getPrimaryFragment() {
    return primaryFragment;
  }

  @Override public int getCount() {
    // Pages and menu entries share indexes, so getRes(position) in getItem and getPageIcon refers
    // to the same entry that the tab shows.
    return menuManager.getCount();
  }

  /**
   * The last fragment built; it is only read within getItem.
   */
  Fragment currentFragment;

  @Override public Fragment getItem(int position) {
    if (SysConfig.isChina) {
      if (position == 0) {
        DiyStickerAssetsManager assetsManager =
            new DiyStickerAssetsManager(context, StickerTypeEnum.DIY);
        currentFragment = new TemplateIconFragment();
        ((TemplateIconFragment) currentFragment).setAssetsManager(assetsManager);
        ((TemplateIconFragment) currentFragment).setOnTemplateIconItemClickListener(templateListener);
      } else {
        StickerGroupRes group = (StickerGroupRes) menuManager.getRes(position);
        VideoStickerManager sManager = group.getStickerManager();

        currentFragment = new StickerFragment();
        ((StickerFragment) currentFragment).setStickerManager(sManager);
        ((StickerFragment) currentFragment).setOnTemplateIconItemClickListener(templateListener);
      }
    } else {
      if (position == 0) {
        // The instance given to initData comes from GiphyAssetsManager.getInstance, not from the
        // object built on this line.
        new GiphyAssetsManager(context, GiphyType.GIPHY);
        currentFragment = new GiphySelectGridFragment();
        ((GiphySelectGridFragment)currentFragment).initData(
                GiphyAssetsManager.getInstance(context));
        ((GiphySelectGridFragment) currentFragment).setOnTemplateIconItemClickListener(templateListener);
      } else if (position == 1) {
        DiyStickerAssetsManager assetsManager =
            new DiyStickerAssetsManager(context, StickerTypeEnum.DIY);
        currentFragment = new TemplateIconFragment();
        ((TemplateIconFragment) currentFragment).setAssetsManager(assetsManager);
        ((TemplateIconFragment) currentFragment).setOnTemplateIconItemClickListener(templateListener);
      } else {
        StickerGroupRes group = (StickerGroupRes) menuManager.getRes(position);
        VideoStickerManager sManager = group.getStickerManager();

        currentFragment = new StickerFragment();
        ((StickerFragment) currentFragment).setStickerManager(sManager);
        ((StickerFragment) currentFragment).setOnTemplateIconItemClickListener(templateListener);
      }
    }

    // Recorded only while the list exists, so no page is recorded after releaseBitmaps.
    if (fragments != null) fragments.add(currentFragment);

    return currentFragment;
  }

  @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
    // Stored before calling super so that getPrimaryFragment already returns the page now shown.
    primaryFragment = (Fragment) object;
    super.setPrimaryItem(container, position, object);
  }

  /**
   * Does nothing unless the page shown is the DIY grid; pos is an index within that grid.
   */
  public void removeDiyItem(int pos) {
    if (getPrimaryFragment() instanceof TemplateIconFragment) {
      ((TemplateIconFragment) getPrimaryFragment()).removeItem(pos);
    }
  }

  @Override public Bitmap getPageIcon(int position) {

    // The icon comes from the menu entry with the page's index.
    return menuManager.getRes(position).getIconBitmap();
  }

  public void refreshDiy() {
    if (getPrimaryFragment() instanceof TemplateIconFragment) {
      ((TemplateIconFragment) getPrimaryFragment()).refreshData();
    }
  }

  public void removeGiphySticker(int pos) {
    // Acts only while the Giphy grid is the page shown.
    if (getPrimaryFragment() instanceof GiphySelectGridFragment) {
      ((GiphySelectGridFragment) getPrimaryFragment()).removeDataGiphySticker(pos);
    }
  }

  @Override public int getItemPosition(Object object) {
    // POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged, so
    // all pages are rebuilt through getItem and each one is recorded again.
    return POSITION_NONE;
  }
}
