/*
 * A dialog with a checkbox, built by a Builder that passes its own layout to CustomDialog.Builder.
 * The Builder overrides that class's hooks to create a CustomCheckBoxDialog and to find the
 * checkbox.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.belvitra.app.R;

/**
 * 带“不再提示”复选框的自定义对话框
 */
public class CustomCheckBoxDialog extends CustomDialog {

	public CustomCheckBoxDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		private CheckBox checkBox;

		public Builder(Context context) {
			super(context, R.layout.dialog_custom_checkbox);
		}

		@Override
		protected CustomDialog newDialog() {
			return new CustomCheckBoxDialog(context);
		}

		@Override
		protected void onCreateView(View layout) {
			// checkBox stays null until this hook has run.
			checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
		}

		/** 复选框是否勾选 */
		public boolean getCheckState() {
			// Returns false before onCreateView has run, or if the layout has no R.id.checkBox.
			return checkBox != null && checkBox.isChecked();
		}
	}
}
