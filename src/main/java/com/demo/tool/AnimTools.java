/*
 * Attaches 500 ms horizontal slide animations to a view: one slides it left by its own width, the
 * other slides it in from a given width to the left.
 */
package com.demo.tool;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * <p>
 * 动画工具
 *
 */

public class AnimTools {

	/**
	 * <p>
	 * 隐藏动画
	 * </p>
	 * 
	 * @param close
	 */
	public static void trarnHide(View close) {
		// getWidth is 0 until the view has been laid out, in which case this animation moves
		// nothing.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, -close.getWidth(), 0, 0);
		translateAnimation.setDuration(500);
		close.setAnimation(translateAnimation);

	}

	/**
	 * <p>
	 * 显示动画
	 * </p>
	 * 
	 * @param menu
	 * @param menuWidth
	 */
	public static void trarnShow(View menu , int menuWidth) {
		TranslateAnimation translateAnimation = new TranslateAnimation(-menuWidth, 0, 0, 0);
		translateAnimation.setDuration(500);
		menu.setAnimation(translateAnimation);
	}
}
