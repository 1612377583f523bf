/*
 * Wraps the club server calls used by the group screens: listing clubs, creating one, leaving one,
 * reading members and shared files, and uploading and downloading shared files. The list and
 * lookup methods return a parsed entity directly, so the shared-files fragment calls them from a
 * background task. Upload and download take an OkHttpUtils callback instead. The logged user's UID
 * is read again on every getCurrentUsername call, and it also names the local share folder, so
 * downloaded files are kept separately for each user.
 */
package com.zaltavio.hebeizy.group;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.group.entities.ClubListEntity;
import com.zaltavio.hebeizy.group.entities.ClubMemberListEntity;
import com.zaltavio.hebeizy.group.entities.ClubSharedFilesEntity;
import com.zaltavio.hebeizy.group.entities.CreateClubEntity;
import com.zaltavio.hebeizy.group.entities.FileEntity;
import com.zaltavio.hebeizy.group.entities.ResultEntity;
import com.zaltavio.hebeizy.main.LitePalManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClubPresenter {
    private static ClubPresenter presenter;
    private static final String TAG = "ClubPresenter";
    private static final String HTTP_ROOT = "http://club.example:8090/hbmiddleware/appinterface/";
    private static final String URL_PATH_CLUB_LIST = HTTP_ROOT + "club/list";
    private static final String URL_PATH_CLUB_CREATE = HTTP_ROOT + "club/create";
    //退群/退出讨论组
    private static final String URL_PATH_CLUB_USER_OUT = HTTP_ROOT + "club/user/out";
    //获取群聊/讨论组成员列表
    private static final String URL_PATH_CLUB_MEMBER_LIST = HTTP_ROOT + "club/user/list";

    //获取共享文件列表
    private static final String URL_PATH_CLUB_FILE_LIST = HTTP_ROOT + "club/file/list";
    //下载文件
    private static final String URL_PATH_CLUB_FILE_DOWNLOAD = HTTP_ROOT + "club/file/download";
    //上传文件
    private static final String URL_PATH_CLUB_FILE_UPLOAD = HTTP_ROOT + "file/groupUpload";

    private ClubPresenter() {
    }

    public static ClubPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ClubPresenter();
        }
        return presenter;
    }

    /**
     * 当前用户的username，每次获取时从登录用户的UID读取
     *
     * @return the current ({@code logged}) user's username.
     */
    public String getCurrentUsername() {
        // The field is refreshed here as a side effect, and getClubList relies on that when it
        // reads currentUsername right after calling this.
        currentUsername = ContextLogonManager.get(SmartFront.app).getLoggedUser().getUid();
        return currentUsername;
    }

    /**
     * Set once when the singleton is built; filesRoot below reads it, so it must stay declared
     * above filesRoot, and getCurrentUsername rewrites it later.
     */
    private String currentUsername = ContextLogonManager.get(SmartFront.app).getLoggedUser().getUid();

    /**
     * 这是当前登录的用户的文件根目录
     */
    private String filesRoot = FileUtils.getAppDataDirectory().getAbsolutePath() + File.separator + "share" + File.separator + currentUsername + File.separator;

    public String getFilesRoot() {
        filesRoot = FileUtils.getAppDataDirectory().getAbsolutePath() + File.separator + "share" + File.separator + getCurrentUsername() + File.separator;
        return filesRoot;
    }

    /**
     * Builds a display name: the logged user's real name, then up to three member names, or two
     * when the logged user was found, so that at most three people are named. If members is null,
     * the result is just the logged user's name, or an empty string.
     */
    public String createTeamName(List<B_EMPLOYEE> members) {
        StringBuilder sb = new StringBuilder();
        B_EMPLOYEE loggedUser = LitePalManager.getInstance().queryUserWithUsername(getPresenter().getCurrentUsername());
        if (loggedUser != null) {
            sb.append(loggedUser.REALNAME);
        }
        if (members != null) {
            int size = members.size();
            int userCount = size > 3 ? 3 : size;
            if (loggedUser != null && userCount >= 3) {
                userCount = 2;
            }

            for (int i = 0; i < userCount; i++) {
                String displayname = members.get(i).REALNAME;
                if (loggedUser != null) {
                    sb.append(" " + displayname);
                } else {
                    // With no logged user's name in front, the first member gets no leading space,
                    // so the result does not start with one.
                    if (i == 0) {
                        sb.append(displayname);
                    } else {
                        sb.append(" " + displayname);
                    }
                }
            }
            // The ellipsis marks names that were left out. Logged user Me with members A,B gives
            // "Me A B", and A,B,C or A,B,C,D gives "Me A B ...". With no logged user, A,B,C gives
            // "A B C" and A,B,C,D gives "A B C ...".
            if (size > 3 || (size == 3 && loggedUser != null)) {
                sb.append(" ...");
            }
        }
        return sb.toString();
    }

    public ClubListEntity getClubList() {
        ClubListEntity result = null;
        if (!TextUtils.isEmpty(getCurrentUsername())) {
            Map<String, String> params = new HashMap<>();
            // currentUsername was just refreshed by the getCurrentUsername call in the condition
            // above, so it holds the UID that was checked.
            params.put("username", currentUsername);
            String json = OK.post(URL_PATH_CLUB_LIST, params);
            result = ClubListEntity.parseJson(json);
        }
        return result;
    }

    public ResultEntity createTeam(CreateClubEntity entity) {
        ResultEntity result = null;
        // A null entity, or one that fails its own valid() check, returns null with no request;
        // toMap supplies every posted field.
        if (entity != null && entity.valid()) {
            Map<String, String> params = entity.toMap();
            String json = OK.post(URL_PATH_CLUB_CREATE, params);
            result = ResultEntity.parseJson(json);
        }
        return result;
    }

    /**
     * 退出一个群或讨论组
     *
     * @param clubId 群或讨论组id
     */
    public ResultEntity unregisterClub(String clubId) {
        // The UID is read once into a local, so the value checked and the value posted are the
        // same string; if either it or clubId is empty, the method only logs and returns null.
        final String username = getCurrentUsername();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(clubId)) {
            Log.d(TAG, "exitClub: parameters invalid");
            return null;
        }

        Map<String, String> params = new HashMap<>();
        params.put("clubid", clubId);
        params.put("username", username);
        String json = OK.post(URL_PATH_CLUB_USER_OUT, params);
        return ResultEntity.parseJson(json);
    }

    public ClubMemberListEntity getClubMemberList(String clubId) {
        ClubMemberListEntity result = null;
        if (!TextUtils.isEmpty(clubId)) {
            Map<String, String> params = new HashMap<>();
            params.put("clubid", clubId);
            String json = OK.post(URL_PATH_CLUB_MEMBER_LIST, params);
            result = ClubMemberListEntity.parseJson(json);
        }
        return result;
    }

    /**
     * @param clubId 群或讨论组id
     * @return 返回该组所有文件列表
     */
    public ClubSharedFilesEntity getClubSharedFile(String clubId) {
        ClubSharedFilesEntity result = null;
        if (!TextUtils.isEmpty(clubId)) {
            Map<String, String> params = new HashMap<>();
            // This request uses the camel-cased key clubId, unlike the lowercase clubid of the
            // exit and member requests.
            params.put("clubId", clubId);
            Log.d(TAG, "getClubSharedFile: clubId=" + clubId);
            String json = OK.post(URL_PATH_CLUB_FILE_LIST, params);
            result = ClubSharedFilesEntity.parseJson(json);
        }
        return result;
    }

    /**
     * 上传文件至群共享，发送人为当前用户
     *
     * @param clubId   群聊或讨论组id
     * @param fileId   文件名，同时作为fileId提交
     * @param filePath 本地文件的完整路径
     * @param callback 回调
     */
    public void uploadClubFile(String clubId, final String fileId, String filePath, final StringCallback callback) {
        // fileId serves both as the multipart file name and as the fileId field, and sender is the
        // UID read at call time. The result arrives only through callback.
        OkHttpUtils.post().url(URL_PATH_CLUB_FILE_UPLOAD)
                .addFile("file", fileId, new File(filePath))
                .addParams("clubId", clubId)
                .addParams("fileId", fileId)
                .addParams("fileType", "02")
                .addParams("sender", getCurrentUsername())
                .build()
                .execute(callback);
    }

    /**
     * 从服务端下载一个文件
     *
     * @param fileId   文件的fileId
     * @param callback 回调
     */
    public void downloadClubFile(final String fileId, final FileCallBack callback) {
        // Sends fileId as a query parameter on a GET. Where the bytes are written is decided by
        // the FileCallBack that the caller builds; the shared-files fragment points it at the path
        // from getClubFileLocalPath.
        OkHttpUtils.get().url(URL_PATH_CLUB_FILE_DOWNLOAD)
                .addParams("fileId", fileId)
                .build().execute(callback);
    }

    /**
     * 检测对应的文件是否已经下载过了
     *
     * @param fileEntity 文件实体
     * @return true 下载过;false未下载
     */
    public boolean hasDownloaded(FileEntity fileEntity) {
        // Only checks that a file exists under the entity's local name in the current user's
        // folder; its size and content are not compared.
        if (fileEntity != null) {
            String path = getClubFileLocalPath(fileEntity);
            return path != null && new File(path).exists();
        } else {
            return false;
        }
    }

    /**
     * @param fileEntity 文件实体
     * @return 获取文件在本地存在的路径
     */
    public String getClubFileLocalPath(FileEntity fileEntity) {
        // The path is keyed on the entity's real name, not its fileId, inside the current user's
        // files root. It is null when the entity is null or the name is unusable.
        if (fileEntity != null) {
            String name = localFileName(fileEntity.getRealName());
            if (name != null) {
                return getFilesRoot() + name;
            }
        }
        return null;
    }

    private static String localFileName(String realName) {
        // String.valueOf turns a null realName into the text "null", and getName keeps only the
        // last path segment, so "docs/a/report.pdf" becomes "report.pdf".
        String name = new File(String.valueOf(realName)).getName();
        // Empty, "." and ".." are rejected, so the appended name never refers to filesRoot itself
        // or its parent.
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }

    public void openFile(Activity activity, FileEntity fileEntity) {
        // Does nothing when no local path can be built. Whether the file exists is not checked
        // here, so the fragment's click handler tests hasDownloaded first.
        String path = presenter.getClubFileLocalPath(fileEntity);
        if (path != null) {
            OpenFilePresenter.openFile(activity, new File(path));
        }
    }
}
