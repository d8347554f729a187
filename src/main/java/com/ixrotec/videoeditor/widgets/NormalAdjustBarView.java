/*
 * A horizontally scrolling strip of one reset item and seven vertical sliders (sharpen, exposure,
 * contrast, brightness, saturation, vignette, white balance) that edits a video part's filter
 * values on a 0–1000 scale, with 500 as neutral. init inflates the layout and builds the items;
 * bind supplies the project and part and moves the sliders to the stored values. Sliders are
 * inverted, so slider position is 1000 minus the value. Dragging writes each value into the bound
 * partFilters through a ProgressListener. Releasing a slider rebuilds filters for the bound part,
 * or for every part when applyToAll is set, and then calls ChangeListener.onChanged.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrotec.videoeditor.activity.SysConfig;
import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.utils.VerticalSeekBar;
import com.mobi.giphy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.part.VideoPartFilters;
import mobi.charmer.lib.filter.gpu.GPUFilterType;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class NormalAdjustBarView extends FrameLayout {
    /**
     * Filter item views in creation order; the reset item is not in this list, so refreshItems,
     * setSelectItem and the resize loop never touch it.
     */
    private List<View> items;
    private LinearLayout contentLayout;
    private VideoProject player;
    private VideoPart videoPart;
    private HorizontalScrollView scrollView;
    /**
     * Eight slots, one reset plus seven filters, each the pixel width ScreenUtil returns for 54
     * dp; onSizeChanged keeps the content at least this wide.
     */
    private int minWidth;
    /**
     * Bound to the thread that builds the view; used only to delay the layout adjustments in
     * onSizeChanged.
     */
    private Handler handler = new Handler();
    /**
     * Set only by bind; every slider's ProgressListener writes into this object, so a drag before
     * bind finds it null.
     */
    private VideoPartFilters partFilters;
    private GPUFilterType filterType = GPUFilterType.BRIGHTNESS;
    private ChangeListener listener;
    /**
     * Only bind sets this; it decides whether a release or reset copies the values to every part
     * in the project.
     */
    private boolean applyToAll = false;



    /**
     * Called after filters have been rebuilt, on slider release and at the end of reset.
     */
    public interface ChangeListener{
        public void onChanged();
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Lets setFilterProgress find the item for a filter type; addFilterItems fills all seven
     * entries that updateProgress asks for.
     */
    private Map<GPUFilterType, View> itemViews ;

    /**
     * Receives the value already un-inverted and, near the middle, snapped to 500.
     */
    public interface ProgressListener{
        void onValueChanged(int value);
    }

    /**
     * The applyToAll argument is not read here; the field stays false until bind sets it.
     */
    public NormalAdjustBarView(Context context, boolean applyToAll) {
        super(context);
        init();
    }

    public NormalAdjustBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalAdjustBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * contentLayout must be looked up before addFilterItems runs, because every item is added to
     * it.
     */
    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.normal_adjust_view, this, true);
        // The empty click listener makes the root clickable, so taps on the strip's background are
        // consumed instead of reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        minWidth = ScreenUtil.dp2px(getContext(), 54)*8;
        scrollView = this.findViewById(2131231215);
        scrollView.setMinimumWidth(minWidth);
        contentLayout = this.findViewById(R.id.content);
        // Both the scroll view and its content get the eight-slot minimum width.
        contentLayout.setMinimumWidth(minWidth);

        // Both collections are created before addFilterItems fills them.
        items = new ArrayList<>();
        itemViews = new HashMap<>();

        addFilterItems();

    }

    /**
     * Null arguments leave the previous binding untouched. updateProgress moves the sliders
     * without writing the values back.
     */
    public void bind(VideoProject player, VideoPart videoPart, boolean applyToAll){
        if(player == null || videoPart == null){
            return;
        }
        // A later bind replaces the project, part and mode; the item views and their listeners
        // stay the same and act on the new part.
        this.player = player;
        this.videoPart = videoPart;
        this.applyToAll = applyToAll;

        partFilters = videoPart.getVideoPartFilters();
        updateProgress(partFilters);

    }

    /**
     * The reset item goes into contentLayout first, so it sits leftmost, but not into items or
     * itemViews. Its only action is reset().
     */
    private void addResetItem(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.normal_adjust_item, null, false);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        // This item has no slider, so it hides the child that createFilterItem handles as the
        // slider container.
        itemView.findViewById(2131231586).setVisibility(View.GONE);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_icon);
        imageView.setImageResource(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.abc_textfield_search_material);
        TextView textView = (TextView) itemView.findViewById(R.id.item_text);
        textView.setTypeface(MyMovieApplication.TextFont);
        textView.setText(R.string.detele);
        textView.setTextColor(Color.WHITE);
        contentLayout.addView(itemView);
        // Same 35 dp icon offset as the filter items, so all icons line up; the cast needs the
        // icon's parent to be a RelativeLayout.
        if (SysConfig.isAllScreenDevice(getContext())) {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.setMargins(0, ScreenUtil.dp2px(getContext(),35), 0, 0);
            imageView.setLayoutParams(lp);
        }
    }

    /**
     * The call order fixes the left-to-right order. Each item's tag is its normal icon resource,
     * and each listener passes that same id to setSelectItem, so items are matched by resource id.
     */
    private void addFilterItems(){
        addResetItem();

        itemViews.put(GPUFilterType.SHARPEN,
                createFilterItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.ah6,
                        com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.adjust_sharpen_selected, 2131689902, new
                        ProgressListener() {
            @Override
            public void onValueChanged(int value) {
                setSelectItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.ah6);
                // Writes into the bound part's filters, so bind must have run before the user
                // drags.
                partFilters.setSharpenProgress(value);
            }
        }));

        itemViews.put(GPUFilterType.EXPOSURE,
                createFilterItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.abc_textfield_search_activated_mtrl_alpha,
                        com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.adjust_exposure_selected, 2131689636, new
                                ProgressListener() {
                    @Override
                    public void onValueChanged(int value) {
                        setSelectItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.abc_textfield_search_activated_mtrl_alpha);
                        partFilters.setExposureProgress(value);
                    }
                }));

        itemViews.put(GPUFilterType.CONTRAST,
                createFilterItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.adjust_contrast,
                        com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.adjust_contrast_selected, 2131689595, new ProgressListener() {
                    @Override
                    public void onValueChanged(int value) {
                        setSelectItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.adjust_contrast);
                        partFilters.setContrastProgress(value);
                    }
                }));

        itemViews.put(GPUFilterType.BRIGHTNESS,
                createFilterItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.abc_textfield_search_default_mtrl_alpha,
                        com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.adjust_brightness_selected, 2131689699,
                        new ProgressListener() {
                    @Override
                    public void onValueChanged(int value) {
                        setSelectItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.abc_textfield_search_default_mtrl_alpha);
                        partFilters.setBrightnessProgress(value);
                    }
                }));

        itemViews.put(GPUFilterType.SATURATION,
                createFilterItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.abc_vector_test,
                        com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.adjust_saturation_selected, 2131689869, new
                        ProgressListener() {
                    @Override
                    public void onValueChanged(int value) {
                        setSelectItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.abc_vector_test);
                        partFilters.setSaturationProgress(value);
                    }
                }));

        itemViews.put(GPUFilterType.VIGNETTE,
                createFilterItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.avd_hide_password,
                        com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.adjust_vignette_selected, 2131689969, new
                        ProgressListener() {
                    @Override
                    public void onValueChanged(int value) {
                        setSelectItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.avd_hide_password);
                        partFilters.setVignetteProgress(value);
                    }
                }));

        itemViews.put(GPUFilterType.WHITE_BALANCE,
                createFilterItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.avd_show_password,
                        com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.adjust_balance_selected, 2131689530, new
                        ProgressListener() {
                    @Override
                    public void onValueChanged(int value) {
                        setSelectItem(com.ixrotec.videoeditor.videomaker.videopro.leap.R.drawable.avd_show_password);
                        // White balance is stored through the balance setter.
                        partFilters.setBalanceProgress(value);
                    }
                }));

    }

    /**
     * Copies all seven values from the given filters onto every part in the project, including the
     * source part if the project lists it. It does not rebuild anything; callers call buildFilters
     * on each part afterwards.
     */
    private void applyFiltersToAll(VideoPartFilters partFilters){

        List<VideoPart> videoParts = player.getVideoParts();

        for(VideoPart part : videoParts){
            VideoPartFilters videoPartFilters = part.getVideoPartFilters();
            videoPartFilters.setBrightnessProgress(partFilters.getBrightnessProgress());
            videoPartFilters.setSharpenProgress(partFilters.getSharpenProgress());
            videoPartFilters.setContrastProgress(partFilters.getContrastProgress());
            videoPartFilters.setBalanceProgress(partFilters.getBalanceProgress());
            videoPartFilters.setSaturationProgress(partFilters.getSaturationProgress());
            videoPartFilters.setExposureProgress(partFilters.getExposureProgress());
            videoPartFilters.setVignetteProgress(partFilters.getVignetteProgress());

        }
    }

    /**
     * The tag holds the normal icon id, which refreshItems uses to restore the icon and
     * setSelectItem uses to match. A click and the start of a drag both highlight the item the
     * same way: every item is unhighlighted first, then this one gets its selected icon, the
     * visible indicator, the pressed thumb and yellow text.
     */
    private View createFilterItem(int drawableRes,final int selectIconResId, int textResId, final ProgressListener progressListener){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.normal_adjust_item, null, false);
        itemView.setTag(drawableRes);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.item_icon);
        imageView.setImageResource(drawableRes);
        final TextView textView = (TextView) itemView.findViewById(R.id.item_text);
        textView.setTypeface(MyMovieApplication.TextFont);
        textView.setText(textResId);
        final VerticalSeekBar seekBar = (VerticalSeekBar) itemView.findViewById(2131231584);
        final View indicateView = itemView.findViewById(2131231517);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshItems();
                imageView.setImageResource(selectIconResId);
                indicateView.setVisibility(View.VISIBLE);
                seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_pressed));
                textView.setTextColor(Color.parseColor("#FFCF18"));


            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
                // the bar is inverted; values close to the middle snap to 500
                int p = 1000 - progress;
                // Snapping and writing the value happen only for user drags.
                if (!fromUser) {
                    // Moved from code (bind, reset): the stored value stays as it is.
                    setSeekProgressLocation(itemView);
                    return;
                }
                if (p != 500) {
                    // The bounds are exclusive: a slider at 480 gives p = 520, which snaps to 500,
                    // while p = 450 or 550 stays as it is. Position 500 and value 500 coincide, so
                    // setProgress(500) matches p.
                    if (450 < p && p < 550) {
                        seekBar.setProgress(500);
                        p = 500;
                    }
                }
                // The listener stores the value; nothing is rebuilt until the drag ends.
                progressListener.onValueChanged(p);

                // Runs after any snap, so the indicator shows the final position.
                setSeekProgressLocation(itemView);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                refreshItems();
                imageView.setImageResource(selectIconResId);
                indicateView.setVisibility(View.VISIBLE);
                seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb_pressed));
                textView.setTextColor(Color.parseColor("#FFCF18"));

            }

            // Filters are rebuilt once per release, not on every progress tick. Before bind this
            // does nothing.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(player == null || videoPart == null){
                    return;
                }

                // In apply-to-all mode the bound part's values are first copied to every part,
                // then each part is rebuilt.
                if(applyToAll){
                    applyFiltersToAll(partFilters);
                    List<VideoPart> videoParts = player.getVideoParts();
                    for(VideoPart part : videoParts) {
                        part.getVideoPartFilters().buildFilters();
                    }
                }else {
                    videoPart.getVideoPartFilters().buildFilters();
                }
                // The listener is optional.
                if(listener != null)
                listener.onChanged();
            }
        });
        contentLayout.addView(itemView);

        items.add(itemView);

        // Layout adjustments for devices SysConfig reports as all-screen; the casts need a
        // RelativeLayout parent for the icon and slider container and a FrameLayout parent for the
        // fill view.
        if (SysConfig.isAllScreenDevice(getContext())) {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.setMargins(0, ScreenUtil.dp2px(getContext(), 35), 0, 0);
            imageView.setLayoutParams(lp);

            View seekContainer = itemView.findViewById(2131231586);
            lp = (RelativeLayout.LayoutParams) seekContainer.getLayoutParams();
            lp.setMargins(0, ScreenUtil.dp2px(getContext(), 10), 0, ScreenUtil.dp2px(getContext(), 10));
            seekContainer.setLayoutParams(lp);

            View seekFill = itemView.findViewById(2131231585);
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) seekFill.getLayoutParams();
            flp.setMargins(0, ScreenUtil.dp2px(getContext(), 10), 0, ScreenUtil.dp2px(getContext(), 10));
            seekFill.setLayoutParams(flp);
        }

        return itemView;
    }

    /**
     * The int tag was boxed by setTag, and Integer.equals compares values, so the id matches by
     * value even though the boxed objects differ.
     */
    private void setSelectItem(Integer tag){

        for(View v : items){

            if(tag.equals(v.getTag())){

                View imageView = v.findViewById(R.id.item_icon);
                imageView.setSelected(true);

            }else {

                View imageView = v.findViewById(R.id.item_icon);
                imageView.setSelected(false);

            }
        }

    }

    /**
     * Puts every filter item back to its normal look: normal icon from the tag, default thumb and
     * grey text. The indicator stays visible only for sliders away from neutral 500, so adjusted
     * filters keep their mark.
     */
    private void refreshItems(){
        for(View itemView : items){
            ImageView imageView = (ImageView) itemView.findViewById(R.id.item_icon);
            int resId = (int) itemView.getTag();
            imageView.setImageResource(resId);
            View indicateView = itemView.findViewById(2131231517);
            SeekBar seekBar = (SeekBar) itemView.findViewById(2131231584);

            if (seekBar.getProgress() != 500) {
                indicateView.setVisibility(View.VISIBLE);
            } else {
                indicateView.setVisibility(View.GONE);
            }

            seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));

            TextView textView = (TextView) itemView.findViewById(R.id.item_text);
            textView.setTextColor(Color.parseColor("#9F9F9F"));
        }
    }


    /**
     * Draws the indicator from the middle of the track towards the thumb, at most half the track
     * tall. With a 400 px track, position 250 (value 750) gives h = 250/500 × 400 / 2 = 100 and
     * topMargin 100, so it spans 100–200 above the centre. Position 750 gives the same height from
     * 200 down to 300, and 500 gives height 0.
     */
    private void setSeekProgressLocation(View v){
        VerticalSeekBar seekBar = (VerticalSeekBar) v.findViewById(2131231584);
        View indicate = v.findViewById(2131231517);
        View seekView =v.findViewById(2131231512);
        int progress = seekBar.getProgress();
        FrameLayout.LayoutParams params = null;
        if(progress < 500) {
            // Position below 500 means a value above 500, so the indicator grows upwards from the
            // centre.
            float h = (500 - progress) / 500f * seekView.getHeight();
            h = h / 2;

            params = (FrameLayout.LayoutParams) indicate.getLayoutParams();
            params.height = Math.round(h);
            params.topMargin = Math.round(seekView.getHeight() / 2 - h);
        }
        else{
            float h = (progress - 500) / 500f * seekView.getHeight();
            h = h / 2;

            params = (FrameLayout.LayoutParams) indicate.getLayoutParams();
            params.height = Math.round(h);
            // Integer division halves the track height before rounding.
            params.topMargin = Math.round(seekView.getHeight() / 2);
        }

        indicate.setLayoutParams(params);
    }

    /**
     * Does nothing until a part is bound. It sets all seven values to neutral, rebuilds filters
     * for the bound part or for every part in apply-to-all mode, notifies the listener, then moves
     * the sliders and unhighlights the items.
     */
    public void reset() {

        if(videoPart == null){
            return;
        }
        VideoPartFilters partFilters = videoPart.getVideoPartFilters();
        partFilters.setSharpenProgress(500);
        partFilters.setContrastProgress(500);
        partFilters.setBrightnessProgress(500);
        partFilters.setSaturationProgress(500);
        partFilters.setVignetteProgress(500);
        partFilters.setBalanceProgress(500);
        partFilters.setExposureProgress(500);

        // player is set together with videoPart in bind, so it is non-null here.
        if(applyToAll){
            applyFiltersToAll(partFilters);
            List<VideoPart> videoParts = player.getVideoParts();
            for(VideoPart part : videoParts) {
                VideoPartFilters filters = part.getVideoPartFilters();
                filters.buildFilters();
            }
        }
        else {
            partFilters.buildFilters();
        }

        if(listener != null)
        listener.onChanged();

        // Moves every slider to 500; the refreshItems call that follows then hides every
        // indicator, since each progress is 500.
        updateProgress(partFilters);

        refreshItems();
    }

    /**
     * Pushes the seven stored values onto their sliders; every type used here has an entry in
     * itemViews.
     */
    private void updateProgress(VideoPartFilters partFilters){
        setFilterProgress(GPUFilterType.SHARPEN, partFilters.getSharpenProgress());
        setFilterProgress(GPUFilterType.CONTRAST, partFilters.getContrastProgress());
        setFilterProgress(GPUFilterType.BRIGHTNESS, partFilters.getBrightnessProgress());
        setFilterProgress(GPUFilterType.SATURATION, partFilters.getSaturationProgress());
        setFilterProgress(GPUFilterType.VIGNETTE, partFilters.getVignetteProgress());
        setFilterProgress(GPUFilterType.WHITE_BALANCE, partFilters.getBalanceProgress());
        setFilterProgress(GPUFilterType.EXPOSURE, partFilters.getExposureProgress());

    }

    private void setFilterProgress(GPUFilterType filterType, int progress){
        View itemView = itemViews.get(filterType);
        VerticalSeekBar seekBar = (VerticalSeekBar) itemView.findViewById(2131231584);
        // Inverts the value, so 700 puts the slider at 300.
        seekBar.setProgress(1000 - progress);
        View indicateView = itemView.findViewById(2131231517);
        // Shows the indicator only when the slider is off neutral.
        if (seekBar.getProgress() != 500) {
            indicateView.setVisibility(View.VISIBLE);
        } else {
            indicateView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the content width to the larger of the screen width and minWidth. For example, with
     * minWidth 1296 px on a 1080 px screen the content is 1296 px and scrolls, while a 1440 px
     * screen gets 1440 px.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(ScreenUtil.getScreenWidth(getContext()) < minWidth){
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.width = minWidth;
            contentLayout.requestLayout();
        }
        else{
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth(getContext());
            contentLayout.requestLayout();
        }
        // After 100 ms, redraws every indicator with the new track heights.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for(View v : items) {
                    setSeekProgressLocation(v);
                }
            }
        }, 100);
        // A strip shorter than 210 dp, for example 180 dp, gets a 55 dp bottom margin on the
        // container found with this id, also after 100 ms.
        if (ScreenUtil.px2dp(getContext(), getHeight()) < 210) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View seekContainer = findViewById(2131231586);
                    RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) seekContainer.getLayoutParams();
                    params.bottomMargin = ScreenUtil.dp2px(getContext(), 55);
                    seekContainer.setLayoutParams(params);
                    contentLayout.requestLayout();
                }
            }, 100);
        }

    }
}
