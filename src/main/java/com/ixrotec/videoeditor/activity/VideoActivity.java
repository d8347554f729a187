/*
 * Control comes from three bottom bars, and selectPart, called on a timeline tap, decides which of
 * them shows. Part edits (split, copy, delete, move) change the project's part list in place.
 * partsChanged then resets the preview and timeline and saves the draft. The play listener keeps
 * the time text, seek bar, timeline scroll and cut availability in step with playback. Sticker,
 * audio, look, photo and single-video tools live in helper classes. They open their views through
 * showPanel, which tracks one panel at a time in panelContainer. Back closes a panel first, then
 * the part selection, and only then leaves.
 */
package com.ixrotec.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrotec.videoeditor.view.VideoPlayView;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.AdjustProgressSeekBar;
import com.ixrotec.videoeditor.widgets.EditTracksPartView;
import com.ixrotec.videoeditor.widgets.PartOperateView;
import com.ixrotec.videoeditor.widgets.StickerFragment;
import com.ixrotec.videoeditor.widgets.PartPreviewView;
import com.ixrotec.videoeditor.widgets.PhotoEditBottomView;
import com.ixrotec.videoeditor.widgets.ResolutionDialog;
import com.ixrotec.videoeditor.widgets.VideoBottomView;
import com.ixrotec.videoeditor.widgets.VideoControlView;
import com.ixrotec.videoeditor.widgets.VideoEditBottomView;
import com.ixrotec.videoeditor.widgets.VideoProgressView;

import java.util.ArrayList;

import mobi.charmer.ffplayerlib.core.Part;
import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.core.VideoSource;
import mobi.charmer.ffplayerlib.mementos.ProjectDraft;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.charmer.ffplayerlib.part.ImageVideoPart;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.player.VideoPlayListener;
import mobi.charmer.lib.activity.FragmentActivityTemplate;
import mobi.charmer.lib.resource.WBRes;

/**
 * The editor. It opens a project from the gallery's chosen media (MixGalleryActivity's extras) or,
 * with project_type_key 4, from the current draft (ProjectDraftHolder); it previews it, shows the
 * parts on the timeline, edits them and keeps the draft up to date. Tool panels are added to
 * the panel container (showPanel / closePanel).
 */
