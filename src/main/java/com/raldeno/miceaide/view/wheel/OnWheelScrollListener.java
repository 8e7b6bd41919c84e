package com.raldeno.miceaide.view.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingFinished() method is called when the wheel picker have
 * stopped scrolling
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 */
	void onScrollingFinished(WheelView wheel);
}
