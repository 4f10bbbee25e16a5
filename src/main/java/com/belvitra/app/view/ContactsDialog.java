/*
 * Builds a dialog around a layout the caller has already inflated. It fills in the title, makes
 * the confirm button close the dialog, and centres the window at the screen width less a 20 dp
 * margin.
 */
package com.belvitra.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;

/** 
 * 类描述：通讯录Dailog
 */ 
public class ContactsDialog extends Dialog {

	private Context mContext;

	private ListView listView;

	private WindowManager.LayoutParams lp;

	private TextView title_text;

	/**
	 * The layout must contain views with the ids list, title_text and sureBtn. If title_text or
	 * sureBtn is missing, findViewById returns null and the constructor throws.
	 */
	public ContactsDialog(Context context, String title, View layout) {
		super(context, R.style.Dialog);
		mContext = context;
		
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();// 手机屏幕宽度
		float density = context.getResources().getDisplayMetrics().density;// 屏幕密度
		
		listView = (ListView) layout.findViewById(R.id.list);
		title_text = (TextView) layout.findViewById(R.id.title_text);
		title_text.setText(title);
		Button sureBtn = (Button) layout.findViewById(R.id.sureBtn);
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}

		});
		
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		getWindow().setContentView(layout);

		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.alpha = 1f;
		// This overrides the full width set by setLayout above. For example, with density 3 on a
		// 1080 px wide screen the width becomes 1080 - 60 = 1020 px.
		lp.width = width-(int)(20*density);
		getWindow().setAttributes(lp);
	}
}
