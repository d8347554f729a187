/*
 * Wraps one ShareActivity reference, fixed at construction, with no other behavior.
 */
package com.ixrotec.videoeditor.activity;

class ShareActivityRef {
    final ShareActivity shareActivity;

    ShareActivityRef(final ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }
}
