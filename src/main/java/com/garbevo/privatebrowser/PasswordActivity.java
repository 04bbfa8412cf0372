/*
 * Shows the change_password layout and hands every tap on changeBtn to
 * Common.operationChangePassword, passing this activity so that call can read the screen and close
 * it.
 */
package com.garbevo.privatebrowser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garbevo.privatebrowser.shared.Common;

/**
 * Changes the startup password; opened from the settings screen.
 */
public class PasswordActivity extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout has to be set before findViewById, or changeBtn is not found and the next
		// line throws.
		setContentView(R.layout.change_password);
		findViewById(R.id.changeBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Common.operationChangePassword(this);
	}
}
