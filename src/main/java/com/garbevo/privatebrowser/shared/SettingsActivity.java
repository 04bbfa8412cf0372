/*
 * Shows the browser settings screen: three check boxes are loaded from PreferredData on creation
 * and written back only when Save is pressed, while Cancel leaves the stored values untouched.
 * Saving and clearing the cache are wrapped as Operation objects and handed to
 * runLongRunningOperation with a wait message. Each returns an OperationResultData whose name
 * updateResultsInUi uses either to close the screen or to refresh the cache size label. The size
 * shown counts only the files one level below the app cache directory, the same files clearCache
 * deletes.
 */
package com.garbevo.privatebrowser.shared;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.garbevo.privatebrowser.PasswordActivity;
import com.garbevo.privatebrowser.R;

import java.io.File;
import java.text.DecimalFormat;

public class SettingsActivity extends BasicActivity implements View.OnClickListener {
	private PreferredData preferredData = null;
	
	/**
	 * init ui, create preferred data if needed and create chkBox objects .
	 * creates a private object to read and write data (@prefferedData)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any check box is set, since onCreate reads the three flags from it and
		// SaveOperation later writes them through it.
		preferredData = new PreferredData (getApplicationContext());
		
		setContentView(R.layout.settings);
	    
	    findViewById(R.id.layoutChangePassword).setOnClickListener(this);
	    findViewById(R.id.layoutCacheClear).setOnClickListener(this);
	    findViewById(R.id.btnCancel).setOnClickListener(this);
	    findViewById(R.id.btnSave).setOnClickListener(this);
	    findViewById(R.id.cacheSize).setOnClickListener(this);
	    
	    CheckBox chkBtnFullScreen = (CheckBox)findViewById(R.id.chkBoxFullScreen);
	    CheckBox chkBtnShowTB = (CheckBox)findViewById(R.id.chkBoxToolBar);
	    CheckBox chkBtnCacheOn = (CheckBox)findViewById(R.id.chkBoxCacheOn);
	    
	    // Each box mirrors its stored flag, and a flag that was never saved reads as true, so all
	    // three start checked on first use.
	    if(preferredData.getFullScreen())
	    	chkBtnFullScreen.setChecked(true);
	    else
	    	chkBtnFullScreen.setChecked(false);
	    
	    if(preferredData.getShowToolBar())
	    	chkBtnShowTB.setChecked(true);
	    else
	    	chkBtnShowTB.setChecked(false);

	    if(preferredData.getCacheOn()){
	    	chkBtnCacheOn.setChecked(true);
	    }
	    else {
	    	chkBtnCacheOn.setChecked(false);
	    }
	    
	    updateCacheSize();
	}
	
	@Override
	public void updateResultsInUi(Object operationResults) {
		// Results of other types, or with other operation names, are ignored.
		if (operationResults instanceof OperationResultData) {
			OperationResultData resultData = (OperationResultData)operationResults;
			String operationName = resultData.getOperationName();
			
			if(operationName.equals(Common.OPERATION_SAVE)) {
				finish();
			} else if(operationName.equals(Common.OPERATION_CLEARCACHE)) {
				updateCacheSize();
			}
		}
    }
	
	private void updateCacheSize () {
		Button cacheSize = (Button)findViewById(R.id.cacheSize);
		cacheSize.setText(getCacheSize());
	    
	}
	
	/**
	 * Sums file lengths inside each entry of getCacheDir, then converts bytes to KB by integer
	 * division. For example, 500,000 bytes gives 488 KB, while 3,500,000 bytes gives 3417 KB,
	 * shown as 3417/1024 = 3.34 MB. Under 1024 bytes the result reads 0 KB.
	 */
	private String getCacheSize() {
		File dir = getCacheDir();
		long size = 0;
		DecimalFormat sizeFormat = new DecimalFormat("##.##");
		int scale   = 1024;
		
		
		if (dir!= null && dir.isDirectory()) {
			try {
				File [] files = dir.listFiles();
				
				// A null from listFiles makes files.length throw; the catch logs it and the size
				// stays 0.
				if(files.length > 0){
					for (int x=0;x<files.length;x++) {
						//sum the size of the files in each cache subdirectory
						File[] temp = files[x].listFiles();
						
						// Plain files directly in the cache directory return null from listFiles,
						// so they are skipped rather than counted.
						for (int y=0;temp != null && y<temp.length;y++) {
							size += temp[y].length();
						}
					}
				}
			} catch (Exception exe) {
				Log.e("Cache", "failed cache clean");
			}
		}

		//size comes in bytes so we convert it to KB
		size = size / scale;
		
		// scale is 1024, so values from 1024 KB upward are shown in MB with at most two decimals.
		if(size < scale) {
			return (size + " KB");
		}
		else {
			return (sizeFormat.format((double) size / scale) + " MB");
		}
	}

