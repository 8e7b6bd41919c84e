package com.raldeno.miceaide.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain vertical picker: it shows visibleItems rows of the adapter with the current item in
 * the middle row, between two lines. Dragging up or down moves one item per row height, and a
 * tap on another row makes that item current. Each change is told to the changing listeners.
 */
public class WheelView extends LinearLayout {

    /**
     * Each row is 40dp, e.g. 120px at density 3.
     */
    private static final int ITEM_HEIGHT_DP = 40;

    private final int itemHeight;
    private final int touchSlop;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Any change reported by the adapter rebuilds the rows.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    private WheelViewAdapter adapter;
    private int currentItem;
    /**
     * By default two rows show above the current item and two below it.
     */
    private int visibleItems = 5;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        itemHeight = (int) (ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /** Shows this adapter's items; the current item stays, cut to the last item if need be. */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is unregistered so its changes no longer rebuild this wheel.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index (cut to the adapter's range) current and tells the listeners if it changed. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no items, the index and the listeners are left alone.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // The same index causes no rebuild and no call. Listeners run after the rows are rebuilt
        // and may change other wheels.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            refresh();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    /** The number of rows shown; an odd number keeps the current one in the middle. */
    public void setVisibleItems(int count) {
        // Rows shown are always 2 * (count / 2) + 1, e.g. 4 shows 5 rows in the height of 4.
        visibleItems = count;
        refresh();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void refresh() {
        int count = itemsCount();
        // An index past the new item count is cut to the last item, or to 0 when the adapter is
        // empty.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Every row is rebuilt on each change; the adapter gets no view to reuse.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int half = visibleItems / 2;
        // Rows run from half before to half after the current item, e.g. current 0 with half 2
        // covers -2 to 2, and the first two rows are blank.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            boolean inRange = i >= 0 && i < count;
            View row = inRange ? adapter.getItem(i, null, this) : adapter.getEmptyItem(null, this);
            // A null row becomes a blank view, so the row count and the middle row stay in place.
            if (row == null) {
                row = new View(getContext());
            }
            row.setAlpha(i == currentItem ? 1f : 0.4f);
            // Only real rows other than the current one react to a tap.
            if (inRange && i != currentItem) {
                final int index = i;
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(index);
                    }
                });
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec: rows times row height plus padding, e.g. 5 * 120 =
        // 600px.
        int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The lines enclose the middle row, e.g. at 240px and 360px for 5 rows of 120px.
        float top = getPaddingTop() + (visibleItems / 2) * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recording the DOWN here gives lastY a value even when a tappable row consumes the
            // DOWN itself.
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Only a move beyond the touch slop takes the gesture from the rows; a smaller one is
            // left to them as a tap.
            return Math.abs(ev.getY() - lastY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A drag down brings the earlier items into the middle, a drag up the later ones.
            while (event.getY() - lastY >= itemHeight) {
                setCurrentItem(currentItem - 1);
                lastY += itemHeight;
            }
            while (lastY - event.getY() >= itemHeight) {
                setCurrentItem(currentItem + 1);
                lastY -= itemHeight;
            }
        }
        // Consuming DOWN is what brings the later MOVE events here.
        return true;
    }
}
