/*
 * Describes one background task request and serves as its key in the service's task map, so two
 * requests with the same type and data ids count as one task. The other fields only carry
 * arguments for running it.
 */
package com.zaltavio.hebeizy.deamon;

import java.io.Serializable;

/**
 * 任务对象，描述一个任务的特征
 */
public class OATaskMeta implements Serializable {
    private static final long serialVersionUID = -2455127985197384717L;
    private final int taskType;//任务编号
    private String from;
    private String dataId;//任务为获取数据任务，dataId表示数据的标识。没有uri。
    private String dataId2;
    private String fileName;
    private String[] params;

    /**
     * A call with only a type gives an empty params array and null ids; the listener proxy builds
     * keys for id-less task types this way.
     */
    OATaskMeta(int taskType, String... params){
        this.taskType = taskType;
        this.setParams(params);
    }

    OATaskMeta(String dataId,int taskType){
        this.taskType = taskType;
        this.dataId = dataId;
    }

    OATaskMeta(String dataId,int taskType,String from){
        this.taskType = taskType;
        this.dataId = dataId;
        this.from = from;
    }

    OATaskMeta(String dataId,int taskType,String from,String dataId2){
        this.taskType = taskType;
        this.dataId = dataId;
        this.from = from;
        this.dataId2 = dataId2;
    }

    OATaskMeta(String dataId,int taskType,String from,String dataId2,String fileName){
        this.taskType = taskType;
        this.dataId = dataId;
        this.from = from;
        this.dataId2 = dataId2;
        this.fileName = fileName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getTaskType(){
        return this.taskType;
    }

    public String getDataId() {
        return dataId;
    }

    public String getDataId2() {
        return dataId2;
    }

    public void setDataId2(String dataId2) {
        this.dataId2 = dataId2;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Uses dataId and taskType but not dataId2, which equals also checks, so equal objects still
     * share a hash. Example: dataId null and taskType 5 gives 31 × (31 × 1 + 0) + 5 = 966.
     */
    @Override
    public int hashCode() {
        super.hashCode();
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((dataId == null) ? 0 : dataId.hashCode());
        result = prime * result
                + taskType;
        return result;
    }

    /**
     * from, fileName and params are ignored, so requests differing only in those match one
     * another; the getClass comparison keeps subclasses from matching.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OATaskMeta other = (OATaskMeta) obj;
        if (dataId == null) {
            if (other.dataId != null)
                return false;
        } else if (!dataId.equals(other.dataId))
            return false;

        if (dataId2 == null) {
            if (other.dataId2 != null)
                return false;
        } else if (!dataId2.equals(other.dataId2))
            return false;

        if (taskType != other.getTaskType()) {
            return false;
        }
        return true;
    }

    public String[] getParams() {
        return params;
    }

    public void setParams(String[] params) {
        this.params = params;
    }
}
