/*
 * Checks that PartOperateView's split button, the first child of buttons_layout, calls onSplit
 * neither while cutting is disabled nor after an added text item is clicked twice, and calls it
 * once after setCutEnable(true).
 */
package com.ixrotec.videoeditor.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixrotec.videoeditor.videomaker.videopro.leap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.charmer.ffplayerlib.core.Part;

@RunWith(RobolectricTestRunner.class)
public class PartOperateViewTest {
    @Test
    public void splitStaysOffWhileCuttingIsDisabledAfterATextItemIsToggled() {
        PartOperateView view = new PartOperateView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener count calls from inside its body.
        final int[] splits = {0};
        view.setPartOperateListener(new PartOperateView.PartOperateListener() {
            public void onBack() { }
            public void onSplit(Part part) { splits[0]++; }
            public void onCopy(Part part) { }
            public void onDelete(Part part) { }
            public void onMove(Part part) { }
        });
        View text = view.addTextItem(R.drawable.op_item_audio, R.string.op_edit, v -> { });
        View split = ((ViewGroup) view.findViewById(R.id.buttons_layout)).getChildAt(0);
        view.setCutEnable(false);
        // Runs any main-looper work queued by setCutEnable before the clicks, so they see the new
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        text.performClick();
        text.performClick();
        split.performClick();
        assertEquals(0, splits[0]);
        view.setCutEnable(true);
        shadowOf(Looper.getMainLooper()).idle();
        split.performClick();
        assertEquals(1, splits[0]);
    }
}
