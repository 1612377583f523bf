/* Stand-in for the Getui SDK's BaseTask (the SDK cannot be had): a unit of work run by the SDK's task loop. */
package com.igexin.base.core.task;

public abstract class BaseTask {
    public boolean done;

    public void onException(Exception e) {
    }
}
