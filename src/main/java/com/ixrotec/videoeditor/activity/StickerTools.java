/*
 * Keeps the stickers in VideoActivity's project and the selection in step. Panels add a sticker at
 * the play position: add stores it in the project, marks the change and selects it. select then
 * opens the bar for that kind of sticker. Every edit goes through changed, which redraws the layer
 * and saves the draft. The class listens to the operate bars itself, so copy, delete, move and
 * back act on the selected sticker. Picking an image takes two activity results, picker then
 * CutoutActivity, both forwarded from VideoActivity.onActivityResult.
 */
package com.ixrotec.videoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.ixrotec.videoeditor.utils.SelectedStickers;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.EditTracksPartView;
import com.ixrotec.videoeditor.widgets.EditorTouchStickerView;
import com.ixrotec.videoeditor.widgets.PagerSlidingTabStrip;
import com.ixrotec.videoeditor.widgets.PartOperateView;
import com.ixrotec.videoeditor.widgets.StickerLayerView;
import com.ixrotec.videoeditor.widgets.TextMenuView;
import com.ixrotec.videoeditor.widgets.adapters.StickerPagerAdapter;
import com.ixrotec.videoeditor.widgets.text.BaseTextEditView;

import mobi.charmer.animtext.AnimTextSticker;
import mobi.charmer.animtext.resources.AnimTextRes;
import mobi.charmer.ffplayerlib.core.Part;
import mobi.charmer.ffplayerlib.resource.ImgStickerRes;
import mobi.charmer.ffplayerlib.resource.TouchVideoSticker;
import mobi.charmer.ffplayerlib.resource.VideoSticker;
import mobi.charmer.lib.instatextview.textview.InstaTextView;
import mobi.charmer.lib.resource.WBRes;

/**
 * The editor's stickers and texts: the sticker and text panels, the layer that draws them over the
 * preview, and the bars of a selected sticker (operate bar, time range, text styles).
 */
public class StickerTools implements PartOperateView.PartOperateListener {
    /**
     * Request codes for the image picker and the cutout screen; VideoActivity hands each result to
     * onActivityResult here.
     */
    public static final int REQUEST_PICK_IMAGE = 0x51, REQUEST_CUTOUT = 0x52;
    /** Length of a new sticker or text, ms. */
    private static final long STICKER_TIME = 3000;
    private final VideoActivity activity;
    private final StickerLayerView layer;
    private StickerPagerAdapter pagerAdapter;
    /**
     * The sticker whose bar is open, null when none; copy, delete and move act on it.
     */
    private VideoSticker selected;
    /**
     * Made the first time a text is selected, then reused for every later text.
     */
    private BaseTextEditView textEditView;

    public StickerTools(VideoActivity activity) {
        this.activity = activity;
        // The layer covers the whole play view (-1 is MATCH_PARENT) and reports a tap on a sticker
        // through select.
        layer = new StickerLayerView(activity, activity.getPlayView(), this::select);
        activity.getPlayView().addView(layer, -1, -1);
    }

