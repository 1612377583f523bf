/*
 * Declares one callback that answers true or false for a touch MotionEvent.
 */
package com.alrenex.whitepad;

import android.view.MotionEvent;

public interface TouchStopControl {
    boolean Needhandled(MotionEvent event);
}
