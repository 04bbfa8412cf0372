package com.garbevo.privatebrowser.shared;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;

public class BasicActivity extends Activity
{
	private static final int PROGRESS_DIALOG = 1;
	/**
	 * Static, so one dialog and message are shared by every BasicActivity instance.
	 */
	private static volatile ProgressDialog progressDialog = null;
	private static volatile String progressMessage = null;
	/* The object returned by Operation is saved here. */
	private Object operationResults = null;

	protected void runLongRunningOperation(final Operation operation, 
			final String progressMessage)
	{
		BasicActivity.progressMessage = progressMessage;

		// Removing the old dialog first makes showDialog call onCreateDialog again, so the new
		// progressMessage is used instead of a cached dialog.
		dismissProgressDialogIfRunning();
		showDialog(PROGRESS_DIALOG);

		Thread t = new Thread()
		{
			@Override
			public void run()
			{				
				try {
					// A thrown exception becomes the result, so subclasses must check whether
					// results is an Exception.
					operationResults = operation.perform(getApplicationContext());
				} catch (Exception operationException) {
					operationResults = operationException;
				}

				// All dialogs should be closed from this handler
				// because the UI can only be updated from the UI thread.
				Handler operationHandler = new Handler(getApplicationContext().getMainLooper());
				operationHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						updateResultsInUi();
					}
				});
			}
		};
		t.start();
	}

	/**
	 * Hook run on the main thread after the operation; results may be an Exception.
	 */
	protected void updateResultsInUi(Object results) {}

	private void updateResultsInUi()
	{
		try {
			dismissProgressDialogIfRunning();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Hand the operation's result (or its exception) to the subclass.
		updateResultsInUi(operationResults);
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		Dialog dialog = null;

		if (id == PROGRESS_DIALOG)
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(progressMessage);
			dialog = progressDialog;
		}

		return dialog;
	}

	private void dismissProgressDialogIfRunning()
	{
		try {
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			// dismissDialog throws if this dialog was never shown; the catch absorbs that.
			dismissDialog(PROGRESS_DIALOG);
			removeDialog(PROGRESS_DIALOG); //this will allow re-showing the same dialog
		} catch (Exception e) {}
	}
}
