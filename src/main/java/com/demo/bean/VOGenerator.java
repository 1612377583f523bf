/*
 * Contract for beans that turn themselves into a ViewItemVO for a module.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;

public interface VOGenerator {

	public ViewItemVO genViewItem(String module_id);
	
}
