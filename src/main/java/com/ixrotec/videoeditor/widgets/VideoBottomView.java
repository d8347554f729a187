/*
 * Inflates a fixed layout into this FrameLayout and runs a row of seven buttons from one outer
 * click listener. Construction hides each of three marker views whose FolderPrefs flag under "Tag"
 * already holds its set number. Tapping the matching button writes that number and hides the
 * marker, so on later constructions that marker starts hidden. setOnClickListener looks up the
 * inflated children, so it must come after construction; it also applies the app font to the
 * labels. After each size change the row is widened either to the screen or to seven buttons of
 * screen width / 5.5 each.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import mobi.charmer.lib.sysutillib.FolderPrefs;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class VideoBottomView extends FrameLayout {

    private View buttonsLayout;
    private ImageView iconView;
    private Handler handler = new Handler();
    /**
     * Seven buttons at 65dp each, in pixels; set in initView and compared with the screen width in
     * onSizeChanged.
     */
    private int minWidth;
    private View musicButton;

    public VideoBottomView(Context context) {
        super(context);
        initView();
    }

    public VideoBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Posted rather than run inline, so the width changes and requestLayout happen after the
        // current layout pass instead of inside it.
        handler.post(new Runnable() {
            @Override
            public void run() {

                int deviceW = ScreenUtil.getScreenWidth(getContext());
                // Example: a 1080 px screen at density 3 gives minWidth 7 × 195 = 1365, so the
                // narrow branch runs with buttonW = round(196.36) = 196 and a row of 1372 px,
                // about five and a half buttons per screen width.
                int buttonW = Math.round(deviceW / 5.5f);

                if (deviceW < minWidth) {
                    int layoutW = buttonW * 7;
                    ViewGroup.LayoutParams layoutParams = buttonsLayout.getLayoutParams();
                    // The width is written into the existing params object, and the requestLayout
                    // below is what makes it take effect.
                    layoutParams.width = layoutW;
                    buttonsLayout.setMinimumWidth(layoutW);

                    int[] buttonIds = new int[]{

                            com.intuit.sdp.R.id.give_us_a_review_landmine_text_2,
                            R.id.multiply,
                            R.id.on,
                            R.id.native_ads_container,
                            R.id.tag_accessibility_pane_title,
                            R.id.textStart,
                            R.id.scrollable
                    };

                    // These ids must match the seven buttons wired in setOnClickListener; a null
                    // from findViewById for any of them would throw here.
                    for (int id : buttonIds) {
                        findViewById(id).getLayoutParams().width = buttonW;
                    }

                    buttonsLayout.requestLayout();
                } else {
                    // There is room for seven 65dp buttons, so the row just spans the screen and
                    // the button widths stay as inflated.
                    ViewGroup.LayoutParams layoutParams = buttonsLayout.getLayoutParams();
                    layoutParams.width = deviceW;
                    buttonsLayout.setMinimumWidth(deviceW);
                    buttonsLayout.requestLayout();
                }

            }
        });

    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // The root keeps the listener too; the multiply and on buttons get it directly, and the
        // others get it through wrappers that pass the tapped child view on.
        super.setOnClickListener(l);

        findViewById(R.id.multiply).setOnClickListener(l);

        findViewById(R.id.tag_accessibility_pane_title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                // The key and number here must stay equal to the check in initView, or the marker
                // reappears on the next construction.
                if (FolderPrefs.getInt(getContext(), "Tag", "new_sticker_material") != 15) {
                    FolderPrefs.putInt(getContext(), "Tag", "new_sticker_material", 15);
                    findViewById(R.id.new_sign).setVisibility(GONE);
                }
            }
        });
        findViewById(R.id.scrollable).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
            }
        });
        findViewById(R.id.on).setOnClickListener(l);
        findViewById(R.id.textStart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
            }
        });
        findViewById(R.id.native_ads_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                if (FolderPrefs.getInt(getContext(), "Tag", "new_effects_material") != 11) {
                    FolderPrefs.putInt(getContext(), "Tag", "new_effects_material", 11);
                    findViewById(R.id.text_has).setVisibility(GONE);
                }
            }
        });
        findViewById(com.intuit.sdp.R.id.give_us_a_review_landmine_text_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                if (FolderPrefs.getInt(getContext(), "Tag", "adjust_material_key") != 10) {
                    FolderPrefs.putInt(getContext(), "Tag", "adjust_material_key", 10);
                    findViewById(R.id.btn_las).setVisibility(GONE);
                }
            }
        });

        // Labels get the app font only when a listener is set, so they keep the inflated typeface
        // until then.
        setTextFace(2131231807);
        setTextFace(2131231808);
        setTextFace(2131231806);
        setTextFace(2131231805);
        setTextFace(2131231804);
        setTextFace(2131231802);
        setTextFace(2131231803);
    }

    public void setTextFace(int id)
    {
        TextView tv = (TextView) findViewById(id);
        tv.setTypeface(MyMovieApplication.TextFont);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131427614, this, true);

        if (FolderPrefs.getInt(getContext(), "Tag", "new_effects_material") == 11) {
            findViewById(R.id.text_has).setVisibility(GONE);
        }

        if (FolderPrefs.getInt(getContext(), "Tag", "new_sticker_material") == 15) {
            findViewById(R.id.new_sign).setVisibility(GONE);
        }
        if (FolderPrefs.getInt(getContext(), "Tag", "adjust_material_key") == 10) {
            findViewById(R.id.btn_las).setVisibility(GONE);
        }

        buttonsLayout = findViewById(com.mobi.onlinemusic.R.id.buttons_layout);
        iconView = (ImageView) findViewById(R.id.icon_view);
        musicButton = findViewById(R.id.multiply);

        // An empty listener makes these views clickable, so taps on them are consumed and go no
        // further.
        findViewById(R.id.banner_ads_frame).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.banner_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        int buttonWidth = ScreenUtil.dip2px(getContext(), 65.0F);
        minWidth = buttonWidth * 7;

    }

}
