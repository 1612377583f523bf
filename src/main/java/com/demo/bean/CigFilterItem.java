/*
 * Serializable holder for a code, a name and a num string. Although it extends BaseBean, its
 * getters return the stored strings unformatted. The fixed serialVersionUID keeps the serialized
 * form readable as long as the fields stay the same.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 卷烟筛选项
 */
public class CigFilterItem extends BaseBean implements Serializable {

    private static final long serialVersionUID = 6981936429819214167L;

    private String cig_code;
    private String cig_name;
    private String num;

    public String getCig_code() {
        return cig_code;
    }

    public void setCig_code(String cig_code) {
        this.cig_code = cig_code;
    }

    public String getCig_name() {
        return cig_name;
    }

    public void setCig_name(String cig_name) {
        this.cig_name = cig_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
