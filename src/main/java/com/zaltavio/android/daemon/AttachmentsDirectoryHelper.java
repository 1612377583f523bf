/*
 * Resolves where a data code's attachments live on disk: under the logged-in user's data directory
 * for user-owned data, else under the common data directory, then data item ID, then attachment
 * name. get hands out one shared helper per LocalDataMeta and rebuilds it when the user path
 * changes. Path-building methods trim their inputs and reject any path that resolves outside the
 * data root. getAttachmentFileName also creates the data-item directory, and getAttachmentFile and
 * deleteAttachmentFile go through it.
 */
package com.zaltavio.android.daemon;

import android.content.Context;

import com.surekam.android.R;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.utils.AppUtils;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.LogUtils;
import com.zaltavio.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 附件下载助手类，获得相应的文件目录，以及判断一个附件是否已经下载等信息。
 * 数据存储模型为：{@code DATAROOT/USERID/APP/DATAID/ATT_NAME}。
 * 用户在当前登陆用户下。其它用户附件分开存储。
 * 请查看{@link FileUtils#getUserDataDirectory(String)},{@link FileUtils#getCommonsDataDirectory()}。
 */
public class AttachmentsDirectoryHelper {
    /**
     * There is one shared helper per LocalDataMeta for the whole process; for user-owned data it
     * is rebuilt when the logged-in user changes. The map is keyed by metaData equality.
     */
    private static ConcurrentHashMap<LocalDataMeta, AttachmentsDirectoryHelper> metaAttasHelpers;

    static {
        metaAttasHelpers = new ConcurrentHashMap<LocalDataMeta, AttachmentsDirectoryHelper>(2);
    }

    /**
     * 获得{@link AttachmentsDirectoryHelper} 实例。
     *
     * @param context  上下文
     * @param metaData 附件数据结构
     * @return 此数据结构的{@code AttachmentsDirectoryHelper}实例
     */
    public static AttachmentsDirectoryHelper get(Context context, LocalDataMeta metaData) {
        Assert.notNull(metaData);
        // For user-owned data, each call builds a fresh helper (which does the logon lookup) and
        // compares its path with the cached one. For example, a cached ".../A/code" against a
        // newly computed ".../B/code" after a user switch is replaced.
        AttachmentsDirectoryHelper helper = metaAttasHelpers.get(metaData);
        if (helper != null && metaData.isUserOwner()) {
            AttachmentsDirectoryHelper current = new AttachmentsDirectoryHelper(context, metaData);
            if (!current.dataLocalPath.equals(helper.dataLocalPath)) {
                // Swaps only if the map still holds the old helper; if another thread changed the
                // entry first, the map keeps its value but this call still returns the freshly
                // built helper.
                metaAttasHelpers.replace(metaData, helper, current);
                helper = current;
            }
        }
        if (helper == null) {
            helper = new AttachmentsDirectoryHelper(context, metaData);
            // When two threads race on a missing key, putIfAbsent returns the winner and both
            // callers adopt it, so one instance is shared.
            AttachmentsDirectoryHelper oldHelper = metaAttasHelpers.putIfAbsent(metaData, helper);
            if (oldHelper != null) {
                helper = oldHelper;
            }
        }
        return helper;
    }

    /**
     * 附件数据的上下文
     * */
    protected Context mContext;
    /**
     * 附件数据结构
     */
    protected LocalDataMeta metaData;
    /**
     * 数据存储地址
     */
    protected String dataLocalPath;

    /**
     * 构造函数
     */
    public AttachmentsDirectoryHelper(Context context, LocalDataMeta metaData) {
        Assert.notNull(metaData);
        this.metaData = metaData;
        initDirectories(context);

        mContext = context;
    }

    /**
     * 构造函数。
     * <strong>有崩溃隐患。请用{@link #AttachmentsDirectoryHelper(Context, LocalDataMeta)}。</strong>
     *
     * @param metaData 附件数据结构
     */
    public AttachmentsDirectoryHelper(LocalDataMeta metaData) {
        Assert.notNull(metaData);
        this.metaData = metaData;
        initDirectories();
    }

    /**
     * 初始化数据根目录。
     */
    private void initDirectories(Context context) {
        try {
            StringBuilder sbf;
            // For user-owned data, a remembered session is restored first; if no user is logged in
            // after that, the assertion fails and the constructor throws.
            if (metaData.isUserOwner()) {
                ContextLogonManager logonManager = ContextLogonManager.get(context);
                if (!logonManager.isUserLogged()) {
                    logonManager.restoreRememberedLoggedSession();
                }
                Assert.isTrue(logonManager.isUserLogged(), "未登录之前不能调用此方法。");
                String loggedUserUid = logonManager
                        .getLoggedUser().getUid();
                String userDataPath = FileUtils.getUserDataDirectory(loggedUserUid).getPath();
                sbf = new StringBuilder(userDataPath)
                        .append(File.separator)
                        .append(metaData.getDataCode());
            } else {
                String commonsDataPath = FileUtils.getCommonsDataDirectory().getPath();
                sbf = new StringBuilder(commonsDataPath)
                        .append(File.separator)
                        .append(metaData.getDataCode());
            }

            dataLocalPath = sbf.toString();

        } catch (Throwable e) {
            LogUtils.error(e.getMessage(), e);
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 初始化数据根目录。
     */
    @Deprecated
    private void initDirectories() {
        try {
            StringBuilder sbf;
            // Unlike the context variant, this reads the logged user directly and does not try to
            // restore a remembered session.
            if (metaData.isUserOwner()) {
                String loggedUserUid = AppUtils
                        .getLoggedUser().getUid();
                String userDataPath = FileUtils.getUserDataDirectory(loggedUserUid).getPath();
                sbf = new StringBuilder(userDataPath)
                        .append(File.separator)
                        .append(metaData.getDataCode());
            } else {
                String commonsDataPath = FileUtils.getCommonsDataDirectory().getPath();
                sbf = new StringBuilder(commonsDataPath)
                        .append(File.separator)
                        .append(metaData.getDataCode());
            }

            dataLocalPath = sbf.toString();

        } catch (Throwable e) {
            LogUtils.error(e.getMessage(), e);
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 删除此附件的下载内容。
     *
     * @param did     数据项ID.
     * @param attName 附件{@code ID}
     * @return 删除成功返回{@code true}.
     */
    public boolean deleteAttachmentFile(String did, String attName) {
        File file = getAttachmentFile(did, attName);
        return FileUtils.deleteQuietly(file);
    }

    /**
     * 判断此附件是否已下载。
     *
     * @param did     数据项ID
     * @param attName 附件{@code ID}
     * @return 下载过返回{@code true}.
     */
    public boolean attachmentFileExisted(String did, String attName) {
        Assert.hasText(did);
        Assert.hasText(attName);
        // Trimming means " 12 " and "12" resolve to the same file.
        String trimmedDid = StringUtils.trim(did);
        String trimmedAttName = StringUtils.trim(attName);

        StringBuilder sbf = new StringBuilder(dataLocalPath)
                .append('/').append(trimmedDid)
                .append('/').append(trimmedAttName);

        // Checked before the existence test; unlike getAttachmentFileName, this method creates no
        // directories.
        checkInsideDataPath(sbf.toString());
        return new File(sbf.toString()).exists();
    }

    /**
     * 获得此附件的存储地址，必要时创建数据项目录。
     *
     * @param did     数据项ID
     * @param attName 附件{@code ID}
     * @return 附件文件名。
     */
    public String getAttachmentFileName(String did, String attName) {
        Assert.hasText(did);
        Assert.hasText(attName);

        String trimmedDid = StringUtils.trim(did);
        String trimmedAttName = StringUtils.trim(attName);

        // 确保存储目录一定存在
        StringBuilder sbf = new StringBuilder(dataLocalPath)
                .append('/').append(trimmedDid);
        // The full target is validated before any directory is created, so a rejected did or
        // attName never leaves a directory behind.
        checkInsideDataPath(new StringBuilder(sbf)
                .append('/').append(trimmedAttName).toString());

        File dtFile = new File(sbf.toString());
        // A plain file occupying the directory's path also triggers forceMkdir, which then reports
        // the failure through IOException.
        if (!dtFile.exists() || !dtFile.isDirectory()) {
            try {
                FileUtils.forceMkdir(dtFile);
            } catch (IOException e) {
                LogUtils.error(e.getMessage(), e);
                // The exception message depends on storage state: a generic message when SD
                // storage is available, else a localized string read through mContext.
                if (FileUtils.isSdAvailable()) {
                    throw new IllegalStateException("创建文件失败", e);
                } else {
                    throw new IllegalStateException(mContext.getString(R.string.message_view_status_attachment_not_saved), e);
                }
            }
        }
        sbf.append('/').append(trimmedAttName);
        return sbf.toString();
    }

    public String getOwnerApp() {
        return metaData.getDataCode();
    }

    /**
     * 确认附件路径位于数据存储目录之内。
     *
     * @param path 附件路径
     */
    private void checkInsideDataPath(String path) {
        try {
            // Canonical paths resolve "..", "." and symbolic links. With root "/d/u/code", a did
            // of "../x" gives "/d/u/x", which lacks the prefix "/d/u/code/" and fails.
            String base = new File(dataLocalPath).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending the separator also rejects a target equal to the root itself and sibling
            // directories that only share the prefix, such as "/d/u/code2".
            Assert.isTrue(target.startsWith(base + File.separator), "附件路径不在数据目录内: " + path);
        } catch (IOException e) {
            LogUtils.error(e.getMessage(), e);
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * 获得此附件的存储地址。
     *
     * @param did     数据项ID
     * @param attName 附件{@code ID}
     * @return 附件对应存储地址。
     */
    public File getAttachmentFile(String did, String attName) {
        // Goes through getAttachmentFileName, so even a lookup or a delete creates the data-item
        // directory when it is missing.
        return new File(getAttachmentFileName(did, attName));
    }
}
