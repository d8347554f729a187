/*
 * Inflates the text menu layout and turns its three taps (add text, add subtitle and back) into
 * calls on a single TextMenuListener. The listener is read at tap time, so setListener must run
 * before the user can tap.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

public class TextMenuView extends FrameLayout {

    private View addTextView;     //添加文字

    private View addSubtitleView;    //添加字幕

    /**
     * Receives every button action; only one can be registered, and setListener replaces it.
     */
    private TextMenuListener listener;

    public void setListener(TextMenuListener listener) {
        this.listener = listener;
    }

    public interface TextMenuListener {
        void addText();
        void addSubtitle();
        void onBack();
    }

    public TextMenuView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_text_menu, this,true);

            // The add-text and add-subtitle buttons are looked up under the ids textStart and
            // textSpacerNoTitle, which must exist in layout_text_menu.
            addTextView= findViewById(R.id.textStart);
            addSubtitleView= findViewById(R.id.textSpacerNoTitle);
            addTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.addText();
                }
            });
            addSubtitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.addSubtitle();
                }
            });
            findViewById(R.id.homeAsUp).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBack();
                }
            });
        // The same local variable is reused for both labels, and each gets the application-wide
        // font.
        TextView tv = (TextView) findViewById(R.id.addText);
        tv.setTypeface(MyMovieApplication.TextFont);
        tv = (TextView) findViewById(R.id.Subtitle);
        tv.setTypeface(MyMovieApplication.TextFont);
    }

}
