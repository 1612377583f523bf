/*
 * Shows one province's cities in a dialog list and hands the picked entry to a CommercialFragment.
 * The constructor inflates the layout; the caller then sets the text view, fragment and both
 * dialogs through the setters, and calls initViews with the province model. initViews loads that
 * province's cities through CityDao, wraps each one as a SortModel, puts the province itself first
 * and binds a SortAdapter. A click on a row writes its name and code into the text view and the
 * fragment, reloads the fragment and closes both dialogs.
 */
package com.demo.view.prov;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.CommercialFragment;
import com.demo.R;
import com.demo.bean.CityItem;
import com.demo.dao.CityDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProvsListView2 extends RelativeLayout
{
	private ListView sortListView;
	private TextView provTextView; 
	private CommercialFragment fragment;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	
	/**
	 * The space view dismisses only this dialog, while the close button and a row click dismiss it
	 * together with parentDialog, so both must be set before any click or the handlers throw
	 * NullPointerException.
	 */
	private Dialog dialog;
	
	private Dialog parentDialog;
	
	private SortAdapter adapter;
	
	private String cityCode;
	
	public String getCityCode()
	{
		return cityCode;
	}

	public void setCityCode(String cityCode)
	{
		this.cityCode = cityCode;
	}

	public CommercialFragment getFragment()
	{
		return fragment;
	}

	public void setFragment(CommercialFragment fragment)
	{
		this.fragment = fragment;
	}

	public TextView getProvTextView()
	{
		return provTextView;
	}

	public void setProvTextView(TextView provTextView)
	{
		this.provTextView = provTextView;
	}

	public Dialog getDialog()
	{
		return dialog;
	}

	public void setDialog(Dialog dialog)
	{
		this.dialog = dialog;
	}

	public Dialog getParentDialog()
	{
		return parentDialog;
	}

	public void setParentDialog(Dialog parentDialog)
	{
		this.parentDialog = parentDialog;
	}

	public ProvsListView2(Context context)
	{
		this(context, null);
	}

	public ProvsListView2(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ProvsListView2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Attaches the layout as children of this view, which is why initViews can find the ids
		// with this.findViewById.
		inflate(context, R.layout.prvo_view_layout2, this);
	}

	/**
	 * Wires the click handlers and fills the list for the province whose code and name model
	 * carries; call it once, after the dialogs and fragment are set.
	 */
	public void initViews(SortModel model)
	{

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		 TextView close = (TextView)this.findViewById(R.id.provClose);
		 close.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				parentDialog.dismiss();
			}
		});
		 
		 TextView provSpaceView = (TextView)this.findViewById(R.id.ProvSpace);
		 provSpaceView.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Closes only this dialog, leaving the parent dialog open.
				dialog.dismiss();
			}
		});
		 
		sortListView = (ListView)this.findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position indexes the adapter's list, where position 0 is the province itself;
				// the fragment gets the code and name before reloadView so the reload sees the new
				// values.
				ProvsListView2.this.provTextView.setText(((SortModel)ProvsListView2.this.adapter.getItem(position)).getName());
				ProvsListView2.this.fragment.setCityCode(((SortModel)ProvsListView2.this.adapter.getItem(position)).getCode());
				ProvsListView2.this.fragment.setCityName(((SortModel)ProvsListView2.this.adapter.getItem(position)).getName());
				Log.e("fragment.code", fragment.getCityCode());
				ProvsListView2.this.fragment.reloadView();
				Toast.makeText(getContext(), ((SortModel)ProvsListView2.this.adapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				parentDialog.dismiss();
			}
		});

		CityDao cityDao = new CityDao(getContext());
		Log.e("model.getCode()", model.getCode());
		// The province code is the query key; the logged size requires a non-null list.
		ArrayList<CityItem> cityList = cityDao.queryAllByProvCode(model.getCode());
		Log.e("cityList", cityList.size() + "");
		SourceDateList = filledData(cityList);
		Log.e("SourceDateList", SourceDateList.size() + "");
		
		// 省份本身放在列表首位
		SortModel sortModel = new SortModel();
		sortModel.setName(model.getName());
		sortModel.setCode(model.getCode());
		sortModel.setSortLetters(" ");
		// Inserted after filling, so three cities give four rows, and picking row 0 makes the
		// province code the fragment's city code.
		SourceDateList.add(0, sortModel);
		
		adapter = new SortAdapter(getContext(), SourceDateList);
		sortListView.setAdapter(adapter);
	}


	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(ArrayList<CityItem> date)
	{
		// Copies name and code one to one in query order with a blank sort letter; an empty query
		// result gives an empty list.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.size(); i++)
		{
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).getCity_name());
			sortModel.setCode(date.get(i).getCity_code());
			sortModel.setSortLetters(" ");
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据
	 */
	private void filterData(String filterStr)
	{
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty or null filter takes SourceDateList itself, not a copy; otherwise a name
		// matches when it contains the text or when the string getSelling returns for it starts
		// with the text.
		if (TextUtils.isEmpty(filterStr))
		{
			filterDateList = SourceDateList;
		}
		else
		{
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList)
			{
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()))
				{
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
	}

}
