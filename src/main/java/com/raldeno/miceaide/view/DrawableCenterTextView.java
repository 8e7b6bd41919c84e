package com.raldeno.miceaide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose left drawable and text are centred together, as one block (e.g. an icon
 * beside "电话" on a wide button).
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the left drawable counts, and gravity is set only here when the view is built.
        if (getCompoundDrawables()[0] != null) {
            // The block is laid out from the left and moved to the centre in onDraw.
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The block is text, icon and gap together, e.g. 60 + 24 + 8 = 92px.
            float bodyWidth = getPaint().measureText(getText().toString())
                    + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            canvas.save();
            // The shift is half the free space, e.g. (300 - 92) / 2 = 104px. Text wider than the
            // view is not shifted left.
            canvas.translate(Math.max(0, (contentWidth - bodyWidth) / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
