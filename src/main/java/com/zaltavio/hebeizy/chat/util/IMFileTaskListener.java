/*
 * Single-method listener that receives each IMFileTaskResult a file download produces.
 */
package com.zaltavio.hebeizy.chat.util;

public interface IMFileTaskListener {
    public void onRsult(IMFileTaskResult fileTaskResult);
}
