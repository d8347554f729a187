/*
 * Keeps a text sticker's spacing and two vertically stacked 0–100 seek bars in step.
 * setTextSticker loads the sticker's current values into the bars. After that, a move on either
 * bar writes both values back, restyles the sticker and notifies the edit listener.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import mobi.charmer.animtext.AnimTextSticker;

/** Spacing panel: letter spacing (0 to 1 em, in hundredths) and line spacing (0 to 100 px). */
public class ColorItemSpacingView extends LinearLayout {
    private final SeekBar letterSeekBar, lineSeekBar;
    private AnimTextSticker textSticker;
    private BaseTextEditView.EditListener editListener;
    /**
     * True only while setTextSticker moves the bars, so the progress callbacks that setProgress
     * fires do not write the same values straight back to the sticker.
     */
    private boolean restoring;

    public ColorItemSpacingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        letterSeekBar = addSeekBar();
        lineSeekBar = addSeekBar();
    }

    private SeekBar addSeekBar() {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(100);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (restoring || textSticker == null) return;
                // Both bars are read on every change, so moving either one re-applies both
                // spacings; a letter progress of 35 gives 0.35.
                textSticker.getTextDrawer().setLetterSpacing(letterSeekBar.getProgress() / 100f);
                textSticker.getTextDrawer().setLineSpacing(lineSeekBar.getProgress());
                textSticker.updateTextStyle();
                if (editListener != null) editListener.onUpdateTextStyle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void setBaseTextEditListener(BaseTextEditView.EditListener editListener) { this.editListener = editListener; }

    public void setTextSticker(AnimTextSticker textSticker) {
        this.textSticker = textSticker;
        restoring = true;
        // Rounds to whole hundredths: a stored 0.347 shows as 35 and is written back as 0.35 once
        // any bar moves.
        letterSeekBar.setProgress(Math.round(textSticker.getTextDrawer().getLetterSpacing() * 100));
        lineSeekBar.setProgress(Math.round(textSticker.getTextDrawer().getLineSpacing()));
        restoring = false;
    }
}
