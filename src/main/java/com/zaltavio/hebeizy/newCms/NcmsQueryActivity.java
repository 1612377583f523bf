/*
 * Searches the documents of one channel and shows the hits in a paged list. The channel parcelable
 * from the intent supplies the feed id list used in queries and the name, type label and owning
 * app passed on to the detail screen. A query can start from the search button, the Enter key or
 * the search view's title callback. getQueryTask posts the text with the selected query type and
 * start index "1", then replaces the adapter and wires item clicks. Pages hold 20 results: the
 * shared footer view, footerViewClickable and searchCount together track whether another page may
 * be fetched and where it starts, and footViewClickPost appends that page. Network callbacks are
 * moved to the UI thread and dropped once the activity is finishing.
 */
package com.zaltavio.hebeizy.newCms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.myentity.Channel;
import com.zaltavio.android.myentity.Document;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.deamon.OAAsyncTask;
import com.zaltavio.hebeizy.deamon.OADeamonTaskListener;
import com.zaltavio.hebeizy.deamon.OADeamonTaskResult;
import com.zaltavio.hebeizy.newCms.View.NcmsSearchView;
import com.zaltavio.hebeizy.newCms.adapter.NcmsDocListAdapter;

import java.util.List;

public class NcmsQueryActivity extends MySecurityInterceptActivity implements View.OnClickListener {

    /**
     * Extra keys under which DocumentDetailsActivity receives the loaded id list, the clicked
     * position and the url list.
     */
    private static String IDS = "com.zaltavio.hebeizy.Newcms.Ids";
    private static String POSITION = "com.zaltavio.hebeizy.Newcms.POSITION";
    private static String URLS = "com.zaltavio.hebeizy.Newcms.URLS";

    private Channel channel;
    /**
     * One-based start index sent with the next page request; a fresh query sets it to 21 and each
     * appended page adds 20, e.g. 21, then 41.
     */
    private int searchCount = 1;// 当前加载个数

    private Button btnBack, btnDoSearch;
    private NcmsSearchView mSearchView;
    private ListView resultList;
    private View mFooterView;
    private RadioGroup mSearchFlag;

