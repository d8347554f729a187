/*
 * Callback that receives the VideoItemInfo of a tapped video cell in VideoListAdapter.
 */
package com.ixrotec.videoeditor.widgets.adapters;

import mobi.charmer.ffplayerlib.core.VideoItemInfo;

public interface VideoItemClickListener {
    void onItemSelected(VideoItemInfo vi);
}
