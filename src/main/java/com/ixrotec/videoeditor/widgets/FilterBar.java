/*
 * Horizontal bar of filters in a RecyclerView plus a back button, both looked up from the inflated
 * layout in initView. Callers attach a filter click listener and a back click listener, select a
 * filter by position, and release the adapter when done.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.adapters.FilterAdapter;

public class FilterBar extends FrameLayout {
    private RecyclerView recyclerView;
    private FrameLayout backView;
    /**
     * Only the two-argument constructor sets this; the XML constructors leave it false.
     */
    private boolean vip;

    private FilterAdapter adapter;

    public FilterBar(Context context, boolean vip) {
        super(context);
        // Assigned before initView because the adapter is built from it.
        this.vip = vip;
        initView();
    }

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_bar_filter, this, true);
        // An empty click listener consumes taps on the bar, so they do not reach views below it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        backView = findViewById(R.id.homeAsUp);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FilterAdapter(getContext(), vip);
        recyclerView.setAdapter(adapter);
    }

    public void hideBackView(){
        backView.setVisibility(GONE);
    }

    public void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

    public void setFilterOnItemClickListener(FilterAdapter.FilterItemClickListener filterItemClickListener) {
        if (adapter != null) {
            adapter.setItemClickListener(filterItemClickListener);
        }
    }

    public void setBackOnClickListener(OnClickListener backOnClickListener){
        backView.setOnClickListener(backOnClickListener);
    }

    public void setSelectPos(int position) {
        if (adapter != null) {
            // The selection is applied first, and the list then scrolls smoothly so the chosen
            // item comes into view.
            adapter.selectPosition(position);
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
