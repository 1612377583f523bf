package com.zaltavio.android.daemon;

import android.os.Handler;

import com.zaltavio.android.agents.LocalDataMeta;

/**
 * 附件下载服务提供接口，用于提交、监听、取消一项或多项附件下载任务。
 * <p/>
 * 使用{@link AttachmentDownloadListener}来监听附件下载任务的执行情况，
 * {@code 没有任务需要监听}，{@code 开始下载附件}，
 * {@code 取消下载附件}，{@code 完成下载附件}，
 * {@code 发生错误}，{@code 进度变化}等情况。
 * <p/>
 * 关于此接口，定义了两种模式。
 * <ol>
 *      <li>将监听器本身以Message的形式投递给Provider,以及
 *      Provider提供的一种以Message形式支持的形式，</li>
 *      <li>另一种就是设置回调接口的方式。<strong>用这种模式时，请注意注销监听</strong></li>
 * </ol>
 *
 * @see AttachmentDownloadListener
 */
public interface AttachDownloadProvider {

    /**
     * These are key names that callers and the provider use for listener data in Message exchange.
     */
    String LISTENER_ATTACHS = "__ats__";
    String LISTENER_DATAID = "__did__";

    /**
     * These keys work alongside the listener keys above but are used for the any-data case.
     */
    String ANYDATA_ATTS = "__any_data_atts__";
    String ANYDATA_ID = "__any_data_id__";

    /**
     * 监听所有附件下载任务。
     * 有任务需要监听就回调{@link AttachmentDownloadListener#onAttachmentDownloadTasking(LocalDataMeta)}，
     * 没有就回调{@link AttachmentDownloadListener#onNoTaskListen(LocalDataMeta)}。
     * <strong>
     * 此种监听方式，必须要在界面关闭的时候注销监听，否则会造成界面的内存泄露。
     * 请用{@link #cancelAttachmentDownloadTask(LocalDataMeta, String)}来注销监听。
     * </strong>
     *
     * @param metaData 附件所属领域
     * @return 地址。
     */
    Handler listenAttachmentDownloadTask(LocalDataMeta metaData,
                                         AttachmentDownloadListener listener);

    /**
     * 以任务监听器监听所有附件下载任务。
     *
     * @param metaData 附件所属领域
     * @param listener 监听实例
     * @return 地址。
     */
    Handler listenAttachmentDownloadTask(LocalDataMeta metaData, DataDaemonTaskListener listener);

    /**
     * 监听所有附件下载任务。
     * 有任务需要监听就回调{@link AttachmentDownloadListener#onAttachmentDownloadTasking(LocalDataMeta)}，
     * 没有就回调{@link AttachmentDownloadListener#onNoTaskListen(LocalDataMeta)}。
     *
     * @param metaData 附件所属领域
     * @param listener 监听实例
     */
    void listenAttachmentDownloadTask(LocalDataMeta metaData, Handler listener);

    /**
     * 监听此数据项所有附件的下载。没有监听就回调{@link AttachmentDownloadListener#onNoTaskListen(LocalDataMeta)}。
     * 关于监听时机，参见{@link #listenAttachmentDownloadTask(LocalDataMeta, AttachmentDownloadListener)}。
     * <strong>
     * 此种监听方式，必须要在界面关闭的时候注销监听，否则会造成界面的内存泄露。
     * 请用{@link #cancelAttachmentDownloadTask(LocalDataMeta, String)}来注销监听。
     * </strong>
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @return 地址。
     */
    Handler listenAttachmentDownloadTask(LocalDataMeta metaData, String did, AttachmentDownloadListener listener);

    /**
     * This works like the AttachmentDownloadListener overload for one data item but reports to a
     * task listener. The returned Handler is the address for that listener.
     */
    Handler listenAttachmentDownloadTask(LocalDataMeta metaData, String did, DataDaemonTaskListener listener);

    /**
     * 监听此数据项所有附件的下载。没有监听就回调{@link AttachmentDownloadListener#onNoTaskListen(LocalDataMeta)}。
     * 关于监听时机，参见{@link #listenAttachmentDownloadTask(LocalDataMeta, AttachmentDownloadListener)}。
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @param listener 监听实例
     */
    void listenAttachmentDownloadTask(LocalDataMeta metaData, String did, Handler listener);

