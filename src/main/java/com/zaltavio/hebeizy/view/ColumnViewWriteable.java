/*
 * Form row for an OA content page that shows a name label with one of three values: read-only
 * text, an editable field with an optional helper button, or a signature image. init binds the
 * child views lazily, so the layout's children must exist before any populate or setter call.
 * Edits and signature toggles mark the shared OAContentPage as modified. The signature image's
 * content description holds the Base64 of the signature on screen, and the populateImage button,
 * signImage and the daemon callback all read it. A missing signature is fetched through
 * OADataDaemonTaskHelper and cached in signatureBase64 for later toggles.
 */
package com.zaltavio.hebeizy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.app.ChangePersonalInfo;
import com.zaltavio.hebeizy.deamon.OADataDaemonTaskHelper;
import com.zaltavio.hebeizy.deamon.OADeamonTaskListener;
import com.zaltavio.hebeizy.deamon.OADeamonTaskResult;
import com.zaltavio.hebeizy.deamon.Signature;
import com.zaltavio.hebeizy.oa.OAContentPage;
import com.zaltavio.hebeizy.oa.OAHistoryRecord;

public class ColumnViewWriteable extends LinearLayout {
	private TextView mTextName, mRTextValue;
	private EditText mWTextValue;
	private Button mButton;
	private Button mRightButton;
	private LinearLayout mButtonContainer;
	private View mLineLeft, mLineRight, mLineBottom, mLineCenter;
	private ProgressBar mProgressBar;
	private ImageButton mSignature;
	private LinearLayout mSignatureContainer;
	/**
	 * Base64 signature returned by the daemon task. Once it is set, later toggles decode it
	 * locally instead of posting another request.
	 */
	private String signatureBase64;
	private Context mContext;
	private OAContentPage mContentPage;
	private boolean isInit = false;
	private TextView mWarming;
	/**
	 * Returned by the overridden getTag, so the row reports the tag passed to populateWriteText or
	 * populateImage.
	 */
	private String tag;

	public ColumnViewWriteable(Context context) {
		super(context);
		mContext = context;
		// The helper delivers signature fetch results to OnSignatureTaskResult, which updates this
		// row's button, progress bar and image.
		mDaemonTaskHelper = new OADataDaemonTaskHelper(context, new OnSignatureTaskResult());
	}

	public ColumnViewWriteable(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mDaemonTaskHelper = new OADataDaemonTaskHelper(context, new OnSignatureTaskResult());
	}

	public void init() {
		isInit = true;
		mTextName = (TextView) findViewById(R.id.name);
		mWTextValue = (EditText) findViewById(R.id.text);
		mButton = (Button) findViewById(R.id.btn);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		mSignature = (ImageButton) findViewById(R.id.text_imageView);
		mLineCenter = findViewById(R.id.line_center);
		mLineLeft = findViewById(R.id.line_left);
		mLineRight = findViewById(R.id.line_right);
		mLineBottom = findViewById(R.id.line_bottom);
		mRTextValue = (TextView) findViewById(R.id.text_only_read);
		mSignatureContainer = (LinearLayout) findViewById(R.id.imageView_contanier);
		mButtonContainer = (LinearLayout) findViewById(R.id.button_container);
		mWarming = (TextView) findViewById(R.id.warming);
		mRightButton = (Button) findViewById(R.id.right_btn);
	}

	private void populateName(String name, boolean canbeNull) {
		// Only the literal string "null" in any letter case is blanked, so "NULL" is shown as just
		// ":".
		String fixName = StringUtils.hasText(name) && name.toLowerCase().equals("null") ? "" : name;
		mTextName.setText(fixName + ":");
	}

	public void populateReadText(String name, String text) {
		if (!isInit) {
			init();
		}
		mRTextValue.setVisibility(View.VISIBLE);
		TextPaint tp = mRTextValue.getPaint();
		tp.setFakeBoldText(true);
		// Uses the same "null" blanking as the name, so a value of "Null" shows as an empty label.
		String fixText = StringUtils.hasText(text) && text.toLowerCase().equals("null") ? "" : text;
		mRTextValue.setText(fixText);
		populateName(name, true);
	}