    private List<Document> searchDocs;
    private String channelType;
    private NcmsDocListAdapter mlistAdapter;
    /**
     * False while a page request is in flight or after a short page showed there is nothing more,
     * so taps on the footer then do nothing.
     */
    private boolean footerViewClickable = true;
    private ProgressBar mProgressBar;
    private String queryType = "0";//查询类型 0标题   1全文

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.ncmsquery_activity);
        initView();
        // The intent must carry "channel"; it is dereferenced at once and used by every later
        // query.
        channel = getIntent().getParcelableExtra("channel");
        if (channel.getTypeLable() != null) {
            channelType = channel.getTypeLable();
        } else {
            // A missing label falls back to "other", which is passed both to the list adapter and
            // to the detail screen as the channel type.
            channelType = "other";
        }
        btnDoSearch.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // doSearchByTitle ignores its argument and reads the view's current input, so the
        // radio-selected query type still applies; doCancel hides the list but keeps the adapter
        // and paging state.
        mSearchView.setListener(new NcmsSearchView.NcmsSearchListener() {

            @Override
            public void doSearchByTitle(String name) {
                if (StringUtils.hasText(mSearchView.getInputContent())) {
                    getQueryTask(mSearchView.getInputContent());
                    hideSoftInPut();
                } else {
                    Toast.makeText(NcmsQueryActivity.this, "请输入查询条件", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void doCancel() {
                mSearchView.clearQuery();
                resultList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 返回键关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with a slide-out-to-bottom animation, and the event is still passed on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_bottom);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 界面初始化控件
     */
    private void initView() {

        mSearchFlag = (RadioGroup) findViewById(R.id.radiogroup);
        btnBack = (Button) findViewById(R.id.btn_ncmsQueryback);//返回按钮
        resultList = (ListView) findViewById(R.id.searchResultList);
        resultList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // The footer is added before any adapter is set, as older Android versions require;
        // getFooterView caches it, so mFooterView is the same object later compared in item
        // clicks.
        resultList.addFooterView(getFooterView(resultList));
        btnDoSearch = (Button) findViewById(R.id.btnDoSearch);
        mProgressBar = (ProgressBar) findViewById(R.id.ncms_search_progressbar);
        mSearchView = (NcmsSearchView) findViewById(R.id.ncmes_search_searchView);

        // Only the two known buttons change queryType, and any other checked id leaves the
        // previous value.
        mSearchFlag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btnBiaoti:
                        queryType = "0";
                        break;
                    case R.id.btnQuanwen:
                        queryType = "1";
                        break;
                }

            }
        });
    }

    /**
     * 条件查询  列表网络请求
     */
    private void getQueryTask(final String content) {

        // The progress bar is shown before the connectivity check and is hidden again in the
        // result callback.
        mProgressBar.setVisibility(View.VISIBLE);
        if (isNetworkConnected()) {

            // A new query always asks for the first page, start index "1", within the channel's
            // feed id list.
            OAAsyncTask.PostGetQueryDoc(this, queryType, channel.getFidList(), "1", content,
                    new OADeamonTaskListener() {

                        @Override
                        public void onResult(final OADeamonTaskResult result) {
                            // The listener may run off the UI thread; work is posted to it and
                            // skipped once the activity is finishing, so no views are touched
                            // after close.
                            if (!NcmsQueryActivity.this.isFinishing())
                                NcmsQueryActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        switch (result.getResultCode()) {
                                            case OADeamonTaskResult.TaskComplete:// 条件查询成功
                                                mProgressBar.setVisibility(View.GONE);
                                                Object queryDocs = result.getResult();
                                                // A null result hides the progress bar but leaves
                                                // the list, footer and paging state as they were.
                                                if (queryDocs != null) {
                                                    searchDocs = (List<Document>) queryDocs;
                                                    // Fewer than 20 hits means this is the last page, so
                                                    // the footer shows the no-more text and is disabled;
                                                    // e.g. 7 hits disable it, while exactly 20 keep it
                                                    // enabled even if the next page turns out empty.
                                                    if (searchDocs.size() < 20) {
                                                        final FooterViewHolder holder = (FooterViewHolder) mFooterView
                                                                .getTag();
                                                        holder.progressBar.setVisibility(View.GONE);
                                                        holder.textView.setText("没有更多了");
                                                        footerViewClickable = false;
                                                    } else {
                                                        final FooterViewHolder holder = (FooterViewHolder) mFooterView
                                                                .getTag();
                                                        holder.progressBar.setVisibility(View.GONE);
                                                        holder.textView.setText("查询更多结果");
                                                        footerViewClickable = true;
                                                    }
                                                    // A new adapter is built for each query, which
                                                    // discards any pages appended to the previous one.
                                                    mlistAdapter = new NcmsDocListAdapter(
                                                            NcmsQueryActivity.this, searchDocs, channelType);
                                                    resultList.setAdapter(mlistAdapter);
                                                    resultList.setVisibility(View.VISIBLE);
                                                    resultList
                                                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                @Override
                                                                public void onItemClick(
                                                                        AdapterView<?> parent, View view,
                                                                        int position, long id) {
                                                                    // The footer is also a list row, so item clicks
                                                                    // compare the clicked view with the cached footer
                                                                    // view.
                                                                    if (view == mFooterView) {
                                                                        if (footerViewClickable)
                                                                            footViewClickPost(content);
                                                                    } else {
                                                                        // The detail screen gets the adapter's full id and
                                                                        // url lists plus the clicked position, so it sees
                                                                        // every loaded result, not just the one tapped.
                                                                        Intent intent = new Intent(
                                                                                NcmsQueryActivity.this,
                                                                                DocumentDetailsActivity.class);
                                                                        intent.putExtra(IDS,
                                                                                mlistAdapter
                                                                                        .getPaperIds());
                                                                        intent.putExtra(POSITION,
                                                                                position);
                                                                        intent.putExtra(URLS,
                                                                                mlistAdapter.getUrls());
                                                                        intent.putExtra(
                                                                                DocumentDetailsActivity.CHANNELNAME,
                                                                                channel.getName());
                                                                        intent.putExtra(
                                                                                DocumentDetailsActivity.CHANNELTYPE,
                                                                                channelType);
                                                                        intent.putExtra(
                                                                                DocumentDetailsActivity.OWNERAPP,
                                                                                channel.getOwnerApp());
                                                                        startActivity(intent);
                                                                    }
                                                                }

                                                            });
                                                    // 新的查询从第1条重新计数
                                                    searchCount = 1 + 20;
                                                    // Paging has been reset, so the next footer request
                                                    // starts at 21, right after the first page's 20
                                                    // rows.
                                                    showProgressBar(false);
                                                }
                                                break;
                                            case OADeamonTaskResult.TaskError:// 条件查询异常
                                                mProgressBar.setVisibility(View.GONE);
                                                // The exception's message is shown as the toast
                                                // text; list and footer state stay unchanged.
                                                String errerInfo = result.getE().getMessage();
                                                Toast.makeText(NcmsQueryActivity.this, errerInfo,
                                                        Toast.LENGTH_SHORT).show();
                                                break;
                                        }

                                    }

                                });

                        }
                    });
        }
    }

    /**
     * listview 点击更多数据的网络请求
     */
    private void footViewClickPost(final String content) {
        // Offline, only the network dialog appears and the footer stays clickable.
        if (isNetworkConnected()) {
            final FooterViewHolder holder = (FooterViewHolder) mFooterView.getTag();
            holder.progressBar.setVisibility(View.VISIBLE);
            // Disabling before the request keeps repeated taps from fetching the same start index
            // twice.
            footerViewClickable = false;

            OAAsyncTask.PostGetQueryDoc(this, queryType, channel.getFidList(),
                    String.valueOf(searchCount), content, new OADeamonTaskListener() {

                        @Override
                        public void onResult(final OADeamonTaskResult result) {

                            if (!NcmsQueryActivity.this.isFinishing())
                                NcmsQueryActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        FooterViewHolder holder = (FooterViewHolder) mFooterView
                                                .getTag();
                                        // Re-enabled up front so that a null result or an error
                                        // leaves the footer usable for a retry; the success branch
                                        // then decides the final state.
                                        footerViewClickable = true;
                                        switch (result.getResultCode()) {
                                            case OADeamonTaskResult.TaskComplete:// 条件查询成功
                                                Object queryDocs = result.getResult();
                                                if (queryDocs != null) {
                                                    List<Document> docs = (List<Document>) queryDocs;
                                                    // New rows are appended to the adapter's existing
                                                    // list, and the redraw happens at
                                                    // notifyDataSetChanged below.
                                                    mlistAdapter.addAll(docs);
                                                    // The same 20-row rule as the first page decides
                                                    // whether more pages may follow.
                                                    if (docs.size() < 20) {
                                                        holder.progressBar
                                                                .setVisibility(View.GONE);
                                                        holder.textView.setText("没有更多了");
                                                        footerViewClickable = false;
                                                    } else {
                                                        holder.progressBar
                                                                .setVisibility(View.GONE);
                                                        holder.textView.setText("查询更多结果");
                                                        footerViewClickable = true;
                                                    }

                                                    mlistAdapter.notifyDataSetChanged();
                                                    holder.progressBar.setVisibility(View.GONE);

                                                    // The start index advances only after a successful
                                                    // non-null page, so after an error the next tap
                                                    // retries the same index.
                                                    searchCount = searchCount + 20;
                                                }
                                                break;
                                            case OADeamonTaskResult.TaskError:// 条件查询异常
                                                String errerInfo = result.getE().getMessage();
                                                Toast.makeText(NcmsQueryActivity.this, errerInfo,
                                                        Toast.LENGTH_SHORT).show();
                                                // On error the footer keeps its text and stays
                                                // enabled for a retry.
                                                holder.progressBar.setVisibility(View.GONE);
                                                break;
                                        }
                                    }

                                });
                        }
                    });
        }
    }

    /**
     * 是否显示进度条
     *
     * @param isShow 是否显示进度条
     * @return 传入的isShow
     */
    private boolean showProgressBar(boolean isShow) {
        // Returns its argument unchanged, so a caller can use the call inside a condition.
        if (isShow) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        return isShow;
    }

    /**
     * @param list 列表
     * @return 列表底部的加载更多view
     */
    protected View getFooterView(ViewGroup list) {
        // Inflated once and cached; its holder is stored as the tag so the callbacks can reach the
        // progress bar and text without further lookups.
        if (mFooterView == null) {
            mFooterView = getLayoutInflater().inflate(R.layout.listview_footer_view, list, false);
            final FooterViewHolder holder = new FooterViewHolder();
            holder.progressBar = (ProgressBar) mFooterView.findViewById(R.id.footer_list_progress);
            holder.textView = (TextView) mFooterView.findViewById(R.id.footer__text);
            mFooterView.setTag(holder);
        }
        return mFooterView;
    }

    private class FooterViewHolder {
        ProgressBar progressBar;
        TextView textView;
    }

    @Override
    protected boolean isNetworkConnected() {

        // 判断网络是否连接
        if (!NetUtils.isNetworkAlive(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.set_for_no_network);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NetUtils.launchNetworkSetup(NcmsQueryActivity.this);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the back button and the search button, which are the only two views registered
        // with this listener.
        switch (v.getId()) {
            case R.id.btn_ncmsQueryback:
                finish();
                overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
            case R.id.btnDoSearch:
                // Blank input shows a toast and no request is sent, the same check used by the
                // Enter key and the search view callback.
                if (StringUtils.hasText(mSearchView.getInputContent())) {
                    getQueryTask(mSearchView.getInputContent());
                } else {
                    Toast.makeText(NcmsQueryActivity.this, "请输入查询条件", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private void hideSoftInPut() {
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard from the window of the currently focused view after a search is
        // started.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();// 获取软键盘中enter键码值
        // 判断enter键码值是否为66，只在按下时查询一次
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (StringUtils.hasText(mSearchView.getInputContent())) {
                getQueryTask(mSearchView.getInputContent());
                hideSoftInPut();
            } else {
                Toast.makeText(NcmsQueryActivity.this, "请输入查询条件", Toast.LENGTH_SHORT).show();
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
