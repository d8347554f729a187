/*
 * Lists the text animations from BaseTextAnimManager in a six-column grid and applies the tapped
 * one to the current sticker. The sticker and video project must be set before any tap, because
 * the click handler reads both. The edit listener is optional; when it is set, it is asked to
 * preview the animation and is given its name.
 */
package com.ixrotec.videoeditor.widgets.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.resources.BaseTextAnimManager;
import com.mobi.giphy.R;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.animtext.AnimTextSticker;
import mobi.charmer.animtext.resources.AnimTextRes;
import mobi.charmer.ffplayerlib.core.VideoProject;

public class BaseTextAnimView extends FrameLayout {
    private AnimTextAdapter animAdapter;
    private RecyclerView recyclerView;
    private AnimTextSticker textSticker;
    private VideoProject videoProject;

    private BaseTextEditView.EditListener editListener;

    public void setBaseTextEditListener(BaseTextEditView.EditListener listener) {
        editListener = listener;
    }

    /**
     * The animation is rebuilt at the project's frame rate and the style is refreshed before the
     * listener previews it, so the preview uses the new animation. The preview call passes false
     * for isCharAnim.
     */
    private AnimTextAdapter.OnAnimClickListener animSelectListener = animRes -> {
        textSticker.changeAnimation(animRes.getAnimClass(), videoProject.getFrameRate());
        textSticker.updateTextStyle();
        if (editListener != null) {
            editListener.onStartPreviewAnim(textSticker, false, animRes);
            editListener.onClickAnim(animRes.getName());
        }
    };

    public void setTextSticker(AnimTextSticker sticker) {
        textSticker = sticker;
    }

    public void setVideoProject(VideoProject project) {
        videoProject = project;
    }

    public BaseTextAnimView(Context context) {
        super(context);
        initView();
    }

    public BaseTextAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.base_text_anim, this, true);

        // An empty click listener makes the panel clickable, so taps on its blank areas are
        // consumed and do not reach views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        TextView textView = findViewById(R.id.apply_all_tv);
        textView.setTypeface(MyMovieApplication.TextFont);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setNestedScrollingEnabled(false);
        BaseTextAnimManager animManager = BaseTextAnimManager.getInstance(getContext());
        List<AnimTextRes> animTextRes = new ArrayList<>();
        // Each resource is fetched by index and cast to AnimTextRes, so the manager must hold only
        // that type.
        for (int i = 0; i < animManager.getCount(); i++) {
            animTextRes.add((AnimTextRes) animManager.getRes(i));
        }

        animAdapter = new AnimTextAdapter(getContext(), animTextRes);
        recyclerView.setAdapter(animAdapter);
        animAdapter.setOnAnimClickListener(animSelectListener);
    }
}