public class VideoActivity extends FragmentActivityTemplate implements PartOperateView.PartOperateListener,
        StickerFragment.TemplateIconListener {
    /**
     * Value of the project_type_key extra that opens the current draft instead of gallery media;
     * save passes it on to ShareActivity too.
     */
    public static final int PROJECT_TYPE_DRAFT = 4;
    /** Length of a new photo part, ms. */
    private static final long PHOTO_TIME = 3000;
    /** A split needs this many frames on each side of the play position. */
    private static final int MIN_SPLIT_FRAMES = 3;

    /**
     * The project being edited; every edit changes it in place, and partsChanged or saveDraft
     * publish the change.
     */
    protected VideoProject project;
    protected VideoPlayView playView;
    protected VideoProgressView progressView;
    protected VideoBottomView bottomView;
    protected VideoEditBottomView partBottomView;
    protected PhotoEditBottomView photoBottomView;
    protected FrameLayout panelContainer;
    private VideoControlView controlView;
    private AdjustProgressSeekBar seekBar;
    /** The part chosen on the timeline, null when none. */
    protected VideoPart selectedPart;
    /**
     * The view now in panelContainer, null when none; showPanel and closePanel keep it in step
     * with the container.
     */
    private View panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        project = openProject(getIntent());
        // With no project or no parts there is nothing to edit, so the activity finishes before
        // any view is looked up; playView then stays null, which onPause and onDestroy check.
        if (project == null || project.getVideoPartSize() == 0) {
            finish();
            return;
        }
        playView = findViewById(R.id.editor_play_view);
        progressView = findViewById(R.id.editor_progress);
        bottomView = findViewById(R.id.editor_bottom);
        partBottomView = findViewById(R.id.editor_part_bottom);
        photoBottomView = findViewById(R.id.editor_photo_bottom);
        panelContainer = findViewById(R.id.editor_panel_container);
        controlView = findViewById(R.id.editor_control);
        seekBar = findViewById(R.id.editor_seek_bar);

        playView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void playTime(long time, String progressText) {
                controlView.setNowTime(progressText);
                long duration = project.getDuration();
                // The seek bar runs from 0 to 1000: 15000 ms of a 60000 ms project gives 250. An
                // empty project gives 0 instead of dividing by zero.
                seekBar.setProgress(duration == 0 ? 0 : (int) (time * 1000 / duration));
                // The timeline is scrolled here only during playback; while paused, seekTo and the
                // user's own scrolling place it.
                if (!playView.isPaused()) progressView.scrollToFrame(playView.getNowFrameNumber());
                updateCutEnable();
                // audioTools is made the first time the audio panel opens, so it may still be
                // null.
                if (audioTools != null) audioTools.follow(time);
            }

            @Override
            public void stop() {
                showPlayIcon(true);
            }
        });
        controlView.setOnClickListener(v -> {
            if (playView.isPaused()) play(); else pause();
        });
        seekBar.setListener(new AdjustProgressSeekBar.AdjustProgressListener() {
            @Override
            public void onStartTracking(int progress) { pause(); }

            // The reverse of the mapping above: progress 250 in a 60000 ms project seeks to 15000
            // ms.
            @Override
            public void onProgressChanged(int progress) { seekTo(project.getDuration() * progress / 1000); }

            @Override
            public void onStopTracking(int progress) { }
        });
        progressView.setActivity(this);
        stickerTools = new StickerTools(this);
        // Scrolling the timeline shows the frame under it in the preview.
        progressView.setListener(frame -> playView.setPreviewFrameNumber(frame));
        bottomView.setOnClickListener(this::onToolClick);
        partBottomView.setOnClickListener(this::onPartToolClick);
        photoBottomView.setOnClickListener(this::onPhotoToolClick);
        findViewById(R.id.editor_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.editor_save).setOnClickListener(v -> save());
        refreshProject();
        // A project built from gallery media is stored as a draft at once; a reopened draft is
        // saved again only when it changes.
        if (getIntent().getIntExtra("project_type_key", 0) != PROJECT_TYPE_DRAFT) saveDraft();
        LookPanels.frameView(this);
    }

    /** A new project of the gallery's media in order, or the current draft's project. */
    private VideoProject openProject(Intent intent) {
        if (intent.getIntExtra("project_type_key", 0) == PROJECT_TYPE_DRAFT) {
            ProjectDraft draft = ProjectDraftHolder.GetProjectDraft();
            // With no current draft, or no memento in it, the result is null and onCreate
            // finishes.
            return draft == null || draft.getNowMemento() == null ? null : draft.getNowMemento().createProject();
        }
        ArrayList<String> paths = intent.getStringArrayListExtra(MixGalleryActivity.MEDIA_PATHS);
        ArrayList<String> types = intent.getStringArrayListExtra(MixGalleryActivity.MEDIA_TYPES);
        // Without media paths there is no project to build.
        if (paths == null) return null;
        // Opening new media drops the holder's current draft before this project is built and
        // saved.
        ProjectDraftHolder.SetProjectDraft(null);
        VideoProject project = new VideoProject();
        for (int i = 0; i < paths.size(); i++) {
            VideoSource source = new VideoSource();
            source.setPath(paths.get(i));
            // When types is given, it is read at the same index as paths; any item not typed
            // "photo" becomes a video part over all its frames.
            if (types != null && "photo".equals(types.get(i))) {
                // A photo lasts PHOTO_TIME in frames at its source's rate: at 30 fps, 3000 ms
                // gives 90 frames.
                project.addVideoPart(new ImageVideoPart(source, 0, (int) Math.round(PHOTO_TIME * source.getFrameRate() / 1000)));
            } else {
                project.addVideoPart(new VideoPart(source, 0, source.getFrameCount()));
            }
        }
        // The project's aspect ratio follows the first part's source.
        if (project.getVideoPartSize() > 0) project.setAspectRatio(project.getVideoPart(0).getVideoSource().getAspectRatio());
        return project;
    }

    public VideoPlayView getPlayView() { return playView; }

    public VideoProject getProject() { return project; }

    /** After the parts changed: timeline, total time, play position. */
    public void refreshProject() {
        playView.setVideoProject(project);
        // The timeline reports a tap on a part through selectPart.
        progressView.setProject(project, this::selectPart);
        progressView.scrollToFrame(playView.getNowFrameNumber());
        controlView.setTotalTime(playView.getTotalTimeText());
        updateCutEnable();
    }

    /** Saves the project as the newest memento of the current draft. */
    public void saveDraft() { ProjectDraftHolder.SaveMementosToDraft(project, null); }

    public void play() {
        playView.play();
        showPlayIcon(false);
    }

    public void pause() {
        playView.pause();
        showPlayIcon(true);
    }

    public void seekTo(long time) {
        playView.seekTo(time);
        progressView.scrollToFrame(playView.getNowFrameNumber());
    }

    private void showPlayIcon(boolean paused) {
        ((ImageView) controlView.findViewById(R.id.select_dialog_listview)).setImageResource(paused ? R.mipmap.bt_play : R.mipmap.icon_pause);
    }

    /** Adds a tool panel over the timeline and the tool bar, closing the one open before. */
    public void showPanel(View view) {
        // The panel open before is removed first, so only the newest one stays.
        closePanel();
        panel = view;
        panelContainer.addView(view);
    }

    public void closePanel() {
        if (panel != null) panelContainer.removeView(panel);
        panel = null;
    }

    public View getPanel() { return panel; }

    /** Shows the part's bar (video or photo), or the tool bar when part is null. */
    public void selectPart(VideoPart part) {
        closePanel();
        selectedPart = part;
        boolean photo = part instanceof ImageVideoPart;
        // One of the three bars shows: the tool bar with no part, the photo bar for an
        // ImageVideoPart, and the part bar for any other part.
        bottomView.setVisibility(part == null ? View.VISIBLE : View.GONE);
        partBottomView.setVisibility(part != null && !photo ? View.VISIBLE : View.GONE);
        photoBottomView.setVisibility(photo ? View.VISIBLE : View.GONE);
        updateCutEnable();
    }

    /** The selected part's start in the project, ms. */
    private double partStart(VideoPart part) {
        double t = 0;
        for (VideoPart p : project.getVideoParts()) {
            // The lengths of the parts before it are added up: parts of 4000 and 6000 ms put the
            // third at 10000. A part not in the project gets the total length.
            if (p == part) break;
            t += p.getLengthInTime();
        }
        return t;
    }

    /** The play position's frame within the selected part, or -1 when it cannot be split there. */
    private int splitFrame() {
        if (selectedPart == null) return -1;
        double t = playView.getPlayTime() - partStart(selectedPart);
        // Time into the part, times its speed, divided by its frame wait time: 2000 ms at speed 1
        // with a wait time of 40 gives frame 50.
        int frame = (int) Math.round(t * selectedPart.getPlaySpeedMultiple() / selectedPart.getFrameWaitTime());
        // Frames closer than MIN_SPLIT_FRAMES to either end give -1; a 100-frame part splits only
        // at frames 3 to 97.
        return frame >= MIN_SPLIT_FRAMES && frame <= selectedPart.getFrameLength() - MIN_SPLIT_FRAMES ? frame : -1;
    }

    private void updateCutEnable() {
        boolean enable = splitFrame() >= 0;
        partBottomView.setCutEnable(enable);
        // Only the part edit panel carries its EditTracksPartView as its tag, so only that panel's
        // cut item is updated here.
        if (panel != null && panel.getTag() instanceof EditTracksPartView) ((PartOperateView) panel.findViewById(R.id.part_operate_view)).setCutEnable(enable);
    }

    /** The seven tools of VideoBottomView. */
    private void onToolClick(View v) {
        // Playback pauses before any tool opens; the part and photo bars do the same.
        pause();
        int id = v.getId();
        if (id == R.id.multiply) showAudioPanel();
        else if (id == com.intuit.sdp.R.id.give_us_a_review_landmine_text_2) showCanvasPanel();
        else if (id == R.id.on) showFilterPanel();
        else if (id == R.id.native_ads_container) showEffectPanel();
        else if (id == R.id.tag_accessibility_pane_title) showStickerPanel();
        else if (id == R.id.textStart) showTextPanel();
        else if (id == R.id.scrollable) showTransitionPanel();
    }

    /** VideoEditBottomView: split (cut), copy, delete, edit, frame, adjust, filter, speed, reverse, reverse tool, move, done. */
    private void onPartToolClick(View v) {
        pause();
        int id = v.getId();
        if (id == R.id.later_button) split();
        else if (id == R.id.parallax) copy();
        else if (id == R.id.labeled) delete();
        else if (id == R.id.spacer) showPartEditPanel();
        else if (id == R.id.spread_inside) showFramePanel();
        else if (id == R.id.tabMode) showPartAdjustPanel();
        else if (id == R.id.on) showPartFilterPanel();
        else if (id == R.id.scrollView) showSpeedTool();
        else if (id == R.id.ll_more_app) showReverseTool();
        else if (id == R.id.reverse_tool) OneVideoTools.open(this, selectedPart, ReversedActivity.class);
        else if (id == R.id.largeLabel) move();
        else if (id == com.intuit.sdp.R.id.give_us_a_review_landmine_text_2) selectPart(null);
    }

    /** PhotoEditBottomView: copy, delete, duration, animation, frame, adjust, filter, move, done. */
    private void onPhotoToolClick(View v) {
        pause();
        int id = v.getId();
        if (id == R.id.parallax) copy();
        else if (id == R.id.labeled) delete();
        else if (id == R.id.groups) showPhotoDurationPanel();
        else if (id == R.id.titleDividerNoCustom) showPhotoAnimPanel();
        else if (id == R.id.spread_inside) showFramePanel();
        else if (id == R.id.scrollView) showPartAdjustPanel();
        else if (id == R.id.on) showPartFilterPanel();
        else if (id == R.id.ll_more_app) move();
        else if (id == com.intuit.sdp.R.id.give_us_a_review_landmine_text_2) selectPart(null);
    }

    private AudioTools audioTools;

    /** Music, recording and sound effects (AddAudioView), and the audio parts' edit bar. */
    protected void showAudioPanel() {
        // Made on first use and kept, so its state lasts between openings of the panel.
        if (audioTools == null) audioTools = new AudioTools(this);
        audioTools.showAudioPanel();
    }

    protected void showCanvasPanel() { LookPanels.showCanvas(this); }

    protected void showFilterPanel() { LookPanels.showFilterBar(this, LookPanels.playPart(this)); }

    protected void showEffectPanel() { LookPanels.showEffects(this); }

    protected void showStickerPanel() { stickerTools.showStickerPanel(); }

    private StickerTools stickerTools;

    @Override
    public void onTemplateIconItemClick(WBRes res) { stickerTools.addSticker(res); }

    @Override
    public void onItemDelBtnClick(int position) { stickerTools.removeSticker(position); }

    @Override
    public void onItemAddClick() { stickerTools.pickImage(); }

    /** GIPHY search needs the GIPHY server; the stand-in serves only the stickers saved on the device. */
    @Override
    public void onGiphySearchClick() { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // StickerTools acts only on REQUEST_PICK_IMAGE and REQUEST_CUTOUT.
        stickerTools.onActivityResult(requestCode, resultCode, data);
        if (audioTools != null) audioTools.onActivityResult(requestCode, resultCode);
    }

    protected void showTextPanel() { stickerTools.showTextPanel(); }

    protected void showTransitionPanel() { LookPanels.showTransitions(this); }

    protected void showPartFilterPanel() { LookPanels.showFilterBar(this, selectedPart); }

    protected void showPartAdjustPanel() { LookPanels.showAdjustBar(this, selectedPart); }

    /** The speed tool on the selected part's video. */
    protected void showSpeedTool() { OneVideoTools.open(this, selectedPart, SpeedActivity.class); }

    /** Reverses the selected part in place (ReverseDialog). */
    protected void showReverseTool() { OneVideoTools.reversePart(this, selectedPart); }

    /** Rotation, flip, mirror and scale of the selected part (VideoFrameAdjustView). */
    protected void showFramePanel() { FramePanel.show(this); }

    protected void showPhotoDurationPanel() { PhotoTools.showDuration(this); }

    protected void showPhotoAnimPanel() { PhotoTools.showAnims(this); }

    /** The selected part's frames, with split, copy, delete and move. */
    private void showPartEditPanel() {
        if (selectedPart == null) return;
        EditTracksPartView view = new EditTracksPartView(this);
        view.setPartOperateListener(this);
        // The bar holds no part; the PartPreviewView above it shows the selected part's frames,
        // opened at the play position.
        view.setPart(null);
        PartPreviewView preview = new PartPreviewView(this);
        preview.setPart(project, selectedPart);
        preview.setProgress(playView.getPlayTime() - partStart(selectedPart));
        android.widget.LinearLayout box = new android.widget.LinearLayout(this);
        box.setOrientation(android.widget.LinearLayout.VERTICAL);
        // Heights of 90 and 70 dp, converted to pixels with the screen density.
        box.addView(preview, -1, (int) (90 * getResources().getDisplayMetrics().density));
        box.addView(view, -1, (int) (70 * getResources().getDisplayMetrics().density));
        // The tag lets updateCutEnable find this bar's operate view.
        box.setTag(view);
        showPanel(box);
        // Sets the new bar's cut item for the current play position right away.
        updateCutEnable();
    }

    @Override
    public void onBack() {
        // Back from the operate bar closes the panel but keeps the part selected.
        closePanel();
    }

    @Override
    public void onSplit(Part part) { split(); }

    @Override
    public void onCopy(Part part) { copy(); }

    @Override
    public void onDelete(Part part) { delete(); }

    @Override
    public void onMove(Part part) { move(); }

    /** Splits the selected part at the play position into two parts of the same total length. */
    public void split() {
        int frame = splitFrame();
        // Nothing happens with no part selected, or when the play position is too near either end
        // of the part.
        if (frame < 0) return;
        VideoPart first = selectedPart;
        // The copy is built from a ProjectMemento of a project holding only this part.
        VideoPart second = copyOf(first);
        int start = first.getStartFrameIndex();
        second.setFrameRange(start + frame, first.getEndFrameIndex());
        // The second part keeps the old end and the first ends where the second begins: frames
        // 100–200 split at 50 give 100–150 and 150–200.
        first.setFrameRange(start, start + frame);
        // Only the first part keeps the transition into the part.
        second.setHeadTransition(null);
        project.getVideoParts().add(project.getIndexOfVideoPart(first) + 1, second);
        partsChanged();
    }

    /** Puts a copy of the selected part right after it. */
    public void copy() {
        if (selectedPart == null) return;
        project.getVideoParts().add(project.getIndexOfVideoPart(selectedPart) + 1, copyOf(selectedPart));
        partsChanged();
    }

    /** Removes the selected part; the last part stays. */
    public void delete() {
        // At least two parts are needed, so delete never leaves the project without parts.
        if (selectedPart == null || project.getVideoPartSize() < 2) return;
        project.getVideoParts().remove(selectedPart);
        selectPart(null);
        // A play position past the new end returns to the start.
        if (playView.getPlayTime() > project.getDuration()) playView.seekTo(0);
        partsChanged();
    }

    /** Moves the selected part one place later (the last part goes to the front). */
    public void move() {
        if (selectedPart == null || project.getVideoPartSize() < 2) return;
        int i = project.getIndexOfVideoPart(selectedPart);
        project.getVideoParts().remove(i);
        // Three parts: index 1 is removed and put back at 2, the end. Index 2 becomes 3, which is
        // past the size of 2 left after the removal, so it goes to 0.
        project.getVideoParts().add(i + 1 > project.getVideoPartSize() ? 0 : i + 1, selectedPart);
        partsChanged();
    }

    private static VideoPart copyOf(VideoPart part) {
        // Used by split and copy, so a new part never shares the object of the part it came from
        // in the list.
        return new mobi.charmer.ffplayerlib.mementos.ProjectMemento(single(part)).createProject().getVideoPart(0);
    }

    private static VideoProject single(VideoPart part) {
        VideoProject p = new VideoProject();
        p.addVideoPart(part);
        return p;
    }

    /** Timeline, time and draft follow a change of the parts. */
    public void partsChanged() {
        refreshProject();
        saveDraft();
    }

    /** Save: the resolution dialog, whose normal button starts the export. */
    private void save() {
        pause();
        final ResolutionDialog dialog = new ResolutionDialog(this, project, R.style.dialog);
        dialog.show();
        dialog.setNormalClickListener(v -> {
            saveDraft();
            // ShareActivity reads the project from this static field, not from the intent.
            ShareActivity.videoProject = project;
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra(ShareActivity.CODING_TYPE_KEY, ShareActivity.CODING_TYPE_EDIT_VIDEO);
            intent.putExtra("project_type_key", PROJECT_TYPE_DRAFT);
            startActivity(intent);
            dialog.dismiss();
            // The editor finishes once the export screen starts; the draft saved above keeps the
            // edits.
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes a panel, then clears the part selection, and only then leaves the
        // editor.
        if (panel != null) closePanel();
        else if (selectedPart != null) selectPart(null);
        else super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // playView is null when onCreate finished early.
        if (playView != null) pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only when onCreate got as far as finding it.
        if (playView != null) playView.release();
    }
}
