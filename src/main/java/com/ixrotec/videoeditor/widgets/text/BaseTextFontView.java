/*
 * Lists the fonts from InstaTextView.getTfList in a two-column grid. Tapping one sets it on the
 * sticker, refreshes the sticker's style and reports the update to the edit listener.
 * setTextSticker must be called before any tap, because the click handler uses the sticker
 * directly.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobi.giphy.R;

import mobi.charmer.animtext.AnimTextSticker;
import mobi.charmer.lib.instatextview.textview.InstaTextView;

public class BaseTextFontView extends FrameLayout {
    private FontListAdapter fontAdapter;
    private RecyclerView recyclerView;
    private AnimTextSticker textSticker;

    private BaseTextEditView.EditListener editListener;

    public void setBaseTextEditListener(BaseTextEditView.EditListener listener) {
        editListener = listener;
    }

    public void setTextSticker(AnimTextSticker sticker) {
        textSticker = sticker;

        int position = 0;
        // Compares by reference against each typeface in the list without stopping, so the last
        // match wins. With no match, the adapter's selection is left unchanged.
        for (Typeface tf : InstaTextView.getTfList()) {
            if (sticker.getTypeface() == tf) {
                fontAdapter.setSelection(position);
            }
            position++;
        }
    }

    public BaseTextFontView(Context context) {
        super(context);
        initView();
    }

    public BaseTextFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.base_text_font, this, true);

        // An empty listener makes the panel clickable, so taps on its gaps are consumed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        fontAdapter = new FontListAdapter(getContext());
        recyclerView.setAdapter(fontAdapter);

        fontAdapter.setOnFontClickListener(position -> {
            // The adapter position is used directly as an index into getTfList.
            textSticker.setTypeface(InstaTextView.getTfList().get(position));
            textSticker.updateTextStyle();
            if(editListener != null) {
                editListener.onUpdateTextStyle();
            }
        });
    }
}
