/*
 * Shows sales-analysis results. onCreate reads the first code, second code and return target from
 * the launch extras, then starts DataRequest.load with a query built from the static
 * AppConfig2.selectedRange and shows a loading dialog while dataHandler waits for the result.
 * initList reads the stored rows from SaleAnalyseDao into SaleAnaylseSearchResultAdapter. The
 * setting button opens a popup whose month and year radio buttons reflect AppConfig2.maxRetry, the
 * same value that chooses the month or year heading. The hardware Back key is swallowed, so the
 * back button is the way back to the search screen.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.AppManager;
import com.app.base.common.util.DataRequest;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.database.SaleAnalyseDao;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;

import java.util.List;

/**
 * 销售分析搜索结果页
 */
public class SaleAnaylseSearchResult extends Activity  {
	private PopupWindow settingPopup;
	private FrameLayout popupContainer;
	RadioButton monthRadio, yearRadio;
	private ListView myList;
	private List resultList;
	int rangeType;
	private TextView titleText;
	private Button settingButton;
	private RelativeLayout progressLayout;
	private SaleAnalyseDao resultDao;
	SaleAnaylseSearchResultAdapter resultAdapter;
	TextView headText;
	ProgressDialog loadingDialog;
	TableLayout titleTable;
	private String firstCode, dateMode = null;
	String secondCode;
	private String searchBack;
	SaleItem summaryBean;

	/**
	 * Created with this activity and handed to DataRequest.load in onCreate to receive the load
	 * result.
	 */
	private Handler dataHandler = new DataSyncHandler(this);
	

	/**
	 * Builds a new popup from set_saleanaylse on each call and shows it below the setting button;
	 * the non-null background together with outside-touchable lets a tap outside dismiss it. Only
	 * maxRetry values 1 and 2 pre-check a radio button, and any other value leaves both unchecked.
	 */
	private void showSettingPopup(FrameLayout con) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int w = metrics.widthPixels / 4;
		int h = metrics.heightPixels / 4;

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.set_saleanaylse, null);

		settingPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);

		settingPopup.setBackgroundDrawable(new BitmapDrawable());
		settingPopup.setOutsideTouchable(true);
		settingPopup.setFocusable(true);
		settingPopup.setTouchable(true);
		settingPopup.showAsDropDown(settingButton);
		View popupContent = settingPopup.getContentView();
		try {
			monthRadio = (RadioButton) popupContent
					.findViewById(R.id.sale_set_Radio_m);
			yearRadio = (RadioButton) popupContent
					.findViewById(R.id.sale_set_Radio_y);
			monthRadio.setOnClickListener(new MonthRadioClickListener(this));
			yearRadio.setOnClickListener(new YearRadioClickListener(this));

			if (AppConfig2.maxRetry == 1) {
				monthRadio.setChecked(true);
			} else if (AppConfig2.maxRetry == 2) {
				yearRadio.setChecked(true);
			}
		} catch (Exception e) {
		}
	}

	public void initViews() {
		settingButton = (Button) findViewById(R.id.sale_setting);
		progressLayout = (RelativeLayout) findViewById(R.id.list_progressbar_relative);
		titleTable = (TableLayout) findViewById(R.id.table_title);
		titleText = (TextView) findViewById(R.id.c6_title);
		titleText.setVisibility(View.GONE);
		
		headText = (TextView) findViewById(R.id.sale_head_text);
		// maxRetry 1 shows the month heading and 2 the year heading; any other value keeps the
		// layout's own text.
		if (AppConfig2.maxRetry == 1) {
				headText.setText("销售分析(月)");
		} else if (AppConfig2.maxRetry == 2) {
				headText.setText("销售分析(年)");
		}

		myList = (ListView) findViewById(R.id.listView_sale);
		popupContainer = (FrameLayout) findViewById(R.id.set_frame);
	}


	/**
	 * Reads every stored sale analysis row from SaleAnalyseDao and binds the rows with one row
	 * layout. It uses myList, so initViews must have run first.
	 */
	public void initList() {
		resultDao = new SaleAnalyseDao(this);
		resultList = resultDao.querySaleAnalyses();

		resultAdapter = new SaleAnaylseSearchResultAdapter(
				SaleAnaylseSearchResult.this,
				SaleAnaylseSearchResult.this, resultList,
				R.layout.page_saleanaylse_list_item);
		myList.setAdapter(resultAdapter);
		myList.setOnItemClickListener(new ResultItemClickListener(this));

	}

	/**
	 * The back button returns to SaleAnaylseSearch carrying search_back and first_code, with
	 * CLEAR_TOP reusing an existing instance and removing the activities above it.
	 */
	public void onClick(View v) {
		Intent i = new Intent();
		if (v.getId() == R.id.sale_back) {
			i.setClass(SaleAnaylseSearchResult.this,
					SaleAnaylseSearch.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("search_back", searchBack);
	        bundle.putString("first_code", firstCode);
	        i.putExtras(bundle);
			startActivity(i);
			finish();
		} else if (v.getId() == R.id.sale_setting) {
			showSettingPopup(popupContainer);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since Android rejects feature requests once content is
		// set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.page_saleanaylse_searchresult);
		AppManager.getInstance().addActivity(this);
		initViews();
		Bundle bundle = getIntent().getExtras();
		firstCode = bundle.getString("first_code");
		secondCode = bundle.getString("second_code");
		searchBack = bundle.getString("search_back");
		// The middle argument joins the query prefix, the range index and the second code with a
		// semicolon. With selectedRange -1 and second_code "" it is the prefix followed by "-1;",
		// and a missing second_code becomes the text "null".
		DataRequest.load(this, firstCode,
		DataRequest.getQueryPrefix() + AppConfig2.selectedRange + ";" + secondCode,
		DataRequest.getQuerySuffix(),dataHandler);
		
		// The dialog is indeterminate and cancelable, so the user can dismiss it before the load
		// finishes.
		loadingDialog = ProgressDialog.show(this, "", "正在加载数据...", true, true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and does nothing; leaving goes through the sale_back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
