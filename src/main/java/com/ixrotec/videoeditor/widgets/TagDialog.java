/*
 * Shows a tag-editing card prefilled with preset hashtag text, and reveals or hides it with a
 * circular clip on the content layout that grows or shrinks. Construction inflates the layout,
 * sizes the card from the screen width, centres the clip circle on it and schedules the reveal 100
 * ms later. hideWithAnimation runs the reverse and leaves the card invisible. Both animations last
 * getDelay() milliseconds, and getTag() hands back whatever text the user has typed.
 */
package com.ixrotec.videoeditor.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.mobi.giphy.R;

import mobi.charmer.lib.sysutillib.ScreenUtil;
import mobi.charmer.lib.view.layout.ZoomCircleLayout;

public class TagDialog extends FrameLayout{
    private EditText tagEditText;
    /**
     * Preset text copied into the editor on construction; being public and static, a change to it
     * affects every dialog created afterward.
     */
    public static String defaultTags = "@exampleapp #exampleapps #funimate \n#musically #videooftheday\n#video#love #bestoftheday\n#happiness #cool #family\n#lol #like4like #followme";
    private ZoomCircleLayout zoomLayout;
    public TagDialog(Context context) {
        this(context, null);
    }

    private FrameLayout actionLayout;
    private void showWithAnimation(){
        zoomLayout.setVisibility(VISIBLE);
        // The radius ends at 1.2 times the screen width, which is more than the distance from the
        // circle centre to any corner of the card: on a 1080 px screen the card is about 870 by
        // 959 px, its farthest corner about 648 px from the centre, and the end radius 1296 px.
        ValueAnimator animator=ValueAnimator.ofInt(0, (int) (ScreenUtil.getScreenWidth(getContext())*1.2f));
        animator.setDuration(getDelay());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value= (int) animation.getAnimatedValue();
                zoomLayout.setClipRadius(value);
            }
        });
        animator.setTarget(zoomLayout);
        animator.start();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // One listener serves the root, the close button and actionLayout, so the caller tells
        // them apart by the clicked view's id.
        findViewById(R.id.btnClose).setOnClickListener(l);
        actionLayout.setOnClickListener(l);
    }

    public TagDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(){
    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.layout_tag_dialog, this,true);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        tagEditText = (EditText) findViewById(R.id.tagEdiText);
        tagEditText.setText(defaultTags);
        // Puts the cursor after the preset text so typing appends to it.
        tagEditText.setSelection(defaultTags.length());
        TextView tipText = (TextView) findViewById(R.id.tipText);
        zoomLayout = (ZoomCircleLayout) findViewById(R.id.content);
        actionLayout= (FrameLayout) findViewById(com.ixrotec.videoeditor.videomaker.videopro.leap.R.id.ln2);

        titleText.setTypeface(MyMovieApplication.TextFont);
        tagEditText.setTypeface(MyMovieApplication.TextFont);
        tipText.setTypeface(MyMovieApplication.TextFont);

        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) zoomLayout.getLayoutParams();
        // The card is 0.806 of the screen width wide and 1.1034 times that width tall, so it keeps
        // the same shape on every screen.
        layoutParams.width= (int) (ScreenUtil.getScreenWidth(getContext())*0.806f);
        layoutParams.height= (int) (1.1034f*layoutParams.width);
        zoomLayout.setLayoutParams(layoutParams);
        zoomLayout.setClipOutLines(true);
        // Passing null still marks the card clickable, so taps inside it are consumed and do not
        // reach the root's click listener.
        zoomLayout.setOnClickListener(null);
        // Recomputes the card size from the screen width with the same factors, placing the circle
        // centre at about the middle of the card.
        zoomLayout.setCircleCenter((int)(ScreenUtil.getScreenWidth(getContext())*0.806f)/2, (int) (ScreenUtil.getScreenWidth(getContext())*0.806f*1.1034f)/2);

        Handler handler=new Handler();
        // The Handler is bound to the constructing thread's looper, so the reveal runs on that
        // thread 100 ms after construction.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWithAnimation();
            }
        }, 100);

    }


    public void hideWithAnimation(){
        ValueAnimator animator=ValueAnimator.ofInt((int) (ScreenUtil.getScreenWidth(getContext())*1.2f), 0);
        animator.setDuration(getDelay());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value= (int) animation.getAnimatedValue();
                zoomLayout.setClipRadius(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding only makes the card invisible; nothing here removes the dialog view from
                // its parent.
                zoomLayout.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setTarget(zoomLayout);
        animator.start();
    }

    @Override
    public String getTag(){
        return tagEditText.getText().toString();
    }
    public int getDelay(){
        return 500;
    }

    public TagDialog(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
        initViews();
	}
}
