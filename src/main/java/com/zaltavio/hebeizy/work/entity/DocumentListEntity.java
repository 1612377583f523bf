/*
 * Maps the document list response: the status fields result and errormsg, and a list of
 * DocumentListBean. Only DocumentListBean is Serializable, so a single document can travel in an
 * Intent extra, as WordDetialActivity reads one under "filebean"; the outer response cannot.
 */
package com.zaltavio.hebeizy.work.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Response of document/documentList: result "1" on success and one page of documents.
 */
public class DocumentListEntity {
    private String result;
    private String errormsg;
    /**
     * Null until set, for example when the response holds no documentList.
     */
    private List<DocumentListBean> documentList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public List<DocumentListEntity.DocumentListBean> getDocumentList() {
        return documentList;
    }

    public void setDocumentList(List<DocumentListBean> documentList) {
        this.documentList = documentList;
    }

    /**
     * One document. detail is the JSON array of its files ({"name":..,"url":..}), "[]" when it has
     * none.
     */
    public static class DocumentListBean implements Serializable {
        private String docId;
        private String title;
        private String author;
        /**
         * Kept as text; WordDetialActivity shows it exactly as received, without parsing it.
         */
        private String createTime;
        /**
         * WordDetialActivity parses this only when it starts with "["; a null value or other text
         * shows no files.
         */
        private String detail;

        public String getDocId() {
            return docId;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
