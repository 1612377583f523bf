/*
 * onCreate reads the URL list and start index from the intent and passes them to showPictures,
 * which ShowImPicActivity also uses. showPictures sets a PagerAdapter that creates one
 * Glide-loaded ImageView per source and a page listener that keeps the "n/total" text current,
 * then moves to the start page.
 */
package com.zaltavio.hebeizy.view.myphotoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures (extra "image_urls", a list of URLs) shown full screen one per page, starting at
 * "image_index", with "n/total" under them; a tap closes it.
 */
public class ImagePagerActivity extends Activity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager_activity);
		ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		// A missing extra gives an empty pager rather than a crash.
		if (urls == null) urls = new ArrayList<String>();
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		final TextView indicator = (TextView) findViewById(R.id.image_pager_indicator);
		showPictures(this, pager, indicator, urls, index);
	}

	/** Fills the pager with one picture per source (a URL or a file path). */
	static void showPictures(final Activity activity, ViewPager pager, final TextView indicator, final List<String> sources, int index) {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return sources.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so the test is
				// identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The placeholder shows while Glide loads and stays if loading fails.
				image.setImageResource(R.drawable.image_activity_man);
				Glide.with(activity).load(sources.get(position)).error(R.drawable.image_activity_man).into(image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping any picture closes the activity.
						activity.finish();
					}
				});
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages are created again when they come back into range.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the first page shows "1/n".
				indicator.setText((position + 1) + "/" + sources.size());
			}
		});
		// An index out of range starts at the first page: 7 with 5 sources gives 0 and "1/5".
		if (index < 0 || index >= sources.size()) index = 0;
		pager.setCurrentItem(index);
		// Set directly, because moving to the page already shown (index 0) reports no selection to
		// the listener.
		indicator.setText(sources.isEmpty() ? "" : (index + 1) + "/" + sources.size());
	}
}