    public void showStickerPanel() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_sticker_panel, activity.panelContainer, false);
        ViewPager pager = view.findViewById(R.id.sticker_pager);
        // A new adapter each time the panel opens; removeSticker and onActivityResult use the
        // latest one.
        pagerAdapter = new StickerPagerAdapter(activity.getSupportFragmentManager(), activity);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.setItemClickListener(activity);
        ((PagerSlidingTabStrip) view.findViewById(R.id.sticker_tabs)).setViewPager(pager);
        activity.showPanel(view);
    }

    public void showTextPanel() {
        TextMenuView menu = new TextMenuView(activity);
        menu.setListener(new TextMenuView.TextMenuListener() {
            @Override
            public void addText() { addTextSticker(0.5f); }

            @Override
            public void addSubtitle() { addTextSticker(0.85f); }

            @Override
            public void onBack() { activity.closePanel(); }
        });
        activity.showPanel(menu);
    }

    /** A text at the play position, centred at height y (a fraction of the frame). */
    private void addTextSticker(float y) {
        AnimTextSticker text = new AnimTextSticker();
        text.setText(activity.getString(R.string.text_default));
        // The first typeface in InstaTextView's list, when the list has any; otherwise the sticker
        // keeps its own.
        if (!InstaTextView.getTfList().isEmpty()) text.setTypeface(InstaTextView.getTfList().get(0));
        text.setLocation(0.5f, y);
        add(text);
    }

    /** A tap on a sticker page adds that sticker at the play position. */
    public void addSticker(WBRes res) { add(new TouchVideoSticker((ImgStickerRes) res)); }

    private void add(VideoSticker sticker) {
        long start = activity.getPlayView().getPlayTime();
        sticker.setStartTime(start);
        // The end is clipped to the project: a sticker added at 58000 ms in a 60000 ms project
        // ends at 60000, so it lasts 2000 ms.
        sticker.setEndTime(Math.min(start + STICKER_TIME, activity.getProject().getDuration()));
        // The sticker is stored and saved before select, so its bar opens on a sticker already in
        // the project.
        activity.getProject().getStickers().add(sticker);
        changed();
        select(sticker);
    }

    private void changed() {
        // The layer is redrawn first, then the project is saved as the draft's newest memento.
        layer.invalidate();
        activity.saveDraft();
    }

    /** The delete corner of a DIY or GIPHY sticker; only the page shown acts on it. */
    public void removeSticker(int position) {
        pagerAdapter.removeDiyItem(position);
        pagerAdapter.removeGiphySticker(position);
    }

    /** The DIY add cell: pick a photo to cut a sticker out of. */
    public void pickImage() {
        // Any image type, through the system's content picker.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Step one: a picked image goes to CutoutActivity as a uri string.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            activity.startActivityForResult(new Intent(activity, CutoutActivity.class).putExtra("uri", data.getData().toString()), REQUEST_CUTOUT);
        } else if (requestCode == REQUEST_CUTOUT && resultCode == CutoutActivity.DIY_STICKER_RESULT && !SelectedStickers.stickers.isEmpty()) {
            if (pagerAdapter != null) pagerAdapter.refreshDiy();
            addSticker(SelectedStickers.stickers.get(0));
        }
    }

    /** A text shows its style bar; another sticker its operate bar. */
    private void select(VideoSticker sticker) {
        // Only the newly selected sticker may keep a border.
        if (selected != null) selected.setShowBorder(false);
        selected = sticker;
        if (sticker instanceof AnimTextSticker) {
            showTextEdit((AnimTextSticker) sticker);
            return;
        }
        EditTracksPartView view = new EditTracksPartView(activity);
        view.setPartOperateListener(this);
        ((PartOperateView) view.findViewById(R.id.part_operate_view)).removeSplitItem();
        view.setPart(sticker);
        activity.showPanel(view);
        layer.invalidate();
    }

    /** One style bar serves every text; setSticker moves it to the text chosen. */
    private void showTextEdit(AnimTextSticker text) {
        // The style bar and its listener are made once; later calls only point it at another text.
        if (textEditView == null) {
            textEditView = new BaseTextEditView(activity);
            textEditView.setVideoProject(activity.getProject());
            textEditView.setBaseTextEditListener(new BaseTextEditView.EditListener() {
                @Override
                public void onUpdateTextStyle() {
                    // The text shown in the bar is restyled, then the layer is redrawn and the
                    // draft saved.
                    textEditView.getTextSticker().updateTextStyle();
                    changed();
                }

                @Override
                public void onClickAnim(String animName) { changed(); }

                @Override
                public void onStartPreviewAnim(AnimTextSticker sticker, boolean isCharAnim, AnimTextRes res) { layer.invalidate(); }
            });
            textEditView.setPartOperateListener(this);
            textEditView.getPartOperateView().removeSplitItem();
            // The bar's input action edits whichever text the bar shows at that moment.
            textEditView.setOnInputListener(() -> editText(textEditView.getTextSticker()));
        }
        textEditView.setSticker(text, true);
        // When the bar is already the open panel, it is not removed and added again.
        if (activity.getPanel() != textEditView) activity.showPanel(textEditView);
        layer.invalidate();
    }

    private void editText(AnimTextSticker text) {
        EditText input = new EditText(activity);
        input.setText(text.getText());
        // Only OK changes the text; closing the dialog any other way keeps the old text.
        new AlertDialog.Builder(activity).setView(input).setPositiveButton(android.R.string.ok, (d, w) -> {
            text.setText(input.getText().toString());
            text.updateTextStyle();
            changed();
        }).show();
    }

    /** The time range of a touch sticker, over the project's thumbnails. */
    private void showTimePanel(TouchVideoSticker sticker) {
        EditorTouchStickerView view = new EditorTouchStickerView(activity);
        view.bind(activity.getProject(), sticker);
        view.setListener(new EditorTouchStickerView.StickerActionListener() {
            @Override
            public void onStickerConfirm(VideoSticker s) { changed(); select(s); }

            @Override
            public void onAnimTextClick(AnimTextSticker s) { changed(); select(s); }

            @Override
            public void onStickerClick(VideoSticker s) { changed(); select(s); }
        });
        activity.showPanel(view);
    }

    @Override
    public void onBack() {
        // Back clears the selection and its border, then closes the bar.
        if (selected != null) selected.setShowBorder(false);
        selected = null;
        activity.closePanel();
        layer.invalidate();
    }

    /** Stickers and texts are not split: their bars hide the Split item. */
    @Override
    public void onSplit(Part part) { }

    /** A copy right after the sticker, as long as it. */
    @Override
    public void onCopy(Part part) {
        // The copy is built from a ProjectMemento of a project that holds only the selected
        // sticker.
        VideoSticker copy = new mobi.charmer.ffplayerlib.mementos.ProjectMemento(withSticker(selected)).createProject().getStickers().get(0);
        long length = selected.getDuration();
        // It starts where the original ends, unless that would pass the project's end: 10000–13000
        // gives 13000–16000, but 57000–60000 in a 60000 ms project gives 57000–60000.
        copy.setStartTime(Math.min(selected.getEndTime(), activity.getProject().getDuration() - length));
        copy.setEndTime(copy.getStartTime() + length);
        activity.getProject().getStickers().add(copy);
        changed();
        select(copy);
    }

    private static mobi.charmer.ffplayerlib.core.VideoProject withSticker(VideoSticker s) {
        // A project whose only sticker is s, so the memento holds just that sticker.
        mobi.charmer.ffplayerlib.core.VideoProject p = new mobi.charmer.ffplayerlib.core.VideoProject();
        p.getStickers().add(s);
        return p;
    }

    @Override
    public void onDelete(Part part) {
        // The sticker leaves the project before it is released; onBack then clears the selection
        // and redraws, and the draft is saved last.
        activity.getProject().getStickers().remove(selected);
        selected.release();
        onBack();
        activity.saveDraft();
    }

    /** Move in time: the time range panel of a touch sticker. */
    @Override
    public void onMove(Part part) {
        // Only touch stickers have a time range panel; for other stickers move does nothing.
        if (selected instanceof TouchVideoSticker) showTimePanel((TouchVideoSticker) selected);
    }

}
