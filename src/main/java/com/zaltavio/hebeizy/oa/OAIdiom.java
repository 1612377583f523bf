/*
 * Lists phrases from the preferences, falling back to four built-in ones, and returns the tapped
 * phrase along with the caller's view tag so the caller can put it in the right column. The add
 * button stores the column text passed in at launch, not anything typed here, after rejecting
 * blank and duplicate text. The list is saved as a JSON array string under one key, and the
 * adapter shares mIdioms so that an addition redraws the list.
 */
package com.zaltavio.hebeizy.oa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Common phrases (常用语) for an OA opinion column: the user picks one for the column with the given
 * tag, or keeps the column's current text as a new phrase. Phrases are kept in the preferences.
 */
public class OAIdiom extends MySecurityInterceptActivity {
	public static final int IDIOM_REQUEST_CODE = 6;
	public static final String VIEW_TAG = "view.tag";
	public static final String IDIOM = "idiom";
	public static final String TEXT = "text";
	private static final String PREFS = "oa_idiom";
	private static final String KEY = "idioms";
	private static final String[] DEFAULT_IDIOMS = {"同意。", "已阅。", "请办理。", "不同意。"};

	private List<String> mIdioms;
	private ArrayAdapter<String> mAdapter;

	/** context must be an Activity; the phrase comes back to it under IDIOM_REQUEST_CODE. */
	public static void handAction(Context context, String tag, String text) {
		Intent intent = new Intent(context, OAIdiom.class);
		intent.putExtra(VIEW_TAG, tag);
		intent.putExtra(TEXT, text);
		((Activity) context).startActivityForResult(intent, IDIOM_REQUEST_CODE);
	}

	/**
	 * With nothing saved yet, the defaults are returned without being written; they are stored
	 * only once a phrase is added, and from then on the saved list replaces them.
	 */
	static List<String> loadIdioms(Context context) {
		List<String> idioms = new ArrayList<String>();
		String saved = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY, null);
		if (saved == null) {
			for (String idiom : DEFAULT_IDIOMS) {
				idioms.add(idiom);
			}
			return idioms;
		}
		try {
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++) {
				idioms.add(array.getString(i));
			}
		} catch (JSONException e) {
			// Saved text that is not a valid array yields only the phrases read before the error,
			// which may be none.
			e.printStackTrace();
		}
		return idioms;
	}

	private void saveIdioms() {
		SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
		// The whole list is written each time, replacing the previous array, and commit writes it
		// synchronously.
		editor.putString(KEY, new JSONArray(mIdioms).toString());
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_idiom);
		((TextView) findViewById(R.id.page_title)).setText("常用语");
		findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIdioms = loadIdioms(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mIdioms);
		ListView listView = (ListView) findViewById(R.id.idiom_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The tag goes back unchanged so the caller can find the column the phrase belongs
				// to.
				data.putExtra(VIEW_TAG, getIntent().getStringExtra(VIEW_TAG));
				data.putExtra(IDIOM, mIdioms.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		findViewById(R.id.idiom_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = getIntent().getStringExtra(TEXT);
				if (!StringUtils.hasText(text)) {
					Toast.makeText(OAIdiom.this, "意见为空，不能加为常用语", Toast.LENGTH_SHORT).show();
				} else if (mIdioms.contains(text)) {
					Toast.makeText(OAIdiom.this, "常用语已存在", Toast.LENGTH_SHORT).show();
				} else {
					// Adding keeps the page open; the new phrase appears at the end of the list
					// and can be picked at once.
					mIdioms.add(text);
					saveIdioms();
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
