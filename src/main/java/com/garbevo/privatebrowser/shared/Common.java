/*
 * Shared constants and helpers for the browser's activities: request and result codes, intent
 * extra keys, a one-button message dialog, and the change-password step. That step reads its
 * fields from the calling activity's layout and stores the new password through PreferredData.
 */
package com.garbevo.privatebrowser.shared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbevo.privatebrowser.R;

public class Common
{
	// These are to identify the operations...
	public static final int INTENT_SETTING = 1000;
	public static final int INTENT_WEBVIEW = 2000;
	public static final int INTENT_BOOKMARK = 3000;
	public static final int EXITING_WEBVIEW = 9000;

	public static final String FROM_EXIT = "fromExitBtn";
	public static final String MANAGE_MODE = "manageMode";
	public static final String SELECTED_BOOKMARK = "selectedBookmark";
	public static final String OPERATION_SAVE = "SaveOperation";
	public static final String OPERATION_CLEARCACHE = "ClearCache";	

	/**
	 * Builds the dialog from the alert_text layout; if that layout has no alertText view, the
	 * dialog shows with no message. Close only cancels it.
	 */
	public static void showAlertText(Activity activity, String message)
	{
		View alertLayout = activity.getLayoutInflater().inflate(R.layout.alert_text, null);
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		TextView textView = (TextView) alertLayout.findViewById(R.id.alertText);
		if (textView != null)
			textView.setText(message);
		alert.setView(alertLayout);
		alert.setPositiveButton(R.string.close, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
			}
		});
		alert.show();
	}
	
	public static void operationChangePassword(Activity activity)
	{
		// The calling activity's current layout must contain all three password EditTexts, or
		// findViewById returns null here.
		String oldPassword = ((EditText) activity.findViewById(R.id.oldPasswordField)).getText().toString();
		String newPassword1 = ((EditText) activity.findViewById(R.id.newPasswordField1)).getText().toString();
		String newPassword2 = ((EditText) activity.findViewById(R.id.newPasswordField2)).getText().toString();
		PreferredData preferredData = new PreferredData(activity.getApplicationContext());
		String savedPassword = preferredData.getPassword();

		// While no password is saved yet, any old password is accepted.
		if (savedPassword != null && !savedPassword.equals(oldPassword))
			showAlertText(activity, activity.getString(R.string.incorrect_old_password));
		else if (!newPassword1.equals(newPassword2))
			showAlertText(activity, activity.getString(R.string.password_nomatch));
		else
		{
			// Two empty new fields count as matching, so an empty password can be saved.
			preferredData.savePassword(newPassword1);
			activity.finish();
		}
	}
}
