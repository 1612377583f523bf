/*
 * Receives each OADeamonTaskResult produced by daemon requests.
 */
package com.zaltavio.hebeizy.deamon;

public interface OADeamonTaskListener{
	 void onResult(OADeamonTaskResult result);
}
