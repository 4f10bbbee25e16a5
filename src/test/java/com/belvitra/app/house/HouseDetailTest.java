/*
 * Exercises the domestic and overseas detail screens against the served houses 2001 and 4001. Each
 * field is compared with the text the server's data produces, and each button is clicked and the
 * intent it starts is inspected through Houses.next rather than launched. Where the next page
 * matters, such as project info or the photo viewer, the captured intent is passed to Houses.open.
 * The favourite test ties the collect button to login, to the server and to a favourites screen
 * left open, whose list reloads without being reopened. The static detail helper is also how the
 * favourites and map tests reach a loaded detail.
 */
package com.belvitra.app.house;

import static com.belvitra.app.TestSupport.idleUntil;
import static com.belvitra.app.house.Houses.next;
import static com.belvitra.app.house.Houses.shows;
import static com.belvitra.app.house.Houses.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_BaiDuMap;
import com.belvitra.app.activity.Activity_Haiwai_Project_Info;
import com.belvitra.app.activity.Activity_House_Detail_China;
import com.belvitra.app.activity.Activity_House_Detail_Haiwai;
import com.belvitra.app.activity.Activity_House_PhotoView;
import com.belvitra.app.activity.Activity_Login;
import com.belvitra.app.activity.Activity_My_Favorites;
import com.belvitra.app.activity.Activity_Project_Info_China;
import com.belvitra.app.activity.Activity_RecommendBuyHouse;
import com.belvitra.app.entity.bean.HouseListBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The domestic and overseas house details, with their buttons and the project info pages. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {

	/**
	 * Opens the detail for one house id and waits until the detail view is visible and the name
	 * field has text, which marks that the server's answer has been bound; callers can then read
	 * fields and click buttons at once.
	 */
	static <T extends Activity> T detail(Class<T> screen, String houseId) {
		T d = Houses.open(screen, new Intent().putExtra("houseId", houseId));
		idleUntil(() -> d.findViewById(R.id.detailView).getVisibility() == View.VISIBLE
				&& ((TextView) d.findViewById(R.id.textView1)).length() > 0);
		return d;
	}

	@Test
	public void domesticDetailShowsTheServersFieldsAndEachButtonOpensItsPage() {
		Activity_House_Detail_China d = detail(Activity_House_Detail_China.class, "2001");
		int[] ids = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6,
				R.id.textView7, R.id.textView8, R.id.textView9, R.id.address, R.id.huxingCount, R.id.yongjin, R.id.count_btn};
		// The price is split over textView3 and textView4, "8" and ".5万元/㎡", which together read
		// as the 8.5万元/㎡ the house list shows for this house.
		String[] shown = {"滨江花园", "[浦东]", "8", ".5万元/㎡", "9.8折", "已有12人被推荐", "2015-05-01至2015-06-30", "住宅",
				"均价85000元/㎡", "(浦东新区滨江大道1号)", "(共4个户型)", "佣金1.5%", "共11张"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(d, ids[i]));
		}
		LinearLayout plans = d.findViewById(R.id.huxing_all);
		assertEquals(3, plans.getChildCount());
		assertEquals(1, ((LinearLayout) d.findViewById(R.id.explanableLL)).getChildCount());
		// The plan at index 1 passes its index on as currentItem, and isHuxing marks that the
		// viewer starts on the floor plans.
		plans.getChildAt(1).performClick();
		Intent photos = next(d);
		assertEquals(Activity_House_PhotoView.class.getName(), photos.getComponent().getClassName());
		assertTrue(photos.getBooleanExtra("isHuxing", false));
		assertEquals(1, photos.getIntExtra("currentItem", 0));
		ViewPager pager = d.findViewById(R.id.viewPager);
		// The pager's pages appear only after the detail has bound, so the test waits for the
		// first page before clicking its icon.
		idleUntil(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).findViewById(R.id.tab_icon).performClick();
		assertEquals(Activity_House_PhotoView.class.getName(), next(d).getComponent().getClassName());

		LinearLayout like = d.findViewById(R.id.youmaybelike);
		assertEquals(3, like.getChildCount());
		assertEquals("张江润园", ((TextView) like.getChildAt(0).findViewById(R.id.tv_house_name)).getText().toString());
		like.getChildAt(0).performClick();
		Houses.assertOpens(d, Activity_House_Detail_China.class, "2002");

		d.findViewById(R.id.dial).performClick();
		// The dial button starts an intent whose data is the tel: URI of the service number.
		assertEquals("tel:4008001001", next(d).getData().toString());
		d.findViewById(R.id.houseLocationRL).performClick();
		assertEquals(Activity_BaiDuMap.class.getName(), next(d).getComponent().getClassName());
		d.findViewById(R.id.projectInfoRL).performClick();
		// The project info page is built from the captured intent, so it loads the developer's
		// name for this house by itself.
		Activity_Project_Info_China info = Houses.open(Activity_Project_Info_China.class, next(d));
		assertEquals("滨江花园置业有限公司", text(info, R.id.textView08));
		d.findViewById(R.id.tuijinBtn).performClick();
		Intent recommend = next(d);
		assertEquals(Activity_RecommendBuyHouse.class.getName(), recommend.getComponent().getClassName());
		// The recommend page gets the whole HouseListBean as a serializable extra, not just the
		// house id.
		assertEquals("滨江花园", ((HouseListBean) recommend.getSerializableExtra("data")).getHouseName());

		d.findViewById(R.id.shareBtnLL).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		GridView platforms = share.findViewById(R.id.share_block);
		// Position 4 of the share grid is the entry that yields an smsto: intent, and its body
		// carries the house name and the discount.
		platforms.performItemClick(null, 4, 4);
		Intent sms = next(d);
		assertEquals("smsto:", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").contains("滨江花园;预约9.8折"));

		// House 2009 has no location, so the map button shows a toast instead of starting the map.
		Activity_House_Detail_China noPlace = detail(Activity_House_Detail_China.class, "2009");
		noPlace.findViewById(R.id.houseLocationRL).performClick();
		assertEquals("该房源暂未提供位置信息", ShadowToast.getTextOfLatestToast());
		// An id the server doesn't know, 2999, ends on the retry text and not on the detail view,
		// so detail(), which waits for that view, is not used here.
		shows(Houses.open(Activity_House_Detail_China.class, new Intent().putExtra("houseId", "2999")), R.id.failText,
				"该房源不存在，点击重试");
	}

	/**
	 * The floor plan at index 2 opens the viewer on page 2 of the floor plan group, whose four
	 * pictures the counter shows.
	 */
	@Test
	public void photoViewerShowsThePictureGroupsWithTheirCountsFromAFloorPlanAtItsIndex() {
		Activity_House_Detail_China d = detail(Activity_House_Detail_China.class, "2001");
		((LinearLayout) d.findViewById(R.id.huxing_all)).getChildAt(2).performClick();
		Activity_House_PhotoView photos = Houses.open(Activity_House_PhotoView.class, next(d));
		assertEquals("滨江花园", text(photos, R.id.title));
		assertEquals("共4张", text(photos, R.id.count_btn));
		ViewPager pager = photos.findViewById(R.id.viewPager);
		assertEquals(2, pager.getCurrentItem());
		int[] groups = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
		String[] counts = {"共4张", "共3张", "共1张", "共2张", "共1张"};
		// Going from the last group back to the first means every click moves away from the group
		// shown before, the first click included, so each count check sees a real change; the loop
		// ends on button1 and its "共4张".
		for (int i = groups.length - 1; i >= 0; i--) {
			photos.findViewById(groups[i]).performClick();
			assertEquals(counts[i], text(photos, R.id.count_btn));
			// The counter label and the pager's adapter must agree on the number of pictures in
			// the chosen group.
			assertEquals(counts[i], "共" + pager.getAdapter().getCount() + "张");
		}
		photos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(photos.isFinishing()); // the volume keys change the volume
		photos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back finishes the viewer, where the volume key above left it running.
		assertTrue(photos.isFinishing());
	}

	@Test
	public void overseasDetailShowsItsFieldsAndItsProjectInfoPage() {
		// Overseas house 4001 binds a different layout: twelve text views plus commission and
		// address.
		Activity_House_Detail_Haiwai d = detail(Activity_House_Detail_Haiwai.class, "4001");
		int[] ids = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6,
				R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10, R.id.textView11, R.id.textview12,
				R.id.yongjin, R.id.address};
		List<String> shown = new ArrayList<String>();
		for (int id : ids) {
			shown.add(text(d, id));
		}
		// Comparing the joined list shows every field at once when one is off; the area line holds
		// the indoor and outdoor areas together.
		assertEquals("[悉尼海港公寓, [悉尼], 500, 万元, 公寓, 海景, 500万元, 室内面积：85㎡  室外面积：20㎡, 3, 住宅, 120, 永久产权，海景, 佣金2%,"
				+ " (Sydney Harbour Rd 1)]", shown.toString());
		d.findViewById(R.id.infoThumbnailRL).performClick();
		Activity_Haiwai_Project_Info info = Houses.open(Activity_Haiwai_Project_Info.class, next(d));
		LinearLayout rows = info.findViewById(R.id.infoLL);
		List<String> infoRows = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			infoRows.add(((TextView) rows.getChildAt(i)).getText().toString());
		}
		// Project info builds one text row per field as "label：value"; the total of 105 in row 6
		// is the indoor 85 plus the outdoor 20 from the detail.
		assertEquals(19, infoRows.size());
		assertEquals("英文名称：Sydney Harbour Apartments", infoRows.get(0));
		assertEquals("总面积：105", infoRows.get(6));
		assertEquals("周边：临近市中心", infoRows.get(18));
		d.findViewById(R.id.tuijinBtn).performClick();
		assertEquals("悉尼海港公寓", ((HouseListBean) next(d).getSerializableExtra("data")).getHouseName());
		d.findViewById(R.id.dial).performClick();
		assertEquals("tel:4008001001", next(d).getData().toString());
	}

	@Test
	public void favouriteNeedsLoginIsKeptByTheServerAndReloadsAnOpenFavouritesList() {
		// With no account logged in, the collect button only opens the login screen.
		Activity_House_Detail_China d = detail(Activity_House_Detail_China.class, "2003");
		d.findViewById(R.id.collectBtnLL).performClick();
		assertEquals(Activity_Login.class.getName(), next(d).getComponent().getClassName());

		TestSupport.login(TestSupport.newAccount(), TestSupport.PASSWORD);
		Activity_My_Favorites favourites = Houses.open(Activity_My_Favorites.class, new Intent());
		// The new account has no favourites yet, so the screen shows its empty retry text; it
		// stays open for the rest of the test.
		shows(favourites, R.id.failText, "暂无数据，点击重试");
		d = detail(Activity_House_Detail_China.class, "2003");
		d.findViewById(R.id.collectBtnLL).performClick();
		idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The screen opened before the collect now counts one house without being reopened or
		// pulled, so collecting reloads a favourites list that is already open.
		shows(favourites, R.id.tv_count, "共收藏1个房源");
		assertEquals("世纪公馆", Houses.names(Houses.list(favourites)).get(0));
		// The collect icon turns to the collected drawable once the server confirms.
		assertEquals(R.drawable.house_detail_collect_already, icon(d));

		d = detail(Activity_House_Detail_China.class, "2003");
		// A fresh detail for the same house reads the collected state from the server and starts
		// on the collected icon.
		assertEquals(R.drawable.house_detail_collect_already, icon(d));
		d.findViewById(R.id.collectBtnLL).performClick();
		idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		View empty = favourites.findViewById(R.id.reloadLayout);
		// Cancelling empties the open favourites screen, which goes back to its reload layout.
		idleUntil(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据，点击重试", text(favourites, R.id.failText));
		assertEquals(R.drawable.house_detail_collect, icon(d));
	}

	/**
	 * Robolectric's shadow drawable keeps the resource id the drawable was created from, so the
	 * icon can be compared with a drawable id.
	 */
	private static int icon(Activity d) {
		return shadowOf(((ImageView) d.findViewById(R.id.collectBtn)).getDrawable()).getCreatedFromResId();
	}
}
