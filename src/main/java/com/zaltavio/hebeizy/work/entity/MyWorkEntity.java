/*
 * Maps the user's apps response into a tree. PowerBean holds the custom order string and a list of
 * AppSystemBean systems, each system holds FuncsBean functions, and a function can list
 * SystemThirdFuncListBean entries. Every level implements Serializable, so the whole tree or any
 * single function can be put in an Intent or Bundle. The adapters in this package bind lists of
 * FuncsBean: funcName as the label, funcLogo appended to a server path as the logo, and funcCode
 * for the special rows.
 */
package com.zaltavio.hebeizy.work.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's apps (user/power): the systems the user may use, each with its functions, and the
 * user's own order of them (customFuncSort, a HomeZdyEntity JSON).
 */
public class MyWorkEntity implements Serializable {

    private String result;
    private String errormsg;
    /**
     * Null until set, so getPower gives null when the response had no power object.
     */
    private PowerBean power;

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

    public PowerBean getPower() {
        return power;
    }

    public void setPower(PowerBean power) {
        this.power = power;
    }

    public static class PowerBean implements Serializable {
        /**
         * Held as the raw string from the response; nothing here parses it.
         */
        private String customFuncSort;
        private List<AppSystemBean> appSystem;

        public String getCustomFuncSort() {
            return customFuncSort;
        }

        public void setCustomFuncSort(String customFuncSort) {
            this.customFuncSort = customFuncSort;
        }

        public List<AppSystemBean> getAppSystem() {
            return appSystem;
        }

        public void setAppSystem(List<AppSystemBean> appSystem) {
            this.appSystem = appSystem;
        }

        public static class AppSystemBean implements Serializable {
            private String systemCode;
            private String systemName;
            /**
             * The list the adapters show is built from these functions; the adapters hold the list
             * they are given without copying it.
             */
            private List<FuncsBean> funcs;

            public String getSystemCode() {
                return systemCode;
            }

            public void setSystemCode(String systemCode) {
                this.systemCode = systemCode;
            }

            public String getSystemName() {
                return systemName;
            }

            public void setSystemName(String systemName) {
                this.systemName = systemName;
            }

            public List<FuncsBean> getFuncs() {
                return funcs;
            }

            public void setFuncs(List<FuncsBean> funcs) {
                this.funcs = funcs;
            }

            public static class FuncsBean implements Serializable {
                /**
                 * The adapters compare this with exact, case-sensitive equals: "SYS" gets the
                 * bundled icon and "TYDB" the unread badge.
                 */
                private String funcCode;
                private String funcName;
                /** 01 web page, 02 native screen, 04 another installed app. */
                private String funcType;
                /**
                 * A relative path: the adapters put the server path in front of it, so a full URL
                 * stored here would end up appended to that base.
                 */
                private String funcLogo;
                private String htmlUrl;
                private String systemCode;
                /**
                 * Null until set, when the response holds no other apps for this function.
                 */
                private List<SystemThirdFuncListBean> systemThirdFuncList;

                public String getFuncCode() {
                    return funcCode;
                }

                public void setFuncCode(String funcCode) {
                    this.funcCode = funcCode;
                }

                public String getFuncName() {
                    return funcName;
                }

                public void setFuncName(String funcName) {
                    this.funcName = funcName;
                }

                public String getFuncType() {
                    return funcType;
                }

                public void setFuncType(String funcType) {
                    this.funcType = funcType;
                }

                public String getFuncLogo() {
                    return funcLogo;
                }

                public void setFuncLogo(String funcLogo) {
                    this.funcLogo = funcLogo;
                }

                public String getHtmlUrl() {
                    return htmlUrl;
                }

                public void setHtmlUrl(String htmlUrl) {
                    this.htmlUrl = htmlUrl;
                }

                public String getSystemCode() {
                    return systemCode;
                }

                public void setSystemCode(String systemCode) {
                    this.systemCode = systemCode;
                }

                public List<SystemThirdFuncListBean> getSystemThirdFuncList() {
                    return systemThirdFuncList;
                }

                public void setSystemThirdFuncList(List<SystemThirdFuncListBean> systemThirdFuncList) {
                    this.systemThirdFuncList = systemThirdFuncList;
                }

                /** Another app that does the function: its package (loginAddress) and where to get it. */
                public static class SystemThirdFuncListBean implements Serializable {
                    private String mType;
                    private String loginAddress;
                    private String downloadUrl;

                    public String getMType() {
                        return mType;
                    }

                    public void setMType(String mType) {
                        this.mType = mType;
                    }

                    public String getLoginAddress() {
                        return loginAddress;
                    }

                    public void setLoginAddress(String loginAddress) {
                        this.loginAddress = loginAddress;
                    }

                    public String getDownloadUrl() {
                        return downloadUrl;
                    }

                    public void setDownloadUrl(String downloadUrl) {
                        this.downloadUrl = downloadUrl;
                    }
                }
            }
        }
    }
}
