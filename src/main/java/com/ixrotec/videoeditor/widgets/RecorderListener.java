/*
 * Feeds audio recorder callbacks into a RecorderView. Each buffer updates the recorded duration
 * and the volume meter. When recording finishes, the output path is checked, and either the
 * finished result or a back request is posted to the view's handler.
 */
package com.ixrotec.videoeditor.widgets;

import android.text.TextUtils;

import com.ixrotec.videoeditor.recorder.RecorderCallbacks;

import java.io.File;

class RecorderListener implements RecorderCallbacks.AudioRecordCallback {
    final RecorderView recorderView;

    /* package */ RecorderListener(RecorderView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public void onAudioBuffer(final byte[] tempBuffer, int length, final double recordedDuration) {
        // Buffers are ignored while the view has no tracksView.
        if (recorderView.tracksView != null) {
            recorderView.recordedDuration = recordedDuration;
            recorderView.voiceLine.setVolume((int) recorderView.computeVolume(tempBuffer, length));
        }
    }

    @Override
    public void onRecordFinished(final String path) {
        final boolean result;
        final File tempFile;

        // A recording counts as successful only when the path is non-empty and the file exists. A
        // null path, an empty path or a missing file all lead to onBack.
        if (TextUtils.isEmpty(path)) {
            result = false;
            tempFile = null;
        } else {
            tempFile = new File(path);

            if (!tempFile.exists()) {
                result = false;
            } else {
                result = true;
            }
        }

        if (result) {
            // Posting runs the listener calls on the handler's thread. Playback is locked before
            // the result is delivered. For a path such as "/a/rec.aac", the name passed along is
            // "rec.aac".
            recorderView.handler.post(() -> {
                recorderView.listener.onLockPlay(true);
                recorderView.listener.onRecordFinished(recorderView.currentPart, tempFile.getName(), path);
            });
        } else {
            recorderView.handler.post(() -> {
                recorderView.listener.onBack();
            });
        }
    }
}
