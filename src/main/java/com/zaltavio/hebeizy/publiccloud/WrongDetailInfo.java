/*
 * Holds one public check date string, with no behaviour.
 */
package com.zaltavio.hebeizy.publiccloud;

public class WrongDetailInfo {

    public String checkDate;

}
