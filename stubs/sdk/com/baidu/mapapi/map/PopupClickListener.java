/*
 * Stand-in for the Baidu map SDK's PopupClickListener: a tap on the n-th bitmap of a popup.
 */
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
