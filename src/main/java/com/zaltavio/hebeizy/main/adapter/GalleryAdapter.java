/*
 * Binds each checking user of an approval to a row with their real name, an avatar and a tick. The
 * tick shows when any record in list_record has the same user name. The avatar comes from the
 * local employee store, looked up by that name: Glide loads it as a circle when the employee has a
 * picture, and otherwise a default icon is chosen from the SEX field. An item click listener, if
 * set before binding, receives the row view and its position.
 */
package com.zaltavio.hebeizy.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.LitePalManager;
import com.zaltavio.hebeizy.publiccloud.entity.ApprovalDetailEntity;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The readers of an approval: name and avatar, ticked once a record of theirs is there.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	private List<ApprovalDetailEntity.DetailsBean.CheckuserBean> mDatas;
	private List<ApprovalDetailEntity.DetailsBean.RecordBean> list_record;
	private Context context;
	private OnItemClickLitener mOnItemClickLitener;

	public GalleryAdapter(Context context, List<ApprovalDetailEntity.DetailsBean.CheckuserBean> datas,
			List<ApprovalDetailEntity.DetailsBean.RecordBean> list_record) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		this.list_record = list_record;
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(mInflater.inflate(R.layout.gallery_item_kqgl, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		String userName = mDatas.get(position).getUserName();
		holder.mTxt.setText(mDatas.get(position).getRealName());
		// The tick is hidden first because a recycled holder may still show it from an earlier
		// row.
		holder.mImgDx.setVisibility(View.GONE);
		// Each row scans list_record from the start and stops at the first matching record; a null
		// user name never matches.
		for (ApprovalDetailEntity.DetailsBean.RecordBean record : list_record) {
			if (userName != null && userName.equals(record.getUserName())) {
				holder.mImgDx.setImageResource(R.drawable.duigou);
				holder.mImgDx.setVisibility(View.VISIBLE);
				break;
			}
		}
		B_EMPLOYEE user = userName == null ? null : LitePalManager.getInstance().queryUserWithUsername(userName);
		// SEX "2" picks nvsheng_icon96; any other value, or no employee found, picks
		// nansheng_icon96.
		int defaultIcon = user != null && "2".equals(user.SEX) ? R.drawable.nvsheng_icon96 : R.drawable.nansheng_icon96;
		// SHOWPICTURE must be exactly 1 for the picture path to be loaded, and the default icon
		// also serves as the placeholder and error image.
		if (user != null && user.SHOWPICTURE == 1) {
			Glide.with(context).load("http://portal.example:8090/hbmiddleware/" + user.PICTUREPATH)
					.placeholder(defaultIcon).error(defaultIcon)
					.bitmapTransform(new CropCircleTransformation(context)).into(holder.mImg);
		} else {
			holder.mImg.setImageResource(defaultIcon);
		}
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(holder.itemView, position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView mImg;
		ImageView mImgDx;
		TextView mTxt;

		public ViewHolder(View view) {
			super(view);
			mImg = (ImageView) view.findViewById(R.id.gallkqgl_riv);
			mImgDx = (ImageView) view.findViewById(R.id.gallkqgl_riv_dx);
			mTxt = (TextView) view.findViewById(R.id.gallkqgl_tv);
		}
	}
}
