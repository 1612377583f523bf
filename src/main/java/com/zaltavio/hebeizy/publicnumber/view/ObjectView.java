/*
 * Renders a message-center object message as a vertical card: an optional sender line above a row
 * holding a progress spinner, the title and a forward arrow. setContent stores the Content and the
 * message type and decides whether the card gets a click handler. beClick then routes by type and
 * scene to a URL page, the mail screen, a document viewer or an OA work item. For documents it
 * looks up the channel in the local database. When the channel is missing it posts background sync
 * tasks for client apps and then channels, and their listeners reopen the document when the sync
 * ends or fall back to default channel info.
 */
package com.zaltavio.hebeizy.publicnumber.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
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
import com.zaltavio.android.myentity.ClientApp;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.smack.Content;
import com.zaltavio.hebeizy.email.Email;
import com.zaltavio.hebeizy.newCms.DocumentDetailsActivity;
import com.zaltavio.hebeizy.oa.OASinglePageActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @description 消息中心图文消息的OBJECT控件
 */
public class ObjectView extends LinearLayout {
	private TextView mTitleView;
	private TextView mEmailName;
	private TextView mArrowView;
	/**
	 * Reads the local client app and channel tables through the readable database opened in
	 * initView.
	 */
	private DbDataQueryHelper mQueryHelper;
	/**
	 * Set by beClick from the parsed object_id and read again by the sync listeners when the
	 * background task returns, so these must stay set until a listener fires.
	 */
	private String channelId;
	private String aid;
	private ProgressBar mProgressBar;
	/**
	 * Last Content passed to setContent. beClick and both document-opening methods read it, so
	 * setContent must run before any click.
	 */
	private Content mContent;
	
	//消息类型
	private String mMsgType;

