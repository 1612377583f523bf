/*
 * Shows one document's detail page inside a pager. It reads the paper id, URL, owner app and
 * channel type from the fragment arguments. It renders the document from the local database when
 * it is stored there, and otherwise posts a network fetch through DetailsServiceHelper. The fetch
 * reports back to the TaskListener built in onCreate, which either renders the result with
 * updateView or writes the error into the title. onCreate must run before onCreateView, because
 * the view code uses the query and service helpers that onCreate builds, and onDestroyView
 * unregisters the listener by paper id.
 */
package com.zaltavio.hebeizy.newCms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.newCms.View.AttachmentImageView;
import com.zaltavio.hebeizy.newCms.View.AttachmentView;
import com.zaltavio.hebeizy.newCms.datasService.DetailsServiceHelper;
import com.zaltavio.hebeizy.newCms.datasService.TaskListener;
import com.zaltavio.hebeizy.newCms.datasService.TaskResult;
import com.zaltavio.hebeizy.newCms.entity.DocContent;
import com.zaltavio.hebeizy.newCms.entity.DocDetail;
import com.zaltavio.hebeizy.view.MyZoomControl;

import java.util.ArrayList;

public class DetailsFragment extends Fragment {
	
	/**
	 * Argument keys that DocumentDetailsActivity's pager adapter fills for each page and onCreate
	 * reads back.
	 */
	public static String ARG_PAPERID = "paper_id";
	public static String ARG_URLS = "paper_url";
	public static String ARG_OWNERAPP = "paper_ownerApp";
	public static String ARG_CHANNELTYPE = "paper_channelType";
	
	private DocumentDBQueryHelper mQueryHelper;
	
	private String paperId;
	private String paperUrl;
	private String ownerApp;
	
	private TextView mTtile;
	private TextView mAuthor;
	private TextView mTime;
	
	private TextView mContentTextView;
	private TextView mAttachmentTextView;
	private TextView mAddtionTextView;
	
	private LinearLayout mContentsLayout;
	private LinearLayout mAttachmentsLayout;
	private LinearLayout mAddtionsLayout;
	
	/**
	 * Zoom bounds in pixels. defaultSize is overwritten with the rendered size of the last text
	 * item and is the floor for zooming out; maxSize is the ceiling for zooming in.
	 */
	private float defaultSize = 0;
	private float maxSize = 80;
	private ProgressBar mProgressBar;
	private TextView ecmFaildMessage;
	private View mRefresh;
	private float density;
	
	private MyZoomControl mZoomControl;
	private View view;
		
	private DetailsServiceHelper mServiceHelper;
	private LocalDataMeta mDataMeta;
	private AttachmentsDirectoryHelper mDirectoryHelper;
	
	private String channelType;
	private String errMsg;
	/**
	 * Set by setUserVisibleHint. The error handler raises toasts only while this is true, so pages
	 * the pager builds off screen fail quietly.
	 */
	private boolean isShowOnScreen = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		if (args != null) {
			paperId = args.getString(ARG_PAPERID);
			paperUrl = args.getString(ARG_URLS);
			ownerApp = args.getString(ARG_OWNERAPP);
			channelType = args.getString(ARG_CHANNELTYPE);
		}
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		mQueryHelper = new DocumentDBQueryHelper(AgentDataDbHelper.get(getActivity()).getReadableDatabase());
		// The same LocalDataMeta goes to the attachments directory helper and to every attachment
		// and image view populated in updateView, so they all resolve files for this owner app.
		mDataMeta = new LocalDataMeta(ownerApp, null, null, null, 0, 1);
		mDirectoryHelper = AttachmentsDirectoryHelper.get(getActivity(), mDataMeta);
		
