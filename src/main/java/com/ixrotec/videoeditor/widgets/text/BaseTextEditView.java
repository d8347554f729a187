/*
 * Text editing bar that pairs a row of tab buttons on an EditTextPartOperateView with a container
 * holding at most one style panel at a time. Each tab's show method creates its panel on first
 * use, binds it to the current sticker and the wrapped edit listener, and swaps it into the
 * container. Pressing the tab of the panel already open closes that panel instead. setSticker
 * moves the border highlight to a new sticker and then opens, rebinds or closes the colour panel.
 * The listener wrapper records in styleUpdated whether any style update was reported.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.widgets.EditTextPartOperateView;
import com.ixrotec.videoeditor.widgets.PartOperateView;
import com.mobi.giphy.R;

import mobi.charmer.animtext.AnimTextSticker;
import mobi.charmer.animtext.resources.AnimTextRes;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.resource.VideoSticker;

public class BaseTextEditView extends FrameLayout {
    private AnimTextSticker textSticker;
    /**
     * Set by the wrapped listener on a style update and never cleared in this class.
     */
    private boolean styleUpdated;

    private FrameLayout container;
    /**
     * The panel now in the container, or null when none is open. The show methods compare against
     * it to toggle.
     */
    private View currentView;
    private ColorItemHeadView headView;
    private BaseTextAnimView animView;
    private BaseTextFontView fontView;
    private ColorItemBgView bgView;
    private ColorItemShadowView shadowView;
    private ColorItemSpacingView spacingView;
    private View firstTabView;
    private EditTextPartOperateView operateView;
    private VideoProject videoProject;
    private EditListener editListener;
    private Handler handler=new Handler();

    /**
     * Callbacks to the host: a style change, an animation tap by name, and a request to preview an
     * animation on a sticker.
     */
    public interface EditListener {
        void onUpdateTextStyle();

        void onClickAnim(String animName);

        void onStartPreviewAnim(AnimTextSticker sticker, boolean isCharAnim, AnimTextRes animTextRes);
    }

    public BaseTextEditView(Context context) {
        super(context);
        initViews();
    }

    public PartOperateView getPartOperateView() {
        return operateView;
    }

    public AnimTextSticker getTextSticker() {
        return textSticker;
    }

    /**
     * The caller's listener is wrapped so that style updates also set styleUpdated, and it must be
     * non-null because the wrapper calls it directly. Only an existing head panel receives the
     * wrapper now; the other panels get it when they are next shown.
     */
    public void setBaseTextEditListener(EditListener listener) {
        editListener = new EditListener() {
            @Override
            public void onUpdateTextStyle() {
                listener.onUpdateTextStyle();
                styleUpdated = true;
            }

            @Override
            public void onClickAnim(String animName) {
                listener.onClickAnim(animName);
            }
            @Override
            public void onStartPreviewAnim(AnimTextSticker sticker, boolean isCharAnim, AnimTextRes animTextRes) {
                listener.onStartPreviewAnim(sticker, isCharAnim, animTextRes);
            }
        };

        if(headView != null) {
            headView.setBaseTextEditListener(editListener);
        }
    }

    public void setOnInputListener(PartOperateView.OnInputClickedListener onInputListener) {
        // The wrapper calls the caller's listener directly, so that listener must be non-null when
        // an input click happens.
        operateView.setOnInputClickedListener(new PartOperateView.OnInputClickedListener() {
            @Override
            public void onInputClicked() {
                onInputListener.onInputClicked();
            }
        });
    }
    
    public void setPartOperateListener(PartOperateView.PartOperateListener partOperateListener) {
        operateView.setPartOperateListener(partOperateListener);
    }

    public void setVideoProject(VideoProject project) {
        videoProject = project;
    }

    public BaseTextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.base_text_edit, this, true);

        container = (FrameLayout) findViewById(R.id.part_view_container);
        operateView = findViewById(R.id.partview);
        // The first tab's view is kept so that setSticker can open the colour panel by clicking
        // it.
        firstTabView = operateView.addTabButton(R.drawable.icon_txt_color, R.string.text_color, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadPanel();
            }
        });
        operateView.addTabButton(R.drawable.icon_txt_shadow, R.string.text_shadow, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShadowPanel();
            }
        });
        operateView.addTabButton(R.drawable.icon_txt_bg, R.string.text_bg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBgPanel();
            }
        });
        operateView.addTabButton(R.drawable.icon_txt_spacing, R.string.text_spacing, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpacingPanel();
            }
        });
        operateView.addTabButton(R.drawable.icon_txt_font, R.string.gif_text_font, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontPanel();
            }
        });
        operateView.addTabButton(R.drawable.icon_txt_anim, R.string.gif_text_anim, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnimPanel();
            }
        });
    }

    private void setHideAnimToView(View view) {
        if (view != null) {
            // Panel animations run only when MyMovieApplication.isHighPhone is true.
            if (MyMovieApplication.isHighPhone) {
                Animation alpha = AnimationUtils.loadAnimation(getContext(), R.anim.part_view_hide);
                // Any running animation is cleared first so the new one replaces it.
                view.clearAnimation();
                view.setAnimation(alpha);
            }
        }
    }

    private void setShowAnimToView(View view) {
        if (view != null) {
            if (MyMovieApplication.isHighPhone) {
                Animation alpha = AnimationUtils.loadAnimation(getContext(), R.anim.part_view_show);
                view.clearAnimation();
                view.setAnimation(alpha);
            }
        }
    }

    /**
     * Closes the panel only when v is the one that is open, and returns true so the calling show
     * method stops and the tab acts as a toggle. A null or different v leaves the container
     * unchanged and returns false.
     */
    private boolean hideCurrentPanel(View v) {
        if (currentView != null && currentView == v) {
            {//close animation
                setHideAnimToView(currentView);
            }

            container.removeAllViews();
            currentView = null;
            return true;
        }
        return false;
    }

    private void showHeadPanel() {
        // Captured before anything changes, so the show animation plays only when opening from a
        // closed state. Switching from another panel shows the new one without animation.
        boolean firstOne = (currentView == null);
        if (hideCurrentPanel(headView)) {
            return;
        }
        if (headView == null) {
            headView = new ColorItemHeadView(getContext());
        }
        // Rebinding on every show keeps the panel on the latest sticker, even if the panel was
        // built while an earlier sticker was set.
        headView.setTextSticker(textSticker);
        headView.setBaseTextEditListener(editListener);
        // Clears whichever other panel was open, so the container never holds two panels.
        container.removeAllViews();
        currentView = headView;
        {//open animation
            if (firstOne) {
                setShowAnimToView(currentView);
            }
        }
        container.addView(headView);
    }

    private void showAnimPanel() {
        boolean firstOne = (currentView == null);
        if (hideCurrentPanel(animView)) {
            return;
        }
        if (animView == null) {
            // The video project is passed only when the panel is first built, so setVideoProject
            // must be called before the first press of the anim tab.
            animView = new BaseTextAnimView(getContext());
            animView.setVideoProject(videoProject);
        }
        animView.setTextSticker(textSticker);
        animView.setBaseTextEditListener(editListener);
        container.removeAllViews();
        currentView = animView;
        {//open animation
            if (firstOne) {
                setShowAnimToView(currentView);
            }
        }
        container.addView(animView);
    }

    private void showShadowPanel() {
        boolean firstOne = (currentView == null);
        if (hideCurrentPanel(shadowView)) {
            return;
        }
        if (shadowView == null) {
            shadowView = new ColorItemShadowView(getContext());
        }
        shadowView.setTextSticker(textSticker);
        shadowView.setBaseTextEditListener(editListener);
        container.removeAllViews();
        currentView = shadowView;
        {//open animation
            if (firstOne) {
                setShowAnimToView(currentView);
            }
        }
        container.addView(shadowView);
    }

    private void showBgPanel() {
        boolean firstOne = (currentView == null);
        if (hideCurrentPanel(bgView)) {
            return;
        }
        if (bgView == null) {
            bgView = new ColorItemBgView(getContext());
        }
        bgView.setTextSticker(textSticker);
        bgView.setBaseTextEditListener(editListener);
        container.removeAllViews();
        currentView = bgView;
        {//open animation
            if (firstOne) {
                setShowAnimToView(currentView);
            }
        }
        container.addView(bgView);
    }

    private void showSpacingPanel() {
        boolean firstOne = (currentView == null);
        if (hideCurrentPanel(spacingView)) {
            return;
        }
        if (spacingView == null) {
            spacingView = new ColorItemSpacingView(getContext());
        }
        spacingView.setTextSticker(textSticker);
        spacingView.setBaseTextEditListener(editListener);
        container.removeAllViews();
        currentView = spacingView;
        {//open animation
            if (firstOne) {
                setShowAnimToView(currentView);
            }
        }
        container.addView(spacingView);
    }

    private void showFontPanel() {
        boolean firstOne = (currentView == null);
        if (hideCurrentPanel(fontView)) {
            return;
        }
        if (fontView == null) {
            fontView = new BaseTextFontView(getContext());
        }
        fontView.setTextSticker(textSticker);
        fontView.setBaseTextEditListener(editListener);
        container.removeAllViews();
        currentView = fontView;
        {//open animation
            if (firstOne) {
                setShowAnimToView(currentView);
            }
        }
        container.addView(fontView);
    }

    public boolean isStyleUpdated() {
        return styleUpdated;
    }

    /**
     * Needs a sticker set through setSticker first.
     */
    public void hideBorder() {
        textSticker.setShowBorder(false);
    }

    public void reset() {
        operateView.resetOperate();
    }

    /**
     * The border moves from the previous sticker to the given one, which must be non-null. With
     * showPanel set, the colour panel is bound to it (the first tab is clicked when it is not
     * open); otherwise any open panel is closed.
     */
    public void setSticker(final AnimTextSticker sticker, final boolean showPanel) {
        VideoSticker oldSticker = this.textSticker;
        // The previous sticker's border is turned off before the new sticker's border is turned
        // on.
        if (oldSticker != null) {
            oldSticker.setShowBorder(false);
        }

        textSticker = sticker;
        operateView.setPart(sticker);
        sticker.setShowBorder(true);
        sticker.showDefaultCharAnim();
        // There are three cases. If the colour panel is already open, it is just rebound.
        // Otherwise, with showPanel set, clicking the first tab runs showHeadPanel, which opens
        // the colour panel or switches to it from another panel. With showPanel false, the open
        // panel, if any, is closed.
        if(showPanel && currentView != null && currentView == headView) {
            headView.setTextSticker(sticker);
        } else if(showPanel) {
            firstTabView.performClick();
        } else {
            // With no panel open, currentView is null and this returns without changing anything.
            hideCurrentPanel(currentView);
        }
        operateView.updatePartView();

        // After 200 ms the operate view is put in state 4 when showPanel is set. The runnable is
        // posted in both cases and does nothing when showPanel is false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(showPanel) {
                    operateView.setOperateState(4);
                }
            }
        }, 200);
    }
}
