/*
 * Edits a text sticker's shadow: whether it is drawn, which TextDrawer.SHADOWALIGN value it uses,
 * its color, and a radius on/off toggle. A seek bar chooses the align value by offset, where
 * progress p means the constant with ordinal p + 1. A row of dots in alignContainer marks one
 * point per bar step. setTextSticker loads the sticker's values into the bar and palette, and
 * updateSelectedStates re-derives the none and radius indicators from the sticker after changes.
 * Every change notifies the edit listener so the caller can refresh.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.animtext.AnimTextSticker;
import mobi.charmer.lib.instatextview.text.TextDrawer;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class ColorItemShadowView extends FrameLayout {
    private TextColorSelectView colorSelectView;
    private AnimTextSticker textSticker;
    private SeekBar blurSeekBar;
    private View noneView;
    private BaseTextEditView.EditListener editListener;
    private View radiusToggle;
    private LinearLayout alignContainer;

    public ColorItemShadowView(Context context) {
        super(context);
        initViews();
    }

    public ColorItemShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public void setBaseTextEditListener(BaseTextEditView.EditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Binds the sticker and restores the controls. The listeners below capture the parameter, not
     * the field, so the previous sticker's listener is detached before the restore.
     */
    public void setTextSticker(final AnimTextSticker textSticker) {
        this.textSticker = textSticker;
        // Cleared before setProgress, so restoring the position does not write an align back to
        // the sticker or notify the edit listener.
        blurSeekBar.setOnSeekBarChangeListener(null);
        updateSelectedStates();
        // With no shadow, the bar keeps its last position, so turning the shadow back on reuses
        // it. Otherwise the progress is the ordinal minus 1; for example, ordinal 3 sets progress
        // 2.
        if (textSticker.getShadowAlign() != TextDrawer.SHADOWALIGN.NONE) {
            blurSeekBar.setProgress(textSticker.getShadowAlign().ordinal() - 1);
        }

        // Exact match of the shadow color against the palette. With no match, the previous
        // position, initially 9, stays.
        for (int i = 0; i < TextColorSelectView.colors.length; i++) {
            if (textSticker.getShadowColor() == Color.parseColor(TextColorSelectView.colors[i])) {
                colorSelectView.setSelectPos(i);
                break;
            }
        }

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textSticker != null) {
                    // Progress p picks values()[p + 1]: progress 0 gives ordinal 1, so with
                    // progress starting at 0 the bar skips ordinal 0.
                    TextDrawer.SHADOWALIGN shadowAlign = TextDrawer.SHADOWALIGN.values()[seekBar.getProgress() + 1];
                    textSticker.setPaintShadowLayer(shadowAlign);
                }
                if (editListener != null) {
                    editListener.onUpdateTextStyle();
                }
                // Run after the align changes, so the none view deselects once a non-NONE align is
                // set.
                updateSelectedStates();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_edit_text_shadow_t, this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        colorSelectView = (TextColorSelectView) findViewById(R.id.color_select_view);
        blurSeekBar = (SeekBar) findViewById(R.id.seek_bar_blur);
        noneView = findViewById(R.id.title);
        radiusToggle = findViewById(R.id.time);
        alignContainer = (LinearLayout) findViewById(R.id.align_container);
        TextView shadowLabel = (TextView) findViewById(R.id.framework);
        shadowLabel.setTypeface(MyMovieApplication.TextFont);
        noneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the shadow. From NONE, the align for the bar's current position is
                // applied; otherwise NONE is set. The none view is set directly here rather than
                // through updateSelectedStates, so the radius toggle is left as it is.
                if (textSticker.getShadowAlign() == TextDrawer.SHADOWALIGN.NONE) {
                    textSticker.setPaintShadowLayer(TextDrawer.SHADOWALIGN.values()[blurSeekBar.getProgress() + 1]);
                    noneView.setSelected(false);
                } else {
                    textSticker.setPaintShadowLayer(TextDrawer.SHADOWALIGN.NONE);
                    noneView.setSelected(true);
                }
                colorSelectView.setNoneSelect(noneView.isSelected());
                colorSelectView.invalidate();
                if (editListener != null) {
                    editListener.onUpdateTextStyle();
                }
            }
        });

        radiusToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radius works as a switch. Exactly 0.001f counts as off, and turning it on
                // sets the pixel size of 2 dip. Any other value counts as on, so a tap from any
                // other radius sets 0.001f.
                if (textSticker.getRadiusShadow() == 0.001f) {
                    textSticker.setRadiusShadow(ScreenUtil.dip2px(getContext(), 2));
                    radiusToggle.setSelected(true);
                } else {
                    textSticker.setRadiusShadow(0.001f);
                    radiusToggle.setSelected(false);
                }
                if (editListener != null) {
                    editListener.onUpdateTextStyle();
                }
            }
        });
        // Default palette position, kept until setTextSticker finds a matching shadow color.
        colorSelectView.setSelectPos(9);
        colorSelectView.setListener(new TextColorSelectView.SelectListener() {
            @Override
            public void onSelectChange(int color) {
                if (textSticker != null) {
                    textSticker.setShadowColor(color);
                }
                // Choosing a color while the shadow is off also turns it on at the bar's current
                // align, so the picked color becomes visible.
                if (textSticker.getShadowAlign() == TextDrawer.SHADOWALIGN.NONE) {
                    textSticker.setPaintShadowLayer(TextDrawer.SHADOWALIGN.values()[blurSeekBar.getProgress() + 1]);
                }
                updateSelectedStates();
                if (editListener != null) {
                    editListener.onUpdateTextStyle();
                }
            }
        });
        addAlignDots();
    }

    private void updateSelectedStates() {
        // The none view is selected only while the align is NONE, and the palette mirrors it.
        if (textSticker.getShadowAlign() == TextDrawer.SHADOWALIGN.NONE) {
            noneView.setSelected(true);
        } else {
            noneView.setSelected(false);
        }
        colorSelectView.setNoneSelect(noneView.isSelected());
        colorSelectView.invalidate();

        // radiusToggle is selected while the radius is on, the reverse of noneView.
        if (textSticker.getRadiusShadow() == 0.001f) {
            radiusToggle.setSelected(false);
        } else {
            radiusToggle.setSelected(true);
        }
    }

    private void addAlignDots() {
        // Adds blurSeekBar.getMax() + 1 dots, one for each progress value from 0 to max; for
        // example, a max of 4 gives 5 dots.
        for (int i = 0; i <= (blurSeekBar.getMax()); i++) {
            FrameLayout dotFrame = new FrameLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(2131165681);

            // 创建布局参数对象
            int dotDiameter = ScreenUtil.dip2px(getContext(), 4);
            // Each dot is a 4 dip square centered in its frame, so its place depends only on the
            // frame's share of the container.
            FrameLayout.LayoutParams dotLayoutParams = new FrameLayout.LayoutParams(dotDiameter, dotDiameter);
            dotLayoutParams.gravity = Gravity.CENTER;
            // 将图标添加到布局中
            dotFrame.addView(imageView, dotLayoutParams);

            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Equal weights give each frame the same share of the container's space, so the dots
            // are evenly spaced.
            frameParams.weight = 1;
            alignContainer.addView(dotFrame, frameParams);
        }
    }
}
