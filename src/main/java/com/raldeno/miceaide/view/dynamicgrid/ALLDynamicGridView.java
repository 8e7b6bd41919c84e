package com.raldeno.miceaide.view.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the goods pictures (IssueShopActivity): a GridView as tall as all its rows, for use
 * inside a ScrollView. It takes any ListAdapter, e.g. a BaseDynamicGridAdapter.
 */
public class ALLDynamicGridView extends GridView {

    public ALLDynamicGridView(Context context) {
        super(context);
    }

    public ALLDynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ALLDynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since the top two
        // bits carry the mode. AT_MOST with it makes the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
