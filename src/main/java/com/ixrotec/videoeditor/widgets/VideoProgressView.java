/*
 * Horizontal timeline strip that maps scroll distance to video frames. nowMove holds the scroll
 * offset in pixels. User scrolls while the player is paused add to it, and dispatchFrameNumber
 * turns it into a frame number for the FrameListener. scrollToFrame and setProject move the strip
 * through scrollToMove, which raises the paused flag around the scroll so onScrolled ignores it.
 * Each part's PartShowHandler supplies the pixel widths and frame lengths that both conversions
 * use.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.activity.VideoActivity;
import com.ixrotec.videoeditor.widgets.adapters.PlaceholderAdapter;
import com.mobi.giphy.R;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.lib.sysutillib.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class VideoProgressView extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PlaceholderAdapter itemAdapter;
    /**
     * Must be set before the strip scrolls, because onScrolled calls activity.getPlayView()
     * without a null check.
     */
    private VideoActivity activity;
    private List<PartShowHandler> partShowList;
    private int scrollState;
    private FrameListener listener;
    /**
     * Running total of horizontal scroll in pixels, clamped at 0; it tracks the RecyclerView
     * offset and is not read from it.
     */
    private int nowMove;
    /**
     * True only inside scrollToMove; while it is set, scrolls are neither added to nowMove nor
     * reported.
     */
    private boolean paused;
    private boolean ignoreScroll;

    private Handler handler = new Handler();

    public VideoProgressView(Context context) {
        super(context);
        setupViews();
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    private Executor executor = Executors.newSingleThreadExecutor();

    private void setupViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131427621, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While playback is running, a touch reports the current position once; returning
                // false leaves the touch for RecyclerView to handle.
                if (activity != null && activity.getPlayView() != null && !activity.getPlayView().isPaused()) {
                    dispatchFrameNumber(nowMove);
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            long lastTime = 0L;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only user scrolls while the player is paused move the offset; scrolls during
                // playback are ignored.
                if (!paused && activity.getPlayView().isPaused()) {
                    nowMove += dx;
                    if (nowMove < 0) {
                        nowMove = 0;
                    }
                    // Reports at most once per millisecond, while nowMove still adds up every dx
                    // in between.
                    if (System.currentTimeMillis() - lastTime > 0) {
                        if (!ignoreScroll && !paused) {
                            dispatchFrameNumber(nowMove);
                        }
                        lastTime = System.currentTimeMillis();
                    }
                }
            }
        });
    }

    // Maps the scroll offset to a frame number and reports it to the listener
    private void dispatchFrameNumber(int nowMove) {
        if (partShowList == null) return;

        int moveTotal = 0;
        int frame = 0;
        for (int i = 0; i < partShowList.size(); i++) {
            PartShowHandler p = partShowList.get(i);
            moveTotal += p.getPartOffset();
            // The first part whose right edge reaches nowMove owns the position, so an offset
            // exactly on a boundary goes to the earlier part; past the last part nothing is
            // reported.
            if (moveTotal >= nowMove) {
                int partMove = nowMove - (moveTotal - p.getPartOffset());
                if (p.getHeadTransition() == null) {
                    // Inside a part, the first transitionLength pixels map to its first frame, and
                    // the rest spread frameLength frames over partOffset - transitionLength
                    // pixels. Example: a previous part of 100 frames, then a part with offset 200,
                    // transition 20 and 180 frames; partMove 50 gives 100 + round(180 × 30/180) =
                    // 130.
                    if (partMove >= p.getTransitionLength()) {
                        float percent = (float) (partMove - p.getTransitionLength()) / (p.getPartOffset() - p.getTransitionLength());
                        frame += Math.round(p.getFrameLength() * percent);
                    }
                } else {
                    // With a head transition, its length in frames is counted first, and only the
                    // remaining frames spread over the pixels after the transition.
                    int frameNum = (int) Math.round(p.getHeadTransitionDuration() / p.getPart().getFrameWaitTime());
                    if (partMove >= p.getTransitionLength()) {
                        float percent = (float) (partMove - p.getTransitionLength()) / (p.getPartOffset() - p.getTransitionLength());
                        frame += frameNum + Math.round((p.getFrameLength() - frameNum) * percent);
                    } else {
                        frame += frameNum;
                    }
                }
                if (frame < 0) {
                    frame = 0;
                }
                if (listener != null)
                    listener.moveFrameNumber(frame);
                return;
            } else {
                frame += p.getFrameLength();
            }
        }
    }

    /** Shows the project's parts, 1 dp per frame, and keeps the play position. */
    public void setProject(VideoProject project, PlaceholderAdapter.PartClickListener partListener) {
        partShowList = new ArrayList<>();
        for (VideoPart p : project.getVideoParts()) partShowList.add(new PartShowHandler(getContext(), p, ScreenUtil.dip2px(getContext(), 1)));
        itemAdapter = new PlaceholderAdapter(getContext(), partShowList, ScreenUtil.getScreenWidth(getContext()) / 2, partListener);
        recyclerView.setAdapter(itemAdapter);
        // The new adapter starts unscrolled, so nowMove is set to 0 and scrollToMove can work out
        // its delta from 0 to restore the old offset.
        int move = nowMove;
        nowMove = 0;
        scrollToMove(move);
    }

    /** Scrolls the strip so that a frame (counted through the parts) sits on the centre line, reporting nothing. */
    public void scrollToFrame(int frame) {
        int start = 0;
        for (int i = 0; i < partShowList.size(); i++) {
            PartShowHandler p = partShowList.get(i);
            // The last part takes any overflow: min(1f, ...) stops it at the part's end, and
            // max(1, ...) avoids dividing by zero for a part with no frames. For two 100-frame,
            // 100-pixel parts with no transition, frame 150 lands at 100 + 50 = 150.
            if (frame < p.getFrameLength() || i == partShowList.size() - 1) {
                int px = p.getPartOffset() - p.getTransitionLength();
                scrollToMove(start + p.getTransitionLength() + Math.round(px * Math.min(1f, frame / (float) Math.max(1, p.getFrameLength()))));
                return;
            }
            frame -= p.getFrameLength();
            start += p.getPartOffset();
        }
    }

    private void scrollToMove(int move) {
        paused = true;
        // When children are laid out, the strip scrolls by the difference from nowMove; otherwise
        // it places the first item at offset -move directly.
        if (recyclerView.getChildCount() > 0 && !recyclerView.isLayoutRequested()) recyclerView.scrollBy(move - nowMove, 0);
        else layoutManager.scrollToPositionWithOffset(0, -move);
        nowMove = move;
        paused = false;
    }

    public void setActivity(VideoActivity activity) {
        this.activity = activity;
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public int getNowMove() {
        return nowMove;
    }

    public List<PartShowHandler> getPartShowList() {
        return partShowList;
    }

    public interface FrameListener {
        void moveFrameNumber(int frame);
    }

    /**
     * Needs itemAdapter, which only setProject creates.
     */
    public void setClickItem(boolean clickItem) {
        itemAdapter.setLoadingVisible(clickItem);
    }
}
