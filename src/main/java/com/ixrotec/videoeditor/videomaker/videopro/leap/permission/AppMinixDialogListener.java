/*
 * Callbacks for AppMinixDialog's two buttons, each receiving the dialog itself.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap.permission;

import android.app.Dialog;

public interface AppMinixDialogListener {
    void onGrant(Dialog dialog);
    void onLater(Dialog dialog);
}
