/*
 * Shows the check users of an ApprovalDetailEntity as RecyclerView rows inflated from
 * gallery_item_kqgl. Each row has the user's real name, an avatar, and a mark taken from the
 * approval records. onBindViewHolder passes the user name to getContactdetial, which queries the
 * local B_EMPLOYEE table through LitePal and hands the first match to setTouxiang. setTouxiang
 * then chooses between a remote Glide load and a built-in drawable. The bind then scans
 * list_record for that user's first record to choose a tick, a cross or no mark. Only the
 * check-user list sets the row count; the record list is just searched.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.entity.ApprovalDetailEntity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.litepal.crud.DataSupport;

public class GalleryRecycleviewAdapter extends RecyclerView.Adapter<GalleryRecycleviewAdapter.MViewHolder>
{

    private LayoutInflater mInflater;
    private List<ApprovalDetailEntity.DetailsBean.CheckuserBean> mDatas;
    /**
     * Searched from the start on every bind and matched by user name, so each bind costs one pass
     * over the records.
     */
    private List<ApprovalDetailEntity.DetailsBean.RecordBean> list_record;

    Context context;

    public GalleryRecycleviewAdapter(Context context, List<ApprovalDetailEntity.DetailsBean.CheckuserBean> datas, List<ApprovalDetailEntity.DetailsBean.RecordBean> list_record) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.list_record = list_record;
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        MViewHolder holder = new MViewHolder(mInflater.inflate(
                R.layout.gallery_item_kqgl, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MViewHolder viewHolder, final int position)
    {

        viewHolder.mTxt.setText(mDatas.get(position).getRealName());
        // The avatar is resolved by a synchronous database query on each bind.
        getContactdetial(mDatas.get(position).getUserName(), viewHolder.mImg);
        // Records that do not match set the mark to GONE, and the first match sets the final state
        // and stops the loop. Example: with records [A op 1, B op 2], the row for B sets GONE at
        // index 0, then sets chahao visible at index 1 and breaks.
        for (int i = 0;i<list_record.size();i++){
            // equals is called on the check user's name, so that name must be non-null whenever
            // list_record has entries.
            if (mDatas.get(position).getUserName().equals(list_record.get(i).getUserName())){
                // Operate 1 maps to the duigou image and 2 to chahao; any other value hides the
                // mark.
                if (list_record.get(i).getOperate()==1){
                    viewHolder.mimg_dx.setImageResource(R.drawable.duigou);
                    viewHolder.mimg_dx.setVisibility(View.VISIBLE);
                }else if (list_record.get(i).getOperate()==2){
                    viewHolder.mimg_dx.setImageResource(R.drawable.chahao);
                    viewHolder.mimg_dx.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mimg_dx.setVisibility(View.GONE);
                }
                // Stopping here keeps later records for the same user from overriding the first
                // one.
                break;
            }else {
                viewHolder.mimg_dx.setVisibility(View.GONE);
            }
        }

        if (mOnItemClickLitener != null)
        {
            // Listeners are attached only while a callback is registered, and they report the
            // position captured at bind time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });

            // Consumes the long press by returning true, so it does not also fire the click
            // listener.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {

                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount()
    {
        // The row count follows the check-user list alone; list_record can be longer or shorter.
        return mDatas.size();
    }

    /**
     * Holds the avatar, the mark image and the name text, looked up once per inflated row.
     */
    class MViewHolder extends RecyclerView.ViewHolder
    {
        ImageView mImg;
        ImageView mimg_dx;
        TextView mTxt;
        public MViewHolder(View view)
        {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.gallkqgl_riv);
            mimg_dx = (ImageView) view.findViewById(R.id.gallkqgl_riv_dx);
            mTxt = (TextView) view.findViewById(R.id.gallkqgl_tv);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    /**
     * A null or empty name skips the query, because TextUtils.isEmpty covers both, and leaves the
     * list empty so the user becomes null. If several employees share a name, only the first row
     * returned is used.
     */
    private void getContactdetial(String username, final ImageView icon_touxiangshangchuan) {
        B_EMPLOYEE user;
        List<B_EMPLOYEE> frienddataBase = new ArrayList<>();
        if (!TextUtils.isEmpty(username)) {
            // The name is bound to the placeholder rather than joined into the SQL text.
            frienddataBase = DataSupport.where("USERNAME = ?", username).find(B_EMPLOYEE.class);
        }
        if (frienddataBase.size() != 0) {
            user = frienddataBase.get(0);
        }else {
            user=null;
        }
        // Whether or not a user was found, the ImageView is always given an image here, so a
        // recycled row never keeps the previous user's avatar unset.
        setTouxiang(user, icon_touxiangshangchuan);
    }

    /**
     * 头像赋值
     */
    private void setTouxiang(B_EMPLOYEE user, ImageView miv_Tx) {
        // With a null user any pending load is cleared and the nansheng default is shown.
        if (user!=null){
            // Built before the sex checks because both remote branches load the same PICTUREPATH
            // under the middleware base URL.
            String headurl = "http://portal.example:8090/hbmiddleware/"+ user.PICTUREPATH;
            // SEX "2" selects the nvsheng default drawable. Any other value, including null, falls
            // to the nansheng branch.
            if ("2".equals(user.SEX)) {
                // One fixed real name always gets xiaomishu_icon3, with no remote load.
                if ("\u5fae\u95e8\u6237\u5c0f\u79d8\u4e66".equals(user.REALNAME)) {
                    miv_Tx.setImageResource(R.drawable.xiaomishu_icon3);
                }else {
                    // Prefixing "" turns SHOWPICTURE into text whatever its type, so a number 1
                    // and a string "1" both match. A null value becomes "null" and falls to the
                    // default drawable.
                    if ("1".equals(""+user.SHOWPICTURE)) {
                        Glide.with(context)
                                .load(headurl)
                                .crossFade(100)
                                .placeholder(R.drawable.nvsheng_icon96)
                                .error(R.drawable.nvsheng_icon96)
                                .bitmapTransform(new CropCircleTransformation(context))
                                .into(miv_Tx);
                    }else {
                        miv_Tx.setImageResource(R.drawable.nvsheng_icon96);
                    }
                }
            }else {
                // The same SHOWPICTURE test as above, with nansheng_icon96 as the default.
                if ("1".equals(""+user.SHOWPICTURE)) {
                    Glide.with(context)
                            .load(headurl)
                            .crossFade(100)
                            .placeholder(R.drawable.nansheng_icon96)
                            .error(R.drawable.nansheng_icon96)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .into(miv_Tx);
                }else {
                    miv_Tx.setImageResource(R.drawable.nansheng_icon96);
                }
            }
        }else {
            // Clearing first matters because the view is recycled: a request started for the row's
            // previous user could otherwise finish later and overwrite this default.
            Glide.clear(miv_Tx);
            miv_Tx.setImageResource(R.drawable.nansheng_icon96);
        }
    }
}
