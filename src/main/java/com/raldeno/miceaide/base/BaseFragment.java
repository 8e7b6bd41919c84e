package com.raldeno.miceaide.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldeno.miceaide.R;

import org.xutils.x;

/**
 * Base of the fragments: the view comes from the xUtils @ContentView of the subclass, with its
 * fields and events injected, and init() runs once, when that view is first made. The view is kept
 * and handed back when the fragment's view is asked for again (pager pages, hidden tabs), so
 * init() - where fragments register with EventBus - never runs twice.
 */
public abstract class BaseFragment extends Fragment {

    protected Intent mIntent;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = x.view().inject(this, inflater, container);
            // Runs after injection, so the injected fields are already set.
            init();
        } else {
            // Still inside the wrapper of its previous attachment.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                // Adding a view that still has a parent throws, so it is taken out of the old one
                // first.
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Called once, after the view is made and injected.
     */
    public abstract void init();

    /**
     * 获得左侧button
     */
    protected ImageButton getLeft() {
        // Needs rootView, so call it only after onCreateView. The layout must contain ib_left, or
        // this throws.
        ImageButton ibLeft = (ImageButton) rootView.findViewById(R.id.ib_left);
        ibLeft.setVisibility(View.VISIBLE);
        return ibLeft;
    }

    /**
     * 获得顶部title描述
     */
    protected TextView getCommonTitle() {
        // The same rule applies to tv_title. Every call makes the title visible again.
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        return tvTitle;
    }
}
