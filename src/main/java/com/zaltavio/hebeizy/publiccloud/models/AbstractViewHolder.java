/*
 * Only onFinish is public; onAnimate is protected, so whatever drives the animation must be a
 * subclass or sit in this package.
 */
package com.zaltavio.hebeizy.publiccloud.models;

/**
 * A holder of the calendar's rows that animates between collapsed (week) and expanded (month):
 * onAnimate is told the fraction done, onFinish the end.
 */
public abstract class AbstractViewHolder {

	public abstract void onFinish(boolean animate);

	protected abstract void onAnimate(float fraction);
}
