/*
 * Drives PasswordActivity the way the settings screen opens it. The change helper launches it with
 * the changePassword extra, fills the old password and both new fields, and taps change. An
 * accepted change must finish the screen and store the new password in PreferredData. A rejected
 * change must leave the screen open, show the matching alert text, and keep the stored password.
 */
package com.garbevo.privatebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garbevo.privatebrowser.shared.PreferredData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest
{
	/**
	 * Reads the same application's stored data that the activity writes, so the assertions see
	 * what a change saved.
	 */
	private final PreferredData data = new PreferredData(RuntimeEnvironment.getApplication());

	/** Starts the screen as SettingsActivity does, types the three fields and taps change. */
	private PasswordActivity change(String oldPassword, String new1, String new2)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class);
		intent.putExtra("changePassword", true);
		PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.oldPasswordField)).setText(oldPassword);
		((EditText) activity.findViewById(R.id.newPasswordField1)).setText(new1);
		((EditText) activity.findViewById(R.id.newPasswordField2)).setText(new2);
		// The change runs synchronously inside the click, so the result can be checked as soon as
		// this returns.
		activity.findViewById(R.id.changeBtn).performClick();
		return activity;
	}

	private static void assertAlert(PasswordActivity activity, int message)
	{
		// getLatestAlertDialog returns the most recent alert, so each call checks the alert raised
		// by the change just made.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(activity.getString(message), ((TextView) alert.findViewById(R.id.alertText)).getText().toString());
		// A rejected change must keep the screen open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void setsFirstPasswordThenChangesItWithTheOldOne()
	{
		// With no password stored yet, any old password is accepted, so "anything" sets the first
		// one.
		assertTrue(change("anything", "first", "first").isFinishing());
		assertEquals("first", data.getPassword());
		// Now the old password must equal the stored "first".
		assertTrue(change("first", "second", "second").isFinishing());
		assertEquals("second", data.getPassword());
	}

	@Test
	public void wrongInputShowsAlertAndStoresNothing()
	{
		data.savePassword("secret");
		// Correct new passwords but the wrong old one gives incorrect_old_password.
		assertAlert(change("wrong", "new", "new"), R.string.incorrect_old_password);
		// The correct old password with two different new ones gives password_nomatch.
		assertAlert(change("secret", "new1", "new2"), R.string.password_nomatch);
		assertEquals("secret", data.getPassword());
	}
}