	/**
	 * clear the files in the cache subdirectories
	 */
	private void clearCache() {
		File dir = getCacheDir();
		
		if (dir!= null && dir.isDirectory()) {
			try {
				File [] files = dir.listFiles();
				
				if(files.length > 0){
					for (int x=0;x<files.length;x++) {
						//delete the files in each cache subdirectory
						File[] temp = files[x].listFiles();
						
						// Top-level plain files give a null array here and stay in place, and the
						// subdirectories themselves are kept.
						for (int y=0;temp != null && y<temp.length;y++) {
							temp[y].delete();
						}
					}
				}
			} catch (Exception exe) {
				Log.e("Cache", "failed cache clean");
			}
		}
	}
	
	public class SaveOperation implements Operation {
		@Override
		public Object perform(Context context) throws Exception {
			// Reads the current check box states from the activity's views and commits each flag
			// through PreferredData, then returns the save name that updateResultsInUi answers by
			// closing the screen.
			CheckBox chkBtnFullScreen = (CheckBox)findViewById(R.id.chkBoxFullScreen);
			CheckBox chkBtnShowTB = (CheckBox)findViewById(R.id.chkBoxToolBar);
			CheckBox chkBtnCacheOn = (CheckBox)findViewById(R.id.chkBoxCacheOn);
	

	    	if(chkBtnFullScreen.isChecked())
	    		preferredData.saveFullScreen(true);
	    	else
	    		preferredData.saveFullScreen(false);
	    	
	    	if(chkBtnShowTB.isChecked())
	    		preferredData.saveShowToolBar(true);
	    	else
	    		preferredData.saveShowToolBar(false);


	    	if(chkBtnCacheOn.isChecked()) {
	    		preferredData.saveCacheOn(true);
	    	}
	    	else {
	    		preferredData.saveCacheOn(false);
	    	}
	    	
			return new OperationResultData(Common.OPERATION_SAVE);
		}
	}
	
	public class ClearCaheOperation implements Operation {

		@Override
		public Object perform(Context context) throws Exception {
			// The returned name, OPERATION_CLEARCACHE, is the one updateResultsInUi answers by
			// recomputing the size label.
			clearCache();
			
			return new OperationResultData(Common.OPERATION_CLEARCACHE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btnSave:
				runLongRunningOperation(new SaveOperation(),getString(R.string.please_wait));
				

				break;
			//exit without saving
			case R.id.btnCancel:
				finish();
				break;
			case R.id.layoutChangePassword:
				// The changePassword extra set to true goes to PasswordActivity; finish is not
				// called, so this screen stays open beneath it.
				Intent intent = new Intent(this,PasswordActivity.class);
				intent.putExtra("changePassword", true);
				
				startActivity(intent);
			
				break;
			case R.id.layoutCacheClear:
				runLongRunningOperation(new ClearCaheOperation(),getString(R.string.please_wait));
				
				break;
			// Tapping the size button clears the cache in the same way as the clear-cache row.
			case R.id.cacheSize:
				runLongRunningOperation(new ClearCaheOperation(),getString(R.string.please_wait));
		}
	}
}
