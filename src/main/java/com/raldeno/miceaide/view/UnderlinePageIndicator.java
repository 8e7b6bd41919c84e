/*
 * Tracks the pager through its page-change callbacks, storing the leftmost visible page and how
 * far it has scrolled, and redraws on each update. onDraw turns that into one slot-wide rectangle
 * whose left edge slides by the same fraction. The scroll state decides whether the line is
 * visible when fades is on. It also decides whether onPageSelected may move the line.
 */
package com.raldeno.miceaide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin underline under the tab of the ViewPager's current page: the view's width is split
 * into one slot per page and the line follows the pager as it scrolls. With fades on, the line
 * shows only while the pages move.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private boolean fades = true;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private int currentPage;
    private float positionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#F08A24"));
    }

    /** Follows this pager (its adapter should be set already). */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // ViewPager keeps one listener set this way, so any listener set earlier with
        // setOnPageChangeListener is replaced.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        positionOffset = 0;
        invalidate();
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With fades off, the line is drawn even while the pager is idle.
        if (viewPager == null || (fades && scrollState == ViewPager.SCROLL_STATE_IDLE)) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        // For example, 300 px of content and 3 pages give 100 px slots; page 0 scrolled halfway
        // puts the rectangle at 50 to 150.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page shown, and positionOffset is the fraction, from 0 to 1,
        // that it has scrolled away.
        currentPage = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only an idle pager, such as one moved without animation, updates here; during a scroll,
        // onPageScrolled already tracks the position.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The redraw on each state change is what shows or hides the line when fades is on.
        scrollState = state;
        invalidate();
    }
}
