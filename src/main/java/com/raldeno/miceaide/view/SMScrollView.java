/*
 * Subclasses PullToRefreshScrollView and adds only two constructors, which pass the context and
 * XML attributes straight to the parent.
 */
package com.raldeno.miceaide.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class SMScrollView extends PullToRefreshScrollView {

	public SMScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SMScrollView(Context context) {
		super(context);
	}

}
