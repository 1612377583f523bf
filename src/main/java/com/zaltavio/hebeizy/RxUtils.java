/*
 * Wraps RxJava 1 Observables to run a callback with a single input value on the io scheduler, on
 * the Android main thread, or on both in turn. Each helper emits the input once with
 * Observable.just and returns the Subscription, so callers can unsubscribe and stop any step not
 * yet delivered. The two nested interfaces are the callback shapes the helpers accept.
 */
package com.zaltavio.hebeizy;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class RxUtils {


    /**
     * The background task runs on an io thread, and its result goes to the UI task on the main
     * thread. No error action is given, so an exception from either task goes to RxJava's default
     * error handling, not back to the caller.
     */
    public static <INPUT, OUTPUT> Subscription runAsyncTask(INPUT inputData, final IBackgroundTask<INPUT, OUTPUT> backgroundTask, final IUiTask<OUTPUT> uiTask) {
        return Observable.just(inputData)
                .subscribeOn(Schedulers.io())
                .map(new Func1<INPUT, OUTPUT>() {
                    @Override
                    public OUTPUT call(INPUT input) {
                        return backgroundTask.runInBackground(input);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OUTPUT>() {
                    @Override
                    public void call(OUTPUT output) {
                        uiTask.runOnUiThread(output);
                    }
                });
    }

    /**
     * Runs the task on an io thread and drops whatever it returns.
     */
    public static <INPUT> Subscription runInBackground(INPUT inputData, final IBackgroundTask<INPUT, Object> backgroundTask) {
        return Observable.just(inputData)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<INPUT>() {
                    @Override
                    public void call(INPUT input) {
                        backgroundTask.runInBackground(input);
                    }
                });

    }

    /**
     * Supplies 0 as the input for tasks that take none.
     */
    public static Subscription runInBackground(final IBackgroundTask<Integer, Object> backgroundTask) {
        return runInBackground(0, backgroundTask);
    }

    /**
     * Subscribing on the main-thread scheduler posts the work there, so the task runs
     * asynchronously even when called from the main thread.
     */
    public static <INPUT> Subscription runOnUiThread(INPUT inputData, final IUiTask<INPUT> uiTask) {
        return Observable.just(inputData)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<INPUT>() {
                    @Override
                    public void call(INPUT input) {
                        uiTask.runOnUiThread(input);
                    }
                });
    }

    public static Subscription runOnUiThread(final IUiTask<Integer> uiTask) {
        return runOnUiThread(0, uiTask);
    }

    public interface IBackgroundTask<INPUT, OUTPUT> {
        OUTPUT runInBackground(INPUT input);
    }

    public interface IUiTask<INPUT> {
        void runOnUiThread(INPUT input);
    }
}
