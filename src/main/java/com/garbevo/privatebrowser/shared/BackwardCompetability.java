package com.garbevo.privatebrowser.shared;

import android.webkit.WebSettings;

public class BackwardCompetability
{
	/**
	 * Database storage is enabled first; dbPath sets where its files are stored.
	 */
	public void setWebSetting(WebSettings webSettings, String dbPath)
	{
		webSettings.setDatabaseEnabled(true);
		/* 
		Allows JavaScript to store data in local storage
		*/
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabasePath(dbPath);	
	}
}
