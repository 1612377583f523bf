/*
 * Handle that clears stored content and reports its current and deleted sizes.
 */
package com.zaltavio.hebeizy.deamon.maintain;

import com.zaltavio.hebeizy.main.Handle;

/**
 * Class description :
 * 清理所有内容的handle
 * 
 */
public interface ClearSpaceHandle extends Handle{

	public long getSize();
	
	public long getDeleteSize();
	
}
