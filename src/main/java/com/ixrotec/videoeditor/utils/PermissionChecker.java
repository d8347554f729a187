/*
 * Turns the application context's RECORD_AUDIO check into an int code.
 */
package com.ixrotec.videoeditor.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import com.ixrotec.videoeditor.application.MyMovieApplication;

/** Permission state for the recorder: 0 granted, -1 denied. */
public class PermissionChecker {
    /**
     * Reads the static MyMovieApplication.context, so that field must be set before any call.
     */
    public static int checkAudioPermission() {
        return MyMovieApplication.context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED ? 0 : -1;
    }
}
