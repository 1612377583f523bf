/*
 * Image span that forwards a click and a long click to an optional ClickableSpanOnClickListener;
 * with none set, both do nothing.
 */
package com.zaltavio.hebeizy.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * chat消息输入框可点击的展示图片
 * 
 */
public class ChatPicClickableImageSpan extends ClickableImageSpan {
	ClickableSpanOnClickListener listener;

	public ChatPicClickableImageSpan(Drawable d) {
		super(d);
	}

	public ChatPicClickableImageSpan(Context context, Bitmap b) {
		super(context, b);
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.OnClick();
		}
	}

	@Override
	public void onLongClick(View view) {
		if (listener != null) {
			listener.OnLongClick();
		}
	}

	/**
	 * Replaces any earlier listener; null turns both callbacks off.
	 */
	public void setOnClickListener(ClickableSpanOnClickListener onClickListener) {
		listener = onClickListener;
	}

}
