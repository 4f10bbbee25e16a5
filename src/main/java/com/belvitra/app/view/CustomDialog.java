/*
 * Builds a dialog from a layout resource: Builder collects a title, a message and two button texts
 * with their listeners, and create() inflates the layout, fills the title, content and button
 * views, then sets the layout as the dialog's content. Subclasses can change three things: the
 * layout, through the protected constructor; the dialog class, through newDialog(); and the extra
 * views they read, in onCreateView(). create() calls onCreateView() after the standard views are
 * filled and before setContentView. The dialog made by the last create() is kept, and both the
 * button clicks and get() refer to it.
 */
package com.belvitra.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvitra.app.R;

/**
 * 自定义对话框：标题、内容、确定/取消两个按钮（按钮文字为null时隐藏该按钮）
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.Dialog);
	}

	public static class Builder {
		protected Context context;
		private int layoutId;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;
		/**
		 * Set by create() and null until then; each call to create() replaces it.
		 */
		private CustomDialog dialog;

		public Builder(Context context) {
			this(context, R.layout.dialog_custom);
		}

		protected Builder(Context context, int layoutId) {
			this.context = context;
			this.layoutId = layoutId;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			return setTitle(context.getString(title));
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			return setMessage(context.getString(message));
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(text), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(text), listener);
		}

		public CustomDialog create() {
			// Created first so that the subclass hooks and the button handlers refer to the dialog
			// being built, since the handlers read this field when clicked.
			dialog = newDialog();
			View layout = LayoutInflater.from(context).inflate(layoutId, null);
			TextView titleView = (TextView) layout.findViewById(R.id.title);
			// With an empty or null title, the view keeps the visibility set in the layout.
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			TextView content = (TextView) layout.findViewById(R.id.content);
			if (content != null) {
				content.setText(message);
			}
			initButton(layout, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			initButton(layout, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			onCreateView(layout);
			dialog.setContentView(layout);
			return dialog;
		}

		/** create()所建的同一个对话框 */
		public CustomDialog get() {
			return dialog;
		}

		protected CustomDialog newDialog() {
			return new CustomDialog(context);
		}

		/** 子类在此取自己布局中的控件 */
		protected void onCreateView(View layout) {
		}

		private void initButton(View layout, int id, String text, final DialogInterface.OnClickListener listener,
				final int which) {
			Button button = (Button) layout.findViewById(id);
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener, a click just closes the dialog. With one, the dialog
					// stays open unless the listener dismisses it, and the listener receives
					// BUTTON_POSITIVE or BUTTON_NEGATIVE as which.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
