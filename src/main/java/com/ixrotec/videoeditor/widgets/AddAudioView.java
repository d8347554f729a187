/*
 * Shows an add-audio panel with buttons for online music, local music, audio effects and voice
 * recording, plus a top strip that acts as back. Online and local clicks go straight to the
 * AddAudioListener, while effects and recording open a sub-panel inside the container and record
 * it in currentView. hidePanel closes that sub-panel, or, when none is open, hands the back action
 * to the PartOperateListener. While the recorder is open the music stream is muted through
 * AudioManager. It is unmuted when the recorder closes or when the host pauses or resumes.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.RecorderAudioPart;
import mobi.charmer.ffplayerlib.resource.MusicRes;

public class AddAudioView extends FrameLayout implements View.OnClickListener {

    private FrameLayout container;
    private View topView,effectsButton;
    private View onlineMusicButton,localMusicButton,recorderButton;
    /**
     * The sub-panel on screen, or null when only the buttons show; hidePanel reads it to choose
     * between closing that sub-panel and leaving the whole view.
     */
    private View currentView;
    private RecorderView recorderView;
    private AudioEffectsView effectsView;
    private AudioManager audioManager;
    /**
     * Music stream volume read each time the recorder opens; below Android M toggleMute restores
     * it when unmuting, e.g. a saved 7 goes 7, then 0, then back to 7.
     */
    private int savedVolume;

    private AddAudioListener listener;
    private PartOperateView.PartOperateListener partOperateListener;

    private Handler handler=new Handler();
    private VideoProject project;
    /**
     * Playback time handed to the recorder when it opens; setProject and setPlayNowTime update it,
     * setProgress does not.
     */
    private long playNowTime;

    /**
     * Opens the effects sub-panel once; a second call while it is open returns at once. Playback
     * is paused first, and both callbacks of the new view end by closing it through hidePanel,
     * after a chosen effect has been passed on.
     */
    private void showEffects(){
        if (effectsView!=null) return;
        if(listener!=null){
            listener.onPausePlay();
        }
        effectsView=new AudioEffectsView(getContext(), new AudioEffectsView.AudioEffectsListener() {
            @Override
            public void onAddAudioEffect(MusicRes music) {
                if(listener!=null){
                    listener.onAddAudioEffect(music);
                }
                hidePanel();
            }

            @Override
            public void onBack() {
                hidePanel();
            }
        });

        // currentView must be set before the view is added so that the top strip and back actions
        // close this sub-panel instead of the whole view.
        currentView = effectsView;
        setShowAnimToView(currentView);
        container.addView(effectsView);
    }

    /**
     * Opens the recorder sub-panel once, pausing playback and hiding the multi-track view, then
     * binds the project, relays the recorder callbacks to the AddAudioListener and mutes the music
     * stream if it is audible.
     */
    private void showRecorder(){
        if (recorderView!=null) return;
        if(listener!=null){
            listener.onPausePlay();
        }

        if(listener!=null){
            listener.onGoneMultipleTracksView(true);
        }
        recorderView =new RecorderView(getContext());
        // project and playNowTime come from setProject or setPlayNowTime and must be set
        // before the recorder is opened.
        recorderView.bindPlayer(project,playNowTime);
        recorderView.setListener(new RecorderView.RecorderListener() {
            @Override
            public void onRecordFinished(RecorderAudioPart part, String fileName, String audioPath) {
                if(listener!=null){
                    listener.onRecorderComplete(part,fileName,audioPath);
                }
            }

            @Override
            public void moveFrameNumber(int number) {
                if(listener!=null){
                    listener.moveFrameNumber(number);
                }
            }

            @Override
            public void noPermissions(){
                if(listener!=null){
                    listener.noPermissions();
                }
            }

            // Back from the recorder pauses, closes the panel and shows the multi-track view
            // again; hideRecorder already sends the same false, so the listener gets it twice.
            @Override
            public void onBack() {
                if(listener!=null){
                    listener.onPausePlay();
                }
                hidePanel();
                if(listener!=null){
                    listener.onGoneMultipleTracksView(false);
                }
            }

            @Override
            public void onLockPlay(boolean needUnlock) {
                if(listener!=null){
                    listener.onLockPlay(needUnlock);
                }
            }

            @Override
            public void onStartPlay() {
                if(listener!=null){
                    listener.onStartPlay();
                }
            }

            @Override
            public void onPausePlay() {
                if(listener!=null){
                    listener.onPausePlay();
                }
            }
        });

        currentView = recorderView;
        setShowAnimToView(currentView);
        container.addView(recorderView);

        // The position is applied right away and again 100 ms later; the delayed task checks
        // recorderView because the recorder may have been closed by then.
        recorderView.setProgress(playNowTime);
        handler.postDelayed(() -> {
            if (recorderView!=null)recorderView.setProgress(playNowTime);
        },100);

        // cargar el audio actual, para restaurarlo cuando se cierre la entrada de sonido
        audioManager= (AudioManager) MyMovieApplication.context.getSystemService(Context.AUDIO_SERVICE);
        // audioManager is first assigned here, so isVolumeMuted and toggleMute must not run
        // before a recorder has been opened.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // si el volumen no es cero, conmutar el silencio de la música
        if( !isVolumeMuted() ){
            // Here the music is audible, so it gets muted while the recorder is shown.
            toggleMute();
        }

    }

    // conmuta el silencio de la música; en versiones antiguas alterna entre cero y el volumen guardado
    private void toggleMute(){
        // Returns quietly while audioManager is still null.
        if(audioManager==null)return;
        try {
            // From Android M the stream's own mute state is flipped; flags 0 asks for no volume
            // UI.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                audioManager.adjustSuggestedStreamVolume (AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.STREAM_MUSIC, 0);
            }else {
                // Before M there is no toggle, so it is imitated: a volume above 0 is set to 0,
                // and 0 is set back to savedVolume, with the feedback sound flag.
                if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)>0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
                }else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,savedVolume,AudioManager.FLAG_PLAY_SOUND);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the effect fragments and empties the container; with no effects view it only clears
     * the field, so hidePanel can call it every time.
     */
    private void hideEffects(){
        if(effectsView!=null){
            effectsView.release();

            container.removeAllViews();
        }
        effectsView=null;
    }

    /**
     * Undoes showRecorder: unmutes, resets the recorder and empties the container. The listener
     * calls at the end run even when no recorder is open, so closing the effects panel also shows
     * the multi-track view and unlocks playback.
     */
    private void hideRecorder(){
        if(recorderView!=null){

            //realizar una operación de restauración del volumen.
            if(audioManager!=null){
                // Unmute only when muted, since toggling an audible stream would mute it instead.
                if( isVolumeMuted() ){
                    toggleMute();
                }
            }
            recorderView.resetRecording();

            container.removeAllViews();
        }
        recorderView =null;


        if(listener!=null){
            listener.onGoneMultipleTracksView(false);
            listener.onLockPlay(true);
        }
    }

    /**
     * Back handling with two levels: the first call closes the open sub-panel, and the next one,
     * with currentView null, reports back to the PartOperateListener. Playback is paused in both
     * cases.
     */
    private void hidePanel(){
        if(listener!=null){
            listener.onPausePlay();
        }
        if(currentView==null){
            if(partOperateListener!=null){//cerrar
                partOperateListener.onBack();
            }
        }else {
            setHideAnimToView(currentView);
            hideEffects();
            // Both hide methods run whatever is shown; each copes with its own view being null.
            hideRecorder();
            currentView = null;
        }
    }

    public void close(){
        hidePanel();
    }

    /**
     * Inflates the panel into this view, sets the app font on the four labels and routes the top
     * strip and the four buttons to onClick.
     */
    private void initViews(){
        LayoutInflater inflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_add_audio, this, true);

        container = (FrameLayout) findViewById(R.id.fl_container);
        topView=findViewById(R.id.ln_top);
        onlineMusicButton=findViewById(R.id.search_mag_icon);
        localMusicButton=findViewById(R.id.save_scale_type);
        effectsButton=findViewById(R.id.home);
        recorderButton=findViewById(R.id.snackbar_text);


        TextView onlineLabel = (TextView) findViewById(R.id.audio_tv_bt);
        onlineLabel.setTypeface(MyMovieApplication.TextFont);
        TextView recordLabel = (TextView) findViewById(R.id.reocrder_voice_tv);
        recordLabel.setTypeface(MyMovieApplication.TextFont);
        TextView localLabel = (TextView) findViewById(R.id.audio_import_tv);
        localLabel.setTypeface(MyMovieApplication.TextFont);
        TextView effectsLabel = (TextView) findViewById(R.id.audio_effects_tv);
        effectsLabel.setTypeface(MyMovieApplication.TextFont);

        topView.setOnClickListener(this);
        onlineMusicButton.setOnClickListener(this);
        localMusicButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        recorderButton.setOnClickListener(this);
    }

    /**
     * Any music volume of 0 or below counts as muted; audioManager must already be set.
     */
    private boolean isVolumeMuted(){
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0;
    }
    /**
     * Exit animation, applied only when MyMovieApplication.isHighPhone is true; otherwise the view
     * is removed without one.
     */
    private void setHideAnimToView(View view) {
        if (null == view) {
            return;
        }
        if (MyMovieApplication.isHighPhone) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_anim_close_2);
            view.clearAnimation();
            view.setAnimation(anim);
        }
    }

    private void setShowAnimToView(View view) {
        if (null == view) {
            return;
        }
        if (MyMovieApplication.isHighPhone) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_anim_in_3);
            view.clearAnimation();
            view.setAnimation(anim);
        }
    }

    /**
     * When the host pauses with the recorder open, the recording is reset and the music stream is
     * unmuted if it is muted.
     */
    public void onPause() {
        if(recorderView!=null) {
            recorderView.resetRecording();

            // restore sound
            if(audioManager!=null){
                if( isVolumeMuted() ){
                    toggleMute();
                }
            }
        }

    }

    /**
     * On resume with the recorder open, recording is stopped and the stream unmuted if still
     * muted; muteIfRecording can mute it again.
     */
    public void onResume() {
        if(recorderView!=null) {
            recorderView.stopRecording();

            // restore sound
            if(audioManager!=null){
                if( isVolumeMuted() ){
                    toggleMute();
                }
            }
        }

    }

    /**
     * Mutes the music stream again only when a recorder is open and the stream is audible,
     * matching the step at the end of showRecorder.
     */
    public void muteIfRecording() {
        if(recorderView!=null) {
            if( null!=audioManager && !isVolumeMuted() ){
                toggleMute();
            }
        }
    }

    /**
     * Top strip closes, recorder and effects buttons open sub-panels, online and local buttons
     * only notify the listener; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ln_top:
                hidePanel();
                break;
            case R.id.snackbar_text:
                showRecorder();
                break;
            case R.id.home:
                showEffects();
                break;
            case R.id.search_mag_icon:
                if(listener!=null){
                    listener.onStartOnline();
                }
                break;
            case R.id.save_scale_type:
                if(listener!=null){
                    listener.onStartLocal();
                }
                break;
        }
    }

    public void setOnAddAudioListener(AddAudioListener listener){
        this.listener=listener;
    }

    public void setPartOperateListener(PartOperateView.PartOperateListener partOperateListener) {
        this.partOperateListener = partOperateListener;
    }

    public interface AddAudioListener{
        void onStartOnline();
        void onStartLocal();
        void onRecorderComplete(RecorderAudioPart part, String fileName, String audioPath);
        void onGoneMultipleTracksView(boolean isGone);
        void moveFrameNumber(int number);
        void noPermissions();
        void onAddAudioEffect(MusicRes musicRes);
        void onPausePlay();
        void onStartPlay();
        void onLockPlay(boolean needUnlock);
    }

    public AddAudioView(Context context) {
        super(context);
        initViews();
    }

    public AddAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Stores the time for a recorder opened later and also passes it to an open one.
     */
    public void setPlayNowTime(long nowTimeUs) {
        this.playNowTime=nowTimeUs;
        if(recorderView!=null){
            recorderView.setPlayNowTime(nowTimeUs);
        }
    }

    /**
     * Only reaches an open recorder; the stored playNowTime is left unchanged.
     */
    public void setProgress(long nowTimeUs) {
        if(recorderView!=null){
            recorderView.setProgress(nowTimeUs);
        }
    }

    /**
     * Stores the project and time that showRecorder binds to a new recorder; an already open
     * recorder is not updated.
     */
    public void setProject(VideoProject project,long playNowTime) {
        this.project = project;
        this.playNowTime =playNowTime;
    }

    /**
     * True while the recorder sub-panel is open, whether or not sound is being captured.
     */
    public boolean isRecording(){
        return recorderView!=null;
    }
}
