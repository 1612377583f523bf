/*
 * Hosts a swipeable pager of document detail pages. The launching intent supplies parallel arrays
 * of paper ids and URLs, plus the starting position, owner app, channel name and channel type.
 * SectionsPagerAdapter builds one DetailsFragment per id with the matching URL and the shared
 * owner app and channel type. The back button and the hardware back key both set
 * NewCmsDocActivity.DETAILREQUSTCODE as the result before finishing.
 */
package com.zaltavio.hebeizy.newCms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;

/**
 * 详细信息
 */
public class DocumentDetailsActivity extends MySecurityInterceptActivity {
	public static String OWNERAPP = "com.zaltavio.hebeizy.Newcms.ownerApp";
	public static String IDS = "com.zaltavio.hebeizy.Newcms.Ids";
	public static String POSITION = "com.zaltavio.hebeizy.Newcms.POSITION";
	public static String URLS = "com.zaltavio.hebeizy.Newcms.URLS";
	public static String CHANNELNAME = "com.zaltavio.hebeizy.Newcms.channelName";
	public static String CHANNELTYPE = "com.zaltavio.hebeizy.Newcms.channelType" ;
	private SectionsPagerAdapter mAdapter;
	private ViewPager mPager;
	private String[] paperIds;
	private String ownerApp;
	private String[] urls;
	private int position;
	private String titleText;
	private TextView mPageTitle;
	private TextView mFailedMessage;
	private View mRefresh;
	private String channelType;
	
	/**
	 * This flag is static, so it is shared by every instance and readable from other classes. It
	 * is true from onPause until the next onResume.
	 */
	public static boolean isPaused = false;
	
	DocumentDBQueryHelper mQueryHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_details);
		mPageTitle = (TextView) findViewById(R.id.page_title);
		paperIds = getIntent().getStringArrayExtra(IDS);
		urls = getIntent().getStringArrayExtra(URLS);
		position = getIntent().getIntExtra(POSITION, 0);
		ownerApp = getIntent().getStringExtra(OWNERAPP);
		titleText = getIntent().getStringExtra(CHANNELNAME);
		channelType = getIntent().getStringExtra(CHANNELTYPE);
		
		mQueryHelper = new DocumentDBQueryHelper(AgentDataDbHelper.get(this).getReadableDatabase());
		
		// The channel name from the intent is used as the title prefix.
		mPageTitle.setText(titleText+"详情");
		mPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), paperIds, urls, ownerApp, channelType);
		mPager.setAdapter(mAdapter);
		// Opens on the tapped document. The adapter must be set first so that the position refers
		// to its pages.
		mPager.setCurrentItem(position);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(NewCmsDocActivity.DETAILREQUSTCODE);
				DocumentDetailsActivity.this.finish();
			}
		});
	}

	/**
	 * Each page fragment is created on demand by FragmentStatePagerAdapter, with its own arguments
	 * bundle built in getItem.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
		
		private String[] ids;
		private String[] Urls;
		private String app;
		private String channelType;
		
		public SectionsPagerAdapter(FragmentManager fm, String[] ids, String[] Urls, String app, String channelType) {
			super(fm);
			this.ids = ids;
			this.Urls = Urls;
			this.app = app;
			this.channelType = channelType;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new DetailsFragment();
			Bundle args = new Bundle();
			args.putString(DetailsFragment.ARG_PAPERID, ids[position]);
			// URLs are indexed by the same position as ids, so the URL array must be at least as
			// long as the id array.
			args.putString(DetailsFragment.ARG_URLS, Urls[position]);
			args.putString(DetailsFragment.ARG_OWNERAPP, app);
			args.putString(DetailsFragment.ARG_CHANNELTYPE, channelType);
			fragment.setArguments(args);
			return fragment;
		}
		
		@Override
		public int getCount() {
			// The page count comes from the id array alone, and a null array gives an empty pager.
			return ids != null ? ids.length : 0;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the result and finishes, then still passes the event on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(NewCmsDocActivity.DETAILREQUSTCODE);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		isPaused = true;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		isPaused = false;
		super.onResume();
	}
}
