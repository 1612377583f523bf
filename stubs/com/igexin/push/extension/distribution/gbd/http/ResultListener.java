/* Stand-in for the Getui SDK's ResultListener (the SDK cannot be had): told each result of an HttpTask. */
package com.igexin.push.extension.distribution.gbd.http;

public interface ResultListener {
    void onEvent(Object event);
}
