/*
 * Shows the enterprise third-party apps stored in the local agent database and opens one when it
 * is tapped. On creation the list is filled from what the database already holds. A background
 * sync task is also posted; when it reports a complete synchronization with at least one item, its
 * listener reads the apps again and swaps them into the adapter. A tap on an app row opens the
 * app's receive URL in MomentsActivity when its access mode is 0, and otherwise starts a
 * ChatActivity app chat with the app's key, name and id.
 */
package com.zaltavio.hebeizy.publicnumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.DataDaemonTaskHelper;
import com.zaltavio.android.daemon.DataDaemonTaskListener;
import com.zaltavio.android.daemon.DataDaemonTaskResult;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.PublicNumber;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.view.TopBar;
import com.zaltavio.hebeizy.view.pullrefreshview.PullRefreshHeaderSwipeListView;
import com.zaltavio.hebeizy.view.swipelistview.HeaderSwipeListView;

import java.util.List;

public class EnterprisepublicnumberActivity extends MySecurityInterceptActivity {
    public static final String APP_ECM = "ecm";
    public static final String APP_EMAIL = "email";
    public static final String APP_WORKITEM = "workitem";
    public static final String APP_MEETING = "meeting";

    private DataDaemonTaskHelper mTaskHelper;
    private HeaderSwipeListView mListView;
    /**
     * Shared with the sync listener, which reuses it to reload the apps after a sync.
     */
    private DbDataQueryHelper dbDataQueryHelper;
    private PublicNumberAdapter adapter;
    private PullRefreshHeaderSwipeListView mPullRefeshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_public_number_activity);

        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("企业应用");
        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageHelpClick() {

            }

            @Override
            public void onPageBackClick() {
                EnterprisepublicnumberActivity.this.finish();
            }
        });

        mPullRefeshView = (PullRefreshHeaderSwipeListView) findViewById(R.id.public_number_list);
        mListView = mPullRefeshView.getRefreshableView();
        View mHeader = getLayoutInflater().inflate(R.layout.group_header_item, null);
        // The header view is given a height of 32dp converted to pixels for the current screen
        // density, so the swipe list can size the header it draws over the rows.
        mListView.setHeaderView(mHeader, MathUtil.dip2px(this, 32));

        //同步数据
        mTaskHelper = new DataDaemonTaskHelper(this,
                LocalDataMeta.ThirdApp, new ThirdAppUpDeamonLoadListener());
        // The listener reads dbDataQueryHelper and adapter, and both are assigned just below this
        // call. The first list shown is whatever the database held before this sync.
        mTaskHelper.postDataSyncTask();

        dbDataQueryHelper = new DbDataQueryHelper(
                AgentDataDbHelper.get(this).getReadableDatabase());
        final List<PublicNumber> numbers = dbDataQueryHelper.getThirdApps();
        adapter = new PublicNumberAdapter(this, numbers);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Group header rows fall through without any action; only app rows react to a tap.
                int type = adapter.getItemViewType(position);
                if (type == PublicNumberAdapter.TYPE_PUBLICNUMBER) {
                    PublicNumber pn = (PublicNumber) adapter.getItem(position);
                    // Access mode 0 opens the receive URL as a web page. Any other value opens an
                    // app chat.
                    if (pn.accessMode == 0) {
                        MomentsActivity.handAction(EnterprisepublicnumberActivity.this,
                                pn.receiveUrl, "", "", MomentsActivity.FROM_URL);
                    } else {
                        Intent i = new Intent(EnterprisepublicnumberActivity.this, ChatActivity.class);
                        i.putExtra("oppositeUid", pn.key);
                        i.putExtra("oppositeName", pn.appName);
                        i.putExtra("appid", pn.appId);
                        // The chat screen gets the AppChat type's description string, not the enum
                        // value itself.
                        i.putExtra("chatType", ChatMessage.ChatType.AppChat.getDes());
                        startActivity(i);
                    }
                }
            }
        });

    }

    /**
     * 启动企业应用
     */
    public static void handAction(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the caller should pass an Activity context.
        Intent intent = new Intent(context, EnterprisepublicnumberActivity.class);
        context.startActivity(intent);
    }

    /**
     * Receives the result of the sync task posted in onCreate and refreshes the list when new data
     * arrived.
     */
    private class ThirdAppUpDeamonLoadListener implements DataDaemonTaskListener {

        @Override
        public void onResult(DataDaemonTaskResult result) {
            // Results that arrive after finish() are dropped, so a closing screen's adapter is not
            // touched.
            if (isFinishing()) {
                return;
            }
            switch (result.getResultCode()) {
                case DataDaemonTaskResult.CompleteSynchronization:
                    int completeCount = result.getCompleteCount();
                    // A count of zero means nothing changed, so the current list is kept. Every
                    // other result code is ignored.
                    if (completeCount > 0) {
                        List<PublicNumber> numbers = dbDataQueryHelper.getThirdApps();
                        adapter.updateDatas(numbers);
                    }
                    break;

                default:
                    break;

            }
        }

    }

}
