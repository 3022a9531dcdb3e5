/*
 * Sale-type reply: a list of code and name pairs under data, with status from ResultData.
 */
package com.velnora.yonyou.entity;

import java.util.List;

/**
 * base/saletype 的响应: 销售类型列表
 */
public class GetOrderTypeData extends ResultData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A code and name pair; both fields are null if the reply omits them.
     */
    public static class DataBean {

        private String cstcode;
        private String cstname;

        public String getCstcode() {
            return cstcode;
        }

        public void setCstcode(String cstcode) {
            this.cstcode = cstcode;
        }

        public String getCstname() {
            return cstname;
        }

        public void setCstname(String cstname) {
            this.cstname = cstname;
        }

    }

}
