/*
 * Each static helper builds one panel view over the activity's project and play view and hands it
 * to showPanel; the panel's callbacks write to the project or to a video part and then call
 * saveDraft, and its back or done control calls closePanel. playPart chooses the part for the
 * canvas and transition panels, and frameView adds a single effects overlay to the play view on
 * first use, which showEffects then draws new effects into.
 */
package com.ixrotec.videoeditor.activity;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixrotec.videoeditor.billing.BillingManger;
import com.ixrotec.videoeditor.resources.BgColorImageRes;
import com.ixrotec.videoeditor.resources.EffectItemMananger;
import com.ixrotec.videoeditor.resources.FilterItemMananger;
import com.ixrotec.videoeditor.view.DrawFrameView;
import com.ixrotec.videoeditor.view.VideoPlayView;
import com.ixrotec.videoeditor.widgets.EffectView;
import com.ixrotec.videoeditor.widgets.FilterBar;
import com.ixrotec.videoeditor.widgets.ItemActionListener;
import com.ixrotec.videoeditor.widgets.NormalAdjustBarView;
import com.ixrotec.videoeditor.widgets.RatioBgAdjustView;
import com.ixrotec.videoeditor.widgets.TransitionsView;

import mobi.charmer.ffplayerlib.frame.FramePart;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.resource.BackgroundRes;
import mobi.charmer.ffplayerlib.resource.FilterRes;
import mobi.charmer.ffplayerlib.resource.FrameRes;
import mobi.charmer.lib.resource.WBRes;

/** The editor's look tools: filter, adjust, effects, ratio and background, transitions. Each change is saved to the draft. */
final class LookPanels {
    private LookPanels() { }

    /** The part under the play position; the last part at the end. */
    static VideoPart playPart(VideoActivity a) {
        VideoPart part = VideoPlayView.partAt(a.project, a.playView.getPlayTime());
        // When no part covers the play time, as at the very end of the project, the part at index
        // size - 1 is used instead.
        return part != null ? part : a.project.getVideoPart(a.project.getVideoPartSize() - 1);
    }

    /** The part's filter is marked; a tap gives the part the filter. */
    static void showFilterBar(final VideoActivity a, final VideoPart part) {
        if (part == null) return;
        // The VIP flag is passed so the bar can treat paid filters differently for Pro users.
        final FilterBar bar = new FilterBar(a, BillingManger.getInstance(a).isVIPUser());
        bar.setFilterOnItemClickListener((view, i) -> {
            // Each cell's tag holds its FilterRes, so the tapped view alone gives the filter type.
            part.setFilterType(((FilterRes) view.getTag()).getFilterType());
            a.saveDraft();
        });
        bar.setBackOnClickListener(v -> {
            bar.releaseAdapter();
            a.closePanel();
        });
        a.showPanel(bar);
        FilterItemMananger filters = FilterItemMananger.getInstance(a);
        // The panel is shown before the scan; every filter whose type matches the part's gets
        // setSelectPos, so with several matches the last one stays marked.
        for (int i = 0; i < filters.getCount(); i++) {
            if (((FilterRes) filters.getRes(i)).getFilterType() == part.getFilterType()) bar.setSelectPos(i);
        }
    }

    static void showAdjustBar(final VideoActivity a, VideoPart part) {
        if (part == null) return;
        NormalAdjustBarView bar = new NormalAdjustBarView(a, false);
        bar.bind(a.project, part, false);
        // Every change reported by the adjust bar writes a draft.
        bar.setListener(a::saveDraft);
        a.showPanel(bar);
    }

