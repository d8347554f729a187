/*
 * Edit panel for one audio part, built around a PartOperateView that holds the part's operation
 * items. The added volume item toggles an AudioVolumeAdjustView inside the container and hides the
 * caller's original view while it is open; on closing it, a changed volume is saved to the draft
 * through ProjectDraftHolder. show binds the project, part and original view and must run before
 * the volume item is used, since toggleVolumeView reads them.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.charmer.ffplayerlib.part.AudioEffectPart;
import mobi.charmer.ffplayerlib.part.AudioPart;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class AudioPartEditView extends FrameLayout{
    private PartOperateView operateView;
    private AudioPart part;
    private VideoProject timeline;

    private FrameLayout container;
    private AudioVolumeAdjustView volumeView;
    private View originalView;

    /**
     * Opens the volume panel for the current part if none is open, otherwise closes it and shows
     * the original view again.
     */
    private void toggleVolumeView(){
        if(volumeView==null) {
            volumeView = new AudioVolumeAdjustView(getContext());
            setShowAnimToView(volumeView);
            volumeView.setPart(part);
            container.addView(volumeView);
            originalView.setVisibility(GONE);
        }else {
            // The draft is written only when the slider moved, so opening and closing without a
            // change saves nothing.
            if(volumeView.isChanged()){
                ProjectDraftHolder.SaveMementosToDraft(timeline,null);
            }
            setHideAnimToView(volumeView);
            container.removeAllViews();
            volumeView=null;
            originalView.setVisibility(VISIBLE);
        }
    }

    private void initView(){
        LayoutInflater inflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_audio_edit, this, true);

        container = (FrameLayout) findViewById(R.id.fl_container);

        operateView =findViewById(R.id.op_view);

        // addTextItem returns the item view; only its image gets the half-dp padding.
        ImageView image=operateView.addTextItem(R.drawable.op_item_audio, R.string.edit_music_volume_text, new OnClickListener() {
            @Override
            public void onClick(View v) {// mostrar/ocultar el control de ajuste de volumen
                toggleVolumeView();
            }
        }).findViewById(R.id.button_image);
        int padding = ScreenUtil.dip2px(getContext(), .5f);
        image.setPadding(padding,padding,padding,padding);
    }

    /**
     * Passes to operateView.performTopClick, the same call show makes to close an open volume
     * panel.
     */
    public void release(){
        operateView.performTopClick();
    }

    /**
     * @param project proyecto actual
     * @param audio parte de audio a editar
     * @param original Vista que debe ocultarse cuando se muestra el control de volumen
     */
    public void show(VideoProject project, AudioPart audio,View original){
        // If a volume panel from the previous part is still open, it is closed first (with its item
        // selection), saving its change before the part is switched.
        if(part!=null && volumeView!=null){
            operateView.performTopClick();
        }

        // quitar el elemento de dividir para los efectos de audio
        if(audio instanceof AudioEffectPart){
            // The hasSplitItem check keeps repeated shows of effect parts from removing the item
            // twice.
            if(operateView.hasSplitItem()){
                operateView.removeSplitItem();
            }
        }
        originalView=original;
        part=audio;
        timeline=project;
        // The operate view gets the new part before its item widths are recomputed for the current
        // item set.
        operateView.setPart(audio);

        operateView.updateItemWidth();
    }

    public void setPartOperateListener(PartOperateView.PartOperateListener listener){
        operateView.setPartOperateListener(listener);
    }

    public AudioPartEditView(Context context) {
        super(context);
        initView();
    }

    public AudioPartEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Animations run only when MyMovieApplication.isHighPhone is true.
     */
    private void setHideAnimToView(View view) {
        if (null == view) {
            return;
        }
        if (MyMovieApplication.isHighPhone) {
            Animation anim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.bottom_anim_close_3);
            view.clearAnimation();
            view.setAnimation(anim);
        }
    }

    private void setShowAnimToView(View view) {
        if (null == view) {
            return;
        }
        if (MyMovieApplication.isHighPhone) {
            Animation anim = AnimationUtils.loadAnimation(getContext(),
                    R.anim.bottom_anim_in_2);
            view.clearAnimation();
            view.setAnimation(anim);
        }
    }
}
