/*
 * startRecord opens the microphone and, for a new take, a WAV file whose 44 header bytes are left
 * blank; a capture thread then appends PCM while status stays STATUS_START. pauseRecord and
 * stopRecord change status and join that thread before stopping the AudioRecord, so no read is
 * left running on a released recorder. finishRecord fills in the header from the byte count;
 * cancelRecord closes and deletes the file. out and bytes are shared with the capture thread under
 * the instance lock.
 */
package com.ixrotec.videoeditor.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ixrotec.videoeditor.application.MyMovieApplication;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The voice recorder: 16-bit mono PCM from the microphone (AudioRecord) into a WAV file under
 * files/record. Pause and start again append to the same take; finish closes the file and reports
 * its path, cancel deletes it. Buffers go to the callback with the recorded length (ms) on the
 * recording thread.
 */
public class RecorderCallbacks {
    public enum RecorderStatus { STATUS_NO_READY, STATUS_START, STATUS_PAUSE }

    public interface AudioRecordCallback {
        void onAudioBuffer(byte[] buffer, int length, double recordedDuration);

        void onRecordFinished(String path);
    }

    private static final int RATE = 44100;
    private AudioRecordCallback listener;
    /**
     * Volatile because the capture thread polls it to know when to stop.
     */
    private volatile RecorderStatus status = RecorderStatus.STATUS_NO_READY;
    private AudioRecord record;
    private Thread thread;
    private File file;
    private RandomAccessFile out;
    /**
     * PCM bytes written after the header over the whole take, across pauses, at 88200 bytes per
     * second.
     */
    private long bytes;

    public void setRecordListener(AudioRecordCallback listener) { this.listener = listener; }

    public RecorderStatus getStatus() { return status; }

    public boolean isRecordStarted() { return status == RecorderStatus.STATUS_START; }

    public void startRecord() {
        if (status == RecorderStatus.STATUS_START) return;
        try {
            int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is at least RATE / 5 = 8820 bytes, which is 100 ms of 16-bit mono, and
            // larger if the device minimum is larger.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, RATE / 5));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) throw new IOException("no microphone");
            // out survives a pause, so starting again after pauseRecord appends to the same file
            // instead of opening a new one.
            if (out == null) {
                File dir = new File(MyMovieApplication.context.getFilesDir(), "record");
                dir.mkdirs();
                file = new File(dir, "record_" + System.currentTimeMillis() + ".wav");
                out = new RandomAccessFile(file, "rw");
                out.setLength(0);
                // Placeholder for the header that finishRecord writes once the data length is
                // known.
                out.write(new byte[44]);
                bytes = 0;
            }
            record.startRecording();
            status = RecorderStatus.STATUS_START;
            // The thread gets this AudioRecord itself rather than the field, which releaseRecord
            // sets to null.
            final AudioRecord r = record;
            thread = new Thread(() -> capture(r));
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecord();
        }
    }

    /** Reads 100 ms buffers, at most as fast as real time. */
    private void capture(AudioRecord r) {
        // 4410 samples of 2 bytes, or 8820 bytes, so each read is 100 ms.
        byte[] buf = new byte[RATE / 10 * 2];
        long begin = System.nanoTime(), read = 0;
        try {
            while (status == RecorderStatus.STATUS_START) {
                int n = r.read(buf, 0, buf.length);
                if (n <= 0) break;
                synchronized (this) {
                    // finishRecord or cancelRecord may already have closed the file; the lock
                    // keeps each write and its count together.
                    if (out == null) break;
                    out.write(buf, 0, n);
                    bytes += n;
                }
                read += n;
                // The duration covers the whole take, as bytes * 1000 / 88200: 88200 bytes gives
                // 1000 ms.
                if (listener != null) listener.onAudioBuffer(buf, n, bytes * 1000d / (RATE * 2));
                // ahead is the audio read in this run minus the wall time spent, in ms. After 10
                // reads (88200 bytes, or 1000 ms of audio) taken in 800 ms, the thread sleeps 200
                // ms.
                long ahead = read * 1000 / (RATE * 2) - (System.nanoTime() - begin) / 1000000;
                if (ahead > 0) Thread.sleep(ahead);
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void pauseRecord() {
        if (status != RecorderStatus.STATUS_START) return;
        status = RecorderStatus.STATUS_PAUSE;
        releaseRecord();
    }

    /** Ends the capture; the take stays open for finishRecord or cancelRecord. */
    public void stopRecord() {
        if (status == RecorderStatus.STATUS_START) status = RecorderStatus.STATUS_PAUSE;
        releaseRecord();
    }

    private void releaseRecord() {
        // Joining first lets the loop see the new status and finish its last read and write before
        // the AudioRecord is stopped.
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
            record = null;
        }
    }

    /** Writes the WAV header, closes the file and reports its path (null when nothing was recorded). */
    public void finishRecord() {
        stopRecord();
        String path = null;
        synchronized (this) {
            if (out != null) {
                try {
                    ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                    // Standard RIFF header: chunk size data + 36, PCM format 1, one channel, RATE
                    // samples per second, RATE * 2 bytes per second, block align 2, 16 bits, then
                    // the data size.
                    h.put("RIFF".getBytes()).putInt((int) bytes + 36).put("WAVEfmt ".getBytes()).putInt(16)
                            .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                            .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt((int) bytes);
                    out.seek(0);
                    out.write(h.array());
                    out.close();
                    path = file.getPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                out = null;
                file = null;
            }
        }
        // The listener is called even when writing the header failed, and then gets a null path.
        status = RecorderStatus.STATUS_NO_READY;
        if (listener != null) listener.onRecordFinished(path);
    }

    public void cancelRecord() {
        stopRecord();
        synchronized (this) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                file.delete();
                out = null;
                file = null;
            }
        }
        status = RecorderStatus.STATUS_NO_READY;
    }
}
