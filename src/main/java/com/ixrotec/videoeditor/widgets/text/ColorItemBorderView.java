/*
 * Lets the user turn a text sticker's border on or off and pick its color from the shared palette.
 * setTextSticker copies the sticker's border color and on/off flag into the palette and the none
 * view. Later taps write directly to the bound sticker and notify the edit listener so the caller
 * can refresh.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.animtext.AnimTextSticker;

public class ColorItemBorderView extends FrameLayout {
    private TextColorSelectView colorSelectView;
    private AnimTextSticker textSticker;
    private BaseTextEditView.EditListener editListener;
    private View noneView;

    public ColorItemBorderView(Context context) {
        super(context);
        initViews();
    }

    public ColorItemBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public void setBaseTextEditListener(BaseTextEditView.EditListener editListener) {
        this.editListener = editListener;
    }

    public void setTextSticker(AnimTextSticker textSticker) {
        this.textSticker = textSticker;

        for (int i = 0; i < TextColorSelectView.colors.length; i++) {
            // Exact match against each parsed palette color. With no match, the palette stays at
            // its previous position, which starts at 9.
            if (textSticker.getBorderColor() == Color.parseColor(TextColorSelectView.colors[i])) {
                colorSelectView.setSelectPos(i);
                break;
            }
        }


        // The none view and the palette's none state both show the inverse of isUseBorder, and the
        // palette is redrawn to show it.
        noneView.setSelected(!textSticker.isUseBorder());

        colorSelectView.setNoneSelect(!textSticker.isUseBorder());

        colorSelectView.invalidate();
    }


    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_edit_text_border_t, this, true);
        noneView = findViewById(R.id.textinput_helper_text);
        noneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textSticker != null) {
                    // Flips the border flag, then re-derives both none indicators from the sticker
                    // so they match it rather than the previous view state.
                    textSticker.setUseBorder(!textSticker.isUseBorder());
                    noneView.setSelected(!textSticker.isUseBorder());
                    colorSelectView.setNoneSelect(!textSticker.isUseBorder());
                    colorSelectView.invalidate();
                }
                if(editListener!=null){
                    editListener.onUpdateTextStyle();
                }
            }
        });

        colorSelectView = (TextColorSelectView) findViewById(R.id.color_select_view);
        colorSelectView.setSelectPos(9);
        colorSelectView.setListener(new TextColorSelectView.SelectListener() {
            @Override
            public void onSelectChange(int color) {
                if (textSticker != null) {
                    // Choosing any color turns the border on, so picking a color while the border
                    // is off both enables it and sets the color.
                    textSticker.setUseBorder(true);
                    noneView.setSelected(!textSticker.isUseBorder());
                    colorSelectView.setNoneSelect(!textSticker.isUseBorder());
                    colorSelectView.invalidate();
                    textSticker.setBorderColor(color);
                }
                if(editListener!=null){
                    editListener.onUpdateTextStyle();
                }
            }
        });
    }
}
