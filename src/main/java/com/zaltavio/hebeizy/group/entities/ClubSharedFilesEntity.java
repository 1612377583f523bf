/*
 * Holds a shared-files response whose files are read as FileEntity items. isSuccessful treats only
 * the result "1" as success, and parseJson passes the text to GsonUtils.
 */
package com.zaltavio.hebeizy.group.entities;

import com.zaltavio.hebeizy.group.GsonUtils;

import java.util.List;

public class ClubSharedFilesEntity implements GsonUtils.IGsonEntity {
    public String result;
    public String errormsg;
    public List<FileEntity> files;

    public boolean isSuccessful() {
        return "1".equals(result);
    }

    public static ClubSharedFilesEntity parseJson(String json) {
        return GsonUtils.fromJson(json, ClubSharedFilesEntity.class);
    }
}
