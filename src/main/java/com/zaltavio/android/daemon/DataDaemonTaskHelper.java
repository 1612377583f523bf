/*
 * Lets a client drive the background data-sync service: it posts or listens to data sync tasks for
 * a fixed set of data metas, and to attachment download tasks, and passes results to a
 * DataDaemonTaskListener. The service sends results as Messages to resultHandler, which unpacks
 * the serialized DataDaemonTaskResult and calls the listener. While no service reference is held,
 * requests are recorded as bits in lazyFlag, and attachment and id requests are also stored in
 * ordered sets. When a connection callback fires, it replays each flagged request and clears the
 * flag. Public entry points synchronize on the helper instance, and each pending set also has its
 * own lock.
 */
package com.zaltavio.android.daemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.zaltavio.android.agents.DataAttachmentMeta;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DataDaemonTaskHelper {
    /**
     * Receives each result decoded by convertMsgToTaskResultListener, on the thread whose Looper
     * backs resultHandler.
     */
    protected final DataDaemonTaskListener listener;
    /**
     * The application context, so keeping the helper alive does not keep an Activity alive.
     */
    protected final Context context;
    private ServiceConnectHelp mConnectHelp;
    /**
     * Passed with each post, listen, cancel and unListen call that takes a handler; its messages
     * are forwarded to the listener.
     */
    protected Handler resultHandler;
    /**
     * Null until a service reference is obtained; the public methods test it to choose between
     * calling now and queuing for replay.
     */
    private DataSyncDaemonTaskService dataSyncProvider;
    /**
     * Data metas given at construction, in insertion order with nulls dropped; the data sync,
     * listen and all-metas stop methods iterate this set.
     */
    private Set<LocalDataMeta> metaDatas;

    /**
     * Attachment requests recorded while disconnected; a LinkedHashSet keeps request order and
     * ignores an entry equal to one already queued. Each set stays null until its first queued
     * item and is reset to null after replay.
     */
    private Set<DataAttachmentMeta> lazyPostAttachmentsDownloads;
    private Set<DataAttachmentMeta> lazyListenAttachmentsDownloads;
    private Set<DataAttachmentMeta> lazyPostSyncDataWithId;
    private Set<DataAttachmentMeta> lazyListenSyncDataWithId;

    /**
     * One lock per pending set, so each set is filled and drained under its own monitor.
     */
    private Object lazyPostAttachmentsDownloadsLock = new Object();
    private Object lazyListenAttachmentsDownloadsLock = new Object();
    private Object lazyPostSyncDataWithIdLock = new Object();
    private Object lazyListenSyncDataWithIdLock = new Object();
    /**
     * Bit mask of requests made while disconnected; bits combine, e.g. postDataSyncTask then
     * postAttachDownloadTask gives 1 | 2 = 3, and both are replayed on connect.
     */
    private int lazyFlag;
    /**
     * Distinct powers of two, so each request kind occupies one bit of lazyFlag.
     */
    private static final int DATA_SYNC_LAZY = 1;
    private static final int ATTS_DOWN_LAZY = 2;
    private static final int DATA_LISTEN_LAZY = 4;
    private static final int ATTS_LISTEN_LAZY = 8;
    private static final int TASKS_LISTEN_LAZY = 16;
    private static final int DATA_SYNCWITHID_LAZY=32;
    private static final int  DATA_LISTENER_SYNCWITHID_LAZY=64;
    /**
     * Values for serviceConnectStatus.
     */
    private static final int SERVICE_CONNECT_CONNECTING = 1;
    private static final int SERVICE_CONNECT_CONNECTED = 2;
    private static final int SERVICE_CONNECT_UNCONNECTED = 3;
    private int serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;
    /**
     * Callbacks for the bindService request made in initDeamonTaskReactor.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Drops the reference and clears the pending bits, so later calls queue again from
            // scratch; already queued sets are left in place.
            synchronized (DataDaemonTaskHelper.this) {
                dataSyncProvider = null;
                serviceConnectStatus = SERVICE_CONNECT_UNCONNECTED;
                lazyFlag = 0;
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assigned before replay because each replayed do* method dereferences
            // dataSyncProvider.
            dataSyncProvider = ((DataSyncDaemonTaskService.LocalBinder) service)
                    .getService();

            synchronized (DataDaemonTaskHelper.this) {
                serviceConnectStatus = SERVICE_CONNECT_CONNECTED;
                // A data listen wins over a data sync through else-if, and the guards in
                // listenDataSyncTask and postDataSyncTask keep at most one of the two bits set.
                // E.g. postDataSyncTask, then listenDataSyncTask while disconnected, leaves
                // lazyFlag = 1, because 1 & (1 | 4) is nonzero; so only the sync is started.
                if ((lazyFlag & DATA_LISTEN_LAZY) != 0) {
                    doListenDataSyncTask();
                } else if ((lazyFlag & DATA_SYNC_LAZY) != 0) {
                    doStartDataSyncTask();
                }
                if ((lazyFlag & ATTS_LISTEN_LAZY) != 0) {
                    doLazyListenAttsDownTask();
                }
                if ((lazyFlag & ATTS_DOWN_LAZY) != 0) {
                    doLazyStartAttachDownloadTask();
                }
                if((lazyFlag&TASKS_LISTEN_LAZY)!=0){
                    doListenTasks();
                }
                if((lazyFlag&DATA_SYNCWITHID_LAZY)!=0){
                    doLazyStartDataSyncWithIdtask();
                }
                if((lazyFlag&DATA_LISTENER_SYNCWITHID_LAZY)!=0){
                    doLazyListenerDataSyncWithIdtask();
                }
                // Cleared after replay so a later reconnect does not repeat these requests.
                lazyFlag = 0;
            }
        }
    };

    /**
     * 按数据id提交同步任务，服务未连接时先暂存
     */
    public void postSyncDataWithIdTask(LocalDataMeta meta,String id){
        // Built before locking; only the queued path stores it, while the direct call passes meta
        // and id as given.
        DataAttachmentMeta metaDown =  meta.getAttachmentMetaData(id,"name");
        synchronized (this){
            if (dataSyncProvider != null) {
                dataSyncProvider.postSyncDataWithIdTask(meta, id, resultHandler);
            } else {
                // Locks are nested as helper instance first, then the set lock.
                synchronized (lazyPostSyncDataWithIdLock) {
                    if (lazyPostSyncDataWithId == null)
                        lazyPostSyncDataWithId = new LinkedHashSet<DataAttachmentMeta>();
                    lazyPostSyncDataWithId.add(metaDown);
                }
                if ((lazyFlag & DATA_SYNCWITHID_LAZY) == 0) {
                    lazyFlag |= DATA_SYNCWITHID_LAZY;
                }
            }
        }
    }

    /**
     * 按数据id登记同步侦听，仅在服务未连接时暂存
     */
    public void postListenerSyncDataWithIdTask(LocalDataMeta meta,String id){
        DataAttachmentMeta metaDown =  meta.getAttachmentMetaData(id,"name");
        synchronized (this){
            if (dataSyncProvider != null) {
            } else {
                synchronized (lazyListenSyncDataWithIdLock) {
                    if (lazyListenSyncDataWithId == null)
                        lazyListenSyncDataWithId = new LinkedHashSet<DataAttachmentMeta>();
                    lazyListenSyncDataWithId.add(metaDown);
                }
                if ((lazyFlag & DATA_LISTENER_SYNCWITHID_LAZY) == 0) {
                    lazyFlag |= DATA_LISTENER_SYNCWITHID_LAZY;
                }
            }
        }
    }

    protected void convertMsgToTaskResultListener(Message msg) {
        // The result travels as a Serializable in the message's data Bundle under the key
        // "__rlt__"; a message without it yields null, which is passed to the listener unchanged.
        DataDaemonTaskResult result = ((DataDaemonTaskResult) msg.getData().getSerializable("__rlt__"));
        listener.onResult(result);
    }


    protected void doLazyListenerDataSyncWithIdtask() {
        synchronized (lazyListenSyncDataWithIdLock) {
            if (lazyListenSyncDataWithId != null) {
                Iterator<DataAttachmentMeta> mIter = lazyListenSyncDataWithId.iterator();
                while (mIter.hasNext()) {
                    DataAttachmentMeta meta = mIter.next();
                }
            }
            // Reset under the lock so the next queued request starts a new set.
            lazyListenSyncDataWithId = null;
        }
    }

    /**
     * 处理暂存的按id同步任务
     */
    protected void doLazyStartDataSyncWithIdtask() {
        synchronized (lazyPostSyncDataWithIdLock) {
            if (lazyPostSyncDataWithId != null) {
                Iterator<DataAttachmentMeta> mIter = lazyPostSyncDataWithId.iterator();
                while (mIter.hasNext()) {
                    DataAttachmentMeta meta = mIter.next();
                }
            }
            // Reset under the lock so the next queued request starts a new set.
            lazyPostSyncDataWithId = null;
        }
    }

    /**
     * Binds to DataSyncDaemonTaskService with BIND_AUTO_CREATE, which creates the service if it is
     * not running; the outcome arrives through mConnection.
     */
    private void initDeamonTaskReactor() {
        Intent intent = new Intent(context, DataSyncDaemonTaskService.class);
        boolean result = context.bindService(intent, mConnection,
                Context.BIND_AUTO_CREATE);
        String msg = "数据后台同步服务未能启动，程序可能出现异常。";
        // bindService returns false when the service cannot be bound; that case is logged with an
        // IllegalStateException and the status is left as it was.
        if (!result) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG);
            LogUtils.error(msg,new IllegalStateException(msg));
        } else
            synchronized (this) {
                // Moves to CONNECTING only after a successful bind request; onServiceConnected
                // later sets CONNECTED.
                serviceConnectStatus = SERVICE_CONNECT_CONNECTING;
            }
    }

    /**
     * Registers resultHandler for each construction meta in insertion order; callers must already
     * hold a non-null dataSyncProvider.
     */
    private void doListenDataSyncTask() {
        Iterator<LocalDataMeta> mIter = metaDatas.iterator();
        while (mIter.hasNext()) {
            LocalDataMeta mData = mIter.next();
            dataSyncProvider.listenDataSyncTask(mData, resultHandler);
        }

    }


    /**
     * Replays queued listen requests by unpacking each stored meta into its data meta, identity
     * and attachment name, then drops the set.
     */
    private void doLazyListenAttsDownTask() {
        synchronized (lazyListenAttachmentsDownloadsLock) {
            if (lazyListenAttachmentsDownloads != null) {
                Iterator<DataAttachmentMeta> mIter = lazyListenAttachmentsDownloads
                        .iterator();
                while (mIter.hasNext()) {
                    DataAttachmentMeta metaDown = mIter.next();
                    dataSyncProvider.listenAttachmentDownloadTask(
                            metaDown.getMetaData(), metaDown.getDataIdentity(),
                            metaDown.getAttachment(), resultHandler);
                }
            }
            lazyListenAttachmentsDownloads = null;
        }
    }

    private void doStartDataSyncTask() {
        // Copied into a list because a LinkedHashSet cannot be sorted; Collections.sort uses
        // LocalDataMeta's natural ordering, so sync tasks are posted in that order, not
        // construction order.
        ArrayList<LocalDataMeta> metaList = new ArrayList<LocalDataMeta>(metaDatas);
        Collections.sort(metaList);
        Iterator<LocalDataMeta> mIter = metaList.iterator();
        while (mIter.hasNext()) {
            LocalDataMeta mData = mIter.next();
            dataSyncProvider.postDataSyncTask(mData, resultHandler);

        }
    }

    private void doListenTasks() {
        dataSyncProvider.listenTasks(resultHandler);
    }

    public DataDaemonTaskHelper(Context context, LocalDataMeta[] metaDatas,
                                DataDaemonTaskListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.metaDatas = new LinkedHashSet<LocalDataMeta>();
        if (metaDatas != null)
            for (int i = 0; i < metaDatas.length; i++) {
                LocalDataMeta metaData = metaDatas[i];
                if (metaData != null)
                    this.metaDatas.add(metaData);
            }
        // Handler() without a Looper binds to the constructing thread's Looper, so the helper must
        // be built on a thread that has one, and listener calls run there.
        resultHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                convertMsgToTaskResultListener(msg);
            }
        };
        // This helper receives the context argument as passed, not the application context stored
        // above.
        mConnectHelp = new ServiceConnectHelp(context) {
            @Override
            protected void onServiceConnect() {
                // Replays in the same order as mConnection: a data listen or else a data sync,
                // then attachment listens, attachment downloads and task listening, before
                // lazyFlag is cleared.
                dataSyncProvider = mConnectHelp.getService();
                if ((lazyFlag & DATA_LISTEN_LAZY) != 0) {
                    doListenDataSyncTask();
                } else if ((lazyFlag & DATA_SYNC_LAZY) != 0) {
                    doStartDataSyncTask();
                }
                if ((lazyFlag & ATTS_LISTEN_LAZY) != 0) {
                    doLazyListenAttsDownTask();
                }
                if ((lazyFlag & ATTS_DOWN_LAZY) != 0) {
                    doLazyStartAttachDownloadTask();
                }
                if ((lazyFlag & TASKS_LISTEN_LAZY) != 0) {
                    doListenTasks();
                }
                if ((lazyFlag & DATA_SYNCWITHID_LAZY) != 0) {
                }
                if ((lazyFlag & DATA_LISTENER_SYNCWITHID_LAZY) != 0) {
                }
                lazyFlag = 0;
            }
        };
        // If no service reference is available yet, calls are queued until onServiceConnect runs.
        dataSyncProvider = mConnectHelp.getService();
    }

    public DataDaemonTaskHelper(Context context, LocalDataMeta metaData,
                                DataDaemonTaskListener listener) {
        // Wraps the single meta; a null meta yields a helper with an empty set.
        this(context, new LocalDataMeta[]{metaData}, listener);
    }

    /**
     * 与service断开连接，会维持原状态
     */
    public void detachTasks() {
        // Only listening is removed; posted tasks keep running in the service, so a later listen
        // call can attach again.
        unListenAll();
    }

    /**
     * Replays queued downloads in request order, then drops the set.
     */
    private void doLazyStartAttachDownloadTask() {
        synchronized (lazyPostAttachmentsDownloadsLock) {
            if (lazyPostAttachmentsDownloads != null) {
                Iterator<DataAttachmentMeta> mIter = lazyPostAttachmentsDownloads
                        .iterator();
                while (mIter.hasNext()) {
                    DataAttachmentMeta metaDown = mIter.next();
                    dataSyncProvider.postAttachmentDownloadTask(
                            metaDown.getMetaData(), metaDown.getDataIdentity(),
                            metaDown.getAttachment(), resultHandler);
                }
            }
            lazyPostAttachmentsDownloads = null;
        }
    }

    public void listenDataSyncTask() {
        synchronized (this) {
            if (dataSyncProvider != null) {
                doListenDataSyncTask();
            } else if ((lazyFlag & (DATA_SYNC_LAZY | DATA_LISTEN_LAZY)) == 0) {
                lazyFlag |= DATA_LISTEN_LAZY;
            }
        }
    }

    public void listenAttachDownloadTask(LocalDataMeta metaData,
                                         String dataIdentity, String attName) {
        synchronized (this) {
            if (dataSyncProvider != null) {
                dataSyncProvider.listenAttachmentDownloadTask(metaData,
                        dataIdentity, attName, resultHandler);
            } else {
                synchronized (lazyListenAttachmentsDownloadsLock) {
                    if (lazyListenAttachmentsDownloads == null)
                        lazyListenAttachmentsDownloads = new LinkedHashSet<DataAttachmentMeta>();
                    // Stored as one DataAttachmentMeta so the replay can unpack the meta, identity
                    // and name again.
                    lazyListenAttachmentsDownloads.add(metaData
                            .getAttachmentMetaData(dataIdentity, attName));
                }
                if ((lazyFlag & ATTS_LISTEN_LAZY) == 0) {
                    lazyFlag |= ATTS_LISTEN_LAZY;
                    if (serviceConnectStatus == SERVICE_CONNECT_UNCONNECTED) {
                    }
                }
            }
        }
    }

    /**
     * 开启附件下载任务
     */
    public void postAttachDownloadTask(LocalDataMeta metaData,
                                       String dataIdentity, String attName) {
        // Its fields, not the raw arguments, are sent, so the direct and queued paths pass the
        // same values.
        DataAttachmentMeta metaDown = metaData.getAttachmentMetaData(
                dataIdentity, attName);
        synchronized (this) {
            if (dataSyncProvider != null) {
                dataSyncProvider.postAttachmentDownloadTask(
                        metaDown.getMetaData(), metaDown.getDataIdentity(),
                        metaDown.getAttachment(), resultHandler);
            } else {
                synchronized (lazyPostAttachmentsDownloadsLock) {
                    if (lazyPostAttachmentsDownloads == null)
                        lazyPostAttachmentsDownloads = new LinkedHashSet<DataAttachmentMeta>();
                    lazyPostAttachmentsDownloads.add(metaDown);
                }
                if ((lazyFlag & ATTS_DOWN_LAZY) == 0) {
                    lazyFlag |= ATTS_DOWN_LAZY;
                    if (serviceConnectStatus == SERVICE_CONNECT_UNCONNECTED) {
                    }
                }
            }
        }
    }

    public void postDataSyncTask() {
        synchronized (this) {
            if (dataSyncProvider != null) {
                doStartDataSyncTask();
            } else if ((lazyFlag & (DATA_SYNC_LAZY | DATA_LISTEN_LAZY)) == 0) {
                lazyFlag |= DATA_SYNC_LAZY;
                if (serviceConnectStatus == SERVICE_CONNECT_UNCONNECTED) {
                }
            }
        }
    }

    /**
     * 停止侦听 附件下载任务，已完成的不受影响，某此附件已经完成或出错，也不受此影响。
     */
    protected void unListenAttachDownloadTask(LocalDataMeta metaData,
                                              String dataIdentity, String attName) {
        // Checks through Assert.isTrue that metaData was given at construction; while disconnected
        // nothing is queued, so the call has no effect.
        Assert.isTrue(metaDatas.contains(metaData));
        synchronized (this) {
            if (dataSyncProvider != null) {
                // Passing resultHandler separates these unListen calls from the stop methods,
                // which cancel without a handler.
                dataSyncProvider.cancelAttachmentDownloadTask(metaData,
                        dataIdentity, attName, resultHandler);
            }
        }
    }

    protected void unListenAttachDownloadTask(LocalDataMeta metaData,
                                              String dataIdentity) {
        Assert.isTrue(metaDatas.contains(metaData));
        synchronized (this) {
            if (dataSyncProvider != null) {
                dataSyncProvider.cancelAttachmentDownloadTask(metaData,
                        dataIdentity, resultHandler);
            }
        }
    }

    protected void unListenAttachDownloadTasks(LocalDataMeta metaData) {
        Assert.isTrue(metaDatas.contains(metaData));
        synchronized (this) {
            if (dataSyncProvider != null) {
                dataSyncProvider.cancelAttachmentDownloadTask(metaData,
                        resultHandler);
            }
        }
    }

    protected void unListenAttachDownloadTasks() {
        synchronized (this) {
            if (dataSyncProvider != null) {
                // Covers every construction meta; nothing happens while disconnected.
                Iterator<LocalDataMeta> mIter = metaDatas.iterator();
                while (mIter.hasNext()) {
                    dataSyncProvider.cancelAttachmentDownloadTask(
                            mIter.next(), resultHandler);
                }
            }
        }
    }

    /**
     * 取消下载某附件的下载工作，既从任务队列中删除下载任务，但是如果任务开始或完成任务都不能取消。
     */
    public void stopAttachDownloadTask(LocalDataMeta metaData,
                                       String dataIdentity, String attName) {
        synchronized (this) {
            if (dataSyncProvider != null) {
                // No handler is passed; per the comment above, this removes the queued task
                // itself.
                dataSyncProvider.cancelAttachmentDownloadTask(metaData,
                        dataIdentity, attName);
            }
        }
    }

    /**
     * 取消指定数据下载所有附件的下载工作，既从任务队列中删除下载任务，但是如果任务开始或完成任务都不能取消。
     */
    public void stopAttachDownloadTasks(LocalDataMeta metaData,
                                        String dataIdentity) {
        synchronized (this) {
            if (dataSyncProvider != null) {
                dataSyncProvider.cancelAttachmentDownloadTask(metaData,
                        dataIdentity);
            }
        }
    }

    /**
     * 取消指定数据下载所有附件的下载工作，既从任务队列中删除下载任务，但是如果任务开始或完成任务都不能取消。
     */
    public void stopAttachDownloadTasks(LocalDataMeta metaData) {
        synchronized (this) {
            if (dataSyncProvider != null) {
                dataSyncProvider.cancelAttachmentDownloadTask(metaData);
            }
        }
    }

    /**
     * 取消所有附件下载，既从任务队列中删除下载任务，但是如果任务开始或完成任务都不能取消。
     */
    protected void stopAttachDownloadTasks() {
        synchronized (this) {
            if (dataSyncProvider != null) {
                // Cancels for every construction meta; nothing happens while disconnected.
                Iterator<LocalDataMeta> mIter = metaDatas.iterator();
                while (mIter.hasNext()) {
                    dataSyncProvider.cancelAttachmentDownloadTask(
                            mIter.next());
                }
            }
        }
    }

    /**
     * 取消数据同步侦听工作。
     */
    public void unListenDataSyncTask() {
        synchronized (this) {
            if (dataSyncProvider != null) {
                // Detaches resultHandler from each meta's data sync; the sync itself is not
                // cancelled.
                Iterator<LocalDataMeta> mIter = metaDatas.iterator();
                while (mIter.hasNext()) {
                    dataSyncProvider.cancelDataSyncTask(mIter.next(), resultHandler);
                }
            }
        }
    }

    /**
     * 停止数据同步任务
     */
    public void stopDataSyncTask() {
        synchronized (this) {
            if (dataSyncProvider != null) {
                // Cancels each meta's data sync without a handler, unlike unListenDataSyncTask.
                Iterator<LocalDataMeta> mIter = metaDatas.iterator();
                while (mIter.hasNext()) {
                    dataSyncProvider.cancelDataSyncTask(mIter.next());
                }
            }
        }
    }

    /**
     * 取消与之相关当前提供的服务的任务的侦听
     */
    public void unListenAll() {
        // Removes data sync listening, then attachment listening for every meta, then general task
        // listening; each step is skipped while disconnected.
        unListenDataSyncTask();
        unListenAttachDownloadTasks();
        unListenDeamonTasks();
    }

    public void unListenDeamonTasks() {
        synchronized (this) {
            if (dataSyncProvider != null) {
                dataSyncProvider.unListenTask(resultHandler);
            }
        }
    }

    public void listenDeamonTasks() {
        synchronized (this) {
            if (dataSyncProvider != null) {
                doListenTasks();
            } else if ((lazyFlag & TASKS_LISTEN_LAZY) == 0) {
                lazyFlag |= TASKS_LISTEN_LAZY;
                if (serviceConnectStatus == SERVICE_CONNECT_UNCONNECTED) {
                }
            }
        }
    }

    /**
     * 停止与之关联的所有同步功能
     */
    public void stopAll() {
        // Cancels tasks but leaves this helper's listening in place.
        stopDataSyncTask();
        stopAttachDownloadTasks();
    }
}
