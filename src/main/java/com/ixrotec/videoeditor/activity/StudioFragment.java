package com.ixrotec.videoeditor.activity;

import androidx.fragment.app.Fragment;

import com.ixrotec.videoeditor.widgets.adapters.VideoDraftAdapter;

import java.util.List;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.mementos.ProjectDraft;

/** A page of StudioActivity: drafts (type 0) or finished videos (type 1). Placeholder: its list comes with a later issue. */
public class StudioFragment extends Fragment {
    private int type;
    private VideoDraftAdapter.OnDraftActionListener listener;
    private List<ProjectDraft> drafts;
    private List<VideoItemInfo> videos;

    public void setType(int type) {
        this.type = type;
    }

    public void setAdapterListener(VideoDraftAdapter.OnDraftActionListener listener) {
        this.listener = listener;
    }

    public void update(List<ProjectDraft> drafts, List<VideoItemInfo> videos) {
        this.drafts = drafts;
        this.videos = videos;
    }
}
