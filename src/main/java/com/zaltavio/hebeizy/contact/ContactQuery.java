/*
 * A search screen that filters locally stored employee records by name or mobile number and lists
 * the matches. onCreate builds the views, creates a worker thread that runs its own Looper, loads
 * every B_EMPLOYEE row through LitePal, and then starts that thread. Each search-box event sends a
 * message to the worker's handler, which posts mSearchRunnable; the runnable filters employees on
 * the worker thread and posts the rows back to uiHandler. On the UI thread the rows are copied
 * into viewDatas and the list adapter is rebuilt. Tapping a row opens ContactDetail, and onDestroy
 * quits the worker's Looper.
 */
package com.zaltavio.hebeizy.contact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.QueryContact;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.view.NewSearchView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

@SuppressLint("NewApi")
public class ContactQuery extends MySecurityInterceptActivity implements View.OnClickListener{

    /**
     * The full employee table, held in memory. The search runnable scans it on the worker thread.
     */
    private List<B_EMPLOYEE> employees;
    private List<Employee> list;

    private TextView mTopBarButton;
    private Button mPageBack;
    private ListView mQueryListView;
    private QueryContact mQueryContact;
    /**
     * Trimmed search text, written on the UI thread and read by mSearchRunnable on the worker
     * thread. While it is null the runnable produces an empty result.
     */
    private String mQuery = null;
    /**
     * Created during activity construction on the main thread, so it is bound to the main Looper
     * and runs posted results there.
     */
    private Handler  uiHandler = new Handler(); 
    public NewSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_query_set);

        setView();
        initSearchTread();
        initData();
        // The worker is started after employees has been loaded, so the first search already has
        // data to filter.
        SearchThread.start();
    }
    private void initData() {
        if(employees == null) {
            employees = new ArrayList<B_EMPLOYEE>();
        } else {
            employees.clear();
        }
        // Every B_EMPLOYEE row is loaded once. Records written to the table later are not seen
        // until initData runs again.
        employees = DataSupport.findAll(B_EMPLOYEE.class);
    }

    /**
     * 初始化界面
     */
    public void setView(){
        mTopBarButton = (TextView)findViewById(R.id.top_bar_button);
        mTopBarButton.setText("组 织/人员");
        mPageBack = (Button)findViewById(R.id.contact_page_back);
        mPageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Plays the slide-back animation for the finish above.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        // mQueryContact is used only by buildOrgList.
        mQueryContact = QueryContact.getInstance(AgentDataDbHelper.get(this));
        mQueryListView = (ListView)findViewById(R.id.query_list);
        mQueryListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        searchView = (NewSearchView)findViewById(R.id.searchView);
	
        mQueryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The position indexes viewDatas directly because the adapter is built over that
                // same list. A row therefore always matches its map.
                Map<String, String> map = viewDatas.get(position);
                String userId = map.get("id");
                String type = map.get("type");
                String name = map.get("name");
                String username = map.get("username");
                String sex = map.get("sex");
                String defaultdepartment = map.get("defaultdepartment");
                String parttimedepartment = map.get("parttimedepartment");
                // Only username, sex and the two department fields are forwarded. Search rows
                // store both department values as empty strings.
                Intent intent = new Intent(ContactQuery.this, ContactDetail.class);
                intent.putExtra("username",username);
                intent.putExtra("defaultdepartment",defaultdepartment);
                intent.putExtra("parttimedepartment",parttimedepartment);
                intent.putExtra("sex",sex);
                Log.e("xixi3", "userId = " + userId + ", username = " + username + ", defaultdepartment = " + defaultdepartment
                        + ", parttimedepartment = " + parttimedepartment);
                startActivity(intent);
            }

        });

        searchView.setButtonOk(false);
        searchView.setButtonText("取消");
        searchView.setSearchListener(new NewSearchView.SearchListener() {
            @Override
            public void doSearchByTitle(String searchString) {
                // Trimming means a query of only spaces becomes empty, and the runnable then
                // clears the list instead of matching.
                mQuery = searchString.trim();                
                SearchThread.doSearch();
            }
            
            @Override
            public void doCancel() {
                finish();
            }

            @Override
            public void deleteAll() {
                searchView.clearQuery();
            }
            
            @Override
            public void doCommit(String searchString) {                
                // Reruns the search with the query last stored by doSearchByTitle.
                SearchThread.doSearch();
            }
        });
    }

    /**
     * Creates the worker once per activity instance. It must run before SearchThread.start in
     * onCreate.
     */
    private void initSearchTread(){
        if (SearchThread == null) {
            SearchThread = new SearchThread();
        }
    }
    /**
     * The worker blocks inside Looper.loop until onDestroy quits its Looper. super.run is reached
     * only after the loop returns.
     */
    private class SearchThread extends Thread{
        private Handler searchHandler;
        public void run(){
            Looper.prepare();
            // The handler is built after Looper.prepare on this thread, so it binds to the
            // worker's Looper. Searches posted to it therefore run off the UI thread.
            searchHandler = new SearchHandler(ContactQuery.this);
            Looper.loop();
            super.run();
        }

        /**
         * searchHandler is assigned only inside run, so doSearch and stopSearch need the thread to
         * have reached that point.
         */
        public void doSearch(){
            searchHandler.sendEmptyMessage(1);
        }
        public void stopSearch(){
            searchHandler.sendEmptyMessage(0);
        }

    }
    /**
     * This field has the same name as its class, so calls such as SearchThread.doSearch() are
     * instance calls on this field.
     */
    private SearchThread SearchThread;

    /**
     * The adapter's backing list. It is changed only on the UI thread, inside the runnable posted
     * to uiHandler.
     */
    private List<Map<String,String>> viewDatas = new ArrayList<Map<String,String>>();
    private class SearchHandler extends Handler{
        WeakReference mActivity;

        public SearchHandler(Activity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // 0: 取消待执行的搜索; 1: 重新执行搜索
            switch (msg.what) {
                case 0:
                    removeCallbacks(mSearchRunnable);
                    break;
                case 1:
                    // Removing before posting collapses bursts. If three keystrokes arrive before
                    // the runnable runs, it executes once, using whatever mQuery holds at that
                    // moment.
                    removeCallbacks(mSearchRunnable);
                    post(mSearchRunnable);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    Runnable mSearchRunnable = new Runnable() {

        @Override
        public void run() {
            // Rows are collected into a separate list here; the adapter's list is only replaced on
            // the UI thread.
            final List<Map<String, String>> newDatas = new ArrayList<Map<String, String>>();

            // If the query is empty or null, or no employees are loaded, newDatas stays empty and
            // the visible list is cleared.
            if(mQuery != null && !mQuery.equals("") && employees != null && employees.size() > 0){
                List<B_EMPLOYEE> result = new ArrayList<B_EMPLOYEE>();
                for(B_EMPLOYEE employee : employees)
                {
                    String username = employee.REALNAME;
                    String telePhone = employee.MOBILE;
                    // A name match is checked first, and the else-if adds an employee at most once
                    // even when both fields match. For example, query "138" adds someone whose
                    // MOBILE is "13800001111" even if REALNAME lacks it.
                    if(StringUtils.hasText(username)
                            && username.contains(mQuery)){
                        result.add(employee);
                    } else if(StringUtils.hasText(telePhone)
                            && telePhone.contains(mQuery)){
                        result.add(employee);
                    }
                }
                if(result.size() != 0){
                    for (B_EMPLOYEE temp : result) {
                        // These keys must match what the item click listener and getView read.
                        // Keys such as "type", "name", "sex", "SHOWPICTURE" and "picturepath"
                        // drive the row rendering.
                        Map<String, String> usermap = new HashMap<String, String>();
                        usermap.put("id", temp.USERID);
                        usermap.put("type", "user");
                        usermap.put("name", temp.REALNAME);
                        usermap.put("username", temp.USERNAME);
                        usermap.put("sex", temp.SEX);
                        usermap.put("telephone", temp.TELEPHONE);
                        usermap.put("mobile", temp.MOBILE);
                        usermap.put("email", temp.EMAIL);
                        usermap.put("positionname", temp.POSITIONNAME);

                        usermap.put("picturepath", temp.PICTUREPATH);
                        // String concatenation turns SHOWPICTURE into text, so getView can compare
                        // it with "1". A null becomes "null".
                        usermap.put("SHOWPICTURE", temp.SHOWPICTURE+"");
                        usermap.put("state", temp.STATE);
                        usermap.put("defaultdepartment", "");
                        usermap.put("parttimedepartment", "");

                        newDatas.add(usermap);
                    }
                }
            }
            // The adapter list may only be touched on the main thread, so the swap and the adapter
            // rebuild are handed to uiHandler.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    viewDatas.clear();
                    viewDatas.addAll(newDatas);
                    mUpdateResults.run();
                }
            });
        }
    };
    /*
     * 更新部门查询人员的界面布局
     */
    Runnable mUpdateResults = new Runnable() {   
        @Override
        public void run() {
            // A new adapter is created on every result, wrapping viewDatas itself rather than a
            // copy.
            ArrayAdapter<Map<String, String>> arrayAdapter = new ArrayAdapter<Map<String, String>>(ContactQuery.this, R.layout.contact_personnel_list, R.id.personnel_name, viewDatas) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    Map<String, String> map = getItem(position);
                    PackageManager pm = getPackageManager();
                    // super.getView inflates or reuses the row and sets personnel_name from the
                    // map's toString. The next lines overwrite that text.
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(R.id.personnel_name);
                    tv.setText(map.get("name"));

                    ImageView imageView = (ImageView)view.findViewById(R.id.personnel_icon);
                    // Clearing cancels any Glide load still pending for a recycled row, so an
                    // earlier row's photo cannot land in this one.
                    Glide.clear(imageView);
                    TextView telphone = (TextView)view.findViewById(R.id.personnel_telp);
                    TextView personnelPosition = (TextView)view.findViewById(R.id.personnel_position);

                    if ("user".equals(map.get("type"))) {
                        imageView.setVisibility(View.VISIBLE);

                        // The head image address is a fixed server base with the record's
                        // picturepath appended.
                        String headurl = "http://media.example:8090/hbmiddleware/"+map.get("picturepath");
                        // Sex "2" selects the female icons. Any other value, including null, falls
                        // through to the male branch.
                        if ("2".equals(map.get("sex"))) {/*女性*/
                            // This one account name always gets a fixed icon, whatever its
                            // SHOWPICTURE value.
                            if ("微门户小秘书".equals(map.get("name"))) {
                                imageView.setImageResource(R.drawable.xiaomishu_icon3);

                            } else if("1".equals(map.get("SHOWPICTURE"))){
                                // The remote photo is loaded only when SHOWPICTURE is "1". If the
                                // load fails, Glide shows the gender default.
                                Glide.with(ContactQuery.this)
                                        .load(headurl)
                                        .error(R.drawable.nvsheng_icon96)
                                        .into(imageView);

                            }else{
                                imageView.setImageResource(R.drawable.nvsheng_icon96);
                            }
                        }else{                                                     /*男性*/
                            if ("1".equals(map.get("SHOWPICTURE"))) {
                                Glide.with(ContactQuery.this)
                                        .load(headurl)
                                        .error(R.drawable.nansheng_icon96)
                                        .into(imageView);

                            }else{
                                imageView.setImageResource(R.drawable.nansheng_icon96);
                            }
                        }
                        telphone.setText(map.get("mobile"));
                        personnelPosition.setText(map.get("positionname"));
                    } else {
                    	// Non-user rows hide the icon. The search itself only produces rows of
                    	// type "user".
                    	imageView.setVisibility(View.GONE);
                    }
                    return view;
                }
            };
            mQueryListView.setAdapter(arrayAdapter);
        }

    };
    @Override
    protected void onDestroy() {
        // Quitting the worker's Looper lets Looper.loop return so the thread can end.
        // searchHandler is still null if run never started.
        if (SearchThread.searchHandler != null) {
            SearchThread.searchHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The action-bar home button behaves like the back key.
                onBackPressed();
                return true;
            }

        }
        return false;
    }

    private void buildOrgList(Unit u) {
        // Builds units and users for the unit's department ID through QueryContact.
        mQueryContact.buildUnitAndUser(u.getDpID());
    }

    // 点击后跳转事件
    public static void handAction(Context context,List<Unit> selectedUnits){
        // context must be an Activity, or the cast below throws. selectedUnits must be
        // Serializable at runtime for the cast in putSerializable to succeed. The screen is
        // started for a result with request code 0.
        Intent intent = new Intent(context, ContactQuery.class);
        Bundle otData = new Bundle();
        otData.putSerializable("selectedUnits", (Serializable) selectedUnits);
        intent.putExtras(otData);
        Activity activity = (Activity)context;
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(R.anim.slide_in_botton, 0);
    }

    private void backJump() {
        Intent intent = new Intent(ContactQuery.this,
                MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP removes the activities above an existing MainActivity
        // and delivers this intent to that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(MainActivity.NOSHOWRELOGIN, true);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        finish();
    }

	/**
	 * Required by View.OnClickListener. The click handling for this screen is set up on individual
	 * views in setView.
	 */
	@Override
	public void onClick(View v) {
	}
}
