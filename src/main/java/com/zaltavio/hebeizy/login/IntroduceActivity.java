/*
 * A first-run guide. onCreate reads the FIRST_RUN flag and either forwards straight to
 * MainActivity or shows a ViewPager of image pages with a dot indicator. A launch button appears
 * only on the last page; pressing it clears the flag and opens MainActivity. The page count comes
 * from mTitles and the images from mImages. SectionsPagerAdapter.getItem builds each page as a
 * DummySectionFragment with its index in the arguments. handActionWithTimes is a separate path: it
 * opens the guide once per INTRODUCE_VERSION by storing that version in preferences under
 * INTRODUCE_TIMES.
 */
package com.zaltavio.hebeizy.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.android.uis.BaseActivity;
import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.android.utils.PreferenceUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SpUtil;
import com.zaltavio.hebeizy.main.MainActivity;

public class IntroduceActivity extends BaseActivity {
   
    
    public static final String FIRST_RUN = "first_run";
    /**
     * Raising this number makes handActionWithTimes show the guide once more, since the stored
     * value no longer matches.
     */
    public static int INTRODUCE_VERSION = 8;
    public static String INTRODUCE_TIMES = "introduce_times";

    /**
     * Returns 0 when no version has been stored yet.
     */
    public static int loadTimes(Context context)
    {
        SharedPreferences sharedPreferences = PreferenceUtils.getPreferences(context);
        int times = sharedPreferences.getInt(INTRODUCE_TIMES, 0);
        return times;
    }

    /**
     * Stores the current INTRODUCE_VERSION. commit writes synchronously and returns whether the
     * write succeeded.
     */
    public static boolean saveTimes(Context context)
    {
        SharedPreferences.Editor editor = PreferenceUtils.getPreferences(context).edit();
        editor.putInt(INTRODUCE_TIMES, INTRODUCE_VERSION);
        return editor.commit();
    }
    
    SectionsPagerAdapter mSectionsPagerAdapter;

    ViewPager mViewPager;

    TextView mLaunchButton;
    
    /**
     * mTitles and mImages are parallel arrays: index i of each describes page i. The page count is
     * taken from mTitles.
     */
    static String[] mTitles = new String[]{"荷花牌","砖石牌"};
    static int[] mImages = new int[]{R.drawable.hehua_icon, R.drawable.zhuanshi_icon};

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Defaults to true, so an install with no stored flag shows the guide.
        boolean firstRun = SpUtil.readBoolean(this, FIRST_RUN, true);
        if(! firstRun){
            Intent intent = new Intent(this, MainActivity.class);
            // Both exits pass the isfirstIntoMain extra to MainActivity.
            intent.putExtra("isfirstIntoMain", true);
            startActivity(intent);
            // Finishing keeps the guide out of the back stack.
            finish();
        }
        else{
            setContentView(R.layout.introduce_activity);
            mSectionsPagerAdapter = new SectionsPagerAdapter(this.getSupportFragmentManager());
            mViewPager = (ViewPager) findViewById(R.id.pager);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            mLaunchButton = (TextView) findViewById(R.id.launchButton);
            mLaunchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before leaving, so later launches skip the guide.
                    SpUtil.writeBoolean(IntroduceActivity.this, FIRST_RUN, false);
                    Intent intent = new Intent(IntroduceActivity.this, MainActivity.class);
                    intent.putExtra("isfirstIntoMain", true);
                    IntroduceActivity.this.startActivity(intent);
                    IntroduceActivity.this.finish();
                  
                }
            });
            // One indicator dot per page, kept in imageViews so onPageSelected can recolour them.
            imageViews = new ImageView[mSectionsPagerAdapter.getCount()];
            
            ViewGroup group = (ViewGroup)findViewById(R.id.viewGroup);
            for(int i = 0; i<mSectionsPagerAdapter.getCount(); i++) {
 
                ImageView imageView = new ImageView(this); 
                imageView.setLayoutParams(new ViewGroup.LayoutParams(20,20)); 
                imageViews[i] = imageView;
                
                // Page 0 is shown first, so its dot starts white and the rest black.
                if(i == 0){
                	imageViews[i].setBackgroundResource(R.drawable.guide_dot_white);                
            	}else{
                	imageViews[i].setBackgroundResource(R.drawable.guide_dot_black);
            	}
                
                group.addView(imageView);
            }
            
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
                @Override
                public void onPageSelected(int position) {
                	// 最后一页显示button
                	if(position == mTitles.length-1){
                		mLaunchButton.setVisibility(View.VISIBLE);
                	}else{
                		mLaunchButton.setVisibility(View.GONE);
                	}
                	
                	// 小点的点亮
                	for(int i = 0; i<imageViews.length; i++){  
                		imageViews[position].setBackgroundResource(R.drawable.guide_dot_white);                 
                		if (position!=i) 
                		{  
                			imageViews[i].setBackgroundResource(R.drawable.guide_dot_black); 
                		}       
                	} 
                }

                @Override
                public void onPageScrolled(
                        int positionOffset,
                        float positionOffsetPixels, int width) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });	
        }
    }
	ImageView [] imageViews ; 

    public static class DummySectionFragment extends Fragment {
        public DummySectionFragment() {
        }

        public static final String ARG_SECTION_NUMBER = "section_number";
        public static final String ARG_SECTION_TEXT = "section_text";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = (View) inflater.inflate(
                    R.layout.introduce_page, null);
            int position = getArguments().getInt(
                    ARG_SECTION_NUMBER);
            // Zero means no image: a position beyond mImages keeps the layout's own background.
            int drawable = 0;
            if(position < mImages.length) drawable = mImages[position]; 
            if(drawable != 0){
            	view.setBackgroundResource(drawable);
            }
            
            return view;
        }
        
        @Override
        public void onDestroyView() {
            // Passes the page view to BitmapUtil.unbindDrawablesWithRecycle and requests a garbage
            // collection before the view is torn down; System.gc only requests one.
            View viw = this.getView();
            BitmapUtil.unbindDrawablesWithRecycle(viw);
            System.gc();
            super.onDestroyView();
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int i) {
            // Called by FragmentPagerAdapter when it needs page i; the index and title go into the
            // arguments, which onCreateView reads.
            Fragment fragment = new DummySectionFragment();

            Bundle args = new Bundle();
            args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, i);
            args.putString(DummySectionFragment.ARG_SECTION_TEXT,
                    getPageTitle(i).toString());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null for positions that have no image entry.
            if(position < mImages.length) return mTitles[position];
            else return null;
        }
    }
    
    public static void handActionWithTimes(Context context)
    {
    	 // Example: stored 7 and version 8 differ, so the guide opens and 8 is stored. The next
    	 // call finds them equal and does nothing. A never-stored 0 also triggers it.
    	 if(loadTimes(context) != IntroduceActivity.INTRODUCE_VERSION){ 
             handAction(context);
             saveTimes(context);
         }
    }
    public static void handAction(Context context)
    {
        // Opens the guide with no checks.
        Intent intent = new Intent(context, IntroduceActivity.class);
        context.startActivity(intent);
    }

}
