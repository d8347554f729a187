// Stand-in for the music module's track list (built in code): bundled tracks from the assets
// folder "music" (ASSETS) or the device's MediaStore audio (NATIVE). A tap plays the track and
// reports it; a bundled track is first copied to MusicSysConfig.dir so it has a file path.
package com.mobi.onlinemusic;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mobi.onlinemusic.utils.MusicSysConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.resource.MusicRes;

public class MusicListFragment extends Fragment {
    public enum MusicType { ASSETS, NATIVE }

    public interface StartPlayListener {
        void onMusicTime(long start, long end);

        void onSelectMusicRes(MusicRes musicRes);

        void onStartPlay(MusicListFragment fragment);
    }

    private MusicType musicType = MusicType.NATIVE;
    private StartPlayListener listener;
    private final List<MusicRes> tracks = new ArrayList<>();
    private MediaPlayer player;

    public void setMusicType(MusicType type) { musicType = type; }

    public void setStartPlayListener(StartPlayListener listener) { this.listener = listener; }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        load(context);
        List<String> names = new ArrayList<>();
        for (MusicRes r : tracks) names.add(r.getName());
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> pick(tracks.get(position)));
        return list;
    }

    private void load(Context context) {
        tracks.clear();
        if (musicType == MusicType.ASSETS) {
            try {
                for (String f : context.getAssets().list("music")) {
                    MusicRes r = track(context, f.replaceFirst("\\.[^.]*$", ""), null, 0);
                    r.setMusicAssetsPath("music/" + f);
                    tracks.add(r);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        String[] cols = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, null, null, MediaStore.Audio.Media.TITLE)) {
            while (c != null && c.moveToNext()) tracks.add(track(context, c.getString(0), c.getString(1), c.getLong(2)));
        }
    }

    private MusicRes track(Context context, String name, String path, long duration) {
        MusicRes r = new MusicRes();
        r.setContext(context);
        r.setName(name);
        r.setMusicNativePath(path);
        r.setMusicTotalTime(duration);
        return r;
    }

    private void pick(MusicRes res) {
        if (listener != null) listener.onStartPlay(this);
        stop();
        if (res.getMusicNativePath() == null) res.setMusicNativePath(copyAsset(res.getMusicAssetsPath()));
        player = new MediaPlayer();
        try {
            player.setDataSource(res.getMusicNativePath());
            player.prepare();
            player.start();
            if (res.getMusicTotalTime() <= 0) res.setMusicTotalTime(player.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        res.setStartTime(0);
        res.setEndTime(res.getMusicTotalTime());
        if (listener != null) {
            listener.onSelectMusicRes(res);
            listener.onMusicTime(0, res.getMusicTotalTime());
        }
    }

    private String copyAsset(String assetPath) {
        File dir = MusicSysConfig.dir != null ? new File(MusicSysConfig.dir) : requireContext().getCacheDir();
        dir.mkdirs();
        File out = new File(dir, new File(assetPath).getName());
        try (InputStream in = requireContext().getAssets().open(assetPath); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.getPath();
    }

    /** Stops and frees the preview player. */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override public void onPause() {
        super.onPause();
        stop();
    }
}
