/*
 * Shows a paged list of newsletters fetched over HTTP, optionally filtered by a year-month and by
 * search text, and lets the user open or download each item's attached document. setViewData
 * builds the views, wires the listeners and sends the first request. Every later request (search,
 * month pick, load more) first sets the shared fields requestDate, requestText and groupNumber,
 * then calls getHttpMessage. Its success callback appends the page to mDNewsletter and advances
 * groupNumber. Search history and "opened" marks are saved through db and read back to filter
 * suggestions and flag items. Tapping an item opens a dialog that either downloads the file into
 * Constants.SDPATH or hands the local copy to an external viewer.
 */
package com.demo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.demo.adapter.NewsAdapter;
import com.demo.adapter.SchMsgAdapter;
import com.demo.bean.FileHistoryRecord;
import com.demo.bean.HistoryRecord;
import com.demo.bean.IsOpenBean;
import com.demo.bean.NewsBackBean;
import com.demo.tool.Constants;
import com.demo.utils.Http;
import com.demo.utils.HttpCallBack;
import com.demo.view.MonPickerDialog;
import com.demo.view.XListView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class NewsFragment extends AbstractFragment implements XListView.IXListViewListener {

	/**
	 * Page index of this fragment, returned by getIndex.
	 */
	public static final int INDEX = 2;

	private LayoutInflater inflater;
	// 搜索框
	private RelativeLayout rl_sch;
	// 标题，点击可选择月份
	private TextView tv_news_title;
	// 新闻列表显示
	private XListView lv_news;
	// 消息列表 和搜索框的列表放在一个布局里面的
	private LinearLayout ll_msg, ll_sch;
	// 历史消息
	private ListView lv_sch_msg;
	/**
	 * date and time are read once in setViewData only to derive thisYear and thisMonth, the latest
	 * month the month picker accepts.
	 */
	private Date date;
	private long time;
	private int thisYear;
	private int thisMonth;
	/**
	 * An empty requestDate means no month filter and an empty requestText means no search filter;
	 * deviceNo is always set equal to deviceID.
	 */
	private String deviceID, deviceNo, requestDate, requestText;
	private Dialog mProgressDialog;// 加载进度条
	// 搜索页的返回按钮
	private Button btn_back;
	// 搜索框
	private EditText et_search;
	// 返回bean
	private NewsBackBean mNewsBackBean;
	/**
	 * Holds every page loaded so far for the current filter; cleared whenever the filter changes,
	 * and the adapter created on the first page is built on this same list.
	 */
	private List<NewsBackBean.DNewsletter> mDNewsletter;
	/**
	 * null tells the next successful response to build a new adapter instead of calling setData on
	 * the existing one.
	 */
	private NewsAdapter mNewsAdapter;
	private SchMsgAdapter mSchMsgAdapter;
	private ImageView iv_DeleteText;
	// 放大镜
	private ImageView iv_sch;
	// 获取数据库中的保存数据
	private List<HistoryRecord> historyRecordList = new ArrayList<HistoryRecord>();
	/**
	 * mHistoryRecordList is what the history list shows; historyRecordList is the full db snapshot
	 * that mChanged filters into it.
	 */
	private List<HistoryRecord> mHistoryRecordList = new ArrayList<HistoryRecord>();
	private List<FileHistoryRecord> mFileHistoryRecord;
	// 页数
	private int groupNumber = 1;

	/**
	 * Runs mChanged on the looper the handler was created on, after the text change has been
	 * applied.
	 */
	private Handler myhandler = new Handler();

	@Override
	public void setViewData() {
		inflater = LayoutInflater.from(getActivity());
		View currentView = inflater.inflate(R.layout.news_layout, null);
		rl_sch = (RelativeLayout) currentView.findViewById(R.id.rl_sch);
		tv_news_title = (TextView) currentView.findViewById(R.id.tv_news_title);
		lv_news = (XListView) currentView.findViewById(R.id.lv_news);
		ll_msg = (LinearLayout) currentView.findViewById(R.id.ll_msg);
		ll_sch = (LinearLayout) currentView.findViewById(R.id.ll_sch);
		lv_sch_msg = (ListView) currentView.findViewById(R.id.lv_sch_msg);

		btn_back = (Button) currentView.findViewById(R.id.btnBack);
		et_search = (EditText) currentView.findViewById(R.id.etSearch);

		iv_DeleteText = (ImageView) currentView.findViewById(R.id.ivDeleteText);
		iv_sch = (ImageView) currentView.findViewById(R.id.iv_sch);
		lv_sch_msg.setDividerHeight(0);
		// Clearing the adapter makes the first response create and attach a fresh one.
		mNewsAdapter = null;

		generateView(currentView);

		set_eSearch_TextChanged();

		// 获取日期部分年月
		time = System.currentTimeMillis();
		// Date.getYear counts from 1900 and getMonth is zero-based, so both are corrected; a
		// getMonth of 0 becomes thisMonth 1.
		date = new Date(time);
		thisYear = date.getYear() + 1900;
		thisMonth = date.getMonth() + 1;
		Log.d("dd", "### thisYear = " + thisYear);
		Log.d("dd", "### thisMonth = " + thisMonth);

		// The first request asks for page 1 with no month and no text filter.
		groupNumber = 1;
		mDNewsletter = new ArrayList<NewsBackBean.DNewsletter>();

		deviceID = Constants.deviceID;
		deviceNo = deviceID;
		requestDate = "";
		requestText = "";

		try {
			getHttpMessage(deviceID, deviceNo, requestDate, requestText);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		// 是否能够加载更多
		lv_news.setPullLoadEnable(true);
		// Registers this fragment so pull gestures reach onRefresh and onLoadMore.
		lv_news.setXListViewListener(this);

		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The clicked position is shifted down by one for both the adapter and mDNewsletter,
			// so position 1 maps to item 0.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 点击之后的效果
				// 点击的时候改变状态
				mNewsAdapter.setBg(arg2 - 1);
				mNewsAdapter.notifyDataSetChanged();

				// 把点击的状态先保存到数据库中
				IsOpenBean mIsOpenBean = new IsOpenBean();
				// Marks the item as opened for this device; getHttpMessage later looks up the same
				// user_id and news_id pair to set open_flag2.
				mIsOpenBean.setNews_flag("opened");
				mIsOpenBean.setNews_id(mDNewsletter.get(arg2 - 1)
						.getNews_id());
				mIsOpenBean.setUser_id(Constants.deviceID);
				db.save(mIsOpenBean);

				showDialog(getActivity(),
						mDNewsletter.get(arg2 - 1).getNews_name(),
						mDNewsletter.get(arg2 - 1).getNews_description(), "",
						arg2 - 1);

			}
		});

		// 点击历史记录直接搜索
		lv_sch_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// History rows are used at their raw position, with no offset, and tapping one
				// searches for its message directly.
				schMsg(mHistoryRecordList.get(arg2).getMessage());
			}
		});
		// 点击标题弹出日期选择器
		tv_news_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMonPicker(tv_news_title);
				// The text filter is cleared here, so choosing a month after a search lists every
				// item of that month.
				requestText = "";

			}
		});
		// 点击搜索按钮
		iv_sch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Switches to the search pane and reloads history newest first; historyRecordList
				// keeps the full result so later typing can filter it.
				ll_msg.setVisibility(View.GONE);
				ll_sch.setVisibility(View.VISIBLE);

				if (mHistoryRecordList != null) {
					mHistoryRecordList.clear();
				}
				// 从数据库中获取数据
				historyRecordList = db.findAll(HistoryRecord.class, " id DESC");
				mHistoryRecordList.addAll(historyRecordList);

				mSchMsgAdapter = new SchMsgAdapter(getActivity(),
						mHistoryRecordList);
				lv_sch_msg.setAdapter(mSchMsgAdapter);

			}
		});

		// 点击返回按钮，回到消息列表
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Returns to the news list; clearing the text also fires the TextWatcher, which
				// refilters the history.
				ll_msg.setVisibility(View.VISIBLE);
				ll_sch.setVisibility(View.GONE);

				et_search.setText("");
			}
		});

		// 点击搜索框中的删除按钮
		iv_DeleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_search.setText("");
			}
		});
		// 在搜索框中按回车键进行搜索
		et_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Enter with non-empty text starts a search; returning false leaves the key event
				// to the default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& et_search.getText().toString() != null
						&& !"".equals(et_search.getText().toString())) {
					schMsg(et_search.getText().toString());
				}
				return false;
			}
		});

	}

	/**
	 * 搜索请求
	 * 
	 * @param s
	 */
	public void schMsg(String s) {
		// Dropping the adapter and clearing the list makes the results replace the current list
		// rather than extend it.
		mNewsAdapter = null;
		mDNewsletter.clear();
		requestText = s.trim();
		et_search.setText("");

		// Only non-blank text after trimming is saved to history; blank text still runs an
		// unfiltered query.
		if (requestText != null && !"".equals(requestText)) {
			// 把搜索内容保存到数据库中

			HistoryRecord mHistoryRecord = new HistoryRecord();
			mHistoryRecord.setMessage(requestText);

			// 转义双引号，避免拼接出错误的查询条件
			String whereClause = " message=\""
					+ requestText.replace("\"", "\"\"") + "\"";

			// 先从数据库中查询这个，然后统一删除
			List<HistoryRecord> mList = db.findAllByWhere(HistoryRecord.class,
					whereClause);

			// Earlier rows with the same message are removed before saving, so under id DESC
			// ordering a repeated search moves to the top of the history.
			if (mList != null && mList.size() > 0) {
				for (int i = 0; i < mList.size(); i++) {
					db.deleteByWhere(HistoryRecord.class, whereClause);
				}
			}
			// 再保存
			db.save(mHistoryRecord);
		}

		// 搜索的时候改变请求参数
		groupNumber = 1;
		// A search drops any month filter, resets the title to 全部 and shows the list pane again.
		requestDate = "";
		tv_news_title.setText("全部");
		ll_msg.setVisibility(View.VISIBLE);
		ll_sch.setVisibility(View.GONE);
		try {
			getHttpMessage(deviceID, deviceNo, requestDate, requestText);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置搜索框的监听事件
	 */
	private void set_eSearch_TextChanged() {

		// The delete icon is shown only while the box holds text; filtering of the history is
		// posted to myhandler.
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0)
					iv_DeleteText.setVisibility(View.GONE);
				else
					iv_DeleteText.setVisibility(View.VISIBLE);

				myhandler.post(mChanged);
			}
		});
	}

	/**
	 * Rebuilds the shown history from historyRecordList, keeping entries whose message contains
	 * the typed text as a case-sensitive substring; empty text keeps all. Typing "ab" keeps "cab"
	 * and "abc" but not "AB". historyRecordList stays empty until the search icon is tapped.
	 */
	Runnable mChanged = new Runnable() {

		@Override
		public void run() {
			String s = et_search.getText().toString();
			mHistoryRecordList.clear();

			if (historyRecordList.size() > 0) {
				for (HistoryRecord mHistoryRecord : historyRecordList) {
					if (s == null || "".equals(s)) {
						mHistoryRecordList.add(mHistoryRecord);
					} else {
						if (mHistoryRecord.getMessage().contains(s)) {
							mHistoryRecordList.add(mHistoryRecord);
						}
					}
				}
			}
			mSchMsgAdapter = new SchMsgAdapter(getActivity(), mHistoryRecordList);
			lv_sch_msg.setAdapter(mSchMsgAdapter);
		}
	};

	/**
	 * 弹出对话框
	 * 
	 * @param pos
	 */
	private void showDialog(final Context context, String title, String msg,
			String type, final int pos) {

		// The dialog is shown first, then its window gets the custom layout, which supplies every
		// view looked up below.
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.setCancelable(true);
		alertDialog.show();

		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_news_msg_layout);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		ImageButton ib_down = (ImageButton) window.findViewById(R.id.ib_down);
		TextView tv_down = (TextView) window.findViewById(R.id.tv_down);
		TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
		ImageButton ib_close = (ImageButton) window
				.findViewById(R.id.ib_close);

		tv_title.setText(title);

		// 本地文件路径
		final String fileName = Constants.SDPATH
				+ mDNewsletter.get(pos).getNews_name() + "."
				+ mDNewsletter.get(pos).getNews_file_type();

		// 本地是否还没有该文件
		final boolean isHave = isHaveFile(fileName);

		if (isHave) {
			tv_down.setText("下载");
		} else {
			tv_down.setText("打开");
		}

		// The icon is picked from the file type; any other type keeps the layout's own background.
		if ("docx".equals(mDNewsletter.get(pos).getNews_file_type())
				|| "doc".equals(mDNewsletter.get(pos).getNews_file_type())) {
			ib_down.setBackgroundResource(R.drawable.doc);
		} else if ("ppt".equals(mDNewsletter.get(pos).getNews_file_type())
				|| "pptx".equals(mDNewsletter.get(pos).getNews_file_type())) {
			ib_down.setBackgroundResource(R.drawable.ppt);
		} else if ("xls".equals(mDNewsletter.get(pos).getNews_file_type())
				|| "xlsx".equals(mDNewsletter.get(pos).getNews_file_type())) {
			ib_down.setBackgroundResource(R.drawable.xls);
		} else if ("pdf".equals(mDNewsletter.get(pos).getNews_file_type())) {
			ib_down.setBackgroundResource(R.drawable.pdf);
		}

		// The description is indented by four spaces; null or empty text leaves tv_msg as the
		// layout set it.
		if (msg != null && !"".equals(msg) && msg.length() > 0) {
			tv_msg.setText("    " + msg);
		}

		ib_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();

			}
		});

		// The icon and the label share this listener, so both start the same download or open.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.e("mDNewsletter.get(pos).getNews_file_path() is :",
						mDNewsletter.get(pos).getNews_file_path());
				// 本地没有该文件时先下载，否则直接打开
				if (isHave) {
					downLoadFile(
							mDNewsletter.get(pos).getNews_file_path(),
							mDNewsletter.get(pos).getNews_name()
									+ "."
									+ mDNewsletter.get(pos)
											.getNews_file_type(), mDNewsletter
									.get(pos).getNews_file_type(), pos);
				}

				else {
					// The local file is opened only when the viewer package is installed;
					// otherwise a message dialog explains what is needed.
					if (isAvilible(context, "cn.wps.moffice_eng")) {
						openFile(context, fileName);

					} else {
						showDialog(context);

					}
				}

			}
		};

		tv_down.setOnClickListener(listener);
		ib_down.setOnClickListener(listener);
	}

	public void showMonPicker(TextView mTextView) {
		Calendar calendar = Calendar.getInstance();
		// A title holding a yyyy-MM value seeds the picker with that month; 全部 seeds it with
		// today, and strToDate falls back to now if parsing fails.
		if (!"全部".equals(mTextView.getText().toString()))
			calendar.setTime(strToDate("yyyy-MM", mTextView.getText()
					.toString()));
		final TextView tv = mTextView;
		

		// Calendar.MONTH is zero-based and is passed as is; the picker's month is likewise
		// zero-based, which is why 1 is added below.
		final MonPickerDialog mDialog = new MonPickerDialog(getContext(),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						DatePicker datePicker = mDialog.getDatePicker();
						int year = datePicker.getYear();
						int month = datePicker.getMonth() + 1;
						// Rejects months after the current one; with thisMonth 5, month 6 of
						// thisYear is refused but month 6 of the year before is accepted.
						if (year > thisYear) {
							Toast.makeText(getActivity(), "时间不能超过当前时间~~~",
									Toast.LENGTH_SHORT).show();
						} else if (year == thisYear && month > thisMonth) {
							Toast.makeText(getActivity(), "时间不能超过当前时间~~~",
									Toast.LENGTH_SHORT).show();
						} else {
							mDNewsletter.clear();
							mNewsAdapter = null;
							// Produces "year-MM", so year Y with month 7 gives "Y-07", which the
							// title then shows.
							requestDate = year + "-" + getMonth(month);
							tv.setText(requestDate);
							groupNumber = 1;
							try {
								getHttpMessage(deviceID, deviceNo, requestDate,
										requestText);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
				});
		// Clears the month filter and reloads page 1; unlike the positive button it keeps
		// mNewsAdapter, so the response goes through setData on the existing adapter.
		mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "全部",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 将原有list 进行清空，
						mDNewsletter.clear();
						Log.e("mDNewsletter size is :", "" + mDNewsletter.size());
						tv_news_title.setText("全部");
						requestDate = "";
						groupNumber = 1;
						try {
							getHttpMessage(deviceID, deviceNo, "", requestText);
							Log.e("mDNewsletter size2 is :", ""
									+ mDNewsletter.size());
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
		 mDialog.show();
	}

	/**
	 * 返回是月份
	 * 
	 * @param month
	 * @return
	 */
	public String getMonth(int month) {
		// Pads single digits to two: 7 gives "07" and 12 gives "12".
		return month >= 10 ? "" + month : "0" + month;
	}

	/***
	 * 将一个String的时间转换成 Date
	 * 
	 * @param style
	 *            时间转换的样式
	 * @param date
	 *            String类型的时间
	 * @return Date
	 */
	public static Date strToDate(String style, String date) {
		// A parse failure returns the current time instead of null, so callers always get a Date.
		SimpleDateFormat formatter = new SimpleDateFormat(style);
		Date date1;
		try {
			date1 = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			date1 = new Date();
		}
		return date1;
	}

	/***
	 * 将一个Date转为一个String类型
	 * 
	 * @param style
	 *            时间转换的样式
	 * @return String
	 */
	public static String dateToStr(String style, Date date) {
		// Formats with a fresh SimpleDateFormat on each call, so no formatter is shared between
		// calls.
		SimpleDateFormat formatter = new SimpleDateFormat(style);

		return formatter.format(date);
	}

	/**
	 * 将日历格式转为 年-月 格式
	 * 
	 * @param calendat
	 */
	public static String clander2string(Calendar calendat) {
		// Formats the calendar's time as year-month, e.g. "Y-03" for a zero-based month of 2.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String dateStr = sdf.format(calendat.getTime());
		return dateStr;

	}

	/**
	 * 请求新闻列表
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private void getHttpMessage(String deviceID, String deviceNo,
			String requestDate, String requestText) throws UnsupportedEncodingException {
		// 从数据库中获取已下载文件记录
		mFileHistoryRecord = db.findAll(FileHistoryRecord.class);


		// Builds and sends one page request; 全部 as a date is mapped to an empty filter, and any
		// other value, including "", is sent unchanged.
		String queryDate=null;
		if ("全部".equals(requestDate)) {
			queryDate = "";
		}else{
			queryDate = requestDate;
		}

		AjaxParams params = new AjaxParams();

		// requestText alone goes through URLEncoder here, so a space in it becomes "+"; the other
		// values are put in without that step.
		String temp_deviceID = new String(deviceID.getBytes(), "UTF-8");
		String temp_deviceNo = new String(deviceNo.getBytes(), "UTF-8");
		String temp_requestDate = new String(queryDate.getBytes(), "UTF-8");
		String temp_requestText = new String(requestText.getBytes(), "UTF-8");
		temp_requestText = URLEncoder.encode(temp_requestText,"utf-8");
		params.put("deviceID", temp_deviceID);
		params.put("deviceNo", temp_deviceNo);
		params.put("groupNumber", "" + groupNumber);
		params.put("requestDate", temp_requestDate);
		params.put("requestText",temp_requestText);

		// The query string produced by params is appended to the servlet URL, and groupNumber
		// selects which page the server returns.
		String srt_params = params.toString();

		String url = "http://203.0.113.10:9081/dcma/GetNewsletterServlet?" + srt_params;

		Log.d("dd", "### url = " + url);
		Log.d("dd", "### params = " + params.toString());

		// onStart shows the loading dialog, and both onSuccess and onFailure hide it.
		Http.doGet(url, new HttpCallBack() {
			@Override
			public void onSuccess(Object t) {
				showProgressDialog(getActivity(), false, "");
				String json = (String) t;
				Log.d("dd", "json = " + json);
				Gson gson = new Gson();
				// Parses the JSON reply, then flags each item opened or neveropen by looking for
				// an IsOpenBean with this device's user_id and the item's news_id.
				mNewsBackBean = gson.fromJson(json, NewsBackBean.class);
				// 判断，设置item是否已经打开过
				for (int i = 0; i < mNewsBackBean.getDNewsletter().size(); i++) {
					String s = mNewsBackBean.getDNewsletter().get(i)
							.getNews_name()
							+ "."+ mNewsBackBean.getDNewsletter().get(i).getNews_file_type();

					List<IsOpenBean> listIsOpenBean = db.findAllByWhere(
							IsOpenBean.class, "user_id=\""
									+ Constants.deviceID
									+ "\" and news_id=\""
									+ mNewsBackBean.getDNewsletter().get(i)
											.getNews_id() + "\"");
					if (listIsOpenBean == null
							|| listIsOpenBean.size() == 0) {
						mNewsBackBean.getDNewsletter().get(i)
								.setOpen_flag2("neveropen");

					} else {
						mNewsBackBean.getDNewsletter().get(i)
								.setOpen_flag2("opened");
					}

				}
				// The new page is appended, so the adapter built over mDNewsletter on the first
				// page sees every page.
				mDNewsletter.addAll(mNewsBackBean.getDNewsletter());

				Log.d("dd", "### mDNewsletter = " + mDNewsletter.size());


				// A null adapter means a fresh query, so one is created and attached; otherwise
				// only this page's items are passed to setData.
				if (mNewsAdapter == null) {
					Log.d("dd", "### aaaaaaaaaaaaaaaaaa11111111111111");
					mNewsAdapter = new NewsAdapter(getActivity(), mDNewsletter);
					lv_news.setAdapter(mNewsAdapter);
				} else {
					Log.d("dd", "### bbbbbbbbbbbbbbbbbb22222222222222222");
					mNewsAdapter.setData(mNewsBackBean.getDNewsletter());
				}

				// The page number advances only on success; after the first page it is 2, and a
				// failed request leaves it so the same page is asked for again.
				groupNumber++;
				onLoad();
			}

			@Override
			public void onStart() {
				showProgressDialog(getActivity(), true, "正在加载中~~~");
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the list and groupNumber stay unchanged and only the loading dialog
				// is hidden.
				showProgressDialog(getActivity(), false, "");
				Log.e("error", "errorNo : " + errorNo);
				Log.e("error", "strMsg : " + strMsg);
			}
		});

	}

	/**
	 * The dialog is built once, on the first call, with that call's msg; later calls reuse it, so
	 * their msg is not applied.
	 */
	private void showProgressDialog(Context context, boolean value, String msg) {
		if (null == mProgressDialog) {
			mProgressDialog = createLoadingDialog(context, msg);
		}

		if (value) {
			mProgressDialog.show();
		} else if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

	}

	/**
	 * Pull-to-refresh sends no new request; it only resets the list's indicators.
	 */
	@Override
	public void onRefresh() {
		onLoad();
	}

	/**
	 * Requests the next page with the current filters; onLoad also runs again when the response
	 * succeeds.
	 */
	@Override
	public void onLoadMore() {
		try {
			getHttpMessage(deviceID, deviceNo, requestDate, requestText);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		onLoad();
	}

	/**
	 * Ends both pull indicators and sets the refresh-time label.
	 */
	private void onLoad() {
		lv_news.stopRefresh();
		lv_news.stopLoadMore();
		lv_news.setRefreshTime("刚刚");

	}

	/**
	 * 判断手机是否安装WPS
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAvilible(Context context, String packageName) {
		// Scans every installed package and compares names ignoring case.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	/**
	 * 需要将要打开的文件放到对应路径下
	 * 
	 * @param path
	 *            打开文件的路径
	 * @return true 打开成功，false：打开失败
	 */
	public static boolean openFile(Context context, String path) {
		// Targets an explicit activity in the viewer package; it returns false when the file is
		// missing or that activity cannot be started. NEW_TASK lets a non-activity context start
		// it.
		boolean flag = true;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setClassName("cn.wps.moffice_eng",
				"cn.wps.moffice.documentmanager.PreStartActivity2");
		File file = new File(path);
		if (null == file || !file.exists()) {
			return false;
		}
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		intent.putExtras(bundle);

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}

	/**
	 * Copies the stream in 1024-byte chunks, flushes and closes the output, and always closes the
	 * input in the outer finally.
	 */
	private static void writeStreamToFile(InputStream input, File file) {
		try {
			OutputStream output = null;
			try {
				output = new FileOutputStream(file);

			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}

			try {
				try {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = input.read(buffer)) != -1) {
						output.write(buffer, 0, len);
					}
					output.flush();
				} finally {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				input.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the system viewer for the given path with the package-archive MIME type.
	 */
	private static void installApk(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = new File(url);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Static overload, separate from the five-argument showDialog; the close button adds nothing
	 * beyond the dialog's own dismissal.
	 */
	public static void showDialog(Context context) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(context)
				.setIcon(R.drawable.ic_logo)
				.setMessage("您需要安装WPS-Office或MS-Office后才能查看文件！")
				.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		dialog.show();

	}

	/**
	 * Returns true when nothing exists at the path; callers read true as needing a download.
	 */
	public static boolean isHaveFile(String fileName) {
		File file = new File(fileName);
		if (file.exists()) {
			return false;
		} else {
			return true;
		}

	}

	public void downLoadFile(String fileUrl, final String fileName,
			final String type, final int pos) {

		// The local target mirrors the name showDialog checks, and the remote URL is the server
		// base plus the item's relative file path.
		final String s = Constants.SDPATH + fileName;
		final String url = "http://203.0.113.10:9081/dcma/" + fileUrl;

		Log.e("url is :", url);

		// Refuses any name that resolves outside SDPATH, for example one containing "../"; the
		// method then returns without downloading or showing a dialog.
		if (!isInsideFolder(Constants.SDPATH, s)) {
			Log.e("error", "invalid file name : " + fileName);
			return;
		}

		Http.downloadFile(url, s, new HttpCallBack() {
			@Override
			public void onSuccess(Object t) {
				// After the download it records the file name, marks row pos in the adapter, hides
				// the dialog and opens the file, or explains that a viewer is needed.
				FileHistoryRecord mFileHistoryRecord = new FileHistoryRecord();
				mFileHistoryRecord.setFileName(fileName);
				db.save(mFileHistoryRecord);
				mNewsAdapter.setTextData(pos);
				showProgressDialog(getActivity(), false, "");
				if (isAvilible(getActivity(), "cn.wps.moffice_eng")) {

					openFile(getActivity(), s);

				} else {
					showDialog(getActivity());
				}
			}

			@Override
			public void onStart() {
				showProgressDialog(getActivity(), true, "正在下载中···");
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				showProgressDialog(getActivity(), false, "");
			}
		});

	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The separator is appended so that a
	 * sibling such as base "/a/app" does not accept "/a/app2/x". An IOException counts as outside.
	 */
	private static boolean isInsideFolder(String base, String path) {
		try {
			String baseDir = new File(base).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = baseDir.endsWith(File.separator) ? baseDir
					: baseDir + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		// Only the dialog_view child of the inflated layout becomes the dialog content.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		// 显示加载动画的ImageView
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		// Uses the custom loading style, and the back key cannot cancel it, so only
		// showProgressDialog(false) removes it.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;

	}

	/**
	 * Returns INDEX.
	 */
	@Override
	public int getIndex() {
		return INDEX;
	}

}
