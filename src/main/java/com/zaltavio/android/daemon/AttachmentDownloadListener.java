package com.zaltavio.android.daemon;

import com.zaltavio.android.agents.LocalDataMeta;

/**
 * 附件下载监听用于监听附件下载默任务操作结果的接口。
 * 供界面之间实现。
 * 以{@code Message}的形式投递。
 *
 * @see AttachDownloadProvider
 */
public interface AttachmentDownloadListener {

    /**
     * 有附件下载任务时回调。
     * 典型应用场景：监听所有附件下载，有没有其他附件在下载。
     *
     * @param metaData 附件所属领域
     */
    void onAttachmentDownloadTasking(LocalDataMeta metaData);

    /**
     * 没有任务需要监听时回调。
     * 典型应用场景：监听某一领域下载。
     *
     * @param metaData 附件所属领域
     */
    void onNoTaskListen(LocalDataMeta metaData);

    /**
     * 当开始下载一个附件的时候调用。
     *
     * @param did    数据项{@code ID}
     * @param attId  附件{@code NAME}
     * @param option 附件下载选项
     */
    void onStartDownloadAttachment(String did, String attId, long option);

    /**
     * 完成附件下载(此时附件状态一定是OK的)。
     *
     * @param did      数据项ID
     * @param attId    附件NAME
     * @param progress 最后下载的进度
     */
    void onCompleteAttachmentDownload(String did, String attId, long progress);

    /**
     * 附件下载取消。
     *
     * @param did      数据项ID
     * @param attId    附件NAME
     * @param progress 已经下载的数据长度
     */
    void onCancelAttachmentDownload(String did, String attId, long progress);

    /**
     * 附件下载过程中发生错误。
     *
     * @param did   数据项ID
     * @param attId 附件NAME
     * @param error 发生的错误
     */
    void onErrorAttachmentDownload(String did, String attId, Throwable error);

    /**
     * 附件下载进度正常发生变化。
     *
     * @param did           数据项ID
     * @param attId         附件NAME
     * @param progress      正确下载的数据长度
     * @param total         附件的总长度
     */
    void onAttachmentDownloadProgress(String did, String attId, long progress, long total);
}
