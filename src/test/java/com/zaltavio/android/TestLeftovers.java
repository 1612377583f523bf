/*
 * Before each test, ends everything the previous test left running, in an order where each step
 * relies on the steps before it.
 */
package com.zaltavio.android;

import com.zaltavio.android.uis.BaseActivity;
import com.zaltavio.hebeizy.chat.ChatWorld;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubs.im.ImServer;

/**
 * All test classes share one JVM, and what a test leaves running (its screens, the services it made, the IM
 * connection and its reconnect thread, background tasks, the app's singletons with the logged session) would reach
 * the tests after it. Robolectric calls this before each test, as it sets the test's application up
 * (META-INF/services names it): it ends those, the IM stand-in's sessions with them, so that each test starts from
 * the state it sets up. Each test empties the other stand-ins' stores it uses: the app's database outlives a test
 * and keeps their data versions.
 */
public final class TestLeftovers implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            BaseActivity.finishAllActivity(); // what their threads answer later finds them finishing
            FrameworkTestSupport.endServices();
            ChatWorld.endIm();
            // The wait comes only after screens, services and IM are ended, so their threads can
            // stop instead of holding the wait to its limit.
            FrameworkTestSupport.awaitBackgroundWork();
            // Draining comes after the wait, so that what those threads posted last is already
            // queued.
            FrameworkTestSupport.runLeftWork();
            // Singletons are reset last, once the threads that could use or rebuild them have
            // stopped.
            FrameworkTestSupport.newProcess();
        } catch (Exception e) {
            throw new IllegalStateException("ending what the last test left running", e);
        }
        // This sits outside the try, so it runs only when every step above succeeded; otherwise
        // the test's setup fails first.
        ImServer.clear();
    }
}
