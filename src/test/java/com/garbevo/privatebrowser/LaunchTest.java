/*
 * Resolves the launcher activity from the package manager's launch intent, starts it through a
 * full Robolectric lifecycle, prints its title, three check boxes and the cache size, and finally
 * asserts that it is SettingsActivity.
 */
package com.garbevo.privatebrowser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.garbevo.privatebrowser.shared.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README): launches what the package manager names as the launcher activity,
 * as the host does, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void launcherStartsSettingsScreen() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when no launcher activity is declared, so the
		// next line would fail with a NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, resume and makes the window visible, so the views can be
		// looked up.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
		for (int id : new int[] { R.id.chkBoxFullScreen, R.id.chkBoxToolBar, R.id.chkBoxCacheOn })
		{
			// Any other launcher screen has no such view, so findViewById returns null and this
			// fails before the class assertion below.
			CheckBox box = (CheckBox) activity.findViewById(id);
			System.out.println("[" + (box.isChecked() ? "x" : " ") + "] " + box.getText());
		}
		System.out.println("Cache size: " + ((Button) activity.findViewById(R.id.cacheSize)).getText());
		// Checked last, so the printed screen state is still produced before a failure on the
		// class.
		assertEquals(SettingsActivity.class, activity.getClass());
	}
}
