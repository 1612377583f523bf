/*
 * Stand-in for the Getui SDK's Dispatcher (the SDK cannot be had): hands a result's payload to the handler
 * registered for its type.
 */
package com.igexin.push.extension.distribution.gbd.e.dispatch;

import java.util.HashMap;
import java.util.Map;

public class Dispatcher {
    public interface Handler {
        void handle(Object payload);
    }

    private final Map<Integer, Handler> handlers = new HashMap<>();

    public void register(int type, Handler handler) {
        handlers.put(type, handler);
    }

    public static void dispatch(Dispatcher dispatcher, int type, Object payload) {
        Handler handler = dispatcher.handlers.get(type);
        if (handler != null) {
            handler.handle(payload);
        }
    }
}
