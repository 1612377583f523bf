/*
 * Base server addresses that request URLs are built from; UpdateNameActivity appends
 * club/updateInfo to HTTP_ROOT.
 */
package com.zaltavio.hebeizy.group;

public interface IConfig {
    static final String HTTP_ROOT = "http://middleware.example:8090/hbmiddleware/appinterface/";
    static final String HTTP_PICTURE = "http://middleware.example:8090/hbmiddleware/";
    static final String HTTP_CLOUDDISK = "http://middleware.example:8092/clouddisk";
}
