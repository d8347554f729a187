/*
 * Holds a final reference to the ShareActivity passed to its constructor.
 */
package com.ixrotec.videoeditor.activity;

public final class ShareActivityHolder {

    private final ShareActivity shareActivity;

    public ShareActivityHolder(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }



}
