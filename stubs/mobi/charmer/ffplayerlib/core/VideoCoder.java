package mobi.charmer.ffplayerlib.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media engine's encoder task. No encoding is done: start() copies the bytes of the
 * input files, one after another, on a worker thread into "output.part", then renames it to the
 * output. The listener hears start, progress (per mille, by bytes) and stop or onError on the
 * handler. stop() cancels: the partial file is deleted and no further callback comes.
 * Missing or unreadable inputs are skipped.
 */
public class VideoCoder {
    private final List<String> inputs;
    private final String output;
    private final Handler handler;
    private volatile boolean stopped;

    protected VideoCoder(List<String> inputs, String output, Handler handler) {
        this.inputs = inputs;
        this.output = output;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    protected static File fileOf(String path) {
        return new File(path != null && path.startsWith("file://") ? Uri.parse(path).getPath() : String.valueOf(path));
    }

    public void start(final CodingListener listener) {
        stopped = false;
        new Thread(() -> {
            handler.post(listener::start);
            File out = new File(output), part = new File(output + ".part");
            List<File> files = new ArrayList<>();
            long total = 0, done = 0;
            for (String p : inputs) {
                File f = fileOf(p);
                if (f.isFile() && f.canRead()) { files.add(f); total += f.length(); }
            }
            int last = -1;
            byte[] buf = new byte[64 * 1024];
            try {
                if (out.getParentFile() != null) out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(part)) {
                    for (File f : files) {
                        try (InputStream is = new FileInputStream(f)) {
                            for (int n; !stopped && (n = is.read(buf)) > 0; ) {
                                os.write(buf, 0, n);
                                done += n;
                                final int pm = (int) (done * 1000 / total);
                                if (pm != last) { last = pm; handler.post(() -> { if (!stopped) listener.codingProgress(pm); }); }
                            }
                        }
                    }
                }
                if (stopped) { part.delete(); return; }
                out.delete();
                if (!part.renameTo(out)) throw new IOException("cannot write " + out);
                handler.post(() -> {
                    if (stopped) return;
                    listener.codingProgress(1000);
                    listener.stop();
                });
            } catch (IOException e) {
                e.printStackTrace();
                part.delete();
                handler.post(() -> { if (!stopped) listener.onError(); });
            }
        }).start();
    }

    public void stop() { stopped = true; }
}
