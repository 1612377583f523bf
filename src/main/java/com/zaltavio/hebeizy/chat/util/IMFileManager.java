/*
 * Moves chat attachments between the device and remote services: it uploads local files either as
 * one multipart POST or as a series of Base64-encoded chunks, downloads files, voice clips and
 * pictures into fixed local directories, measures and clears those directories, and maps file
 * names to category codes or a viewer. A chunked upload calls createTaskExRequest once, then
 * fileUploadBlockData once per BlockContent, and every request first refreshes the login through
 * ContextLogonManager. Each download streams into a ".tmp" file beside its target, checks the
 * instance's TaskStatusPoller before every read, and reports start, progress, cancel, complete or
 * error events through postEvent to the IMFileTaskListener. Poller and listener are instance state
 * set by setters and shared by all downloads on that instance; the cleanup maps and thread field
 * are static.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zaltavio.android.agents.AgentSecurityException;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.HttpAgentHelper;
import com.zaltavio.android.daemon.TaskStatusPoller;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.chat.smack.MyChatException;
import com.zaltavio.hebeizy.newCms.MimeUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class IMFileManager {
    /**
     * Filled lazily by getInstance; public and static, so every caller of getInstance shares
     * whatever instance it holds.
     */
    public static IMFileManager _INSTACE;

    /**
     * Used by the three download methods for logon, the HTTP client and request execution; the
     * upload methods take their own Context argument instead.
     */
    private Context mContext;

    /**
     * Receives every download event through postEvent; while it is null, events are dropped.
     */
    private IMFileTaskListener mListener;

    /**
     * Queried by isCancelled before each buffer read of a download; while it is null, downloads
     * can never be cancelled.
     */
    private TaskStatusPoller mStatusPoller;

    /**
     * Public, so code can build extra instances beside the one getInstance hands out.
     */
    public IMFileManager(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call creates the instance; the context passed on later calls is ignored, so
     * the instance keeps the first caller's context.
     */
    public static IMFileManager getInstance(Context context) {
        if (_INSTACE == null) {
            _INSTACE = new IMFileManager(context);
        }
        return _INSTACE;
    }

    public TaskStatusPoller getStatusPoller() {
        return mStatusPoller;
    }

    public void setStatusPoller(TaskStatusPoller mStatusPoller) {
        this.mStatusPoller = mStatusPoller;
    }

    public IMFileTaskListener getListener() {
        return mListener;
    }

    public void setListener(IMFileTaskListener listener) {
        this.mListener = listener;
    }

    /**
     * The file id is appended to the query as given, with no URL encoding.
     */
    public static String getFileRemoteUrl(String fileId) {

        return "http://im-server.example:8090/hbmiddleware/appinterface/club/file/download?fileId=" + fileId;

    }

    /**
     * Sums what FileUtils.getFileSize reports for the thumbnail, full picture and local picture
     * directories, the same three directories cleanIMPicDirectory clears.
     */
    public static long getIMPicSpace() {
        String thumbPicPath = IMConstants.ALB_IMPIC_THUMBNAIL_PATH;
        String picPath = IMConstants.ALB_IMPIC_PATH;
        String localPicPath=IMConstants.ALB_LOCALPIC_PATH;

        File thumbPicPathFile = new File(thumbPicPath);
        File picPathFile = new File(picPath);
        File localPicPathFile=new File(localPicPath);

        long space = FileUtils.getFileSize(thumbPicPathFile);
        space += FileUtils.getFileSize(picPathFile);
        space+=FileUtils.getFileSize(localPicPathFile);

        return space;
    }

    /**
     * Size of the one attachment directory that cleanIMFileDirectory clears.
     */
    public static long getIMFileSpace() {
        String path = IMConstants.ALB_IMFILE_PATH;
        File file = new File(path);
        long space = FileUtils.getFileSize(file);

        return space;
    }

    /**
     * Reads the file into a buffer sized from File.length and encodes it with Base64.DEFAULT,
     * which puts line terminators into the output.
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    /**
     * Returns the raw file bytes with a single read into a buffer sized from the file length; a
     * missing file throws FileNotFoundException from the stream constructor.
     */
    public static byte[] getBytesFromFile(String fileName) throws Exception {
        File f = new File(fileName);
        FileInputStream fin = new FileInputStream(f);
        int fileLen = (int) f.length();

        if ((long) fileLen > Integer.MAX_VALUE) {
            fin.close();
            throw new Exception("文件过大");
        }

        byte[] data = new byte[fileLen];
        fin.read(data);
        fin.close();

        return data;

    }

    /**
     * Runs the single-request upload synchronously on the caller's thread; any exception,
     * including the login failure raised by fileHttpUpLoad, reaches the callback as onError with
     * that exception's message.
     */
    public void doHttpUpload(Context context, String fileUUID, String filePath, String saveType, IMFileOperationCallback callback) {
        try {
            boolean uploaded = fileHttpUpLoad(context,fileUUID, filePath, saveType);

            // Success is reported only when the upload returns true; a false result on a non-200
            // status is reported as an error.
            if (uploaded) {
                callback.onSuccess("上传成功");
            } else {
                callback.onError("上传失败");
            }
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }

    }


    /**
     * Sends one multipart POST with fileId, fileType and file parts; any 200 response counts as
     * success whatever its body says, and other status codes return false after dealHttpStatus has
     * seen the response.
     */
    public boolean fileHttpUpLoad(Context context, String uuid, String filePath, String saveType) throws MyChatException {
        Log.e("xixi3", "IMFileManager.java fileHttpUpLoad uuid = " + uuid);
        HttpClient httpclient = HttpAgentHelper.get(context).getHttpClient();
        boolean result = false;
        try {
            // The session is refreshed before the request is built; any failure here becomes a
            // login MyChatException, so no upload is attempted.
            ContextLogonManager.get(context).keepAliveLogged();
        } catch (Exception e) {
            throw new MyChatException("登录失败");
        }
        try {

            HttpPost httpRequest = new HttpPost("http://im-server.example:8090/hbmiddleware/appinterface/file/groupUpload");
            MultipartEntity mpEntity = new MultipartEntity();
            mpEntity.addPart("fileId", new StringBody(uuid));
            mpEntity.addPart("fileType", new StringBody(saveType));
            mpEntity.addPart("file", new FileBody(new File(filePath)));
            httpRequest.setEntity(mpEntity);
            HttpResponse httpResponse = NetUtils.executeRequest(context, httpclient, httpRequest);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            NetUtils.dealHttpStatus(context, httpResponse);
            if (statusCode == 200) {
                String resultStr = EntityUtils.toString(httpResponse
                        .getEntity());
                int i = resultStr.indexOf("=") + 2;
                String flag = String.valueOf(resultStr.charAt(i));
                Log.d("图片上传", resultStr);
                result = true;
            }
        } catch (IOException e) {
            throw new MyChatException(e.getMessage());
        }

        return result;
    }


    /**
     * Chunked upload path: fileUUID becomes the id that names the server task and every chunk,
     * while the outcome, or any exception, is turned into a callback call.
     */
    public void doUpLoadFile(Context context, String uuid, String fileUUID, String filePath, String saveType, IMFileOperationCallback callback) {
        try {
            File file=new File(filePath);
            if (IMFileUpload(context,fileUUID,file,uuid,saveType)) {
                callback.onSuccess("上传成功");
            } else {
                callback.onError("上传失败");
            }
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
    }

    /**
     * 3M
     */
    private static final int IM_BLOCKSIZE=3 * 1024 * 1024;

    /**
     * 上传文件信息
     * @param context
     * @param fileid
     * @param file
     * @param saveType
     * @throws MyChatException
     */
    public boolean IMFileUpload(Context context, String fileid, File file, String uuid, String saveType) throws MyChatException {
        // blockNum is the chunk count; curBlock is the 1-based index of the next chunk and stays 0
        // only for an empty file.
        int blockNum=0;
        int curBlock=0;
        int blockSize=IM_BLOCKSIZE;

        //得到文件大小
        int fileSize = (int) file.length();
        if ((long) fileSize > Integer.MAX_VALUE) {
            throw new MyChatException("文件过大");
        }

        //文件非空时从第1块开始上传
        if (fileSize>0){
            curBlock=1;
        }

        //得到文件块数
        if (fileSize<blockSize){
            blockNum=1;
        }else{
            long mod=0;
            blockNum=fileSize/blockSize;
            mod=fileSize % blockSize;
            if (mod > 0) {
                blockNum++;
            }
        }

        //创建上传任务
        boolean requestResult=createTaskExRequest(context,uuid,fileid,"http://file-service.example/service/fileService/CreateTaskEx",file,saveType);
        //上传文件内容
        if (requestResult){
            // Indices run from curBlock up to blockNum inclusive, so three chunks are sent as 1,
            // 2, 3; each BlockContent reopens the file and reads only its own range.
            for (; curBlock< blockNum+1; curBlock++) {
                BlockContent block=new BlockContent(blockNum,curBlock,file);
                boolean isLast=false;
                try {
                    String base64StringBlock=block.getBase64StringBlock();
                    boolean isFirst=false;
                    // Only index 1 is first and only index blockNum is last; a one-chunk file
                    // sends a single request with both flags true.
                    if (curBlock==1) isFirst=true;
                    if (curBlock==blockNum) isLast=true;
                    boolean uploadResult=false;
                    // The size field always carries the full block constant, including for a
                    // shorter last chunk.
                    uploadResult=fileUploadBlockData(context,"http://file-service.example/service/fileService/UploadData",fileid,base64StringBlock,blockSize,isFirst,isLast);
                    // A false result only arises from a non-200 status, because
                    // fileUploadBlockData throws on a bad flag; either way the loop stops at this
                    // chunk.
                    if (!uploadResult){
                        throw new MyChatException("文件上传失败");
                    }
                } catch (FileNotFoundException e1) {
                    throw new MyChatException("文件不存在");
                } catch (IOException e) {
                    throw new MyChatException("文件读写失败");
                }
                // Success is returned only after the last chunk's request has succeeded.
                if (isLast){
                    return true;
                }
            }
        }
        // Reached when task creation did not get a 200 response.
        return false;
    }

    /**
     * 该方法用于客户端通知服务端即将上传文件，
     * 服务端在提前创建好用于接收文件的环境，做好接收客户端上传文件的准备
     * @param context
     * @param fileid   fileid 表示将上传文件的id，此id 也用于其他业务系统用户关联文件用，文件的fileid 需要用户自行创建，系统提供有服务方法创建fileid。
     * @param requestUrl  请求地址
     * @param block    本方法的主要作用是从此参数中提供给服务端需要上传的文件的名称
     * @param saveType    文件保存类型
     * @return
     * @throws MyChatException
     */
    private boolean createTaskExRequest(Context context, String uuid, String fileid,
                                        String requestUrl, File block, String saveType) throws MyChatException {
        HttpClient httpclient = HttpAgentHelper.get(context).getHttpClient();
        boolean result = false;
        try {
            ContextLogonManager.get(context).keepAliveLogged();
        } catch (Exception e) {
            throw new MyChatException("登录失败");
        }

        try {
            // The name is Base64 of the platform-default-charset bytes with DEFAULT flags, so it
            // can carry line terminators that the form encoding then escapes.
            String encodeFileName=StringToBase64String(block.getName());
            HttpPost httpRequest = new HttpPost(requestUrl);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id",fileid));
            // The whole file length in bytes, not a chunk size.
            params.add(new BasicNameValuePair("size", String.valueOf(block.length())));
            params.add(new BasicNameValuePair("filename", encodeFileName));
            params.add(new BasicNameValuePair("savetype", saveType));
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            HttpResponse httpResponse = NetUtils.executeRequest(context, httpclient, httpRequest);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            NetUtils.dealHttpStatus(context, httpResponse);
            // Any 200 counts as a created task; the body is only logged.
            if (statusCode == 200) {
                String resultStr = EntityUtils.toString(httpResponse
                        .getEntity());
                Log.d("文件上传创建任务:", resultStr);
                result = true;
            }
        } catch (IOException e) {
            throw new MyChatException("创建上传任务失败");
        }

        return result;
    }

    /**
     * 该方法用于客户端上传文件块，上传成功后即可通知服务端做后续处理工作。
     * @param context
     * @param requestUrl
     *            请求地址
     * @param fileid
     *            fileid 表示将上传文件的id，此id 也用于其他业务系统用户关联文件用，文件的fileid 需要用户自行创建，系统提供有服务方法创建fileid。
     * @param base64StringBlock
     *            文件块经过base64 编码后的字符串值
     * @param size
     *            此文件块有多大
     * @param isfirst
     *         是否是首个分片 ，只有首个是true 其他都是false
     * @param islast
     *         是否是结尾分片 ，只有末尾是true 其他都是false
     * @return
     * @throws MyChatException
     */
    private boolean fileUploadBlockData(Context context, String requestUrl,
                                        String fileid, String base64StringBlock, int size, boolean isfirst, boolean islast) throws MyChatException {
        HttpClient httpclient = HttpAgentHelper.get(context).getHttpClient();
        boolean upResult = false;
        try {
            ContextLogonManager.get(context).keepAliveLogged();
        } catch (Exception e) {
            throw new MyChatException("登录失败");
        }

        try {
            HttpPost httpRequest = new HttpPost(requestUrl);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", fileid));
            params.add(new BasicNameValuePair("isfirst",String.valueOf(isfirst)));
            params.add(new BasicNameValuePair("size", String.valueOf(size)));
            params.add(new BasicNameValuePair("islast",String.valueOf(islast)));
            // The chunk travels as an ordinary form field: a 3,145,728-byte chunk becomes
            // 4,194,304 Base64 characters plus line terminators, and form encoding then escapes
            // '+', '/', '=' and newlines, making the body larger still.
            params.add(new BasicNameValuePair("data", String.valueOf(base64StringBlock)));
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            HttpResponse httpResponse = NetUtils.executeRequest(context, httpclient, httpRequest);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            NetUtils.dealHttpStatus(context, httpResponse);
            if (statusCode == 200) {
                String resultStr = EntityUtils.toString(httpResponse
                        .getEntity());
                // The flag is the character two places after the first '='; for a body "result =
                // 1" the '=' is at 7 and the flag is '1' at 9. With no '=' it reads index 1, and a
                // body shorter than that throws StringIndexOutOfBoundsException, which escapes the
                // IOException catch here and in IMFileUpload.
                int i = resultStr.indexOf("=") + 2;
                String flag = String.valueOf(resultStr.charAt(i));
                Log.d("分块上传", resultStr);
                // Only '1' marks success; any other character throws, so this method returns false
                // only for a non-200 status.
                if (flag.equals("1")) {
                    upResult = true;
                }else{
                    throw new MyChatException("上传失败");
                }
            }
        } catch (IOException e) {
            throw new MyChatException(e.getMessage());
        }


        return upResult;
    }

    /**
     * Static HashMap from cleanup name to the callback registered first under that name; entries
     * are never removed here.
     */
    public static Map<String, IMFileOperationCallback> taskMap = new HashMap<String, IMFileOperationCallback>();
    /**
     * Static map from cleanup name to the first handle registered under it; ConcurrentHashMap
     * rejects null values.
     */
    public static ConcurrentHashMap<String, ClearHandle> handles = new ConcurrentHashMap<String, ClearHandle>();

    /**
     * Holds the most recently started cleanup thread; each cleanSpace call overwrites it.
     */
    private static Thread clearSingleThread;

    /**
     * The first registration per name wins: a later call under the same name reuses the earlier
     * listener and handle and ignores the new ones, yet still starts a fresh thread, even while an
     * earlier one for that name runs.
     */
    public static void cleanSpace(String handleName, IMFileOperationCallback listener, ClearHandle handle) {

        if (!taskMap.containsKey(handleName)) {
            taskMap.put(handleName, listener);
        }

        // Passing a null handle for a new name makes put throw NullPointerException on the calling
        // thread before any thread starts.
        if (!handles.containsKey(handleName)) {
            handles.put(handleName, handle);
        }

        // Copied into final locals so the worker uses exactly the pair looked up by this call.
        final ClearHandle olderHandler = handles.get(handleName);
        final IMFileOperationCallback olderListener = taskMap.get(handleName);


        clearSingleThread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (olderHandler != null) {

                    try {
                        // Callbacks run on the worker thread; success is reported only when excute
                        // returns normally, and any exception, including one thrown from
                        // onSuccess, leads to onError.
                        olderHandler.excute();

                        olderListener.onSuccess(handleName + "删除成功");
                    } catch (Exception e) {

                        olderListener.onError(handleName + "删除失败");
                    }

                }
            }
        });

        clearSingleThread.start();
    }

    /**
     * Each directory is cleaned only if it exists; an IOException from one stops the remaining
     * ones.
     */
    public static void cleanIMPicDirectory() throws IOException {
        File IMPicDirectory=new File(IMConstants.ALB_IMPIC_PATH);
        if (IMPicDirectory.exists()){
            cleanDirectory(IMPicDirectory);
        }

        File IMthumbPicDirectory=new File(IMConstants.ALB_IMPIC_THUMBNAIL_PATH);
        if (IMthumbPicDirectory.exists()){
            cleanDirectory(IMthumbPicDirectory);
        }

        File IMLocalPicDirectory=new File(IMConstants.ALB_LOCALPIC_PATH);
        if (IMLocalPicDirectory.exists()){
            cleanDirectory(IMLocalPicDirectory);
        }
    }


    public static void cleanIMFileDirectory() throws IOException {
        File IMFileDirectory=new File(IMConstants.ALB_IMFILE_PATH);
        if (IMFileDirectory.exists()){
            cleanDirectory(IMFileDirectory);
        }
    }

    /**
     * 清空文件夹目录
     * @param directory
     * @throws IOException
     */
    public static void cleanDirectory(File directory) throws IOException{
        // Delegates to the utility class with no existence check; both callers check existence
        // first.
        FileUtils.cleanDirectory(directory);
    }


    /**
     * 该方法用于打开附件，根据文件名识别文件类型,然后打开
     *
     * @param context
     * @param file
     */
    public static void openFile(Context context, File file) {
        String fileName = file.getName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from the file name's extension only; the file's contents are never
        // inspected.
        String type = MimeUtility.getMimeTypeByExtension(fileName);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            // Any failure to start a viewer, for example when no installed app handles the type,
            // is swallowed and shown as a toast naming the type.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "不能打开" + type + "类型的文件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Category codes returned by getFileCategory_all, one per branch there plus the unknown code;
     * callers compare against these constants.
     */
    public static final int FILE_TYPE_TEXT = 31;

    public static final int FILE_TYPE_DOC = 32;

    public static final int FILE_TYPE_PPT = 33;

    public static final int FILE_TYPE_XLS = 34;

    public static final int FILE_TYPE_PDF = 35;

    public static final int FILE_TYPE_IMAGE = 36;

    public static final int FILE_TYPE_ZIP = 37;

    public static final int FILE_TYPE_APK = 38;

    public static final int FILE_TYPE_AUDIO = 39;

    public static final int FILE_TYPE_VIDEO = 40;

    public static final int FILE_TYPE_UNKNOW = 41;

    /**
     * 获取文件类型
     *
     * @param fileName
     * @return
     */
    public static int getFileCategory(String fileName) {
            // Delegates unchanged, so both names always agree.
            return getFileCategory_all(fileName);

    }

    public static int getFileCategory_all(String fileName) {

        // Takes the text after the last dot, lowercased; "Report.PDF" gives "pdf", "a.tar.gz"
        // gives "gz", and a name with no dot is used whole, so "txt" alone counts as text. A null
        // name throws NullPointerException.
        String end = fileName.substring(fileName.lastIndexOf(".") + 1,
                fileName.length()).toLowerCase();

        // The extension sets of the branches do not overlap, so branch order does not change the
        // result; anything unmatched falls through to the unknown code.
        if (end.equals("txt")) {
            return FILE_TYPE_TEXT;
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")
                || end.equals("cda") || end.equals("wma")) {
            return FILE_TYPE_AUDIO;
        } else if (end.equals("3gp") || end.equals("mp4") || end.equals("mkv")
                || end.equals("avi") || end.equals("wmv") || end.equals("rmvb")
                || end.equals("rm")) {
            return FILE_TYPE_VIDEO;
        } else if (end.equals("pdf")) {
            return FILE_TYPE_PDF;
        } else if (end.equals("pptx") || end.equals("ppt")) {
            return FILE_TYPE_PPT;
        } else if (end.equals("jar") || end.equals("zip") || end.equals("rar")) {
            return FILE_TYPE_ZIP;
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                || end.equals("jpeg") || end.equals("bmp")) {
            return FILE_TYPE_IMAGE;
        } else if (end.equals("docx") || end.equals("doc")) {
            return FILE_TYPE_DOC;
        } else if (end.equals("apk")) {
            return FILE_TYPE_APK;
        } else if (end.equals("xlsx") || end.equals("xls")) {
            return FILE_TYPE_XLS;
        } else {
            return FILE_TYPE_UNKNOW;
        }
    }

    /**
     * 该方法用于打开附件，根据文件名识别文件类型,然后打开
     *
     * @param context
     * @param fileName
     */
    public static void openFile(Context context, String fileName) {
        // Wraps the path without checking that it exists, so a missing file still fires the view
        // intent.
        File file = new File(fileName);

        openFile(context, file);
    }

    /**
     * 产生IM文件路径
     *
     * @param fileName
     * @return
     */
    public static String getIMFilePath(String fileName) {

        // Returns null when the name has no text; otherwise plain concatenation, so a name such as
        // "../x" survives here and is only caught by requireInDirectory.
        return StringUtils.hasText(fileName) ? IMConstants.ALB_IMFILE_PATH + "/"
                + fileName : null;
    }

    /**
     * 产生IM录音文件路径
     *
     * @param fileName
     * @return
     */
    public static String getIMVoicePath(String fileName) {

        // Same rule as getIMFilePath but under the voice directory.
        return StringUtils.hasText(fileName) ? IMConstants.ALB_IMVOICE_PATH + "/"
                + fileName : null;
    }

    /**
     * 获得文件
     *
     * @param fileName
     * @return
     */
    private String getObsolutIMFile(String fileName) {
        Assert.hasText(fileName);
        // The name is trimmed before the path is built, so " a.txt " is stored as "a.txt".
        String s = StringUtils.trim(fileName);
        String path = IMConstants.ALB_IMFILE_PATH;
        File dfile = new File(path);
        // The directory is created when it is missing or when a non-directory occupies its path.
        if (!dfile.exists() || !dfile.isDirectory()) {
            try {
                FileUtils.forceMkdir(dfile);
            } catch (IOException e) {
                LogUtils.error(e.getMessage(), e);
                // The message depends on whether the SD card is available, so a creation failure
                // on a mounted card is told apart from a missing card.
                if (FileUtils.isSdAvailable()) {
                    throw new IllegalStateException("创建文件失败", e);
                } else {
                    throw new IllegalStateException("SD卡不可用", e);
                }
            }
        }
        // The built path must resolve inside the attachment directory, otherwise
        // IllegalArgumentException reaches the download's error handler.
        return requireInDirectory(path, getIMFilePath(s));
    }

    /**
     * 校验文件路径位于指定目录之内
     *
     * @param directory
     * @param filePath
     * @return
     */
    private static String requireInDirectory(String directory, String filePath) {
        // A null path passes through unchecked.
        if (filePath == null) {
            return null;
        }
        try {
            // Canonical paths resolve "..", "." and symbolic links, so the comparison is made on
            // real locations.
            String basePath = new File(directory).getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/imfile2/x" from passing as
            // inside "/data/imfile".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            // Example: directory "/data/imfile" and file "/data/imfile/../x" resolve to
            // "/data/imfile/" and "/data/x", so the prefix test fails and the name is refused.
            String targetPath = new File(filePath).getCanonicalPath();
            if (!targetPath.startsWith(basePath)) {
                throw new IllegalArgumentException("文件名不合法");
            }
        } catch (IOException e) {
            throw new IllegalStateException("文件路径无效", e);
        }
        // On success the caller gets back the original, non-canonical path.
        return filePath;
    }

    /**
     * 获得录音文件
     *
     * @param fileName
     * @return
     */
    private String getObsolutIMVoiceFile(String fileName) {
        Assert.hasText(fileName);
        String s = StringUtils.trim(fileName);
        String path = IMConstants.ALB_IMVOICE_PATH;
        File dfile = new File(path);
        if (!dfile.exists() || !dfile.isDirectory()) {
            try {
                FileUtils.forceMkdir(dfile);
            } catch (IOException e) {
                LogUtils.error(e.getMessage(), e);
                if (FileUtils.isSdAvailable()) {
                    throw new IllegalStateException("创建语音文件失败", e);
                } else {
                    throw new IllegalStateException("SD卡不可用", e);
                }
            }
        }
        // Same creation and containment rules as getObsolutIMFile, applied to the voice directory.
        return requireInDirectory(path, getIMVoicePath(s));
    }

    /**
     * 下载文件内容
     *
     * @param url
     */
    public void downloadIMFile(String url, String fisFileName) {
        InputStream ins = null;
        OutputStream outs = null;
        File tmpFile = null;
        // A 1 KiB buffer means at least one progress event per 1024 bytes; a 1 MiB body posts at
        // least 1024 of them.
        final int bufSize = 1024;
        // The url is trimmed outside the try block, so a null url throws NullPointerException to
        // the caller without any error event.
        url = url.trim();

        try {

            try {
                // A logon failure is rethrown as IOException so it flows into the general catch
                // and is reported as an error event.
                ContextLogonManager.get(mContext).keepAliveLogged();
            } catch (AgentSecurityException e) {
                e.printStackTrace();
                String err = e.getMessage();
                throw new IOException("远程服务错误: " + err);
            }

            IMFileTaskResult taskResult = new IMFileTaskResult()
                    .setStartDownloadFileTask();
            // The start event is posted before the request, so the listener sees a start even when
            // the request then fails.
            postEvent(taskResult);

            HttpClient httpClient = HttpAgentHelper.get(mContext)
                    .getHttpClient();
            HttpGet downloadGet = new HttpGet(url);

            HttpResponse res = NetUtils.executeRequest(mContext, httpClient,
                    downloadGet);
            NetUtils.dealHttpStatus(mContext, res);
            ins = res.getEntity().getContent();
            // Content length is negative when the server does not send it, and every progress
            // event then carries that value as the total.
            long count = res.getEntity().getContentLength();
            long readed = 0;

            // The target path is resolved only after the response arrives; an illegal name throws
            // here and is reported as an error.
            String recvFile = getObsolutIMFile(fisFileName);
            File recvFisFile = new File(recvFile);
            // Writing to a ".tmp" sibling leaves any existing target untouched until the transfer
            // has finished.
            tmpFile = new File(recvFile + ".tmp");

            outs = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[bufSize];

            // Cancellation is checked before every read, so a cancel during a read takes effect
            // once that buffer is written.
            while (!isCancelled()) {
                int readedIn = ins.read(buffer, 0, bufSize);
                // read returns -1 at end of stream; a 0 result also ends the loop.
                if (readedIn <= 0) {
                    break;
                }
                outs.write(buffer, 0, readedIn);
                readed += readedIn;

                taskResult = new IMFileTaskResult()
                        .setProgressDownloadFileTask(fisFileName, count,
                                readed);
                postEvent(taskResult);
            }

            // Anything already at the target path, whether a file or a directory, is removed
            // before the temporary file is moved in. This does not happen when the download is
            // cancelled.
            final boolean cancelled = isCancelled();
            if (!cancelled && recvFisFile.exists()) {
                if (recvFisFile.isDirectory()) {
                    FileUtils.deleteDirectory(recvFisFile);
                } else {
                    FileUtils.deleteQuietly(recvFisFile);
                }
            }

            if (cancelled) {
                if (tmpFile != null) {
                    FileUtils.deleteQuietly(tmpFile);
                }
                taskResult = new IMFileTaskResult()
                        .setCancelDownloadFileTask(fisFileName);
                postEvent(taskResult);
            } else {
                FileUtils.moveFile(tmpFile, recvFisFile);

                taskResult = new IMFileTaskResult()
                        .setCompleteDownloadFileTask(fisFileName);
                postEvent(taskResult);
            }

        } catch (Exception e) {

            // Any failure removes the partial temporary file before the error event is posted.
            if (tmpFile != null) {
                FileUtils.deleteQuietly(tmpFile);
            }

            e.printStackTrace();

            IMFileTaskResult result = new IMFileTaskResult()
                    .setErrorDownloadFileTask(fisFileName, e);
            postEvent(result);

        } finally {
            // Both streams are closed whether the download completed, was cancelled or failed;
            // closeQuietly ignores null and close errors.
            IOUtils.closeQuietly(ins);
            IOUtils.closeQuietly(outs);
        }

    }

    /**
     * 下载语音文件内容
     *
     * @param url
     */
    public void downloadIMVoiceFile(String url, String fisFileName) {
        InputStream ins = null;
        OutputStream outs = null;
        File tmpFile = null;
        final int bufSize = 1024;
        url = url.trim();

        try {
            try {
                ContextLogonManager.get(mContext).keepAliveLogged();
            } catch (AgentSecurityException e) {
                e.printStackTrace();
                String err = e.getMessage();
                throw new IOException("远程服务错误: " + err);
            }

            IMFileTaskResult taskResult = new IMFileTaskResult()
                    .setStartDownloadFileTask();
            postEvent(taskResult);

            HttpClient httpClient = HttpAgentHelper.get(mContext)
                    .getHttpClient();
            HttpGet downloadGet = new HttpGet(url);

            HttpResponse res = NetUtils.executeRequest(mContext, httpClient,
                    downloadGet);
            NetUtils.dealHttpStatus(mContext, res);
            ins = res.getEntity().getContent();
            long count = res.getEntity().getContentLength();
            long readed = 0;

            String recvFile = getObsolutIMVoiceFile(fisFileName);
            File recvFisFile = new File(recvFile);
            tmpFile = new File(recvFile + ".tmp");

            outs = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[bufSize];

            while (!isCancelled()) {
                int readedIn = ins.read(buffer, 0, bufSize);
                if (readedIn <= 0) {
                    break;
                }
                outs.write(buffer, 0, readedIn);
                readed += readedIn;

                taskResult = new IMFileTaskResult()
                        .setProgressDownloadFileTask(fisFileName, count,
                                readed);
                postEvent(taskResult);
            }

            // Here any existing target is removed whether or not the download was cancelled, and
            // isCancelled is queried again afterwards.
            if (recvFisFile.exists()) {
                if (recvFisFile.isDirectory()) {
                    FileUtils.deleteDirectory(recvFisFile);
                } else {
                    FileUtils.deleteQuietly(recvFisFile);
                }
            }

            // A fresh poll, so a cancel arriving after the read loop still discards the temporary
            // file.
            if (isCancelled()) {
                if (tmpFile != null) {
                    FileUtils.deleteQuietly(tmpFile);
                }
                taskResult = new IMFileTaskResult()
                        .setCancelDownloadFileTask(fisFileName);
                postEvent(taskResult);
            } else {
                FileUtils.moveFile(tmpFile, recvFisFile);

                taskResult = new IMFileTaskResult()
                        .setCompleteDownloadFileTask(fisFileName);
                postEvent(taskResult);
            }

        } catch (Exception e) {

            if (tmpFile != null) {
                FileUtils.deleteQuietly(tmpFile);
            }

            e.printStackTrace();

            IMFileTaskResult result = new IMFileTaskResult()
                    .setErrorDownloadFileTask(fisFileName, e);
            postEvent(result);

        } finally {
            IOUtils.closeQuietly(ins);
            IOUtils.closeQuietly(outs);
        }

    }

    /**
     * Returns the complete or error result it also posts; the result stays null when the download
     * is cancelled.
     */
    public IMFileTaskResult downloadIMPicFile(String url, String fisFileName, boolean isThumAttachment) {
        InputStream ins = null;
        OutputStream outs = null;
        File tmpFile = null;
        final int bufSize = 1024;
        url = url.trim();
        // Start, progress and cancel events are posted but never stored here.
        IMFileTaskResult taskResult = null;

        try {

            try {
                ContextLogonManager.get(mContext).keepAliveLogged();
            } catch (AgentSecurityException e) {
                e.printStackTrace();
                String err = e.getMessage();
                throw new IOException("远程服务错误: " + err);
            }

            postEvent(new IMFileTaskResult()
                    .setStartDownloadFileTask());

            HttpClient httpClient = HttpAgentHelper.get(mContext)
                    .getHttpClient();
            HttpGet downloadGet = new HttpGet(url);

            HttpResponse res = NetUtils.executeRequest(mContext, httpClient,
                    downloadGet);
            NetUtils.dealHttpStatus(mContext, res);
            ins = res.getEntity().getContent();
            long count = res.getEntity().getContentLength();
            long readed = 0;


            // ChatPicHelper picks the thumbnail or full-size location from the flag.
            String recvFile = ChatPicHelper.getObsolutIMPicFile(fisFileName, isThumAttachment);
            File recvFisFile = new File(recvFile);
            tmpFile = new File(recvFile + ".tmp");

            outs = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[bufSize];

            while (!isCancelled()) {
                int readedIn = ins.read(buffer, 0, bufSize);
                if (readedIn <= 0) {
                    break;
                }
                outs.write(buffer, 0, readedIn);
                readed += readedIn;

                postEvent(new IMFileTaskResult()
                        .setProgressDownloadFileTask(fisFileName, count,
                                readed));
            }

            if (recvFisFile.exists()) {
                if (recvFisFile.isDirectory()) {
                    FileUtils.deleteDirectory(recvFisFile);
                } else {
                    FileUtils.deleteQuietly(recvFisFile);
                }
            }

            if (isCancelled()) {
                if (tmpFile != null) {
                    FileUtils.deleteQuietly(tmpFile);
                }
                postEvent(new IMFileTaskResult()
                        .setCancelDownloadFileTask(fisFileName));
            } else {
                FileUtils.moveFile(tmpFile, recvFisFile);

                taskResult = new IMFileTaskResult()
                        .setCompleteDownloadFileTask(fisFileName);
                postEvent(taskResult);
            }

        } catch (Exception e) {

            if (tmpFile != null) {
                FileUtils.deleteQuietly(tmpFile);
            }

            e.printStackTrace();

            taskResult = new IMFileTaskResult()
                    .setErrorDownloadFileTask(fisFileName, e);
            postEvent(taskResult);

        } finally {
            IOUtils.closeQuietly(ins);
            IOUtils.closeQuietly(outs);
        }


        return taskResult;
    }

    /**
     * 判断是否取消文件接收任务
     *
     * @return
     */
    private boolean isCancelled() {
        // Without a poller, downloads always run to the end of the stream.
        return mStatusPoller != null ? mStatusPoller.isCancelled() : false;
    }

    /**
     * 发送事件
     *
     * @param taskResult
     */
    synchronized private void postEvent(IMFileTaskResult taskResult) {
        // Synchronized on the manager, so events from concurrent downloads on one instance reach
        // the listener one at a time, on the downloading thread.
        if (mListener != null) {
            mListener.onRsult(taskResult);
        }
    }

    /**
     * 清理文件(线程)
     */
    public interface ClearHandle {
        /**
         * Runs on the worker thread started by cleanSpace; returning normally counts as success
         * and throwing counts as failure.
         */
        public void excute();
    }

    /**
     * 字符串转base64
     *
     * @param str
     * @return
     */
    private String StringToBase64String(String str) {
        // Uses the platform default charset and Base64.DEFAULT flags, so the result can contain
        // line terminators.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    /**
     * Describes one chunk of a file by its 1-based index and derives the chunk's length from the
     * index; as an inner class it needs an enclosing IMFileManager.
     */
    private class BlockContent {

        private long blockSize = 0;
        private String fileName = null;
        private int blockNumber = 0;
        private int blockIndex = 0;
        private File targetFile = null;

        /**
         * @param blockNumber 块总数
         * @param blockIndex  当前索引
         * @param targetFile  对应文件
         */
        public BlockContent(int blockNumber, int blockIndex, File targetFile) {
            this.blockNumber = blockNumber;
            this.blockIndex = blockIndex;
            this.targetFile = targetFile;
            this.fileName = targetFile.getName();

            // Example with a 7,000,000-byte file in 3 chunks: chunks 1 and 2 get 3,145,728 bytes,
            // and chunk 3 gets 7,000,000 - 3,145,728 * 2 = 708,544.
            if (blockIndex < blockNumber) {    //if it is not last block
                this.blockSize = IM_BLOCKSIZE;                //the length of block is standard
            } else {    //if it is last block
                this.blockSize = targetFile.length() - IM_BLOCKSIZE * (blockNumber - 1);    //the length is total size of the file minus the total previous block size
            }
        }

        /**
         * 返回该块经base64编码后的字符串
         *
         * @return
         * @throws FileNotFoundException
         * @throws IOException
         */
        public String getBase64StringBlock() throws FileNotFoundException,
                IOException {
            String blockBase64String = null;
            byte[] block = null;
            byte[] b = new byte[1024];
            RandomAccessFile raf = null;
            ByteArrayOutputStream baos = null;
            int n = 0;
            long num = 0;

            raf = new RandomAccessFile(targetFile, "r");
            baos = new ByteArrayOutputStream();
            // Index 1 is tested first, so a single-chunk file takes this branch and reads from
            // offset 0 without a seek.
            if (blockIndex == 1) { //read first block
                // Reads whole 1 KiB pieces while at least 1024 bytes remain, then reads the tail;
                // for blockSize 2,500 the loop reads 2,048 and the tail read takes 452. A full
                // 3,145,728-byte chunk ends with a zero-length tail read.
                while (num <= blockSize - 1024) {
                    n = raf.read(b, 0, 1024);
                    num += 1024;
                    baos.write(b, 0, n);
                }
                if (num <= blockSize) {
                    n = raf.read(b, 0, (int) (blockSize - num));
                    baos.write(b, 0, n);
                }
            } else if (blockIndex < blockNumber) {    //if it is not last block
                // Chunk n starts at (n - 1) * 3,145,728; chunk 2 starts at 3,145,728.
                raf.seek((blockIndex - 1) * IM_BLOCKSIZE);    //skip the length that is ocuppied by previous blocks
                while (num <= blockSize - 1024) {
                    n = raf.read(b, 0, 1024);
                    num += 1024;
                    baos.write(b, 0, n);
                }
                if (num <= blockSize) {
                    n = raf.read(b, 0, (int) (blockSize - num));
                    baos.write(b, 0, n);
                }
            } else { //read last block

                // The last chunk reads to end of file instead of counting blockSize, so it also
                // picks up bytes written after the length was measured.
                raf.seek((blockIndex - 1) * IM_BLOCKSIZE);    //skip the length that is ocuppied by previous blocks
                while ((n = raf.read(b, 0, 1024)) != -1) {
                    baos.write(b, 0, n);
                }
            }

            // Bytes are copied out before the streams are closed.
            block = baos.toByteArray();
            baos.flush();

            if (null != raf) {
                raf.close();
            }
            if (null != baos) {
                baos.close();
            }

            // DEFAULT flags put line terminators into the encoded chunk that is sent as the data
            // field.
            blockBase64String = Base64.encodeToString(block, Base64.DEFAULT);

            return blockBase64String;
        }

    }
}
