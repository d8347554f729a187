/*
 * Shows audio effect categories as tabs over a ViewPager whose AudioEffectPagerAdapter receives
 * the AudioEffectsListener, plus a back button that calls listener.onBack. The last selected tab
 * is kept in a static field, so a new instance opens on the same page. The host context must be a
 * FragmentActivityTemplate, whose fragment manager supplies the pages, and release frees the
 * adapter's fragments when the panel closes.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.widgets.adapters.AudioEffectPagerAdapter;
import com.mobi.giphy.resources.GiphyAssetsManager;

import mobi.charmer.ffplayerlib.resource.MusicRes;
import mobi.charmer.lib.activity.FragmentActivityTemplate;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class AudioEffectsView extends FrameLayout {
    private Context context;

    private ViewPager pager;
    private PagerSlidingTabStrip tabStrip;

    private AudioEffectPagerAdapter adapter;

    private FrameLayout backButton;
    /**
     * Static, so it is shared by all instances and outlives a closed panel; written on each page
     * change.
     */
    public static int selectedPage;

    private AudioEffectsListener listener;
    /**
     * Setting a listener rebuilds the adapter, since the adapter only holds the listener given
     * when it was made.
     */
    public void setOnAudioEffectsListener(AudioEffectsListener listener){
        this.listener=listener;
        setupPager();
    }

    public AudioEffectsView(Context context, AudioEffectsListener listener) {
        super(context);
        this.listener=listener;
        init(context);
    }

    public void release(){
        if(adapter!=null){
            adapter.releaseFragments();
        }
    }

    private void init(final Context context){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_audio_effects, this, true);

        pager= (ViewPager) findViewById(R.id.pager);
        tabStrip= (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Restores the remembered tab highlight before the pager is attached.
        tabStrip.setSelectPosition(selectedPage);
        tabStrip.setTypeface(MyMovieApplication.TextFont,Typeface.NORMAL);
        tabStrip.setTextColor(0xFFEEEEEE);
        tabStrip.setTextSelectColor(0xFFFFCF18);
        tabStrip.setShouldExpand(true);
        tabStrip.setTextSize(ScreenUtil.sp2px(context,15f));

        backButton = (FrameLayout) findViewById(R.id.homeAsUp);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onBack();
                }
            }
        });

        this.context=context;
        // Runs before setupPager, so it finishes before the adapter is created.
        GiphyAssetsManager.getInstance(context).initListFromNative();
        setupPager();
    }

    private void setupPager() {
        // A rebuild destroys the previous adapter's fragments before replacing it.
        if(adapter!=null){
            adapter.destroyFragments();
            adapter=null;
        }
        // The adapter gets the listener held now; setOnAudioEffectsListener builds it again.
        adapter=new AudioEffectPagerAdapter(getMyContext().getSupportFragmentManager(), MyMovieApplication.context,listener);
        pager.setId(pager.hashCode());
        pager.setAdapter(adapter);

        tabStrip.setViewPager(pager);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fragments are recycled on each page change before the new position is
                // remembered.
                if(adapter !=null) adapter.recycleFragments();

                selectedPage =position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        pager.setCurrentItem(selectedPage);

    }

    /**
     * Casts the view context; any other context type throws ClassCastException.
     */
    private FragmentActivityTemplate getMyContext() {
        return ((FragmentActivityTemplate)getContext());
    }

    public interface AudioEffectsListener{
        void onAddAudioEffect(MusicRes res);
        void onBack();
    }

    /**
     * This constructor leaves the listener null, so the adapter has none until
     * setOnAudioEffectsListener rebuilds it.
     */
    public AudioEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
