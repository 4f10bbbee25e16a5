/*
 * Callbacks for a view reacting to scroll offset and to touch down, up or cancel.
 */
package com.handmark.pulltorefresh.library;

public interface ISticky {
	 public void onScrollChanged(int t);
	 public void onDownMotionEvent();
	 public void onUpOrCancelMotionEvent();
}