		mServiceHelper = new DetailsServiceHelper(null, new TaskListener() {

			@Override
			public void onRsult(TaskResult result) {
				System.out.println(result);
				int resultCode = result.getResultCode();
				switch (resultCode) {
				// On success, render the document and then hide the offline message, the refresh
				// button and the progress bar.
				case TaskResult.COMPLETE_GET_DETAILS_TASK:
					DocDetail doc = result.getDocument();
					updateView(doc);
					ecmFaildMessage.setVisibility(View.GONE);
					mRefresh.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.GONE);
					break;
				case TaskResult.ERROR_GET_DETAILS_TASK:
					mProgressBar.setVisibility(View.GONE);
					// On failure, the exception message goes into the title, and the special code
					// "-1" is replaced by a fixed sentence first.
					errMsg = result.getE().getMessage();
					if ("-1".equals(errMsg)) {//资源不存在
						errMsg = "抱歉！您访问的资源不存在！";
						mTtile.setText("抱歉！您访问的资源不存在！");
					}else {
						mTtile.setText(errMsg);
					}
					if (isShowOnScreen) {
						// The toast tells the user why the fetch failed: a network hint when
						// offline, otherwise the error text.
						if (!NetUtils.isNetworkAlive(getActivity())) {
							showToast("网络连接不可用，请尝试检查网络");
						}else {
							Toast.makeText(getActivity(), "获取详情失败 "+errMsg, Toast.LENGTH_SHORT).show();
						}
					}
					
					break;
				}
			}
		}, getActivity());
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView");
		view = inflater.inflate(R.layout.details_view, container, false);
		mTtile = (TextView) view.findViewById(R.id.ncm_detail_title);
		mAuthor = (TextView) view.findViewById(R.id.ncm_detail_author);
		mTime = (TextView) view.findViewById(R.id.ncm_detail_time);
		
		mContentTextView = (TextView) view.findViewById(R.id.content_textview);
		mAttachmentTextView = (TextView) view.findViewById(R.id.attch_textview);
		mAddtionTextView= (TextView) view.findViewById(R.id.addtion_textview);
		
		mContentsLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		mAttachmentsLayout = (LinearLayout) view.findViewById(R.id.attch_layout);
		mAddtionsLayout = (LinearLayout) view.findViewById(R.id.addtion_layout);
		
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		mZoomControl = (MyZoomControl) view.findViewById(R.id.ncms_detail_zoomControls);
		
		ecmFaildMessage = (TextView) view.findViewById(R.id.ncms_faild_message);
		mRefresh = view.findViewById(R.id.ncms_content_refresh);
		// Refresh simply reposts the same paperId and paperUrl, and the result arrives through the
		// listener built in onCreate.
		mRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mServiceHelper.postGetDetailsTask(paperId, paperUrl);
			}
		});
		
		// Tapping the offline message opens the system network settings with a slide transition.
		ecmFaildMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetUtils.launchNetworkSetup(getActivity());
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		// The local copy wins: when it exists, it is rendered and no network task is posted, and
		// being offline only adds a toast.
		if (mQueryHelper.existDocument(paperId)) {
			DocDetail doc = mQueryHelper.getDocument(paperId);
			updateView(doc);//查询本地
			mProgressBar.setVisibility(View.GONE);
			if (NetUtils.isNetworkAlive(getActivity())) {
			}else {
				showToast(getActivity().getString(R.string.no_network_has_offlinedate));
			}
			
		}else {
			// Without a local copy the fetch is always posted. When offline, the failure message
			// and refresh button are shown as well, so the user can retry after reconnecting.
			if (NetUtils.isNetworkAlive(getActivity())) {
			}else {
				ecmFaildMessage.setVisibility(View.VISIBLE);
				mRefresh.setVisibility(View.VISIBLE);
			}
			mServiceHelper.postGetDetailsTask(paperId, paperUrl);//本地无数据，从网络获取
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the drawables of the inflated tree and stops listening for this paper's task
		// once the view is gone.
		BitmapUtil.unbindDrawables(view);
		mServiceHelper.unListenerGetDetailsTask(paperId);
	}
	
	private void updateView(DocDetail doc) {
		// A null document leaves only an error title, and no content views are added.
		if (doc == null) {
			mTtile.setText("获取文档出错");
			return;
		}
		mTtile.setText(doc.title);
		// A missing author and the literal text "null" both show as an empty name after the
		// prefix.
		if (doc.author == null || doc.author.equals("null")) {
			doc.author = "";
		}
		mAuthor.setText("发布者："+doc.author);
		mTime.setText(doc.time);
		ArrayList<DocContent> contentList = doc.body;
		ArrayList<DocContent> attachmentList = doc.attachments;
		ArrayList<DocContent> inscribeList = doc.inscribes;
		ArrayList<DocContent> addtionList = doc.additions;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (contentList != null && contentList.size() > 0) {
			mContentTextView.setVisibility(View.VISIBLE);
			for (DocContent content : contentList) {
				String type = content.type;
				// A null or "null" type becomes "", so the startsWith checks below cannot fail and
				// such items match no branch.
				if (type == null || "null".equals(type)) {
					type = "";
				}
				// Routing examples: "application/pdf" gets an attachment view and
				// "application/swf" is skipped. "text/html" is rendered as HTML, only the exact
				// type "image" gets an image view, and "image/png" matches nothing.
				if (type.startsWith("application") && !type.startsWith("application/swf")) {
					AttachmentView attachmentView = (AttachmentView) View.inflate(getActivity(), R.layout.attacment_view, null);
					attachmentView.populate(paperId, content, mDirectoryHelper, mDataMeta);
					mContentsLayout.addView(attachmentView, layoutParams);
				}else if (type.startsWith("text")) {
					final TextView textView = (TextView) View.inflate(getActivity(), R.layout.document_text, null);
					textView.setText(Html.fromHtml(content.value));
					textView.setLineSpacing(0, 1.4f);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					int px = UnitUtils.dip2Pix(16, density);
					textView.setPadding(px, 0, px, 0);
					// getTextSize returns pixels, so the 16sp size becomes the zoom floor in
					// pixels, for example 32 when the scale is 2.
					defaultSize = textView.getTextSize();
					mContentsLayout.addView(textView, layoutParams);
					// Each text item replaces the zoom listener, so the zoom controls act only on
					// the last text item added.
					mZoomControl.setZoomListener(new MyZoomControl.ZoomListener() {
						
						@Override
						public void onZoomOutClick() {
							zoomOut(textView);
						}
						
						@Override
						public void onZoomInClick() {
							zoomIn(textView);
						}
						
						private void zoomIn(TextView textView){
							mZoomControl.setZoomOutEnable(true);
							// Each step adds 4px. From 32px it takes 12 taps to reach 80, at which
							// point zoom in is disabled.
							float sSize = textView.getTextSize()+4;
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sSize);
							if (sSize >= maxSize) {
								mZoomControl.setZoomInEnable(false);
							}
						}
						
						private void zoomOut(TextView textView){
							mZoomControl.setZoomInEnable(true);
							// Going below the floor disables zoom out again, for example 36 to 32
							// when the floor is 32.
							float sSize = textView.getTextSize()-4;
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sSize);
							if (sSize <= defaultSize) {
								mZoomControl.setZoomOutEnable(false);
							}
						}
					});
					// Text starts at its default size, so only zooming in is possible at first.
					mZoomControl.setZoomOutEnable(false);
				}else if ("image".equals(type) && !type.startsWith("application/swf")) {
					AttachmentImageView attachmentImageView = 
						(AttachmentImageView) View.inflate(getActivity(), R.layout.attachment_imageview, null);
					attachmentImageView.populate(paperId, content, mDirectoryHelper, mDataMeta);
					mContentsLayout.addView(attachmentImageView, layoutParams);
				}
			}
			// Inscribes are added only inside the body branch, after all body items. Their values
			// are joined with spaces, and null or "null" values add just a space.
			if (inscribeList != null && inscribeList.size() >0) {
				TextView inscribeTextView = (TextView) View.inflate(getActivity(), R.layout.document_inscribe, null);
				StringBuffer sb = new StringBuffer();
				for (DocContent inscribeContent: inscribeList) {
					String value = inscribeContent.value;
					if ("null".equals(value) || value == null) {
						value = "";
					}
					sb.append(" ").append(value);
				}
				// A list made only of empty values gives a blank string, and then no inscribe view
				// is added.
				if (sb.toString().trim().length() > 0) {
					int px = UnitUtils.dip2Pix(16, density);
					inscribeTextView.setPadding(px, 0, px, 0);
					inscribeTextView.setText(sb);
					inscribeTextView.setLineSpacing(0, 1.2f);
					inscribeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					mContentsLayout.addView(inscribeTextView, layoutParams);
				}
			}
		}
		
		if (attachmentList != null && attachmentList.size() >0) {
			mAttachmentTextView.setVisibility(View.VISIBLE);
			// Attachments are shown only for types starting with "application", and swf types are
			// not excluded here. Null types are skipped, but the section header is already visible
			// by then.
			for (DocContent attachmentContent: attachmentList) {
				String type = attachmentContent.type;
				if (type != null && type.startsWith("application")) {
					AttachmentView attachmentView = (AttachmentView) View.inflate(getActivity(), R.layout.attacment_view, null);
					attachmentView.populate(paperId, attachmentContent, mDirectoryHelper, mDataMeta);
					mAttachmentsLayout.addView(attachmentView, layoutParams);
				}
			}
		}
		if (addtionList != null && addtionList.size() > 0) {
			for (DocContent addtionContent: addtionList) {
				// On meeting channels only "mark" items are hidden. Other channels also hide
				// "meetingtime", and every remaining item shows as "name：value".
				if (channelType.contains("meeting")) {//会议
					String type = addtionContent.type;
					if ("mark".equals(type)) {
						continue;
					}else {
						mAddtionTextView.setVisibility(View.VISIBLE);
						TextView mContentTextView = new TextView(getActivity());
						mContentTextView.setText(addtionContent.name + "：" + addtionContent.value);
						int px = UnitUtils.dip2Pix(16, density);
						mContentTextView.setPadding(px, 0, px, 0);
						mContentTextView.setLineSpacing(0, 1.2f);
						mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						mAddtionsLayout.addView(mContentTextView, layoutParams);
					}
				}else {
					String type = addtionContent.type;
					if ("mark".equals(type) 
							|| "meetingtime".equals(type)) {
						continue;
					}else {
						mAddtionTextView.setVisibility(View.VISIBLE);
						TextView mContentTextView = new TextView(getActivity());
						mContentTextView.setText(addtionContent.name + "：" + addtionContent.value);
						int px = UnitUtils.dip2Pix(16, density);
						mContentTextView.setPadding(px, 0, px, 0);
						mContentTextView.setLineSpacing(0, 1.2f);
						mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
						mAddtionsLayout.addView(mContentTextView, layoutParams);
					}
				}
				
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		String taskKey = paperId;
		// This flag is the only effect of the hint, and it is read later by the fetch error
		// handler.
		if (isVisibleToUser) {
			isShowOnScreen = true;
		}else {
			isShowOnScreen = false;
		}
	}
}
