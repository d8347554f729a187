/*
 * Offers a six-column grid of photo animations for one part and applies the chosen one. A
 * selection in the adapter is stored in selectedAnim, applied to the part (or to every
 * ImageVideoPart in the project when the apply-to-all toggle is on), and then forwarded to the
 * outer listener. The grid starts with the part's current animation preselected, or the first
 * entry when the part uses none.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.resources.PhotoAnimManager;
import com.ixrotec.videoeditor.widgets.adapters.PhotoAnimAdapter;
import com.mobi.giphy.R;

import mobi.charmer.ffplayerlib.core.VideoProject;
import mobi.charmer.ffplayerlib.part.ImageVideoPart;
import mobi.charmer.ffplayerlib.part.VideoPart;
import mobi.charmer.ffplayerlib.resource.VideoAnimRes;
import mobi.charmer.ffplayerlib.videoanims.VideoAnimBuilder;

/**
 * Grid of photo animations for one part. When applyToAll is on, a choice applies to every image part
 * in the project.
 */
public class PhotoAnimsView extends FrameLayout
{

    private VideoPart videoPart;
    private RecyclerView animRecycler;
    private PhotoAnimAdapter animAdapter;
    private VideoAnimRes selectedAnim;
    private PhotoAnimAdapter.OnAnimSelectedListener animSelectListener;
    private VideoProject player;
    private boolean applyToAll;

    public PhotoAnimsView(Context context, VideoPart videoPart, VideoProject player)
    {
        super(context);
        applyToAll = false;
        this.player = player;
        this.videoPart = videoPart;
        initView();
    }

    /**
     * A null anim is ignored; an anim whose class is null clears the builder, which removes any
     * animation.
     */
    public void applyAnim(VideoAnimRes anim)
    {
        if(anim == null)
            return;
        try
        {
            if(applyToAll)
            {
                // Only ImageVideoPart parts receive the animation; other parts of the project are
                // skipped.
                for(VideoPart part : player.getVideoParts())
                {
                    if(part instanceof ImageVideoPart)
                    {
                        if(anim.getAnimClass() != null)
                        {
                            // Each part gets its own builder instance created by reflection; it is
                            // attached to the part before building on it.
                            VideoAnimBuilder builder = (VideoAnimBuilder) anim.getAnimClass().newInstance();
                            part.setVideoAnimBuilder(builder);
                            builder.builder(part);
                        }
                        else
                        {
                            part.setVideoAnimBuilder(null);
                        }
                    }
                }
            }
            else
            {
                if(anim.getAnimClass() != null)
                {
                    VideoAnimBuilder builder = (VideoAnimBuilder) anim.getAnimClass().newInstance();
                    videoPart.setVideoAnimBuilder(builder);
                    builder.builder(videoPart);
                }
                else
                {
                    videoPart.setVideoAnimBuilder(null);
                }
            }
        }
        catch(IllegalAccessException e)
        {
            // Failures are only printed; parts already handled in the loop keep their new builder.
            e.printStackTrace();
        }
        catch(InstantiationException e)
        {
            e.printStackTrace();
        }
    }

    public VideoAnimRes getAnimRes()
    {
        return selectedAnim;
    }

    public VideoPart getVideoPart()
    {
        return videoPart;
    }

    public void setListener(PhotoAnimAdapter.OnAnimSelectedListener listener)
    {
        this.animSelectListener = listener;
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131427569, this, true);
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // do nothing, just block other view
            }
        });

        animRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        animRecycler.setLayoutManager(new GridLayoutManager(getContext(), 6));
        animAdapter = new PhotoAnimAdapter(getContext());
        animRecycler.setAdapter(animAdapter);

        // Preselects the grid entry whose class matches the part's current builder, looked up
        // through PhotoAnimManager.
        if(videoPart.isUseAnimators())
        {
            PhotoAnimManager manager = PhotoAnimManager.getInstance(getContext());
            animAdapter.setSelectedPosition(manager.getIndexOf(videoPart.getVideoAnimBuilder().getClass()));
        }
        else
        {
            animAdapter.setSelectedPosition(0);
        }

        // The outer listener is called without a null check, so setListener must be called before
        // the first selection.
        animAdapter.setOnAnimSelectedListener(anim -> {
            selectedAnim = anim;
            applyAnim(anim);
            animSelectListener.onAnimSelected(anim);
        });

        findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.grant_button).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flips apply-to-all and swaps the toggle's background; the flag is read at the
                // next applyAnim call.
                applyToAll = !applyToAll;
                if(applyToAll)
                {
                    findViewById(2131231956).setBackgroundResource(2131165698);
                }
                else
                {
                    findViewById(2131231956).setBackgroundResource(2131165697);
                }
            }
        });

        TextView tv = (TextView) findViewById(2131231758);
        tv.setTypeface(MyMovieApplication.TextFont);
        tv = (TextView) findViewById(2131231691);
        tv.setTypeface(MyMovieApplication.TextFont);
    }
}
