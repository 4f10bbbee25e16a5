/*
 * Opens four kinds of page and checks what they show. The city's news list is reached from the Me
 * tab's second table. It loads a first page of 25 articles with no pull and five more at the end
 * of the list, and one of its articles opens in a web view. The cash-back rule screen is built
 * three times: twice to see the cached rule appear at once, then with the cache emptied. The two
 * static process pages must show their heading and close on back.
 */
package com.belvitra.app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.TestSupport;
import com.belvitra.app.activity.Activity_BackRule;
import com.belvitra.app.activity.Activity_News_Detail;
import com.belvitra.app.activity.Activity_News_List;
import com.belvitra.app.activity.Activity_RecommendBuyFlowPath;
import com.belvitra.app.activity.Activity_Recommend_True;
import com.belvitra.app.common.util.StoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The city's news, the cash-back rule (from the cache at once, then as fetched), and the two static pages. */
@RunWith(RobolectricTestRunner.class)
public class SocialPagesTest {

	@Test
	public void theCitysNewsLoadOnOpenPageOnAndOpenAnArticle() {
		Social.shanghai();
		// Row 1 of the Me tab's second table starts the news list.
		Activity_News_List news = Robolectric.buildActivity(Activity_News_List.class, Social.fromMe(R.id.tableView2, 1))
				.setup().get();
		ListView list = Social.list(news);
		TestSupport.idleUntil(() -> Social.rows(list) == 25);// the first page, without a pull
		assertTrue(Social.position(list, "上海地铁新线开通带动沿线楼盘") >= 0);
		Social.scrollToEnd(news);
		// Scrolling to the end appends the next page, 30 rows in all.
		TestSupport.idleUntil(() -> Social.rows(list) == 30);

		Social.tapRow(list, "上海地铁新线开通带动沿线楼盘");
		Intent article = shadowOf(news).getNextStartedActivity();
		Activity_News_Detail detail = Robolectric.buildActivity(Activity_News_Detail.class, article).setup().get();
		// The tapped article's intent decides which page the detail's WebView loads.
		assertEquals("http://news.example/1.html", shadowOf((WebView) detail.findViewById(R.id.newsWeb)).getLastLoadedUrl());
	}

	@Test
	public void theRuleIsShownFromTheCacheAtOnceThenAsFetched() {
		TextView rule = Robolectric.buildActivity(Activity_BackRule.class).setup().get().findViewById(R.id.tv_back_rule);
		TestSupport.idleUntil(() -> rule.getText().toString().contains("团购费2%的团队返现"));
		// The second screen shows the rule with no wait, since the first screen's fetch left it
		// cached.
		TextView again = Robolectric.buildActivity(Activity_BackRule.class).setup().get().findViewById(R.id.tv_back_rule);
		assertTrue(again.getText().toString().contains("团购费2%的团队返现"));
		// Waits for the second screen's own fetch to finish before the cache is emptied.
		TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());// its own fetch done

		// within the minute, with nothing cached, the rule shows as fetched
		StoreUtil.storeSharedPreferences(rule.getContext(), "DATA_SHAREPREFERRENCE", "rule", "");
		TextView later = Robolectric.buildActivity(Activity_BackRule.class).setup().get().findViewById(R.id.tv_back_rule);
		TestSupport.idleUntil(() -> later.getText().toString().contains("团购费2%的团队返现"));
	}

	@Test
	public void theRecommendFlowAndTheAgentProcessPagesShowAndClose() {
		Activity flow = Robolectric.buildActivity(Activity_RecommendBuyFlowPath.class).setup().get();
		assertTrue(Social.texts(flow.getWindow().getDecorView()).contains("荐房流程"));
		flow.findViewById(R.id.backBtn).performClick();
		assertTrue(flow.isFinishing());

		// Row 0 of the same table starts the agent process page.
		Activity process = Robolectric.buildActivity(Activity_Recommend_True.class, Social.fromMe(R.id.tableView2, 0))
				.setup().get();
		assertTrue(Social.texts(process.getWindow().getDecorView()).contains("1. 推荐客户"));
		process.findViewById(R.id.backBtn).performClick();
		assertTrue(process.isFinishing());
	}
}
