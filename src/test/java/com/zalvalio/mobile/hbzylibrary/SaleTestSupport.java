/*
 * Prepares each sales-analysis test against the stub servers. reset brings the servers up, empties
 * the static caches and selection state in AppConfig2 and the two analysis screens, and loads two
 * business names and two sale rows into AnalysisRoutes. start then builds and shows an activity,
 * and await pumps the main looper until a condition holds. Call reset before start, because the
 * activity reads this shared static state.
 */
package com.zalvalio.mobile.hbzylibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mobile.sales.soap.client.AppConfig2;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_market;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_pinpai;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.StandIns;
import stubs.server.analysis.AnalysisRoutes;

/** Brings up the stand-ins with fresh sales data and waits for the SOAP answers on the main looper. */
public final class SaleTestSupport {
    private SaleTestSupport() {
    }

    /** Stand-ins up, the client's shared caches emptied, two provinces and two brands on the server. */
    public static void reset() {
        // StandIns.start returns at once after its first call, so calling reset before every test
        // starts the servers only once.
        StandIns.start();
        AnalysisRoutes.clear();
        // These caches are static, so they outlive any single activity and would otherwise carry
        // one test's answers into the next.
        AppConfig2.listCache.clear();
        AppConfig2.dataCache.clear();
        AppConfig2.pageCache.clear();
        AppConfig2.saleListCache.clear();
        AppConfig2.selectedMap.clear();
        AppConfig2.selectedRows.clear();
        AppConfig2.selectedFlags.clear();
        AppConfig2.selectedItems.clear();
        // The scalar fields have no clear(), so they are set back by hand. Setting maxRetry here
        // each time keeps a test that changes it from affecting later tests.
        AppConfig2.selectedRange = -1;
        AppConfig2.failCount = 0;
        AppConfig2.maxRetry = 2;
        // The screens also keep their search-return flags and history in static fields, which
        // survive from one activity instance to the next.
        SaleAnaylse_market.returningFromSearch = 0;
        SaleAnaylse_market.historyByKey.clear();
        SaleAnaylse_market.historyByIndex.clear();
        SaleAnaylse_pinpai.fromSearch = 0;
        SaleAnaylse_pinpai.backStack.clear();
        SaleAnaylse_pinpai.secondBackStack.clear();
        AnalysisRoutes.addBusinessName("130100", "SJZ", "石家庄市", "1");
        AnalysisRoutes.addBusinessName("6901028", "YX", "玉溪(软)", "2");
        AnalysisRoutes.addSaleRow("0,000000", "0", null, "130000", "河北省",
                "120", "110", "-5", "130", "1500", "1400", "7.1", "1600", "900", "1800", "300", "0.8", "230", "2026-11-30");
        AnalysisRoutes.addSaleRow("0,000000", "0", null, "140000", "山西省",
                "80", "90", "-11", "85", "900", "950", "-5.2", "1000", "600", "1100", "200", "0.9", "210", "2026-11-30");
    }

    /**
     * setup() takes the activity through create, start, resume and visible. Any requests it sends
     * on start-up are already on their way when this returns, so use await to see their answers.
     */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, android.content.Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper until the condition holds (the SOAP calls answer on their own threads). */
    public static void await(BooleanSupplier done) {
        // There is a wall-clock limit of 15000 ms. Past it the test fails with "timed out" instead
        // of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            // Runs the tasks the SOAP threads have posted to the main looper so far. The sleep
            // below then gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever was queued after the condition turned true, so assertions see
        // a settled main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
