/*
 * On each timer tick, starts a new named thread that calls doThreadThreadProcessing, which is
 * empty here and is the protected hook for subclasses.
 */
package com.zaltavio.hebeizy.deamon;

import java.util.TimerTask;

public class DefaultDeamonUpdateTask extends TimerTask {
    private Runnable threadUpdateProcessing = new Runnable() {
        public void run() {
            doThreadThreadProcessing();
        }
    };

    protected void doThreadThreadProcessing() {
    }

    public void run() {
        Thread taskThread = new Thread(null, threadUpdateProcessing,
                "SmartFrontUpates");
        taskThread.start();
    }

}
