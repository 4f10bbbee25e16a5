/*
 * Drives the house list and the search screen together under Robolectric: the list opens with all
 * sixteen houses, and a search finishes the search screen and leaves the list filtered by the
 * keyword. The first test covers three things: the toast for an empty keyword, the delayed
 * suggestion list with its red-highlighted match, and the remove button that clears the filter.
 * The second test searches eleven keywords in a row. It checks that only the ten newest are kept,
 * newest first, that tapping one searches again and moves it to the top, and that clearing the
 * history stays cleared for later openings. Every search waits on the list's count label before
 * the next step.
 */
package com.belvitra.app.house;

import static com.belvitra.app.TestSupport.idleUntil;
import static com.belvitra.app.house.Houses.shows;
import static com.belvitra.app.house.Houses.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvitra.app.R;
import com.belvitra.app.activity.Activity_House_Source;
import com.belvitra.app.activity.Actvity_search;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching houses from the list: suggestions, the keyword handed back, the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void typingSuggestsHousesSearchingFiltersTheListAndItsButtonClearsIt() {
		Houses.inShanghai();
		// A plain intent, so the list starts unfiltered; the count label confirms all sixteen
		// houses before the header is tapped.
		Activity_House_Source screen = Houses.open(Activity_House_Source.class, new Intent());
		shows(screen, R.id.tv_count, "共16个房源");
		screen.findViewById(R.id.lly_hander).performClick();
		// The search screen is built from the intent the list itself started, not from a fresh
		// one.
		Actvity_search search = Houses.open(Actvity_search.class, Houses.next(screen));
		EditText query = search.findViewById(R.id.search_query);

		// Searching while the field is still empty is refused with a toast.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入有效的关键字", ShadowToast.getTextOfLatestToast());

		query.setText("滨江");
		// The main looper is moved on 600 ms before suggestions are expected. They still arrive
		// later, hence the wait on the adapter count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		ListView hints = search.findViewById(R.id.iv_list);
		idleUntil(() -> hints.getAdapter().getCount() == 2);
		TextView name = Houses.row(hints, 0).findViewById(R.id.tv_name);
		assertEquals("滨江花园", name.getText().toString());
		// Only the typed keyword, the first two characters, is red: the span is found within 0..2
		// and must end at 2.
		ForegroundColorSpan[] red = ((Spanned) name.getText()).getSpans(0, 2, ForegroundColorSpan.class);
		assertEquals(0xffff0000, red[0].getForegroundColor());
		assertEquals(2, ((Spanned) name.getText()).getSpanEnd(red[0]));

		// The field still holds the keyword, so this search goes through: the search screen
		// finishes, and the list shows the two matches with the keyword in its field.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(search.isFinishing());
		shows(screen, R.id.tv_count, "共2个房源");
		assertEquals("滨江", text(screen, R.id.et_key_search));
		// The remove button restores all sixteen houses, empties the field and hides itself.
		screen.findViewById(R.id.img_remove).performClick();
		shows(screen, R.id.tv_count, "共16个房源");
		assertEquals("", text(screen, R.id.et_key_search));
		assertEquals(View.GONE, screen.findViewById(R.id.img_remove).getVisibility());
	}

	@Test
	public void historyKeepsTheTenLatestKeywordsATapReusesOneAndClearEmptiesIt() {
		Houses.inShanghai();
		Activity_House_Source screen = Houses.open(Activity_House_Source.class, new Intent());
		shows(screen, R.id.tv_count, "共16个房源");
		// Unlike the first test, the search screen is opened with a plain intent; the count checks
		// show that each search still reaches the list screen.
		Actvity_search search = Houses.open(Actvity_search.class, new Intent());
		EditText query = search.findViewById(R.id.search_query);
		// eleven keywords, each answered before the next is searched (neighbours match different counts)
		String[] words = {"世纪", "徐汇", "古北", "浦东", "张江", "长宁", "田林", "路", "滨江", "大道", "天钥"};
		// found[i] is the count the list must show after words[i]. Neighbouring counts differ, so
		// a count left over from the previous search would fail the wait.
		int[] found = {2, 5, 1, 6, 1, 4, 1, 13, 2, 3, 1};
		for (int i = 0; i < words.length; i++) {
			query.setText(words[i]);
			query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			shows(screen, R.id.tv_count, "共" + found[i] + "个房源");
		}

		// A new search screen reads the stored history. Of eleven keywords only the ten latest
		// remain, newest first, so the first keyword is gone and the second sits last at index 9.
		search = Houses.open(Actvity_search.class, new Intent());
		ListView history = search.findViewById(R.id.iv_history);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals(10, history.getAdapter().getCount());
		assertEquals("天钥", historyName(history, 0));
		assertEquals("滨江", historyName(history, 2));
		assertEquals("徐汇", historyName(history, 9));

		// Tapping history row 2 searches that keyword again, which finishes the search screen and
		// filters the list to its two houses.
		history.performItemClick(Houses.row(history, 2), 2, 2);
		assertTrue(search.isFinishing());
		shows(screen, R.id.tv_count, "共2个房源");
		assertEquals("滨江", text(screen, R.id.et_key_search));

		search = Houses.open(Actvity_search.class, new Intent());
		assertEquals("滨江", historyName(search.findViewById(R.id.iv_history), 0));
		// Clearing hides the history at once, and the next search screen still finds it hidden, so
		// the clear is stored and not only shown.
		search.findViewById(R.id.tv_clear).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.iv_history).getVisibility());
		search = Houses.open(Actvity_search.class, new Intent());
		assertEquals(View.GONE, search.findViewById(R.id.iv_history).getVisibility());
	}

	/**
	 * Text of the keyword label in history row i.
	 */
	private static String historyName(ListView history, int i) {
		return ((TextView) Houses.row(history, i).findViewById(R.id.tv_history_name)).getText().toString();
	}
}
