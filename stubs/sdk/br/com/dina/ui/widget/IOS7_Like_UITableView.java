/*
 * Stand-in for the UITableView library's IOS7_Like_UITableView (br.com.dina.ui, a small UI library
 * no registry serves): a vertical list usable from XML. commit() builds one row per added item
 * (icon, title, then the count or text on the right), split by thin lines; a tap on a row gives
 * the ClickListener the row's index in adding order.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import br.com.dina.ui.model.BasicItem;

public class IOS7_Like_UITableView extends LinearLayout {
	public interface ClickListener {
		void onClick(int index);
	}

	private ArrayList<BasicItem> items = new ArrayList<BasicItem>();
	private ClickListener clickListener;

	public IOS7_Like_UITableView(Context context) {
		this(context, null);
	}

	public IOS7_Like_UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(BasicItem item) {
		items.add(item);
	}

	public void removeAllItem() {
		items.clear();
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	public void commit() {
		removeAllViews();
		float dp = getResources().getDisplayMetrics().density;
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				View line = new View(getContext());
				line.setBackgroundColor(Color.parseColor("#DDDDDD"));
				addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) dp)));
			}
			addView(row(items.get(i), i, dp), new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp)));
		}
	}

	private View row(BasicItem item, final int index, float dp) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding((int) (12 * dp), 0, (int) (12 * dp), 0);
		// 白底，按下时灰色
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.parseColor("#D9D9D9")));
		bg.addState(new int[0], new ColorDrawable(Color.WHITE));
		row.setBackground(bg);
		if (item.getDrawable() != 0) {
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(item.getDrawable());
			LayoutParams lp = new LayoutParams((int) (24 * dp), (int) (24 * dp));
			lp.rightMargin = (int) (12 * dp);
			row.addView(icon, lp);
		}
		TextView title = new TextView(getContext());
		title.setText(item.getTitle());
		title.setTextColor(Color.parseColor("#222222"));
		title.setTextSize(16);
		row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		TextView right = new TextView(getContext());
		right.setText(item.getCount() != null ? item.getCount() : item.getText());
		right.setTextColor(Color.parseColor("#888888"));
		right.setTextSize(14);
		row.addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(index);
				}
			}
		});
		return row;
	}
}