	public ObjectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ObjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ObjectView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		int padding8 = MathUtil.dip2px(context, 8);
		setPadding(padding8, padding8, padding8, padding8);
		LinearLayout contentLayout = new LinearLayout(getContext());
		mProgressBar = new ProgressBar(getContext());
		mTitleView = new TextView(context);
		mEmailName = new TextView(context);
		mArrowView = new TextView(context);
		mArrowView.setBackgroundResource(R.drawable.btn_item_forward);
		mTitleView.setLineSpacing(0, 1.2f);
		mEmailName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mEmailName.getPaint().setFakeBoldText(true);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);

		// The spinner is 24dp square, three times the 8dp padding. It stays hidden until
		// getRemoteChannel shows it.
		LayoutParams progressbarParams = new LayoutParams(padding8 * 3, padding8 * 3);
		LayoutParams titleViewParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		titleViewParams.weight = 1;
		contentLayout.addView(mProgressBar, progressbarParams);
		contentLayout.addView(mTitleView, titleViewParams);
		contentLayout.addView(mArrowView);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mEmailName);
		addView(contentLayout, params);

		mProgressBar.setVisibility(GONE);
		mArrowView.setVisibility(GONE);
		mEmailName.setVisibility(GONE);
		
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.color.white);

		mQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(getContext())
				.getReadableDatabase());

	}
	
	/**
	 * Matched against Content.scene to choose what beClick opens. Under a non-URL type, any other
	 * scene makes a click do nothing.
	 */
	private static String SCENE_EMAIL="emailinfo";
	private static String SCENE_DOC="docinfo";
	private static String SCEN_WORKITEM="workiteminfo";

	public void setContent(Content content, final String msgType, boolean isFromFOrward) {
		mContent = content;
		mMsgType = msgType;
		String scene = mContent.scene;
		String title = content.title;
		//邮件标题格式：发件人:邮件标题，冒号前的部分单独显示为发件人
		if(SCENE_EMAIL.equals(scene)){
			// The split is at the first colon. "Admin:Weekly report" gives sender "Admin" and
			// title "Weekly report". A title with no colon, or one starting with a colon (index -1
			// or 0), is shown whole and the sender line stays hidden.
			int index = title.indexOf(":");
			if(index>0){
				String name = title.substring(0, index);
				title = title.substring(index + 1);
				mEmailName.setText(name);
				mEmailName.setVisibility(View.VISIBLE);
			}
		}
		mTitleView.setText(title);
		// A URL message with an empty url gets no arrow and no click handler, while every other
		// type always shows the arrow. When isFromFOrward is true the arrow still shows, but the
		// background and listener are not set.
		if(ChatMessage.ContentType.OBJECT_URL.equals(msgType)){
			String url = content.url;
			if(StringUtils.hasText(url)){
				mArrowView.setVisibility(View.VISIBLE);
				if(!isFromFOrward){
					setBackgroundResource(R.drawable.newsview_bg);
					setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							beClick();							
						}
					});
				}
			}
		}else{
			mArrowView.setVisibility(View.VISIBLE);
			if(!isFromFOrward){
				setBackgroundResource(R.drawable.newsview_bg);
				setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						beClick();					
					}
				});
			}
		}
	}

	public void beClick() {
		if(ChatMessage.ContentType.OBJECT_URL.equals(mMsgType)){
			String url = mContent.url;
			if(StringUtils.hasText(url)){
				MomentsActivity.handAction(getContext(), url, "", "", MomentsActivity.FROM_URL);
			}
		}else{
			String scene = mContent.scene;
			if(SCENE_EMAIL.equals(scene)){
				// The mail screen is opened with only a fromChat flag; no id from the Content is
				// passed.
				Intent intent = new Intent();
				intent.setClass(getContext(), Email.class);
				intent.putExtra("fromChat", true);
				getContext().startActivity(intent);
			}else if(SCENE_DOC.equals(scene)){
				String objectId = mContent.object_id;
				//object_id格式为 {channelId}.aid，channelId外有一层括号
				if(StringUtils.hasText(objectId)&&objectId.split("\\.").length==2){
					String[] splitObjectId = objectId.split("\\.");
					channelId = splitObjectId[0];
					channelId = channelId.substring(1, channelId.length()-1);
					aid = splitObjectId[1];
					// Passing true lets startDocumentActivity fetch missing app and channel data
					// before it falls back to defaults.
					startDocumentActivity(channelId,aid, true);
				}
			}else if(SCEN_WORKITEM.equals(scene)){
				//object_id中点号后为待办id；relation中[]内为来源，点号与冒号之间为流程实例id，冒号后为处理标识
				String objectId = mContent.object_id;
				String relation = mContent.relation;
				if(StringUtils.hasText(objectId)&&StringUtils.hasText(relation)){
					// For example, relation "[oa]flow.77:3" gives handle 3, source "oa" and flow
					// instance id "77". objectId "wi.901" gives work item id "901".
					String handleString = relation.substring(relation.indexOf(":")+1);
					// A handle that fails to parse stays 0, so it gets the same
					// cannot-handle-on-mobile toast as an explicit 0.
					int handle = 0;
					try{
						handle = Integer.parseInt(handleString);
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
					if(handle==0){
						Toast.makeText(getContext(), "此待办在移动端无法处理", Toast.LENGTH_SHORT).show();
					}else{
						String title = mContent.title;
						String workItemId = objectId.substring(objectId.indexOf(".")+1);
						String from = relation.substring(relation.indexOf("[")+1, relation.indexOf("]"));
						String flowinstanceId = relation.substring(relation.indexOf(".")+1, relation.indexOf(":"));
						OASinglePageActivity.handAction(getContext(), workItemId, title, from, flowinstanceId, handle);
					}
				}
			}
		}
	}

	
	
	//确保cpp,channel这两个表有记录，返回是否启动了下载任务
	private  boolean getAppAndChannel() {
		// Returns true only when a sync task was posted. It returns false when both tables already
		// have rows or when the network is down, and the caller then opens the document with
		// default channel info.
		boolean startTask = false;
		List<ClientApp> cpps = mQueryHelper.getClientAppList(true); 
		List<Channel> channels = mQueryHelper.getChannelList(true);
		// When apps are present, only the channel table is fetched. With no apps, the app sync's
		// listener goes on to fetch channels itself.
		if(cpps != null && cpps.size() != 0){
			//保证至少有频道记录
			if(channels == null || channels.size() ==0 ){
				if (NetUtils.isNetworkAlive(getContext())) {
					getRemoteChannel();
					startTask = true;
				} else {
					showToast("网络连接不可用，请检查网络");
				}
			}
		}else if (NetUtils.isNetworkAlive(getContext())) {
			//没有应用记录就从服务器获取
			getRemoteClientApp();
			startTask = true;
		} else {
			showToast("网络连接不可用，请检查网络");
		}
		return startTask;
	}

	private void showToast(String info) {
		Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
	}
	
	private void getRemoteClientApp() {
		LocalDataMeta mClientAppDM;
		DataDaemonTaskHelper mDaemonTaskHelper;
		mClientAppDM = LocalDataMeta.clientApp;
		// On success, MainclientAppDeamonLoadListener continues with getRemoteChannel.
		mDaemonTaskHelper = new DataDaemonTaskHelper(getContext(),
				mClientAppDM, new MainclientAppDeamonLoadListener());
		mDaemonTaskHelper.postDataSyncTask();
		Log.d("lala", "获取应用");
	}
	
	private void getRemoteChannel() {
		LocalDataMeta mChannelDM;
		DataDaemonTaskHelper mDaemonTaskHelper;
		// The spinner shown here is hidden by channelDeamonLoadListener on both the error and the
		// completion result.
		mProgressBar.setVisibility(View.VISIBLE);
		showToast("正在下载文档分类");
		mChannelDM = LocalDataMeta.channel;
		// 根据所有应用获取频道
		List<ClientApp> cpps = mQueryHelper.getClientAppList(true); 
		// Channels are requested for every locally stored app code; for example, two apps give a
		// two-element array, which is set on LocalDataMeta.channel before the task is posted.
		String[] channelsAppCodes = new String[cpps.size()];
		for(int i = 0; i<cpps.size(); i++){
			ClientApp cpp = cpps.get(i);
			String appCode = cpp.getAppCode();
			channelsAppCodes[i] = appCode;
		}
		// Returns without posting a task when there is no app code.
		if(channelsAppCodes ==null || channelsAppCodes.length == 0){
			return;
		}
		mChannelDM.setChannelsAppCode(channelsAppCodes);
		mDaemonTaskHelper = new DataDaemonTaskHelper(getContext(),
				mChannelDM, new channelDeamonLoadListener());

		mDaemonTaskHelper.postDataSyncTask();
		Log.d("lala", "获取频道");
	}
	
	private void getRemoteChannelInfo() {
		//为每个应用重新获取频道信息
		List<ClientApp> cpps = mQueryHelper.getClientAppList(true); 
		LocalDataMeta mInfoDM;
		// Builds one meta per app, each with channelInfo on and that app's code, and posts all of
		// them in a single task.
		Set<LocalDataMeta> datas = new HashSet<LocalDataMeta>(2);
		for(int i = 0; i < cpps.size(); i++){
			mInfoDM = new LocalDataMeta(
					"ecmDataInfo",
					"ECMDATAINFO",
					"T_CHANNELINFO",
					"CHANNELCODE", 0, 5);
			mInfoDM.setChannelInfo(true);
			ClientApp cpp = cpps.get(i);
			String appCode = cpp.getAppCode();
			mInfoDM.setDocsCcode(appCode);
			datas.add(mInfoDM);
		}
	
		DataDaemonTaskHelper mDaemonTaskHelper = new DataDaemonTaskHelper(
				getContext(), datas.toArray(new LocalDataMeta[0]), new chanelInfoDeamonLoadListener());
		// The listener for this task has an empty onResult, so this refresh does not touch the
		// spinner or the open document.
		mDaemonTaskHelper.postDataSyncTask();
		
	}
	
	protected class channelDeamonLoadListener implements DataDaemonTaskListener {

		@Override
		public void onResult(DataDaemonTaskResult result) {
			// On error, the spinner is hidden, a toast shows and the document opens with default
			// info. Other result codes are ignored.
			switch (result.getResultCode()) {
			case DataDaemonTaskResult.ErrorSynchronization:
				mProgressBar.setVisibility(View.GONE);
				showToast("文档分类下载错误");
				startDocumentActivityByDefault(aid);
				break;
			case DataDaemonTaskResult.CompleteSynchronization:
				mProgressBar.setVisibility(View.GONE);
				// Passing false means a channel that is still missing after the sync falls back to
				// defaults instead of starting another sync round.
				startDocumentActivity(channelId, aid, false);
				getRemoteChannelInfo();
				break;
			default:
				break;
			}
		}

	}
	
	protected class chanelInfoDeamonLoadListener implements DataDaemonTaskListener {

		@Override
		public void onResult(DataDaemonTaskResult result) {
		}

	}
	
	protected class MainclientAppDeamonLoadListener implements DataDaemonTaskListener {

		@Override
		public void onResult(DataDaemonTaskResult result) {
			
			// A failed app sync opens the document with default channel info. A completed one
			// moves on to the channel sync, which finishes in channelDeamonLoadListener.
			switch (result.getResultCode()) {
			case DataDaemonTaskResult.ErrorSynchronization:
				mProgressBar.setVisibility(View.GONE);
				showToast("文档分类下载错误");
				startDocumentActivityByDefault(aid);
				break;
			case DataDaemonTaskResult.CompleteSynchronization:
				getRemoteChannel();
				break;
			default:
				break;
			}
		}
	}

	private void startDocumentActivity(String channelId, String aid, boolean findFromServer){
		// Looked up by the id parsed from object_id. A match opens the viewer with that channel's
		// owner app, name and type label.
		Channel channel = mQueryHelper.getChannelByDocChannelId(channelId);
		if(channel != null){
			Intent intent = new Intent(getContext(), DocumentDetailsActivity.class);
			
			intent.putExtra(DocumentDetailsActivity.OWNERAPP, channel.getOwnerApp());
			intent.putExtra(DocumentDetailsActivity.CHANNELNAME, channel.getName());
			intent.putExtra(DocumentDetailsActivity.CHANNELTYPE, channel.getTypeLable());

			// The viewer takes parallel id and url arrays. Here each has one entry, and position 0
			// selects it.
			intent.putExtra(DocumentDetailsActivity.IDS, new String[] { aid });
			intent.putExtra(DocumentDetailsActivity.URLS, new String[] { mContent.address });
			intent.putExtra(DocumentDetailsActivity.POSITION, 0);
			getContext().startActivity(intent);
		}else{
			//本地没有此频道
			if(findFromServer){
				//获取基本信息
				boolean startTask = getAppAndChannel();
				//如果都有，但是没有这个频道
				if(!startTask){
					startDocumentActivityByDefault(aid);
				}
			}else{
				startDocumentActivityByDefault(aid);
			}
		}
	}
	
	private void startDocumentActivityByDefault(String aid) {
		//没有此频道时使用默认频道信息打开文档
		Intent intent = new Intent(getContext(), DocumentDetailsActivity.class);
		
		// Fixed fallback values used whenever the channel cannot be resolved; the channel type is
		// left empty.
		intent.putExtra(DocumentDetailsActivity.OWNERAPP, "company");
		intent.putExtra(DocumentDetailsActivity.CHANNELNAME, "文档");
		intent.putExtra(DocumentDetailsActivity.CHANNELTYPE, "");

		intent.putExtra(DocumentDetailsActivity.IDS, new String[] { aid });
		intent.putExtra(DocumentDetailsActivity.URLS, new String[] { mContent.address });
		intent.putExtra(DocumentDetailsActivity.POSITION, 0);
		getContext().startActivity(intent);
	}
}
