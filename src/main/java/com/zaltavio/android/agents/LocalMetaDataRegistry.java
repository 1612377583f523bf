/*
 * A lookup of registered local data sets, by listing them or finding one by its data code.
 */
package com.zaltavio.android.agents;

import java.util.List;

public interface LocalMetaDataRegistry {
	/**
	 * 获取本地数据登记信息
	 */
	public List<LocalDataMeta> getMetaDatas();
	/**
	 * 查看是否登记
	 */
	public boolean hasMetaData(String dataCode);
	/**
	 * 获取本地数据登记信息
	 */
	public LocalDataMeta getMetaData(String dataCode);
}
