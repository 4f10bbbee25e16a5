/*
 * Wraps a five-item menu layout in a full-width PopupWindow that drops down below an anchor view.
 * One click listener serves all five items, so the caller tells them apart by view id. Touches
 * outside the popup close it.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvitra.app.R;

public class PopMenu_horzontalscrollview {
	private TextView tv_all;
	private TextView tv_tj;
	private TextView tv_td;
	private TextView tv_tx;
	private TextView tv_fx;

	private PopupWindow popupWindow;

	private Context context;

	public PopMenu_horzontalscrollview(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.popmenu_horizontalscrollview, null);
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		tv_fx = (TextView) view.findViewById(R.id.tv_fx);
		tv_tj = (TextView) view.findViewById(R.id.tv_tj);
		tv_td = (TextView) view.findViewById(R.id.tv_td);
		tv_tx = (TextView) view.findViewById(R.id.tv_tx);

		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The height is a fixed 122 pixels rather than density-independent units, so the menu's
		// physical size varies with screen density.
		popupWindow.setHeight(122);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// A non-null background drawable is what lets a touch outside the popup close it on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		tv_all.setOnClickListener(listener);
		tv_fx.setOnClickListener(listener);
		tv_tj.setOnClickListener(listener);
		tv_td.setOnClickListener(listener);
		tv_tx.setOnClickListener(listener);
	}

	public void showAsDropDown(View parent) {

		// Places the popup 15 px right of the anchor's left edge and down by the popmenu_yoff
		// dimension, which getDimensionPixelSize has already converted to pixels.
		popupWindow.showAsDropDown(
				parent,
				15,
				context.getResources().getDimensionPixelSize(
						R.dimen.popmenu_yoff));
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
