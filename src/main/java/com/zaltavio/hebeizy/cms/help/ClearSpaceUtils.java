/*
 * Measures and frees cached local storage. Size methods add up directories under the commons data
 * directory, the app data directory and the databases directory. Cleanup methods select item ids
 * older than a day cutoff from a local SQLite table, then measure and optionally delete the folder
 * named by each id, and some also delete the old rows. With isRealDelete false they only return
 * the bytes a real run would free, so callers can preview a cleanup with the same arguments.
 */
package com.zaltavio.hebeizy.cms.help;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ClearSpaceUtils {   //.data  缓存
    /**
     * Deletes the SelfApp data code folder under the commons directory, and does nothing when that
     * directory or folder is missing.
     */
    public static void deleteAPK() {
        File commonsFile  = FileUtils.getCommonsDataDirectory();
    	if(commonsFile!=null && commonsFile.exists()){
    		final File self = new File(commonsFile,LocalDataMeta.SelfApp.getDataCode());
			if (self != null && self.exists()) {
				FileUtils.deleteQuietly(self);
			}
    	}
    }


    /**
     * Size of the same folder deleteAPK removes, or 0 when it is absent.
     */
    public static long getAPKSize(){
        File commonsFile  = FileUtils.getCommonsDataDirectory();
        if(commonsFile!=null && commonsFile.exists()){
            final File self = new File(commonsFile,LocalDataMeta.SelfApp.getDataCode());
            if (self != null && self.exists()) {
                return FileUtils.sizeOfDirectory(self);
            }
        }

        return 0;
    }

    /**
     * Size of the folder named by dataMeta's data code under the commons directory, or 0 when it
     * is absent.
     */
    public static long getSize(LocalDataMeta dataMeta) {
        File commonsFile  = FileUtils.getCommonsDataDirectory();
        if(commonsFile!=null && commonsFile.exists()){
            final File keepOnFlash = new File(commonsFile, dataMeta.getDataCode());
            if (keepOnFlash != null && keepOnFlash.exists()) {
                return FileUtils.sizeOfDirectory(keepOnFlash);
            }

        }
        return 0;
    }

    public static long getNotifySize(LocalDataMeta dataMeta) {
        File commonsFile  = FileUtils.getCommonsDataDirectory();
        String code = dataMeta.getDataCode();
        // The data code is split at its last slash into a parent folder and a type subfolder;
        // "x/31" gives "x" and "31". A code without a slash returns 0.
        if(code.indexOf("/") ==-1)return 0;
        String datacode = code.substring(0, code.lastIndexOf("/"));
        String type =code.substring(code.lastIndexOf("/") + 1);

        final File keepOnFlash = new File(commonsFile,datacode);
        if(keepOnFlash != null && keepOnFlash.exists()) {
            final File typeDataDirectory = new File(keepOnFlash, type);
            if (typeDataDirectory != null && typeDataDirectory.exists()) {
                return FileUtils.sizeOfDirectory(typeDataDirectory);
            }
        }
        return 0;
    }

    /**
     * Adds the app data directory size, with failures logged and counted as 0, to getDataBaseSize,
     * which already includes the getAPKSize folder.
     */
    public static long getTotalSize(Context context) {
        long totalSize = 0;
        try {
            File application = FileUtils.getAppDataDirectory();
            totalSize += FileUtils.sizeOfDirectory(application);
        } catch (Exception e) {
            e.printStackTrace();
        }

        totalSize += ClearSpaceUtils.getDataBaseSize(context);

        return totalSize;
    }


    public static long getDataBaseSize(Context context) {
        long dbSize = 0;
        try {
            // The path "name" is only used to find the databases directory, and the whole
            // directory is measured.
            File databaseFile = context.getDatabasePath("name");
            File databaseDir = databaseFile.getParentFile();
            dbSize += FileUtils.sizeOfDirectory(databaseDir);

        } catch (Exception e) {
            e.printStackTrace();
        }

        long apkSize = ClearSpaceUtils.getAPKSize();


        return dbSize + apkSize;

    }

    /**
     * Uses two cutoffs: attamDays selects which item folders are measured or deleted, and listDays
     * selects which table rows are deleted on a real run.
     */
    public static long deleteAttams(LocalDataMeta dataMeta, int attamDays, int listDays, Context context, boolean isRealDelete) {

        SQLiteDatabase localDatabase = AgentDataDbHelper.get(context).getWritableDatabase();

        File commons = FileUtils.getCommonsDataDirectory();
        long size = 0;

        if (commons != null && commons.exists()) {
            final File keepOnFlash = new File(commons, dataMeta.getDataCode());
            if (keepOnFlash != null && keepOnFlash.exists()) {
                if (keepOnFlash.list().length > 0) {
                    // The cutoff is now minus attamDays days. days*24*60*60 is multiplied as int
                    // and then by 1000L as long, so 7 gives 604,800,000 ms. Rows whose CRTM is at
                    // or before the cutoff supply the TIDs.
                    Cursor ti = localDatabase.query(dataMeta.getLocalName(), new String[]{"TID"}, "DATETIME(CRTM) <= DATETIME(?)", new String[]{DateUtils.toDateTime(new Date(System.currentTimeMillis() - (attamDays * 24 * 60 * 60 * 1000L)))}, null, null, null);
                    File[] localDataFiles = keepOnFlash.listFiles();
                    // The listing is refreshed after each match, so the loop stops once real
                    // deletes have emptied the folder. In a dry run the listing never shrinks, so
                    // every selected row is checked.
                    while (ti.moveToNext() && !(localDataFiles.length == 0)) {
                        String tid = ti.getString(0);
                        if (StringUtils.hasText(tid)) {
                            File tiDir = new File(keepOnFlash, tid);
                            if (tiDir != null && tiDir.exists()) {
                                // The size is added before deletion, so a real run and a dry run
                                // report the same bytes.
                                size += FileUtils.sizeOfDirectory(tiDir);

                                if (isRealDelete) {
                                    FileUtils.deleteQuietly(tiDir);
                                }
                                localDataFiles = keepOnFlash.listFiles();
                            }
                        }
                    }
                    ti.close();
                }
            }
        }
        if (isRealDelete) {
            // Rows are removed only on a real run, using the listDays cutoff rather than
            // attamDays.
            localDatabase.delete(dataMeta.getLocalName(), "DATETIME(CRTM) <= DATETIME(?)", new String[]{DateUtils.toDateTime(new Date(System.currentTimeMillis() - (listDays * 24 * 60 * 60 * 1000L)))});
        }

        return size;
    }


    /**
     * Notify variant: folders sit at commons/datacode/type/tid, and rows come from the Notify
     * table filtered by TPID equal to the type subfolder name. This method deletes no rows.
     */
    public static long deleteAttams(LocalDataMeta dataMeta, int days, Context context, boolean isRealDelete) {

        String code = dataMeta.getDataCode();
        if(code.indexOf("/") ==-1)return 0;

        String datacode = code.substring(0, code.lastIndexOf("/"));
        String type =code.substring(code.lastIndexOf("/") + 1);

        SQLiteDatabase localDatabase = AgentDataDbHelper.get(context).getWritableDatabase();

        File commons = FileUtils.getCommonsDataDirectory();
        long size = 0;

        final File keepOnFlash = new File(commons, datacode);
        if (keepOnFlash != null && keepOnFlash.exists()) {
            final File typeDataDirectory = new File(keepOnFlash, type);
            if (typeDataDirectory != null && typeDataDirectory.exists()) {
                if (typeDataDirectory.list().length > 0) {


                    String whereCause =  "DATETIME(CRTM) <= DATETIME(?) AND TPID = ? ";
                    //会议按结束时间判断
                    if("31".equals(type)){
                        // The same day cutoff is applied to EDTM instead of CRTM.
                        whereCause = "DATETIME(EDTM) <= DATETIME(?)  AND TPID = ? ";
                    }
                    Cursor ti = localDatabase.query(LocalDataMeta.Notify.getLocalName(), new String[]{"TID"}, whereCause, new String[]{DateUtils.toDateTime(new Date(System.currentTimeMillis() - (days * 24 * 60 * 60 * 1000L))),type}, null, null, null);
                    File[] localDataFiles = typeDataDirectory.listFiles();
                    while (ti.moveToNext() && !(localDataFiles.length == 0)) {
                        String tid = ti.getString(0);
                        if (StringUtils.hasText(tid)) {
                            File tiDir = new File(typeDataDirectory, tid);
                            if (tiDir != null && tiDir.exists()) {
                                size += FileUtils.sizeOfDirectory(tiDir);

                                if (isRealDelete) {
                                    FileUtils.deleteQuietly(tiDir);
                                }
                                localDataFiles = typeDataDirectory.listFiles();
                            }
                        }
                    }
                    ti.close();
                }
            }
        }


        return size;
    }

    public static long deleteRemeindAttam(Context context, boolean isRealDelete) {
        User user = ContextLogonManager.get(context).getLoggedUser();
        // When the user is not logged in, the remembered session is restored before the user's
        // data directory is looked up by uid.
        if (!user.isLogged())
            ContextLogonManager.get(context).restoreRememberedLoggedSession();
        SQLiteDatabase localDatabase = AgentDataDbHelper.get(context).getWritableDatabase();
        long size = 0;
        try {
            File myDirectory = FileUtils.getUserDataDirectory(user.getUid());
            if (myDirectory != null && myDirectory.exists()) {
                final File remindDir = new File(myDirectory, LocalDataMeta.Remind.getDataCode());
                if (remindDir != null && remindDir.exists()) {
                    if (remindDir.list().length > 0) {
                        // 604800000 ms is seven days; only rows with FNTM at or before that cutoff
                        // and STATUS other than -1 are selected.
                        Cursor ti = localDatabase.query(LocalDataMeta.Remind.getLocalName(), new String[]{"FLOWINSTANCEID"}, "DATETIME(FNTM) <= DATETIME(?) AND STATUS <> -1", new String[]{DateUtils.toDateTime(new Date(System.currentTimeMillis() - 604800000L))}, null, null, null);
                        File[] localDataFiles = remindDir.listFiles();
                        while (ti.moveToNext() && !(localDataFiles.length == 0)) {
                            String tid = ti.getString(0);
                            if (StringUtils.hasText(tid)) {
                                File tiDir = new File(remindDir, tid);
                                if (tiDir != null && tiDir.exists()) {
                                    size += FileUtils.sizeOfDirectory(tiDir);

                                    if (isRealDelete) {
                                        FileUtils.deleteQuietly(tiDir);
                                    }
                                    localDataFiles = remindDir.listFiles();
                                }
                            }
                        }
                        ti.close();

                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isRealDelete) {
            // 2592000000 ms is thirty days, so rows are kept longer than the seven-day folder
            // cutoff.
            localDatabase.delete(LocalDataMeta.Remind.getLocalName(), "DATETIME(FNTM) <= DATETIME(?) AND STATUS <> -1", new String[]{DateUtils.toDateTime(new Date(System.currentTimeMillis() - 2592000000l))});
        }

        return size;
    }


    // ecm的合同附件
    public static long ecmDeleteAttr(LocalDataMeta dataMeta, int days, Context context, boolean isRealDelete) {
        SQLiteDatabase localDatabase = AgentDataDbHelper.get(context).getWritableDatabase();

        File commons = FileUtils.getCommonsDataDirectory();
        long size = 0;

        if (commons != null && commons.exists()) {
            final File keepOnFlash =  new File(commons, dataMeta.getDataCode());
            if (keepOnFlash != null && keepOnFlash.exists()) {
                if (keepOnFlash.list().length > 0) {
                    // Grouping by PAPERID returns each paper once, even when it has many
                    // attachment rows, so each folder is measured once.
                    Cursor ti = localDatabase.query("T_ATTRACH", new String[]{"PAPERID"}, "DATETIME(DOCCRTM) <= DATETIME(?)", new String[]{DateUtils.toDateTime(new Date(System.currentTimeMillis() - (days * 24 * 60 * 60 * 1000L)))}, "PAPERID", null, null);
                    File[] localDataFiles = keepOnFlash.listFiles();

                    while (ti.moveToNext() && !(localDataFiles.length == 0)) {
                        int paperIdIndex = ti.getColumnIndex("PAPERID");
                        String paperID = ti.getString(paperIdIndex);
                        if (StringUtils.hasText(paperID)) {
                            File paperDir = new File(keepOnFlash, paperID);
                            if (paperDir != null && paperDir.exists()) {
                                size += FileUtils.sizeOfDirectory(paperDir);

                                if (isRealDelete) {
                                    FileUtils.deleteQuietly(paperDir);
                                }
                                localDataFiles = keepOnFlash.listFiles();
                            }
                        }
                    }
                    ti.close();
                }
            }
        }
        if (isRealDelete) {
            // The same days cutoff is used for both the rows and the folders.
            localDatabase.delete("T_ATTRACH", "DATETIME(DOCCRTM) <= DATETIME(?)", new String[]{DateUtils.toDateTime(new Date(System.currentTimeMillis() - (days * 24 * 60 * 60 * 1000L)))});
        }

        return size;
    }

}
