package com.zaltavio.hebeizy.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.RecentChatFragment;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.szhomepage.CustomViewPager;
import com.zaltavio.hebeizy.szhomepage.NewsListFragment;

/**
 * 首页: the news list (szhomepage.NewsListFragment in a CustomViewPager) and the entry to the
 * recent chats with their unread count.
 */
public class HomePageFragment extends Fragment {
	/** The unified to-do count (to approve plus to read), shown on the work tiles. */
	public static int TYDB_NO = 0;
	/** Whether the to-do count is to be fetched again. */
	public static boolean IS_HUOQUTYEBNO = true;

	/** The news channel shown: "-1" is all channels. */
	private static final String[] CHANNELS = {"-1"};

	private TextView mUnreadView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage, container, false);
		mUnreadView = (TextView) view.findViewById(R.id.home_unread);
		view.findViewById(R.id.home_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), RecentChatFragment.class));
			}
		});
		final CustomViewPager pager = (CustomViewPager) view.findViewById(R.id.home_news_pager);
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				NewsListFragment fragment = new NewsListFragment(pager, position);
				Bundle args = new Bundle();
				args.putString("channelCode", CHANNELS[position]);
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return CHANNELS.length;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pager.resetHeight(position);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showUnread();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showUnread();
		}
	}

	private void showUnread() {
		int count = ChatDBHelper.getInstant(getActivity()).countAllUnreadCount();
		mUnreadView.setText(String.valueOf(count));
		mUnreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
