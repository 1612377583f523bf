/*
 * Gives callers access to DataDetailsService through ServiceConnectHelp whether or not the service
 * is bound yet. Before binding, detail, download and listen requests are queued and marked by bits
 * in lazyFlag; the connect callback replays each flagged queue. Cancels issued before binding just
 * remove matching queued entries. Results come back as Messages on a Handler, which unpacks the
 * TaskResult from its Bundle and passes it to the listener.
 */
package com.zaltavio.hebeizy.newCms.datasService;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaltavio.android.agents.LocalDataMeta;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 *
 * 辅助访问服务的帮助类
 *
 */
public class DetailsServiceHelper {


    private Handler resultHandle;
    private TaskListener mListener;
    private DataDetailsService detailsService;

    private ServiceConnectHelp connectHelp;

    private LocalDataMeta dataMeta;

    /**
     * Bit values 2, 4 and 8; the connect callback tests the same literal masks.
     */
    private  static final int GET_DETAILS_LAZY = 0 | 2;
    private  static final int GET_ATTACHMENT_LAZY = 0 | 4;
    private  static final int LISTEN_ATTACHMENT_LAZY = 0 | 8;

    /**
     * Keyed by paperId, so a second queued request for the same paper keeps only the latest URL.
     */
    private HashMap<String, String> paperIds;
    private HashSet<DataAttachmentMeta> attachments;
    private HashSet<DataAttachmentMeta> attachmentsListener;
    /**
     * Records which of the three queues have entries to replay once the service connects.
     */
    private int lazyFlag = 0;

    private Object paperIdsLock = new Object();
    private Object attachemntsLock = new Object();
    private Object attachemntsListenerLock = new Object();

    public DetailsServiceHelper(LocalDataMeta data, TaskListener listener, Context context) {
        mListener = listener;
        dataMeta = data;

        connectHelp = ServiceConnectHelp.getInstance(context);

        // Returns the service at once if it is already connected, in which case the listener is
        // not registered. Otherwise it returns null and the listener fires later, replaying the
        // queues whose bits are set.
        detailsService = connectHelp.getService( new ServiceConnectHelp.OnserviceConnctedListener() {
            public void onServiceConnected(DataDetailsService service) {
                detailsService = service;
                if((lazyFlag & 2) != 0 ){
                    doStartGetDetailsLazyTask();
                }
                if((lazyFlag & 4) != 0 ){
                    doStartGetAttachmentLazyTask();
                }
                if((lazyFlag & 8) != 0){
                    doStartListenAttachmentLazyTask();
                }
            }
        });

        // The no-argument Handler binds to the constructing thread's Looper, so results reach the
        // listener on that thread.
        resultHandle = new Handler() {
            public void handleMessage(Message msg) {
                // Key under which the service stores the TaskResult in the message Bundle.
                TaskResult result = (TaskResult) msg.getData().getSerializable("DataDetailsService.listener_result");
                mListener.onRsult(result);
            }
        };
    }

    /**
     * Queues the request while the service is unbound, otherwise forwards it with this helper's
     * result handler.
     */
    public void postGetDetailsTask(String paperId, String paperUrl){

        if(detailsService == null){
            if((lazyFlag & 2) == 0){
                lazyFlag |= GET_DETAILS_LAZY;
            }
            synchronized (paperIdsLock) {
                if (paperIds == null) {
                    paperIds = new HashMap<String, String>();
                }
                paperIds.put(paperId, paperUrl);
            }
        } else {
            detailsService.postGetDetailsTask(paperId, paperUrl, resultHandle);
        }
    }

    /**
     * paperDispos is queued as the contentId of the attachment.
     */
    public void postGetAttchmentTask(String paperId, String paperDispos, String name, String paperAttchmentUrl){

        if(detailsService == null){


            if((lazyFlag & 4) == 0){
                lazyFlag |= GET_ATTACHMENT_LAZY;
            }

            synchronized (attachemntsLock) {
                if (attachments == null) {
                    attachments = new HashSet<DataAttachmentMeta>();
                }
                // The queued entry keeps paperId, contentId, name and URL for the later replay.
                DataAttachmentMeta attachmentMeta = new DataAttachmentMeta(paperId, paperDispos);
                attachmentMeta.name = name;
                attachmentMeta.url = paperAttchmentUrl;
                attachments.add(attachmentMeta);
            }


        }else {
            // dataMeta is passed along so the service saves into this helper's data directory.
            detailsService.postGetAttachmentTask(dataMeta, paperId, paperDispos, name, paperAttchmentUrl, resultHandle);
        }
    }

