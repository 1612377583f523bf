/*
 * Shows the documents of one channel, passed in the launching Intent, as a pull-to-refresh
 * expandable list read from the local database. onCreate builds the views and the database helper
 * first, starts an "UP" sync when the channel's update time differs from the newest stored
 * document, and then loads local documents and binds the adapter. Pull-down and the bottom bar's
 * refresh post "UP" syncs, and the footer posts "DOWN" syncs. Both listeners reload documents from
 * the database, scoped to curFidList once a sub-channel has been chosen and to the whole channel
 * otherwise. Both sync paths configure the shared static LocalDataMeta.document before posting.
 */
package com.zaltavio.hebeizy.newCms;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.DataDaemonTaskHelper;
import com.zaltavio.android.daemon.DataDaemonTaskListener;
import com.zaltavio.android.daemon.DataDaemonTaskResult;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.Channel;
import com.zaltavio.android.myentity.Document;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.cms.HeardExpandableListView;
import com.zaltavio.hebeizy.newCms.View.NcmsSearchView;
import com.zaltavio.hebeizy.newCms.adapter.NcmsDocListAdapter;
import com.zaltavio.hebeizy.newCms.adapter.NcmsHeadExAdapter;
import com.zaltavio.hebeizy.view.CMSBottomBar;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshHeaderExpandableListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 频道稿件列表视图
 */
public class NewCmsDocActivity extends MySecurityInterceptActivity {

    /**
     * Request code for the sub-channel chooser; onActivityResult uses it to pick the branch that
     * reloads the list.
     */
    public static int DIALOGREQUSTCODE = 1;
    /**
     * Request code for the detail screen; its result refreshes read states in the list.
     */
    public static int DETAILREQUSTCODE = 2;

    private DbDataQueryHelper mDataQueryHelper;
    private NcmsSearchView mSearchView;

    private HeardExpandableListView ncmsHEListView;
    private ProgressBar ncmsProgressBar;
    private TextView mTextView;//进度条后的说明

    private CMSBottomBar nCmsBottomBar;//底部
    /**
     * Stays empty unless the channel has sub-channels, in which case initDoc replaces it.
     */
    private List<Channel> subChannels = new ArrayList<Channel>();
    private int searchCount = 1;

    private View mFooterView;//查看更多

    private NcmsHeadExAdapter ncmsHEAdapter;
    private List<Document> docs;
    /**
     * Index 0 holds the combined quoted fid list of the whole channel, and each later index holds
     * one sub-channel's raw fid list; it is handed to the chooser together with subNames.
     */
    private String[] subIDs;//下拉列表菜单id
    private String[] subNames;//下拉列表菜单名
    private String channelName;//顶部title名
    /**
     * Key for the remote sync and for the latest-update-time lookups.
     */
    private String channelCode;
    private String channelId;//channelid
    private String channelType;//频道类型
    private Channel channel;//频道类
    private TextView btnNcmsTopBar;//顶部标题
    private Button btnNcmsback;
    private Button btnMore;
    private TextView txtNoDocHint;
    private boolean isProgressBarShow = false;
    /**
     * The down listener sets this false after an error or after a page of fewer than 50 documents,
     * which makes footer taps do nothing.
     */
    private boolean footerViewClickable = true;//查看更多是否可点击
    /**
     * Quoted id list such as 'a','b' covering the whole channel; it scopes local queries and is
     * stored with the channel update time.
     */
    private String finalFidList;
    private String curFidList;//记录当前列表的所关联的频道fidlist,子集初始mainfidlist
    private PullToRefreshHeaderExpandableListView mPullRefeshView;

    /**
     * Search fields read by getCriteria; isCriteria decides whether author and time range are
     * added besides the title.
     */
    private String mQueryTitle;
    private String mQueryAuthor;
    private long mQueryStarttime=0;
    private long mQueryEndtime=0;
    private boolean isCriteria =false;//默认搜索框搜索

    private final String SYNTAG = "下载任务:";
    private NcmsDocListAdapter mlistAdapter;

    /**
     * Configured in onCreate with document mode and the channel code; the sync methods configure
     * LocalDataMeta.document, not this instance.
     */
    private LocalDataMeta documentMeta = new LocalDataMeta("docs", "DOCUMENTS", "T_DOCUMENTS", "AID", 0, 5);

