/*
 * Renders a list of strings as selectable text rows for a filter panel and reports taps. The
 * constructor builds one shared click listener. Each bind stores the row position in the view's
 * tag, and a tap reads it back, marks that row selected, redraws, and then calls the outside
 * listener. A selectedPos of -1 means no row is selected, which is both the start state and the
 * state after clearData.
 */
package com.belvitra.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitra.app.R;

import java.util.List;

/**
 * 筛选面板（区域、街道）的文字列表。每行的背景是 selectorRes，选中行处于 selected 状态，
 * 并在右侧显示 selectedDrawableRes（0 表示不显示）。
 */
public class TextAdapter extends BaseAdapter {
	private Context mContext;
	/** 调用方的列表本身，调用方改动后 notifyDataSetChanged 即可 */
	private List<String> mListData;
	private int selectedDrawableRes;
	private int selectorRes;
	private int selectedPos = -1;
	/**
	 * The default of zero keeps the size set in the layout; a new size applies to rows bound after
	 * setTextSize is called.
	 */
	private float textSize;
	private OnItemClickListener mOnItemClickListener;
	private View.OnClickListener onClickListener;

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public TextAdapter(Context context, List<String> listData, int selectedDrawableRes, int selectorRes) {
		this.mContext = context;
		this.mListData = listData;
		this.selectedDrawableRes = selectedDrawableRes;
		this.selectorRes = selectorRes;
		// One listener serves every row. This works because getView refreshes each recycled view's
		// tag with its current position.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int position = (Integer) view.getTag();
				setSelectedPosition(position);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, position);
				}
			}
		};
	}

	/**
	 * 选中一行并刷新列表
	 */
	public void setSelectedPosition(int position) {
		selectedPos = position;
		notifyDataSetChanged();
	}

	/**
	 * 只记下选中行，不刷新（列表尚未显示时用）
	 */
	public void setSelectedPositionNoNotify(int position) {
		// Without a redraw, rows already on screen keep their old selection look until they are
		// bound again.
		selectedPos = position;
	}

	/**
	 * 清空列表（即调用方的列表）
	 */
	public void clearData() {
		mListData.clear();
		selectedPos = -1;
		notifyDataSetChanged();
	}

	/**
	 * 文字大小，单位 sp
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false);
		} else {
			view = (TextView) convertView;
		}
		view.setTag(position);
		view.setText(mListData.get(position));
		if (textSize > 0) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		// The selector background is set again on every bind, because recycled views are reused
		// and need the same background.
		view.setBackgroundResource(selectorRes);
		boolean selected = position == selectedPos;
		view.setSelected(selected);
		// The right-side drawable appears only on the selected row and only when a resource was
		// given. Every other row clears it, which also resets recycled rows.
		view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				selected && selectedDrawableRes != 0 ? selectedDrawableRes : 0, 0);
		view.setOnClickListener(onClickListener);
		return view;
	}
}