    /**
     * Attaches this helper's handler to an attachment task; queued entries keep only paperId and
     * contentId.
     */
    public void listenGetAttachmentTask(String paperId, String paperDispos){

        if(detailsService == null){

            if((lazyFlag & 8) == 0){
                lazyFlag |= LISTEN_ATTACHMENT_LAZY;
            }

            synchronized (attachemntsListenerLock) {
                if (attachmentsListener == null) {
                    attachmentsListener = new HashSet<DataAttachmentMeta>();
                }
                DataAttachmentMeta attachmentMeta = new DataAttachmentMeta(paperId, paperDispos);
                attachmentsListener.add(attachmentMeta);
            }


        }else {
            detailsService.listenerGetAttachmentTask(paperId, paperDispos, resultHandle);
        }
    }

   /**
    * Replays every queued detail request; reached only from the connect callback when bit 2 is
    * set.
    */
   private void doStartGetDetailsLazyTask(){
       Iterator<String> mIter = paperIds.keySet().iterator();
       while (mIter.hasNext()){
           String key = mIter.next();
           String value = paperIds.get(key);
           detailsService.postGetDetailsTask(key, value, resultHandle);
       }
   }

    private void doStartGetAttachmentLazyTask(){
        Iterator<DataAttachmentMeta> mIter = attachments.iterator();

        while (mIter.hasNext()){
            DataAttachmentMeta attachmentMeta = mIter.next();
            detailsService.postGetAttachmentTask(dataMeta,
                    attachmentMeta.paperId,attachmentMeta.contentId,
                    attachmentMeta.name, attachmentMeta.url, resultHandle);
        }

    }

    /**
     * Re-registers each queued listener request with the service.
     */
    private void doStartListenAttachmentLazyTask(){
        Iterator<DataAttachmentMeta> mIter = attachmentsListener.iterator();

        while (mIter.hasNext()){
            DataAttachmentMeta attachmentMeta = mIter.next();
            detailsService.listenerGetAttachmentTask(attachmentMeta.paperId, attachmentMeta.contentId, resultHandle );
        }

    }

    /**
     * "unListener" cancels with this handler, while "stop" passes null; before the service is
     * connected, these calls drop the matching queued requests instead.
     */
    public void unListenerGetDetailsTask(String paperId){

        if(detailsService == null){
            removeQueuedDetails(paperId);
            return;
        }
        detailsService.cancelGetDetailsTask(paperId, resultHandle);
    }

    public void stopGetDetailsTask(String paperId){

        if(detailsService == null){
            removeQueuedDetails(paperId);
            return;
        }
        detailsService.cancelGetDetailsTask(paperId, null);
    }

    public void unListenerGetAttachmentTask(String paperId, String conentId){

        if(detailsService == null){
            // Unlistening drops the pair from both the download and the listen queues;
            // stopGetAttachmentTask drops it only from the download queue.
            removeQueuedAttachment(attachments, attachemntsLock, paperId, conentId);
            removeQueuedAttachment(attachmentsListener, attachemntsListenerLock, paperId, conentId);
            return;
        }
        detailsService.cancelGetAttachmentTask(paperId, conentId, resultHandle);
    }

    public void stopGetAttachmentTask(String paperId, String contentId){

        if(detailsService == null){
            removeQueuedAttachment(attachments, attachemntsLock, paperId, contentId);
            return;
        }
        detailsService.cancelGetAttachmentTask(paperId, contentId, null);
    }

    private void removeQueuedDetails(String paperId){
        synchronized (paperIdsLock) {
            if (paperIds != null) {
                paperIds.remove(paperId);
            }
        }
    }

    /**
     * Removes every queued entry whose paperId and contentId both equal the arguments, with null
     * matching only null: ("p1", null) removes ("p1", null) but not ("p1", "c1").
     */
    private void removeQueuedAttachment(HashSet<DataAttachmentMeta> set, Object lock, String paperId, String contentId){
        synchronized (lock) {
            if (set == null) {
                return;
            }
            Iterator<DataAttachmentMeta> mIter = set.iterator();
            while (mIter.hasNext()){
                DataAttachmentMeta meta = mIter.next();
                if ((paperId == null ? meta.paperId == null : paperId.equals(meta.paperId))
                        && (contentId == null ? meta.contentId == null : contentId.equals(meta.contentId))) {
                    mIter.remove();
                }
            }
        }
    }

}
