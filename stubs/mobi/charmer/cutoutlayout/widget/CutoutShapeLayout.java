package mobi.charmer.cutoutlayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.io.IOException;

import shape.path.xml.loader.ShapePathLoader;

/** Stand-in for the outside shape picker: a strip with one icon per asset in shape/path/ (1.xml, 2.xml, ...). */
public class CutoutShapeLayout extends HorizontalScrollView {
    public interface ShapeSelectListener { void onShapeSelect(View view, int pos, ShapePathLoader shape); }

    private ShapeSelectListener listener;

    public CutoutShapeLayout(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        addView(row);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        String[] files;
        try {
            files = context.getAssets().list("shape/path");
        } catch (IOException e) {
            files = new String[0];
        }
        for (int i = 0; i < files.length; i++) {
            ShapePathLoader shape = new ShapePathLoader(context, "shape/path/" + (i + 1) + ".xml");
            shape.parse();
            View icon = new ShapeIcon(context, shape);
            int pos = i;
            icon.setOnClickListener(v -> {
                if (listener != null) listener.onShapeSelect(v, pos, shape);
            });
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
    }

    public void setShapeSelectListener(ShapeSelectListener l) { listener = l; }

    private static class ShapeIcon extends View {
        private final ShapePathLoader shape;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ShapeIcon(Context c, ShapePathLoader shape) {
            super(c);
            this.shape = shape;
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int pad = getWidth() / 5;
            canvas.translate(pad, pad);
            canvas.drawPath(shape.getPath(getWidth() - 2 * pad, getHeight() - 2 * pad), paint);
        }
    }
}
