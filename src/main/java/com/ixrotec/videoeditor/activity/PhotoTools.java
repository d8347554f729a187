package com.ixrotec.videoeditor.activity;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.PhotoAnimsView;
import com.ixrotec.videoeditor.widgets.PhotoTimeAdjustView;

import mobi.charmer.ffplayerlib.part.ImageVideoPart;

/** The photo part's tools of the editor: duration and animation. Each change is saved to the draft. */
final class PhotoTools {
    private PhotoTools() { }

    /** The tick applies a changed time to the photo (or to all photos); the timeline and total time follow. */
    static void showDuration(final VideoActivity a) {
        if (!(a.selectedPart instanceof ImageVideoPart)) return;
        final PhotoTimeAdjustView view = new PhotoTimeAdjustView(a);
        view.bind(a.project, (ImageVideoPart) a.selectedPart);
        view.findViewById(R.id.photo_time_done).setOnClickListener(v -> {
            if (view.isChanged()) {
                view.applyFrameRange();
                a.partsChanged();
            }
            a.closePanel();
        });
        a.showPanel(view);
    }

    /** A pick sets the animation of the photo (or of all photos) at once. */
    static void showAnims(final VideoActivity a) {
        if (!(a.selectedPart instanceof ImageVideoPart)) return;
        PhotoAnimsView view = new PhotoAnimsView(a, a.selectedPart, a.project);
        view.setListener(res -> a.saveDraft());
        view.findViewById(R.id.photo_anim_done).setOnClickListener(v -> a.closePanel());
        a.showPanel(view);
    }
}
