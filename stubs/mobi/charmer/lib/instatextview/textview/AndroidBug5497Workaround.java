package mobi.charmer.lib.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Stand-in for the outside keyboard helper: shrinks the content view to the visible area while the soft keyboard is up. */
public class AndroidBug5497Workaround {
    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (child == null) return;
        int[] last = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            int visible = r.bottom - r.top, full = child.getRootView().getHeight();
            if (visible == last[0]) return;
            last[0] = visible;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.height = full - visible > full / 4 ? visible : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
        });
    }
}
