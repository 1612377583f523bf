/*
 * Holds the version check response: result and errormsg at the top, and a nested AppVersionBean
 * with the version string and download url. Each field stays null until a setter is called, so
 * getAppVersion gives null when the response had no appVersion.
 */
package com.zaltavio.hebeizy.work.entity;

/**
 * The latest version of the app the server offers, and where to download it.
 */
public class AppversionEntity {

    private String result;
    private String errormsg;
    private AppVersionBean appVersion;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public AppVersionBean getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersionBean appVersion) {
        this.appVersion = appVersion;
    }

    public static class AppVersionBean {
        /**
         * The version is kept as text; comparing it with the installed version is left to the
         * caller.
         */
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
