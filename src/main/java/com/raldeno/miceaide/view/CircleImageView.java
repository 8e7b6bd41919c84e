/*
 * Draws the normal image through a circular clip, the largest circle that fits the view, then
 * strokes a ring over its edge. The ring's paint colour can be changed at run time, which triggers
 * a redraw.
 */
package com.raldeno.miceaide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle with a thin ring around it (white unless setBorderColor says otherwise).
 */
public class CircleImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final float borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ring is one density-independent pixel wide, i.e. density in pixels, e.g. 3 on a
        // density-3 screen.
        borderWidth = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // The clip path is rebuilt on every draw, so it follows size changes.
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        // The ring is drawn after restore, on top of the image. A stroke straddles its radius, so
        // pulling it in by half the width keeps it inside. For example, a 100 x 80 view gives
        // radius 40, and a 3 px stroke at 38.5 covers 37 to 40.
        canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint);
    }
}
