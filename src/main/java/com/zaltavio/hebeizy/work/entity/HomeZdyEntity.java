/*
 * Holds an int type plus two lists of string codes, one named for codes to show and one for codes
 * to delete, each stored and returned unchanged by plain getters and setters.
 */
package com.zaltavio.hebeizy.work.entity;

import java.util.List;

public class HomeZdyEntity {


    private int type;
    private List<String> showCode;
    private List<String> deleteCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getShowCode() {
        return showCode;
    }

    public void setShowCode(List<String> showCode) {
        this.showCode = showCode;
    }

    public List<String> getDeleteCode() {
        return deleteCode;
    }

    public void setDeleteCode(List<String> deleteCode) {
        this.deleteCode = deleteCode;
    }
}
