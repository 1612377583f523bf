/*
 * Plain data holder for a response that carries an smsSend string, a list of position records and
 * a list of app systems, each system holding its own list of function entries. Every class only
 * stores and returns values through getter and setter pairs. No validation, defaults or copying
 * happen, so list getters hand back the same list that was set, and unset fields stay null for
 * references and 0 for ints.
 */
package com.zaltavio.hebeizy.work.entity;

import java.util.List;

public class AppsystemEntity {


    /**
     * Stored as a String, not a boolean, so callers compare its text themselves.
     */
    private String smsSend;
    private List<PositionBean> position;
    private List<AppSystemBean> appSystem;

    public String getSmsSend() {
        return smsSend;
    }

    public void setSmsSend(String smsSend) {
        this.smsSend = smsSend;
    }

    /**
     * Returns the list reference itself, so changes made through it show in this entity.
     */
    public List<PositionBean> getPosition() {
        return position;
    }

    public void setPosition(List<PositionBean> position) {
        this.position = position;
    }

    public List<AppSystemBean> getAppSystem() {
        return appSystem;
    }

    public void setAppSystem(List<AppSystemBean> appSystem) {
        this.appSystem = appSystem;
    }

    /**
     * One position entry. positionId and hasPositionId are ints that read 0 when unset, while
     * powerId is kept as a String.
     */
    public static class PositionBean {


        private String createTime;
        private int hasPositionId;
        private int positionId;
        private String powerId;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getHasPositionId() {
            return hasPositionId;
        }

        public void setHasPositionId(int hasPositionId) {
            this.hasPositionId = hasPositionId;
        }

        public int getPositionId() {
            return positionId;
        }

        public void setPositionId(int positionId) {
            this.positionId = positionId;
        }

        public String getPowerId() {
            return powerId;
        }

        public void setPowerId(String powerId) {
            this.powerId = powerId;
        }
    }

    /**
     * One app system. enable and state are raw ints with no meaning enforced here, and funcs nests
     * the system's function entries.
     */
    public static class AppSystemBean {


        private int enable;
        private int state;
        private String createTime;
        private String systemCode;
        private String systemName;
        /**
         * Null until set, so callers iterating funcs must handle that case.
         */
        private List<FuncsBean> funcs;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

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

        /**
         * One function entry inside a system. It has its own systemCode and systemName fields,
         * separate from the enclosing AppSystemBean's fields, and nothing here keeps them in sync.
         */
        public static class FuncsBean {


            private String createTime;
            /**
             * htmlUrl and systemName are typed Object, so any value can be stored, and readers
             * must check or cast its runtime type before use.
             */
            private Object htmlUrl;
            private String funcName;
            private String funcLogo;
            private String systemCode;
            private Object systemName;
            private int enable;
            private String funcCode;
            /**
             * enable and state are ints, so readers see 0 when they were never set.
             */
            private int state;
            private String funcType;

            public String getFuncType() {
                return funcType;
            }

            public void setFuncType(String funcType) {
                this.funcType = funcType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Returns the stored Object as is, so a caller that wants a String must check for null
             * and then cast or call toString.
             */
            public Object getHtmlUrl() {
                return htmlUrl;
            }

            public void setHtmlUrl(Object htmlUrl) {
                this.htmlUrl = htmlUrl;
            }

            public String getFuncName() {
                return funcName;
            }

            public void setFuncName(String funcName) {
                this.funcName = funcName;
            }

            public String getFuncLogo() {
                return funcLogo;
            }

            public void setFuncLogo(String funcLogo) {
                this.funcLogo = funcLogo;
            }

            public String getSystemCode() {
                return systemCode;
            }

            public void setSystemCode(String systemCode) {
                this.systemCode = systemCode;
            }

            public Object getSystemName() {
                return systemName;
            }

            public void setSystemName(Object systemName) {
                this.systemName = systemName;
            }

            public int getEnable() {
                return enable;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getFuncCode() {
                return funcCode;
            }

            public void setFuncCode(String funcCode) {
                this.funcCode = funcCode;
            }
        }
    }
}
