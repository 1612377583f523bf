/*
 * Runs the sales-analysis search screen: onCreate registers the activity with AppManager and
 * attaches the session, initViews reads the search type and first code from the launch extras and
 * wires the search box, and initList fills the hidden result list with every business name from
 * BusinessNameDao. The range buttons share the static AppConfig2.selectedRange as a two-tap
 * selection. The first tap on a button stores its index, and a second tap on the same button opens
 * the brand or market result page with that index. Back, the back button and the home button clear
 * that selection and return to earlier screens. The session is detached either in onDestroy or
 * before a back-key exit.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.AppManager;
import com.app.base.common.util.ExtrasUtil;
import com.mobile.sales.soap.client.SessionUtil;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.adapter.BusinessNameAdapter;
import com.zalvalio.mobile.hbzylibrary.database.BusinessNameDao;
import com.zalvalio.mobile.hbzylibrary.domain.BusinessName;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售分析搜索页面
 *
 */
public class SaleAnaylseSearch extends Activity {
	private TextView searchBox;
	ListView resultList;
	private List items;
	/**
	 * Either "shichang" or "pinpai" picks which page back navigation and range searches open. With
	 * any other value, back clicks only reset the range, and a confirming range tap opens nothing.
	 */
	String searchType;
	/**
	 * Code taken from the launch extras and forwarded unchanged as "first_code" to every page this
	 * screen opens except the main page.
	 */
	String firstCode;
	private List resultItems = new ArrayList<>();
	private BusinessNameDao dataHelper;
	BusinessName domainBean;
	BusinessNameAdapter adapter;

	/**
	 * Reads the search type and first code from the launch extras through ExtrasUtil, then finds
	 * the search box and result list. The list starts invisible, and each change to the search
	 * text goes to a SearchTextWatcher bound to this activity.
	 */
	public void initViews() {
		Bundle bundle = getIntent().getExtras();
		searchType = ExtrasUtil.getSearchType(bundle);
		firstCode = ExtrasUtil.getFirstCode(bundle);
		searchBox = (TextView) this.findViewById(R.id.search_toba);
		resultList = (ListView) this.findViewById(R.id.list_search_sale);
		resultList.setVisibility(View.INVISIBLE);
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	
	/**
	 * Loads all business names from BusinessNameDao once and binds them to the result list with
	 * one row layout per item, sending item taps to SearchItemClickListener. It uses resultList,
	 * so initViews must run first.
	 */
	public void initList() {
		dataHelper = new BusinessNameDao(this);
		items = dataHelper.queryBusinessNames();

		adapter = new BusinessNameAdapter(
				items,
				SaleAnaylseSearch.this,
				R.layout.page_saleanaylse_serach_list_item);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.page_saleanaylse_search);
		AppManager.getInstance().addActivity(this);
		// Attaching here is what lets onKeyDown handle Back; the matching detach happens in
		// onKeyDown or onDestroy.
		SessionUtil.attach(this);
		initViews();
		initList();
	}

