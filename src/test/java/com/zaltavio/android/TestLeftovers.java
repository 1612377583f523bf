package com.zaltavio.android;

import com.zaltavio.hebeizy.chat.ChatWorld;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubs.im.ImServer;
import stubs.server.analysis.AnalysisRoutes;
import stubs.server.attendance.AttendanceRoutes;
import stubs.server.clouddisk.CloudDiskRoutes;
import stubs.server.contacts.ContactRoutes;
import stubs.server.documents.DocumentRoutes;
import stubs.server.framework.FrameworkRoutes;
import stubs.server.statistics.StatisticsRoutes;

/**
 * All test classes share one JVM, and what a test leaves running (the services it made, the IM connection and its
 * reconnect thread, background tasks, the app's singletons with the logged session) or leaves in the stand-ins'
 * stores would reach the tests after it. Robolectric calls this before each test, as it sets the test's application
 * up (META-INF/services names it): it ends those and empties the stores, so that each test starts from the state it
 * sets up.
 */
public final class TestLeftovers implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            FrameworkTestSupport.endServices();
            ChatWorld.endIm();
            FrameworkTestSupport.awaitBackgroundWork();
            FrameworkTestSupport.newProcess();
        } catch (Exception e) {
            throw new IllegalStateException("ending what the last test left running", e);
        }
        AnalysisRoutes.clear();
        AttendanceRoutes.clear();
        CloudDiskRoutes.clear();
        ContactRoutes.clear();
        DocumentRoutes.clear();
        FrameworkRoutes.clear();
        StatisticsRoutes.clear();
        ImServer.clear();
    }
}
