/*
 * Lets the user pick the transition into one video part from the transitions TransManager holds,
 * split at getProIndex() into a free grid and a pro grid. Picking an item applies it at once, as
 * this part's head transition and the previous part's end transition. The pick also records its
 * type and marks the view changed. When Done is tapped with apply-to-all checked, the same type is
 * applied to every other part before the caller's done listener runs. The Done handler is attached
 * only in setOnDoneListener, so that call must come first.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.resources.TransManager;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.adapters.TransitionAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.MediaSource;
import mobi.charmer.ffplayerlib.core.VideoTransition;
import mobi.charmer.ffplayerlib.core.VideoSource;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.mementos.VideoTransitionType;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.resource.TransRes;
import mobi.charmer.lib.resource.WBRes;

public class TransitionsView extends FrameLayout {

    private VideoProject project;
    private VideoPart videoPart;
    private RecyclerView freeRecycler;
    private RecyclerView proRecycler;
    private TransitionAdapter freeAdapter;
    private TransitionAdapter proAdapter;
    private ImageView backButton;
    private OnClickListener doneListener;

    /**
     * Toggled by grant_button; read only when Done is tapped.
     */
    private boolean applyToAll = false;   //全局套用

    /**
     * Last picked type, which Done uses to find the matching resource for the other parts.
     */
    private VideoTransitionType selectedType = VideoTransitionType.NONE;    //选中的过渡类型

    private TransitionSelectedListener transitionListener;

    /**
     * Becomes true on any pick, even when applyTransition could not add the transition to the
     * part.
     */
    private boolean changed;

    private Handler handler = new Handler();

    private TransitionAdapter.OnTransitionSelectedListener freeItemListener = new TransitionAdapter.OnTransitionSelectedListener() {
        @Override
        public void onTransitionSelected(TransRes transition) {
            selectedType = transition.getVideoTransType();

            applyTransition(videoPart,transition);
            changed = true;
            if (null != transitionListener) {
                transitionListener.onTransitionSelected(transition);
            }
            // Clearing the other grid's selection with -1 keeps a highlight in only one of the two
            // grids.
            proAdapter.setSelectedIndex(-1);
        }
    };
    /**
     * Mirror of the free-grid listener, except that it clears the free grid's highlight.
     */
    private TransitionAdapter.OnTransitionSelectedListener proItemListener = new TransitionAdapter.OnTransitionSelectedListener() {
        @Override
        public void onTransitionSelected(TransRes transition) {
            selectedType = transition.getVideoTransType();

            applyTransition(videoPart,transition);
            changed = true;
            if (null != transitionListener) {
                transitionListener.onTransitionSelected(transition);
            }
            freeAdapter.setSelectedIndex(-1);
        }
    };

    private OnClickListener doneClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // changed is never reset, so once anything is picked, later Done taps repeat the
            // global apply while applyToAll is on.
            if (applyToAll && changed) {
                TransRes transRes = null;
                TransManager manager = TransManager.getInstance(getContext());
                // Takes the first resource in the manager whose type equals selectedType; if none
                // matches, transRes stays null and no other part changes.
                for (int i = 0; i < manager.getCount(); i++) {
                    WBRes res = manager.getRes(i);
                    if (res instanceof TransRes) {
                        if (((TransRes) res).getVideoTransType() == selectedType) {
                            transRes = (TransRes) res;
                            break;
                        }
                    }
                }
                if (transRes != null) {
                    for (VideoPart part : project.getVideoParts()) {
                        // The current part already got the transition when it was picked, so it is
                        // skipped here.
                        if (videoPart != part) {
                            applyTransition(part, transRes);
                        }
                    }
                }
            }
            // Runs whether or not anything was applied, handing the tap to the listener given to
            // setOnDoneListener.
            doneListener.onClick(v);
        }
    };

    public VideoPart getVideoPart() {
        return videoPart;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Casting to RelativeLayout.LayoutParams requires both grids to sit in a RelativeLayout;
        // each gets full width and a height taken from its adapter's getContentWidth().
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) freeRecycler.getLayoutParams();
        layoutParams.width=LayoutParams.MATCH_PARENT;
        layoutParams.height = freeAdapter.getContentWidth();
        freeRecycler.setLayoutParams(layoutParams);
        layoutParams= (RelativeLayout.LayoutParams) proRecycler.getLayoutParams();
        layoutParams.width=LayoutParams.MATCH_PARENT;
        layoutParams.height = proAdapter.getContentWidth();
        proRecycler.setLayoutParams(layoutParams);
    }

    public void setListener(TransitionSelectedListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    public void setOnDoneListener(OnClickListener doneListener) {
        this.doneListener = doneListener;
        // The Done handler is wired here rather than in initViews, so it only exists once a done
        // listener is supplied.
        findViewById(R.id.homeAsUp).setOnClickListener(doneClickListener);
    }

    public TransitionsView(Context context, VideoPart videoPart, VideoProject project) {
        super(context);
        this.project = project;
        this.videoPart = videoPart;
        initViews();
    }

    public void setVIPPro(boolean pro){
        if (proAdapter != null) {
            // Only the pro grid is told about the pro state.
            proAdapter.refresh(pro);
        }
    }

    private void initViews(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_transitions_single, this,true);

        // An empty listener still makes the panel clickable, so taps on its empty areas are
        // consumed instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        freeRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        proRecycler = (RecyclerView) findViewById(R.id.pro_recycler_view);

        freeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
        proRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
        // Nested scrolling is turned off for both grids, and their heights are fixed in
        // onSizeChanged.
        freeRecycler.setNestedScrollingEnabled(false);
        proRecycler.setNestedScrollingEnabled(false);

        TransManager manager = TransManager.getInstance(getContext());

        List<TransRes> freeTransitions = new ArrayList<>();
        // Resources before getProIndex() form the free grid and the rest form the pro grid; the
        // casts assume every resource is a TransRes.
        for (int i = 0; i < manager.getProIndex(); i++) {
            freeTransitions.add((TransRes) manager.getRes(i));
        }
        freeAdapter = new TransitionAdapter(getContext(), freeTransitions);
        freeRecycler.setAdapter(freeAdapter);
        freeAdapter.setListener(freeItemListener);

        List<TransRes> proTransitions = new ArrayList<>();
            for (int i = manager.getProIndex(); i < manager.getCount(); i++) {
                proTransitions.add((TransRes) manager.getRes(i));
            }
        proAdapter = new TransitionAdapter(getContext(), proTransitions);
        proRecycler.setAdapter(proAdapter);
        proAdapter.setListener(proItemListener);
        VideoTransition headTrans = videoPart.getHeadTransition();
        if(headTrans!=null){
            VideoTransitionType type = headTrans.getTransitionType();

            int index = 0;
            // The current head transition is located by building a probe TransRes carrying only
            // its type and comparing each resource with equals. If nothing matches, index stays 0
            // and the free grid's first item is highlighted.
            for (int i = 0; i < manager.getCount(); i++) {
                TransRes res = (TransRes) manager.getRes(i);
                TransRes trans = new TransRes();
                trans.setVideoTransType(type);
                if (res.equals(trans)) {
                    index = i;
                    break;
                }
            }
            // Manager indices map to the pro grid by subtracting getProIndex(): with getProIndex()
            // 12, a match at 15 selects pro item 3.
            if (index >= manager.getProIndex()) {
                proAdapter.setSelectedIndex(index-manager.getProIndex());
            } else {
                freeAdapter.setSelectedIndex(index);
            }
        }else{
            // Without a head transition, the free grid's first item is highlighted.
            freeAdapter.setSelectedIndex(0);
        }
        findViewById(R.id.grant_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the checkbox image to match.
                applyToAll = !applyToAll;
                if (applyToAll) {
                    findViewById(R.id.btnGrant).setBackgroundResource(R.drawable.check_on);
                } else {
                    findViewById(R.id.btnGrant).setBackgroundResource(R.drawable.check_off);
                }
            }
        });


        TextView tv = (TextView) findViewById(R.id.text1);
        tv.setTypeface(MyMovieApplication.TextFont);
        tv = (TextView) findViewById(R.id.text2);
        tv.setTypeface(MyMovieApplication.TextFont);
        tv = (TextView) findViewById(R.id.text3);
        tv.setTypeface(MyMovieApplication.TextFont);

        backButton = (ImageView) findViewById(R.id.homeAsUp);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
    }

    public void release() {
        freeAdapter.release();
        proAdapter.release();
    }

    public void refresh() {
        if (freeAdapter != null) {
            freeAdapter.notifyDataSetChanged();
        }
        if (proAdapter != null) {
            proAdapter.notifyDataSetChanged();
        }
    }

    public boolean isChanged() {
        // True once any item has been picked in this view.
        return changed;
    }

    /**
     * 为片段应用转场
     */
    private void applyTransition(VideoPart videoPart,TransRes transition) {
        // The previous part is the one at partIndex - 1; a transition joins its end to this part's
        // head.
        int partIndex = project.getIndexOfVideoPart(videoPart);
        VideoPart previousPart = project.getVideoPart(partIndex - 1);

        if (transition.getVideoTransType() != VideoTransitionType.NONE) {

            // When canAddTransition rejects the part nothing changes here, yet the caller still
            // records the pick and marks the view changed.
            if (project.canAddTransition(videoPart)) {
                //如果前一个片段的源是当前选择片段的源，则复制一个出来
                if (previousPart.getVideoSource() != null &&
                        previousPart.getVideoSource() == videoPart.getVideoSource()) {
                    MediaSource sharedSource = videoPart.getVideoSource();
                    // Only a VideoSource is cloned, and the clone replaces the previous part's
                    // source so the two parts no longer share one source object. Other MediaSource
                    // kinds stay shared.
                    if(sharedSource instanceof VideoSource) {
                        VideoSource newVideoSource = ((VideoSource) sharedSource).clone();
                        previousPart.replaceVideoSource(newVideoSource);
                    }
                }
                // A single VideoTransition object becomes both this part's head and the previous
                // part's end, so both sides of the join refer to the same transition.
                VideoTransition videoTransition = new VideoTransition(transition.getVideoTransType());
                videoTransition.setIconFileName(transition.getIconFileName());
                videoTransition.setSelectedIconPath(transition.getSelectedIconPath());//设置高亮的icon
                videoPart.setHeadTransition(videoTransition);
                previousPart.setEndTransition(videoTransition, project.getTransitionConfig());
            }
        } else {
            // Choosing NONE removes the transition from both sides of the join.
            if (previousPart != null) {
                previousPart.setEndTransition(null, project.getTransitionConfig());
            }
            videoPart.setHeadTransition(null);
        }
    }

    public void clearTransition(){
        // Clears both sides of the join as the NONE case does, then highlights the free grid's
        // first item. The pro grid's highlight, selectedType and changed are left as they are.
        int partIndex = project.getIndexOfVideoPart(videoPart);
        VideoPart previousPart = project.getVideoPart(partIndex - 1);
        previousPart.setEndTransition(null, project.getTransitionConfig());
        videoPart.setHeadTransition(null);
        freeAdapter.setSelectedIndex(0);
    }

    public interface TransitionSelectedListener{
        void onTransitionSelected(TransRes transitionRes);
    }
}
