/*
 * Follows the invite path from the home tab after a login: the invite icon starts the invitation
 * screen, and the broker's code and reward texts load from the server. The share dialog's SMS
 * entry and the QR download page are then checked to carry the same code.
 */
package com.belvitra.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_Index;
import com.belvitra.app.activity.Activity_Money_Request;
import com.belvitra.app.activity.Activity_Scansion_Download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Invite friends: the broker's invitation code and the amounts, sharing it, and the QR download page. */
@RunWith(RobolectricTestRunner.class)
public class SocialInviteTest {

	@Test
	public void theCodeIsSharedAndShownAsAQrCode() {
		Social.shanghai();
		TestSupport.login();
		Activity_Index home = Social.home();
		home.findViewById(R.id.iv_invite).performClick();
		Activity_Money_Request invite = Robolectric.buildActivity(Activity_Money_Request.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The code arrives after the screen opens, so the test waits for it instead of reading it
		// at once.
		TestSupport.idleUntil(() -> "WJJ888".equals(((TextView) invite.findViewById(R.id.yq_code)).getText().toString()));
		assertTrue(((TextView) invite.findViewById(R.id.texthtml_tishi)).getText().toString().contains("5元红包钱我替你出了"));
		assertTrue(((TextView) invite.findViewById(R.id.texthtml)).getText().toString().contains("邀请码：WJJ888"));

		invite.findViewById(R.id.bt_share_to).performClick();
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_block);
		// Five share targets; position 4, the last, sends an SMS.
		assertEquals(5, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);// 短信
		Intent sms = shadowOf(invite).getNextStartedActivity();
		// The SMS goes out as ACTION_SENDTO, with its text in the sms_body extra, which must hold
		// both the code and the download address.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body, body.contains("邀请码：WJJ888") && body.contains("http://www.download-site.example/download/index/down_qqb"));

		invite.findViewById(R.id.bt_spot_yy).performClick();
		// The download page is built from the intent the invitation screen started.
		Activity_Scansion_Download qr = Robolectric.buildActivity(Activity_Scansion_Download.class,
				shadowOf(invite).getNextStartedActivity()).setup().get();
		assertEquals("注册时输入我的邀请码：WJJ888，就能立即获得5元奖励哦！",
				((TextView) qr.findViewById(R.id.tv_yqcode)).getText().toString());
		// Only the drawable's type is checked: a bitmap means the QR code was drawn.
		assertTrue(((ImageView) qr.findViewById(R.id.iv_scan_dl)).getDrawable() instanceof BitmapDrawable);
	}
}
