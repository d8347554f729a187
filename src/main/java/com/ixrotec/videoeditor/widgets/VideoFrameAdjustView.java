/*
 * Builds a row of frame-adjust controls for one VideoPart: three tap items (reset and two turn
 * buttons), then four vertical sliders for scale and for rotation about X, Y and Z. Slider views
 * are kept in itemViewMap under their AdjustItem and in itemViews for restyling. Values flow both
 * ways on a 0..1000 scale. refreshSeekProgress reads the VideoPart through progressOf and sets
 * each bar, and each bar change, from a drag or from that refresh, is inverted and passed to the
 * OnFrameAdjustListener. Selecting a slider restyles all sliders first, then highlights the chosen
 * one.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.utils.VerticalSeekBar;
import com.mobi.giphy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class VideoFrameAdjustView extends FrameLayout {

    private HorizontalScrollView adjustScrollView;
    private LinearLayout contentLayout;
    /**
     * Holds only the four slider views; the tap items from addItem are not here, so resetItems
     * never restyles them.
     */
    private List<View> itemViews;
    private int contentWidth;
    /**
     * Filled in initItems; setSeekProgress looks items up here, so it must not run before
     * initItems.
     */
    private Map<AdjustItem, View> itemViewMap;
    private OnFrameAdjustListener listener;
    private VideoPart videoPart;
    private Handler handler = new Handler();

    public VideoFrameAdjustView(Context context, VideoPart videoPart) {
        super(context);
        this.videoPart = videoPart;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131427618, this, true);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不作任何处理，拦截点击事件
            }
        });

        // Seven items at 54dp each, three tap items plus four sliders, set as the minimum width of
        // both the scroll view and the row.
        int buttonW = ScreenUtil.dip2px(getContext(), 54.0F);
        int contentW = buttonW * 7;
        contentWidth = contentW;

        adjustScrollView = (HorizontalScrollView) findViewById(R.id.adjust_scroll_view);
        adjustScrollView.setMinimumWidth(contentW);

        contentLayout = (LinearLayout) findViewById(R.id.content);
        contentLayout.setMinimumWidth(contentW);

        itemViews = new ArrayList<>();
        itemViewMap = new HashMap<>();

        // Order matters: initItems needs contentLayout, itemViews and itemViewMap set above, and
        // the refresh needs the filled map. No outer listener exists yet, so the change callbacks
        // fired by this first refresh report nothing.
        initItems();
        refreshSeekProgress();
    }

    private void setSeekProgress(AdjustItem item) {

        // Example: a rotate crop of 15 gives progressOf 750, so the bar is set to 250; a crop of 0
        // gives 500 both ways, the centre, which hides the indicator below.
        int progress = progressOf(item);

        View view = itemViewMap.get(item);
        View indicator = view.findViewById(R.id.indicator);
        VerticalSeekBar seekBar = (VerticalSeekBar) view.findViewById(R.id.adjust_seek_bar);

        // If this changes the progress, the bar's change listener fires as well. The value is then
        // reported to the outer listener; rotate values snap to 500 only under the user's finger.
        seekBar.setProgress(1000 - progress);

        // The scale indicator is drawn as a fill from the track's bottom rather than as an offset
        // from a centre, so it is shown at any value.
        if (item == AdjustItem.SCALE) {
            indicator.setVisibility(VISIBLE);
            setZoomProgressLocation(view);
        } else {

            if (seekBar.getProgress() != 500) {
                indicator.setVisibility(VISIBLE);
            } else {
                indicator.setVisibility(GONE);
            }

            setSeekProgressLocation(view);

        }

    }

    /**
     * Draws a rotate indicator as a bar from the track's middle: bar progress under 500 extends it
     * upward, 500 or more extends it downward, and half the track is its full length.
     */
    private void setSeekProgressLocation(View view) {

        VerticalSeekBar seekBar = (VerticalSeekBar) view.findViewById(R.id.adjust_seek_bar);
        View indicator = view.findViewById(R.id.indicator);
        View rotateTrack = view.findViewById(R.id.rotate_track);
        int progress = seekBar.getProgress();

        if (progress < 500) {
            // Example: progress 250 on a 400 px track gives progressF 0.5, height 100 and top
            // margin 100, so the bar spans 100..200 and ends at the centre.
            float progressF = (500 - progress) / 500.f;
            float h = rotateTrack.getHeight() / 2.0f;
            float indicatorHeight = progressF * h;

            FrameLayout.LayoutParams params = (LayoutParams) indicator.getLayoutParams();
            params.height = Math.round(indicatorHeight);
            params.topMargin = Math.round(rotateTrack.getHeight()/ 2 - indicatorHeight);
            indicator.setLayoutParams(params);
        }else {

            float progressF = (progress - 500) / 500.f;
            float h = rotateTrack.getHeight() / 2.0f;
            float indicatorHeight = progressF * h;

            FrameLayout.LayoutParams params = (LayoutParams) indicator.getLayoutParams();
            params.height = Math.round(indicatorHeight);
            // Anchored at the centre: progress 750 on a 400 px track gives height 100, from 200
            // down to 300. Before the track is laid out its height is 0, so the indicator has no
            // height until a later refresh.
            params.topMargin = Math.round(rotateTrack.getHeight()/ 2);
            indicator.setLayoutParams(params);
        }
    }

    /**
     * Draws the scale indicator as a fill rising from the track's bottom, covering the whole track
     * at bar progress 0. Example: crop scale 1.5 gives progressOf 500 and bar 500, so on a 400 px
     * track the indicator is 200 px tall with top margin 200.
     */
    private void setZoomProgressLocation(View view) {

        VerticalSeekBar seekBar = (VerticalSeekBar) view.findViewById(R.id.adjust_seek_bar);
        View indicator = view.findViewById(R.id.indicator);
        View rotateTrack = view.findViewById(R.id.rotate_track);
        int progress = seekBar.getProgress();

        float progressF = (1000 - progress) / 1000.f;
        float h = rotateTrack.getHeight();
        float indicatorHeight = progressF * h;

        FrameLayout.LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.height = Math.round(indicatorHeight);
        params.topMargin = Math.round(rotateTrack.getHeight() - indicatorHeight);
        indicator.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Under 210dp of height the bottom layout is lifted by a 55dp margin; the 100 ms delay
        // lets the current layout finish before its params change.
        if (ScreenUtil.px2dip(getContext(), getHeight()) < 210) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View bottom = findViewById(R.id.bottom_layout);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom.getLayoutParams();
                    params.bottomMargin = ScreenUtil.dip2px(getContext(), 55.0F);
                    bottom.setLayoutParams(params);
                }
            }, 100);
        }

        // Re-syncs bars and indicators once the new size is laid out, since indicator lengths come
        // from the track height; each size change posts another refresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSeekProgress();
            }
        }, 100);
    }

    public void setOnFrameAdjustListener(OnFrameAdjustListener onFrameAdjustListener) {
        this.listener = onFrameAdjustListener;
    }

    private void refreshSeekProgress() {
        setSeekProgress(AdjustItem.ROTATE_X);
        setSeekProgress(AdjustItem.ROTATE_Y);
        setSeekProgress(AdjustItem.ROTATE_Z);
        setSeekProgress(AdjustItem.SCALE);
    }

    /**
     * Tap items reuse the slider item layout with its bottom part hidden; their text stays white
     * and they are not tracked in itemViews.
     */
    private void addItem(int iconRes, int textRes, OnClickListener onClickListener) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(2131427463, null, false);
        view.findViewById(R.id.bottom_layout).setVisibility(GONE);
        view.setOnClickListener(onClickListener);

        ImageView iv = (ImageView) view.findViewById(R.id.item_icon);
        iv.setImageResource(iconRes);
        TextView tv = (TextView) view.findViewById(R.id.item_text);
        tv.setTypeface(MyMovieApplication.TextFont);
        tv.setText(textRes);
        tv.setTextColor(Color.WHITE);

        contentLayout.addView(view);
    }

    private void initItems() {

        // The bars are re-read only when a listener exists, and they show whatever the VideoPart
        // holds right after onResetTapped returns.
        addItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.adjust_reset, 2131689846, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResetTapped();
                    refreshSeekProgress();
                }
            }
        });

        addItem(com.bumptech.glide.R.drawable.frame_turn_x, 2131689647, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRotateXTapped();
                }
            }
        });

        addItem(com.bumptech.glide.R.drawable.frame_turn_y, 2131689717, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRotateYTapped();
                }
            }
        });

        // The scale slider is created first, so in the row it comes right after the three tap
        // items, followed by rotate X, Y and Z.
        itemViewMap.put(AdjustItem.SCALE, createItemView(
                2131492951,
                2131492952,
                2131690007, new ItemValueListener() {
                    @Override
                    public void onValueChanged(int value) {
                        if (listener != null) {
                            listener.onScaleChanged(value);
                        }
                    }
                }));

        itemViewMap.put(AdjustItem.ROTATE_X, createItemView(
                2131492942,
                2131492943,
                2131689684,
                new ItemValueListener() {
                    @Override
                    public void onValueChanged(int value) {
                        if (listener != null) {
                            listener.onRotateXChanged(value);
                        }
                    }
                }));

        itemViewMap.put(AdjustItem.ROTATE_Y, createItemView(
                2131492949,
                2131492950,
                2131689968,
                new ItemValueListener() {
                    @Override
                    public void onValueChanged(int value) {
                        if (listener != null) {
                            listener.onRotateYChanged(value);
                        }
                    }
                }));

        itemViewMap.put(AdjustItem.ROTATE_Z, createItemView(
                2131492947,
                2131492948,
                2131689860,
                new ItemValueListener() {
                    @Override
                    public void onValueChanged(int value) {
                        if (listener != null) {
                            listener.onRotateZChanged(value);
                        }
                    }
                }));
    }

    /**
     * Inflates one slider item and wires it. The normal icon id is stored as the view tag, so
     * resetItems can restore it and can tell the scale item apart by comparing the tag with the
     * scale icon id, the same number tested here and in the seek callback.
     */
    private View createItemView(final int icon, final int selectedIcon, final int text, final ItemValueListener valueListener) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(2131427463, null, false);
        view.setTag(icon);

        final ImageView iv = (ImageView) view.findViewById(R.id.item_icon);
        iv.setImageResource(icon);
        final TextView tv = (TextView) view.findViewById(R.id.item_text);
        tv.setTypeface(MyMovieApplication.TextFont);
        tv.setText(text);

        final VerticalSeekBar seekBar = (VerticalSeekBar) view.findViewById(R.id.adjust_seek_bar);
        final View indicator = view.findViewById(R.id.indicator);

        // the zoom item starts at full progress
        if (icon == 2131492951) {
            seekBar.setProgress(1000);
        }

        // Tapping the item and starting a drag apply the same highlight, so the two blocks must be
        // changed together.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetItems();
                iv.setImageResource(selectedIcon);
                indicator.setVisibility(VISIBLE);
                seekBar.setThumb(getResources().getDrawable(2131165601));
                tv.setTextColor(Color.parseColor("#FFCF18"));
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Scale passes the inverted progress straight through: bar progress 200 reports
                // 800.
                if (icon == 2131492951) {
                    valueListener.onValueChanged(1000 - progress);
                    setZoomProgressLocation(view);
                } else {

                    int p = 1000 - progress;

                    // snap to the centre near the middle, while the user drags
                    if (fromUser && 450 < p && p < 550) {
                        seekBar.setProgress(500);
                        p = 500;
                    }

                    valueListener.onValueChanged(p);
                    setSeekProgressLocation(view);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                resetItems();
                iv.setImageResource(selectedIcon);
                indicator.setVisibility(VISIBLE);
                seekBar.setThumb(getResources().getDrawable(2131165601));
                tv.setTextColor(Color.parseColor("#FFCF18"));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Sliders are added to the row here, so both the map entry and the row position follow the
        // call order in initItems.
        contentLayout.addView(view);
        itemViews.add(view);

        return view;
    }

    /**
     * Restores every slider to the unselected look. A rotate indicator stays visible only while its
     * bar is off 500; the scale indicator is always shown, as in setSeekProgress.
     */
    private void resetItems() {
        for (View view : itemViews) {
            ImageView iv = (ImageView) view.findViewById(R.id.item_icon);
            int icon = (Integer) view.getTag();
            iv.setImageResource(icon);
            View indicator = view.findViewById(R.id.indicator);
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.adjust_seek_bar);
            if (icon == 2131492951 || seekBar.getProgress() != 500) {
                indicator.setVisibility(VISIBLE);
            } else {
                indicator.setVisibility(GONE);
            }

            // Thumb and text colour go back to the unselected look for every slider, the selected
            // one included; callers then re-highlight the chosen item.
            seekBar.setThumb(getResources().getDrawable(2131165600));

            TextView tv = (TextView) view.findViewById(R.id.item_text);
            tv.setTextColor(Color.parseColor("#33ffffff"));
        }
    }

    /**
     * Maps VideoPart crop values to 0..1000. Rotation −30..30 maps linearly, so 0 gives 500 and 15
     * gives 750; scale 1..2 maps to 0..1000, with values over 2 held at 1000. With no VideoPart
     * every item reads 0, which for a rotate bar is the far end rather than the centre.
     */
    public int progressOf(AdjustItem adjustItem) {
        if (this.videoPart != null) {
            switch (adjustItem) {
                case ROTATE_X:
                    return Math.round((this.videoPart.getRotateXCrop() + 30) / 60.f * 1000);
                case ROTATE_Y:
                    return Math.round((this.videoPart.getRotateYCrop() + 30) / 60.f * 1000);
                case ROTATE_Z:
                    return Math.round((this.videoPart.getRotateZCrop() + 30) / 60.f * 1000);
                case SCALE:
                    float scale = this.videoPart.getScaleCrop() - 1;
                    if (scale > 1) {
                        scale = 1;
                    }
                    return Math.round(scale * 1000);
            }
        }
        return 0;
    }

    public enum AdjustItem {
        ROTATE_Z,
        ROTATE_X,
        ROTATE_Y,
        SCALE
    }

    /**
     * Changed callbacks carry slider values on the 0..1000 scale, with 500 as the rotation centre,
     * and fire for refreshes as well as drags; Tapped callbacks come only from the tap items.
     */
    public interface OnFrameAdjustListener {
        void onResetTapped();

        void onRotateXChanged(int rotateX);

        void onRotateXTapped();

        void onRotateYChanged(int rotateY);

        void onRotateYTapped();

        void onRotateZChanged(int rotateZ);

        void onScaleChanged(int scale);
    }

    /**
     * Receives the bar progress already inverted as 1000 − progress.
     */
    public interface ItemValueListener {
        void onValueChanged(int value);
    }
}
