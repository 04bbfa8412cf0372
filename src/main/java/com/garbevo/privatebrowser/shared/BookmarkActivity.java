/*
 * Shows the saved bookmark URLs in a list and either returns a tapped URL to the caller or, in
 * manage mode, lets rows be deleted. The list is loaded from PreferredData into urls once in
 * onCreate. The inner adapter reads from and removes entries in that same list, so deletions stay
 * in memory until Save writes the whole list back. Cancel closes without saving.
 */
package com.garbevo.privatebrowser.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garbevo.privatebrowser.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarkActivity extends Activity implements View.OnClickListener,
	AdapterView.OnItemClickListener
{
	private PreferredData preferredData = null;
	/* Keep the list during delete operations. */
	private List<String> urls = new ArrayList<String>();
	/**
	 * Read from the MANAGE_MODE intent extra; it decides whether the Save/Cancel bar and the
	 * per-row delete buttons are shown.
	 */
	private boolean manageMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		preferredData = new PreferredData(getApplicationContext());
		setContentView(R.layout.bookmark);
		if (preferredData != null) {
			urls = preferredData.getBookmarkUrls();
			if (urls == null || urls.size() == 0) {
				Log.e("", "No bookmark urls found.");
				// finish() only schedules closing, so the rest of onCreate still runs.
				finish();
			}
		}

		manageMode = getIntent().getBooleanExtra(Common.MANAGE_MODE, false);
		ListView listView = (ListView) findViewById(R.id.bookmarkList);
		BookmarkAdaptor bookmarkAdaptor = new BookmarkAdaptor(listView, this);
		listView.setAdapter(bookmarkAdaptor);
		listView.setOnItemClickListener(this);
		if (manageMode) {
			findViewById(R.id.btnSave).setOnClickListener(this);
			findViewById(R.id.btnCancel).setOnClickListener(this);
			findViewById(R.id.saveLayout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.saveLayout).setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnSave: {
				// Writes the edited list in one call, including every row removed with a delete
				// button since the activity opened.
				preferredData.saveBookmarkUrls(urls);
				finish();
				break;
			}

			case R.id.btnCancel: {
				finish();
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adaptor, View view, int position, long id)
	{
		String url = (String) adaptor.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.putExtra(Common.SELECTED_BOOKMARK, url);
		// The chosen URL travels in the SELECTED_BOOKMARK extra, and INTENT_BOOKMARK is passed as
		// the result code rather than RESULT_OK.
		setResult(Common.INTENT_BOOKMARK, intent);
		finish();				
	}

	public class BookmarkAdaptor extends BaseAdapter implements View.OnClickListener
	{
		private ListView listView = null;
		private Context context = null;

		public BookmarkAdaptor(ListView listView, Context context)
		{
			this.listView = listView;
			this.context = context;
		}

		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			Object tag = v.getTag();
			// The row is found by the same Integer position tag that getView puts on both the row
			// and its delete button, and findViewWithTag compares tags with equals.
			View rowView = listView.findViewWithTag(tag);
			// if the row is not found, just report it
			if (rowView == null)
				Log.e("", "Cannot find the list row for tag: " + tag);
			else
			{
				switch (id)
				{
					case R.id.deleteBtn:
						if (tag instanceof Integer)
							try {
								int position = (Integer) tag;
								// The tag is unboxed to int, so this removes by index, not by
								// value: with [a, b, c], deleting row 1 leaves [a, c], and after
								// the refresh c's row is re-tagged 1.
								urls.remove(position);
								BookmarkAdaptor.this.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						break;
				}
			}
		}

		public int getCount()
		{
			return urls.size();
		}

		public Object getItem(int position)
		{
			return urls.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			LinearLayout listRowView = null;

			if (convertView == null)
				listRowView = (LinearLayout) View.inflate(context,
					R.layout.bookmark_list_row, null);
			else
				listRowView = (LinearLayout) convertView;

			View delBtn = listRowView.findViewById(R.id.deleteBtn);
			delBtn.setOnClickListener(this);
			// Tags are rewritten on every bind, so a recycled row always carries its current
			// position.
			delBtn.setTag(position);
			// Visibility is only ever set to GONE here, which works because manageMode does not
			// change while the activity lives.
			if (!manageMode) {
				delBtn.setVisibility(View.GONE);
			}

			TextView urlText = (TextView) listRowView.findViewById(R.id.urlText);
			urlText.setText(urls.get(position));

			// Keep the position as our "Tag"
			listRowView.setTag(position);
			return listRowView;
		}
	}
}
