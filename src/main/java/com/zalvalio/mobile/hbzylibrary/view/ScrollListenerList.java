/*
 * Keeps scroll listeners in a list and calls them in the order they were added.
 */
package com.zalvalio.mobile.hbzylibrary.view;

import java.util.ArrayList;
import java.util.List;

public class ScrollListenerList {
    List listeners = new ArrayList();

    public void dispatchScroll(int l, int t, int oldl, int oldt) {
        if (listeners == null || listeners.size() == 0)
            return;
        for (int i = 0; i < listeners.size(); i++) {
            // Null entries are skipped; addListener accepts null and repeats, and a listener added
            // twice is called twice.
            if (listeners.get(i) != null)
                ((ScrollListener) listeners.get(i)).onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void addListener(ScrollListener listener) {
        listeners.add(listener);
    }
}
