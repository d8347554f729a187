package mobi.charmer.lib.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the outside bordered image view, used in item layouts as a plain ImageView. */
public class BorderImageView extends ImageView {
    public BorderImageView(Context context) { super(context); }

    public BorderImageView(Context context, AttributeSet attrs) { super(context, attrs); }
}
