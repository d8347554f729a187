// Stand-in for the music module's picker screen (built in code): bundled and device tracks in a
// MusicListFragment. "Use" puts the pick, with its time range, in the static musicRes and
// finishes with RESULT_OK and an (empty) result intent.
package com.mobi.onlinemusic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import mobi.charmer.ffplayerlib.resource.MusicRes;

public class FindOnlineMusicActivity extends FragmentActivity {
    public static MusicRes musicRes;
    private MusicRes picked;
    private long start, end;
    private Button use;
    private MusicListFragment fragment;
    private int containerId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button("Featured", v -> show(MusicListFragment.MusicType.ASSETS)));
        bar.addView(button("My music", v -> show(MusicListFragment.MusicType.NATIVE)));
        use = button("Use", v -> {
            picked.setStartTime(start);
            picked.setEndTime(end);
            musicRes = picked;
            fragment.stop();
            setResult(RESULT_OK, new Intent());
            finish();
        });
        use.setVisibility(View.GONE);
        bar.addView(use);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        layout.addView(bar);
        layout.addView(container, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(layout);
        show(MusicListFragment.MusicType.ASSETS);
    }

    private Button button(String text, View.OnClickListener click) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(click);
        return b;
    }

    private void show(MusicListFragment.MusicType type) {
        if (fragment != null) fragment.stop();
        fragment = new MusicListFragment();
        fragment.setMusicType(type);
        fragment.setStartPlayListener(new MusicListFragment.StartPlayListener() {
            @Override public void onMusicTime(long s, long e) { start = s; end = e; }

            @Override public void onSelectMusicRes(MusicRes res) {
                picked = res;
                use.setVisibility(View.VISIBLE);
            }

            @Override public void onStartPlay(MusicListFragment f) {}
        });
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
    }
}
