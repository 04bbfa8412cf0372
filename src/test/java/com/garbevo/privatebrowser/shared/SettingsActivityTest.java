/*
 * Starts SettingsActivity with Robolectric and seeds sized files under cacheDir/webviewCache.
 * Check boxes must mirror the stored flags, and the cache size button must show the summed size in
 * KB or MB. Save must store the boxes behind a please_wait progress dialog, while Cancel stores
 * nothing. Clearing the cache must delete the files and show "0 KB". The password row must launch
 * PasswordActivity with the changePassword extra.
 */
package com.garbevo.privatebrowser.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.garbevo.privatebrowser.PasswordActivity;
import com.garbevo.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
	private final PreferredData data = new PreferredData(RuntimeEnvironment.getApplication());

	private SettingsActivity start()
	{
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/**
	 * Creates webviewCache if needed and writes the given number of zero bytes, since only the
	 * file length matters for the size shown.
	 */
	private static File cacheFile(String name, int bytes) throws Exception
	{
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "webviewCache");
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(new byte[bytes]);
		}
		return file;
	}

	/** Lists the cache directory in name order, so that a plain file named "a..." comes before the subfolders. */
	public static class SortedCacheSettings extends SettingsActivity
	{
		@Override
		public File getCacheDir()
		{
			// Same path as the real cache directory, so only listing differs.
			return new File(super.getCacheDir().getPath())
			{
				@Override
				public File[] listFiles()
				{
					File[] files = super.listFiles();
					// File ordering compares path names, so "a.tmp" directly in the cache
					// directory sorts before the "webviewCache" folder.
					Arrays.sort(files);
					return files;
				}
			};
		}
	}

	private static CharSequence cacheSizeText(SettingsActivity activity)
	{
		return ((Button) activity.findViewById(R.id.cacheSize)).getText();
	}

	@Test
	public void opensWithStoredFlagsAndCacheSize() throws Exception
	{
		// Only the toolbar flag is stored; full screen and cache use their default of true.
		data.saveShowToolBar(false);
		cacheFile("a", 3 * 1024);
		// 3 KB plus 2 KB is expected to show as the sum, "5 KB".
		cacheFile("b", 2 * 1024);
		SettingsActivity activity = start();
		assertTrue(((CheckBox) activity.findViewById(R.id.chkBoxFullScreen)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.chkBoxToolBar)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.chkBoxCacheOn)).isChecked());
		assertEquals("5 KB", cacheSizeText(activity));
	}

	@Test
	public void cacheOverAMegabyteShowsMegabytes() throws Exception
	{
		// 3 * 1024 * 1024 bytes must read "3 MB", not "3072 KB".
		cacheFile("big", 3 * 1024 * 1024);
		assertEquals("3 MB", cacheSizeText(start()));
	}

	@Test
	public void saveStoresCheckBoxesInBackgroundAndCloses() throws Exception
	{
		SettingsActivity activity = start();
		((CheckBox) activity.findViewById(R.id.chkBoxFullScreen)).setChecked(false);
		((CheckBox) activity.findViewById(R.id.chkBoxCacheOn)).setChecked(false);
		activity.findViewById(R.id.btnSave).performClick();
		// Save first shows a progress dialog with the please_wait message.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertEquals(activity.getString(R.string.please_wait), shadowOf((ProgressDialog) progress).getMessage());
		// The flags are stored in the background, so they are read only after the screen starts
		// finishing.
		Background.await(activity::isFinishing);
		assertFalse(data.getFullScreen());
		// The toolbar box was left at its default, so true is stored.
		assertTrue(data.getShowToolBar());
		assertFalse(data.getCacheOn());
		// The progress dialog is dismissed once the operation ends.
		assertFalse(progress.isShowing());
	}

	@Test
	public void cancelClosesWithoutStoring()
	{
		SettingsActivity activity = start();
		((CheckBox) activity.findViewById(R.id.chkBoxFullScreen)).setChecked(false);
		activity.findViewById(R.id.btnCancel).performClick();
		assertTrue(activity.isFinishing());
		// Cancel closes without storing, so full screen keeps its default of true.
		assertTrue(data.getFullScreen());
	}

	@Test
	public void clearCacheDeletesFilesAndShowsNewSize() throws Exception
	{
		File file = cacheFile("a", 4 * 1024);
		SettingsActivity activity = start();
		activity.findViewById(R.id.layoutCacheClear).performClick();
		// The new size reaches the button through a main looper post, so this waits for the text
		// rather than the deletion.
		Background.await(() -> "0 KB".contentEquals(cacheSizeText(activity)));
		assertFalse(file.exists());
		// the new size is laid out on the screen, not left half-set by the background thread
		assertFalse(activity.findViewById(R.id.cacheSize).isLayoutRequested());

		File again = cacheFile("b", 2 * 1024);
		// Tapping the size button itself also clears the cache, here a fresh 2 KB file.
		activity.findViewById(R.id.cacheSize).performClick();
		Background.await(() -> !again.exists() && "0 KB".contentEquals(cacheSizeText(activity)));
	}

	@Test
	public void clearCacheStillClearsSubfoldersAfterAPlainFile() throws Exception
	{
		// A plain file listed before the subfolder, to check that clearing still reaches files
		// inside later folders.
		new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.tmp").createNewFile();
		File file = cacheFile("b", 4 * 1024);
		SettingsActivity activity = Robolectric.buildActivity(SortedCacheSettings.class).setup().get();
		activity.findViewById(R.id.layoutCacheClear).performClick();
		Background.await(() -> "0 KB".contentEquals(cacheSizeText(activity)));
		assertFalse(file.exists());
	}

	@Test
	public void changePasswordOpensPasswordScreen()
	{
		SettingsActivity activity = start();
		activity.findViewById(R.id.layoutChangePassword).performClick();
		// getNextStartedActivity returns the intent the screen asked to start; Robolectric does
		// not launch it.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
		// The extra defaults to false here, so true shows that SettingsActivity set it.
		assertTrue(started.getBooleanExtra("changePassword", false));
	}
}
