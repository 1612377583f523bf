/*
 * Grid adapter that shows one square picture per brand or province item, reusing row views through
 * a Holder kept in the view's tag. The Holder squares the image after its first layout. It picks
 * the drawable by turning the item's picture file name into a field name of R.drawable.
 */
package com.demo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.demo.R;
import com.demo.bean.MainCigItem;
import com.demo.bean.ProvItem;
import com.demo.utils.ReflectionUtil;

import java.util.List;

public class BrandGridAdp extends AbstractAdapter<Object> {

	public BrandGridAdp(Context context, List<Object> dataSource) {
		super(context, dataSource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(
					R.layout.brand_fragment_layout_six_grid_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Reads the list directly, so position must be in range; getItem's null fallback is not
		// used here.
		holder.update(getDataSource().get(position));
		return convertView;
	}

	class Holder {
		private ImageView brandIv;

		public Holder(View v) {
			brandIv = (ImageView)v.findViewById(R.id.brandIv);
			
			ViewTreeObserver vto = brandIv.getViewTreeObserver();   
			 
			// make the image square once its width is known
	        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        	@SuppressLint("NewApi")
				@Override
	            public void onGlobalLayout() {
	                // Removing the listener first makes the squaring run once per Holder; the
	                // params type must match the image's RelativeLayout parent.
	                brandIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                int width = brandIv.getWidth();
	                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,width);
	                brandIv.setLayoutParams(lp);
	            }
	        });
		}

		public void update(Object item) {
			String picName = "";
			if (item instanceof MainCigItem) {
				picName = ((MainCigItem)item).getCig_pic();
			} else {
				picName = ((ProvItem)item).getProv_pic();
			}
			// For example abc.png becomes pabc; the name must contain a dot, and any item that is
			// not a MainCigItem is cast to ProvItem.
			String picId = "p"+picName.substring(0, picName.indexOf("."));
			brandIv.setImageResource((Integer)ReflectionUtil.getStaticFieldValue(R.drawable.class, picId));
		}

	}

}
