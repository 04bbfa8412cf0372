/*
 * Exercises the shared helpers: Common.showAlertText's dialog and its close button, and
 * BasicActivity.runLongRunningOperation through ProbeActivity, which records what its operation
 * returned or threw. It also checks that PreferredData keeps values across instances and applies
 * the defaults, how bookmarks are capped at BOOKMARK_LIMIT, and the storage options set by
 * BackwardCompetability.setWebSetting.
 */
package com.garbevo.privatebrowser.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbevo.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest
{
	/** A screen built on BasicActivity that keeps what its operation handed back. */
	public static class ProbeActivity extends BasicActivity
	{
		/**
		 * Volatile so a value set by updateResultsInUi is seen by the polling test, whichever
		 * thread delivers it.
		 */
		volatile Object results;
		volatile boolean onMainThread;

		@Override
		protected void updateResultsInUi(Object results)
		{
			// Records whether the result arrived on the main looper; the test requires it to.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			this.results = results;
		}
	}

	private final PreferredData data = new PreferredData(RuntimeEnvironment.getApplication());

	@Test
	public void showAlertTextShowsMessageWithCloseButton()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Common.showAlertText(activity, "Hello");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hello", ((TextView) alert.findViewById(R.id.alertText)).getText().toString());
		assertEquals(activity.getString(R.string.close), alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The close button's dismissal is posted, so the looper must run before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
	}

	@Test
	public void longRunningOperationHandsResultToUiAndDismissesDialog() throws Exception
	{
		ProbeActivity activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
		// The lambda's return value "done" is the result; "Working" becomes the progress dialog
		// message.
		activity.runLongRunningOperation(context -> "done", "Working");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("Working", shadowOf((ProgressDialog) progress).getMessage());
		Background.await(() -> activity.results != null);
		assertEquals("done", activity.results);
		assertTrue(activity.onMainThread);
		assertFalse(progress.isShowing());

		Exception failure = new IllegalStateException("boom");
		// Cleared so the wait below sees the second delivery, not the first.
		activity.results = null;
		activity.runLongRunningOperation(context -> { throw failure; }, "Failing");
		Background.await(() -> activity.results != null);
		// A thrown exception is handed to updateResultsInUi in place of a result, as the same
		// instance.
		assertSame(failure, activity.results);
	}

	@Test
	public void preferredDataStoresValuesWithDefaults()
	{
		// Nothing stored yet: the password is null and all four flags default to true.
		assertNull(data.getPassword());
		assertTrue(data.getStartupAlert() && data.getFullScreen() && data.getShowToolBar() && data.getCacheOn());
		data.savePassword("pw");
		data.saveUrl("http://saved.example");
		data.saveLastSavedUrl("http://last.example");
		data.saveStartupAlert(false);
		data.saveFullScreen(false);
		data.saveShowToolBar(false);
		data.saveCacheOn(false);
		// A fresh instance reads what the first one stored, so values outlive the object.
		PreferredData reread = new PreferredData(RuntimeEnvironment.getApplication());
		assertEquals("pw", reread.getPassword());
		assertEquals("http://saved.example", reread.getUrl());
		assertEquals("http://last.example", reread.getLastSavedUrl());
		assertFalse(reread.getStartupAlert() || reread.getFullScreen() || reread.getShowToolBar() || reread.getCacheOn());
	}

	@Test
	public void bookmarksKeepOrderUpToTheLimit()
	{
		List<String> urls = new ArrayList<String>();
		for (int x = 1; x <= PreferredData.BOOKMARK_LIMIT; x++)
		{
			urls.add("http://site" + x);
			assertTrue(data.addBookmarkUrl("http://site" + x));
		}
		// Once BOOKMARK_LIMIT entries exist, adding returns false and stores nothing.
		assertFalse(data.addBookmarkUrl("http://one-too-many"));
		assertEquals(urls, data.getBookmarkUrls());

		List<String> longer = new ArrayList<String>(urls);
		longer.add(0, "http://first");
		data.saveBookmarkUrls(longer);
		assertEquals(longer.subList(0, PreferredData.BOOKMARK_LIMIT), data.getBookmarkUrls());

		data.saveBookmarkUrls(urls.subList(0, 2));
		// Saving a shorter list replaces the stored one, so only the first two remain.
		assertEquals(urls.subList(0, 2), data.getBookmarkUrls());
	}

	@Test
	public void setWebSettingTurnsOnStorage()
	{
		WebSettings settings = new WebView(RuntimeEnvironment.getApplication()).getSettings();
		new BackwardCompetability().setWebSetting(settings, "/data/db");
		assertTrue(settings.getDatabaseEnabled());
		assertTrue(settings.getDomStorageEnabled());
		// The path passed in is the one the settings report back.
		assertEquals("/data/db", settings.getDatabasePath());
	}
}
