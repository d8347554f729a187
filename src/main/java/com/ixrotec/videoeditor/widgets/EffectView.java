/*
 * Bottom panel that lists effect resources in a horizontal list whose scrolling can be locked.
 * Pressing an item shows an add prompt popup anchored to it, and item touches go to the listener
 * passed to setFilterOnItemTouchListener. The back header dismisses the popup and calls the
 * BackListener. The view also holds state for a caller adding an effect: the resource in use, the
 * part being added and a start time. bindPlayer stores that start time and registers a project
 * listener, which onDetachedFromWindow removes.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.resources.EffectItemMananger;
import com.ixrotec.videoeditor.utils.PromptPopup;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.adapters.LockLinearLayoutManager;
import com.ixrotec.videoeditor.widgets.adapters.ResourceAdapter;

import java.util.List;

import mobi.charmer.ffplayerlib.core.Part;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.lib.resource.WBRes;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class EffectView extends FrameLayout {

    private RecyclerView recyclerView;
    private PromptPopup tipHelper;
    private WBRes useRes;
    private ResourceAdapter resourceAdapter;
    private BackListener backListener;
    private LockLinearLayoutManager layoutManager;
    private Part nowAddPart;
    private long startTime;
    private VideoProject timeLine;
    private VideoProject.PartChangeListener partChangeListener;

    public interface BackListener {
        void back();
    }

    public EffectView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_effect, this, true);

        //屏蔽下层事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        View backView = findViewById(R.id.navigation_header_container);

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipHelper != null) {
                    tipHelper.dismiss();
                }
                // No null check here, so setListener must be called before the back header can be
                // tapped.
                backListener.back();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LockLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        resourceAdapter = new ResourceAdapter(getContext(), EffectItemMananger.getInstance(getContext()));
        recyclerView.setAdapter(resourceAdapter);
        resourceAdapter.setSelectListener(new ResourceAdapter.ResourceSelectListener() {
            @Override
            public void onItemPressed(final View view) {
                // tipHelper is created only after this listener is attached, but the listener runs
                // on a press, after initView has finished.
                tipHelper.show(view, false, true, R.string.effect_toast_add, ScreenUtil.dp2px(getContext(), 5f));
            }
        });
        tipHelper = new PromptPopup(getContext());
    }

    public Part getNowAddPart() {
        return nowAddPart;
    }

    public long getStartTime() {
        return startTime;
    }

    public WBRes getUseRes() {
        return useRes;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setFilterOnItemTouchListener(ItemActionListener actionListener) {
        if (resourceAdapter != null) {
            resourceAdapter.setItemListener(actionListener);
        }
    }

    public void setListener(BackListener listener) {
        this.backListener = listener;
    }

    public void setNowAddPart(Part nowAddPart) {
        this.nowAddPart = nowAddPart;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        layoutManager.setScrollEnabled(scrollEnabled);
    }

    public void setUseRes(WBRes useRes) {
        this.useRes = useRes;
    }

    public void setVipPro(boolean vipPro) {
        if (resourceAdapter != null) {
            resourceAdapter.refreshData(vipPro);
        }
    }

    public List<Part> getEffectListNum() {
        return null;
    }

    public void notifyAdapterChanged() {
        if (resourceAdapter != null) {
            resourceAdapter.notifyDataSetChanged();
        }
    }

    public void bindPlayer(VideoProject timeLine, long startTime) {
        // Start times within the last 500 ms fall back to 0. In a 10,000 ms project, 9,600 becomes
        // 0 while 9,500 stays.
        if (startTime > timeLine.getDuration() - 500) {
            startTime = 0;
        }
        this.startTime = startTime;
        // Each call replaces this view's listener on the project; both callbacks do nothing. It
        // leaves the project when the view leaves the window.
        if (this.timeLine != null) this.timeLine.removePartChangeListener(partChangeListener);
        this.timeLine = timeLine;
        timeLine.addPartChangeListener(partChangeListener = new VideoProject.PartChangeListener() {
            @Override
            public void onPartAdded(Part part) {

            }

            @Override
            public void onPartRemoved(Part part) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // timeLine is cleared so a later bindPlayer skips the removal step.
        if (timeLine != null) timeLine.removePartChangeListener(partChangeListener);
        timeLine = null;
    }

    public void releaseAdapter() {
        // resourceAdapter is always created in initView, so it is set by the time this runs.
        resourceAdapter.release();
    }
}
