/*
 * A CustomDialog whose builder inflates a progress layout and shows a bar plus a text of
 * downloaded and total megabytes. setMax, setTotalSize and setProgress each store their value and
 * redraw. Values set before create() are applied when onCreateView finds the views.
 */
package com.belvitra.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvitra.app.R;

import java.util.Locale;

/**
 * 下载进度对话框：进度条和“已下载/总大小(MB)”
 */
public class ProgressDialog extends CustomDialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		private ProgressBar progressBar;
		private TextView sizeText;
		private int max = 100;
		private int progress;
		private double totalSize;

		public Builder(Context context) {
			super(context, R.layout.dialog_progress);
		}

		@Override
		protected CustomDialog newDialog() {
			return new ProgressDialog(context);
		}

		@Override
		protected void onCreateView(View layout) {
			progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
			sizeText = (TextView) layout.findViewById(R.id.sizeText);
			showProgress();
		}

		@Override
		public ProgressDialog create() {
			return (ProgressDialog) super.create();
		}

		@Override
		public ProgressDialog get() {
			return (ProgressDialog) super.get();
		}

		public void setMax(int max) {
			this.max = max;
			showProgress();
		}

		/** 文件总大小，单位MB */
		public void setTotalSize(double totalSize) {
			this.totalSize = totalSize;
			showProgress();
		}

		public void setProgress(int progress) {
			this.progress = progress;
			showProgress();
		}

		private void showProgress() {
			// Before create() the views do not exist yet; onCreateView calls this method again
			// once they do.
			if (progressBar == null) {
				return;
			}
			progressBar.setMax(max);
			progressBar.setProgress(progress);
			// The done size scales with progress: a total of 12.5 with progress 40 of 100 gives
			// 5.00MB/12.50MB, and a max of 0 or less shows 0.00. Locale.US keeps the decimal
			// separator a dot.
			double done = max > 0 ? totalSize * progress / max : 0;
			sizeText.setText(String.format(Locale.US, "%.2fMB/%.2fMB", done, totalSize));
		}
	}
}
