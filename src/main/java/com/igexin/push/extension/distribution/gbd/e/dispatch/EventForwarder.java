/*
 * Adapts result callbacks to the dispatcher: each non-null ResultEvent is passed, by type and
 * payload, to the static Dispatcher.dispatch along with the held dispatcher. Any other object is
 * ignored.
 */
package com.igexin.push.extension.distribution.gbd.e.dispatch;

import com.igexin.push.extension.distribution.gbd.model.ResultEvent;
import com.igexin.push.extension.distribution.gbd.http.ResultListener;

class EventForwarder implements ResultListener {

    final Dispatcher dispatcher;

    EventForwarder(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onEvent(Object event) {
        if (event != null && event instanceof ResultEvent) {
            ResultEvent re = (ResultEvent) event;
            Dispatcher.dispatch(dispatcher, re.getType(), re.getPayload());
        }
    }
}
