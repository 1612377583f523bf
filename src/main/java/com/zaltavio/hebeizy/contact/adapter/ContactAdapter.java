/*
 * Adapts a list of Employee records to contact_item rows for a searchable contact list, with
 * favourite checkboxes and highlighted search matches. checkedList is a parallel list of favourite
 * flags, rebuilt from each Employee's favour value in the constructor and in updataData. Toggling
 * a row's box flips its flag, writes 1 or 0 through DbDataQueryHelper.updateFavour, and copies the
 * value back into the Employee. When a query is set, getView highlights the first match in the
 * mobile number, the name and its fNum/sNum forms, or the short number. Which of these it checks
 * depends on type and on whether the query is all digits.
 */
package com.zaltavio.hebeizy.contact.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Employee;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactAdapter extends BaseAdapter{
	
	/** 搜索类型:邮箱地址*/
	public static final int TYPE_EMIAL = 1;
	/** 搜索类型:手机号码*/
	public static final int TYPE_MOBILE = 2;
	private ListView mListView;
	private List<Employee> mList;
	private Context mContext;
	private String mQuery;
	private DbDataQueryHelper mDataQueryHelper;
	
	/**
	 * Entry i is the favourite flag for mList entry i, so both lists must share order and length.
	 * getView reads and writes it by position.
	 */
	private List<Boolean> checkedList = new ArrayList<Boolean>();
	/**
	 * When false, getView shows every box checked and non-clickable instead of reflecting
	 * checkedList.
	 */
	private boolean tagChangeable = true;
	
	//搜索类型
	private int type = TYPE_MOBILE;

	public ContactAdapter(List<Employee> list , Context context , String query , ListView listView){
		this.mList = list;
		this.mContext = context;
		this.mQuery = query;
		this.mListView = listView;
	    // The database is opened writable because favourite toggles and deleteFavourItem update
	    // it.
	    this.mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(mContext).getWritableDatabase());
		if(list != null){
			for(Employee em: list){
				// Any nonzero favour value counts as checked, so a value of 2 also gives true.
				boolean isChecked = (em.getFavour() == 0)?false:true;
				checkedList.add(Boolean.valueOf(isChecked));
			}
		}
	}
	
	/**
	 * Affects only rows bound after the call; rows already on screen keep their old text until
	 * they are redrawn.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Employee getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setTagChangedable(boolean changedable){
		this.tagChangeable = changedable;
	}
	
	/**
	 * A position at or beyond the list size is ignored with no toast. Otherwise the employee's
	 * favour is set to 0 by uid and the list redraws.
	 */
	public void deleteFavourItem(int position){
		if(mList != null && mList.size() > position){
			Toast.makeText(mContext, "已从收藏删除", Toast.LENGTH_SHORT).show();
			Employee employee = mList.remove(position);
			mDataQueryHelper.updateFavour(LocalDataMeta.Employee, 0, employee.getUid());
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder holder = null;
		
		// The row is inflated once and its child views are cached in a ViewHolder on the view's
		// tag, so recycled rows skip findViewById.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.contact_item, null);
			holder = new ViewHolder();
			holder.callBtn = (Button) convertView.findViewById(R.id.contact_call);
			holder.deptName = (TextView) convertView.findViewById(R.id.contact_deptname);
			holder.favourTag = (CheckBox) convertView.findViewById(R.id.contact_favour_tag);
			holder.name = (TextView) convertView.findViewById(R.id.contact_name);
			holder.namePinyin = (TextView) convertView.findViewById(R.id.contact_name_pinyin);
			holder.phoneNumber = (TextView) convertView.findViewById(R.id.contact_number);
			holder.shortNumber = (TextView) convertView.findViewById(R.id.contact_shortphone);
			holder.title = (TextView) convertView.findViewById(R.id.contact_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(getItem(position) != null){
			final Employee employee = getItem(position);
			final String mobile = employee.getMobile();
			final String name = employee.getName();
			// The listener is set again on every bind so it captures this row's position and
			// employee. A recycled view would otherwise still toggle the row it showed before.
			if(tagChangeable){
				holder.favourTag.setChecked(checkedList.get(position).booleanValue());
				holder.favourTag.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The order matters: the flag flips first, then the database and the
						// Employee are given the new value. A later rebuild from getFavour then
						// agrees with what is shown.
						checkedList.set(position, !checkedList.get(position));
						mDataQueryHelper.updateFavour(LocalDataMeta.Employee, checkedList.get(position)?1:0, employee.getUid());
						mList.get(position).setFavour(checkedList.get(position)?1:0);
						if(checkedList.get(position)){
							Toast.makeText(mContext, "已加入收藏夹", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(mContext, "已从收藏删除", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}else{
				// The box is checked here whatever the employee's favour value is, and clicks are
				// disabled.
				holder.favourTag.setChecked(true);
				holder.favourTag.setClickable(false);
			}
			holder.deptName.setText(employee.getpName());
			holder.name.setText(name);
			holder.title.setText(employee.gettName());
			// The pinyin line and the short number are reset on each bind because recycled views
			// keep the previous row's state. The highlight branches below show them again.
			holder.namePinyin.setVisibility(View.GONE);
			holder.shortNumber.setText("");
			// The short number is shown in parentheses only when it is not blank after trimming;
			// "6123" becomes "(6123)".
			if(employee.getShortPhone().trim().length() > 0){
				holder.shortNumber.setText("("+employee.getShortPhone()+")");
			}
			
			if(type == ContactAdapter.TYPE_EMIAL){
				holder.phoneNumber.setText(employee.getEmail());
				// In e-mail mode the favourite box is hidden; the other branch shows it again.
				holder.favourTag.setVisibility(View.GONE);
			}else{
				holder.phoneNumber.setText(mobile);
				holder.favourTag.setVisibility(View.VISIBLE);
			}
			
			if(StringUtils.hasText(mQuery)){
				// In mobile mode, a query starting with 0 or 1 is treated as a phone-number
				// search. Query "138" in "13812345678" gives index 0 and highlights characters 0
				// to 3. With no match, the plain number set above stays.
				if(type == TYPE_MOBILE && (mQuery.startsWith("0")||mQuery.startsWith("1"))){
					int selectIndex = employee.getMobile().indexOf(mQuery);
					if(selectIndex != -1){
						SpannableString spannableStringMobile = new SpannableString(mobile);
						spannableStringMobile.setSpan(new ForegroundColorSpan(0xFFFFFFFF), selectIndex, selectIndex+mQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						spannableStringMobile.setSpan(new BackgroundColorSpan(0xFF0000FF), selectIndex, selectIndex+mQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.phoneNumber.setText(spannableStringMobile);
					}
				}else{
					// This branch is reached in e-mail mode or when the query does not start with
					// 0 or 1. A non-numeric query is matched against the name forms; an all-digit
					// query is matched against the short number.
					if(!isNumeric(mQuery)){
						String sNum = employee.getsName();
						String fNum = employee.getfName();
						String cname = employee.getName();
						SpannableString spannableString = new SpannableString(name);
						// fNum is shown in parentheses, so match offsets shift by 1. For fNum
						// "zhangsan" and query "san", indexOf gives 5 and the span covers 6 to 9
						// of "(zhangsan)".
						SpannableString namePinyin = new SpannableString("("+fNum+")");
						int indexofFnum = fNum.indexOf(mQuery);
						if(indexofFnum != -1){
							namePinyin.setSpan(new ForegroundColorSpan(0xFFFFFFFF),  indexofFnum+1, indexofFnum+1+mQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							namePinyin.setSpan(new BackgroundColorSpan(0xFF0000FF), indexofFnum+1, indexofFnum+1+mQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.namePinyin.setText(namePinyin);
							holder.namePinyin.setVisibility(View.VISIBLE);
						}
						// A query equal to the whole of fNum highlights the entire displayed name,
						// not just a substring.
						if(mQuery.equals(fNum)){
							spannableString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   							spannableString.setSpan(new BackgroundColorSpan(0xFF0000FF), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// When fNum has no match, a match in sNum is shown as "(" + sNum + ")",
						// with offsets shifted by 1 for the opening parenthesis.
						int indexOfSnum = sNum.indexOf(mQuery);
						if(indexOfSnum != -1 && !mQuery.equals(fNum) && indexofFnum == -1){
							namePinyin = new SpannableString("("+sNum+")");
   							namePinyin.setSpan(new ForegroundColorSpan(0xFFFFFFFF), indexOfSnum+1, indexOfSnum+1+mQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   							namePinyin.setSpan(new BackgroundColorSpan(0xFF0000FF), indexOfSnum+1, indexOfSnum+1+mQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.namePinyin.setText(namePinyin);
							holder.namePinyin.setVisibility(View.VISIBLE);
						}
						// A direct match inside the name adds its own span. This can overlap the
						// whole-name span set above.
						int indexOfCname = cname.indexOf(mQuery);
						if(indexOfCname != -1){
							spannableString.setSpan(new ForegroundColorSpan(0xFFFFFFFF), indexOfCname, indexOfCname+mQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString.setSpan(new BackgroundColorSpan(0xFF0000FF), indexOfCname, indexOfCname+mQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// The name is set on every non-numeric search, even with no match, which
						// replaces any span left by a recycled row.
						holder.name.setText(spannableString);
					}else{
						// Short-number highlighting uses the same +1 offset for the opening
						// parenthesis. For shortNum "6123" and query "12", indexOf gives 1 and the
						// span covers 2 to 4 of "(6123)".
						if(employee.getShortPhone().trim().length() > 0){
							String shortNum = employee.getShortPhone();
   							int indexOfshortNum = shortNum.indexOf(mQuery);
   							if(indexOfshortNum != -1){
   								SpannableString spannable = new SpannableString("("+shortNum+")");
   								spannable.setSpan(new ForegroundColorSpan(0xFFFFFFFF), indexOfshortNum+1, indexOfshortNum+1+mQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   								spannable.setSpan(new BackgroundColorSpan(0xFF0000FF), indexOfshortNum+1, indexOfshortNum+1+mQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   								holder.shortNumber.setText(spannable);
   							}
						}
					}
				}
			}	
		}
		return convertView;
	}
	
	/**
	 * Replaces the data and the query, then redraws. A null list leaves the old checkedList as it
	 * is, while getCount returns 0.
	 */
	public void updataData(List<Employee> list , String query){
		mList = list;
		mQuery = query;
		if(list != null){
			checkedList.clear();
			for(Employee em: list){
				boolean isChecked = (em.getFavour() == 0)?false:true;
				checkedList.add(Boolean.valueOf(isChecked));
			}
		}
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView deptName;
		TextView title;
		CheckBox favourTag;
		TextView name;
		TextView namePinyin;
		TextView shortNumber;
		TextView phoneNumber;
		Button callBtn;
	}
	

	/**
	 * True only when the whole string is ASCII digits, because matches() must consume all of the
	 * input.
	 */
	private boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
}
