package com.ixrotec.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.ReverseDialog;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.core.VideoSource;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.lib.sysutillib.FolderPrefs;

/**
 * Starts the one-video tools (SpeedActivity, ReversedActivity), which read their video from the
 * preference Tag/add_one_video_info_key, and reverses a part of the editor with ReverseDialog.
 */
public class OneVideoTools {
    /** The editor's tools on the chosen part: its video goes to the tool. */
    static void open(Activity activity, VideoPart part, Class<? extends Activity> tool) {
        if (part == null) return;
        VideoItemInfo video = new VideoItemInfo();
        video.setPath(part.getVideoSource().getPath());
        FolderPrefs.putString(activity, "Tag", "add_one_video_info_key", new Gson().toJson(video));
        activity.startActivity(new Intent(activity, tool));
    }

    /**
     * Reverses the part's source into a new file and plays the part from it: the part keeps its
     * frames, counted from the end of the reversed source.
     */
    static void reversePart(final VideoActivity editor, final VideoPart part) {
        if (part == null) return;
        ReverseDialog dialog = new ReverseDialog(editor, R.style.dialog);
        dialog.setup(editor.getProject(), part, new ReverseDialog.ReverseCallback() {
            @Override
            public void cancel() { }

            @Override
            public void finish(String path) {
                VideoSource source = new VideoSource();
                source.setPath(path);
                int n = source.getFrameCount(), start = part.getStartFrameIndex(), end = part.getEndFrameIndex();
                part.replaceVideoSource(source);
                part.setFrameRange(n - end, n - start);
                editor.partsChanged();
            }
        });
        dialog.show();
    }
}
