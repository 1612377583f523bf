/* Stand-in for the Getui SDK's ResultEvent (the SDK cannot be had): the type and payload of an HTTP result. */
package com.igexin.push.extension.distribution.gbd.model;

public class ResultEvent {
    private final int type;
    private final Object payload;

    public ResultEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
