/*
 * Callback that receives the full path of a finished APK download from AutoUpdateApk and
 * DownloadAPKUtil.
 */
package com.zaltavio.hebeizy.update;

public interface InstallInterface {
    public void install(String downloadPath);
}
