/*
 * Adds a page's view to the pager when the page is built and removes it when the page is
 * destroyed, using the view itself as the page's key object.
 */
package com.raldeno.miceaide.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over a fixed list of already inflated page views (the guide pages).
 */
public class GuidPagerAdapter extends PagerAdapter {

    private final ArrayList<View> pagers;

    public GuidPagerAdapter(ArrayList<View> pagers) {
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view, so a page matches only that same view object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pagers.get(position);
        // A view can have only one parent; destroyItem removes it so the same view can be added
        // again later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
