/*
 * Serializable value bean of four strings. Its equals and hashCode compare all four fields and
 * treat two nulls as equal. Two items with the same cig_code, cig_name, prov_code and num
 * therefore count as one in sets and in list lookups.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 卷烟分省项
 */
public class CigFiveProvItem implements Serializable {

    private static final long serialVersionUID = 6781936429819214167L;

    private String cig_code;
    private String cig_name;
    private String prov_code;
    private String num;

    public void setCig_code(String cig_code) {
        this.cig_code = cig_code;
    }

    public void setCig_name(String cig_name) {
        this.cig_name = cig_name;
    }

    public void setProv_code(String prov_code) {
        this.prov_code = prov_code;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCig_code() {
        return cig_code;
    }

    public String getCig_name() {
        return cig_name;
    }

    public String getProv_code() {
        return prov_code;
    }

    public String getNum() {
        return num;
    }

    /**
     * Folds the four field hashes together with multiplier 31, a null field adding 0. The fields
     * can be changed through the setters, so changing one after the item is placed in a hash-based
     * collection leaves it under its old hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cig_code == null) ? 0 : cig_code.hashCode());
        result = prime * result + ((cig_name == null) ? 0 : cig_name.hashCode());
        result = prime * result + ((num == null) ? 0 : num.hashCode());
        result = prime * result + ((prov_code == null) ? 0 : prov_code.hashCode());
        return result;
    }

    /**
     * Only an instance of exactly the same class can be equal, so a subclass instance never equals
     * a base instance; each field must match by equals or both be null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CigFiveProvItem other = (CigFiveProvItem) obj;
        if (cig_code == null) {
            if (other.cig_code != null)
                return false;
        } else if (!cig_code.equals(other.cig_code))
            return false;
        if (cig_name == null) {
            if (other.cig_name != null)
                return false;
        } else if (!cig_name.equals(other.cig_name))
            return false;
        if (num == null) {
            if (other.num != null)
                return false;
        } else if (!num.equals(other.num))
            return false;
        if (prov_code == null) {
            if (other.prov_code != null)
                return false;
        } else if (!prov_code.equals(other.prov_code))
            return false;
        return true;
    }

}
