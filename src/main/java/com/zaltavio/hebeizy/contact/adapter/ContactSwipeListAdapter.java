/*
 * Builds a sectioned contact list from a mixed list of Unit and Employee objects. initData
 * flattens them into dataList: units come first under one GroupHead, then employees under another,
 * and objects of any other type are dropped. Each of the three kinds has its own view type, layout
 * and holder fields, so recycled views are only reused for the same kind. Employee rows fill their
 * avatar from a default drawable, a cached file, or an async download whose callback checks the
 * image view's tag before applying the result. The HeaderAdapter methods decide, from the item at
 * a position and the one after it, whether the pinned section header is hidden, visible or pushed
 * up.
 */
package com.zaltavio.hebeizy.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.smack.ChatUserInfo;
import com.zaltavio.hebeizy.chat.util.AvatarHelper;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.IMAvatarDownloaderTask;
import com.zaltavio.hebeizy.chat.util.IMFileOperationCallback;
import com.zaltavio.hebeizy.contact.Employee;
import com.zaltavio.hebeizy.contact.GroupHead;
import com.zaltavio.hebeizy.contact.Unit;
import com.zaltavio.hebeizy.view.MyCircleImageView;
import com.zaltavio.hebeizy.view.swipelistview.HeaderSwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ContactSwipeListAdapter extends BaseAdapter implements HeaderSwipeListView.HeaderAdapter{
	
	/**
	 * These values are returned by getItemViewType and must stay within 0 to 2, because
	 * getViewTypeCount reports 3.
	 */
	public static final int TYPE_UNIT = 0;
	public static final int TYPE_EMPLOYEE = 1;
	public static final int TYPE_HEAD =2;
	/**
	 * Flattened rows: GroupHead markers followed by their Unit or Employee entries, in the order
	 * initData builds.
	 */
	private   List<Object > dataList;
	
    private LayoutInflater inflater;
    private Context mContext;

    public ContactSwipeListAdapter(Context context,List<?> list) {
        inflater = LayoutInflater.from(context);
        dataList = new ArrayList<Object>();
        initData(list);
        mContext = context;
    }

    /**
     * A null list leaves the current data untouched. Otherwise the data is rebuilt, so [E1, U1,
     * E2] becomes [org head, U1, staff head, E1, E2]. A group with no members gets no header.
     */
    private void initData(List<?> list ) {
        if (list != null) {
            List<Object> tempUnitList = new ArrayList<Object>();
            List<Object> tempEmployeeList = new ArrayList<Object>();
            if (dataList.size() != 0) {
                dataList.clear();
            }
            for (Object o : list) {
                if (o instanceof Unit) {
                    tempUnitList.add(o);
                } else if (o instanceof Employee) {
                    tempEmployeeList.add(o);
                }
            }
            if (tempUnitList.size() != 0) {
                GroupHead headUnit = new GroupHead("下属组织");
                tempUnitList.add(0, headUnit);
                dataList.addAll(tempUnitList);
            }
            if (tempEmployeeList.size() != 0) {
                GroupHead headEmployee = new GroupHead("下属人员");
                tempEmployeeList.add(0, headEmployee);
                dataList.addAll(tempEmployeeList);
            }
        }
    }
    
     /**
      * Starts a download of the logged-in user's avatar only when its id is not a default avatar
      * and no custom file is stored locally. The result is only logged.
      */
     private void getMyhead(){ //本地没有自己的自定义头像时下载
            String uid = ContextLogonManager.get(mContext).getLoggedUser().getUid();
    			ChatUserInfo info = ChatDBHelper.getInstant(mContext).getIMUserInfoByUid(uid);
    			if (info != null) {
    				String avatarId = info.getAvatarStr();
    				
    				if (avatarId != null) {
    					String[] defaultAvatar = AvatarHelper.getDefaultAvatarArray(avatarId);
    					if (defaultAvatar == null && !AvatarHelper.checkCustomAvatarExists(avatarId)) {
    							String url = AvatarHelper.getAvatarRemotePath(avatarId);
    							IMFileOperationCallback  callback  =  new IMFileOperationCallback() {
									
									@Override
									public void onSuccess(String resultMsg) {
									Log.d("会话列表", "自己的头像下载成功");	
									}
									
									@Override
									public void onProgress(int progress) {
									}
									
									@Override
									public void onPreExcute() {
									}
									
									@Override
									public void onError(String errMsg) {
										Log.d("会话列表", "自己的头像下载失败");	
									}
								};
								IMAvatarDownloaderTask task = new IMAvatarDownloaderTask(mContext, url, avatarId);
    								task.setOperationListener(callback);
    								task.execute();
    					}
    				}
    			}
        
    }
    
    @Override
    public int getCount() { //多了两个下属组织和下属人员的头
    	return dataList == null?0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
    	// A position past the end returns null instead of throwing.
    	return dataList !=null&&dataList.size()>0&&position<=dataList.size()-1?dataList.get(position):null;
    }
    
    /**
     * initData clears and rebuilds dataList in place, so the redraw sees the new rows.
     */
    public void  updateList(List<?> list){
    	initData(list);
    	notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
    	// A null item falls through to TYPE_EMPLOYEE.
    	Object item = getItem(position);
    	if(item instanceof Unit){
    			return TYPE_UNIT;
    	}
    	if(item instanceof GroupHead){
    		return TYPE_HEAD;
    	}
    	return  TYPE_EMPLOYEE;   
    }
    
    @Override
    public int getViewTypeCount() {
    	 // Must equal the number of distinct values from getItemViewType, so that ListView passes
    	 // back only views inflated for the same type.
    	 return 3;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Object item = getItem(position);
    	int type =  this.getItemViewType(position);
        ChildViewHolder childViewHolder;
        // A recycled convertView always comes from the same view type, so its tag holds a holder
        // whose fields match that layout.
        if (convertView == null) {
        	convertView  = selectLayoutByType(type);            
        	childViewHolder  = buliderChildHolder(convertView, type);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();

        }
        if(type == TYPE_UNIT){
        	Unit	unit = (Unit)item;
        	childViewHolder.unitName.setText(unit.getcName());
        }else if(TYPE_EMPLOYEE == type){
        	Employee	 employee = (Employee)item;
        	
            final String mobile = employee.getMobile();
            // One leading and one trailing comma are stripped, so ",manager," becomes "manager".
            String pisition = employee.gettName().trim();
            if(pisition.startsWith(",")){
            	pisition = pisition.replaceFirst(",", "");
            }
            if(pisition.endsWith(",")){
            	pisition = pisition.trim().substring(0,pisition.length()-1);
            }
            childViewHolder.tName.setText(pisition);
            childViewHolder.employeeName.setText(employee.getName());
            setheadImage(employee,childViewHolder);
            childViewHolder.shortNumber.setText(employee.getShortPhone());
            childViewHolder.phoneNumber.setText(mobile);
        }else {
        	GroupHead group = (GroupHead)item;
        	childViewHolder.groupName.setText(group.getHeadName());
        }
       
       
        
        return convertView;
    }
    /**
     * The employee is stored as the image view's tag first, so a late download callback can tell
     * whether the row still shows this employee. A missing user info, a null avatar id or a
     * default-avatar id shows the default drawable. A stored custom avatar is loaded from local
     * storage and set when it decodes. Otherwise the default is shown while a download runs.
     */
    public void setheadImage(final Employee employee ,final ChildViewHolder childViewHolder){
    	String uid = employee.getUid();
    	childViewHolder.headImageView.setTag(employee);
		final ChatUserInfo info = ChatDBHelper.getInstant(mContext).getIMUserInfoByUid(uid);
		if (info == null) {
			Bitmap bmp=((BitmapDrawable) (mContext.getResources().getDrawable(
					R.drawable.login_default_avatar))).getBitmap();
			childViewHolder.headImageView.setImageBitmap(bmp);
		} else {
			final String avatarId = info.getAvatarStr();
			if (avatarId != null) {
				String[] defaultAvatar = AvatarHelper.getDefaultAvatarArray(avatarId);
				if (defaultAvatar != null) {
					String avatarPrefix = defaultAvatar[0];
					Bitmap bmp=((BitmapDrawable) (mContext.getResources().getDrawable(
							R.drawable.login_default_avatar))).getBitmap();
					childViewHolder.headImageView.setImageBitmap(bmp);
				} else {
					if (AvatarHelper.checkCustomAvatarExists(avatarId)) {
						Bitmap b = AvatarHelper.getOnlineAvatarFromSd(avatarId);
						if(b != null){
							childViewHolder.headImageView.setImageBitmap(b);
						}
					} else {
						String url = AvatarHelper.getAvatarRemotePath(avatarId);
						childViewHolder.headImageView.setImageBitmap(((BitmapDrawable) (mContext.getResources().getDrawable(
								R.drawable.login_default_avatar))).getBitmap());
						// The callback holds this holder. If the row is recycled before the
						// download finishes, the image is not applied to the row.
						IMFileOperationCallback  callback  =  new IMFileOperationCallback() {
							
							@Override
							public void onSuccess(String resultMsg) {
									// This is an identity comparison against the tag set at the
									// start of setheadImage.
									if (childViewHolder.headImageView.getTag() != employee) {
										return;
									}
									// After a successful download the file is read back from local
									// storage. If it does not decode, the default drawable is
									// shown.
									Bitmap b = AvatarHelper.getOnlineAvatarFromSd(avatarId);
									if(b != null){
										 childViewHolder.headImageView.setImageBitmap(b);  
									} else {
										Bitmap bmp=((BitmapDrawable) (mContext.getResources().getDrawable(
												R.drawable.login_default_avatar))).getBitmap();
										childViewHolder.headImageView.setImageBitmap(bmp);
									}
							}
							
							@Override
							public void onProgress(int progress) {
							}
							
							@Override
							public void onPreExcute() {
							}
							
							@Override
							public void onError(String errMsg) {
							}
						};
						// Each bind of a row whose avatar is missing starts its own download task.
						IMAvatarDownloaderTask task = new IMAvatarDownloaderTask(mContext, url, avatarId);
							task.setOperationListener(callback);
							task.execute();
					}
				}
			} else {
				Bitmap bmp=((BitmapDrawable) (mContext.getResources().getDrawable(
						R.drawable.login_default_avatar))).getBitmap();
				childViewHolder.headImageView.setImageBitmap(bmp);
			}
		}
    }
    
    /**
     * The default case covers TYPE_EMPLOYEE, matching buliderChildHolder.
     */
    private  View  selectLayoutByType(int type){
          	View 		view = null;
          	switch (type) {
			case TYPE_UNIT:
				view = inflater.inflate(R.layout.contact_organization_swipe_unit_item,null);
				break;
			case TYPE_HEAD:
				view = inflater.inflate(R.layout.group_header_item,null);
				break;
			default:
				view = inflater.inflate(R.layout.contact_organization_swipe_item,null);
				break;
			}
          	
          	return 	view;
    }
    
    /**
     * Only the fields for the given type are looked up and the rest stay null, so getView must
     * touch only the fields that match the row's type.
     */
    private ChildViewHolder buliderChildHolder(View convertView,int type){
    	ChildViewHolder childViewHolder = new ChildViewHolder(convertView);
    	 switch (type) {
		case TYPE_UNIT:
			childViewHolder.unitName = (TextView) convertView.findViewById(R.id.unit_name);
			break;
		case TYPE_HEAD:
			childViewHolder.groupName = (TextView) convertView.findViewById(R.id.group_name);  //人员组和组织的头共用一个id			
			break;
		default:
			 childViewHolder.employeeName = (TextView) convertView.findViewById(R.id.contact_swipe_front_name);
             childViewHolder.phoneNumber = (TextView) convertView.findViewById(R.id.contact_swipe_front_number);
             childViewHolder.shortNumber = (TextView) convertView.findViewById(R.id.contact_swipe_front_shortnumber);
             childViewHolder.tName  = (TextView) convertView.findViewById(R.id.contact_swipe_front_title);
             childViewHolder.headImageView = (MyCircleImageView) convertView.findViewById(R.id.contact_swipe_front_namepic);
			break;
		}	
    	 
    	 return childViewHolder;
    }



    class ChildViewHolder {
        TextView groupName;
        TextView unitName;
        TextView employeeName;
        TextView phoneNumber;
        TextView shortNumber;
        TextView tName;
        MyCircleImageView  headImageView;
        /**
         * The holder attaches itself as the view's tag; getView then sets the same object again.
         */
        public ChildViewHolder(View view) {
        	view.setTag(this);
		}
    }

	@Override
	public int getHeaderState(int position, int top) {
		Object item = getItem(position);
		    if(position+1<this.getCount()&&(getItem(position+1)   instanceof GroupHead)){
		    	// 下一项是分组头，当前头被顶上去
		    	return PINNED_HEADER_PUSHED_UP;
		    }else if(item instanceof GroupHead&&top==0){
		    	return PINNED_HEADER_GONE;
		    }else{
		     return PINNED_HEADER_VISIBLE;
		    }

	}

	@Override
	public void configureHeader(View header, int position, int alpha) {
		// The label is derived from the item at the position and uses the same texts initData
		// gives its GroupHead entries. The pinned header must contain a view with id group_name.
		TextView  groupName = (TextView) header.findViewById(R.id.group_name);
		Object item = getItem(position);
		if(item instanceof Unit){
			groupName.setText("下属组织");
		}else if(item instanceof Employee){
			groupName.setText("下属人员");
		}else if(item instanceof GroupHead){
			GroupHead groupHead  = (GroupHead) item;
			groupName.setText(groupHead.getHeadName());
		}
	}
	
	
}
