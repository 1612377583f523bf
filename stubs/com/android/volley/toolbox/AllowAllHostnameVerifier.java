/*
 * Stand-in for the AllowAllHostnameVerifier of the Volley build the security SDK (RequestManager) was made
 * with; Maven Central's Volley 1.0.19 has none. Accepts every host name, as its name says.
 */
package com.android.volley.toolbox;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class AllowAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
