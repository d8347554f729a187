/*
 * Shows the user's project drafts and exported videos on two pages of a ViewPager; each page is a
 * StudioFragment, and both share one action listener. Every onResume calls updateDraftAndStudios,
 * which rescans drafts and reads the video list on a worker thread. It then posts runnable, so
 * both fragments are updated on the main thread with the same two lists. The listener opens videos
 * in other apps through a FileProvider URI, shares them, asks for confirmation before deleting,
 * and opens drafts in VideoActivity. clickButton stops a second tap from opening a draft again
 * until the next resume.
 */
package com.ixrotec.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.utils.StudioInfoProvider;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.VideoLeepClass;
import com.ixrotec.videoeditor.widgets.PermissionDialog;
import com.ixrotec.videoeditor.widgets.PermissionPromptDialog;
import com.ixrotec.videoeditor.widgets.adapters.VideoDraftAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.charmer.ffplayerlib.manager.PlayerManager;
import mobi.charmer.ffplayerlib.core.VideoItemInfo;
import mobi.charmer.ffplayerlib.mementos.ProjectDraft;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftHolder;
import mobi.charmer.ffplayerlib.mementos.ProjectDraftManager;
import mobi.charmer.lib.activity.FragmentActivityTemplate;

public class StudioActivity extends FragmentActivityTemplate {
    private ViewPager viewPager;
    private View draftButton;
    private View worksButton;
    private View draftSelectView;
    private View worksSelectView;

    private StudioFragment draftFragment;
    private StudioFragment worksFragment;
    private StudioInfoProvider studioInfoProvider;

