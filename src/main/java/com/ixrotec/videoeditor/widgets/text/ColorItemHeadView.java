/*
 * Edits a text sticker's main text: its color, size and opacity, plus a border color with an
 * on/off toggle. setTextSticker loads all of these from the sticker into two palettes and two seek
 * bars. It then attaches listeners that write user changes back to that sticker and ask the edit
 * listener to refresh. The size bar stores the size above a fixed base in tenths of an sp, and
 * updateValueTexts turns both bar positions into label text. initViews must run first, because it
 * sets up the views and the base size that setTextSticker reads.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.animtext.AnimTextSticker;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class ColorItemHeadView extends FrameLayout {
    private TextColorSelectView colorSelectView;
    private SeekBar sizeSeekBar;
    private SeekBar alphaSeekBar;
    private BaseTextEditView.EditListener editListener;
    /**
     * Pixel size of 10 sp, set in initViews. This is the text size at size-bar progress 0.
     */
    private int baseTextSize;
    private AnimTextSticker textSticker;
    private TextView sizeValueText;
    private TextView alphaValueText;
    private TextColorSelectView borderColorSelect;
    private View borderNoneView;

    public ColorItemHeadView(Context context) {
        super(context);
        initViews();
    }

    public ColorItemHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public void setBaseTextEditListener(BaseTextEditView.EditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Binds the sticker and restores the controls. The listeners below capture the parameter, not
     * the field, so the previous sticker's listeners are detached before the restore.
     */
    public void setTextSticker(final AnimTextSticker textSticker) {
        this.textSticker = textSticker;
        sizeSeekBar.setOnSeekBarChangeListener(null);
        alphaSeekBar.setOnSeekBarChangeListener(null);
        // Progress is the size above the base, converted to sp and scaled by 10. A sticker sized
        // at the base plus the pixels of 5 sp gives 5 × 10 = 50. px2sp yields an int here, so a
        // restored position always lands on a whole sp.
        int progress = ScreenUtil.px2sp(getContext(), textSticker.getTextSize() - baseTextSize) * 10;
        sizeSeekBar.setProgress(progress);

        alphaSeekBar.setProgress(textSticker.getTextAlpha());
        updateValueTexts();

        // Exact match of the text color against the palette. With no match, the previous position,
        // initially 0, stays.
        for (int i = 0; i < TextColorSelectView.colors.length; i++) {
            if (textSticker.getTextColor() == Color.parseColor(TextColorSelectView.colors[i])) {
                colorSelectView.setSelectPos(i);
                break;
            }
        }

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (textSticker != null) {
                    // The inverse of the restore: progress 50 adds sp2px of 5.0 sp to the base, so
                    // the bar moves in 0.1 sp steps. Only this listener calls updateTextStyle on
                    // the sticker.
                    textSticker.setTextSize(baseTextSize + ScreenUtil.sp2px(getContext(), seekBar.getProgress() / 10f));
                    textSticker.updateTextStyle();
                    updateValueTexts();
                }
                if (editListener != null) {
                    editListener.onUpdateTextStyle();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar holds the raw alpha value, which the label shows as a percentage of 255.
                textSticker.setTextAlpha(seekBar.getProgress());
                updateValueTexts();
                if (editListener != null) {
                    editListener.onUpdateTextStyle();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The same exact-match lookup, applied to the border palette.
        for (int i = 0; i < TextColorSelectView.colors.length; i++) {
            if (textSticker.getBorderColor() == Color.parseColor(TextColorSelectView.colors[i])) {
                borderColorSelect.setSelectPos(i);
                break;
            }
        }


        // The border none view and the palette's none state show the inverse of isUseBorder.
        borderNoneView.setSelected(!textSticker.isUseBorder());

        borderColorSelect.setNoneSelect(!textSticker.isUseBorder());

        borderColorSelect.invalidate();

        // Registered on every bind rather than in initViews, so each call replaces the previous
        // listener with one holding the new sticker.
        borderColorSelect.setListener(new TextColorSelectView.SelectListener() {
            @Override
            public void onSelectChange(int color) {
                if (textSticker != null) {
                    // Picking a border color turns the border on, then both none indicators are
                    // re-derived from the sticker.
                    textSticker.setUseBorder(true);
                    borderNoneView.setSelected(!textSticker.isUseBorder());
                    borderColorSelect.setNoneSelect(!textSticker.isUseBorder());
                    borderColorSelect.invalidate();
                    textSticker.setBorderColor(color);
                }
                if (editListener != null) {
                    editListener.onUpdateTextStyle();
                }
            }
        });

    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_edit_text_head_t, this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        colorSelectView = (TextColorSelectView) findViewById(R.id.color_select_view);
        // The text palette starts at position 0, while the border palette gets no default position
        // here.
        colorSelectView.setSelectPos(0);
        borderColorSelect = (TextColorSelectView) findViewById(R.id.border_color_select_view);
        TextView sizeLabel = (TextView) findViewById(R.id.size);
        sizeLabel.setTypeface(MyMovieApplication.TextFont);
        TextView borderLabel = (TextView) findViewById(2131231793);
        borderLabel.setTypeface(MyMovieApplication.TextFont);

        sizeSeekBar = (SeekBar) findViewById(R.id.size_seek_bar);
        alphaSeekBar = (SeekBar) findViewById(R.id.opacity_seek_bar);
        sizeValueText = (TextView) findViewById(R.id.s_T);
        alphaValueText = (TextView) findViewById(R.id.o_T);

        borderNoneView=findViewById(R.id.textinput_helper_text);
        borderNoneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textSticker != null) {
                    // Flips the border flag and redraws the border palette from the sticker's new
                    // state.
                    textSticker.setUseBorder(!textSticker.isUseBorder());
                    borderNoneView.setSelected(!textSticker.isUseBorder());
                    borderColorSelect.setNoneSelect(!textSticker.isUseBorder());
                    borderColorSelect.invalidate();
                }
                if(editListener!=null){
                    editListener.onUpdateTextStyle();
                }
            }
        });
        sizeValueText.setTypeface(MyMovieApplication.TextFont);
        alphaValueText.setTypeface(MyMovieApplication.TextFont);
        // Set before any setTextSticker call can read it, because constructors run initViews
        // first.
        baseTextSize = ScreenUtil.sp2px(getContext(), 10);
        colorSelectView.setListener(new TextColorSelectView.SelectListener() {
            @Override
            public void onSelectChange(int color) {

                if (textSticker != null) {
                    textSticker.setTextColor(color);
                }
                if (editListener != null) {
                    editListener.onUpdateTextStyle();
                }
            }
        });
    }

    private void updateValueTexts() {
        if (sizeSeekBar == null || alphaSeekBar == null) {
            return;
        }
        // Shows the size in whole sp: (progress + 100) / 10 adds the 10 sp base in tenths, and
        // integer division drops the fraction. For example, progress 57 shows 15.
        sizeValueText.setText((sizeSeekBar.getProgress() + 100) / 10 + "");
        float progress = alphaSeekBar.getProgress();
        // For example, progress 255 gives 100% and progress 64 gives 25.1, shown as 25%.
        alphaValueText.setText(Math.round(progress / 255.0F * 100.0F) + "%");
    }
}
