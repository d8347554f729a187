/*
 * Shows a scrolling screen of promotional images and text, sized to the screen width, with a
 * billing bar that slides in when the scroll view reaches its bottom and slides out when it
 * returns to the top. onCreate runs setup in a fixed order: an optional mirrored back icon, then
 * view sizing and the scroll listener, then fonts, then click handlers. Tapping the bar opens
 * BillingActivity. The back icon or back key finishes the activity with a custom exit animation.
 * The scroll view is kept in a field so onDestroy can release it.
 */
package com.ixrotec.videoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.view.ScrollBottomScrollView;

import mobi.charmer.lib.activity.FragmentActivityTemplate;
import mobi.charmer.lib.sysutillib.ScreenUtil;

public class RecommendProActivity extends FragmentActivityTemplate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_pro);
        // When SysConfig.isArabic is set, the back arrow is swapped for a mirrored copy before any
        // other view setup runs.
        if(SysConfig.isArabic){
            setScaleBack();
        }
        initView();
        initTypeFace();
        initData();
    }

    /**
     * Draws a horizontally flipped copy of back_exit into a new bitmap of the same size and
     * config. Scale -1 on x maps pixel x to -x, and postTranslate by the width moves it back into
     * range: for a 48px-wide icon, x=0 lands at 48 and x=48 at 0. Without the translate the whole
     * image would be drawn off the left edge of the canvas.
     */
    private void setScaleBack() {
        ImageView back = (ImageView) findViewById(R.id.homeAsUp);
        Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.back_exit);
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix m = new Matrix();
        m.setScale(-1, 1);
        m.postTranslate(src.getWidth(), 0);
        canvas.drawBitmap(src, m, paint);
        back.setImageBitmap(bitmap);
    }

    /**
     * Assigned in initView and read in onDestroy; it stays null if initView never ran.
     */
    private ScrollBottomScrollView scrollView;
    private void initView(){
        // padding is 24dp of total side padding. On a 1080px-wide screen at density 3, padding is 72, so
        // two-column images are 504px square and full-width images are 1008px wide.
        int padding = ScreenUtil.dip2px(this, 24);
        int totalWidth = ScreenUtil.getScreenWidth(this);
        // Integer division drops the odd pixel when totalWidth-padding is odd.
        int imgW_2_1 = (totalWidth-padding)/2;
        // Full-width images use the same padded width. Their heights keep a 672-wide reference
        // ratio: 374/672 or 420/672 of the width, so 1008px wide gives heights of 561 and 630.
        int imgW_1_1 = totalWidth - padding;
        ((ImageView) findViewById(R.id.v_img_1)).getLayoutParams().width = imgW_2_1;
        ((ImageView) findViewById(R.id.v_img_1)).getLayoutParams().height = imgW_2_1;

        ((ImageView) findViewById(R.id.v_img_2)).getLayoutParams().width = imgW_2_1;
        ((ImageView) findViewById(R.id.v_img_2)).getLayoutParams().height = imgW_2_1;

        ((ImageView) findViewById(R.id.v_img_3)).getLayoutParams().width = imgW_2_1;
        ((ImageView) findViewById(R.id.v_img_3)).getLayoutParams().height = imgW_2_1;

        ((ImageView) findViewById(R.id.v_img_4)).getLayoutParams().width = imgW_2_1;
        ((ImageView) findViewById(R.id.v_img_4)).getLayoutParams().height = imgW_2_1;

        ((ImageView) findViewById(R.id.v_img_5)).getLayoutParams().width = imgW_2_1;
        ((ImageView) findViewById(R.id.v_img_5)).getLayoutParams().height = imgW_2_1;

        ((ImageView) findViewById(R.id.v_img_6)).getLayoutParams().width = imgW_2_1;
        ((ImageView) findViewById(R.id.v_img_6)).getLayoutParams().height = imgW_2_1;

        ((ImageView) findViewById(R.id.v_img_7)).getLayoutParams().width = imgW_2_1;
        ((ImageView) findViewById(R.id.v_img_7)).getLayoutParams().height = imgW_2_1;

        ((ImageView) findViewById(R.id.v_img_8)).getLayoutParams().width = imgW_2_1;
        ((ImageView) findViewById(R.id.v_img_8)).getLayoutParams().height = imgW_2_1;

        ((ImageView) findViewById(R.id.v_img_9)).getLayoutParams().width = imgW_1_1;
        ((ImageView) findViewById(R.id.v_img_9)).getLayoutParams().height = (374*imgW_1_1)/672;

        ((ImageView) findViewById(R.id.v_img_10)).getLayoutParams().width = imgW_1_1;
        ((ImageView) findViewById(R.id.v_img_10)).getLayoutParams().height = (374*imgW_1_1)/672;

        ((ImageView) findViewById(R.id.v_img_11)).getLayoutParams().width = imgW_1_1;
        ((ImageView) findViewById(R.id.v_img_11)).getLayoutParams().height = (420*imgW_1_1)/672;
        ((TextView)findViewById(R.id.tv_no_ad)).setTypeface(MyMovieApplication.TextFont);


        // Declared final so the anonymous scroll listener can capture it.
        final LinearLayout ll_recommend_billing = (LinearLayout) findViewById(R.id.ll_recommend_billing);
        scrollView = (ScrollBottomScrollView) findViewById(R.id.v_main_scroll);
        // Each handler first checks the bar's visibility, so repeated edge events do nothing while
        // the bar is already in the target state and do not restart the animation. clearAnimation
        // drops any animation still running before the new one is attached, and the setVisibility
        // call that follows starts it.
        scrollView.setScrollEdgeListener(new ScrollBottomScrollView.ScrollEdgeListener() {
            @Override
            public void scrollToBottom() {
                if(ll_recommend_billing.getVisibility() == View.GONE){
                    Animation anim = AnimationUtils.loadAnimation(RecommendProActivity.this,R.anim.anim_banner_in);
                    ll_recommend_billing.clearAnimation();
                    ll_recommend_billing.setAnimation(anim);
                    ll_recommend_billing.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void scrollToTop() {
                if(ll_recommend_billing.getVisibility() == View.VISIBLE){
                    Animation anim = AnimationUtils.loadAnimation(RecommendProActivity.this,R.anim.scrollview_menu_out);
                    ll_recommend_billing.clearAnimation();
                    ll_recommend_billing.setAnimation(anim);
                    ll_recommend_billing.setVisibility(View.GONE);
                }
            }
        });

    }
    /**
     * Applies MyMovieApplication.TextFont to a fixed list of text views that are looked up by raw
     * integer ids. Every id listed must resolve to a TextView in the current layout, because the
     * loop calls setTypeface on each entry without a null check.
     */
    private void initTypeFace(){
        TextView[] tvs = new TextView[]{
                (TextView) findViewById(2131231894),
                (TextView) findViewById(2131231862),
                (TextView) findViewById(2131231901),
                (TextView) findViewById(2131231895),

                (TextView) findViewById(2131231902),
                (TextView) findViewById(2131231896),
                (TextView) findViewById(2131231897),
                (TextView) findViewById(2131231876),

                (TextView) findViewById(2131231908),
                (TextView) findViewById(2131231903),
                (TextView) findViewById(2131231854),
                (TextView) findViewById(2131231885),

                (TextView) findViewById(2131231898),
                (TextView) findViewById(2131231819),
                (TextView) findViewById(2131231899),
                (TextView) findViewById(2131231927),
                (TextView) findViewById(2131231866),

                (TextView) findViewById(2131231846),
                (TextView) findViewById(2131231791),
                (TextView) findViewById(2131231900),
        };
        for(int i =0 ;i <tvs.length ; i++){
            tvs[i].setTypeface(MyMovieApplication.TextFont);
        }
    }
    /**
     * Wires the two tap targets. The back icon finishes the activity with main_return_in as its
     * enter animation, while the back key in onKeyDown passes 0 for the enter animation.
     */
    private void initData() {
        findViewById(R.id.homeAsUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.main_return_in, R.anim.recommend_out);
            }
        });
        findViewById(R.id.ll_recommend_billing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition is called right after startActivity so that it applies
                // to this transition.
                Intent intent = new Intent(RecommendProActivity.this, BillingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.main_return_in);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here and returns false without calling super, so the
        // default back handling is not run for it.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(0, R.anim.recommend_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before initView has
        // assigned the field.
        if(scrollView!=null) scrollView.release();
    }
}