	public void populateWriteText(String name, String text, String tag, final OAContentPage contentPage, boolean enabled, boolean canBeNull) {
		this.tag = tag;
		mContentPage = contentPage;
		if (!isInit) {
			init();
		}
		// Removing the key listener stops keyboard input into the field.
		if (!enabled) {
			mWTextValue.setKeyListener(null);
		}
		TextPaint tp = mWTextValue.getPaint();
		tp.setFakeBoldText(true);
		String fixText = StringUtils.hasText(text) && text.toLowerCase().equals("null") ? "" : text;
		mWTextValue.setText(fixText);
		// Attached after the initial setText, so filling in the stored value does not mark the
		// page modified. Later changes, including those made by signText, do.
		mWTextValue.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(contentPage!=null){
					contentPage.setmModify(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入完成 清空错误提示
				if(StringUtils.hasText(s.toString())&&!mWTextValue.hasFocus()){
					// Clears only while the field is unfocused, as after a programmatic fill such
					// as signText. While the field has focus, the message is left alone.
					mWarming.setText(null);
				}
			}
		});
		mWTextValue.setVisibility(View.VISIBLE);
		populateName(name, canBeNull);
		mWTextValue.setTag(tag);
	}

	/**
	 * Toggles the field. Non-empty text is cleared. Otherwise the logged user's name is written
	 * in, after restoring a remembered session if the user is not logged in.
	 */
	public void signText () {
		if (StringUtils.hasText(mWTextValue.getText().toString())) {
			mWTextValue.setText(null);
		} else {
			User user = ContextLogonManager.get(getContext()).getLoggedUser();
			if (!user.isLogged()) {
				ContextLogonManager.get(getContext()).restoreRememberedLoggedSession();
			}
			mWTextValue.setText(user.getName());
		}

	}

	public String getText() {
		return mWTextValue.getText().toString();
	}
	
	@Override
	public String getTag(){
		return this.tag;
	}

	/**
	 * Writable row plus a helper button. resourceText picks the button background and the hint and
	 * error messages for "签名" or "常用语"; any other value keeps the default background and yields
	 * empty messages. resourceText must be non-null because equals is called on it.
	 */
	public void populateButton(String name, String text, String tag, final String resourceText, OAContentPage contentPage, final ButtonClickListener listener, boolean enabled, final boolean canBeNull) {
		populateWriteText(name, text, tag, contentPage, enabled, canBeNull);

		if (resourceText.equals("签名")) {
			mButton.setBackgroundResource(R.drawable.btn_oa_signature_selector);
		} else if (resourceText.equals("常用语")) {
			mButton.setBackgroundResource(R.drawable.btn_oa_suggest_selector);
		}
		mWTextValue.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					ChangePersonalInfo.showMsg(getWarming(resourceText), hasFocus, mWarming, getContext());
					if (resourceText.equals("常用语")) {
					}
				} else {
					// On leaving the field, an optional or filled field clears the message. A
					// required, empty field shows the error from getError; for example, "常用语" maps
					// to its must-fill text.
					if (canBeNull || StringUtils.hasText(mWTextValue.getText().toString())) {
						mWarming.setText(null);
					} else {
						ChangePersonalInfo.showMsg(getError(resourceText), hasFocus, mWarming, getContext());
					}
				}
			}
		});
		setCenterLineHide(false);
		mButtonContainer.setVisibility(View.VISIBLE);
		mButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.buttonClick();
				}
			}
		});
	}

	/**
	 * Signature row. It decodes any stored Base64 into the image, and when write is true it wires
	 * the container, the image and the button for editing. A bad payload only shows a toast and
	 * leaves the row usable.
	 */
	public void populateImage(final String name, String base64Text, final String tag, String resourceText, final OAContentPage contentPage, final ButtonClickListener listener, boolean write, boolean canBeNull) {
		this.tag = tag;
		mContentPage = contentPage;
		if (!isInit) {
			init();
		}
		mSignature.setTag(tag);
		populateName(name, canBeNull);
		mSignatureContainer.setVisibility(View.VISIBLE);
		// 显示签名
		if (StringUtils.hasText(base64Text)) {
			try {
				byte[] imageByte = Base64.decode(base64Text, Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
				// decodeByteArray returns null for bytes that are not an image, and that null
				// bitmap is still set, leaving the image empty. Invalid Base64 throws instead and
				// is caught below.
				if (bitmap == null) {
					Toast.makeText(getContext(), "不规范的签名数据", Toast.LENGTH_SHORT).show();
				}
				mSignature.setImageBitmap(bitmap);
				// The stored Base64 is what the toggle code checks to tell whether a signature is
				// present.
				mSignature.setContentDescription(base64Text);
			} catch (Exception e) {
				Toast.makeText(getContext(), "不规范的签名数据", Toast.LENGTH_SHORT).show();
			}
		}
		if (write) {
			mProgressBar = (ProgressBar) findViewById(R.id.progress);
			mSignatureContainer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.buttonClick();
					}				
				}
			});
			mSignature.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.buttonClick();
					}
				}
			});
			mButton.setText(resourceText);
			setCenterLineHide(false);
			mButtonContainer.setVisibility(View.VISIBLE);
			// Appending "1" selects the handwritten-or-button hint; for example, "签名" becomes
			// "签名1" in getWarming.
			ChangePersonalInfo.showMsg(getWarming(resourceText + "1"), true, mWarming, getContext());
			// Toggle: a shown signature is cleared. Otherwise the cached signatureBase64 is shown.
			// With no cache, a fetch is posted and the button stays disabled, with the progress
			// bar visible, until OnSignatureTaskResult runs. The fetch path calls
			// contentPage.getFrom, so it needs a non-null page.
			mButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(contentPage!=null){
						contentPage.setmModify(true);
					}
					CharSequence cd = mSignature.getContentDescription();
					String sig = cd == null ? null : cd.toString();
					if (StringUtils.hasText(sig)) {
						mSignature.setImageBitmap(null);
						mSignature.setContentDescription("");
					} else {
						if (StringUtils.hasText(signatureBase64)) {
							try {
								byte[] imageByte = Base64.decode(signatureBase64, Base64.DEFAULT);
								Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
								if (bitmap == null) {
									Toast.makeText(getContext(), "不规范的签名数据", Toast.LENGTH_SHORT).show();
								}
								mSignature.setImageBitmap(bitmap);
								mSignature.setContentDescription(signatureBase64);
							} catch (Exception e) {
								Toast.makeText(getContext(), "不规范的签名数据", Toast.LENGTH_SHORT).show();
							}
						} else {
							mDaemonTaskHelper.postGetSignature("2", contentPage.getFrom());
							mButton.setEnabled(false);
							mProgressBar.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	}

	
	/**
	 * Same toggle as the populateImage button, callable from outside the row. It relies on
	 * populateImage having bound the views, and on mContentPage being set when a fetch is needed.
	 */
	public void signImage (){
		if (mContentPage != null) {
			mContentPage.setmModify(true);
		}
		CharSequence cd = mSignature.getContentDescription();
		String sig = cd == null ? null : cd.toString();
		if (StringUtils.hasText(sig)) {
			mSignature.setImageBitmap(null);
			mSignature.setContentDescription("");
		} else {
			if (StringUtils.hasText(signatureBase64)) {
				try {
					byte[] imageByte = Base64.decode(signatureBase64, Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
					if (bitmap == null) {
						Toast.makeText(getContext(), "不规范的签名数据", Toast.LENGTH_SHORT).show();
					}
					mSignature.setImageBitmap(bitmap);
					mSignature.setContentDescription(signatureBase64);
				} catch (Exception e) {
					Toast.makeText(getContext(), "不规范的签名数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				mDaemonTaskHelper.postGetSignature("2", mContentPage.getFrom());
				mButton.setEnabled(false);
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Click callback that ColumnView also uses. It carries no arguments.
	 */
	public interface ButtonClickListener{
		public void buttonClick();
	}
	/**
	 * true shows the bottom line; false sets it GONE so it takes no space.
	 */
	public void setLineHide(boolean visiable) {
		if (!isInit) {
			init();
		}
		if (visiable) {
			mLineBottom.setVisibility(View.VISIBLE);
		} else {
			mLineBottom.setVisibility(View.GONE);
		}
	}

	public void setCenterLineHide(boolean visiable) {
		if (!isInit) {
			init();
		}
		if (visiable) {
			mLineCenter.setVisibility(View.VISIBLE);
		} else {
			mLineCenter.setVisibility(View.GONE);
		}
	}

	/**
	 * Does not call init, so populate or init must run first or the fields are still null.
	 */
	public void setAlignRight() {
		mRTextValue.setGravity(Gravity.RIGHT);
		mSignatureContainer.setGravity(Gravity.CENTER);
	}

	public void setLineColor(int colorId) {
		if (!isInit) {
			init();
		}
		mLineLeft.setBackgroundResource(colorId);
		mLineRight.setBackgroundResource(colorId);
		mLineBottom.setBackgroundResource(colorId);
		mLineCenter.setBackgroundResource(colorId);
	}

	/**
	 * Shows the right-hand button. Tapping it passes from, flowinstanceId and columnId to
	 * OAHistoryRecord.handAction.
	 */
	public void setMoreDetailsListener(final String from,final String flowinstanceId,final String columnId){
		if (!isInit) {
			init();	
		}
		mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.btn_oa_otherdetail_selector));
		mRightButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OAHistoryRecord.handAction(getContext(), from, flowinstanceId, columnId);
			}
		});
	}

	
	/**
	 * Receives the signature fetch result. For every result code it re-enables the button and
	 * hides the progress bar, then shows the decoded signature or a toast. The context must be an
	 * Activity for the finishing check to cast.
	 */
	class OnSignatureTaskResult implements OADeamonTaskListener {

		@Override
		public void onResult(OADeamonTaskResult result) {
			// Skips all view updates once the activity is finishing.
			if (((Activity) getContext()).isFinishing()) {
				return;
			}
			mButton.setEnabled(true);
			mProgressBar.setVisibility(View.GONE);
			switch (result.getResultCode()) {
				case OADeamonTaskResult.TaskComplete:
					Signature signature = (Signature) result.getResult();
					if (signature != null) {
						// Cached even if decoding fails, so a later toggle reuses the same data
						// without another request.
						signatureBase64 = signature.getEncodeString();
						try {
							byte[] buffer = Base64.decode(signatureBase64, Base64.DEFAULT);
							Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
							if (bitmap == null) {
								Toast.makeText(getContext(), "不规范的签名数据", Toast.LENGTH_SHORT).show();
							}
							mSignature.setImageBitmap(bitmap);
							mSignature.setContentDescription(signatureBase64);
						} catch (Exception e) {
							Toast.makeText(getContext(), "不规范的签名数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getContext(), "获取签名为空", Toast.LENGTH_SHORT).show();
					}
					break;
				case OADeamonTaskResult.TaskError:
					Toast.makeText(getContext(), "获取签名出错:" + result.getE().getMessage(), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}

	}

	private OADataDaemonTaskHelper mDaemonTaskHelper;
    /**
     * Maps a resourceText key to its hint. "签名", "签名1" and "常用语" each have one; any other key
     * gives an empty string.
     */
    private String getWarming(String text){
    	return "签名".equals(text) ? "使用签名按键签名" : (
    					"签名1".equals(text) ? "使用手写签名或签名按键签名" : (
    							"常用语".equals(text) ? "可使用常用语" : ""));
    }
    
    /**
     * Error counterpart of getWarming, used when a required field loses focus while empty. Only
     * "签名" and "常用语" have messages.
     */
    private String getError(String text){
    	return "签名".equals(text) ? "签名必须填写" : (
					"常用语".equals(text) ? "常用语必须填写" : "");
    }

}