    /**
     * 监听终止数据项的指定附件下载。
     * 关于监听时机，参见{@link #listenAttachmentDownloadTask(LocalDataMeta, AttachmentDownloadListener)}。
     * <strong>
     * 此种监听方式，必须要在界面关闭的时候注销监听，否则会造成界面的内存泄露。
     * 请用{@link #cancelAttachmentDownloadTask(LocalDataMeta, String, String)} }来注销监听。
     * </strong>
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @param attName  附件名称
     * @return 地址。
     */
    Handler listenAttachmentDownloadTask(LocalDataMeta metaData,
                                         String did, String attName, AttachmentDownloadListener listener);

    /**
     * 以任务监听器监听数据项的指定附件下载。
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @param attName  附件名称
     * @param listener 监听实例
     * @return 地址。
     */
    Handler listenAttachmentDownloadTask(LocalDataMeta metaData,
                                         String did, String attName, DataDaemonTaskListener listener);

    /**
     * 监听终止数据项的指定附件下载。
     * 关于监听时机，参见{@link #listenAttachmentDownloadTask(LocalDataMeta, AttachmentDownloadListener)}。
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @param attName  附件名称
     * @param listener 监听实例
     */
    void listenAttachmentDownloadTask(LocalDataMeta metaData, String did, String attName, Handler listener);

    /**
     * 提交数据项的指定附件下载任务。
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @param attName  附件名称
     */
    void postAttachmentDownloadTask(LocalDataMeta metaData, String did, String attName);

    /**
     * 提交此数据项的所有附件下载任务，Failed,Cancel,OnProcess,Success都会停止此附件的下载并通知监听者。
     * Start会继续下载。因此，监听下载任务的时候尽量处理{@link AttachmentDownloadListener#onStartDownloadAttachment(String, String, long)}，
     * 否则易引起界面混乱。
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @param attName  附件名称
     * @param listener 监听实例
     */
    void postAttachmentDownloadTask(LocalDataMeta metaData, String did, String attName, Handler listener);

    /**
     * 提交此数据项的所有附件下载任务，Failed,Cancel,OnProcess,Success都会停止此附件的下载并通知监听者。
     * Start会继续下载。因此，监听下载任务的时候尽量处理{@link AttachmentDownloadListener#onStartDownloadAttachment(String, String, long)}，
     * 否则易引起界面混乱。
     * <strong>
     * 此种监听方式，必须要在界面关闭的时候注销监听，否则会造成界面的内存泄露。
     * 请用{@link #cancelAttachmentDownloadTask(LocalDataMeta, String, String)}来注销监听。
     * </strong>
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @param attName  附件名称
     * @return 地址。
     */
    Handler postAttachmentDownloadTask(LocalDataMeta metaData, String did, String attName, AttachmentDownloadListener listener);

    /**
     * This submits the download the same way as the AttachmentDownloadListener overload but
     * reports to a task listener. The returned Handler is the address for notifications.
     */
    Handler postAttachmentDownloadTask(LocalDataMeta metaData, String did, String attName, DataDaemonTaskListener listener);

    /**
     * 取消监听所有附件下载任务。
     *
     * @param metaData 附件所属领域
     */
    void cancelAttachmentDownloadTask(LocalDataMeta metaData);

    /**
     * 取消监听所有附件下载任务。
     *
     * @param metaData 附件所属领域
     * @param listener 监听实例
     */
    void cancelAttachmentDownloadTask(LocalDataMeta metaData, Handler listener);

    /**
     * 取消监听此数据项的下载任务的监听。
     * 如果还有下载任务，不会停下下载附件。
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     */
    void cancelAttachmentDownloadTask(LocalDataMeta metaData, String did);

    /**
     * 取消监听此数据项的下载任务的监听。
     * 如果还有下载任务，不会停下下载附件。
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @param listener 监听实例
     */
    void cancelAttachmentDownloadTask(LocalDataMeta metaData, String did, Handler listener);

    /**
     * 取消终止数据项的指定附件的下载任务的监听。
     * 如果还有下载任务，不会停下下载附件。
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @param attName  附件名称
     */
    void cancelAttachmentDownloadTask(LocalDataMeta metaData, String did, String attName);

    /**
     * 取消终止数据项的指定附件的下载任务，并取消监听。
     * 如果还有下载任务，不会停下下载附件。
     *
     * @param metaData 附件所属领域
     * @param did      数据项ID
     * @param attName  附件名称
     * @param listener 监听实例
     */
    void cancelAttachmentDownloadTask(LocalDataMeta metaData, String did, String attName, Handler listener);
}
