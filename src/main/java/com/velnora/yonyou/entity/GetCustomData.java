/*
 * Customer list reply: the success and msg fields come from ResultData, and data holds one
 * DataBean per customer. Each bean is a plain mutable record of five strings.
 */
package com.velnora.yonyou.entity;

import java.util.List;

/**
 * base/getcustomer 的响应: 客户列表
 */
public class GetCustomData extends ResultData {

    /**
     * Stays null if the reply has no data key, so callers must check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a JSON library can create instances without an outer GetCustomData. Every
     * field is a String; an absent key stays null rather than empty.
     */
    public static class DataBean {

        /**
         * Field names match the reply's JSON keys, so renaming one stops that value from being
         * filled.
         */
        private String ccuscode;
        private String ccusabbname;
        private String ccusname;
        private String ccusaddress;
        private String ccusphone;

        public String getCcuscode() {
            return ccuscode;
        }

        public void setCcuscode(String ccuscode) {
            this.ccuscode = ccuscode;
        }

        public String getCcusabbname() {
            return ccusabbname;
        }

        public void setCcusabbname(String ccusabbname) {
            this.ccusabbname = ccusabbname;
        }

        public String getCcusname() {
            return ccusname;
        }

        public void setCcusname(String ccusname) {
            this.ccusname = ccusname;
        }

        public String getCcusaddress() {
            return ccusaddress;
        }

        public void setCcusaddress(String ccusaddress) {
            this.ccusaddress = ccusaddress;
        }

        public String getCcusphone() {
            return ccusphone;
        }

        public void setCcusphone(String ccusphone) {
            this.ccusphone = ccusphone;
        }

    }

}
