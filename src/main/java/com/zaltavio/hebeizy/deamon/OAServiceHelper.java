/*
 * Runs the client side of a workflow and content service. Each post* method performs one blocking
 * HTTP request, parses the reply and hands the outcome to a listener as an OADeamonTaskResult, so
 * callers get a success or error event instead of an exception. The request methods build URLs
 * from the data-provider prefix and the logged-in user's id. They send the request through the
 * shared HttpClient via NetUtils, and NetUtils.dealHttpStatus sees each response before its body
 * is read. Replies are the literal text OK, JSON read through JsonMessageEntity, or XML walked by
 * XmlPullParser into WorkItem, Branches, Participants, Signature or Document objects. Nearly every
 * request first refreshes the logon session through keepAlive, usually inside getUserId, so a user
 * must be logged on before any of them is called.
 */
package com.zaltavio.hebeizy.deamon;

import android.content.Context;

import com.zaltavio.android.agents.AgentSecurityException;
import com.zaltavio.android.agents.AgentServiceURLs;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.HttpAgentHelper;
import com.zaltavio.android.agents.JsonMessageEntity;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.android.myentity.Document;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.cms.CMSData;
import com.zaltavio.hebeizy.deamon.WorkItem.Father;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OAServiceHelper {
    /**
     * Size of each read in getFile, and so also how often progress is reported: one event per
     * chunk read. A 10,000-byte download yields at least ten progress events, more if a read
     * returns fewer bytes.
     */
    protected static final int DefaultBufferSize = 1024;

    /**
     * Taken once at construction from HttpAgentHelper and used for every request in this class,
     * including the calls that go to hosts outside the prefix.
     */
    private final HttpClient httpClient;
    /**
     * Base of the data-provider URLs, read only in the constructor. Each call appends its own
     * path, e.g. prefix + /users/oa/saveData, or prefix +
     * /users/<uid>/oa/<from>/getFile/<id>/<fileid>.
     */
    private String prefixURL = null;
    private Context mContext;
    /**
     * Receives every result, progress and error event. It may be null, in which case postDataEvent
     * drops the events.
     */
    private OADeamonTaskListener mListener;

    /**
     * Element names matched by the pull parsers with equals, so their case must match the reply
     * XML exactly.
     */
    public static final String TAG_ROOT
            = "root";
    public static final String TAG_RETURN
            = "returncode";
    public static final String TAG_COLUMNS
            = "columns";
    public static final String TAG_COLUMN
            = "column";
    public static final String TAG_ELEMENT
            = "element";
    public static final String TAG_FUNCTIONS
            = "functions";
    public static final String TAG_FUNCTION
            = "function";
    public static final String TAG_FOLWID
            = "flowinstanceid";
    public static final String TAG_STEP
            = "step";

    public static final String TAG_TYPE
            = "type";

    public static final String TAG_PATCIPANTS
            = "participants";
    public static final String TAG_PATCIPANT
            = "participant";
    public static final String TAG_PID
            = "pid";
    public static final String TAG_PNAME
            = "pname";

    public static final String TAG_BID
            = "bid";
    public static final String TAG_BNAME
            = "bname";
    public static final String TAG_IFEND
            = "ifend";
    public static final String TAG_BRANCHES
            = "branches";
    public static final String TAG_BRANCH
            = "branch";

    /**
     * Attribute names read from start tags. parserWorkItem copies type, id, name, visible, rw,
     * encode and extend into each Father it builds, and selection is read by the branch and
     * participant parsers.
     */
    public static final String ATTR_TYPE
            = "type";
    public static final String ATTR_ID
            = "id";
    public static final String ATTR_NAME
            = "name";
    public static final String ATTR_VISIABLE
            = "visible";
    public static final String ATTR_RW
            = "rw";
    public static final String ATTR_ENCODE
            = "encode";
    public static final String ATTR_EXTEND
            = "extend";

    public static final String ATTR_SELECTION
            = "selection";
    public static final String TAG_BODY
            = "bodies";

    /**
     * Action names exposed as public constants. The request methods below spell their URL paths
     * with their own literals, e.g. /getHistoryRecords/, rather than with these values.
     */
    public static final String HISTORY = "gethistoryrecords";
    public static final String NEXTBRANCHES = "getnextbranches";
    public static final String PARTICIPANT = "getparticipants";
    public static final String SAVEDATA = "savedata";
    public static final String COMMIT = "commitworkitem";
    public static final String GETFILE = "getfile";

    /**
     * Reads the HTTP client and the data-provider prefix here and nowhere else, so a prefix
     * configured after construction is not seen by this instance.
     */
    public OAServiceHelper(Context context, OADeamonTaskListener listener) {
        HttpAgentHelper helper = HttpAgentHelper.get(
                context);
        this.httpClient = helper.getHttpClient();

        AgentServiceURLs urls = AgentServiceURLs.get(
                context);
        this.prefixURL = urls.dataProviderPrefixURL;
        mContext = context;
        mListener = listener;
    }

    /**
     * Replaces the receiver for later events. postDataEvent reads the field once per event.
     */
    public void setDataListener(OADeamonTaskListener listener) {
        this.mListener = listener;
    }

    public OADeamonTaskListener getDataListener() {
        return mListener;
    }

    /**
     * Refreshes the logon session before a request. Its AgentSecurityException or IOException
     * propagates, so the calling post* wrapper turns it into an error event.
     */
    private void keepAlive() throws AgentSecurityException, IOException {
        ContextLogonManager.get(mContext).keepAliveLogged();
    }


    /**
     * All post* methods follow this pattern: run the blocking request on the caller's thread, then
     * report exactly one event. That event is TaskComplete with the data, or TaskError with the
     * exception, and it is tagged with a task code so one listener can tell the calls apart. The
     * int type is echoed back as a string so the listener can match the reply to its request.
     */
    public void postGetWorkItemDetails(String from, String workitemId, int type) {
        try {
            WorkItem workItem = getWorkItemDetails(from, workitemId, type);
            postDataEvent(new OADeamonTaskResult().setTaskComplete(workItem, workitemId, String.valueOf(type), OADeamonTaskResult.TaskComplete, null, OADeamonTaskResult.TASK_GET_WORKITEM));
        } catch (Exception e) {
            postDataEvent(new OADeamonTaskResult().setTaskError(workitemId, String.valueOf(type), OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_GET_WORKITEM));
        }
    }

    /**
     * Success carries the parsed WorkItem for one column. Both events are keyed by flow instance
     * id and column id.
     */
    public void postGetColumndetail(String from, String flowinstanceid, String columnid) {
        try {
            WorkItem workItem = getColumndetail(from, flowinstanceid, columnid);
            postDataEvent(new OADeamonTaskResult().setTaskComplete(workItem, flowinstanceid, columnid, OADeamonTaskResult.TaskComplete, null, OADeamonTaskResult.TASK_GET_COLUMNDETAIL));
        } catch (Exception e) {
            postDataEvent(new OADeamonTaskResult().setTaskError(flowinstanceid, columnid, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_GET_COLUMNDETAIL));
        }
    }

    /**
     * The history reply is parsed into the same WorkItem shape as the details reply. Events are
     * keyed by the flow instance id only.
     */
    public void postGetHistoryRecords(String from, String flowinstanceid) {
        try {
            WorkItem workItem = getHistoryRecords(from, flowinstanceid);
            postDataEvent(new OADeamonTaskResult().setTaskComplete(workItem, flowinstanceid, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_GET_HISTORY));
        } catch (Exception e) {
            postDataEvent(new OADeamonTaskResult().setTaskError(flowinstanceid, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_GET_HISTORY));
        }
    }

    /**
     * Catches Throwable rather than Exception, so even an Error raised while requesting or parsing
     * becomes an error event. Unlike most wrappers, it also prints the stack trace.
     */
    public void postGetNextBranches(String from, String workitemid, String curnodeid) {
        try {
            List<Branches> branches = getNextBranches(from, workitemid, curnodeid);
            postDataEvent(new OADeamonTaskResult().setTaskComplete(branches, workitemid, curnodeid, OADeamonTaskResult.TaskComplete, null, OADeamonTaskResult.TASK_GET_NEXTBRACHER));
        } catch (Throwable e) {
            e.printStackTrace();
            postDataEvent(new OADeamonTaskResult().setTaskError(workitemid, curnodeid, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_GET_NEXTBRACHER));
        }
    }

    /**
     * Success carries a Participants object, which is null when the reply held no participants
     * element.
     */
    public void postGetParticipants(String from, String workitemid, String nextnodeid) {
        try {
            Participants participants = getParticipants(from, workitemid, nextnodeid);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(participants, workitemid, nextnodeid, OADeamonTaskResult.TaskComplete, null, OADeamonTaskResult.TASK_GET_PATICIPANT));
        } catch (Throwable e) {
            postDataEvent(new OADeamonTaskResult().setTaskError(workitemid, nextnodeid, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_GET_PATICIPANT));
        }
    }

    /**
     * Nothing is returned on success, so the completion event carries null data and only the work
     * item id.
     */
    public void postSaveData(String from, String workitemid, String savexml) {
        try {
            saveDate(from, workitemid, savexml);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(null, workitemid, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_SAVE_DATA));
        } catch (Throwable e) {
            postDataEvent(new OADeamonTaskResult().setTaskError(workitemid, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_SAVE_DATA));
        }
    }

    /**
     * The chosen next node travels to commitWorkItem and out as the branchid form field. Events
     * are keyed by the work item id.
     */
    public void postCommitWorkItem(String from, String workitemid, String nextnodeid, String plist) {
        try {
            commitWorkItem(from, workitemid, nextnodeid, plist);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(null, workitemid, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_COMMIT_WORKITEM));
        } catch (Throwable e) {
            postDataEvent(new OADeamonTaskResult().setTaskError(workitemid, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_COMMIT_WORKITEM));
        }
    }

    /**
     * The success event carries the file name, which the listener can use to locate the saved
     * attachment. Error events carry the file id instead.
     */
    public void postGetFile(String from, String flowinstanceid, String fileid, String filename) {
        try {
            getFile(from, flowinstanceid, fileid, filename);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(null, flowinstanceid, null, OADeamonTaskResult.TaskComplete, filename, OADeamonTaskResult.TASK_GET_FILE));
        } catch (Throwable e) {
            postDataEvent(new OADeamonTaskResult().setTaskError(flowinstanceid, fileid, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_GET_FILE));
        }
    }

    /**
     * Success carries the CMSData list, which may be empty or cut short (see queryCMSItem). Both
     * events are keyed by fid.
     */
    public void postQueryCMSItem(String fid, int page, String criteria, String mincmsid){
        try{
            List<CMSData> list = queryCMSItem(fid, page, criteria, mincmsid);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(list, fid, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_QUERY_CMS));
        }catch(Exception e){
            postDataEvent(new OADeamonTaskResult().setTaskError(fid, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_QUERY_CMS));
        }
    }

    /**
     * Events are keyed by channelid. The success list is never null, because getQueryDocs creates
     * it on the first parser event.
     */
    public void postQueryNcmsDoc(int type, String channelid, String page, String content){
        try{
            List<Document> list = queryNCMSDoc(type, channelid, page, content);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(list, channelid, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_GET_DOCUMENTS));
        }catch(Exception e){
            postDataEvent(new OADeamonTaskResult().setTaskError(channelid, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_GET_DOCUMENTS));
        }
    }
    /**
     * Events are keyed by columnid. Success carries the parsed Signature, or null when the reply
     * held no column element.
     */
    public void postGetSignature(String columnid, String flowinstanceid){
        try{
            Signature signature = getSignature(columnid, flowinstanceid);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(signature, columnid, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_GET_SIGNATURE));
        }catch(Exception e){
            postDataEvent(new OADeamonTaskResult().setTaskError(columnid, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_GET_SIGNATURE));
        }
    }
    /**
     * The password change goes to a separate middleware host rather than the data-provider prefix.
     * Success means that host answered with a body of exactly OK.
     */
    public void postChangePassword(String oldPassword, String newPassword){
        try{
            changePassword(oldPassword, newPassword);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(null, null, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_CHANGEPASSWORD));
        }catch(Exception e){
            postDataEvent(new OADeamonTaskResult().setTaskError(null, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_CHANGEPASSWORD));
        }
    }

    /**
     * Uses the same exact-OK rule as postChangePassword. Neither event carries a key, so the
     * listener relies on the task code alone.
     */
    public void postUpdateUserInfo(String mobile, String telephoneNumber, String shortNumber, String userAddress){
        try{
            updateUserInfo(mobile, telephoneNumber, shortNumber, userAddress);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(null, null, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_UPDATE_USERINFO));
        }catch(Exception e){
            postDataEvent(new OADeamonTaskResult().setTaskError(null, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_UPDATE_USERINFO));
        }
    }

    /**
     * Hands the raw JsonMessageEntity to the listener, which reads whatever fields it needs.
     */
    public void postGetUserInfo(){
        try{
            JsonMessageEntity entity = getUserInfo();

            postDataEvent(new OADeamonTaskResult().setTaskComplete(entity, null, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_GET_USERINFO));
        }catch(Exception e){
            postDataEvent(new OADeamonTaskResult().setTaskError(null, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_GET_USERINFO));
        }
    }

    /**
     * The whole log text doubles as the event key, so the listener gets back exactly what it sent.
     */
    public void postUploadExceptionLogs(String logs){
        try{
            uploadExceptionLog(logs);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(null, logs, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_UPLOAD_EXCEPTIONLOGS));
        }catch(Exception e){
            postDataEvent(new OADeamonTaskResult().setTaskError(logs, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_UPLOAD_EXCEPTIONLOGS));
        }
    }

    /**
     * The command string is the event key. The error event's exception message has the form
     * code:info, built in transCommand.
     */
    public void postTransCommand(String command){
        try{
            transCommand(command);

            postDataEvent(new OADeamonTaskResult().setTaskComplete(null, command, OADeamonTaskResult.TaskComplete, OADeamonTaskResult.TASK_TRANSCOMMAND));
        }catch(Exception e){
            postDataEvent(new OADeamonTaskResult().setTaskError(command, OADeamonTaskResult.TaskError, e, OADeamonTaskResult.TASK_TRANSCOMMAND));
        }
    }
    /**
     * Posts the edited form XML as a URL-encoded form together with the user id. The server's
     * reply body must be exactly the two letters OK; anything else, even OK followed by a newline,
     * fails with the body in the message.
     */
    public void saveDate(String from, String workitemid, String saveXml) throws Exception {
        //提交性修改数据
        String url = this.prefixURL + "/users/oa/saveData";
        String userid = getUserId();
        List<NameValuePair> kvs = new ArrayList();
        kvs.add(new BasicNameValuePair("userid", userid));
        kvs.add(new BasicNameValuePair("from", from));
        kvs.add(new BasicNameValuePair("workitemid", workitemid));
        kvs.add(new BasicNameValuePair("savexml", saveXml));

        // UTF-8 form encoding keeps non-ASCII text in savexml intact on the wire.
        HttpEntity reqEntity = new UrlEncodedFormEntity(kvs, "UTF-8");
        HttpPost post = NetUtils.buildHttpPost(url, reqEntity);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                httpClient, post);

        NetUtils.dealHttpStatus(mContext,
                resp);
        // dealHttpStatus has already seen the response, and the body is consumed only after it
        // returns.
        String responseBody = EntityUtils.toString(resp.getEntity());
        if (!"OK".equals(responseBody)) {
            throw new IllegalStateException("保存失败:" + responseBody);
        }
    }

    /**
     * Moves the work item on to the chosen node. nextnodeid is sent under the form name branchid
     * and plist under plist, both as given, with the same exact-OK rule as saveDate.
     */
    public void commitWorkItem(String from, String workitemid, String nextnodeid, String plist) throws Exception {
        //提交工作
        String url = this.prefixURL + "/users/oa/commitWorkItem";
        String userid = getUserId();
        List<NameValuePair> kvs = new ArrayList();
        kvs.add(new BasicNameValuePair("userid", userid));
        kvs.add(new BasicNameValuePair("from", from));
        kvs.add(new BasicNameValuePair("workitemid", workitemid));
        kvs.add(new BasicNameValuePair("branchid", nextnodeid));
        kvs.add(new BasicNameValuePair("plist", plist));

        HttpEntity reqEntity = new UrlEncodedFormEntity(kvs, "UTF-8");
        HttpPost post = NetUtils.buildHttpPost(url, reqEntity);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                httpClient, post);


        NetUtils.dealHttpStatus(mContext,
                resp);
        String responseBody = EntityUtils.toString(resp.getEntity());
        if (!"OK".equals(responseBody)) {
            throw new IllegalStateException("提交失败:" + responseBody);
        }
    }

    /**
     * Downloads one attachment to local storage. The ids are URL-encoded before use, and the
     * encoded flow instance id is also what getAttachmentFileName receives. The local path
     * therefore follows the encoded form: an id containing a space arrives with a plus sign in its
     * place.
     */
    public void getFile(String from, String flowinstanceid, String fileid, String filename) throws Exception {
        String userid = getUserId();
        flowinstanceid = URLEncoder.encode(flowinstanceid, "utf-8");
        fileid = URLEncoder.encode(fileid, "utf-8");
        String url = this.prefixURL + "/users/" + userid + "/oa" + "/" + from +"/getFile/" + flowinstanceid +"/" + fileid;
        AttachmentsDirectoryHelper savePathAccess = AttachmentsDirectoryHelper.get(mContext,
                LocalDataMeta.Remind);
        HttpGet downloadGet = new HttpGet(url);
        OutputStream fileOS = null;
        HttpResponse downloadRes = NetUtils.executeRequest(mContext,
                this.httpClient, downloadGet);
        NetUtils.dealHttpStatus(mContext,
                downloadRes);
        InputStream fileIS = downloadRes.getEntity().getContent();
        //获取文件下载的数量
        long currProgress = 0L;
        // HttpEntity reports a negative length when the size is unknown. Progress events then
        // carry that value as their total.
        long downloadLength = downloadRes.getEntity().getContentLength();
        String downloadFile = savePathAccess.getAttachmentFileName(flowinstanceid, filename);
        File saveFile = new File(downloadFile);
        // Bytes go to a .tmp sibling first, so an interrupted download never leaves a half-written
        // file under the real name.
        File saveFileTemp = new File(downloadFile + ".tmp");

        try {
            fileOS = new FileOutputStream(saveFileTemp);
            byte[] bytes = new byte[DefaultBufferSize];
            int len;
            // Loops until read returns -1 at end of stream. Each chunk is written before progress
            // is counted, so the reported total never runs ahead of the file.
            while ((len = fileIS.read(bytes, 0, DefaultBufferSize)) > 0) {
                fileOS.write(bytes, 0, len);
                currProgress += (long) len;
                // Progress events are sent synchronously on this thread, so a slow listener slows
                // the download itself.
                postDataEvent(new OADeamonTaskResult().setTaskProgressing(currProgress, downloadLength, OADeamonTaskResult.TaskProgressing));
            }

            // Clears whatever sits at the target, a directory included, before the temp file is
            // moved into its place.
            if (saveFile.exists()) {
                if (saveFile.isDirectory()) {
                    FileUtils.deleteDirectory(saveFile);
                } else {
                    FileUtils.deleteQuietly(saveFile);
                }
            }
            FileUtils.moveFile(saveFileTemp, saveFile);
            IOUtils.closeQuietly(fileIS);
            IOUtils.closeQuietly(fileOS);
        } catch (IOException e) {
            IOUtils.closeQuietly(fileIS);
            IOUtils.closeQuietly(fileOS);
            if (saveFileTemp != null) {
                FileUtils.deleteQuietly(saveFileTemp);
            }
            throw new IOException("文件读写异常");
        }
    }

    /**
     * The step argument picks the endpoint: 1 asks for an already handled item via
     * getWorkedItemDetails, and any other value asks for a pending one via getWorkItemDetails. For
     * step 1 and id "a b", the URL ends /getWorkedItemDetails/a+b.
     */
    private WorkItem getWorkItemDetails(String from, String workitemId, int step) throws Exception {
        String userid = getUserId();
        workitemId = URLEncoder.encode(workitemId, "utf-8");
        String urlStep = "/getWorkItemDetails/";
        if(step == 1) {
            urlStep = "/getWorkedItemDetails/";
        }
        String url = this.prefixURL + "/users/" + userid + "/oa" + "/" + from + urlStep + workitemId;
        // Prints the full URL, user id included, to standard output.
        System.out.println(url);

        HttpGet get = NetUtils.buildHttpGet(url);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, get);
        NetUtils.dealHttpStatus(mContext,
                resp);
        // parserWorkItem reads the whole body into memory and closes this stream itself.
        InputStream in = resp.getEntity().getContent();
        return this.parserWorkItem(in);


    }

    /**
     * Reuses the details parser, so a history reply fills the WorkItem only as far as it follows
     * the same root/columns/column/element layout.
     */
    private WorkItem getHistoryRecords(String from, String flowinstanceId) throws Exception {
        String userid = getUserId();
        flowinstanceId = URLEncoder.encode(flowinstanceId, "utf-8");
        String url = this.prefixURL + "/users/" + userid + "/oa" + "/" + from +"/getHistoryRecords/" + flowinstanceId;

        HttpGet get = NetUtils.buildHttpGet(url);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, get);
        NetUtils.dealHttpStatus(mContext,
                resp);
        InputStream in = resp.getEntity().getContent();
        return this.parserWorkItem(in);
    }

    /**
     * Fetches one column of a flow instance. Both path segments are URL-encoded and the reply is
     * parsed as a WorkItem.
     */
    private WorkItem getColumndetail(String from, String flowinstanceId, String columnid) throws Exception {
        String userid = getUserId();
        flowinstanceId = URLEncoder.encode(flowinstanceId, "utf-8");
        columnid = URLEncoder.encode(columnid, "utf-8");
        String url = this.prefixURL + "/users/" + userid + "/oa" + "/" + from +"/getColumnDetail/" + flowinstanceId + "/" + columnid;

        HttpGet get = NetUtils.buildHttpGet(url);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, get);
        NetUtils.dealHttpStatus(mContext,
                resp);
        InputStream in = resp.getEntity().getContent();
        return this.parserWorkItem(in);
    }

    /**
     * Returns one Branches per branches element in the reply, in document order, or an empty list
     * when there are none.
     */
    private List<Branches> getNextBranches(String from, String workitemid, String curnodeid) throws Exception {
        String userid = getUserId();
        workitemid = URLEncoder.encode(workitemid, "utf-8");
        curnodeid = URLEncoder.encode(curnodeid, "utf-8");
        String url = this.prefixURL + "/users/" + userid + "/oa" + "/" + from +"/getNextBranches/" + workitemid + "/" + curnodeid;

        HttpGet get = NetUtils.buildHttpGet(url);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, get);
        NetUtils.dealHttpStatus(mContext,
                resp);
        InputStream in = resp.getEntity().getContent();
        return this.parserBranch(in);

    }

    /**
     * Returns null when the reply held no participants element.
     */
    private Participants getParticipants(String from, String workitemid, String nextnodeid) throws Exception {
        String userid = getUserId();
        workitemid = URLEncoder.encode(workitemid, "utf-8");
        nextnodeid = URLEncoder.encode(nextnodeid, "utf-8");
        String url = this.prefixURL + "/users/" + userid + "/oa" + "/" + from +"/getParticipants/" + workitemid + "/" + nextnodeid;

        HttpGet get = NetUtils.buildHttpGet(url);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, get);
        NetUtils.dealHttpStatus(mContext,
                resp);
        InputStream in = resp.getEntity().getContent();
        return this.parserPaticipant(in);
    }

    /**
     * Fetches one page of CMS items as JSON and maps each item onto a CMSData by reflection. For
     * every field declared in CMSData, the JSON key is the field name in upper case and the setter
     * is set plus the capitalised field name.
     */
    private List<CMSData> queryCMSItem(String fid, int page, String criteria, String mincmsid) throws Exception{
        String url = this.prefixURL + "/commons/cms/queryCMSItem";
        String userid = getUserId();
        List<NameValuePair> kvs = new ArrayList<NameValuePair>();
        kvs.add(new BasicNameValuePair("userid", userid));
        kvs.add(new BasicNameValuePair("fid", fid));
        kvs.add(new BasicNameValuePair("page", String.valueOf(page)));
        kvs.add(new BasicNameValuePair("criteria", criteria));
        kvs.add(new BasicNameValuePair("mincmsid", "0"));// mincmsid is not sent, always "0"
        HttpEntity reqEntity = new UrlEncodedFormEntity(kvs, "UTF-8");
        HttpPost post = NetUtils.buildHttpPost(url, reqEntity);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, post);
        
        NetUtils.dealHttpStatus(mContext,
                resp);
        InputStream in = resp.getEntity().getContent();
        JsonMessageEntity entity = new JsonMessageEntity(in);
        int dataCount = entity.getDataCount();
        List<CMSData> entityLists = new ArrayList<CMSData>();

        // Items are read in order. A null item is skipped, but the first non-null item with no
        // keys or no TID key ends the loop and returns what has been collected, dropping every
        // item after it.
        for (int i = 0; i < dataCount; i++) {
            JSONObject jItem = entity.getDataItem(i);
            if (jItem != null) {
                if (jItem.names() != null && jItem.names().length() > 0 && jItem.has("TID")) {
                	Class clazz = CMSData.class;
                	Field[] flds = clazz.getDeclaredFields();
                	CMSData cmsData = new CMSData();
                	// The whole JSON text is stored on the object, and the object is added to the
                	// list, before any field is filled. An object whose setters all fail is still
                	// returned.
                	cmsData.setDataItem(jItem.toString());
                	entityLists.add(cmsData);
                	for(int k = 0; k < flds.length; k++) {
                		Field f = flds[k];
                		String fname = f.getName();
                		String value = null;
                		try {
                			// A missing key makes getString throw. The exception is printed and
                			// value stays null, so that field keeps its default.
                			value = jItem.getString(fname.toUpperCase());
                		}catch(Exception e) {
                			e.printStackTrace();
                		}
                		if(StringUtils.hasText(value)) {
                			// For a field named title this gives the key TITLE and the method
                			// setTitle, looked up with the field's own type as its parameter.
                			String methodName = "set" + fname.substring(0, 1).toUpperCase() + fname.substring(1);
                			try {
                				Method md = clazz.getMethod(methodName, new Class[]{f.getType()});
                				// int fields are parsed from the JSON string, so "12" calls the
                				// setter with 12. A non-numeric value throws
                				// NumberFormatException, which is printed, and the field is
                				// skipped. Every other field type receives the string, so a setter
                				// whose parameter is not String fails the same way and is skipped.
                				if(f.getType() == int.class) {
                					md.invoke(cmsData, Integer.parseInt(value));
                				}else {
	                				md.invoke(cmsData, value);
                				}
                			}catch(Exception e) {
                				e.printStackTrace();
                			}
                		}
                	}
                } else {
                    return entityLists;
                }
            }
        }
        return entityLists;
    }
    
    /**
     * Searches a separate document service with a GET whose UTF-8 query string is built from these
     * pairs. pagesize, starttime and endtime are always passed with null values.
     */
    private List<Document> queryNCMSDoc(int type, String channelid, String page, String content) throws Exception {
    	List<NameValuePair> kvs = new ArrayList<NameValuePair>();
    	kvs.add(new BasicNameValuePair("type", String.valueOf(type)));
    	kvs.add(new BasicNameValuePair("channelid", channelid));
    	kvs.add(new BasicNameValuePair("pagesize", null));
    	kvs.add(new BasicNameValuePair("page", page));
    	kvs.add(new BasicNameValuePair("starttime", null));
    	kvs.add(new BasicNameValuePair("endtime", null));
    	kvs.add(new BasicNameValuePair("content",content));
    	URI uri = URIUtils.createURI("http", "search.example", 80, "ecmapp/tecmeai/search", URLEncodedUtils.format(kvs, "UTF-8"), null);
    	String url = uri.toString();
    	System.out.println(url);
    	HttpGet httpGet = NetUtils.buildHttpGet(url);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, httpGet);
        // Uses the overload that takes only the status code rather than the whole response.
        NetUtils.dealHttpStatus(mContext, resp.getStatusLine().getStatusCode());
        InputStream is = resp.getEntity().getContent();
        List<Document> list = getQueryDocs(is);
    	
    	return list;
    }
    /**
     * Reads the whole reply into memory, then pulls through it. A paper start tag opens a
     * Document, each known child tag copies the text event that follows it, and the paper end tag
     * appends the Document to the list. return-code and paperlist are matched but do nothing, so a
     * failure code in the reply raises no error here.
     */
    private List<Document> getQueryDocs(InputStream in) {
    	List<Document> list = null;
    	try {
    		XmlPullParser par = XmlPullParserFactory.newInstance().newPullParser();
    		String docs = IOUtils.toString(in);
    		par.setInput(new StringReader(docs));
    		IOUtils.closeQuietly(in);
    		int eventType = par.getEventType();
    		Document item = null;
    		while(eventType != XmlPullParser.END_DOCUMENT) {
    			switch(eventType) {
    			case XmlPullParser.START_DOCUMENT:
    				// getEventType always reports START_DOCUMENT first after setInput, so the list
    				// exists from the start and is returned empty rather than null when no paper
    				// appears.
    				list = new ArrayList<Document>();
    				break;
    			case XmlPullParser.START_TAG:
    				String name = par.getName();
    				if("return-code".equals(name)) {
    					
    				} else if("paperlist".equals(name)) {
    					
    				} else if("paper".equals(name)) {
    					item = new Document();
    				} else if("paperid".equals(name)) {
    					// Steps onto the text inside the child tag. The loop's own next() then
    					// lands on that child's end tag, which is ignored because it is not paper.
    					par.next();
    					item.setPageId(par.getText());
    				} else if("channelid".equals(name)) {
    					par.next();
    					item.setChannelId(par.getText());
    				} else if("title".equals(name)) {
    					par.next();
    					item.setTitl(par.getText());
    				} else if("time".equals(name)) {
    					par.next();
    					item.setCrtm(par.getText());
    				} else if("url".equals(name)) {
    					par.next();
    					item.setUrl(par.getText());
    				}
    				break;
    			case XmlPullParser.END_TAG:
    				// Appending at the end tag means a paper element adds one Document even if
    				// none of its children matched.
    				if(par.getName().equals("paper")) {
    					list.add(item);
    					item = null;
    				}
    				break;
    			}
    			eventType = par.next();
    		}
    	}catch(Exception e) {
    		throw new IllegalStateException("解析出错", e);
    	}
    	return list;
    }
    /**
     * Fetches the signature data for a column and parses it with parserSignature. columnid goes
     * into the path as given, without the URL encoding the other calls apply to their ids.
     */
    private Signature getSignature(String columnid, String from) throws Exception {
    	String userid = getUserId();
    	String url = this.prefixURL + "/users/" + userid + "/oa" + "/" + from +"/getSignature/" + columnid;
    	HttpGet get = NetUtils.buildHttpGet(url);
    	HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, get);
    	NetUtils.dealHttpStatus(mContext,
                resp);
    	Signature signature = this.parserSignature(resp.getEntity().getContent());
    	return signature;
    }

    private void changePassword(String oldPwd, String newPwd) throws Exception{
        String url ="http://oa-middleware.example:8090/hbmiddleware/modifypwd.action";
        String userid = getUserId();
        List<NameValuePair> kvs = new ArrayList<NameValuePair>();
        kvs.add(new BasicNameValuePair("userid", userid));
        kvs.add(new BasicNameValuePair("oldPwd", oldPwd));
        kvs.add(new BasicNameValuePair("newPwd", newPwd));

        HttpEntity reqEntity = new UrlEncodedFormEntity(kvs, "UTF-8");
        HttpPost post = NetUtils.buildHttpPost(url, reqEntity);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, post);


        NetUtils.dealHttpStatus(mContext,
                resp);
        // Reads the body straight from the content stream. On failure the exception message is the
        // body alone, with no prefix.
        String responseBody = IOUtils.toString(resp.getEntity().getContent());
        if (!"OK".equals(responseBody)) {
            throw new IllegalStateException(responseBody);
        }
    }

    private void updateUserInfo(String mobile, String telephoneNumber, String shortNumber, String officeAddress) throws Exception{
        String url ="http://oa-middleware.example:8090/hbmiddleware/updateUserInfo.action";
        String userid = getUserId();
        List<NameValuePair> kvs = new ArrayList<NameValuePair>();
        kvs.add(new BasicNameValuePair("userid", userid));
        kvs.add(new BasicNameValuePair("mobile", mobile));
        // shortNumber is sent under the form name shortPhone and telephoneNumber under telephone.
        // The name officeAddress carries the userAddress argument from postUpdateUserInfo.
        kvs.add(new BasicNameValuePair("shortPhone", shortNumber));
        kvs.add(new BasicNameValuePair("telephone", telephoneNumber));
        kvs.add(new BasicNameValuePair("officeAddress", officeAddress));

        HttpEntity reqEntity = new UrlEncodedFormEntity(kvs, "UTF-8");
        HttpPost post = NetUtils.buildHttpPost(url, reqEntity);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, post);


        NetUtils.dealHttpStatus(mContext,
                resp);
        String responseBody = IOUtils.toString(resp.getEntity().getContent());
        if (!"OK".equals(responseBody)) {
            throw new IllegalStateException(responseBody);
        }
    }

    private JsonMessageEntity getUserInfo() throws Exception{
        String userId = getUserId();
        // The user id is appended to the query string without URL encoding.
        String url = "http://oa-middleware.example:8090/hbmiddleware/loginDetailInfo.action?userId=" + userId;
        HttpGet get = NetUtils.buildHttpGet(url);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, get);
        NetUtils.dealHttpStatus(mContext,
                resp);
        InputStream in = resp.getEntity().getContent();
        return new JsonMessageEntity(in);
    }

    /**
     * Needs a live session but not the user id, so it calls keepAlive directly. The appsid field
     * is always the string android.
     */
    private void uploadExceptionLog(String logs) throws Exception{
        keepAlive();
        String url = this.prefixURL + "/commons/clientlog/upload";
        List<NameValuePair> kvs = new ArrayList<NameValuePair>();
        kvs.add(new BasicNameValuePair("appsid", "android"));
        kvs.add(new BasicNameValuePair("clientlog", logs));

        HttpEntity reqEntity = new UrlEncodedFormEntity(kvs, "UTF-8");
        HttpPost post = NetUtils.buildHttpPost(url, reqEntity);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, post);

        NetUtils.dealHttpStatus(mContext,
                resp);

        String responseBody = IOUtils.toString(resp.getEntity().getContent());
        if (!"OK".equals(responseBody)) {
            throw new IllegalStateException(responseBody);
        }
    }

    /**
     * Sends the command text as the raw UTF-8 request body, not as a form. It then expects a JSON
     * reply with resultcode and resultinfo.
     */
    private void transCommand(String command) throws Exception{
        keepAlive();
        String url = this.prefixURL + "/users/thirdapp/sendObjectUrl";
        HttpEntity reqEntity = new StringEntity(command, "UTF-8");
        HttpPost post = NetUtils.buildHttpPost(url, reqEntity);
        HttpResponse resp = NetUtils.executeRequest(mContext,
                this.httpClient, post);

        NetUtils.dealHttpStatus(mContext,
                resp);

        String responseBody = IOUtils.toString(resp.getEntity().getContent());
        // info starts as a default message so that the 500 error below still has text when
        // resultinfo cannot be read.
        String resultCode = "", info= "数据出错";
        try{
            JSONObject object = new JSONObject(responseBody);
            resultCode = object.getString("resultcode");
            info = object.getString("resultinfo");
        }catch(Exception e){
            throw new IllegalStateException("500" + ":" + info);
        }
        // Only resultcode 200 counts as success. A reply of resultcode 404 with resultinfo x fails
        // with the message 404:x.
        if (!"200".equals(resultCode)) {
            throw new IllegalStateException(resultCode + ":" + info);
        }
    }

    /**
     * Every user-scoped request starts here. The session is refreshed first, and a logged-out user
     * then stops the request with an IllegalStateException before any URL is built or sent.
     */
    private String getUserId() throws Exception{
        keepAlive();
        User user = ContextLogonManager.get(mContext).getLoggedUser();
        if (!user.isLogged()) {
            throw new IllegalStateException(
                    "无用户登陆");
        }
        return user.getUid();
    }

    /**
     * Each column start tag creates a fresh Signature holding its encode attribute, and text
     * directly inside that column becomes the encoded string. With several columns the last one is
     * returned; with none, the result is null.
     */
    private Signature parserSignature(InputStream in) throws IOException {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            String responseBody = IOUtils.toString(in);
            parser.setInput(new StringReader(responseBody));
            IOUtils.closeQuietly(in);
            Signature signature = null;
            int eventType = parser.getEventType();
            String preTag = null;
            //循环到结束
            while (XmlPullParser.END_DOCUMENT != eventType) {
                if (XmlPullParser.START_TAG == eventType) {
                    // preTag remembers the most recently opened tag so that text events can be
                    // routed by it. It is cleared at every end tag, so text that follows a closing
                    // tag is ignored.
                    String tag = preTag = parser.getName();
                    if (TAG_COLUMN.equals(tag)) {
                        signature = new Signature();
                        String encode = parser.getAttributeValue(null, ATTR_ENCODE);
                        signature.setEncode(encode);
                    }
                } else if (XmlPullParser.END_TAG == eventType) {
                    preTag = null;
                } else if (XmlPullParser.TEXT == eventType) {
                    String txt = parser.getText();
                    if (preTag != null && TAG_COLUMN.equals(preTag)) {
                        signature.setEncodeString(txt);
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    // Replaces the parser's IOException with a new one that drops the cause.
                    // XmlPullParserException is wrapped as IllegalStateException below instead.
                    throw new IOException("xml解析出错");
                }
            }
            return signature;
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("xml解析出错", e);
        }
    }

    /**
     * Builds a list of Branches. Each branches element adds a new Branches with its selection and
     * name attributes and starts a fresh Branche list, and each branch element is appended to the
     * most recent of those lists.
     */
    private List<Branches> parserBranch(InputStream in) throws IOException {
        List<Branches> bs = new ArrayList<Branches>();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            String responseBody = IOUtils.toString(in);
            IOUtils.closeQuietly(in);
            parser.setInput(new StringReader(responseBody));
            List<Branches.Branche> cs = null;
            Branches.Branche c = null;
            int eventType = parser.getEventType();
            String preTag = null;
            //循环到结束
            while (XmlPullParser.END_DOCUMENT != eventType) {
                if (XmlPullParser.START_TAG == eventType) {
                    String tag = preTag = parser.getName();
                    if (TAG_BRANCHES.equals(tag)) {
                        Branches b = new Branches();
                        String selection = parser.getAttributeValue(null, ATTR_SELECTION);
                        b.setSelection(selection);
                        String name = parser.getAttributeValue(null, ATTR_NAME);
                        b.setName(name);
                        bs.add(b);
                        cs = new ArrayList<Branches.Branche>();
                        b.setBrancheList(cs);
                    } else if (TAG_BRANCH.equals(tag)) {
                        c = new Branches.Branche();
                        cs.add(c);
                    }
                } else if (XmlPullParser.END_TAG == eventType) {
                    preTag = null;
                } else if (XmlPullParser.TEXT == eventType) {
                    String txt = parser.getText();
                    if (preTag != null) {
                        // A returncode element whose text is not OK aborts parsing, with the
                        // server's text in the message. Branches parsed before it are discarded
                        // along with the exception.
                        if (TAG_RETURN.equals(preTag)) {
                            if (!"OK".equals(txt)) {
                                throw new IllegalStateException("获取数据失败:" + txt);
                            }
                        } else if (TAG_BID.equals(preTag)) {
                            c.setId(txt);
                        } else if (TAG_BNAME.equals(preTag)) {
                            c.setName(txt);
                        } else if (TAG_IFEND.equals(preTag)) {
                            c.setIfend(txt);
                        }
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    throw new IOException("xml解析出错");
                }
            }
            return bs;
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("xml解析出错", e);
        }
    }

    /**
     * Walks the reply like parserBranch, but a second participants element replaces the first
     * instead of being added, so only the last one is returned.
     */
    private Participants parserPaticipant(InputStream in) throws IOException {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            String responseBody = IOUtils.toString(in);
            parser.setInput(new StringReader(responseBody));
            IOUtils.closeQuietly(in);
            Participants b = null;
            List<Participants.Participant> cs = null;
            Participants.Participant c = null;
            int eventType = parser.getEventType();
            String preTag = null;
            //循环到结束
            while (XmlPullParser.END_DOCUMENT != eventType) {
                if (XmlPullParser.START_TAG == eventType) {
                    String tag = preTag = parser.getName();
                    if (TAG_PATCIPANTS.equals(tag)) {
                        b = new Participants();
                        String selection = parser.getAttributeValue(null, ATTR_SELECTION);
                        b.setSelection(selection);
                        cs = new ArrayList<Participants.Participant>();
                        b.setParticipantList(cs);
                    } else if (TAG_PATCIPANT.equals(tag)) {
                        c = new Participants.Participant();
                        cs.add(c);
                    }
                } else if (XmlPullParser.END_TAG == eventType) {
                    preTag = null;
                } else if (XmlPullParser.TEXT == eventType) {
                    String txt = parser.getText();
                    if (preTag != null) {
                        if (TAG_RETURN.equals(preTag)) {
                            if (!"OK".equals(txt)) {
                                throw new IllegalStateException("获取数据失败:" + txt);
                            }
                        } else if (TAG_TYPE.equals(preTag)) {
                            c.setType(txt);
                        } else if (TAG_PID.equals(preTag)) {
                            c.setId(txt);
                        } else if (TAG_PNAME.equals(preTag)) {
                            c.setName(txt);
                        }
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    throw new IOException("xml解析出错");
                }
            }
            return b;
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("xml解析出错", e);
        }
    }

    /**
     * Builds the WorkItem tree from a details, history or column reply. root creates the item and
     * its two lists. Each columns element becomes a Father whose children are its column elements,
     * and each column becomes a Father whose children are element Fathers. function elements go
     * straight into the item's function list with their type lower-cased. Children reach their
     * parent only through the latest parent variable, so the layout must be nested exactly one
     * level inside the other.
     */
    private WorkItem parserWorkItem(InputStream in) throws IOException {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            String responseBody = IOUtils.toString(in);
            IOUtils.closeQuietly(in);
            parser.setInput(new StringReader(responseBody));

            WorkItem item = null;
            List<Father> columns = null;
            List<Father> column = null;
            List<Father> element = null;
            List<Father> function = null;
            Father itemFather = null;
            Father columnFather = null;
            Father elementFather = null;
            Father functionFather = null;


            int eventType = parser.getEventType();
            String preTag = null;
            //循环到结束
            while (XmlPullParser.END_DOCUMENT != eventType) {
                if (XmlPullParser.START_TAG == eventType) {
                    // All seven attributes are read on every start tag and are null when absent.
                    // Only the tags that build a Father use them.
                    String tag = preTag = parser.getName();
                    String nameSpace = parser.getNamespace();
                    String type = parser.getAttributeValue(nameSpace, ATTR_TYPE);
                    String name = parser.getAttributeValue(nameSpace, ATTR_NAME);
                    String visiable = parser.getAttributeValue(nameSpace, ATTR_VISIABLE);
                    String rw = parser.getAttributeValue(nameSpace, ATTR_RW);
                    String id = parser.getAttributeValue(nameSpace, ATTR_ID);
                    String encode = parser.getAttributeValue(nameSpace, ATTR_ENCODE);
                    String extend = parser.getAttributeValue(nameSpace, ATTR_EXTEND);

                    if (TAG_ROOT.equals(tag)) {
                        item = new WorkItem();
                        columns = new ArrayList<Father>();
                        function = new ArrayList<Father>();
                        item.setColumnsList(columns);
                        item.setFunctionList(function);
                    } else if (TAG_COLUMNS.equals(tag)) {
                        itemFather = new Father(name, id, type, visiable, rw, encode, extend);
                        column = new ArrayList<Father>();
                        itemFather.setColumns(column);
                    } else if (TAG_COLUMN.equals(tag)) {
                        columnFather = new Father(name, id, type, visiable, rw, encode, extend);
                        element = new ArrayList<Father>();
                        columnFather.setColumns(element);

                    } else if (TAG_ELEMENT.equals(tag)) {
                        elementFather = new Father(name, id, type, visiable, rw, encode, extend);
                    } else if (TAG_FUNCTION.equals(tag)) {
                        // Lower-casing the type means a function declared with type SUBMIT is
                        // stored as submit. A missing type stays null rather than failing.
                        functionFather = new Father(name, id, type == null ? null : type.toLowerCase(), visiable, rw, encode, extend);
                    }
                } else if (XmlPullParser.END_TAG == eventType) {
                    preTag = null;
                    String tag = parser.getName();
                    // Each object joins its parent's list when its end tag arrives, after its own
                    // children have already been added to the list it owns.
                    if (TAG_COLUMNS.equals(tag)) {
                        columns.add(itemFather);
                    } else if (TAG_COLUMN.equals(tag)) {
                        column.add(columnFather);
                    } else if (TAG_ELEMENT.equals(tag)) {
                        element.add(elementFather);
                    } else if (TAG_FUNCTION.equals(tag)) {
                        function.add(functionFather);

                    }
                } else if (XmlPullParser.TEXT == eventType) {
                    // Text goes to whichever Father matches the last start tag, while
                    // flowinstanceid and step set fields on the WorkItem itself. A returncode
                    // other than OK aborts with the server's text.
                    String txt = parser.getText();
                    if (preTag != null) {
                        if (TAG_RETURN.equals(preTag)) {
                            if (!"OK".equals(txt)) {
                                throw new IllegalStateException("获取数据失败:" + txt);
                            }
                        } else if (TAG_COLUMNS.equals(preTag)) {
                            itemFather.setText(txt);
                        } else if (TAG_COLUMN.equals(preTag)) {
                            columnFather.setText(txt);
                        } else if (TAG_ELEMENT.equals(preTag)) {
                            elementFather.setText(txt);
                        } else if (TAG_FUNCTION.equals(preTag)) {
                            functionFather.setText(txt);
                        } else if (TAG_FOLWID.equals(preTag)) {
                            item.setFlowInstaceId(txt);
                        } else if (TAG_STEP.equals(preTag)) {
                            item.setStep(txt);
                        }
                    }
                }
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    throw new IOException("xml解析出错");
                }
            }
            // Null if the reply had no root element.
            return item;
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("xml解析出错", e);
        }
    }

    /**
     * Delivers on the calling thread while holding this helper's lock, so events from concurrent
     * post* calls reach the listener one at a time. A null listener means the event is dropped.
     */
    protected void postDataEvent(OADeamonTaskResult result) {
        synchronized (this) {
            if (this.mListener != null) {
                this.mListener.onResult(
                        result);
            }
        }
    }



}
