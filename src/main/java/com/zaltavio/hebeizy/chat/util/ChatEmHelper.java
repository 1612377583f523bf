/*
 * Prepares chat content for display. It strips PC font tags, replaces image tags with a text
 * marker, and loads picture thumbnails into list rows. It also parses file and voice content and
 * picks an icon per file category. Thumbnail loading uses the local copy when present, and
 * otherwise downloads it in the background. The ImageView tag guards against a recycled row
 * showing another message's picture.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.messagebody.NormalFileMessageBody;
import com.zaltavio.hebeizy.chat.messagebody.VoiceMessageBody;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.smack.ImChatMessagePicEntity;

import java.util.List;

/**
 * 聊天内容的显示转换：去掉PC端带来的字体设置、图片标记换成文字、图片/文件/语音内容的解析、文件类型图标
 */
public class ChatEmHelper {

	/** PC端消息里的字体设置标签 */
	private static final String FONT_TAG = "(?i)</?font[^>]*>";
	/** 混排消息里的图片标记 */
	private static final String PIC_TAG = "(?i)<img[^>]*>";

	/**
	 * 去掉消息中的字体设置，只留文字
	 */
	public static String subFrontSet(String text) {
		if (text == null) {
			return null;
		}
		// Removes opening and closing font tags in any letter case, keeping the text inside, e.g.
		// "<FONT color=red>hi</font>" → "hi".
		return text.replaceAll(FONT_TAG, "");
	}

	/**
	 * 会话列表与通知中，消息里的图片标记显示为 [图片]
	 */
	public static String convertConverPicStr(String text) {
		if (text == null) {
			return null;
		}
		// Each image tag in any case becomes the text marker, e.g. "a<img src=x>b" → "a[图片]b".
		return text.replaceAll(PIC_TAG, "[图片]");
	}

	/**
	 * 把消息文本转换为可显示的文字
	 */
	public static SpannableString convertNormalStringToSpannableString(Context context, String text,
			boolean isSmall) {
		// Fonts are stripped first, then image tags are replaced. A null text gives an empty
		// string rather than null.
		String display = convertConverPicStr(subFrontSet(text));
		return new SpannableString(display == null ? "" : display);
	}

	public static void setTextViewConvertNormalString(Context context, String text, TextView textView,
			int position) {
		textView.setText(convertNormalStringToSpannableString(context, text, false));
	}

	/**
	 * 显示一张服务器上的图片（缩略图）：本地已有时直接显示，否则下载后显示，失败时显示失败图
	 */
	public static void convertPicIdFromHistroySend(final Context context, final String picId,
			final ImageView imageView, final View clickView, final int position, final ChatMessage msg,
			final List<ImChatMessagePicEntity> pictures) {
		// A null or blank id goes straight to the failure image without any lookup or download.
		if (picId == null || picId.trim().length() == 0) {
			imageView.setImageResource(R.drawable.pic_recevie_fail);
			return;
		}
		final String thumbName = ChatPicHelper.getThumbNailPicName(picId.trim());
		// The tag records which thumbnail this view is waiting for. If the row is reused for
		// another message before the download ends, the tag changes and the callbacks leave the
		// view alone.
		imageView.setTag(thumbName);
		// A thumbnail already on local storage is shown right away, with no download.
		if (ChatPicHelper.isPicThumbNailExists(thumbName)) {
			showThumb(imageView, thumbName);
			return;
		}
		IMPicDownloadTask task = new IMPicDownloadTask(context,
				ChatPicHelper.getThumbNailPicRometeUrl(thumbName), thumbName, true);
		task.setOperationListener(new IMFileOperationCallback() {
			@Override
			public void onSuccess(String result) {
				// Applies the result only if the view still expects this thumbnail.
				if (thumbName.equals(imageView.getTag())) {
					showThumb(imageView, thumbName);
				}
			}

			@Override
			public void onError(String errorMsg) {
				if (thumbName.equals(imageView.getTag())) {
					imageView.setImageResource(R.drawable.pic_recevie_fail);
				}
			}

			@Override
			public void onPreExcute() {
			}

			@Override
			public void onProgress(int progress) {
			}
		});
		// Runs asynchronously. This method returns at once, and the image appears later in a
		// callback.
		task.execute();
	}

	private static void showThumb(ImageView imageView, String thumbName) {
		// A file that exists but cannot be decoded also shows the failure image.
		Bitmap bitmap = ChatPicHelper.getNailPicFromSdcd(thumbName);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.pic_recevie_fail);
		}
	}

	/** 文件消息的内容 */
	public static NormalFileMessageBody convertFileContent(ChatMessage msg) {
		// Parsing is delegated to ChatRecXmlParser on the raw message content. msg must not be
		// null.
		return ChatRecXmlParser.parseFileMessage(msg.getContent());
	}

	/** 语音消息的内容 */
	public static VoiceMessageBody convertVoiceContent(ChatMessage msg) {
		return ChatRecXmlParser.parseVoiceMessage(msg.getContent());
	}

	/**
	 * 文件类型（IMFileManager.getFileCategory）对应的图标
	 */
	public static int getFileLook(int category) {
		// Any category without a case here, including unknown values, gets the generic
		// unknown-file icon.
		switch (category) {
		case IMFileManager.FILE_TYPE_TEXT:
			return R.drawable.filelook_icon_txt;
		case IMFileManager.FILE_TYPE_DOC:
			return R.drawable.filelook_icon_doc;
		case IMFileManager.FILE_TYPE_PPT:
			return R.drawable.filelook_icon_ppt;
		case IMFileManager.FILE_TYPE_XLS:
			return R.drawable.filelook_icon_xls;
		case IMFileManager.FILE_TYPE_PDF:
			return R.drawable.filelook_icon_pdf;
		case IMFileManager.FILE_TYPE_IMAGE:
			return R.drawable.filelook_icon_image;
		case IMFileManager.FILE_TYPE_ZIP:
			return R.drawable.filelook_icon_zip;
		case IMFileManager.FILE_TYPE_APK:
			return R.drawable.filelook_icon_apk;
		case IMFileManager.FILE_TYPE_AUDIO:
			return R.drawable.filelook_icon_audio;
		case IMFileManager.FILE_TYPE_VIDEO:
			return R.drawable.filelook_icon_video;
		default:
			return R.drawable.filelook_icon_unknow;
		}
	}
}
