package com.zaltavio.hebeizy.main;

/**
 * A unit of maintenance work that MaintainHelper runs.
 */
public interface Handle {

	public void excute();
}
