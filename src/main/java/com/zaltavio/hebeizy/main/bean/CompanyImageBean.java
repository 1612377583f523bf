/*
 * Holds a result, an error message and one company page, whose id, company id, three images,
 * version and update time are all plain strings.
 */
package com.zaltavio.hebeizy.main.bean;

public class CompanyImageBean {

    public String result;
    public String errormsg;
    public CompanyPage companyPage;

    public static class CompanyPage {

        public String id;
        public String companyId;
        public String image1;
        public String image2;
        public String image3;
        public String version;
        public String updateTime;
    }
}
