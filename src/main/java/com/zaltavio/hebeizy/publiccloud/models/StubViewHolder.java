/*
 * A view holder whose finish and animation callbacks do nothing.
 */
package com.zaltavio.hebeizy.publiccloud.models;

/**
 * 空holder
 */
public class StubViewHolder extends AbstractViewHolder {

	@Override
	public void onFinish(boolean animate) {

	}

	@Override
	protected void onAnimate(float fraction) {
	}

}
