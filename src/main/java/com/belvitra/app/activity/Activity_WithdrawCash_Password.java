/*
 * Shows a two-row table for the withdrawal password. The first row opens the change-password flow
 * and the second opens the forgot-password flow. Both rows are added and committed in initView,
 * and then a click listener maps each tapped row index to its activity.
 */
package com.belvitra.app.activity;

import android.content.Intent;
import android.os.Bundle;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.IOS7_Like_UITableView;

import com.belvitra.app.R;

public class Activity_WithdrawCash_Password extends Activity_Base {
	private IOS7_Like_UITableView tableView1;
	private BasicItem i1, i2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawcash_pwd);
		initView();
	}

	private void initView() {
		backBtn = findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

		tableView1 = (IOS7_Like_UITableView) findViewById(R.id.tableView1);
		i1 = new BasicItem("\u4fee\u6539\u63d0\u73b0\u5bc6\u7801");
		i2 = new BasicItem("\u5fd8\u8bb0\u63d0\u73b0\u5bc6\u7801");
		tableView1.addBasicItem(i1);
		tableView1.addBasicItem(i2);
		// Commit follows the last addBasicItem call so both rows are in place before the click
		// listener is attached.
		tableView1.commit();
		tableView1.setClickListener(tabview1Listener);

	}

	IOS7_Like_UITableView.ClickListener tabview1Listener = new IOS7_Like_UITableView.ClickListener() {
		@Override
		public void onClick(int index) {
			// The index follows the order the rows were added in initView (0 for i1, 1 for i2).
			// Reordering the items requires matching changes to these cases.
			switch (index) {
			case 0:
				startActivity(new Intent(Activity_WithdrawCash_Password.this,
						Activity_WithdrawCash_Password_Update1.class));
				break;
			case 1:
				startActivity(new Intent(Activity_WithdrawCash_Password.this, Activity_WithdrawCash_Password_Forget1.class));
				break;
			default:
				break;
			}
		}
	};

}
