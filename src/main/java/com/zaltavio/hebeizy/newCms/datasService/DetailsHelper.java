/*
 * Downloads a paper's detail XML over HTTP, parses it into a DocDetail, stores it in SQLite and
 * reports the outcome to a TaskListener. It also downloads attachments into the paper's attachment
 * directory and sends progress, cancel, completion or error events. Every request first calls
 * keepAliveLogged, and a login failure becomes an IOException. All events pass through postEvent.
 * Cancellation is read from an optional TaskStatusPoller that callers set before a download.
 * Parsed details are saved as one header row plus one content row per item, all inside a single
 * transaction.
 */
package com.zaltavio.hebeizy.newCms.datasService;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaltavio.android.agents.AgentSecurityException;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.HttpAgentHelper;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.android.daemon.TaskStatusPoller;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.hebeizy.newCms.entity.DocContent;
import com.zaltavio.hebeizy.newCms.entity.DocDetail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DetailsHelper {

    /**
     * Optional cancellation source; while it is null, isCancelled returns false and downloads
     * always run to the end of the stream.
     */
    private TaskStatusPoller mStatusPoller;
    /**
     * Receives every TaskResult through postEvent; when null, events are silently dropped.
     */
    private TaskListener mListener;
    private HttpClient httpClient;
    private SQLiteDatabase mDb;
    private AttachmentsDirectoryHelper directoryHelper;
    private Context context;

    /**
     * Wraps the readable database; getAttachment uses it to look up the paper's crtm value and to
     * record each downloaded attachment.
     */
    private DbDataQueryHelper mDataQueryHelper;

    /**
     * Start-tag names that getDocument compares against: body, attachment, inscribe and addition
     * open a new section list, content and element add an item, and title, author and time take
     * their text.
     */
    private String TAG_TITLE = "title";
    private String TAG_AUTHOR = "author";
    private String TAG_TIME = "time";
    private String TAG_BODY = "body";
    private String TAG_CONTENT = "content";
    private String TAG_ATTACHMENT = "attachment";
    private String TAG_INSCRIBE = "inscribe";
    private String TAG_ADITIONAL = "addition";
    private String TAG_ELEMENT = "element";

    /**
     * Attribute names read from each content or element tag to build a DocContent.
     */
    private String ATTR_ID = "id";
    private String ATTR_NAME = "name";
    private String ATTR_TYPE = "type";
    private String ATTR_DESCRIpTION = "description";

    private String url = "http://tam.example/ecmapp/tecmeai/content/paper/";

    /**
     * Same setup as the three-argument constructor, with attachments stored under the News data
     * directory.
     */
    public DetailsHelper(Context _context, TaskListener listener) {
        context = _context;
        mListener = listener;

        httpClient = HttpAgentHelper.get(context).getHttpClient();

        directoryHelper = AttachmentsDirectoryHelper.get(context, LocalDataMeta.News);
        mDb = AgentDataDbHelper.get(context).getWritableDatabase();
        mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(context).getReadableDatabase());
    }

    /**
     * dateMeta selects which attachment directory downloads are saved under.
     */
    public DetailsHelper(Context _context, TaskListener listener, LocalDataMeta dateMeta) {
        context = _context;
        mListener = listener;

        httpClient = HttpAgentHelper.get(context).getHttpClient();

        directoryHelper = AttachmentsDirectoryHelper.get(context, dateMeta);
        mDb = AgentDataDbHelper.get(context).getWritableDatabase();
        mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(context).getReadableDatabase());
    }

    public TaskStatusPoller getStatusPoller()
    {
        return this.mStatusPoller;
    }

    public void setStatusPoller(TaskStatusPoller poller)
    {
        this.mStatusPoller = poller;
    }

    public TaskListener getListener() {
        return mListener;
    }

    public void setListener(TaskListener listener) {
        this.mListener = listener;
    }

    /**
     * Fetches, parses and saves a paper's details, then sends one completion event carrying the
     * parsed document. Any exception along the way (login, request, status handling, parsing or
     * saving) ends instead in one error event for paperId.
     */
    public void getDetails(String paperId, String paperUrl) {

        Log.v("paperId",paperId);
        Log.v("paperUrl",paperUrl);

        try {
            HttpGet httpGet = NetUtils.buildHttpGet(paperUrl.trim());

            try {
                // Session must be kept alive before the request; the security exception is turned
                // into an IOException so the outer catch reports it as a task error.
                ContextLogonManager.get(context).keepAliveLogged();
            } catch (AgentSecurityException e1) {
                throw new IOException("登录失败");
            }
            HttpResponse response =  NetUtils.executeRequest(context,httpClient , httpGet);

            // The status code is handed to NetUtils before the body is read.
            NetUtils.dealHttpStatus(context, response.getStatusLine()
                    .getStatusCode());

            InputStream in = response.getEntity().getContent();

            // getDocument reads the whole body into a string and closes the stream itself.
            DocDetail document = getDocument(in);
            // saveDocument rethrows a failed save, so it is reported as an error result below.
            saveDocument(paperId, document);

            // 发送完成通知
            postEvent(new TaskResult().setCompleteGetDeatilsTask(paperId, document));

        } catch (Exception e) {
            e.printStackTrace();
            // 发送出错通知
            postEvent(new TaskResult().setErrorGetDeatilsTask(paperId, e));
        }

    }

    /**
     * Streams an attachment into a ".tmp" file beside its final path and sends a progress event
     * per buffer read. It then moves the file into place, or deletes it if cancelled. The stored
     * name is contentId followed by name: contentId "12" and name "a.pdf" give "12a.pdf", written
     * first to ".../12a.pdf.tmp".
     */
    public void getAttachment(String url, String paperId, String contentId, String name) {

        System.out.println(paperId + ":" + contentId + ":" + name);

        String requestUrl = url.trim();
        String savePath = null;

        InputStream in = null;
        OutputStream out = null;
        File f = null;

        try {

            try {
                ContextLogonManager.get(context).keepAliveLogged();
            } catch (AgentSecurityException e1) {
                throw new IOException("登录失败");
            }

            HttpGet httpGet = new HttpGet(requestUrl);
            HttpResponse response =  NetUtils.executeRequest(context,httpClient , httpGet);
            NetUtils.dealHttpStatus(context, response);

            in = response.getEntity().getContent();
            // May be -1 when the server sends no length; it is passed unchanged in progress
            // events.
            long length = response.getEntity().getContentLength();
            long finish = 0;

            String attachmentFileName = contentId + name;
            // Rejects names that carry a directory part, so the file cannot leave the paper's
            // attachment directory.
            if (!isPlainFileName(attachmentFileName)) {
                throw new IOException("附件名称无效: " + attachmentFileName);
            }

            savePath = directoryHelper.getAttachmentFileName(paperId, attachmentFileName);

            File finishedFile = new File(savePath);

            // The download goes to a temporary path so a partial file never sits under the final
            // name.
            f = new File(savePath + ".tmp");

            out = new FileOutputStream(f);

            byte[] buffer = new byte[DefaultBufferSize];

            int count = 0;
            // Cancellation is checked before every read; the loop also ends when read returns 0 or
            // -1.
            while (!isCancelled() && (count = in.read(buffer, 0, DefaultBufferSize)) > 0) {

                out.write(buffer, 0, count);

                // With length 3000 and the 1024-byte buffer, the progress events report finish as
                // 1024, 2048 and 3000.
                finish += count;
                // 通知进度
                postEvent(new TaskResult().setDownloadGetAttachmentTask(paperId, contentId, length, finish));

            }

            // The attachment row is written before the cancellation check, so it is recorded
            // whether the download finishes or is cancelled.
            String idNamePair = mDataQueryHelper.getDocCrtm(paperId);
            String apkName = directoryHelper.getOwnerApp();
            mDataQueryHelper.insertAttrinDb(paperId, contentId, apkName, idNamePair, contentId + name);

            // 删除目标文件名下已存在的文件或目录
            if (finishedFile.exists()) {
                // Anything already at the final path, file or directory, is removed before the
                // temporary file is moved there.
                if (finishedFile.isDirectory()) {
                    // 目录
                    FileUtils.deleteDirectory(finishedFile);
                } else {
                    FileUtils.deleteQuietly(finishedFile);
                }
            }

            // Checked again because the loop may have stopped on cancellation rather than at end
            // of stream.
            if (isCancelled()) {
                // 已取消，删除临时文件
                FileUtils.deleteQuietly(f);

                // 发送中断通知
                postEvent(new TaskResult().setCancelGetAttachmentTask(paperId, contentId));
            } else {
                // 改名
                FileUtils.moveFile(f, finishedFile);

                // 发送完成通知
                postEvent(new TaskResult().setCompleteGetAttachmentTask(paperId, contentId));
            }

        } catch (Throwable t) {
            // f is still null if the failure happened before the temporary file was created; any
            // partial file is deleted before the error event.
            if (f != null) {
                // 删除临时文件
                FileUtils.deleteQuietly(f);
            }

            // 发送出错通知
            postEvent(new TaskResult().setErrorGetAttachmentTask(paperId, contentId, t));

        } finally {
            // Runs on every path; both streams may still be null if the failure came early.
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }


    }

    /**
     * Accepts a name only if it is not empty, not "." or "..", and has no path part: "12a.pdf"
     * passes, while "../x" fails because getName returns "x".
     */
    private static boolean isPlainFileName(String fileName) {
        return fileName.length() > 0
                && !".".equals(fileName)
                && !"..".equals(fileName)
                && new File(fileName).getName().equals(fileName);
    }

    /**
     * Listener calls are serialized on this instance and run on the thread that is doing the work.
     */
    private void postEvent(TaskResult result) {
        synchronized (this) {
            if (mListener != null) {
                mListener.onRsult(result);
            }
        }
    }

    /**
     * Parses the detail XML into a DocDetail. A body that trims to "-1" throws
     * IllegalStateException("-1"), which the catch keeps apart from other parse errors. preTag
     * holds the latest open tag; text under title, author or time fills the header. Text under
     * content or element becomes the value of the DocContent created last.
     */
    private DocDetail getDocument(InputStream steram) {

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();

            String ss =IOUtils.toString(steram);

            // The check is made before any parsing, because a "-1" body is not XML.
            if("-1".equals(ss.trim())){
                throw new IllegalStateException("-1");
            }
            xmlPullParser.setInput(new StringReader(ss));
            IOUtils.closeQuietly(steram);

            String preTag = null;

            DocDetail document = new DocDetail();

            ArrayList<DocContent> contents = null;

            DocContent content = null;
            while (XmlPullParser.END_DOCUMENT != xmlPullParser.getEventType()) {
                if (xmlPullParser.START_TAG == xmlPullParser.getEventType()) {
                    preTag = xmlPullParser.getName();

                    // Each section tag starts a fresh list and makes it current, so later content
                    // or element tags go into that section; a repeated section tag replaces the
                    // earlier list.
                    if (TAG_BODY.equals(preTag)) {
                        contents = new ArrayList<DocContent>();
                        document.body = contents;
                    } else if (TAG_ATTACHMENT.equals(preTag)) {
                        contents = new ArrayList<DocContent>();
                        document.attachments = contents;
                    } else if (TAG_INSCRIBE.equals(preTag)) {
                        contents = new ArrayList<DocContent>();
                        document.inscribes = contents;
                    } else if (TAG_ADITIONAL.equals(preTag)) {
                        contents = new ArrayList<DocContent>();
                        document.additions = contents;
                    } else if (TAG_CONTENT.equals(preTag) || TAG_ELEMENT.equals(preTag)) {
                        // Attributes are looked up in the tag's own namespace.
                        String nameSpace = xmlPullParser.getNamespace();
                        String id = xmlPullParser.getAttributeValue(nameSpace, ATTR_ID);
                        String type = xmlPullParser.getAttributeValue(nameSpace, ATTR_TYPE);
                        String name = xmlPullParser.getAttributeValue(nameSpace, ATTR_NAME);
                        String description = xmlPullParser.getAttributeValue(nameSpace, ATTR_DESCRIpTION);

                        content = new DocContent(id, type, name, description);
                        contents.add(content);
                    }
                } else if (XmlPullParser.END_TAG == xmlPullParser.getEventType()) {
                    // Cleared on every end tag so whitespace after a closing tag is not assigned
                    // to the previous field.
                    preTag = null;
                } else if (XmlPullParser.TEXT == xmlPullParser.getEventType()) {
                    String text = xmlPullParser.getText();

                    if (TAG_TITLE.equals(preTag)) {
                        document.title = text;
                    } else if (TAG_AUTHOR.equals(preTag)) {
                        document.author = text;
                    } else if (TAG_TIME.equals(preTag)) {
                        document.time = text;
                    } else if (TAG_CONTENT.equals(preTag) || TAG_ELEMENT.equals(preTag)) {
                        content.value = text;
                    }

                }

                xmlPullParser.next();
            }

            return document;


        } catch (Exception e) {
            Log.d("parseXml", String.valueOf(e.getMessage()));
            if(e!=null && "-1".equals(e.getMessage())){
                throw new IllegalStateException("-1",e);
            }
            throw new IllegalStateException("解析出错", e);
        }
    }

    /**
     * The header and all content rows are written in one transaction; any failure rolls back all
     * of them, and the exception is printed and rethrown.
     */
    private void saveDocument(String paperId, DocDetail document) {
        mDb.beginTransaction();
        try {
            ContentValues docValue = new ContentValues();
            docValue.put("PAPERID", paperId);
            docValue.put("TITLE", document.title);
            docValue.put("AUTHOR", document.author);
            docValue.put("TIME", document.time);
            // replace inserts the row or replaces one that conflicts with it, and returns -1 on
            // failure, which aborts the transaction.
            long ret = mDb.replace("T_DOCDETAIL", null, docValue);
            if (ret == -1) {
                throw new IllegalStateException("插入数据发生异常");
            }

            ArrayList<DocContent> contents = null;

            // CONTENTTYPE codes per section: body 0, attachments 1, inscribes 2, additions 3.
            contents = document.body;
            if (contents != null && contents.size() > 0) {

                for (DocContent content : contents) {
                    saveContent(paperId, content, 0);
                }
            }

            contents = document.inscribes;
            if (contents != null && contents.size() > 0) {
                for (DocContent content : contents) {
                    saveContent(paperId, content, 2);
                }
            }

            contents = document.attachments;
            if (contents != null && contents.size() > 0) {
                for (DocContent content : contents) {
                    saveContent(paperId, content, 1);
                }
            }

            contents = document.additions;
            if (contents != null && contents.size() > 0) {
                for (DocContent content : contents) {
                    saveContent(paperId, content, 3);
                }
            }

            // Marked successful only after every row is written; endTransaction in finally then
            // commits, or rolls back if an exception skipped this line.
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("插入数据发生异常", e);
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Writes one content row with no transaction of its own, so it depends on saveDocument's
     * transaction for rollback; a -1 result throws.
     */
    private void saveContent(String paperId, DocContent content, int type) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("PAPERID", paperId);
        contentValue.put("CONTENTID", content.id);
        contentValue.put("NAME", content.name);
        contentValue.put("TYPE", content.type);
        contentValue.put("VALUE", content.value);
        contentValue.put("CONTENTTYPE", type);
        contentValue.put("DESCRIPTION", content.description);
        long ret = mDb.replace("T_CONTENT", null, contentValue);
        if (ret == -1) {
            throw new IllegalStateException("插入数据发生异常");
        }
    }

    /**
     * Writes one content row inside its own transaction; a failure is printed and rolled back, not
     * thrown to the caller.
     */
    private void saveContentWithTransaction(String paperId, DocContent content, int type) {
        mDb.beginTransaction();
        try {
            ContentValues contentValue = new ContentValues();
            contentValue.put("PAPERID", paperId);
            contentValue.put("CONTENTID", content.id);
            contentValue.put("NAME", content.name);
            contentValue.put("TYPE", content.type);
            contentValue.put("VALUE", content.value);
            contentValue.put("CONTENTTYPE", type);
            contentValue.put("DESCRIPTION", content.description);
            long ret = mDb.replace("CONTENT", null, contentValue);
            if (ret == -1) {
                throw new IllegalStateException("插入数据发生异常");
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Read size for attachment downloads; one progress event is posted per read, up to 1024 bytes
     * each.
     */
    protected final static int DefaultBufferSize = 1*1024;

    private boolean isCancelled()
    {
        return (this.mStatusPoller != null) ? this.mStatusPoller.isCancelled() : false;
    }

}
