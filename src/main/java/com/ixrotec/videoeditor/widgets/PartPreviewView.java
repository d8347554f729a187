/*
 * Shows a horizontal strip of thumbnails for one video part, with a time ruler (TickView) laid
 * beneath it that follows the strip's scroll. The scroll position is kept as scrollOffset in
 * pixels and is converted to and from a time in milliseconds using the part's length and the
 * adapter's strip width. A dial seek bar sets the thumbnail density; setThumbCount keeps the same
 * time in view while the strip is resized. setPart must be called before setProgress or
 * setThumbCount, since both use the adapter and the part.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.widgets.adapters.LoadingAdapter;
import com.mobi.giphy.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class PartPreviewView extends FrameLayout
{

    private RecyclerView recyclerView;
    private VideoPart videoPart;
    private VideoProject project;
    /**
     * Last RecyclerView scroll state; onScrolled uses it to tell user drags from programmatic
     * scrolls.
     */
    private int scrollState;
    /**
     * Pixel distance the strip has been scrolled from its start, kept between 0 and the strip
     * width during drags.
     */
    private int scrollOffset;
    private LoadingAdapter adapter;
    private DialSeekBar seekBar;
    private TickView tickView;
    /**
     * Last dial value; the thumbnail count is (lastProgress + 1) × 8, so the value 0 gives 8
     * thumbnails.
     */
    private int lastProgress;
    private SimpleDateFormat timeFormat;
    private Handler handler = new Handler();
    private PartPreviewView.ThumbsChangeListener thumbsListener;

    public PartPreviewView(Context context)
    {
        super(context);
        initView();
    }

    public VideoPart getVideoPart()
    {
        return videoPart;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so that alignTick runs after the new size has been laid out.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                alignTick();
            }
        });
    }

    public void setListener(PartPreviewView.ThumbsChangeListener listener)
    {
        this.thumbsListener = listener;
    }

    /** Binds a part: its thumbnails from the centre line on, and the ruler of its length. */
    public void setPart(VideoProject project, VideoPart part)
    {
        this.project = project;
        videoPart = part;
        // The half-screen-width argument lets the strip start at the centre line, which is why
        // alignTick offsets by half the screen.
        adapter = new LoadingAdapter(getContext(), part, ScreenUtil.getScreenWidth(getContext()) / 2);
        recyclerView.setAdapter(adapter);
        tickView.setTotalTime(Math.round(part.getLengthInTime()));
        // Rebuilds the strip at the current dial density and scrolls back to the time held in
        // scrollOffset.
        setThumbCount((lastProgress + 1) * 8);
    }

    /** Scrolls the strip to a time (ms) within the part. */
    public void setProgress(double progress)
    {
        // For example, 2500 ms in a 10000 ms part with a 2000 px strip gives x = 500; the negative
        // offset then moves the first item 500 px left.
        int x = (int) Math.round(progress / videoPart.getLengthInTime() * adapter.getStripWidth());
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -x);
        scrollOffset = x;
        alignTick();
    }

    public void setThumbCount(int count)
    {
        // Reads the current time before the thumbnail count changes the strip width, so
        // setProgress can restore the same time at the new width; an empty strip maps to 0.
        double progress = adapter.getStripWidth() == 0 ? 0 : scrollOffset * videoPart.getLengthInTime() / adapter.getStripWidth();
        adapter.setThumbnailCount(count);
        setProgress(progress);
    }

    /** Lays the ruler under the thumbnails: from the strip's start, as wide as they are, a tick per thumbnail. */
    private void alignTick()
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tickView.getLayoutParams();
        if (adapter == null) return;
        int width = adapter.getStripWidth();
        // With a 1080 px screen and an offset of 500, the ruler starts at 540 − 500 = 40 px.
        lp.leftMargin = ScreenUtil.getScreenWidth(getContext()) / 2 - scrollOffset;
        lp.width = width + tickView.getTextOutWidth();
        tickView.setViewWidth(width);
        // Both maxima keep the divisor and the tick width at least 1; for example, width 2000 with
        // 18 items gives 2000 / 16 = 125 px per tick.
        tickView.setTickWidth(Math.max(1, width / Math.max(1, adapter.getItemCount() - 2)));
        tickView.setLayoutParams(lp);
        tickView.invalidate();
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131427599, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tickView = (TickView) findViewById(2131231731);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Idle or unbound scrolls, such as those caused by scrollToPositionWithOffset,
                // just shift the ruler by the same dx.
                if(scrollState == RecyclerView.SCROLL_STATE_IDLE || videoPart == null || project == null)
                {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tickView.getLayoutParams();
                    lp.leftMargin -= dx;
                    tickView.setLayoutParams(lp);
                }
                else
                {
                    // During a drag the offset accumulates, is clamped to the strip, and the ruler
                    // is re-laid out from it.
                    scrollOffset = Math.max(0, Math.min(adapter.getStripWidth(), scrollOffset + dx));
                    alignTick();
                }
            }
        });

        seekBar = (DialSeekBar) findViewById(2131231085);
        seekBar.setNowPosition(0);
        seekBar.setListener(new DialSeekBar.OnChangedListener()
        {
            @Override
            public void onChanged(int value)
            {
                // The dial may repeat the same value, so only a change rebuilds the thumbnails and
                // notifies the listener.
                if(lastProgress != value)
                {
                    setThumbCount((value + 1) * 8);
                    lastProgress = value;
                    if(thumbsListener != null)
                        thumbsListener.onThumbsChanged();
                }
            }
        });
        timeFormat = new SimpleDateFormat("mm:ss.SS", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    public interface ThumbsChangeListener
    {
        void onThumbsChanged();
    }
}
