/*
 * Binds gallery cursor rows to square thumbnail cells that carry a selection number, and defers
 * thumbnail loads that are not cached. bindView picks a video or image uri by mediaType and
 * numbers the cell by its place in the chosen medias. It then either sets a cached thumbnail at
 * once through loadImage, or blanks the cell and queues a LoadImageTask. pendingTasks is shared
 * between binding and runPendingTasks, which a caller must invoke to start queued loads; both lock
 * on it. Every holder made in newView is kept so that recycle can release its bitmap.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import base.cursor.adapter.BaseCursorAdapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.utils.ThumbnailLoader;
import com.ixrotec.videoeditor.widgets.CircleImageView;
import com.ixrotec.videoeditor.widgets.MyPickerImageView;
import com.mobi.giphy.R;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import shared.base.lib.bitmap.BitmapUtils;
import image.loader.bitmap.util.OnBitmapLoadedListener;
import mobi.charmer.lib.sysutillib.ScreenUtil;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.utils.MediaUtils;
import vn.tungdx.mediapicker.widget.PickerImageView;

/**
 * A cursor adapter for gallery.
 */
public class MediaGridAdapter extends BaseCursorAdapter
    implements AbsListView.RecyclerListener{

  /**
   * When this loader reports that its cache is not retained, the adapter recycles cell bitmaps
   * itself.
   */
  ThumbnailLoader thumbnailLoader;
  private MediaOptions options;
  private AbsListView.LayoutParams itemLayoutParams;
  private int mediaType;

  private List<ItemHolder >holders;
  /**
   * New requests go to the head, so the most recently bound cells load first.
   */
  private Deque<Runnable> pendingTasks;
  private int selectedPosition=0;
  private int columns=0;
  private List<PickerImageView> pickerViews;
  private List<MediaItem> medias;


  /**
   * Runs up to preloadCount + 1 tasks from the head, because the check comes before the increment,
   * and then drops the rest. With preloadCount 18, tasks 1 to 19 run; the 20th onward are
   * discarded until their cells are bound again.
   */
  public void runPendingTasks() {
    synchronized (pendingTasks) {
      int j=0;
      while (!pendingTasks.isEmpty()) {
        if(j>preloadCount){
          break;
        }
        j++;
        pendingTasks.removeFirst().run();
      }
      pendingTasks.clear();
    }
  }

  private int preloadCount=20;
  private Handler handler=new Handler();

  public void setColumns(int columns) {
    this.columns = columns;
  }

  public MediaGridAdapter(Context context, Cursor c, int flags,int mediaType,

      int itemDimension, MediaOptions options){
    this(context,c,flags,null,mediaType,itemDimension,options);
  }

  public MediaGridAdapter(Context context, Cursor c, int flags, List<MediaItem> medias, int mediaType,

                                        int itemDimension, MediaOptions options) {
    super(context, c, flags);
    pickerViews = new ArrayList<>();
    this.medias = medias;
    this.mediaType = mediaType;
    this.options = options;
    // Cell side is a third of the screen width minus 10 dp. For example, a 1080 px screen where 10
    // dp is 30 px gives 350 px cells.
    int itemWidth=(ScreenUtil.getScreenWidth(context)-ScreenUtil.dip2px(context,10))/3;
    columns=itemDimension;
    itemLayoutParams=new AbsListView.LayoutParams(itemWidth,itemWidth);
    thumbnailLoader= ThumbnailLoader.getInstance();
    holders=new ArrayList<>();
    pendingTasks =new LinkedList<>();
    int width=(ScreenUtil.getScreenWidth(context)/3);
    // Screen rows of cells times three, plus one more row. A 1080 x 1920 screen gives 360 px, 1920
    // / 360 = 5 rows, and 5 * 3 + 3 = 18.
    preloadCount=(ScreenUtil.getScreenHeight(context)/width)*3+3;
  }

  /**
   * Bitmaps are recycled only when the loader does not retain its cache. The holder list is
   * emptied either way.
   */
  public void recycle(){
    pickerViews.clear();
    if(!thumbnailLoader.isCacheRetained()){
      for(ItemHolder holder:holders){
        BitmapUtils.recycleImageView(holder.thumbnail);
      }
    }

    holders.clear();
  }

  public int getColumns() {
    return columns;
  }

  public void setMediaType(int mediaType) {
    this.mediaType = mediaType;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {

    ItemHolder holder =new ItemHolder();
    View itemLayout = View.inflate(context,R.layout.item_media_grid,null);
    int padding= ScreenUtil.dip2px(context,2.5f);
    itemLayout.setPadding(padding,padding,padding,padding);
    holder.thumbnail = (CircleImageView) itemLayout.findViewById(R.id.image);
    holder.thumbnail.setClipOutLines(true);
    int radius=ScreenUtil.dip2px(context,2);
    holder.thumbnail.setClipRadius(radius);

    // bindView casts this view to MyPickerImageView, so the layout's container must be one.
    holder.container = itemLayout.findViewById(R.id.container);
    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
    holder.container.setLayoutParams(params);

    holder.frame = (FrameLayout) itemLayout.findViewById(R.id.frame);
    holder.titleView = (TextView) itemLayout.findViewById(R.id.title);
    itemLayout.setLayoutParams(itemLayoutParams);

    // bindView reads this tag to get the holder back when the view is reused.
    itemLayout.setTag(holder);

    holders.add(holder);
    return itemLayout;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    final ItemHolder holder  = (ItemHolder) view.getTag();

    Uri uri=null;
    // mediaType 1 reads a video uri; any other value reads an image uri.
    if(mediaType==1){
      uri= MediaUtils.getVideoUri(cursor);
    }else{
      uri=MediaUtils.getImageUri(cursor);
    }
    // The picker view shows the item's place among the chosen medias; 0 leaves it unselected.
    int number = 0;
    for (int i = 0; medias != null && i < medias.size() && number == 0; i++) {
      if (uri.equals(medias.get(i).getUriOrigin())) number = i + 1;
    }
    ((MyPickerImageView) holder.container).setNumber(number);
    holder.container.setSelected(number > 0);
    holder.container.invalidate();
    // Without a retained cache, the cell's old bitmap is released before the cell is rebound.
    if(!thumbnailLoader.isCacheRetained()){
      BitmapUtils.recycleImageView(holder.thumbnail);
    }

    // A different uri means the cell was reused for another row. A cached thumbnail is set at
    // once; otherwise the cell is blanked and a load is queued.
    if(!uri.equals(holder.uri)){
      holder.uri=uri;
      if (thumbnailLoader.isCached(uri)) {
        loadImage(context,holder);
      }else{

        holder.thumbnail.setImageBitmap(null);
        queueImageLoad(context,holder);

      }
    }else{
      // Same uri as before: only a cached thumbnail is reapplied, and an uncached one is not
      // queued again.
      holder.uri=uri;
      if (thumbnailLoader.isCached(uri)) {
        loadImage(context,holder);
      }

    }



  }


  /**
   * Sets the bitmap into the holder it is given without comparing holder.uri, and skips null or
   * recycled bitmaps.
   */
  final void loadImage(final Context context ,final ItemHolder holder) {
    thumbnailLoader.loadThumbnail(context, holder.uri,
        new OnBitmapLoadedListener() {
          @Override
          public void onBitmapLoaded(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled() ) {
              holder.thumbnail.setImageBitmap(bitmap);
            }
          }
        });
  }

  private void queueImageLoad(Context context, ItemHolder holder) {
    Uri uri=holder.uri;
    synchronized (pendingTasks){
      pendingTasks.addFirst(new LoadImageTask(this,context,uri,holder));
    }

  }

  @Override public void onMovedToScrapHeap(View view) {
    ImageView imageView= (ImageView) view.findViewById(R.id.image);
    pickerViews.remove(imageView);
  }

  public void onMediaListChanged(List<MediaItem> medias) {
    this.medias = medias;
    notifyDataSetChanged();
  }

  public void setSelectedPosition(int selectedPosition) {
    if (selectedPosition == this.selectedPosition) {
      return;
    }
    this.selectedPosition = selectedPosition;

    notifyDataSetChanged();
  }

  /**
   * Per-cell views plus the uri the cell was last bound to. bindView and LoadImageCallback compare
   * that uri to detect a reused cell.
   */
  public class ItemHolder  {
    CircleImageView thumbnail;
    View container;
    FrameLayout frame;
    TextView titleView;
    Uri uri;

  }

}
