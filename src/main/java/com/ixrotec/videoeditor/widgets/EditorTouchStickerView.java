/*
 * Panel for adjusting a touch sticker's time range over a horizontal strip of project thumbnails.
 * bind stores the project and sticker, builds the thumbnail adapter and sizes the strip at one
 * thumbnail per second. layoutAfterSizeChange then stretches the tick ruler and the time control
 * to the strip's width. Scrolling moves both views left by the same dx and adds to scrollOffset,
 * which setProgress uses to scroll only by the difference. Drags in the time control write start
 * and end times into the sticker, and updateStickerTime pushes the sticker's times back into the
 * control.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.adapters.EmptyStateAdapter;

import mobi.charmer.animtext.AnimTextSticker;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.resource.TouchVideoSticker;
import mobi.charmer.ffplayerlib.resource.VideoSticker;

public class EditorTouchStickerView extends FrameLayout {


    private RecyclerView recyclerView;
    private EmptyStateAdapter adapter;
    /**
     * Created on the constructing thread and used to run the strip layout after the current size
     * change has finished.
     */
    private Handler handler = new Handler();
    private TickView tickView;

    private StickerActionListener listener;

    private VideoPart part;
    private StickerTimeControlView timeControlView;
    private VideoProject timeline;

    /**
     * Null until bind. The button callbacks check it, but the time-control callbacks and
     * updateStickerTime use it directly, so they need bind to have run first.
     */
    private TouchVideoSticker touchSticker;

    public interface StickerActionListener {
        void onStickerConfirm(VideoSticker sticker);
        void onAnimTextClick(AnimTextSticker animTextSticker);
        void onStickerClick(VideoSticker sticker);
    }

    public EditorTouchStickerView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Every redraw request also pushes the bound sticker's times into timeControlView.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if(touchSticker != null) updateStickerTime();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted rather than run at once, so the layout params are changed after this layout pass
        // instead of during it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                layoutAfterSizeChange();
            }
        });
    }

    public void setListener(StickerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Running horizontal scroll in pixels, summed from onScrolled; setProgress turns an absolute
     * target position into a relative scroll with it.
     */
    private int scrollOffset=0;
    private int scrollState;


    /**
     * Binds the panel to a sticker of the project: one thumbnail per second of the project, the
     * sticker shown selected.
     */
    public void bind(VideoProject project, TouchVideoSticker sticker) {
        timeline = project;
        touchSticker = sticker;
        sticker.setShowBorder(true);
        sticker.setShowAlphaAnim(false);
        adapter = new EmptyStateAdapter(getContext(), project);
        recyclerView.setAdapter(adapter);
        timeControlView.setTotalTime(project.getDuration());
        // Duration is in milliseconds: a 12,500 ms project gives 12 thumbnails, and anything under
        // 1,000 ms still gives one.
        setThumbCount((int) Math.max(1, project.getDuration() / 1000));
        // Through the overridden invalidate, this also loads the sticker's times into the time
        // control.
        invalidate();
    }

    /** Scrolls the strip to the play time (ms). */
    public void setProgress(double progress){
        // The strip's width is thumbnail count times thumb size, and the target pixel is the same
        // fraction of that width as progress is of the duration. With 12 thumbs of 100 px, 3,000
        // ms of 12,000 ms gives 300 px; with scrollOffset at 100 it scrolls by 200.
        int width = adapter.getThumbnailCount() * adapter.getThumbSize();
        recyclerView.scrollBy((int) (progress / timeline.getDuration() * width) - scrollOffset, 0);
    }

    public void setThumbCount(int thumbCount){
        if(adapter != null) {
            adapter.setThumbnailCount(thumbCount);
            layoutAfterSizeChange();
        }
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_adjust_touch_sticker, this, true);
        View confirmView = findViewById(R.id.homeAsUp);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming removes the border and turns the alpha animation back on before
                // handing the sticker to the listener.
                if(touchSticker != null){
                    touchSticker.setShowBorder(false);
                    touchSticker.setShowAlphaAnim(true);
                    if(listener != null){
                        listener.onStickerConfirm(touchSticker);
                    }
                }
            }
        });
        View stickerView = findViewById(R.id.search_go_btn);
        stickerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onStickerClick(touchSticker);
                }
            }
        });

        View animTextView = findViewById(R.id.multiply);
        animTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Only an AnimTextSticker is passed on; for any other sticker this button does
                    // nothing.
                    if(touchSticker instanceof AnimTextSticker){
                        listener.onAnimTextClick(((AnimTextSticker)touchSticker));
                    }
                }
            }
        });
        recyclerView = findViewById(com.mobi.giphy.R.id.recycler_view);
        // Item and layout animations are off, so thumbnails appear in place.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        tickView = findViewById(R.id.tick_view);

        timeControlView = findViewById(R.id.timeControlView);
        timeControlView.setListener(new StickerTimeControlView.StickerTimeListener(){

            @Override
            public void onStartTimeChanged(long startTime) {
                touchSticker.setStartTime(startTime);
                touchSticker.delBeforeTouchLocation(startTime - 1);
            }

            @Override
            public void onEndTimeChanged(long endTime) {
                touchSticker.setEndTime(endTime);
                touchSticker.delLaterTouchLocation(endTime + 1);
            }

            @Override
            public void onTimeMoved(long startTime, long endTime) {
                // Each end is clamped on its own, so a move past an edge shortens the range. With
                // a 10,000 ms project, moving 8,000..9,500 to 9,000..10,500 gives 9,000..10,000.
                if(startTime < 0){
                    startTime=0;
                }
                if(endTime > timeline.getDuration()){
                    endTime = timeline.getDuration();
                }
                // The offset is measured from the sticker's old start, so it must be taken before
                // setStartTime; the touch points then shift by the same amount as the range.
                long offset = startTime - touchSticker.getStartTime();
                touchSticker.panTouchPointTime(offset);

                touchSticker.setStartTime(startTime);
                touchSticker.setEndTime(endTime);
                touchSticker.delBeforeTouchLocation(startTime - 1);
                touchSticker.delLaterTouchLocation(endTime + 1);
                timeControlView.invalidate();
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Subtracting dx from both left margins moves the ruler and the time control along
                // with the thumbnails, so the three stay aligned.
                scrollOffset += dx;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tickView.getLayoutParams();
                layoutParams.leftMargin -= dx;
                tickView.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams controlParams = (LayoutParams) timeControlView.getLayoutParams();
                controlParams.leftMargin -= dx;
                timeControlView.setLayoutParams(controlParams);

                updateStickerTime();
            }
        });
    }

    private void layoutAfterSizeChange() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tickView.getLayoutParams();

        // Before bind there is no adapter or project, so nothing is resized.
        if(adapter != null) {
            // The tick ruler and the time control span the whole strip.
            int width = adapter.getThumbnailCount() * adapter.getThumbSize();
            layoutParams.width = width;
            tickView.setLayoutParams(layoutParams);
            tickView.setViewWidth(width);
            tickView.setTotalTime(timeline.getDuration());
            FrameLayout.LayoutParams controlParams = (LayoutParams) timeControlView.getLayoutParams();
            controlParams.width = width;
            timeControlView.setLayoutParams(controlParams);
        }
    }


    public void updateStickerTime(){
        timeControlView.setStartTime(touchSticker.getStartTime());
        // The end is computed as start plus the sticker's duration.
        timeControlView.setEndTime(touchSticker.getStartTime() + touchSticker.getDuration());
        timeControlView.invalidate();

        Log.i("lala", "updateStickerTime: " + touchSticker.getStartTime() + "和" + (touchSticker.getStartTime() + touchSticker.getDuration()));

    }
}
