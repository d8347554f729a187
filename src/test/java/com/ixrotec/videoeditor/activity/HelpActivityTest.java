/*
 * Opens the help page the way home does, by clicking its help button and starting the intent it
 * fires, then checks the page it builds. Every view under contentd is collected depth-first.
 * ImageViews count as pictures, and image spans inside styled texts count as icons. Back must
 * finish the page.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpPageBuildsItsThemesStepsIconsAndPictures() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.percent).performClick();
        Intent help = shadowOf(home).getNextStartedActivity();
        HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        ViewGroup content = page.findViewById(R.id.contentd);
        // Thirteen sections, the first titled with the instructions string.
        assertEquals(13, content.getChildCount());
        assertEquals(page.getString(R.string.instructions),
                ((TextView) content.getChildAt(0).findViewById(R.id.simple_help_title)).getText().toString());
        List<View> views = new ArrayList<>();
        collect(content, views);
        int pictures = 0, icons = 0;
        for (View v : views) {
            if (v instanceof ImageView) {
                // The cast requires every ImageView on the page to hold a BitmapDrawable; any
                // other drawable makes the test throw.
                Bitmap bitmap = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
                // Height must follow the bitmap's aspect ratio within 1 px: a 600 px width over a
                // 400 × 300 bitmap expects 450.
                assertEquals(v.getLayoutParams().height, (v.getLayoutParams().width * bitmap.getHeight()) / bitmap.getWidth(), 1);
                pictures++;
            } else if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
                Spanned text = (Spanned) ((TextView) v).getText();
                for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                    // Each icon span must cover exactly one !replace! marker and carry drawable
                    // bounds of nonzero width.
                    assertEquals("!replace!", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
                    assertTrue(span.getDrawable().getBounds().width() > 0);
                    icons++;
                }
            }
        }
        assertEquals(43, pictures);
        assertEquals(7, icons);
        page.findViewById(R.id.button_back).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Pre-order, root first, so the list order matches the on-screen nesting.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
