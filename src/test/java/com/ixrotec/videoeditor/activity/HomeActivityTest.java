/*
 * Checks that the package's launch intent targets HomeActivity and that its five main buttons are
 * visible. It also checks what the new-project button reads and which of the paid and VIP buttons
 * show. Last, it checks that the first button starts SettingActivity.
 */
package com.ixrotec.videoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherShowsHomeButtonsAndSettingsOpens() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        int[] buttons = {R.id.progress_circular, R.id.parent_matrix, R.id.transition_current_scene,
                R.id.percent, R.id.scrollView};
        for (int id : buttons) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // findText returns the first TextView text inside the button, so reordering that layout
        // changes what is compared.
        assertEquals("New project", findText(home.findViewById(R.id.parent_matrix)));
        // The billing stand-in answers unpaid: the Pro button shows, the VIP mail button does not.
        assertEquals(View.VISIBLE, home.findViewById(R.id.transition_layout_save).getVisibility());
        // isShown also checks every ancestor, so hiding either the button or any parent passes.
        assertFalse(home.findViewById(R.id.transition_position).isShown());

        home.findViewById(R.id.progress_circular).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first pre-order; an empty text still counts as found, and null means there is no
     * TextView anywhere under the view.
     */
    private static String findText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = findText(group.getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
