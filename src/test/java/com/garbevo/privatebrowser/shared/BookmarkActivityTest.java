/*
 * Checks BookmarkActivity against three stored bookmarks. In pick mode it hides saveLayout and the
 * delete buttons, returns the tapped row's URL as its result and closes. In manage mode, set by
 * the MANAGE_MODE extra, a delete removes the row only from the list: Save then stores the
 * remaining rows and Cancel leaves the stored list as it was.
 */
package com.garbevo.privatebrowser.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garbevo.privatebrowser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest
{
	private final PreferredData data = new PreferredData(RuntimeEnvironment.getApplication());

	@Before
	public void saveBookmarks()
	{
		// Every test starts from these three in this order, so row 0 is a, row 1 is b and row 2 is
		// c.
		data.saveBookmarkUrls(Arrays.asList("http://a.example", "http://b.example", "http://c.example"));
	}

	private BookmarkActivity start(boolean manage)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarkActivity.class);
		// Without the extra the screen opens in pick mode.
		if (manage)
			intent.putExtra(Common.MANAGE_MODE, true);
		return Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
	}

	private static ListView list(BookmarkActivity activity)
	{
		return (ListView) activity.findViewById(R.id.bookmarkList);
	}

	@Test
	public void tappingARowReturnsItsUrl()
	{
		BookmarkActivity activity = start(false);
		assertEquals(View.GONE, activity.findViewById(R.id.saveLayout).getVisibility());
		assertEquals(View.GONE, list(activity).getChildAt(0).findViewById(R.id.deleteBtn).getVisibility());
		// Clicking row 1 must return the second URL, b.example.
		shadowOf(list(activity)).performItemClick(1);
		ShadowActivity shadow = shadowOf(activity);
		// The result code is INTENT_BOOKMARK and the URL is carried in the SELECTED_BOOKMARK
		// extra.
		assertEquals(Common.INTENT_BOOKMARK, shadow.getResultCode());
		assertEquals("http://b.example", shadow.getResultIntent().getStringExtra(Common.SELECTED_BOOKMARK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closesWhenNoBookmarksAreSaved()
	{
		// Overwrites the three bookmarks with an empty list before start, so the screen finishes
		// at once.
		data.saveBookmarkUrls(Arrays.<String>asList());
		assertTrue(start(false).isFinishing());
	}

	@Test
	public void manageDeletesARowAndSavesTheRest()
	{
		BookmarkActivity activity = start(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.saveLayout).getVisibility());
		View deleteBtn = list(activity).getChildAt(1).findViewById(R.id.deleteBtn);
		assertEquals(View.VISIBLE, deleteBtn.getVisibility());
		deleteBtn.performClick();
		// Runs pending main-thread work so the list reflects the deletion before its rows are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		// Three rows minus the deleted one leaves 2.
		assertEquals(2, list(activity).getAdapter().getCount());
		activity.findViewById(R.id.btnSave).performClick();
		// Row 1 (b) was removed, so a and c remain in their original order.
		assertEquals(Arrays.asList("http://a.example", "http://c.example"), data.getBookmarkUrls());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void manageCancelKeepsTheStoredList()
	{
		BookmarkActivity activity = start(true);
		list(activity).getChildAt(0).findViewById(R.id.deleteBtn).performClick();
		// The deletion so far exists only in the list, and Cancel discards it.
		activity.findViewById(R.id.btnCancel).performClick();
		// The stored list still holds all 3 URLs.
		assertEquals(3, data.getBookmarkUrls().size());
		assertTrue(activity.isFinishing());
	}
}
