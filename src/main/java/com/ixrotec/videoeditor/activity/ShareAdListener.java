/*
 * Ad listener bound to a ShareActivity at construction; its load-failure callback ignores the
 * error code and does nothing.
 */
package com.ixrotec.videoeditor.activity;

import com.google.android.gms.ads.AdListener;

class ShareAdListener extends AdListener {
    final ShareActivity shareActivity;

    ShareAdListener(final ShareActivity activity) {
        super();
        this.shareActivity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
