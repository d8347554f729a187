/*
 * Lets the user pick a music track from two tabs in a ViewPager, each showing a MusicListFragment,
 * one for asset music and one for native music. Both fragments report to listeners that write into
 * this activity's shared fields. Trim times go to startTime and endTime, and a clone of the
 * selected track goes to the static musicRes, which also reveals the confirm button. Playback in
 * one tab stops the other. Confirming copies the trim times onto musicRes and finishes with result
 * code AUDIO, so the caller reads the track from FindMusicActivity.musicRes rather than from the
 * result intent.
 */
package com.ixrotec.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.mobi.onlinemusic.MusicListFragment;

import mobi.charmer.ffplayerlib.resource.MusicRes;
import mobi.charmer.lib.activity.FragmentActivityTemplate;

public class FindMusicActivity extends FragmentActivityTemplate {
    /**
     * Result code set by the confirm button. The Intent passed with it carries no track data.
     */
    public static final int AUDIO = 1;
    public static final String AUDIO_RES = "AUDIO_RES";
    /**
     * Static handoff to the calling screen. It holds the most recently selected track from either
     * tab, and it keeps its old value when a clone fails or nothing is selected.
     */
    public static MusicRes musicRes;
    private MusicListFragment assetsFragment;
    private MusicListFragment nativeFragment;
    private View featuredButton;
    private View myMusicButton;
    private View featuredSelectView;
    private View myMusicSelectView;
    private ViewPager viewPager;
    private View confirmButton;
    /**
     * Shared by both tabs, so these fields hold whichever fragment reported trim times last.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        if (SysConfig.isArabic) {
            setScaleBack();
        }
        TextView storePageText = findViewById(R.id.text2);
        TextView myMusicText = findViewById(R.id.text3);
        TextView titleText = findViewById(R.id.text41);

        storePageText.setTypeface(MyMovieApplication.TextFont);
        myMusicText.setTypeface(MyMovieApplication.TextFont);
        titleText.setTypeface(MyMovieApplication.TextFont);

        featuredButton = findViewById(R.id.notification_background);
        myMusicButton = findViewById(R.id.search_bar);

        featuredSelectView = findViewById(R.id.interstitial_ad);
        myMusicSelectView = findViewById(R.id.native_content);


        assetsFragment = new MusicListFragment();
        assetsFragment.setMusicType(MusicListFragment.MusicType.ASSETS);
        // Listener for the asset tab. It matches the native tab's listener except that each one
        // stops the other tab's fragment.
        assetsFragment.setStartPlayListener(new MusicListFragment.StartPlayListener() {
            @Override
            public void onMusicTime(long start, long end) {
                startTime = start;
                endTime = end;
            }

            @Override
            public void onSelectMusicRes(MusicRes musicRes) {

                try {
                    // A clone is stored, so the trim times set on confirm change this copy and not
                    // the fragment's own MusicRes.
                    FindMusicActivity.musicRes = musicRes.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                confirmButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartPlay(MusicListFragment fragment) {
                // Starting playback in this tab stops the other tab, so at most one preview plays
                // at a time through these callbacks.
                nativeFragment.stop();
            }
        });
        nativeFragment = new MusicListFragment();
        nativeFragment.setMusicType(MusicListFragment.MusicType.NATIVE);
        nativeFragment.setStartPlayListener(new MusicListFragment.StartPlayListener() {
            @Override
            public void onMusicTime(long start, long end) {
                startTime = start;
                endTime = end;
            }

            @Override
            public void onSelectMusicRes(MusicRes musicRes) {
                try {
                    FindMusicActivity.musicRes = musicRes.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                confirmButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartPlay(MusicListFragment fragment) {
                assetsFragment.stop();
            }
        });
        // setCurrentItem also fires onPageSelected when the page actually changes. The direct
        // selectTab call still updates the indicator when that page is already showing.
        featuredButton.setOnClickListener(v -> {
            viewPager.setCurrentItem(0);
            selectTab(0);
        });
        myMusicButton.setOnClickListener(v -> {
            viewPager.setCurrentItem(1);
            selectTab(1);
        });

        viewPager = (ViewPager) findViewById(R.id.listMenu);
        // Pages 0 and 1 always return the same two fragment instances, which keeps the listeners
        // above and the stop calls tied to the fragments on screen.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(final int index) {
                if (index == 0) {
                    return assetsFragment;
                } else if (index == 1) {
                    return nativeFragment;
                } else {
                    return null;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator in step when the user swipes instead of tapping a tab
                // button.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        confirmButton = findViewById(R.id.star_5);
        confirmButton.setOnClickListener(v -> {
            // Uses whichever tab set the static musicRes and the trim times last. The button only
            // becomes visible after a selection.
            musicRes.setStartTime(startTime);
            musicRes.setEndTime(endTime);
            setResult(FindMusicActivity.AUDIO, new Intent(FindMusicActivity.this, VideoActivity.class));
            // Both fragments are stopped before finishing, so no preview keeps playing after the
            // picker closes.
            assetsFragment.stop();
            nativeFragment.stop();
            finish();
        });

        findViewById(R.id.homeAsUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, and musicRes is not updated with trim times.
                assetsFragment.stop();
                nativeFragment.stop();
                FindMusicActivity.this.finish();
            }

        });
    }

    private void setScaleBack() {
    }

    /**
     * Any position other than 0 is treated as the second tab.
     */
    private void selectTab(int position) {
        if (position == 0) {
            featuredSelectView.setVisibility(View.VISIBLE);
            myMusicSelectView.setVisibility(View.GONE);
        } else {
            myMusicSelectView.setVisibility(View.VISIBLE);
            featuredSelectView.setVisibility(View.GONE);
        }
    }

}
