/*
 * An ImageSpan that subclasses must give a click and a long-click action.
 */
package com.zaltavio.hebeizy.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 文本中可点击、可长按的图片
 */
public abstract class ClickableImageSpan extends ImageSpan {

	public ClickableImageSpan(Drawable d) {
		super(d);
	}

	public ClickableImageSpan(Context context, Bitmap b) {
		super(context, b);
	}

	/**
	 * Both actions are abstract, so every concrete span has to handle both click and long click.
	 */
	public abstract void onClick(View view);

	public abstract void onLongClick(View view);
}
