/*
 * Clips a RelativeLayout and everything in it, its background included, to a rounded rectangle.
 * updatePath rebuilds the outline lazily, only when the size, radius or mode differ from the
 * values it was last built for, and draw clips to it between a save and a restore. The defaults
 * are a #4A4A4A background, mode 1 and a 30 dp radius.
 */
package com.ixrotec.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixrotec.videoeditor.application.MyMovieApplication;

import mobi.charmer.lib.sysutillib.ScreenUtil;

public class RoundRectLayout extends RelativeLayout {

    /**
     * 0 turns clipping off; 1 rounds all four corners, and 2 to 5 each round two adjacent corners,
     * as built in updatePath.
     */
    private int roundMode = 1;
    private int cornerRadius;
    private Path path;
    /**
     * The values the path was last built for; they start at 0, and mode 1 differs from lastMode 0,
     * so the first draw always builds the path.
     */
    private int lastWidth;
    private int lastHeight;
    private int lastRadius;
    private int lastMode;

    public RoundRectLayout(Context context) {
        super(context);
        initLayout();
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void updatePath() {
        // The path is cached against the width, height, radius and mode, and rebuilt when any of
        // them changes.
        if (getWidth() != lastWidth || getHeight() != lastHeight || lastRadius != cornerRadius || lastMode != roundMode) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            lastRadius = cornerRadius;
            lastMode = roundMode;
            path.reset();
            switch (roundMode) {
                case 1:
                    path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), cornerRadius, cornerRadius, Path.Direction.CW);
                    break;
                case 2:
                    // The eight radii are x,y pairs for top-left, top-right, bottom-right and
                    // bottom-left, so this rounds the left side; mode 3 rounds the top, 4 the
                    // right and 5 the bottom.
                    path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius}, Path.Direction.CW);
                    break;
                case 3:
                    path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}, Path.Direction.CW);
                    break;
                case 4:
                    path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0}, Path.Direction.CW);
                    break;
                case 5:
                    path.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
                    break;
            }

        }
    }

    private void initLayout() {
        this.setBackground(new ColorDrawable(Color.parseColor("#4A4A4A")));
        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        setCornerRadius(ScreenUtil.dip2px(MyMovieApplication.context, 30f));
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundMode != 0) {
            int count = canvas.save();
            updatePath();
            canvas.clipPath(path);
            super.draw(canvas);
            canvas.restoreToCount(count);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * A new radius or mode takes effect on the next draw, when updatePath sees it differ from the
     * cached value.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setRoundMode(int mode) {
        this.roundMode = mode;
    }
}