    private List<ProjectDraft> draftList;
    private List<VideoItemInfo> infoList;
    /**
     * Set when a draft is opened for editing and cleared in onResume.
     */
    private boolean clickButton;
    private Handler handler = new Handler();
    /**
     * Runs on the main thread after a scan. It reads the fields only when it runs, so both pages
     * get the lists most recently assigned.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            draftFragment.update(draftList, infoList);
            worksFragment.update(draftList, infoList);
        }
    };

    /**
     * 视频草稿和作品监听
     */
    private VideoDraftAdapter.OnDraftActionListener listener = new VideoDraftAdapter.OnDraftActionListener() {
        @Override
        public void onClickPlayVideo(VideoItemInfo info) {
            // Opens the video in a viewer app. The FileProvider content URI is built on every
            // version, but below Android M the plain file URI is sent instead. The read grant lets
            // the viewer open a content URI. Any exception, including having no app that handles
            // video, shows the no-app toast.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                File file = new File(info.getPath());
                Uri intentUri = FileProvider.getUriForFile(StudioActivity.this, "com.ixrotec.videoeditor.fileprovider",file);
                Uri uri=null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    uri = Uri.fromFile(file);
                } else {
                    uri=intentUri;
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(StudioActivity.this, R.string.studio_no_app, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onClickVideoDel(final VideoDraftAdapter adapter, final VideoItemInfo info) {
            final PermissionPromptDialog dialog = new PermissionPromptDialog(StudioActivity.this);
            dialog.show();
            dialog.setMessage(getResources().getString(R.string.delete_video));
            dialog.setTitle(getResources().getString(R.string.delete_tips));
            dialog.setButtonListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // In this dialog none confirms the deletion and never cancels it.
                    switch (v.getId()) {
                        case R.id.never:
                            dialog.dismiss();
                            break;
                        case R.id.none:
                            // The provider deletes the video before the adapter drops its row.
                            studioInfoProvider.deleteVideo(info);
                            adapter.removeVideo(info);
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }

        @Override
        public void onClickDamageDraft(final VideoDraftAdapter adapter, final ProjectDraft draft) {
            final PermissionDialog dialog = new PermissionDialog(StudioActivity.this);
            dialog.show();
            dialog.setMessage(getResources().getString(R.string.damage_project));
            dialog.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a damaged draft the roles are reversed: never deletes the draft and none
                    // only closes the dialog.
                    switch (v.getId()) {
                        case R.id.never:
                            if (draft != null) {
                                // delProjectDraft on the draft runs only when it is non-null, but
                                // the manager and the adapter are told in either case.
                                draft.delProjectDraft();
                            }
                            ProjectDraftManager.getInstance().delProjectDraft(draft);
                            adapter.removeDraft(draft);
                            dialog.dismiss();
                            break;
                        case R.id.none:
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }
        @Override
        public void onClickDraftEdit(ProjectDraft draft) {
            // Stops a double tap from opening the editor twice; onResume clears the flag.
            if(!clickButton) {
                clickButton = true;
                Intent intent = new Intent(StudioActivity.this, VideoActivity.class);
                intent.putExtra("project_type_key", VideoActivity.PROJECT_TYPE_DRAFT);
                // VideoActivity takes the draft from this static holder, so it is set before
                // startActivity.
                ProjectDraftHolder.SetProjectDraft(draft);
                startActivity(intent);
            }
        }

        @Override
        public void onClickDraftDel(final VideoDraftAdapter adapter, final ProjectDraft draft, int index) {
            final PermissionPromptDialog dialog = new PermissionPromptDialog(StudioActivity.this);
            dialog.show();
            dialog.setMessage(getResources().getString(R.string.delete_draft));
            dialog.setTitle(getResources().getString(R.string.delete_draft_tips));
            dialog.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same button roles as video deletion: none deletes and never cancels.
                    switch (v.getId()) {
                        case R.id.never:
                            dialog.dismiss();
                            break;
                        case R.id.none:
                            if (draft != null) {
                                draft.delProjectDraft();
                            }
                            ProjectDraftManager.getInstance().delProjectDraft(draft);
                            adapter.removeDraft(draft);
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }

        @Override
        public void onClickInvalidDraft(final VideoDraftAdapter adapter, final ProjectDraft draft) {
            final PermissionDialog dialog = new PermissionDialog(StudioActivity.this);
            dialog.show();
            dialog.setMessage(getResources().getString(R.string.damage_project));
            dialog.setButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same handling as a damaged draft: never deletes and none only closes.
                    switch (v.getId()) {
                        case R.id.never:
                            if (draft != null) {
                                draft.delProjectDraft();
                            }
                            ProjectDraftManager.getInstance().delProjectDraft(draft);
                            adapter.removeDraft(draft);
                            dialog.dismiss();
                            break;
                        case R.id.none:
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }

        @Override
        public void onClickVideoShare(VideoItemInfo info, int position) {

            // Shares the file through its FileProvider content URI with read access granted;
            // setFlags replaces any other flags. A failure shows the no-app toast.
            try {
                File file = new File(info.getPath());
                Uri intentUri = FileProvider.getUriForFile(StudioActivity.this, "com.ixrotec.videoeditor.fileprovider",file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, intentUri);
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(StudioActivity.this, R.string.studio_no_app, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_navigation_menu_item);
        VideoLeepClass.showBannerWithNameView("banner_demo",this,"ads_view");
        findViewById(R.id.homeAsUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudioActivity.this.finish();
            }
        });
        draftButton = findViewById(R.id.tag_unhandled_key_listeners);
        worksButton = findViewById(R.id.textSpacerNoButtons);
        draftSelectView = findViewById(R.id.adding_panel);
        worksSelectView = findViewById(R.id.layout_button_panel);
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        draftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a tab moves the pager, and onPageSelected then moves the indicator.
                viewPager.setCurrentItem(0);

            }
        });
        worksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);

            }
        });

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only the indicator under the selected page is shown.
                if (position == 0) {
                    draftSelectView.setVisibility(View.VISIBLE);
                    worksSelectView.setVisibility(View.GONE);
                } else if (position == 1) {
                    draftSelectView.setVisibility(View.GONE);
                    worksSelectView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        studioInfoProvider = new StudioInfoProvider(this);
        // After a rotation or restore the pager reuses the pages it already holds, under its own
        // tags, and never asks getItem; those pages are the ones to set up and update.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":0");
        draftFragment = restored instanceof StudioFragment ? (StudioFragment) restored : new StudioFragment();
        // Type 0 goes with pager position 0, the drafts page, and type 1 with position 1, the
        // works page.
        draftFragment.setType(0);
        draftFragment.setAdapterListener(listener);

        restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":1");
        worksFragment = restored instanceof StudioFragment ? (StudioFragment) restored : new StudioFragment();
        worksFragment.setType(1);
        worksFragment.setAdapterListener(listener);
        setTextFont(R.id.made_title_drafts,R.id.made_title_video,R.id.tv_studio);
    }

    /**
     * Sets the app's text font on each given view id; every id must be a TextView in this layout.
     */
    private void setTextFont(int ... id) {
        for (int i : id) {
            TextView textView = (TextView) findViewById(i);
            textView.setTypeface(MyMovieApplication.TextFont);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player when this screen is destroyed.
        PlayerManager.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the editor allows a draft to be opened again.
        clickButton=false;
        // Both lists are rebuilt on every resume, so changes made on other screens show up here.
        updateDraftAndStudios();
    }

    /**
     * Refreshes both pages. The scan runs on a new thread, and the results reach the fragments
     * through runnable posted to the main-thread handler.
     */
    public void updateDraftAndStudios() {
        Thread draftThread = new Thread() {
            @Override
            public void run() {
                ProjectDraftManager projectDraftManager = ProjectDraftManager.getInstance();
                // One scan of the manager at a time; the list is filled before the field takes it.
                synchronized (projectDraftManager) {
                    projectDraftManager.searchNativeDrafts();
                    List<ProjectDraft> drafts = new ArrayList<>();
                    for (int i = 0; i < projectDraftManager.getCount(); i++) {
                        drafts.add(projectDraftManager.getDraft(i));
                    }
                    draftList = drafts;
                    infoList = studioInfoProvider.getVideoList();
                }
                // Posted after the lock is released, so both fragments get the pair of lists
                // assigned just above.
                handler.post(runnable);
            }
        };
        draftThread.start();
    }

    //viewpager adapter
    class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            if (pos == 0) {
                return draftFragment;
            } else {
                return worksFragment;
            }
        }

        @Override
        public int getCount() {
            // One page for drafts and one for works.
            return 2;
        }

    }
}
