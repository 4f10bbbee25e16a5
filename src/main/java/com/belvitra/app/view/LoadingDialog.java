/*
 * Progress dialog that inflates its own layout and shows the given message beside a spinning
 * wheel, with what lies behind it only slightly dimmed. The message can be replaced later through
 * setLoadText, which writes to the same TextView.
 */
package com.belvitra.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvitra.app.R;

public class LoadingDialog extends Dialog {

	private Context mContext;

	private LayoutInflater inflater;

	private WindowManager.LayoutParams lp;

	private TextView loadtext;

	public LoadingDialog(Context context, String text) {
		super(context, R.style.Dialog);
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.loadingdialog, null);
		loadtext = (TextView) layout.findViewById(R.id.loading_text);
		loadtext.setText(text);
		
		ProgressWheel pw_four = (ProgressWheel) layout.findViewById(R.id.progressBarFour);
		setContentView(layout);
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.1f; // set the background dim amount
		lp.alpha = 1f;

		getWindow().setAttributes(lp);

		// The wheel is started once, here at construction, so it is already spinning when the
		// dialog is first shown.
		pw_four.spin();
		pw_four.setVisibility(View.VISIBLE);

	}

	public void setLoadText(String text){
		loadtext.setText(text);
	}

}