    /**
     * Set only to true, in onActivityResult; after that both sync listeners reload with curFidList
     * rather than the whole channel.
     */
    private boolean isInSubChannel;//记录是否处在子频道层次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcms_doc);

        Intent intent = this.getIntent();
        // The Intent must carry the channel under "CHANNEL"; its code and name are read right
        // away.
        channel = (Channel) intent.getParcelableExtra("CHANNEL");
        channelCode = channel.getCode();
        channelName = channel.getName();
        // A missing type label becomes "other", which is the value the queries and the adapter
        // then receive.
        if (channel.getTypeLable() != null) {
            channelType = channel.getTypeLable();
        } else {
            channelType = "other";
        }
        documentMeta.setDocument(true);
        documentMeta.setDocsCcode(channelCode);
        // Must run before the sync check, because it creates mDataQueryHelper, which
        // checkDocUpDate, getUpRemoteDoc and initDoc all use.
        initDocView();
        //同步
        if (checkDocUpDate(channelCode)) {
            this.getUpRemoteDoc(channelCode);
        }
        // initDoc has to fill docs before initList binds them, because initList calls docs.size().
        initDoc();
        initList();
    }
    /**
     * 获得本地文档数据
     */
    private void initDoc() {
        //判断频道是否有子频道
        if(channel.isHasSubType()){
            // Builds a quoted, comma-joined list. For example, a channel fid list "3,7" gives
            // "'3','7',", and a sub-channel "9" adds "'9',".
            StringBuffer sb = new StringBuffer();
            sb.append("'").append(String.valueOf(channel.getFidList()).replace(",", "','")).append("'").append(",");
            // Each sub-channel's fid list is appended to the same buffer, so the result spans the
            // parent and all of its children.
            subChannels = getSubChannel(channel.getCurrentId());//获取最下级频道
            subIDs = new String[subChannels.size() + 1];//subtype + allnews name
            subNames = new String[subChannels.size() + 1];//subtype name
            // Placeholder only; after the loop it is overwritten with the combined list.
            subIDs[0] = "0";
            subNames[0] = "全 部";
            for (int i = 0; i < subChannels.size(); i++) {
                Channel channel = subChannels.get(i);
                subIDs[i + 1] = channel.getFidList();
                sb.append("'").append(String.valueOf(subIDs[i + 1]).replace(",", "','")).append("'").append(",");
                subNames[i + 1] = channel.getName();
            }
            //去掉末尾逗号
            finalFidList = sb.substring(0, sb.length() - 1).toString();
            // The "全 部" entry carries the combined list, so choosing it in the chooser reloads the
            // whole channel.
            subIDs[0] = finalFidList;//idlist
            docs = getSubDocs(finalFidList, channelType);
        } else {
            // A channel without sub-channels still gets each id of its fid list quoted, so
            // finalFidList keeps the same quoted format in both branches.
            finalFidList = new StringBuffer().append("'").append(String.valueOf(channel.getFidList()).replace(",", "','")).append("'").toString();
            docs = initDocs();
        }
        // The current scope starts as the full channel until the chooser returns a sub-channel.
        curFidList = finalFidList;
    }

    /**
     * 判断是否最新需更新
     * @param channelCode
     * @return
     */
    private boolean checkDocUpDate(String channelCode){
        // Compares the channel's recorded latest update time with the newest document time stored
        // for this code.
        Date channelDate = DateUtils.toDateTime(getmChannelLatestUPTime(channelCode));
        Date doclastDate = DateUtils.toDateTime(getDocLatestUPTime(channelCode));
        // A missing date on either side counts as stale, as does any mismatch; only equal dates
        // skip the sync.
        if(channelDate==null||doclastDate==null||!doclastDate.equals(channelDate)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 远程同步最新稿件
     * @param channelCode
     */
    private void getUpRemoteDoc(String channelCode) {

        // This static instance is shared with getDownRemoteDoc, so each call rewrites document
        // mode, code, time and query type before posting.
        LocalDataMeta docMeta = LocalDataMeta.document;
        docMeta.setDocument(true);
        docMeta.setDocsCcode(channelCode);
        String lastTime = getDocLatestUPTime(channelCode);
        Log.d("LASTTIME",String.valueOf(lastTime));
        // The value "0" or null means no document time is stored, so the sync starts from time 0;
        // otherwise the time is converted to epoch milliseconds.
        if (null != lastTime && !lastTime.equals("0")) {
            long upTime = DateUtils.toDateTime(lastTime).getTime();
            docMeta.setDateTime(upTime);
            Log.d("UPTIME",String.valueOf(upTime));
        } else {
            docMeta.setDateTime(0l);
        }

        // Query type "UP" is paired with DocUpDeamonLoadListener, which receives the task results.
        docMeta.setQueryType("UP");

        DataDaemonTaskHelper mTaskHelperr;
        // When offline, isNetworkConnected shows a dialog and no task is posted, so the listener
        // never fires for this call.
        if (isNetworkConnected()) {
            mTaskHelperr = new DataDaemonTaskHelper(this, docMeta, new NewCmsDocActivity.DocUpDeamonLoadListener());
            mTaskHelperr.postDataSyncTask();
        }
    }

    /**
     * 远程加载更早的稿件
     * @param channelCode
     */
    private void getDownRemoteDoc(String channelCode) {

        // Mirrors getUpRemoteDoc but with the "DOWN" type and the earliest document time of the
        // current scope as the cursor.
        LocalDataMeta docMeta = LocalDataMeta.document;
        docMeta.setDocument(true);
        docMeta.setDocsCcode(channelCode);
        // The earliest time comes from finalFidList, meaning the whole channel, even when a
        // sub-channel is shown.
        String leastTime = getDocLeastUPTime();
        Log.d("leastTIME",String.valueOf(leastTime));
        if (null != leastTime && !leastTime.equals("0")) {
            long downTime = DateUtils.toDateTime(leastTime).getTime();
            docMeta.setDateTime(downTime);
            Log.d("DOWNTIME",String.valueOf(downTime));
        } else {
            docMeta.setDateTime(0l);
        }

        docMeta.setQueryType("DOWN");

        DataDaemonTaskHelper mTaskHelperr;
        // footViewClickPost has already checked the network, so this second check passes in that
        // path unless connectivity dropped in between.
        if (isNetworkConnected()) {
            mTaskHelperr = new DataDaemonTaskHelper(this, docMeta, new NewCmsDocActivity.DocDownDeamonLoadListener());
            mTaskHelperr.postDataSyncTask();
        }
    }

    private void initDocView() {
        mPullRefeshView = (PullToRefreshHeaderExpandableListView) findViewById(R.id.ncms_doc_pullview);
        mPullRefeshView.setPullRefreshEnabled(true);
        mSearchView = (NcmsSearchView) findViewById(R.id.ncmes_searchView);//下级搜索
        ncmsHEListView = mPullRefeshView.getRefreshableView();
        ncmsHEListView.setGroupIndicator(null);
        ncmsHEListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The footer is added here, before initList calls setAdapter; older ListView versions
        // require footers to be added before the adapter.
        ncmsHEListView.addFooterView(getFooterView(ncmsHEListView));//底部加看更多
        ncmsProgressBar = (ProgressBar) findViewById(R.id.ncms_progressbar);
        mTextView = (TextView) findViewById(R.id.ncms_ProgressBar_txt);
        txtNoDocHint = (TextView) findViewById(R.id.ncms_noDochint_txt);
        btnNcmsback = (Button) findViewById(R.id.btn_ncmsback);
        btnNcmsTopBar = (TextView) findViewById(R.id.ncms_topbar_button);
        btnMore = (Button) findViewById(R.id.moreoptions);
        btnNcmsTopBar.setText(channelName);
        // The sub-channel button appears only when sub-channels exist, since subIDs and subNames
        // are filled only in that case.
        if (!channel.isHasSubType()) {
            btnMore.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.VISIBLE);
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewCmsDocActivity.this, NcmsChoseDialog.class);
                    // Element 0 of the ids stands for "all" and carries the combined list.
                    intent.putExtra(NcmsChoseDialog.PARAMIDS, subIDs);//ids,0为所有
                    intent.putExtra(NcmsChoseDialog.PARAMNAMES, subNames);//names是为了显示
                    NewCmsDocActivity.this.startActivityForResult(intent, DIALOGREQUSTCODE);
                }
            });
        }
        btnNcmsback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nCmsBottomBar = (CMSBottomBar) findViewById(R.id.ncmsBottomBar);
        nCmsBottomBar.setlistener(new ncmsBottomBarListener());
        // The bottom-bar refresh button is hidden; pull-down is the refresh path.
        nCmsBottomBar.setRefreshButtonVisibility(false);
        mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(this).getReadableDatabase());

        mPullRefeshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeardExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeardExpandableListView> refreshView) {
                // Pull-down posts an UP sync; DocUpDeamonLoadListener ends the pull animation when
                // the result arrives as an error or as complete.
                getUpRemoteDoc(channelCode);
             }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeardExpandableListView> refreshView) {
            }
        });

        setLastUpdateTime();
    }

    @Override
    protected void onStart() {
        // Refreshes rows so that read states changed elsewhere show; the adapter already exists
        // because onCreate runs initList before onStart.
        ncmsHEAdapter.notifyDataSetChanged();
        super.onStart();
    }

    /**
     * 对listview进行可见操作
     */
    private void setListViewVisiable(){
        // An empty list swaps the list for the "no documents" hint.
        if (docs.size() == 0) {
            ncmsHEListView.setVisibility(View.GONE);
            txtNoDocHint.setVisibility(View.VISIBLE);
        } else {
            ncmsHEListView.setVisibility(View.VISIBLE);
            txtNoDocHint.setVisibility(View.GONE);
        }
    }
    /**
     * 初始化list控件
     */
    private void initList(){
        setListViewVisiable();
        ncmsHEAdapter = new NcmsHeadExAdapter(ncmsHEListView, docs, this, channelName, channelType);//数据根据文档获取
        ncmsHEListView.setAdapter(ncmsHEAdapter);
        // Expands the first group on first bind only while its click status is 0, then marks it as
        // 1 so it is not expanded again.
        if (ncmsHEAdapter.getGroupCount()>0&&ncmsHEAdapter.getGroupClickStatus(0) == 0) {
            ncmsHEAdapter.setGroupClickStatus(0, 1);
            ncmsHEListView.expandGroup(0);
        }
        //设置监听器
        ncmsHEListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2,
                                    long arg3) {
                // The item listener handles only the footer; document rows go through the child
                // click listener.
                if (v == mFooterView) {//只处理点击查看更多
                    if(footerViewClickable){
                        footViewClickPost();//启动加载！
                    }
                }
            }
        });
        //其他的到详情
        ncmsHEListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {//选中第几个
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The detail screen receives every id and url plus the flat position, so it can
                // move across the whole list.
                Intent intent = new Intent(NewCmsDocActivity.this,DocumentDetailsActivity.class);
                intent.putExtra(DocumentDetailsActivity.OWNERAPP, channel.getOwnerApp());
                intent.putExtra(DocumentDetailsActivity.IDS, ncmsHEAdapter.getPaperIds(docs));
                intent.putExtra(DocumentDetailsActivity.URLS, ncmsHEAdapter.getUrls(docs));
                intent.putExtra(DocumentDetailsActivity.POSITION, ncmsHEAdapter.getPosition(groupPosition, childPosition));
                intent.putExtra(DocumentDetailsActivity.CHANNELNAME, channelName);
                intent.putExtra(DocumentDetailsActivity.CHANNELTYPE, channelType);

                // Marks the document as read in the database and in the in-memory item, so the row
                // updates without a reload.
                mDataQueryHelper.updateDocStatus(ncmsHEAdapter.getChildAid(groupPosition, childPosition));//更新所选的为已读状态
                ncmsHEAdapter.getChild(groupPosition, childPosition).setStatus(1);
                startActivityForResult(intent, DETAILREQUSTCODE);
                // Returning true consumes the click.
                return true;
            }

        });
    }

    /**
     * 本地获取初始化
     * @return
     */
    private List<Document> initDocs() {
        // Whole-channel scope, built from finalFidList.
        return mDataQueryHelper.getAllDocList(true, finalFidList, channelType);
    }

    private List<Document> getSubDocs(String fidList, String channelType) {
        return mDataQueryHelper.getSubDocList(true, fidList, channelType);
    }

    private List<Channel> getSubChannel(String currentId) {
        return mDataQueryHelper.getSubChannelList(true, currentId);
    }

    /**
     * 取得频道最近同步时间
     *
     * @return
     */
    private String getmChannelLatestUPTime(String channelCode) {

        return mDataQueryHelper.getChannelLastestUPTime(channelCode);
    }

    /**
     * 取得稿件最近同步时间
     *
     * @return
     */
    private String getDocLatestUPTime(String channelCode) {

        return mDataQueryHelper.getDocLastestDateTime(channelCode);
    }
    /**
     * 取得稿件最早同步时间
     *
     * @return
     */
    private String getDocLeastUPTime() {
        // initDoc always sets finalFidList, so the fallback branch runs only if this is called
        // before initDoc.
        String docLeastDateTime = "";
        if(finalFidList!=null){
            docLeastDateTime = mDataQueryHelper.getChannelLeastUPTM(finalFidList);
        }else{
            String channelFidList = "";
            if(channel.isHasSubType()){
                channelFidList = mDataQueryHelper.getFinalFidList(channel.getCurrentId(),channel.getFidList());
            }else{
                channelFidList = channel.getFidList();
            }
            docLeastDateTime = mDataQueryHelper.getChannelLeastUPTM(channelFidList);
        }
        return docLeastDateTime;
    }

    /**
     * 设置上次更新时间
     */
    private void setLastUpdateTime() {
        String text = getDocLatestUPTime(channelCode);
        // "0" means no document time is stored, which shows "未更新"; any other value is reformatted
        // for the label.
        text = "0".equals(text) ? "未更新" : DateUtils.rebuildTime(text);
        mPullRefeshView.setLastUpdatedLabel(text);
    }

    /**
     * 组装数据库查询条件
     *
     * @return
     */
    protected ContentValues getCriteria() {
        // The title is always present; author and time range are added only when isCriteria is
        // true.
        ContentValues criteria = new ContentValues();

        criteria.put("title", mQueryTitle);

        if (isCriteria) {
            criteria.put("author", mQueryAuthor);
            criteria.put("starttime", mQueryStarttime);
            criteria.put("endtime", mQueryEndtime);
        }
        return criteria;
    }
    /**
     * 点击查看更多加载更多
     */
    private void footViewClickPost(){
        // The footer spinner shows only when online; DocDownDeamonLoadListener hides it on both
        // error and completion.
        if(isNetworkConnected()){
            FooterViewHolder holder = (FooterViewHolder) mFooterView.getTag();
            holder.progressBar.setVisibility(View.VISIBLE);
            getDownRemoteDoc(channelCode);
        }
    }

    /**
     * 显示进度条
     *
     * @param show
     */
    private boolean showProgressBar(boolean show) {
        // Returns its argument, so callers can assign the visibility state in one step.
        if (show) {
            ncmsProgressBar.setVisibility(View.VISIBLE);
        } else {
            ncmsProgressBar.setVisibility(View.GONE);
        }
        return show;
    }

    @Override
    protected boolean isNetworkConnected() {
        // When offline, shows a dialog whose confirm button opens network settings and returns
        // false; callers then post nothing.
        if (!NetUtils.isNetworkAlive(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.set_for_no_network);

            dialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            NetUtils.launchNetworkSetup(NewCmsDocActivity.this);
                        }
                    });
            dialog.setNegativeButton("取消", null);
            dialog.show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        // A null result Intent returns early, even with RESULT_OK.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Loads the chosen sub-channel's documents, shows its name as the title, and remembers
            // its fid list for later syncs.
            if (requestCode == DIALOGREQUSTCODE) {//更新doclist
                isInSubChannel = true;
                String subFid = data.getStringExtra(NcmsChoseDialog.RESULTTID);//取出返回的id
                String subName = data.getStringExtra(NcmsChoseDialog.RESULTNAME);
                curFidList = subFid;//记录当前列表的所关联的频道fidlist,子集初始mainfidlist
                docs = getSubDocs(subFid, channelType);
                ncmsHEAdapter.refreshDocs(docs);
                setListViewVisiable();
                btnNcmsTopBar.setText(subName);
            }
            // The detail screen may have marked documents as read, so rows and empty state are
            // refreshed.
            if (requestCode == DETAILREQUSTCODE) {
                ncmsHEAdapter.notifyDataSetChanged();
                setListViewVisiable();
            }

        }

    }

    private class ncmsBottomBarListener implements CMSBottomBar.CMSBottomBarListener{

        @Override
        public void doClickHomePage() {
            // Home closes this activity.
            finish();
        }

        @Override
        public void doClickSearch() {
            Intent intent =new Intent(NewCmsDocActivity.this,NcmsQueryActivity.class);
            Bundle data = new Bundle();
            // The search screen receives the channel under the "channel" key.
            data.putParcelable("channel", channel);
            intent.putExtras(data);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_botton, 0);
        }

        @Override
        public void doClickRefresh() {
            getUpRemoteDoc(channelCode);
        }

        protected void doHide() {
            nCmsBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * 查看更多
     *
     * @param parent
     * @return
     */
    protected View getFooterView(ViewGroup parent) {

        // One footer per activity; the cached instance lets the item listener identify footer
        // clicks by reference.
        if (null != mFooterView) {
            return mFooterView;
        }

        mFooterView = getLayoutInflater().inflate(R.layout.listview_footer_view, parent, false);
        FooterViewHolder holder = new FooterViewHolder();
        holder.progressBar = (ProgressBar) mFooterView.findViewById(R.id.footer_list_progress);
        holder.textView = (TextView) mFooterView.findViewById(R.id.footer__text);
        // The spinner stays hidden until footViewClickPost starts a load.
        holder.progressBar.setVisibility(View.GONE);
        mFooterView.setTag(holder);

        return mFooterView;
    }
    private class DocDownDeamonLoadListener implements DataDaemonTaskListener {

        @Override
        public void onResult(DataDaemonTaskResult result) {

            // Results that arrive after the activity starts finishing are ignored.
            if (isFinishing()) {
                return;
            }
            FooterViewHolder holder = (FooterViewHolder) mFooterView.getTag();
            switch (result.getResultCode()) {
                case DataDaemonTaskResult.ErrorSynchronization:
                    Throwable error = result.getErrorThrowable();
                    String errMsg = error.getMessage();
                    Log.v("errMsg", String.valueOf(errMsg));
                    holder.progressBar.setVisibility(View.GONE);
                    // After an error, footer clicks stay disabled; nothing shown here turns them
                    // back on.
                    footerViewClickable = false;
                    Toast.makeText(NewCmsDocActivity.this, errMsg, Toast.LENGTH_SHORT).show();

                    break;
                case DataDaemonTaskResult.CompleteSynchronization:
                    int count = result.getCompleteCount();
                    // A page under 50 is taken as the last one: for example, 30 documents shows
                    // "没有更多了" and disables the footer, while 50 keeps it enabled.
                    if(count<50){
                        holder.progressBar.setVisibility(View.GONE);
                        holder.textView.setText("没有更多了");
                        footerViewClickable = false;
                    }else{
                        holder.progressBar.setVisibility(View.GONE);
                        holder.textView.setText("查询更多结果");
                        footerViewClickable = true;
                    }
                    int docsCount = ncmsHEAdapter.getGroupCount();
                    // Expands the last group when there is more than one and it is still
                    // collapsed, before the documents are reloaded.
                    if(docsCount>1&&ncmsHEAdapter.getGroupClickStatus(docsCount-1)==0){
                        ncmsHEListView.expandGroup(docsCount-1);
                        ncmsHEAdapter.setGroupClickStatus(docsCount - 1, 1);
                    }
                    // Reloads the same scope the user is viewing, so loading older documents does
                    // not jump back to the whole channel.
                    if(isInSubChannel){
                        docs = getSubDocs(curFidList,channelType);
                    }else{
                        docs = initDocs();
                    }
                    ncmsHEAdapter.refreshDocs(docs);
                    holder.progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
        }
    }
    private class DocUpDeamonLoadListener implements DataDaemonTaskListener{

        @Override
        public void onResult(DataDaemonTaskResult result) {
            // Timestamp prefix shared by the error and completion toasts.
            String infoTime = "更新于" + DateUtils.rebuildTime(new Date()) + "\n";
            switch (result.getResultCode()) {
                // 取消稿件同步会进入该分支
                case DataDaemonTaskResult.CancelSynchronization:
                    // A cancelled sync only hides the progress bar; the pull animation is not
                    // ended here.
                    ncmsProgressBar.setVisibility(View.GONE);
                    System.out.println("CancelSynchronization");
                    break;

                case DataDaemonTaskResult.ErrorSynchronization:
                    Throwable error = result.getErrorThrowable();
                    String infoError = error.getMessage();
                    Toast.makeText(NewCmsDocActivity.this, infoTime + infoError, Toast.LENGTH_LONG).show();
                    ncmsProgressBar.setVisibility(View.GONE);
                    mTextView.setVisibility(View.GONE);
                    // With no documents, the hint comes back after DataSyncTasking hid it.
                    if (docs.size() == 0) {
                        txtNoDocHint.setVisibility(View.VISIBLE);
                    }
                    // Ends the pull-down animation started by the user or by a refresh.
                    mPullRefeshView.onPullDownRefreshComplete();
                    setLastUpdateTime();
                    System.out.println("ErrorSynchronization");

                    break;
                case DataDaemonTaskResult.CompleteSynchronization:
                    mPullRefeshView.onPullDownRefreshComplete();
                    setLastUpdateTime();
                    int count = result.getCompleteCount();
                    ncmsProgressBar.setVisibility(View.GONE);
                    mTextView.setVisibility(View.GONE);
                    String infoComplete = "    更新完成";
                    Toast.makeText(NewCmsDocActivity.this, infoTime + infoComplete, Toast.LENGTH_LONG).show();
                    System.out.println("CompleteSynchronization");
                    Log.d(SYNTAG,"文档条目下载成功");
                    Log.d(SYNTAG,count + "条");
                    if(isInSubChannel){
                        docs = getSubDocs(curFidList,channelType);
                    }else{
                        docs = initDocs();
                    }
                    ncmsHEAdapter.refreshDocs(docs);
                    setListViewVisiable();
                    // Expands the first group only when new documents arrived and it is still
                    // collapsed.
                    if(count>0&&ncmsHEAdapter.getGroupCount()>0&&ncmsHEAdapter.getGroupClickStatus(0) == 0){
                        ncmsHEAdapter.setGroupClickStatus(0, 1);
                        ncmsHEListView.expandGroup(0);
                    }
                    mTextView.setVisibility(View.GONE);
                    // Updates the channel's update-time row for channelCode when one exists and
                    // inserts one otherwise, storing the whole-channel finalFidList.
                    if (mDataQueryHelper.checkChannelUpTime(channelCode)){
                        mDataQueryHelper.updateChannelUptime(channelCode, finalFidList);
                    }else{
                        mDataQueryHelper.insertChannelUptime(channelCode, finalFidList);
                    }
                    break;

                // 初始稿件同步
                case DataDaemonTaskResult.DataInitiateSynchronized:
                    System.out.println("DataInitiateSynchronized");
                    break;
                // 增量稿件同步
                case DataDaemonTaskResult.DataIncrementalSynchronized:
                    System.out.println("DataIncrementalSynchronized");
                    // Reloads with initDocs, the whole-channel scope, whatever sub-channel is
                    // selected.
                    ncmsHEAdapter.updateData(initDocs());
                    ncmsHEAdapter.notifyDataSetChanged();
                    if (ncmsHEAdapter.getGroupCount()>0&&ncmsHEAdapter.getGroupClickStatus(0) == 0) {
                        ncmsHEAdapter.setGroupClickStatus(0, 1);
                        ncmsHEListView.expandGroup(0);
                    }
                    break;
                case DataDaemonTaskResult.DataSyncTasking:
                    // While a task runs, the progress bar and its text show and the empty hint is
                    // hidden.
                    ncmsProgressBar.setVisibility(View.VISIBLE);
                    mTextView.setVisibility(View.VISIBLE);
                    if (txtNoDocHint.getVisibility() == View.VISIBLE)
                        txtNoDocHint.setVisibility(View.GONE);
                    System.out.println("DataSyncTasking");
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Stored as the footer's tag; both footViewClickPost and the down listener read it to reach
     * the spinner and text.
     */
    private class FooterViewHolder {
        TextView textView;
        ProgressBar progressBar;
    }
}
