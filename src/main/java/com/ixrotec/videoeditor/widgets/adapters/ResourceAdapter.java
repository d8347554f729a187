/*
 * Lists the resources of a WBManager; each row has an icon, a title, a VIP badge, a press badge
 * and a new mark. Every bind installs a touch listener that runs its own press-and-hold logic. An
 * ACTION_DOWN starts timing, and the first event more than 200 ms later fires itemLongClick and
 * makes this holder the shared selectedHolder. ACTION_UP or ACTION_CANCEL fires itemUp and, if no
 * long-click fired, onItemPressed. While a holder is selected, touches on the other rows are
 * refused. release frees the icons of all holders created so far.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.billing.BillingManger;
import com.ixrotec.videoeditor.widgets.ItemActionListener;

import shared.base.lib.bitmap.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.resource.buy.BuyMaterial;
import mobi.charmer.lib.resource.manager.WBManager;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder> {
  public interface ResourceSelectListener {
    public void onItemPressed(View source);
  }

  private ItemActionListener itemListener;
  private Context context;
  private WBManager manager;
  /**
   * Every holder created by onCreateViewHolder, so that release can reach rows that are not
   * currently bound.
   */
  private List<ResourceViewHolder> holders;
  private ResourceSelectListener selectListener;
  /**
   * Shared by all rows: set when a long press fires and cleared on the next up or cancel, it gives
   * one row exclusive touch handling at a time.
   */
  private ResourceViewHolder selectedHolder;

  public ResourceAdapter(Context context, WBManager manager) {
    super();
    this.context = context;
    this.manager = manager;
    holders = new ArrayList<ResourceAdapter.ResourceViewHolder>();
  }

  /**
   * Clears the list too, so only holders created after this call are tracked again.
   */
  public void release() {
    for (ResourceViewHolder holder : holders) {
      BitmapUtils.recycleImageView(holder.iconView);
    }
    holders.clear();
  }

  public void setSelectListener(ResourceSelectListener selectListener) {
    this.selectListener = selectListener;
  }

  public void setItemListener(ItemActionListener itemListener) {
    this.itemListener = itemListener;
  }

  @Override public int getItemCount() {
    return manager.getCount();
  }

  @Override public ResourceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = layoutInflater.inflate(2131427485, null, true);
    rowView.setLayoutParams(new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

    ResourceViewHolder holder = new ResourceViewHolder(rowView);
    holders.add(holder);
    return holder;
  }

  /**
   * Rebinds every row, so the VIP badges are chosen again from the billing state read in
   * onBindViewHolder.
   */
  public void refreshData(boolean vipPro) {
    notifyDataSetChanged();
  }

  @Override public void onBindViewHolder(ResourceViewHolder holder, final int position) {
    BitmapUtils.recycleImageView(holder.iconView);
    final WBRes res = (WBRes) manager.getRes(position);
    holder.iconView.setImageBitmap(res.getIconBitmap());
    holder.itemView.setTag(res);
    holder.titleView.setText(res.getName());
    holder.titleView.setTypeface(MyMovieApplication.TextFont);
    // A new listener is created per bind, so pressed and downTime start fresh whenever a row is
    // rebound.
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
      private boolean pressed = false;
      private long downTime;

      @Override public boolean onTouch(View v, MotionEvent event) {
        // Returning false declines the event, so other rows ignore touches while one row holds the
        // long press.
        if (selectedHolder != null && selectedHolder != holder) {
          return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          downTime = System.currentTimeMillis();
          pressed = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP
            || event.getAction() == MotionEvent.ACTION_CANCEL) {
          // Cleared on every up or cancel, whether or not an itemListener is set, which frees the
          // other rows again.
          selectedHolder = null;

          if (itemListener != null) {
            itemListener.itemUp(res);
            // If pressed is still true, the long press never fired, so this is treated as a tap:
            // itemUp is reported first, then onItemPressed.
            if (pressed) {
              if (selectListener != null) {
                selectListener.onItemPressed(holder.iconView);
              }
              pressed = false;
            }
            holder.badgeView.setVisibility(View.GONE);
          }
        }

        // The 200 ms check only runs when a touch event arrives. The long-click fires on the first
        // event after the threshold, not on a timer, and only when itemListener is set.
        if (pressed && itemListener != null) {
          if (System.currentTimeMillis() - downTime > 200) {
            pressed = false;
            selectedHolder = holder;
            itemListener.itemLongClick(position);
            holder.badgeView.setVisibility(View.VISIBLE);
          }
        }

        // Consuming every accepted event keeps the rest of the gesture, including the final up,
        // coming to this listener.
        return true;
      }
    };

    holder.itemView.setOnTouchListener(onTouchListener);

    if (res.getBuyMaterial() != null) {
      holder.vipBadge.setVisibility(View.VISIBLE);
      BuyMaterial buyMaterial = res.getBuyMaterial();
      // VIP status is read on each bind from the billing singleton, using the application context.
      boolean vipFlag = BillingManger.getInstance(MyMovieApplication.context).isVIPUser();
      if (vipFlag) {
        // Only two drawables are used: one for VIP users and for materials whose isLook is false,
        // the other for non-VIP users when isLook is true.
        holder.vipBadge.setImageDrawable(context.getResources().getDrawable(2131493232));
      } else {
        if (buyMaterial.isLook()) {
          holder.vipBadge.setImageDrawable(context.getResources().getDrawable(2131492988));
        } else {
          holder.vipBadge.setImageDrawable(context.getResources().getDrawable(2131493232));
        }
      }
    } else {
      holder.vipBadge.setVisibility(View.GONE);
    }
    // The new mark follows getIsNewValue on every bind, so a reused row never keeps an earlier
    // item's mark.
    if (res.getIsNewValue()) {
      holder.newMark.setVisibility((View.VISIBLE));
    } else {
      holder.newMark.setVisibility((View.GONE));
    }
  }

  /**
   * Holds the row's views, found once when the row is inflated.
   */
  class ResourceViewHolder extends RecyclerView.ViewHolder {
    private ImageView iconView;
    private TextView titleView;
    private ImageView vipBadge;
    private ImageView badgeView;
    private View newMark;

    public ResourceViewHolder(View itemView) {
      super(itemView);

      iconView = (ImageView) itemView.findViewById(2131231123);
      badgeView = (ImageView) itemView.findViewById(2131231133);
      titleView = (TextView) itemView.findViewById(2131231128);
      vipBadge = (ImageView) itemView.findViewById(2131231402);
      newMark = itemView.findViewById(2131231130);
    }
  }
}
