/*
 * Keeps a static registry of named ClearSpaceHandle objects and runs their clearing on background
 * threads, either for all of them or for one by name. A request for a task that is already running
 * only adds its listener to that task's list. The worker reports progress through clear and the
 * final result through endClear. When it finishes it removes the task entry under the class lock,
 * so a later request starts a fresh run.
 */
package com.zaltavio.hebeizy.deamon.maintain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * Class description : 管理手机存储空间的类，可以添加清理的对象，调用对象的清理方法以及显示清理后的存储空间的大小
 * 
 */

public final class MaintainHelper {
	
	private static final String CLEARALL = "clearall";
	
	/**
	 * addHandle keeps the first handle registered for a name.
	 */
	private static ConcurrentHashMap<String, ClearSpaceHandle> handles = new ConcurrentHashMap<>();
	
	/**
	 * Pending listeners keyed by task name; a second request for a running task only joins the
	 * list, so one clear serves all callers. This plain map is read and changed from both callers
	 * and worker threads, always under the class lock.
	 */
	private static Map<String, List<MaintainListener>> taskMaps = new HashMap<>();
	
	/**
	 * Each field holds the most recently started worker; a newer request overwrites it while older
	 * workers keep running.
	 */
	private static Thread clearAllThread , clearSingleThread;
	
	public static synchronized void clearSpace(MaintainListener listener){
		if(taskMaps.containsKey(CLEARALL)) {
			taskMaps.get(CLEARALL).add(listener);
		} else {
			List<MaintainListener> list = new ArrayList<>();
			list.add(listener);
			taskMaps.put(CLEARALL, list);
			// The key set is a live view, so handles added while the worker runs may or may not be
			// visited.
			final Set<String> keySet = handles.keySet();
			clearAllThread = new Thread(new Runnable() {
				@Override
				public void run() {
					long beforeSize = 0  , endSize = 0;
					for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
						String handleName = iterator.next();
						ClearSpaceHandle handle = handles.get(handleName);
						// The before size is summed even when no handle is found, in which case
						// getSize adds 0.
						beforeSize += getSize(handleName);
						if(handle != null){
							handle.excute();
							endSize += getSize(handleName);
							List<MaintainListener> listeners;
							synchronized (MaintainHelper.class) {
								// Copied under the lock so that callers joining mid-run do not
								// change the list being iterated; a joiner is reported to from the
								// next handle on.
								listeners = new ArrayList<>(taskMaps.get(CLEARALL));
							}
							for(MaintainListener listener2 : listeners) {
								listener2.clear(handleName, getSize(handleName));
							}
						}
					}
					List<MaintainListener> endListeners;
					synchronized (MaintainHelper.class) {
						endListeners = taskMaps.remove(CLEARALL);
					}
					for(MaintainListener listener2 : endListeners) {
						// Success means the total size dropped; e.g. 500 before and 200 after
						// gives true, and no change gives false.
						listener2.endClear(beforeSize - endSize > 0 ? true : false);
					}
				}
			});
			clearAllThread.start();
		}
	}
	
	public static synchronized void clearSpace(final String handleName, MaintainListener listener){
		if(taskMaps.containsKey(handleName)) {
			taskMaps.get(handleName).add(listener);
		} else {
			List<MaintainListener> list = new ArrayList<>();
			list.add(listener);
			taskMaps.put(handleName, list);
			clearSingleThread = new Thread(new Runnable() {
				@Override
				public void run() {
					long beforeSize = getSize(handleName);
					ClearSpaceHandle handle = handles.get(handleName);
					if(handle != null){
						handle.excute();
						long endSize = getSize(handleName);
						List<MaintainListener> endListeners;
						synchronized (MaintainHelper.class) {
							endListeners = taskMaps.remove(handleName);
						}
						for(MaintainListener listener2 : endListeners) {
							listener2.clear(handleName, endSize);
							// Each listener gets the new size and then the result; e.g. 80 before
							// and 80 after reports false.
							listener2.endClear(beforeSize - endSize > 0 ? true : false);
						}
					}
				}
			});
			clearSingleThread.start();
		}
	}
	
	/**
	 * A second call with a name already registered has no effect.
	 */
	public static void addHandle(String HandleName , ClearSpaceHandle handle){
		if(!handles.containsKey(HandleName)){
			handles.put(HandleName, handle);
		}
	}
	
	/**
	 * Returns 0 when no handles are registered.
	 */
	public static long getSize(){
		long size = 0;
		Set<String> keySet = handles.keySet();
		for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
			String handleName = iterator.next();
			ClearSpaceHandle handle = handles.get(handleName);
			if(handle != null ){
				size +=  handle.getSize();
			}
		}
		return size;
		
	}
	
	public static long getSize(String handleName){
		ClearSpaceHandle handle = handles.get(handleName);
		if(handle != null ){
			return handle.getSize();
		}
		return 0;
	}
	
	public static long getDeleteSize(String handleName){
		ClearSpaceHandle handle = handles.get(handleName);
		if(handle != null ){
			return handle.getDeleteSize();
		}
		return 0;
	}
	
	/**
	 * 是否有一个名称对应的handle
	 */
	public static boolean isSet(String handleName) {
		return handles.containsKey(handleName);
	}
	
	public interface MaintainListener{
		
		public void clear(String name,long newSize);
		
		public void endClear(boolean isSuccess);
	}

}
