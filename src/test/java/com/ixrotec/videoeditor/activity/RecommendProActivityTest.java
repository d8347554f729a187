/*
 * Tests the pro promotion screen and the billing screen under Robolectric. The first test reaches
 * RecommendProActivity from the home screen, scrolls its ScrollBottomScrollView to the end and
 * back to show and hide the billing bar, and follows the bar to BillingActivity. A second test
 * lays out a bare ScrollBottomScrollView whose content is shorter than itself and checks the last
 * edge it reports. The last test presses each price option of BillingActivity's PriceDialog and
 * checks that none makes the user a VIP or closes the screen before the dialog is closed.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrotec.videoeditor.application.MyMovieApplication;
import com.ixrotec.videoeditor.billing.BillingManger;
import com.ixrotec.videoeditor.videomaker.videopro.leap.R;
import com.ixrotec.videoeditor.view.ScrollBottomScrollView;
import com.ixrotec.videoeditor.widgets.PriceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendProActivityTest {

    @Test
    public void billingBarSlidesInAtTheEndOutAtTheTopAndOpensBilling() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.transition_layout_save).performClick();
        RecommendProActivity pro = Robolectric.buildActivity(RecommendProActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScrollBottomScrollView scroll = pro.findViewById(R.id.v_main_scroll);
        View bar = pro.findViewById(R.id.ll_recommend_billing);
        assertEquals(View.GONE, bar.getVisibility());
        // Scrolling by the content's full height reaches the end, which shows the bar; scrolling
        // back to 0 hides it.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertEquals(View.VISIBLE, bar.getVisibility());
        scroll.scrollTo(0, 0);
        assertEquals(View.GONE, bar.getVisibility());
        bar.performClick();
        assertEquals(BillingActivity.class.getName(), shadowOf(pro).getNextStartedActivity().getComponent().getClassName());
        pro.findViewById(R.id.homeAsUp).performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void contentShorterThanTheViewCountsAsTheBottom() {
        List<String> edges = new ArrayList<>();
        ScrollBottomScrollView scroll = new ScrollBottomScrollView(RuntimeEnvironment.getApplication(), null);
        scroll.setScrollEdgeListener(new ScrollBottomScrollView.ScrollEdgeListener() {
            @Override public void scrollToBottom() { edges.add("bottom"); }
            @Override public void scrollToTop() { edges.add("top"); }
        });
        // In addView(view, width, height), -1 is MATCH_PARENT width, and the child is 50 px tall
        // inside a 400 px view.
        scroll.addView(new View(RuntimeEnvironment.getApplication()), -1, 50);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 400);
        // Only the last edge reported is checked, since layout may report the top as well; get
        // throws if no edge was reported at all.
        assertEquals("bottom", edges.get(edges.size() - 1));
    }

    @Test
    public void purchaseIsRefusedAsUnpaid() {
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The PriceDialog is already showing right after setup.
        assertTrue(dialog instanceof PriceDialog && dialog.isShowing());
        assertEquals(billing.getString(R.string.pro_price), ((TextView) dialog.findViewById(R.id.price_text)).getText());
        for (int id : new int[]{R.id.cancel_rewarded_dlg_confirm, R.id.price_option_1, R.id.price_option_2}) {
            // Resetting each round makes the assertion see this button's toast, not one left by
            // the previous button.
            ShadowToast.reset();
            dialog.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(billing.getString(R.string.you_havent_Purchased_yet), ShadowToast.getTextOfLatestToast());
        }
        // None of the three buttons made the user a VIP, and the screen stays open.
        assertFalse(BillingManger.getInstance(MyMovieApplication.context).isVIPUser());
        assertFalse(billing.isFinishing());
        dialog.findViewById(R.id.price_close).performClick();
        assertFalse(dialog.isShowing());
        // Idling runs what the close posted before the finish check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(billing.isFinishing());
    }
}
