/*
 * Robolectric tests for a broker's team: brokers registered with the logged-in broker's invitation
 * code appear as members. The tests page through the list, open a member's contributions, and
 * remove a member either from the detail screen or through a direct server post. The team list is
 * read through Social.list and reloaded by pause/resume, scroll-to-end or a pull, and each change
 * is awaited with TestSupport.idleUntil. The third test relies on members and contributions that
 * already belong to the default login account.
 */
package com.belvitra.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_Development_MyTeam;
import com.belvitra.app.activity.Activity_House_Detail_China;
import com.belvitra.app.activity.Activity_Money_Request;
import com.belvitra.app.activity.Activity_MyTeam;
import com.belvitra.app.activity.Activity_MyTeam_detail;
import com.belvitra.app.common.util.StoreUtil;
import com.belvitra.app.entity.bean.TemeContent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My team: brokers who registered with the invitation code, paging, a member's contributions, removing a member. */
@RunWith(RobolectricTestRunner.class)
public class SocialTeamTest {

	@Test
	public void invitedBrokersFillTheTeamPageByPageAndADeletedOneLeaves() {
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		ActivityController<Activity_MyTeam> team = Robolectric.buildActivity(Activity_MyTeam.class).setup();
		// A new account has no members, so the empty-state layout is what the first load shows.
		TestSupport.idleUntil(() -> team.get().findViewById(R.id.failLayout).getVisibility() == View.VISIBLE);// 暂无数据

		// 发展团队 -> 邀请 -> the invitation code
		team.get().findViewById(R.id.tv_addmyteam).performClick();
		Intent develop = shadowOf(team.get()).getNextStartedActivity();
		Activity_Development_MyTeam screen = Robolectric.buildActivity(Activity_Development_MyTeam.class, develop).setup().get();
		screen.findViewById(R.id.inviteBtn).performClick();
		Activity_Money_Request invite = Robolectric.buildActivity(Activity_Money_Request.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		TextView code = invite.findViewById(R.id.yq_code);
		// The invitation code loads asynchronously; registering with an empty code would add
		// nobody.
		TestSupport.idleUntil(() -> code.length() > 0);
		// Sixteen invitees is one more than the 15 rows of the first page, so the second page
		// holds exactly one member.
		for (int i = 0; i < 16; i++) {
			Social.invitee(code.getText().toString());
		}

		// Pausing and resuming makes the screen load its list again, which picks up the members
		// added since it opened.
		team.pause().resume();
		ListView list = Social.list(team.get());
		TestSupport.idleUntil(() -> Social.rows(list) == 15);
		Social.scrollToEnd(team.get());
		TestSupport.idleUntil(() -> Social.rows(list) == 16);

		// The test treats adapter position 16 as the sixteenth member, just as the next test reads
		// the only member at position 1.
		String last = ((TextView) list.getAdapter().getView(16, null, list).findViewById(R.id.tv_broker_phone)).getText().toString();
		Social.tapRow(list, last);
		Activity_MyTeam_detail member = Robolectric.buildActivity(Activity_MyTeam_detail.class,
				shadowOf(team.get()).getNextStartedActivity()).setup().get();
		assertEquals(last, ((TextView) member.findViewById(R.id.tv_number)).getText().toString());
		// A member who has just registered has brought in nothing, so the detail shows the
		// no-contribution text.
		TestSupport.idleUntil(() -> ((TextView) member.findViewById(R.id.failText)).getText().toString().startsWith("该成员暂无贡献"));
		member.findViewById(R.id.delete).performClick();
		Social.press("确定要删除该团队成员吗", R.id.positiveButton);
		// The detail screen closes itself only after the delete succeeds, so its finishing marks
		// the end of the deletion.
		TestSupport.idleUntil(member::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		team.pause().resume();
		// The deleted member's removal leaves exactly one full page of 15.
		TestSupport.idleUntil(() -> Social.rows(list) == 15);
		Social.scrollToEnd(team.get());
		// Scrolling to the end now loads nothing more, and the deleted phone number is gone from
		// every row.
		TestSupport.idleUntil(() -> Social.rows(list) == 15 && Social.position(list, last) < 0);
	}

	@Test
	public void aPullAfterTheLastMemberLeftShowsNoData() throws Exception {
		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		String key = StoreUtil.getUserInfo(Social.app()).getKey();
		// The invitation code is fetched straight from the server with the broker's key, without
		// going through the invite screen.
		Social.invitee(new JSONObject(TestSupport.post("account/downloadCode.do", "key=" + key))
				.getJSONObject("data").getString("downloadCodeStr"));
		Activity_MyTeam team = Robolectric.buildActivity(Activity_MyTeam.class).setup().get();
		ListView list = Social.list(team);
		TestSupport.idleUntil(() -> Social.rows(list) == 1);
		// The member is removed on the server while the list still shows them; position 1 holds
		// that only member.
		TestSupport.post("account/my/deletegroup.do", "key=" + key + "&child_broker_id="
				+ ((TemeContent) list.getAdapter().getItem(1)).getBroker_id());// removed elsewhere while the list shows
		// Only a pull reloads the list here, and it must then switch to the empty-state layout.
		Social.pull(team);
		TestSupport.idleUntil(() -> team.findViewById(R.id.failLayout).getVisibility() == View.VISIBLE);// 暂无数据
	}

	@Test
	public void aMemberShowsWhatTheyBroughtIn() {
		TestSupport.login();
		Activity_MyTeam team = Robolectric.buildActivity(Activity_MyTeam.class).setup().get();
		ListView list = Social.list(team);
		TestSupport.idleUntil(() -> Social.position(list, "李四") >= 0);
		// A member's row can show how they joined; 吴九's row includes 扫码.
		assertTrue(Social.row(list, "吴九").contains("扫码"));
		Social.tapRow(list, "李四");
		Activity_MyTeam_detail member = Robolectric.buildActivity(Activity_MyTeam_detail.class,
				shadowOf(team).getNextStartedActivity()).setup().get();
		assertEquals("李四", ((TextView) member.findViewById(R.id.tv_name)).getText().toString());
		ListView brought = member.findViewById(R.id.walletlist);
		// Contributions load after the detail opens; the list is looked up again once the 200.00
		// row has arrived.
		TestSupport.idleUntil(() -> Social.position(brought, "200.00") >= 0);
		assertTrue(Social.row(brought, "120.00").contains("2026-03-14"));
		// Tapping a contribution opens the house it came from, with that house's id as an extra.
		Social.tapRow(brought, "200.00");
		Intent house = shadowOf(member).getNextStartedActivity();
		assertEquals(Activity_House_Detail_China.class.getName(), house.getComponent().getClassName());
		assertEquals("2001", house.getStringExtra("houseId"));
	}
}
