/*
 * Persists one LocalDataMeta's sync state and restores it from a given meta.
 */
package com.zaltavio.android.agents;

public interface LocalMetaDataStorage {

	public LocalDataMeta flushMetaData(LocalDataMeta meta);
	public LocalDataMeta restoreMetaData(LocalDataMeta dummy);
}
