/*
 * Persists the browser's settings, startup password, saved URLs and up to twenty bookmarks in the
 * application's default SharedPreferences. Every setter opens an editor and commits at once, so
 * the value is written when the call returns. Getters fall back to null for strings and to true
 * for the four flags. Bookmarks are stored one per numbered key, from BookmarkUrl1 upward, and
 * getBookmarkUrls rebuilds the list by scanning those keys; the add, save and delete methods all
 * rely on that scan.
 */
package com.garbevo.privatebrowser.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class PreferredData {
	private final static String CACHE_ON 		    	= "CacheOn";
	private final static String SHOW_TOOL_BAR 			= "ShowToolBar";
	private final static String SHOW_FULLSCREEN 		= "ShowFullScreen";
	private final static String SHOW_STARTUP_ALERT 		= "ShowStartupAlert";
	/**
	 * Joined with a 1-based index, so BookmarkUrl3 holds the third bookmark; indexes above
	 * BOOKMARK_LIMIT are never written or read.
	 */
	private final static String SAVE_BOOKMARK_PREFIX 	= "BookmarkUrl";
	private final static String SAVED_URL 				= "SavedUrl";
	private final static String SAVED_PASSWORD 			= "SavedPassword";
	private final static String LAST_SAVED_URL 			= "LastSavedUrl";
	
	//maximum number of bookmarks stored
	public static final int BOOKMARK_LIMIT  			    = 20;
	
	
	/**
	 * Set in the constructor and used by every method; instances built from the same application
	 * context share one default preferences file.
	 */
	private SharedPreferences sharedPreferences = null; 

	public PreferredData(Context context) {
		if(null == sharedPreferences) {
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}
	
	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}
	
	/**
	 * saves password
	 * @param password to be used to startup the application
	 */
	public void savePassword(String password) {
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(SAVED_PASSWORD, password);
		// commit writes synchronously, so the password is stored before the caller continues.
		editor.commit();
	}
	
	/**
	 * gets the password of application startup
	 * @return saved password of user, or null if its not define yet
	 */
	public String getPassword() {
		return sharedPreferences.getString(SAVED_PASSWORD, null);
	}
	
	/**
	 * saves url
	 * @param String url to save
	 */
	public void saveUrl(String url) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        
        editor.putString(SAVED_URL, url);
        editor.commit();
	}
	
	/**
	 * saves most recent visited url
	 * @param url saves last url visited
	 */
	public void saveLastSavedUrl(String url) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
        
        editor.putString(LAST_SAVED_URL, url);
        editor.commit();
	}
	
	/**
	 * Replaces all stored bookmarks with the first BOOKMARK_LIMIT entries of urls, in list order;
	 * a list of 25 keeps items 0 to 19 as BookmarkUrl1 to BookmarkUrl20. urls must not be null.
	 */
	public void saveBookmarkUrls(List<String> urls) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int size = urls.size();
        int x = 0;
        
        if(size > BOOKMARK_LIMIT) {
        	size = BOOKMARK_LIMIT;
        }
        
        // Clears the old keys, with its own commit, before this editor's puts are committed, so a
        // list shorter than the previous one leaves no old entries after it.
        deleteBookmarkUrls();
        
        for (x = 1;x<=size;x++) {
        	editor.putString(SAVE_BOOKMARK_PREFIX + x, urls.get(x-1));
        }
        
        editor.commit();
	}
	
	/**
	 * Appends url under the index after the current count, so with 3 bookmarks it writes
	 * BookmarkUrl4; it returns false and stores nothing once BOOKMARK_LIMIT bookmarks exist.
	 */
	public boolean addBookmarkUrl(String url) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        List<String> urls = getBookmarkUrls();
        int size = urls.size();
        boolean result = true;
        
        if(size >= BOOKMARK_LIMIT) {
        	result = false;
        } 
        else {
        	editor.putString(SAVE_BOOKMARK_PREFIX + (size + 1), url);
        	editor.commit();
        }
        
        return result;
	}

	/**
	 * Removes keys BookmarkUrl1 up to the number of bookmarks currently found, because putString
	 * with a null value removes the key from SharedPreferences.
	 */
	private void deleteBookmarkUrls() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        List<String> urls = getBookmarkUrls();
        
        for (int x = 1;x<=urls.size();x++) {
        	editor.putString(SAVE_BOOKMARK_PREFIX + x,null);
        }
        
        editor.commit();
	}
	
	/**
	 * Reads BookmarkUrl1 to BookmarkUrl20 in order and skips missing keys, so the result holds at
	 * most BOOKMARK_LIMIT entries and is empty, never null, when none are stored.
	 */
	public List<String> getBookmarkUrls() {
		String name = null;
     	List<String> urls= new ArrayList<String>();
     	
		for (int x = 1;x<=BOOKMARK_LIMIT;x++) {
			name = sharedPreferences.getString(SAVE_BOOKMARK_PREFIX + x, null);
			
			if(name != null) {
				urls.add(name);
			}
		}
		
		return urls;
	}

	/**
	 * gets the saved url
	 * @return String url of the saved url or null
	 */
	public String getUrl() {
		return sharedPreferences.getString(SAVED_URL, null);
	}
	
	/**
	 * gets the most recent saved url
	 * @return String url
	 */
	public String getLastSavedUrl() {
		return sharedPreferences.getString(LAST_SAVED_URL, null);
	}
	
	/**
	 * set whenever to show the startup alert
	 * @param showAlert default is true
	 */
	public void saveStartupAlert(boolean showAlert) {
 		SharedPreferences.Editor editor = sharedPreferences.edit();
 		editor.putBoolean(SHOW_STARTUP_ALERT, showAlert);
 		editor.commit();

	}
	
	/**
	 * returns whenever we should show the startup alert
	 * @return boolean value
	 */
	public boolean getStartupAlert() {
 		// Defaults to true, so the alert shows until saveStartupAlert(false) has been stored; the
 		// fullscreen, tool bar and cache getters below use the same default.
 		return sharedPreferences.getBoolean(SHOW_STARTUP_ALERT, true);
	}
	
	/**
	 * sets the fullscreen mode
	 * @param showFullScreen if set to true, fullscreen will be enabled
	 */
	public void saveFullScreen(boolean showFullScreen) {
 		SharedPreferences.Editor editor = sharedPreferences.edit();
 		editor.putBoolean(SHOW_FULLSCREEN, showFullScreen);
 		editor.commit();
	}
	
	/**
	 * gets the fullscreen mode if its on
	 * @return boolean value
	 */
	public boolean getFullScreen() {
		return sharedPreferences.getBoolean(SHOW_FULLSCREEN, true);
	}
	
	/**
	 * sets to show tool bar
	 * @param showToolBar if set true, tool bar will appear
	 */
	public void saveShowToolBar(boolean showToolBar){
 		SharedPreferences.Editor editor = sharedPreferences.edit();
 		editor.putBoolean(SHOW_TOOL_BAR, showToolBar);
 		editor.commit();
	}
	
	/**
	 * returns is should show the tool bar
	 * @return boolean value
	 */
	public boolean getShowToolBar(){
		return sharedPreferences.getBoolean(SHOW_TOOL_BAR, true);
	}
	
	/**
	 * set caching
	 * @param cacheOn if set true, caching is enabled
	 */
	public void saveCacheOn(boolean cacheOn){
 		SharedPreferences.Editor editor = sharedPreferences.edit();
 		editor.putBoolean(CACHE_ON, cacheOn);
 		editor.commit();
	}
	
	/**
	 * gets the value of the caching
	 * @return boolean, whenever we make us of the caching
	 */
	public boolean getCacheOn(){
		return sharedPreferences.getBoolean(CACHE_ON, true);
	}
}