	/**
	 * Dispatches on the clicked view id. Every navigation uses FLAG_ACTIVITY_CLEAR_TOP, so an
	 * existing instance of the target is reused and the activities above it are removed. This
	 * activity then finishes itself.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.sale_search_back) {
			// Leaving clears any pending range selection so the next visit starts with none.
			AppConfig2.selectedRange=-1;
			if(searchType.equals("shichang")){
				Intent intent = new Intent();
				intent.setClass(SaleAnaylseSearch.this, SaleAnaylse_market.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("first_code", firstCode);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}else if (searchType.equals("pinpai")){
				Intent intent = new Intent();
				intent.setClass(SaleAnaylseSearch.this, SaleAnaylse_pinpai.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("first_code", firstCode);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}

		} else if (v.getId() == R.id.sale_search_home) {
			// Home carries no extras, so the main page receives no first code.
			Intent intent = new Intent();
			intent.setClass(SaleAnaylseSearch.this, SaleAnaylse_Main.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else if (v.getId() == R.id.tobarange_quanbu){
			if(AppConfig2.selectedRange == 0){
				System.out.println("类0");
				if(searchType.equals("pinpai")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),SaleAnaylseSearchResult_pinpai.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("search_back",searchType);
					bundle.putString("first_code", firstCode);
					// toba_code is built before the reset on the next line, so it carries the
					// selected index; swapping the two lines would send "-1".
					bundle.putString("toba_code", "" + AppConfig2.selectedRange);
					AppConfig2.selectedRange = -1;
					// Every range search from this screen sends an empty second code.
					bundle.putString("second_code", "");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else if(searchType.equals("shichang")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),SaleAnaylseSearchResult_market.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("search_back",searchType);
					bundle.putString("first_code", firstCode);
					bundle.putString("toba_code", "" + AppConfig2.selectedRange);
					AppConfig2.selectedRange = -1;
					bundle.putString("second_code", "");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}else{
				System.out.println("类2");
				// A first tap here, or a tap while another range is selected, only records index 0
				// and waits for a confirming second tap.
				AppConfig2.selectedRange = 0;
			}
		} else if (v.getId() == R.id.tobarange_yly) {
			if(AppConfig2.selectedRange == 1){
				System.out.println("一类1");
				if(searchType.equals("pinpai")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),SaleAnaylseSearchResult_pinpai.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("search_back",searchType);
					bundle.putString("first_code", firstCode);
					bundle.putString("toba_code", "" + AppConfig2.selectedRange);
					AppConfig2.selectedRange = -1;
					bundle.putString("second_code", "");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else if(searchType.equals("shichang")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),SaleAnaylseSearchResult_market.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("search_back",searchType);
					bundle.putString("first_code", firstCode);
					bundle.putString("toba_code", "" + AppConfig2.selectedRange);
					AppConfig2.selectedRange = -1;
					bundle.putString("second_code", "");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}else{
				AppConfig2.selectedRange=1;
				System.out.println("一类2");
			}
		}else if(v.getId() == R.id.tobarange_ely){
			if(AppConfig2.selectedRange == 2){
				if(searchType.equals("pinpai")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),SaleAnaylseSearchResult_pinpai.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("search_back",searchType);
					bundle.putString("first_code", firstCode);
					bundle.putString("toba_code", "" + AppConfig2.selectedRange);
					AppConfig2.selectedRange = -1;
					bundle.putString("second_code", "");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else if(searchType.equals("shichang")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),SaleAnaylseSearchResult_market.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("search_back",searchType);
					bundle.putString("first_code", firstCode);
					bundle.putString("toba_code", "" + AppConfig2.selectedRange);
					AppConfig2.selectedRange = -1;
					bundle.putString("second_code", "");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}else{
				AppConfig2.selectedRange = 2;
			}
		}else if(v.getId() == R.id.tobarange_sly){
			if(AppConfig2.selectedRange == 3){
				if(searchType.equals("pinpai")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),SaleAnaylseSearchResult_pinpai.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("search_back",searchType);
					bundle.putString("first_code", firstCode);
					bundle.putString("toba_code", "" + AppConfig2.selectedRange);
					AppConfig2.selectedRange = -1;
					bundle.putString("second_code", "");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else if(searchType.equals("shichang")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),SaleAnaylseSearchResult_market.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("search_back",searchType);
					bundle.putString("first_code", firstCode);
					bundle.putString("toba_code", "" + AppConfig2.selectedRange);
					AppConfig2.selectedRange = -1;
					bundle.putString("second_code", "");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}else{
				AppConfig2.selectedRange = 3;
			}
		}else if(v.getId() == R.id.tobarange_xzy){
			if(AppConfig2.selectedRange == 4){
				if(searchType.equals("pinpai")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),SaleAnaylseSearchResult_pinpai.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("search_back",searchType);
					bundle.putString("first_code", firstCode);
					bundle.putString("toba_code", "" + AppConfig2.selectedRange);
					AppConfig2.selectedRange = -1;
					bundle.putString("second_code", "");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else if(searchType.equals("shichang")){
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),SaleAnaylseSearchResult_market.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle bundle = new Bundle();
					bundle.putString("search_back",searchType);
					bundle.putString("first_code", firstCode);
					bundle.putString("toba_code", "" + AppConfig2.selectedRange);
					AppConfig2.selectedRange = -1;
					bundle.putString("second_code", "");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}else{
				AppConfig2.selectedRange = 4;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled only while the session is attached, and the session is detached before
		// leaving. A repeated back press after the detach gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && SessionUtil.isAttached(this)) {
			// Cleared before the type check, so the selection is dropped even when no page is
			// opened.
			AppConfig2.selectedRange = -1;
			if (searchType.equals("shichang")) {
				SessionUtil.detach(this);
				Intent intent = new Intent();
				intent.setClass(SaleAnaylseSearch.this,
						SaleAnaylse_market.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("first_code", firstCode);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else if (searchType.equals("pinpai")) {
				SessionUtil.detach(this);
				Intent intent = new Intent();
				intent.setClass(SaleAnaylseSearch.this,
						SaleAnaylse_pinpai.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("first_code", firstCode);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			// Back is consumed even when searchType matches neither value. In that case the
			// activity stays open and stays attached.
			return true;
		}
		// Other keys, and Back after the detach, keep the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the attach in onCreate for exits that do not go through onKeyDown, such as
		// the back and home buttons.
		SessionUtil.detach(this);
		super.onDestroy();
	}

}
