/*
 * Shows the selected images as swipeable full-screen pages and returns a list of image paths to
 * the caller. onCreate reads the paths and the select type from the intent, sums the file sizes
 * for the original-image checkbox label, and attaches a pager adapter that builds one fragment per
 * path. Each fragment reads the static screen size fields set in onCreate to pick a sample size
 * before decoding. On OK in send mode without the original box checked, each image is compressed
 * and the new paths are returned; in every other case the source paths are returned unchanged.
 */
package com.zaltavio.hebeizy.selectpic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.IMConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片预览界面
 */
public class ImagePreviewActivity extends MySecurityInterceptActivity {
	private ArrayList<String> selectedImagePath ;
	private Button mBackButton;
	private Button mOkButton;
	private TextView mTitleView;
	/**
	 * Total size in bytes of all selected files; it stays 0 when the path list is null or every
	 * size lookup fails, and then the checkbox keeps its layout text.
	 */
	private long mOriginImageSize=0;//原图大小
	/**
	 * Static because the static nested fragment has no reference to this activity; both values are
	 * written in onCreate and read in the fragment's onCreateView.
	 */
	private static int mScreenWidth ;
	private static int mScreenHeight ;
	private CheckBox mCheckBox;
	private int mSelectType= SelectPicActivity.SELECT_TYPE_SENDPIC;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview_activity);
		selectedImagePath = getIntent().getStringArrayListExtra(SelectPicActivity.SELECTEDIMAGEPATHS);
		mSelectType = getIntent().getIntExtra(SelectPicActivity.SELECTTYPE, SelectPicActivity.SELECT_TYPE_SENDPIC);
		if(selectedImagePath!=null){
			for(String path:selectedImagePath){
				try {
					// A file whose size cannot be read is printed and skipped, so the label can
					// undercount.
					mOriginImageSize+=FileUtils.sizeOf(new File(path));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		mTitleView = (TextView) findViewById(R.id.title);
		mOkButton = (Button) findViewById(R.id.id_ok);
		mBackButton = (Button) findViewById(R.id.back);
		mCheckBox = (CheckBox) findViewById(R.id.origin_image);
		// Keeping or shrinking the original only matters when sending; in upload mode the OK
		// handler always returns the source paths.
		if(mSelectType!=SelectPicActivity.SELECT_TYPE_SENDPIC){
			mCheckBox.setVisibility(View.GONE);
		}
		mViewPager = (ViewPager) findViewById(R.id.pager);
		if(mOriginImageSize!=0){
			mCheckBox.setText("原图("+FileUtils.FormetFileSize(mOriginImageSize)+")");
		}
		// Written before the adapter is attached, so fragments created for the pager see the
		// current screen size.
		mScreenWidth= getResources().getDisplayMetrics().widthPixels;
		mScreenHeight= getResources().getDisplayMetrics().heightPixels;
		// Create the adapter that will return a fragment for each selected image.
		SectionsPagerAdapter adapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		mViewPager.setAdapter(adapter);
		if(selectedImagePath!=null){
			// The first page gets no onPageSelected call, so its title is set here by hand; three
			// images give "1/3".
			mTitleView.setText("1" + "/" + selectedImagePath.size());
		}
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// getPageTitle turns the zero-based position into a one-based counter, e.g.
				// position 2 of 5 pages gives "3/5".
				mTitleView.setText(adapter.getPageTitle(position));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		mOkButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(mSelectType==SelectPicActivity.SELECT_TYPE_SENDPIC){
					if(mCheckBox.isChecked()){
						intent.putExtra(SelectPicActivity.SELECTEDIMAGEPATHS, selectedImagePath);
					}else{
						// Compression runs inside the click handler before finish; an image whose
						// compression reports failure is left out, so the returned list can be
						// shorter than the selection.
						ArrayList<String> compressImagePath = new ArrayList<String>();
						for(String resPath:selectedImagePath){							
							String desPath = IMConstants.ALB_LOCALPIC_PATH;
							//命名规则：hxexport+毫秒时间戳+.jpg
							String desFileName = "hxexport" + System.currentTimeMillis() 
									+ ".jpg";
							// Unlike the grid screen, which keeps the source extension, this path
							// always names the output with a .jpg extension.
							boolean success = BitmapUtil.compressImage(resPath,	desPath, desFileName);
							if(success){compressImagePath.add(desPath+"/"+desFileName);}
						}
						intent.putExtra(SelectPicActivity.SELECTEDIMAGEPATHS, compressImagePath);
					}
				}else{
					intent.putExtra(SelectPicActivity.SELECTEDIMAGEPATHS, selectedImagePath);
				}
				// The caller reads the list under SELECTEDIMAGEPATHS; SelectPicActivity passes it
				// straight on as its own result.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * A fragment that displays a single image, scaled down to the screen size.
	 */
	public static class DummySectionFragment extends Fragment {
		/**
		 * The fragment argument holding the path of the image to display.
		 */
		public static final String ARG_SECTION_PATH = "section_path";

		public DummySectionFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setBackgroundResource(R.color.black);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			String path = getArguments().getString(ARG_SECTION_PATH);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode only fills in the image's width and height, so the sample size can
			// be chosen before any pixels are loaded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			BitmapUtil.caculateSampleSize(options, mScreenWidth, mScreenHeight);
			// The screen's pixel count is passed as the limit, and the returned value becomes
			// inSampleSize for the real decode below.
			int size = BitmapUtil.computeSampleSize(options, -1, mScreenHeight*mScreenWidth);
			options.inJustDecodeBounds = false;
			options.inSampleSize = size;
			Bitmap bm = BitmapFactory.decodeFile(path, options);
			// A positive rotation read from the file is applied so the photo is shown upright; 0
			// leaves the bitmap as decoded.
			int degress = BitmapUtil.readPictureDegree(path);
			if(degress>0){
				bm = BitmapUtil.rotateBitmap(bm, degress);
			}
			imageView.setImageBitmap(bm);
			return imageView;
		}
		
		@Override
		public void onDestroyView() {
			View viw = getView();
			// Frees the page's bitmap when the pager drops its view, so swiping through many large
			// images does not keep every bitmap alive.
			BitmapUtil.unbindDrawablesWithRecycle(viw);
			System.gc();
			super.onDestroyView();
		}
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the selected images.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a DummySectionFragment with the image path as its lone argument.
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			args.putString(DummySectionFragment.ARG_SECTION_PATH,
					selectedImagePath.get(position));
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// A null path list gives an empty pager.
			return selectedImagePath!=null?selectedImagePath.size():0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return (position+1) + "/" + getCount();
		}
	}

	private ViewPager mViewPager;
}
