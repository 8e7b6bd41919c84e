/*
 * Keeps the caller's list itself, not a copy, so getCount and getItem reflect whatever the list
 * holds when the pager asks.
 */
package com.raldeno.miceaide.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.raldeno.miceaide.base.BaseFragment;

import java.util.ArrayList;

/**
 * Fragment pager: page i is the i-th fragment of the list it is given.
 */
public class BaseVPFAdapter extends FragmentPagerAdapter {

    private final ArrayList<BaseFragment> fragments;

    public BaseVPFAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment at an index is what the pager shows for that page, so the list must keep
        // each fragment at its position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
