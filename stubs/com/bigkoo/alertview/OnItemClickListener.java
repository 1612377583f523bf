/*
 * Stand-in for com.bigkoo.alertview (AlertView library, not served by any registry): the listener
 * told which row of an AlertView was chosen. Written from the app's callers.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: the row chosen, counting the destructive rows first, then the others; -1 is cancel. */
    void onItemClick(Object o, int position);
}
