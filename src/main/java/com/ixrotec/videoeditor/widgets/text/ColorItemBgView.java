/*
 * Edits the background behind a text sticker's text: its color or none, its opacity, its corner
 * roundness and a filling on/off switch. initViews inflates the layout and wires the palette, none
 * view and filling switch once. setTextSticker copies the sticker's current values into these
 * controls and then attaches the seek-bar listeners. After that, every user change is written
 * straight to the sticker and reported through the edit listener so the caller can refresh.
 * updateNoneSelected and updateValueTexts keep the none indicator and the number labels in step
 * with the sticker and the bars.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.animtext.AnimTextSticker;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class ColorItemBgView extends FrameLayout {
    private TextColorSelectView colorSelectView;
    private SeekBar alphaSeekBar;
    private SeekBar roundSeekBar;
    private View noneView;
    private AnimTextSticker textSticker;
    private BaseTextEditView.EditListener editListener;
    /**
     * Local copy of the sticker's text-background-filling flag. The off image toggles it even when
     * no sticker is bound, and setTextSticker reloads it from the sticker.
     */
    private boolean backgroundFilling = false;
    private ImageView offImageView;
    private TextView roundValueText;
    private TextView alphaValueText;

    public ColorItemBgView(Context context) {
        super(context);
        initViews();
    }

    public ColorItemBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public void setBaseTextEditListener(BaseTextEditView.EditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Binds the sticker and copies its state into the controls. The listeners below capture the
     * parameter, not the field, so the previous sticker's listeners are detached first.
     */
    public void setTextSticker(final AnimTextSticker textSticker) {
        this.textSticker = textSticker;
        // Cleared before the setProgress calls below, so restoring the sticker's values does not
        // fire onProgressChanged, write the same values back and notify the edit listener.
        alphaSeekBar.setOnSeekBarChangeListener(null);
        roundSeekBar.setOnSeekBarChangeListener(null);

        // Selects the first palette entry whose parsed color equals the sticker's background color
        // exactly. If none match, the palette keeps its previous position, which starts at 9 from
        // initViews.
        for (int i = 0; i < TextColorSelectView.colors.length; i++) {
            if (textSticker.getBgColor() == Color.parseColor(TextColorSelectView.colors[i])) {
                colorSelectView.setSelectPos(i);
                break;
            }
        }
        updateNoneSelected();

        alphaSeekBar.setProgress(textSticker.getBgAlpha());
        // Roundness is read through px2dip here and written back through dip2px in the listener,
        // so the bar and its label show the converted value rather than the sticker's raw number.
        roundSeekBar.setProgress(ScreenUtil.px2dip(getContext(), textSticker.getBgRound()));
        updateValueTexts();
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSticker.setBgAlpha(seekBar.getProgress());
                if (editListener != null) {
                    editListener.onUpdateTextStyle();
                }
                updateValueTexts();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        roundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSticker.setBgRound(ScreenUtil.dip2px(getContext(), seekBar.getProgress()));
                if (editListener != null) {
                    editListener.onUpdateTextStyle();
                }
                updateValueTexts();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The off image follows this flag, using the same two resources as its click handler.
        backgroundFilling = textSticker.isTextBackgroundFilling();
        if(backgroundFilling){
            offImageView.setImageResource(2131493194);
        }else{
            offImageView.setImageResource(2131493195);
        }
    }

    /**
     * A background color of 0 counts as no background: the none view is selected, the palette is
     * told to show its none state, and it is redrawn to show the change.
     */
    private void updateNoneSelected() {

        if (textSticker.getBgColor() == 0) {
            noneView.setSelected(true);

        } else {
            noneView.setSelected(false);
        }
        colorSelectView.setNoneSelect(noneView.isSelected());

        colorSelectView.invalidate();
    }

    private void updateValueTexts() {
        if (alphaSeekBar == null || roundSeekBar == null) {
            return;
        }
        // Roundness is shown as the raw bar position, in the same unit setTextSticker loaded it
        // in.
        roundValueText.setText(roundSeekBar.getProgress()+"");
        float progress = alphaSeekBar.getProgress();
        // Alpha is shown as a rounded percentage of 255: progress 128 gives 128 / 255 × 100 ≈
        // 50.2, shown as 50%.
        alphaValueText.setText( Math.round(progress / 255.0F * 100.0F) + "%");
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_edit_text_bg_t, this, true);
        // Registering a listener makes the panel clickable, so taps on its empty areas are
        // consumed here instead of reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        alphaSeekBar = (SeekBar) findViewById(R.id.opacity);
        roundSeekBar = (SeekBar) findViewById(R.id.round);
        TextView opacityLabel = (TextView) findViewById(R.id.filling);
        opacityLabel.setTypeface(MyMovieApplication.TextFont);
        TextView roundLabel = (TextView) findViewById(R.id.shape);
        roundLabel.setTypeface(MyMovieApplication.TextFont);
        alphaValueText = (TextView) findViewById(R.id.bor_T);
        roundValueText = (TextView) findViewById(R.id.shadow_T);
        alphaValueText.setTypeface(MyMovieApplication.TextFont);
        roundValueText.setTypeface(MyMovieApplication.TextFont);
        colorSelectView = (TextColorSelectView) findViewById(R.id.color_select_view);
        // Default palette position, kept until setTextSticker finds a matching color.
        colorSelectView.setSelectPos(9);
        noneView = findViewById(R.id.textinput_error);
        noneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the background. Color 0 turns it off, and turning it back on uses the
                // palette's current color, so the last chosen color returns.
                if (textSticker != null) {
                    if (textSticker.getBgColor() == 0) {
                        textSticker.setBgColor(colorSelectView.getNowColor());
                    } else {
                        textSticker.setBgColor(0);
                    }
                    updateNoneSelected();
                }
                if(editListener!=null){
                    editListener.onUpdateTextStyle();
                }
            }
        });

        offImageView = (ImageView) findViewById(R.id.off);
        offImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and image change even with no sticker bound; the sticker is updated
                // only when one is set.
                backgroundFilling = !backgroundFilling;
                if(backgroundFilling){
                    offImageView.setImageResource(2131493194);
                }else{
                    offImageView.setImageResource(2131493195);
                }
                if (textSticker != null) {
                    textSticker.setTextBackgroundFilling(backgroundFilling);
                }
                if(editListener!=null){
                    editListener.onUpdateTextStyle();
                }
            }
        });
        colorSelectView.setListener(new TextColorSelectView.SelectListener() {
            @Override
            public void onSelectChange(int color) {
                // Picking a color replaces the background color, and updateNoneSelected then
                // clears the none state for any nonzero color.
                if (textSticker != null) {
                    textSticker.setBgColor(color);
                }
                updateNoneSelected();
                if(editListener!=null){
                    editListener.onUpdateTextStyle();
                }
            }
        });
    }
}