    /** Ratio, background and adjust (of every part) of the project. */
    static void showCanvas(final VideoActivity a) {
        a.showPanel(new RatioBgAdjustView(a, a.project, playPart(a), new RatioBgAdjustView.AdjustListener() {
            @Override
            public void onRatioSelect(double ratio) {
                // The ratio arrives as a double and is stored narrowed to float.
                a.project.setAspectRatio((float) ratio);
                a.saveDraft();
            }

            @Override
            public void onBgSelect(WBRes res) {
                a.project.setBackgroundRes((BackgroundRes) res);
                a.saveDraft();
            }

            @Override
            public void onBgColor(int argb) {
                // A plain colour is wrapped as a BgColorImageRes and sent through onBgSelect, so
                // it is stored and saved the same way as an image background.
                BgColorImageRes res = new BgColorImageRes();
                res.setContext(a.getApplicationContext());
                res.setName("color");
                res.setColor(argb);
                onBgSelect(res);
            }

            @Override
            public void onFilterAdjustChange() {
                a.saveDraft();
            }

            @Override
            public void onBack() {
                a.closePanel();
            }
        }));
    }

    /** Holding an effect plays the project and adds the effect over the span played until it is let go. */
    static void showEffects(final VideoActivity a) {
        final EffectView view = new EffectView(a);
        final DrawFrameView frames = frameView(a);
        view.setListener(a::closePanel);
        view.setFilterOnItemTouchListener(new ItemActionListener() {
            @Override
            public void itemLongClick(int index) {
                // A long press fixes the held effect, freezes the list's scrolling, binds the view
                // to the project at the current time, then seeks to the view's start time and
                // plays.
                view.setUseRes(EffectItemMananger.getInstance(a).getRes(index));
                view.setScrollEnabled(false);
                view.bindPlayer(a.project, a.playView.getPlayTime());
                a.seekTo(view.getStartTime());
                a.play();
            }

            @Override
            public void itemUp(WBRes res) {
                // A release with no effect held, as after a plain tap, adds nothing.
                if (view.getUseRes() == null) return;
                a.pause();
                // The new effect spans from the view's start time to the play time at release, for
                // example 2000 to 3500 ms after a hold of 1.5 s.
                FramePart part = frames.createFramePart((FrameRes) view.getUseRes(), view.getStartTime(), a.playView.getPlayTime());
                a.project.getFrameParts().add(part);
                view.setNowAddPart(part);
                view.setUseRes(null);
                view.setScrollEnabled(true);
                a.saveDraft();
            }
        });
        a.showPanel(view);
    }

    /** The effects over the preview; they follow the play position on each frame of the screen. */
    static DrawFrameView frameView(final VideoActivity a) {
        // The overlay is tagged with its class object, so later calls find and return the existing
        // one instead of adding a second overlay and a second pre-draw listener.
        DrawFrameView view = a.playView.findViewWithTag(DrawFrameView.class);
        if (view != null) return view;
        final DrawFrameView frames = new DrawFrameView(a);
        frames.setTag(DrawFrameView.class);
        frames.setVideoProject(a.project);
        a.playView.addView(frames, new FrameLayout.LayoutParams(-1, -1));
        a.playView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // Starting at -1 makes the first pre-draw always push the position.
            private long shown = -1;

            @Override
            public boolean onPreDraw() {
                // setPosition runs only when the play time has moved since the last frame;
                // returning true lets the draw go ahead.
                if (shown != a.playView.getPlayTime()) frames.setPosition(shown = a.playView.getPlayTime());
                return true;
            }
        });
        return frames;
    }

    /** The transition into the part under the play position (into the second part when that is the first). */
    static void showTransitions(final VideoActivity a) {
        VideoPart part = playPart(a);
        // Transitions lead into a part, so the project's first part has none and its successor is
        // used.
        if (a.project.getIndexOfVideoPart(part) == 0) part = a.project.getVideoPart(1);
        if (part == null) return;
        TransitionsView view = new TransitionsView(a, part, a.project);
        view.setVIPPro(BillingManger.getInstance(a).isVIPUser());
        // Each pick saves the draft; the done button saves once more before closing.
        view.setListener(res -> a.saveDraft());
        view.setOnDoneListener(v -> {
            a.saveDraft();
            a.closePanel();
        });
        a.showPanel(view);
    }
}
