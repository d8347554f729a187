/*
 * Shows the device's videos in a three-column grid whose first row is one full-width header cell.
 * When the host activity is ready, initView sets up the grid layout and spacing. A background
 * thread then reads the video list and posts runnable back through handler, which builds the
 * VideoListAdapter and wires its callbacks. Picking a video forwards it to the host
 * MixGalleryActivity, while the adapter's search callback opens the system content picker, whose
 * result returns through onActivityResult to the activity's searchVideo. The host must be a
 * MixGalleryActivity, and root must be inflated before initView runs.
 */
package com.ixrotec.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.widgets.adapters.VideoItemClickListener;
import com.ixrotec.videoeditor.widgets.adapters.VideoListAdapter;
import com.mobi.giphy.R;

import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.core.VideoInfoProvider;
import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class VideosFragment extends Fragment {
    /**
     * Request code sent with the picker intent in scanVideo; onActivityResult acts only on results
     * that carry this same code.
     */
    public static final int SEARCH_VIDEO = 5;
    /**
     * View inflated in onCreateView; initView and runnable both look up child views in it, so both
     * depend on onCreateView having run first.
     */
    private View root;

    /**
     * Created with no explicit Looper, so it posts to the thread that constructs the fragment; the
     * loader thread in initView uses it so that runnable runs there instead of on the loader
     * thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Returns with nothing bound if the list was never created or the fragment has left
            // its activity.
            if(infoList == null || !isAdded()){
                return;
            }

            // An empty list still falls through to build the adapter below; this branch only
            // reveals the empty-state views as well and sets their font.
            if(infoList.size() == 0){
                root.findViewById(R.id.no_file_list_layout).setVisibility(View.VISIBLE);
                TextView noFileText = (TextView) root.findViewById(R.id.no_file_tv);
                noFileText.setTypeface(MyMovieApplication.TextFont);
            }


            // The adapter gets the grid's layout manager as well as the list, which the loader
            // thread finished filling before it posted this runnable.
            galleryAdapter = new VideoListAdapter(activity,
                    infoList,layoutManager);
            recyclerView.setAdapter(galleryAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // While scrolling the adapter queues its work; at rest (-1 to the adapter) it
                    // binds at once, and what was queued runs now.
                    galleryAdapter.setScrollPosition(newState == RecyclerView.SCROLL_STATE_IDLE ? -1 : newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        galleryAdapter.runPendingTasks();
                    }
                }
            });

            galleryAdapter.setItemClickListener(new VideoItemClickListener() {
                @Override
                public void onItemSelected(VideoItemInfo vi) {

                    // Hands the chosen item to the host activity cast in onActivityCreated.
                    activity.onSelectedVideos(vi);
                }
            });
            galleryAdapter.setSearchListener(new VideoListAdapter.SearchListener() {
                @Override
                public void onSearchVideo() {
                    scanVideo();
                }
            });



        }
    };
    /**
     * Holds VideoItemInfo entries; it stays null until the loader thread starts, is filled by that
     * thread and is then read by runnable.
     */
    private List<Object> infoList;
    private VideoInfoProvider videoInfoProvider;
    private VideoListAdapter galleryAdapter;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Host activity, cast in onActivityCreated; a host of any other type throws ClassCastException
     * there.
     */
    private MixGalleryActivity activity;


    public VideosFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated view in root; attachToRoot is false because the fragment manager adds
        // the view to the container itself.
        return root = inflater.inflate(R.layout.f_gallery_videos, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity is cast here, so the host must be a MixGalleryActivity; initView then relies
        // on both this activity and root.
        activity = (MixGalleryActivity)getActivity();
        initView(root);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only after runnable has run, so it is still null if the fragment is
        // destroyed while videos are loading.
        if(galleryAdapter!=null){
            galleryAdapter.release();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Any exception from the base save is printed and swallowed, so a failure while saving
        // state does not end the app.
        try {
            super.onSaveInstanceState(outState);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Spreads a fixed spacing around grid cells so every column ends up the same width, with the
     * adapter's first position treated as a full-width header.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        /**
         * Worked example with spanCount 3 and spacing 15: columns 0, 1 and 2 get left/right
         * offsets of 15/5, 10/10 and 5/15. Each cell therefore loses 20 in total, and each gap
         * between neighbours is 5+10 or 10+5, always 15.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view) - 1; // item position, not counting the header
            int column = position % spanCount; // item column

            // The full-width header (position -1 here) takes the outer gaps of the first and last
            // columns.
            outRect.left = position < 0 ? spacing : spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = position < 0 ? spacing : (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Items with position below spanCount form the first row, and the header at -1 also
            // passes, so both get the top gap; lower rows rely on the bottom gap of the row above.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }
    }


    private void initView(View v) {


        // Three columns, matching the span count given to the spacing decoration below.
        layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 is the header and spans all three columns; it is the same
                // cell that the decoration treats as position -1.
                if(position==0){

                    return 3;
                }

                return 1;
            }
        });

        recyclerView = (RecyclerView)v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing is 5dp converted to pixels for this screen.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dpToPx(activity,5.0F)));

        videoInfoProvider = new VideoInfoProvider(activity);

        // Reads the video list off the calling thread, then posts runnable through handler to bind
        // the result.
        new Thread(){
            @Override
            public void run() {
                // A fresh list is assigned before the query, so a null or empty result still
                // leaves runnable an empty list, and runnable then shows the empty-state views.
                infoList = new ArrayList<>();
                List<VideoItemInfo> videos =  videoInfoProvider.getVideoInfoList();
                if(videos != null && videos.size() > 0){
                    infoList.addAll(videos);
                }
                handler.post(runnable);
            }
        }.start();



    }

    private void scanVideo() {
        try {
            // Asks any app that can return an openable video to pick one; the result returns to
            // onActivityResult under SEARCH_VIDEO.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, SEARCH_VIDEO);
        } catch (Exception e) {
            // If no app handles the intent, startActivityForResult throws
            // ActivityNotFoundException, which lands here, and a toast is shown instead.
            e.printStackTrace();
            Toast.makeText(activity, "Please install a File Manager！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result carrying data is passed on.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == SEARCH_VIDEO) {
            // getData may be null even when the result is OK; the value is passed to searchVideo
            // as it is.
            Uri uri = data.getData();
            activity.searchVideo(uri);
        }

    }
}
